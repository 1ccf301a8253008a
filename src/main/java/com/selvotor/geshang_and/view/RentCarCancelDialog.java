/*
 * Shows a full-width dialog that cannot be cancelled, reporting an order cancellation. builder()
 * creates it, setData fills the order line from rental_cancel_order and the message from the
 * CancelResponse, and show() displays it only if built. The only way out is the sure button, which
 * dismisses the dialog and then calls the optional CancelListener.
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.bean.response.CancelResponse;

/**
 * 取消预约的结果：服务器已取消该订单，显示它的说明，确定后通知调用方
 */
public class RentCarCancelDialog {

    private Context context;
    private Dialog dialog;
    private TextView tv_order;
    private TextView tv_msg;
    private CancelListener cancelListener;

    public RentCarCancelDialog(Context context) {
        this.context = context;
    }

    public RentCarCancelDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rent_car_cancel, null);
        tv_order = (TextView) view.findViewById(R.id.tv_order);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCalcel();
                }
            }
        });
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The back key and touches outside cannot close it, so the listener is reached only
        // through the sure button.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return this;
    }

    /**
     * @param orderId  取消的订单
     * @param response 取消接口的结果，message 为说明
     */
    public RentCarCancelDialog setData(String orderId, CancelResponse response) {
        // Requires builder() first and a non-null response; orderId fills the placeholder in the
        // string resource.
        tv_order.setText(context.getString(R.string.rental_cancel_order, orderId));
        tv_msg.setText(response.getMessage());
        return this;
    }

    public RentCarCancelDialog setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Called once the dialog has been dismissed, with no arguments.
     */
    public interface CancelListener {
        void onCalcel();
    }
}
