/*
 * Shared dialog helpers for fragments. A single progress dialog is created on first use and reused
 * by showWaitingDialog and dismissWaitingDialog. The other helpers build one-off alert dialogs: a
 * plain message, a face-not-detected prompt and a network-unavailable prompt. showCameraAction is
 * an empty hook that subclasses override, and the retake button of the face prompt calls it. Every
 * dialog is built from getActivity(), so these helpers need the fragment to be attached to an
 * activity.
 */
package com.selvotor.geshang_and.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.selvotor.geshang_and.util.FileUtils;

import java.io.File;

public class BaseFragment extends Fragment {
    /**
     * Created lazily by showWaitingDialog. Dismissing only hides it, so later calls reuse the same
     * instance.
     */
    private ProgressDialog mWaitDialog;

    /**
     * Empty here. BaseGalleryFragment overrides it to launch the system camera, which is what the
     * retake button in showReCameraDialog ends up doing.
     */
    protected void showCameraAction() {

    }

    /**
     * If the dialog is already showing, a repeated call only replaces its text and never stacks a
     * second dialog. Any exception while building or showing it is swallowed, so the caller goes
     * on with no dialog.
     */
    protected void showWaitingDialog(String msg) {
        try {
            if (mWaitDialog == null) {
                mWaitDialog = new ProgressDialog(getActivity());
                mWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mWaitDialog.setIndeterminate(false);
                // Not cancelable, so the back key cannot close it and only dismissWaitingDialog
                // removes it.
                mWaitDialog.setCancelable(false);
            }
            mWaitDialog.setMessage(msg);
            if (!mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    protected void dismissWaitingDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * 压缩图片
     *
     * @param path
     */
    protected void compressImage(final String path, final File toFile) {
        final long start = System.currentTimeMillis();

        // The destination is the absolute path of toFile, and the compression itself is done by
        // FileUtils.
        FileUtils.compressImage(path, toFile.getAbsolutePath());
        long time = System.currentTimeMillis();
    }

    protected void showTextDialog(String title, String msg, String button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setTitle(title);
        // A single button that only closes the dialog.
        builder.setPositiveButton(button,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    //检测不到人脸
    protected void showReCameraDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您拍摄的照片不清晰，或光线太暗\n换一张试试");
        builder.setTitle("检测不到人脸");
        // Cancel closes the dialog and finishes the host activity, which ends the flow.
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
        // Retake calls the overridable showCameraAction, so what happens next depends on the
        // subclass.
        builder.setNegativeButton("重拍",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showCameraAction();
                    }
                });
        builder.create().show();
    }

    //网络无法连接是提示弹窗
    protected void showNetworkSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("网络连接出现问题，请检查您的网络设定后再重试");
        builder.setTitle("网络不可用");
        builder.setPositiveButton("设定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the system wireless settings screen is
                        // started.
                        dialog.dismiss();
                        //设定网络
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton("好",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


}
