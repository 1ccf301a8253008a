/*
 * Builds a car-type picker panel from a layout, sizes it to 96% of the screen width at the bottom
 * of a caller-supplied container, and shows or hides it with a 300 ms alpha fade. build() must run
 * first, because it inflates the views and creates the adapter that every other method reads. The
 * inner adapter lists the types horizontally and stores the choice in the CarType objects
 * themselves through their is_selected flag. As a result, getSelected(), the OK button and the
 * per-item detail taps all read the same list. Results reach callers through View.OnClickListener
 * callbacks whose clicked view carries the selected CarType as its tag.
 */
package com.selvotor.geshang_and.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.bean.CarType;
import com.selvotor.geshang_and.util.AppUtils;

import java.util.List;

public class SelectCarTypeView {

    /**
     * The adapter reads these detail callbacks each time it binds an item. If one is still null
     * when a row is bound, that row gets no handler, so set them through setGetDetail and
     * setGetDetail_new before the list is shown.
     */
    private View.OnClickListener listener, listener_new;
    private Context context;
    private LinearLayout lay_base_bg;
    private LinearLayout lay_time;
    private TextView text_time;
    private RecyclerView recyclerView;
    private ThisAdapter adapter;
    private TextView btn_ok, text_call_another;
    protected ImageView iv_delete;
    private DisplayMetrics displayMetrics;
    /**
     * Host container for the panel. In build(), only a FrameLayout or RelativeLayout host gets
     * explicit bottom-centred layout params.
     */
    private ViewGroup frameLayout;

    public SelectCarTypeView(Context context, ViewGroup frameLayout) {
        this.context = context;
        this.frameLayout = frameLayout;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        // Without a window service the metrics keep their initial zero values, so every width
        // computed from widthPixels comes out as zero or less.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
    }

    public SelectCarTypeView build(List<CarType> carTypes) {

        // The layout is inflated without a parent, so its root layout params are not applied. The
        // branches below supply params that suit the host's type.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_car_type, null);

        lay_time = (LinearLayout) view.findViewById(R.id.lay_time);
        text_time = (TextView) view.findViewById(R.id.text_time);

        text_call_another = (TextView) view.findViewById(R.id.text_call_another);
        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing with an empty string restores the default label and hides this delete
                // icon again.
                setCallAnother("");
            }
        });

        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_type);
        // Nested scrolling is turned off so the horizontal list does not pass its scroll gestures
        // to an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        lay_base_bg = (LinearLayout) view.findViewById(R.id.lay_base_bg);

        if (frameLayout instanceof FrameLayout) {
            // The width is 96% of the screen, truncated: a 1080-pixel-wide screen gives 1036.8,
            // stored as 1036. The gravity pins the panel to the bottom centre of the host.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(((int) (displayMetrics.widthPixels * 0.96)), FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lay_base_bg.setLayoutParams(layoutParams);
        }
        if (frameLayout instanceof RelativeLayout) {
            // Same width and placement, expressed as RelativeLayout rules. The WRAP_CONTENT
            // constant is inherited from ViewGroup.LayoutParams, so it has the same value here.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(((int) (displayMetrics.widthPixels * 0.96)), FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lay_base_bg.setLayoutParams(layoutParams);
        }
        adapter = new ThisAdapter(context, carTypes);
        recyclerView.setAdapter(adapter);


        return this;
    }

    public CarType getSelected() {
        // Falls back to the first type when no type is flagged; the adapter's lookup describes the
        // empty-list case.
        return adapter.getSelectedBean();
    }

    public SelectCarTypeView ok(View.OnClickListener listener) {

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected type travels to the caller as the clicked view's tag. It is read at
                // click time, so it reflects the latest tap.
                v.setTag(adapter.getSelectedBean());
                listener.onClick(v);
            }
        });

        return this;
    }

    public SelectCarTypeView hasTime(boolean has) {
        if (has) {
            lay_time.setVisibility(View.VISIBLE);
        } else {
            lay_time.setVisibility(View.GONE);
        }
        return this;
    }

    public void setTime(String time) {
        text_time.setText(time);
    }

    /**
     * Only valid after build(), because recyclerView is created there. An existing adapter is
     * reused and given the new list.
     */
    public void resetTypes(List<CarType> carTypes) {
        if (adapter == null) {
            adapter = new ThisAdapter(context, carTypes);
        } else {
            adapter.setCarTypes(carTypes);
        }
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void setGetDetail(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setGetDetail_new(View.OnClickListener listener) {
        this.listener_new = listener;
    }

    public void show() {
        // The id lookup stops repeated show() calls from adding the same panel to the host a
        // second time.
        if (frameLayout.findViewById(R.id.lay_base_bg) == null) {
            frameLayout.addView(lay_base_bg);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(lay_base_bg, "alpha", 0.0f, 1.0f);
        animator.setDuration(300);
        animator.start();
        lay_base_bg.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        // Fades alpha from 1 to 0 over 300 ms and sets the panel to GONE. The panel stays attached
        // to the host, ready for the next show().
        ObjectAnimator animator = ObjectAnimator.ofFloat(lay_base_bg, "alpha", 1.0f, 0.0f);
        animator.setDuration(300);
        animator.start();
        lay_base_bg.setVisibility(View.GONE);
    }

    public void callAnother(final View.OnClickListener listener) {
        text_call_another.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setCallAnother(String txt) {
        // Null or empty input restores the default label and hides the delete icon. Any other text
        // is shown with the delete icon visible.
        if (txt == null || txt.equals("")) {
            text_call_another.setText("代人叫车");
            iv_delete.setVisibility(View.GONE);
        } else {
            text_call_another.setText(txt);
            iv_delete.setVisibility(View.VISIBLE);
        }
    }

    public String getCallAnother() {
        // Returns the trimmed label, which is the default text when no custom text has been set.
        return text_call_another.getText().toString().trim();
    }

    public boolean isCallAnother() {
        // True only while the label still holds the default text that setCallAnother writes for
        // null or empty input.
        return text_call_another.getText().toString().trim().equals("代人叫车");
    }

    private class ThisAdapter extends RecyclerView.Adapter {

        /**
         * This is the same list object the caller passed in, and selection flags are written
         * straight into its elements.
         */
        private List<CarType> carTypes;
        private Context context;

        private ThisAdapter(Context context, List<CarType> carTypes) {
            this.carTypes = carTypes;
            this.context = context;
        }

        private void setCarTypes(List<CarType> carTypes) {
            this.carTypes = carTypes;
            notifyDataSetChanged();
        }

        public CarType getSelectedBean() {
            CarType res = null;
            // The loop scans the whole list, so if several items are flagged the last one wins.
            // With none flagged it returns the first item, and on an empty list get(0) throws
            // IndexOutOfBoundsException.
            for (CarType bean : carTypes) {
                if (bean.isIs_selected()) {
                    res = bean;
                }
            }
            return res == null ? carTypes.get(0) : res;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThisHolder(LayoutInflater.from(context).inflate(R.layout.item_car_type, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            ThisHolder holder1 = (ThisHolder) holder;

            holder1.car_type_name.setText(carTypes.get(position).getName());

            // Tapping a row's panel clears every flag and sets only the tapped row's flag. It then
            // rebinds all rows so each panel's visibility matches its flag.
            holder1.view_panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (CarType type : carTypes) {
                        type.setIs_selected(false);
                    }
                    // The position is read from the holder at click time, because the position
                    // captured at bind time can be stale once the list has changed.
                    carTypes.get(holder.getAdapterPosition()).setIs_selected(true);
                    notifyDataSetChanged();
                }
            });

            holder1.text_cost.setText(String.valueOf(carTypes.get(position).getTotalCost()));

            carTypes.get(position).getPic();


            // Detail taps forward the selected type only when this row's panel is hidden, and a
            // panel is hidden only on the selected row.
            if (listener != null) {
                holder1.lay_rule_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setTag(getSelectedBean());
                        if (((ThisHolder)holder).view_panel.getVisibility() != View.VISIBLE)
                            listener.onClick(v);
                    }
                });
            }

            if (listener_new != null) {
                // Image taps follow the same rule, but report to the second callback.
                holder1.img_car.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setTag(getSelectedBean());
                        if (((ThisHolder)holder).view_panel.getVisibility() != View.VISIBLE)
                            listener_new.onClick(v);
                    }
                });
            }

            // Measuring with 0 means MeasureSpec.UNSPECIFIED with size 0, so both views report
            // their natural size before layout.
            holder1.lay_content.measure(0, 0);
            holder1.view_panel.measure(0, 0);


            // A panel that measures to zero width is sized to match the item content: one third of
            // the panel width less 30 dp, and the content's measured height. For example, with a
            // 1036-pixel panel and 30 dp equal to 90 pixels, the width is (1036 - 90) / 3 = 315.
            if (holder1.view_panel.getMeasuredWidth() <= 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder1.view_panel.getLayoutParams();
                layoutParams.width = ((int) (displayMetrics.widthPixels * 0.96) - AppUtils.dip2px(context, 30)) / 3;
                layoutParams.height = holder1.lay_content.getMeasuredHeight();
                holder1.view_panel.setLayoutParams(layoutParams);
            }


            // The selected row hides its panel and unselected rows show it. That visibility both
            // marks the rows and gates the detail and image taps above.
            if (carTypes.get(position).isIs_selected()) {

                holder1.view_panel.setVisibility(View.GONE);

            } else {
                holder1.view_panel.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the current list, so setCarTypes changes what is shown.
            return carTypes.size();
        }

        private class ThisHolder extends RecyclerView.ViewHolder {

            LinearLayout lay_rule_detail;
            TextView car_type_number;
            ImageView img_car;
            View view_panel;
            RelativeLayout lay_bg;
            TextView text_cost, car_type_name;
            LinearLayout lay_content;

            private ThisHolder(View v) {
                super(v);

                lay_rule_detail = (LinearLayout) v.findViewById(R.id.lay_rule_detail);
                lay_content = (LinearLayout) v.findViewById(R.id.lay_content);
                car_type_name = (TextView) v.findViewById(R.id.car_type_name);
                car_type_number = (TextView) v.findViewById(R.id.car_type_number);
                img_car = (ImageView) v.findViewById(R.id.img_car);
                view_panel = v.findViewById(R.id.view_panel);
                lay_bg = (RelativeLayout) v.findViewById(R.id.lay_bg);
                text_cost = (TextView) v.findViewById(R.id.text_cost);


                // Item width is a third of the panel width after subtracting 30 dp. The image is
                // 10 dp narrower and 0.5625 of the width tall, so a width of 315 gives a height of
                // 177.
                int w = (((int) (displayMetrics.widthPixels * 0.96)) - AppUtils.dip2px(context, 30)) / 3;
                img_car.setLayoutParams(new LinearLayout.LayoutParams(w - AppUtils.dip2px(context, 10), (int) (w * 0.5625f)));
                lay_content.setLayoutParams(new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
