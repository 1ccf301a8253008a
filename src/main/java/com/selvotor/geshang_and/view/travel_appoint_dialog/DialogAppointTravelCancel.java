/*
 * Bottom dialog that lists cancellation reasons as single-choice checkboxes, with a close icon and
 * a confirm button. build copies the reasons into a RecyclerView adapter that tracks one selected
 * index, starting at the first item. ok attaches the confirm action, and getSelectedItem reads the
 * current choice. resetData swaps in a new list and moves the choice back to the first item. build
 * must run before ok, resetData or getSelectedItem, since it creates the adapter and binds the
 * views those methods use.
 */
package com.selvotor.geshang_and.view.travel_appoint_dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.bean.appointTravel.NewAppointCancelReason;
import com.selvotor.geshang_and.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogAppointTravelCancel extends BaseTravelView {

    private List<NewAppointCancelReason> list;
    private CancelAdapter cancelAdapter;

    private RecyclerView list_cancel;
    private TextView btn_ok;

    public DialogAppointTravelCancel(Context context) {
        this.context = context;
        initDialog(context);

    }

    public DialogAppointTravelCancel build(List<NewAppointCancelReason> getList) {
        dialog = new Dialog(context, R.style.AlertDialogStyle);

        // The reasons are copied here and copied again inside the adapter, so adding or removing
        // items in the caller's list afterwards does not change the rows.
        list = new ArrayList<>();
        list.addAll(getList);
        cancelAdapter = new CancelAdapter(context, list);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }

        dialog.setCanceledOnTouchOutside(false);

        view = LayoutInflater.from(context).inflate(R.layout.dialog_appoint_travel_cancel, null);
        dialog.setContentView(view);


        list_cancel = (RecyclerView) view.findViewById(R.id.list_cancel);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        ImageView btn_cancel = (ImageView) view.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });


        list_cancel.setLayoutManager(new LinearLayoutManager(context));
        list_cancel.setAdapter(cancelAdapter);

        // 装载容器
        LinearLayout lay_cancel_bg = (LinearLayout) view.findViewById(R.id.lay_cancel_bg);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (displayMetrics.widthPixels * 0.96), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = AppUtils.dip2px(context, 10.0F);

        lay_cancel_bg.setLayoutParams(params);

        return this;
    }

    public void ok(View.OnClickListener listener) {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);

                dialogDismiss();
            }
        });
    }

    public void resetData(List<NewAppointCancelReason> getList){
        cancelAdapter.resetData(getList);
        // Attaching the same adapter again and then notifying it makes every row rebind against
        // the new list.
        list_cancel.setAdapter(cancelAdapter);

        cancelAdapter.notifyDataSetChanged();
    }

    public NewAppointCancelReason getSelectedItem(){
        // Returns the reason at the current index; with an empty list, get(0) throws
        // IndexOutOfBoundsException.
        return cancelAdapter.getSelected();
    }

    protected class CancelAdapter extends RecyclerView.Adapter<CancelAdapter.CancelHolder> {
        private List<NewAppointCancelReason> cancelReasons;
        private Context context;
        /**
         * Index of the one checked row; it defaults to 0, so the first reason counts as chosen
         * before any tap.
         */
        private int selected_index = 0;

        private CancelAdapter(Context context, List<NewAppointCancelReason> cancelReasons) {
            this.context = context;
            this.cancelReasons = new ArrayList<>();
            this.cancelReasons.addAll(cancelReasons);
        }

        /**
         * The index goes back to 0 along with the list, so an old index cannot point past the end
         * of a shorter new list.
         */
        private void resetData(List<NewAppointCancelReason> cancelReasons){
            selected_index = 0;
            this.cancelReasons = new ArrayList<>();
            this.cancelReasons.addAll(cancelReasons);
        }

        private NewAppointCancelReason getSelected(){
            return cancelReasons.get(selected_index);
        }

        @NonNull
        @Override
        public CancelHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new CancelHolder(LayoutInflater.from(context).inflate(R.layout.item_appoint_order_cancel_reason, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final CancelHolder cancelHolder, final int i) {
            // Rows are recycled, so each bind sets the checked state explicitly instead of keeping
            // the previous row's state.
            cancelHolder.check_cancel.setChecked(i == selected_index);
            cancelHolder.check_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than taken from the bound i, which
                    // can be stale after data changes. Example: with three reasons, tapping row 2
                    // sets the index to 2, and the full rebind unchecks row 0 and checks row 2, so
                    // only one row stays checked.
                    selected_index = cancelHolder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });

            cancelHolder.check_cancel.setText(cancelReasons.get(i).getLabel());

        }


        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return cancelReasons == null ? 0 : cancelReasons.size();
        }

        protected class CancelHolder extends RecyclerView.ViewHolder {
            private CheckBox check_cancel;

            private CancelHolder(@NonNull View itemView) {
                super(itemView);
                check_cancel = (CheckBox) itemView.findViewById(R.id.check_cancel);
            }
        }
    }


}
