/*
 * Bottom option sheet that shows an address name and offers collect, delete and cancel actions.
 * The constructor inflates the layout and binds the views at once, so the name can be set before
 * the dialog is shown. onCreate then installs that content, stretches the window to full width and
 * attaches the animation style. All three buttons route through onClick, which passes collect or
 * delete on to the listener when one was given; each of the three dismisses the dialog.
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

public class TopAddressDialog extends Dialog implements View.OnClickListener{
    private View mDialogContent;
    private Activity mActivity;
    private OperationListener mListener;
    TextView tvAddressName;
    LinearLayout llCollection;
    LinearLayout llDelete;
    TextView tvCancel;

    public TopAddressDialog(Activity context, String addressName, OperationListener listener) {
        super(context, R.style.transparentFrameWindowStyle);
        mActivity = context;
        // Inflated with no parent so it can be handed to setContentView later in onCreate; views
        // are looked up on this tree because the dialog itself has no content until then.
        mDialogContent = mActivity.getLayoutInflater().inflate(R.layout.dialog_top_address_option, null);
        mListener = listener;

        initLayout();
        tvAddressName.setText(addressName);
    }

    private void initLayout() {
        tvAddressName = mDialogContent.findViewById(R.id.tv_address_name);
        llCollection = mDialogContent.findViewById(R.id.ll_collection);
        llDelete = mDialogContent.findViewById(R.id.ll_delete);
        tvCancel = mDialogContent.findViewById(R.id.tv_cancel);

        llCollection.setOnClickListener(this);
        llDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mDialogContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window is pushed down by the full display height in pixels, measured from its
        // gravity position.
        int offset = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        wl.y = offset;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.ll_collection) {
            // A null listener is allowed; the dialog then only closes.
            if (mListener != null){
                mListener.onCollect();
            }
            dismiss();

        } else if (id == R.id.ll_delete) {
            if (mListener != null){
                mListener.onDelete();
            }
            dismiss();

        }else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    public interface OperationListener {
        void onCollect();
        void onDelete();
    }
}
