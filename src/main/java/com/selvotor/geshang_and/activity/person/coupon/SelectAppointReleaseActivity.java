/*
 * Shows a fixed list of three selectable rows reusing the coupon list layouts, with no data source
 * or network access. Each row shows the same amount, and the adapter tracks one checked position
 * that any row's checkbox can change. onCreate binds views, sets up the RecyclerView and attaches
 * the adapter. btn_ok is wired to select.
 */
package com.selvotor.geshang_and.activity.person.coupon;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.adapter.MyRecyclerViewDirection;
import com.selvotor.geshang_and.util.AppUtils;

public class SelectAppointReleaseActivity extends BaseActivity {

    @BindView(R.id.list_coupons) RecyclerView list_coupons;

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_coupon_select);
        ButterKnife.bind(this);
        list_coupons.setLayoutManager(new LinearLayoutManager(this));
        list_coupons.setNestedScrollingEnabled(false);
        list_coupons.addItemDecoration(new MyRecyclerViewDirection(this, R.drawable.list_divider_big));
        setData();
    }

    private void setData() {
        // The activity passes itself as the Context used for inflation and for sp-to-pixel
        // conversion.
        list_coupons.setAdapter(new ThisAdapter(this));
    }

    @OnClick(R.id.btn_ok)
    void select() {

    }

    protected class ThisAdapter extends RecyclerView.Adapter<ThisAdapter.ThisHolder> {
        /**
         * Position 0 starts checked; a click moves the check but never clears it, so one row
         * always stays selected.
         */
        private int selected_index = 0;
        private Context context;

        private ThisAdapter(Context context) {
            this.context = context;
            selected_index = 0;
        }

        private int getSelected() {
            return selected_index;
        }

        @NonNull
        @Override
        public ThisHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so the RecyclerView adds the row itself.
            return new ThisHolder(LayoutInflater.from(context).inflate(R.layout.item_select_appoint_coupon, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ThisHolder holder, int position) {
            // Same amount and the same full-width large-size span on every row, since whole and
            // end text are equal.
            setMoney(holder.coupon_data, "" + "50", "50");
            holder.select_coupon.setChecked(selected_index == position);
            holder.select_coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current position at click time, not the bound position,
                    // so it stays correct after rows move; the full refresh unchecks the old row.
                    selected_index = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * The span covers the last end.length() characters of all; for "50" and "50" that is
         * indices 0 to 2.
         */
        private void setMoney(TextView view, String all, String end) {
            SpannableStringBuilder builder = new SpannableStringBuilder(all);
            AbsoluteSizeSpan fontSize1 = new AbsoluteSizeSpan(AppUtils.sp2px(context, 50));
            builder.setSpan(fontSize1, all.length() - end.length(), all.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(builder);
        }

        @Override
        public int getItemCount() {
            // The row count is fixed at three and does not depend on any list.
            return 3;
        }

        protected class ThisHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.select_coupon) CheckBox select_coupon;
            @BindView(R.id.coupon_data) TextView coupon_data;
            @BindView(R.id.coupon_condition) TextView coupon_condition;

            @BindView(R.id.text_coupon_type) TextView text_coupon_type;
            @BindView(R.id.text_coupon_validity) TextView text_coupon_validity;
            @BindView(R.id.text_coupon_address) TextView text_coupon_address;

            /**
             * Binds the annotated fields from this row's view through the generated holder
             * binding.
             */
            private ThisHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
