/*
 * Shows a full-width dialog asking the user to check a car for an order. Callers build it with
 * builder, passing the order id and car, and then call show. The check button starts
 * CarStateUploadActivity with those values while the dialog stays open. The dialog closes from its
 * close button or when a CarCheckEvent arrives on the default EventBus. This object is registered
 * with the bus in builder and unregistered in the dismiss listener, so it is subscribed from build
 * until dismissal.
 */
package com.selvotor.geshang_and.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.map.CarStateUploadActivity;
import com.selvotor.geshang_and.bean.CarBean;
import com.selvotor.geshang_and.eventbus.CarCheckEvent;
import com.selvotor.geshang_and.listener.OnItemObjectClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RentCarNotefCheckDialog {

    private Context context;
    private Dialog dialog;
    private Display display;
    private OnItemObjectClickListener mItemObjectClickListener;

    /**
     * Order id and car that onCheck passes to the upload screen; only builder sets them.
     */
    String orderId;
    private CarBean bean;

    public RentCarNotefCheckDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public RentCarNotefCheckDialog builder(String orderId, CarBean bean) {
        this.orderId = orderId;
        this.bean = bean;

        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_rent_car_notify_check, null);
        // Connects the click handlers below to the inflated layout, which must contain tv_check
        // and tv_close.
        ButterKnife.bind(this, view);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 设置Dialog的宽度为屏幕的宽度
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Each builder call registers this object again, and the only unregister is in the dismiss
        // listener, so call builder once per instance.
        EventBus.getDefault().register(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(RentCarNotefCheckDialog.this);
            }
        });
        return this;
    }



    /**
     * Runs on the main thread, where the dialog has to be dismissed. Any CarCheckEvent closes the
     * dialog, and onClose accepts a null view because it never reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckCarSuccess(CarCheckEvent event) {
        onClose(null);
    }

    @OnClick(R.id.tv_check)
    public void onCheck(View view) {
        Intent intent = new Intent(context, CarStateUploadActivity.class);
        // Passes status 1 together with the order id and car set in builder.
        intent.putExtra("status",1);
        intent.putExtra("orderId",orderId);
        intent.putExtra("carbean",bean);
        context.startActivity(intent);
    }


    @OnClick(R.id.tv_close)
    public void onClose(View view) {
        // Does nothing if builder has not run, or if the dialog is already closed because both the
        // event and the close button fired.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public RentCarNotefCheckDialog setmItemObjectClickListener(OnItemObjectClickListener mItemObjectClickListener) {
        this.mItemObjectClickListener = mItemObjectClickListener;
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

}
