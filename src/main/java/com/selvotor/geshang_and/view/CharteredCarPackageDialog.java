/*
 * Shows a full-width bottom sheet with two package choices and a cancel option. The constructor
 * inflates the content and wires its clicks before the dialog is created. onCreate attaches that
 * content and sets the animation and window size. Choosing a package sends that choice's displayed
 * text to OnSelectPackageListener and then dismisses.
 */
package com.selvotor.geshang_and.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvotor.geshang_and.R;

/**
 *
 * @Desc:包车套餐弹框
 */

public class CharteredCarPackageDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private View mDialogContent;
    private OnSelectPackageListener mListener;

    TextView tvPackage1;
    TextView tvPackage2;
    TextView tvCancel;

    public CharteredCarPackageDialog(Activity context, OnSelectPackageListener listener) {
        super(context, R.style.transparentFrameWindowStyle);
        mActivity = context;
        // Inflated here rather than in onCreate so that initLayout() can look up and wire the
        // views right away.
        mDialogContent = mActivity.getLayoutInflater().inflate(R.layout.dialog_chartered_car_package, null);
        mListener = listener;
        initLayout();
    }

    private void initLayout() {
        tvPackage1 = (TextView) mDialogContent.findViewById(R.id.tv_package_1);
        tvPackage2 = (TextView) mDialogContent.findViewById(R.id.tv_package_2);
        tvCancel = (TextView) mDialogContent.findViewById(R.id.tv_cancel);

        tvPackage1.setOnClickListener(this);
        tvPackage2.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mDialogContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);         //添加动画
        // Width matches the screen and height wraps the content; onWindowAttributesChanged below
        // pushes these params to the window.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;//  新位置X坐标
        lp.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();// 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(lp);                                                  //改变窗口的属性

        // Tapping outside dismisses the dialog without calling the listener.
        this.setCanceledOnTouchOutside(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_package_1:
                // The label text itself is the value passed on, so editing the layout's text
                // changes what the listener receives.
                returnCode(tvPackage1.getText().toString());
                break;
            case R.id.tv_package_2:
                returnCode(tvPackage2.getText().toString());
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Without a listener the choice is dropped, but the dialog still closes.
     */
    private void returnCode(String code1) {
        if (mListener != null) {
            mListener.onSelectPackage(code1);
        }
        dismiss();
    }

    public interface OnSelectPackageListener {
        void onSelectPackage(String packageCode);
    }
}
