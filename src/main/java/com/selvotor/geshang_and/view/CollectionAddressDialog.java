/*
 * Shows a full-width bottom sheet titled with an address name, offering an un-collect action or
 * cancel. The constructor inflates and wires the content. onCreate attaches it with an animation
 * and a full-width, content-height window. The un-collect row calls OperationListener.unCollect(),
 * and both options then dismiss the dialog.
 */
package com.selvotor.geshang_and.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotor.geshang_and.R;

/**
 *
 * @Desc:收藏地址的操作框
 */

public class CollectionAddressDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private View mDialogContent;
    private OperationListener mListener;

    /**
     * Looked up in initLayout() from the inflated content, not from the dialog's own window.
     */
    TextView tvAddressName;
    LinearLayout llUncollect;
    TextView tvCancel;

    public CollectionAddressDialog(Activity context, String addressName, OperationListener listener) {
        super(context, R.style.transparentFrameWindowStyle);
        mActivity = context;
        mDialogContent = mActivity.getLayoutInflater().inflate(R.layout.dialog_collection_address_option, null);
        mListener = listener;
        initLayout();
        // Must come after initLayout(), which assigns tvAddressName.
        tvAddressName.setText(addressName);
    }

    private void initLayout() {
        tvAddressName = (TextView) mDialogContent.findViewById(R.id.tv_address_name);
        llUncollect = (LinearLayout) mDialogContent.findViewById(R.id.ll_uncollect);
        tvCancel = (TextView) mDialogContent.findViewById(R.id.tv_cancel);

        llUncollect.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mDialogContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);         //添加动画
        // Width matches the screen and height wraps the content; onWindowAttributesChanged pushes
        // these params to the window.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;//  新位置X坐标
        lp.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();// 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(lp);                                                  //改变窗口的属性

        // Outside taps close the dialog without calling unCollect().
        this.setCanceledOnTouchOutside(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener is optional; the dialog closes either way.
            case R.id.ll_uncollect:
                if (mListener != null) {
                    mListener.unCollect();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public interface OperationListener {
        void unCollect();
    }
}
