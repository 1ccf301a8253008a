/*
 * Photo capture through the system camera. Once the view exists, the initViews hook runs and then
 * the camera is launched straight away, writing into a temporary file held in mTmpFile.
 * onActivityResult reads that same file. It registers the photo with the media store when the
 * device does not do so itself. With a network connection it passes the path to the photoSelected
 * hook, and without one it shows the network dialog. A cancelled capture deletes the temporary
 * file. Subclasses plug in through the initViews, photoSelected, clickAtCamera and setFooterBar
 * hooks.
 */
package com.selvotor.geshang_and.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.bean.Image;
import com.selvotor.geshang_and.util.FileUtils;
import com.selvotor.geshang_and.util.NetWorkUtils;
import com.selvotor.geshang_and.view.AlertDialog;

import java.io.File;
import java.util.Date;

public class BaseGalleryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code that links the camera launch to its result in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 100;


    protected boolean mIsShowCamera = false;

    /**
     * Replaced on every camera launch, so only the file of the latest launch is tracked.
     */
    private File mTmpFile;

    protected ImageView mSelectAblum;
    private View mTitleLayout;
    private ListPopupWindow mFolderPopupWindow;


    protected View mFragmentView;
    private boolean hasFolderGened = false;
    private int mGridWidth;
    private int mGridHeight;


    protected ImageView mTakePhotoBtn;

    protected static final int LOADER_ALL = 0;
    protected static final int LOADER_CATEGORY = 1;


    private View mEmptyView = null;

    protected Image mImage;


    /**
     * initViews runs before showCameraAction, so subclass setup comes before the camera opens. The
     * layout must contain btn_back, or findViewById returns null and setOnClickListener throws.
     */
    @Override //创建时初始化界面
    public void onViewCreated(View fragmentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(fragmentView, savedInstanceState);
        mFragmentView = fragmentView;

        ImageView btnBack = (ImageView) fragmentView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        //初始化界面
        initViews();

        showCameraAction();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.base_fragment, container, false);
        return rootView;

    }

    /**
     * 跳转相机拍照
     */
    protected void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity checks that some installed app can handle image capture. If none can, an
        // explanatory dialog is shown instead.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            mTmpFile = FileUtils.createTmpFile(getActivity());
            // The camera writes the full picture to this file URI, so onActivityResult reads the
            // picture from mTmpFile rather than from the returned Intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            AlertDialog dialog = new AlertDialog(getActivity()).builder()
                    .setTitle(getString(R.string.title_camera_framework_bug))
                    .setMsg(getString(R.string.msg_camera_framework_bug))
                    .setPositiveButton(getString(R.string.btn_know_text), new View.OnClickListener() {
                        // The button listener does nothing of its own.
                        @Override
                        public void onClick(View view) {
                        }
                    });
            dialog.show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code go only to super.
        if (requestCode == REQUEST_CAMERA) {
            //拍照选取
            if (resultCode == Activity.RESULT_OK) {
                //如果拍照成功，加入到圖庫
                if (mTmpFile != null) {
                    String filePath = mTmpFile.getAbsolutePath();
                    // The file is inserted into the media store manually only when camAutoRefresh
                    // reports that the device does not refresh it itself.
                    if (!FileUtils.camAutoRefresh(getActivity())) {
                        fileScanToGallery(filePath);
                    }

                    // photoSelected is reached only with a connection. Without one the photo stays
                    // on disk and the network dialog is shown.
                    if (NetWorkUtils.isNetworkConnected(getActivity())) {
                        photoSelected(filePath, true);
                    } else {
                        //当前无网络连接
                        showNetworkSettingDialog();
                    }


                }
            } else {
                // On cancel or failure, whatever the camera left in the temporary file is deleted.
                if (mTmpFile != null && mTmpFile.exists()) {
                    mTmpFile.delete();// 删除照片文件
                }
            }
        }
    }

    // 刷新图片库
    public boolean fileScanToGallery(String path) {
        // Returns false only when external storage is not mounted. It returns true even if the
        // insert throws, since that exception is only printed.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            // DATE_TAKEN is stored as the text of Date.toString(), not as a millisecond value.
            values.put(MediaStore.Images.Media.DATE_TAKEN, new Date().toString());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.MediaColumns.DATA, path);
            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        // On the camera button, the clickAtCamera hook runs first and then the camera is launched
        // again.
        if (v.getId() == R.id.btn_camera) {


            clickAtCamera();
            showCameraAction();

        }
    }


    /**
     * 是否禁止拍照
     *
     * @return true:禁止拍照
     */
    protected boolean cantTakePhoto() {
        // By default photos are allowed. A subclass may override this to return true.
        return false;
    }

    protected void clickAtCamera() {

    }

    /**
     * No-op hook. FaceDetectFragment calls it with 101.
     */
    protected void setFooterBar(int footBarAsTakePhoto) {
    }

    protected void initViews() {

    }


    /**
     * Receives the absolute path of the captured file. onActivityResult always passes true for
     * isCamera.
     */
    protected void photoSelected(String imagepath, boolean isCamera) {


    }


}
