/*
 * Runs the driver's licence verification screen. The user picks a front and a back licence photo,
 * and each photo goes through AliApp.getDriverIdCardState and is then uploaded. The URL the server
 * returns for each upload is kept, and submit posts both URLs with the form fields as the
 * authorisation request. The isMain flag is set when an image is tapped and read again when
 * results and uploads come back, so it decides which slot (mainPath or subPath, and which
 * ImageView) gets filled. Recognition runs on AsyncTaskHandler, and UI updates are posted back
 * with runOnUiThread. The gallery, crop and camera result paths also end in fileUpload.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.cloudapi.client.AliApp;
import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.response.AuthInfoDataBean;
import com.selvotor.geshang_and.bean.response.AuthInfoResponse;
import com.selvotor.geshang_and.crop.Crop;
import com.selvotor.geshang_and.pickerView.OptionsPickerView;
import com.selvotor.geshang_and.pickerView.TimePickerView;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.AsyncTaskHandler;
import com.selvotor.geshang_and.util.FileCache;
import com.selvotor.geshang_and.util.FileUtils;
import com.selvotor.geshang_and.util.ImageLoader;
import com.selvotor.geshang_and.util.JsonUtils;
import com.selvotor.geshang_and.util.MultipartRequestUpload;
import com.selvotor.geshang_and.util.PictureSelectorUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.AlertDialog;
import com.selvotor.geshang_and.view.DialogThridUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DriverAuthActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_driver_main;
    private ImageView iv_driver_sub;
    private Button btn_submit_auth;
    private EditText et_driver_no;


    /**
     * Server file URLs returned by fileUpload for the front and back photos. They stay empty until
     * setIvAvatar stores a URL, and submit refuses to send while either one is empty.
     */
    private String mainPath, subPath;

    /**
     * Set by each image tap before a result is requested. It is read later, when results and
     * upload responses arrive, so the most recent tap decides whether the front or the back slot
     * is filled.
     */
    private boolean isMain;

    private static final String TAG = "DriverAuthActivity";
    /**
     * The result for this code carries a "mode" extra. onActivityResult opens the camera for mode
     * 1 and the crop picker for any other value.
     */
    private static final int REQUEST_CODE_SELECT_MODE = 0x5B0;

    private PopupWindow popupWindow;

    private File tempFile;

    /**
     * Request code for the camera intent built in getImageFromCamera. Its result is read back from
     * mCurrentPhotoPath, not from the result Intent.
     */
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 0x5B2;

    private AuthInfoDataBean authInfoDataBean;
    private TimePickerView timePickerView, timePickerView1;
    /**
     * name, num and vehicle_type are filled from the recognition JSON. time holds the start date
     * picked in timePickerView until timePickerView1 supplies the end date.
     */
    String name, num, vehicle_type, time;



    /**
     * Display strings built from the recognition dates: issueTime goes into tv_first_time and
     * timeLimit into tv_driver_use_time.
     */
    String issueTime, timeLimit;


    private OptionsPickerView driverOption;
    /**
     * External storage folder created in onCreate. Per-side, per-user image files are written here
     * by saveImg, the camera and the crop output.
     */
    private File mTempDir;
    /**
     * File path the camera was told to write to. It is read when REQUEST_CODE_CAPTURE_CAMEIA
     * returns, because that result carries no image path.
     */
    private String mCurrentPhotoPath;
    private TimePickerView timePickerView2;
    private LinearLayout ll_reason, ll_reason_sep;
    private TextView tv_reason;
    /**
     * Wait dialog shown while recognition and upload run. The upload callbacks close it, and so
     * does the path where recognition returns null.
     */
    private Dialog mDialog;

    @BindView(R.id.et_driver_name)
    EditText et_driver_name;
    @BindView(R.id.tv_driver_use_time)
    TextView tv_driver_use_time;
    @BindView(R.id.tv_first_time)
    TextView tv_first_time;
    @BindView(R.id.tv_car_type)
    TextView tv_car_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_auth);
        // ButterKnife.bind must run before initView, because initView and the pickers use the
        // bound fields such as tv_car_type and tv_driver_use_time.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        setTitleBarColor(getResources().getColor(R.color.color_white));
        setTitle(getString(R.string.driver_auth_title));
        setNavBtn(R.mipmap.iv_back, "");

        // initView runs before mTempDir is created. The folder only has to exist before the
        // camera, crop or save paths write into it.
        initView();
        mTempDir = new File(
                Environment.getExternalStorageDirectory(), "CarShare_img");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
        // Loads any existing authorisation data into authInfoDataBean. Only a response with
        // errorCode 0 is stored, and failures are only logged.
        queryDriverAuthInfo();
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        // Only the left title-bar button is handled, and it closes the screen without returning a
        // result.
        switch (titleBar){
            case LEFT:
                finish();
                break;
        }
    }

    /**
     * Looks up the views that ButterKnife does not bind and routes clicks on the two images and
     * the submit button into this activity's onClick.
     */
    private void initView(){
        iv_driver_main  = (ImageView)findViewById(R.id.iv_driver_main);
        iv_driver_sub = (ImageView)findViewById(R.id.iv_driver_sub);
        btn_submit_auth = (Button)findViewById(R.id.btn_submit_auth);
        et_driver_no = (EditText)findViewById(R.id.et_driver_no);

        ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
        ll_reason_sep = (LinearLayout) findViewById(R.id.ll_reason_sep);
        tv_reason = (TextView) findViewById(R.id.tv_reason);


        // The text fields reach onClick through the @OnClick annotation, while these views reach
        // it through setOnClickListener. Both routes end in the same switch.
        iv_driver_main.setOnClickListener(this);
        iv_driver_sub.setOnClickListener(this);
        btn_submit_auth.setOnClickListener(this);

        iv_driver_main.setOnClickListener(this);
        iv_driver_sub.setOnClickListener(this);

        // Starting both paths empty keeps the submit check failing until both photo uploads have
        // succeeded.
        mainPath = "";
        subPath = "";



        queryDriverAuthInfo();

        initTimePicker();
    }

    /**
     * Builds three date pickers and one option picker. The validity period is chained: a pick in
     * timePickerView stores the start in time and opens timePickerView1, whose pick writes
     * "start-end" into tv_driver_use_time. timePickerView2 fills tv_first_time directly.
     */
    private void initTimePicker() {
        timePickerView = new TimePickerView(DriverAuthActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setCancelable(true);

        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Log.i("pvTime", "onTimeSelect");
                // The second picker is opened from inside this callback. time is assigned before
                // the user can confirm a date there, so the second listener always sees the new
                // start.
                timePickerView1.show();

                time = getTime(date);
            }
        });

        timePickerView1 = new TimePickerView(DriverAuthActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView1.setCancelable(true);

        timePickerView1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Log.i("pvTime", "onTimeSelect");
                tv_driver_use_time.setText(time + "-" +getTime(date));
            }
        });

        timePickerView2 = new TimePickerView(DriverAuthActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView2.setCancelable(true);

        timePickerView2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Log.i("pvTime", "onTimeSelect");
                tv_first_time.setText(getTime(date));
            }
        });

        //条件选择器
        final ArrayList<String> list = new ArrayList<>();
        // The licence classes offered. The listener reads only options1 as an index into this
        // list, so index 2 gives "C1".
        list.add("A1");
        list.add("B1");
        list.add("C1");
        list.add("C2");
        driverOption = new OptionsPickerView(DriverAuthActivity.this);

        driverOption.setPicker(list);
        driverOption.setCancelable(true);

        // Cyclic scrolling is turned off for all three picker levels.
        driverOption.setCyclic(false, false, false);
        driverOption.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                tv_car_type.setText(list.get(options1));
            }
        });

    }

    /**
     * Image taps open the picture selector with request code 111 for the front and 222 for the
     * back, and onActivityResult branches on these codes. isMain is set first so the later upload
     * response fills the matching slot.
     */
    @OnClick({R.id.tv_driver_use_time,R.id.tv_first_time,R.id.tv_car_type})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_driver_main:
                isMain = true;
                PictureSelectorUtils.select(DriverAuthActivity.this, 1, 1, 111, null);
                break;
            case R.id.iv_driver_sub:
                isMain = false;
                PictureSelectorUtils.select(DriverAuthActivity.this, 1, 1, 222, null);
                break;
            case R.id.btn_submit_auth:
                // Fields are checked in order: name, number, validity, first licence date, car
                // type, then both uploaded URLs. The first empty one shows a toast and stops. A
                // successful front recognition fills the first five fields and disables them.
                if (et_driver_name.getText().toString().length() == 0) {
                    ShowToast("请输入名字");
                    return;
                }
                if (et_driver_no.getText().toString().length() == 0) {
                    showShortToast("请输入证件号");
                    return;
                }

                if (tv_driver_use_time.getText().toString().length() == 0) {
                    showShortToast("请输入证件有效期");
                    return;
                }

                if (tv_first_time.getText().toString().length() == 0) {
                    showShortToast("请输入第一次领证时间");
                    return;
                }

                if (tv_car_type.getText().toString().length() == 0) {
                    showShortToast("请输入准驾车型");
                    return;
                }


                // Both URLs are set only after setIvAvatar has run for a successful upload of each
                // side.
                if (!TextUtils.isEmpty(mainPath) && !TextUtils.isEmpty(subPath)) {
                    saveAuthInfo();
                } else {
                    showShortToast("请上传驾驶证");
                }
                break;
            case R.id.tv_first_time:
                timePickerView2.show();

                break;

            case R.id.tv_driver_use_time:
                timePickerView.show();

                break;


            case R.id.tv_car_type:
                driverOption.show();
                break;
        }
    }





    /**
     * Shows a full-screen popup with gallery and camera choices. The mask area and the cancel
     * button both dismiss it, and every dismissing handler clears popupWindow, so the null checks
     * protect a second tap. The gallery choice starts ACTION_GET_CONTENT with code 0x99. The
     * camera choice goes through getImageFromCamera.
     */
    public void popWindowTouxiang(final Activity context, View parent) {
        Drawable drawable = this.getResources().getDrawable(R.color.bg_tans);
        final LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = getLayoutInflater().inflate(R.layout.pop_edit_head, null);

        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //刷新状态
        popupWindow.update();
        //窗口关闭的时候 将背景还原
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On any dismissal the window alpha goes back to 1f, which is fully opaque.
                backgroundAlpha(context, 1f);
            }
        });
        View mask = layout.findViewById(R.id.ll_diss);
        Button btn_cancl = layout.findViewById(R.id.btn_cancel);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        btn_cancl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        //点击相册
        ImageView img_photo = (ImageView) layout.findViewById(R.id.iv_select);
        // The popup is dismissed only after the gallery intent has been started.
        img_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 0x99);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        //点击拍照
        ImageView img_gallery = (ImageView) layout.findViewById(R.id.iv_take);

        img_gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    tempFile = initData();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    getImageFromCamera();
                }catch (RuntimeException e){
                    displayFrameworkBugMessageAndExit();
                }catch (Exception e){
                    e.printStackTrace();
                    displayFrameworkBugMessageAndExit();
                }

            }
        });

    }

    /**
     * Changes the alpha of the whole window through its layout attributes. 1f is fully opaque and
     * 0f is fully transparent.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts the current userId to the authorisation-info endpoint. The listener runs on Volley's
     * callback and stores the parsed data bean only when errorCode is 0.
     */
    private void queryDriverAuthInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", LocationApplication.uid);
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.1:8888/rest/api" + Urls.GET_AUTHINFO, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                // The JSON is parsed into AuthInfoResponse, and getData is read only after the
                // errorCode check.
                AuthInfoResponse infoResponse = JsonUtils.fromJsonToO(result.toString(), AuthInfoResponse.class);
                if (infoResponse.getErrorCode() == 0) {
                    authInfoDataBean = infoResponse.getData();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }
        });
    }


    /**
     * Makes a blocking HTTP GET for a path on the API base and decodes the body as a Bitmap. On
     * Android this must not run on the main thread. Any exception is printed and null is returned.
     * Only a 6000 ms connect timeout is set.
     */
    public Bitmap getURLimage(String url) {
        Bitmap bmp = null;
        try {
            URL myurl = new URL("http://203.0.113.1:8888/rest/api" + url);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
            conn.setConnectTimeout(6000);//设置超时
            conn.setDoInput(true);
            conn.setUseCaches(false);//不缓存
            conn.connect();
            InputStream is = conn.getInputStream();//获得图片的数据流
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;

    }

    /**
     * Returns a not-yet-created file in the FileCache directory, named with the current time in
     * milliseconds plus ".jpg".
     */
    private File initData() {
        FileCache fileCache = new FileCache(this);
        File cameraPath = fileCache.getCacheFileDir();
        File tempFile = new File(cameraPath, System.currentTimeMillis()+".jpg");
        return tempFile;
    }


    /**
     * The output file name depends on isMain and the username, for example
     * driver_main_<username>.jpg. A retake for the same side overwrites the earlier file. The path
     * is stored before launching so the result handler can find the photo.
     */
    protected void getImageFromCamera() {
        try {
            Intent getImageByCamera = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            String name;
            if (isMain) {
                name = "driver_main_" + LocationApplication.username + ".jpg";
            } else {
                name = "driver_sub_" + LocationApplication.username + ".jpg";
            }

            Uri dritectory = Uri.fromFile(new File(mTempDir, name));
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,dritectory);
            mCurrentPhotoPath = dritectory.getPath();
            startActivityForResult(getImageByCamera,
                    REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (Exception e) {
            e.printStackTrace();
        }




    }

    /**
     * 相机错误提示对话框
     */
    private void displayFrameworkBugMessageAndExit() {

        // Title, message and button text come from string resources. The positive button finishes
        // the activity, so the user leaves the screen.
        new AlertDialog(this).builder().setTitle(getString(R.string.title_camera_framework_bug)).setMsg(getString(R.string.msg_camera_framework_bug)).setPositiveButton(getString(R.string.btn_know_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show();
    }

    /**
     * Only RESULT_OK results are handled, and the whole body is wrapped so any exception is
     * printed and ignored. Codes 111 and 222 queue background work and return early. Other codes
     * fall through the switch to the if chain below, which handles gallery, crop, camera and
     * mode-select results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        try {
            super.onActivityResult(requestCode, resultCode, result);

            Gson gson = new Gson();
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 111:
                        // Only the first selected item is used, and an empty selection just breaks
                        // out with nothing shown.
                        List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(result);
                        if (localMedia.size() > 0) {
                            // The wait dialog is shown on the UI thread before the background work
                            // is posted, so later callbacks can close it through mDialog.
                            mDialog = DialogThridUtils.showWaitDialog(DriverAuthActivity.this, "正在加载数据...", false, true);
                            AsyncTaskHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The compressed path is preferred. When compression produced
                                    // none, the original path from getPath is used for both
                                    // recognition and upload.
                                    String photoString = localMedia.get(0).getCompressPath();

                                    com.alibaba.fastjson.JSONObject json;
                                    if (TextUtils.isEmpty(photoString)) {
                                        // The second argument selects the licence side: "face"
                                        // here for the front, and "back" in the 222 branch.
                                        json = AliApp.getDriverIdCardState(localMedia.get(0).getPath(), "face");
                                    } else {
                                        json = AliApp.getDriverIdCardState(photoString, "face");
                                    }

                                    Log.i(TAG, "run: " + json);
                                    // A null result means the photo was not recognised. A toast is
                                    // shown, the dialog is closed on the UI thread and no upload
                                    // happens.
                                    if(json == null){
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ShowToast("照片无法识别，使用时正确的照片");
                                                DialogThridUtils.closeDialog(mDialog);
                                            }
                                        });

                                    }else{
                                        // The upload starts from the background thread before the
                                        // fields are filled. Its response later calls setIvAvatar,
                                        // which reads isMain at that moment.
                                        fileUpload(TextUtils.isEmpty(photoString) ? localMedia.get(0).getPath() : photoString);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    name = json.getString("name");
                                                    num = json.getString("num");
                                                    vehicle_type = json.getString("vehicle_type");
                                                    String start_date = json.getString("start_date");
                                                    String end_date = json.getString("end_date");
                                                    String issue_date = json.getString("issue_date");



                                                    // The recognition dates are split by position. An
                                                    // input of form YYYYMMDD gives substring(0,4)=YYYY,
                                                    // substring(4,6)=MM and the rest DD, joined with
                                                    // year, month and day markers. timeLimit joins the
                                                    // start and end dates with a hyphen. A shorter or
                                                    // null string throws, which the catch below prints,
                                                    // leaving fields set before that point unchanged.
                                                    issueTime = issue_date.substring(0, 4) + "年" + issue_date.substring(4, 6) +
                                                            "月" + issue_date.substring(6) + "日";

                                                    timeLimit = start_date.substring(0, 4) + "年" + start_date.substring(4, 6) +
                                                            "月" + start_date.substring(6) + "日-" + end_date.substring(0, 4) + "年" + end_date.substring(4, 6) +
                                                            "月" + end_date.substring(6) + "日";

                                                    // Each recognised value is written and its field
                                                    // disabled, so the values saveAuthInfo later reads
                                                    // come from recognition.
                                                    et_driver_name.setText(name);
                                                    et_driver_name.setEnabled(false);
                                                    et_driver_no.setText(num);
                                                    et_driver_no.setEnabled(false);

                                                    tv_car_type.setText(vehicle_type);
                                                    tv_car_type.setEnabled(false);

                                                    tv_first_time.setText(issueTime);
                                                    tv_first_time.setEnabled(false);

                                                    tv_driver_use_time.setText(timeLimit);
                                                    tv_driver_use_time.setEnabled(false);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }




                                }
                            });


                            return;
                        }

                        break;

                    case 222:
                        List<LocalMedia> localMedia1 = PictureSelector.obtainMultipleResult(result);
                        if (localMedia1.size() > 0) {
                            mDialog = DialogThridUtils.showWaitDialog(DriverAuthActivity.this, "正在加载数据...", false, true);
                            AsyncTaskHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    String photoString = localMedia1.get(0).getCompressPath();

                                    com.alibaba.fastjson.JSONObject json;
                                    if (TextUtils.isEmpty(photoString)) {
                                        // Same flow as the front branch, with the back-side
                                        // argument.
                                        json = AliApp.getDriverIdCardState(localMedia1.get(0).getPath(), "back");
                                    } else {
                                        json = AliApp.getDriverIdCardState(photoString, "back");
                                    }

                                    Log.i(TAG, "run: " + json);
                                    if(json == null){
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ShowToast("照片无法识别，使用时正确的照片");
                                                DialogThridUtils.closeDialog(mDialog);
                                            }
                                        });

                                    }else{
                                        // The upload path is chosen the same way as for the front,
                                        // preferring the compressed path.
                                        fileUpload(TextUtils.isEmpty(photoString) ? localMedia1.get(0).getPath() : photoString);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {



                                            }
                                        });
                                    }




                                }
                            });


                            return;
                        }

                        break;
                }
                // Gallery result: the image is decoded as RGB_565 (2 bytes per pixel), written to
                // the per-side file by saveImg, shrunk if it is large, then uploaded.
                if (requestCode == 0x99) {
                    Uri selectedImg = result.getData();
                    InputStream is = getContentResolver().openInputStream(
                            selectedImg);
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    opt.inPurgeable = true;
                    opt.inInputShareable = true;
                    Bitmap b= BitmapFactory.decodeStream(is, null, opt);
                    String resultPath = saveImg(b);

                    String path = getSmallerSizePath(resultPath);
                    // saveImg returns "" when writing fails. getSmallerSizePath then returns "" as
                    // well, because File("") has length 0, so this check skips the upload.
                    if (!"".equals(path)) {
                        fileUpload(path);
                    }

                } else if (requestCode == Crop.REQUEST_PICK) {
                    // A picked image is cropped into the per-side file in mTempDir. The
                    // REQUEST_CROP branch then uploads the file named by Crop.getOutput.
                    String name;

                    if (isMain) {
                        name = "driver_main_" + LocationApplication.username + ".jpg";
                    } else {
                        name = "driver_sub_" + LocationApplication.username + ".jpg";
                    }

                    Uri dritectory = Uri.fromFile(new File(mTempDir, name));

                    new Crop(result.getData())
                            .output(dritectory)
                            .start(this);
                } else if (requestCode == Crop.REQUEST_CROP) {
                    Uri uri = Crop.getOutput(result);
                    fileUpload(uri.getPath());
                } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
                    // The camera photo is read from mCurrentPhotoPath and shrunk only when it is
                    // larger than the getSmallerSizePath threshold.
                    String path = getSmallerSizePath(mCurrentPhotoPath);
                    fileUpload(path);
                } else if (requestCode == REQUEST_CODE_SELECT_MODE) {
                    // A "mode" of 1 opens the camera, and any other value opens the crop picker.
                    Bundle bundle = result.getExtras();
                    if (bundle.getInt("mode") == 1) {
                        getImageFromCamera();
                    } else {
                        Crop.pickImage(DriverAuthActivity.this);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the file as the multipart part "file" with no extra parameters. It does nothing when
     * the file is missing or empty. On errorCode 0 with data.fileUrl present, setIvAvatar gets the
     * local path for the preview and the server URL for storage. Otherwise the server message is
     * shown. Both callbacks close the wait dialog.
     */
    private void fileUpload(final String path) {
        try {
            File imageFile = new File(path);
            HashMap<String, String> params = new HashMap<String, String>();
            if (imageFile.exists() && imageFile.length() > 0) {
                MultipartRequestUpload multi = new MultipartRequestUpload(
                        "http://203.0.113.1:8888/rest/file" + Urls.FILE_UPLOAD,
                        "file",imageFile,params,  new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(JSONObject result) {
                        DialogThridUtils.closeDialog(mDialog);
                        Log.d("onResponse", "http://203.0.113.1:8888/rest/api" + ":" + result.toString());
                        try {
                            if (result.getInt("errorCode") == 0) {
                                // A missing "data" object or "fileUrl" key throws a JSONException,
                                // which is printed below, and the slot stays unchanged.
                                if (result.getJSONObject("data").get("fileUrl") != null) {
                                    setIvAvatar(path, result.getJSONObject("data").get("fileUrl").toString());
                                }
                            } else {
                                ShowToast(result.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Log.e("onErrorResponse", error.toString());
                        ShowToast("上传失败");
                        DialogThridUtils.closeDialog(mDialog);

                    }
                });
                // The request is queued on the application-wide Volley queue, and its listener
                // runs when the response arrives.
                LocationApplication.getRequestQueue().add(multi);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogThridUtils.closeDialog(mDialog);

        }
    }

    /**
     * Decodes the local file as RGB_565 for the preview. It stores netpath in mainPath or subPath
     * according to isMain at response time and shows the bitmap in the matching ImageView. Any
     * failure is printed and leaves both slots as they were.
     */
    private void setIvAvatar(String path, String netpath) {
        try {

            Uri uri = Uri.fromFile(new File(path));
            // 将图片显示到ImageView中
            InputStream is = getContentResolver().openInputStream(uri);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;

            Bitmap b= BitmapFactory.decodeStream(is, null, opt);
            if (isMain) {
                mainPath = netpath;
                iv_driver_main.setImageBitmap(b);
            } else {
                subPath = netpath;
                iv_driver_sub.setImageBitmap(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the uploaded URLs and form fields as the authorisation request. Validity text of form
     * YYYY(year)MM(month)DD(day)-YYYY(year)MM(month)DD(day) is sent as YYYY.MM.DD-YYYY.MM.DD. The
     * first licence date is sent as YYYY-MM-DD, with the day marker dropped in both.
     */
    private void saveAuthInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", LocationApplication.uid);
        params.put("picFront", mainPath);
        params.put("picBack", subPath);
        params.put("name", et_driver_name.getText().toString().trim());
        params.put("idNo", et_driver_no.getText().toString().trim());
        params.put("idValidity", tv_driver_use_time.getText().toString().trim().replace("年", ".").replace("月", ".").replace("日", ""));
        params.put("firstDate", tv_first_time.getText().toString().trim().replace("年", "-").replace("月", "-").replace("日", ""));
        params.put("carModel", tv_car_type.getText().toString().trim());
        params.put("type", "4");

        VolleyRequestUtil.RequestPost(this, "http://203.0.113.1:8888/rest/api" + Urls.AUTH_DRIVER, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    // On errorCode 0 the screen finishes with RESULT_OK. Any other code or any
                    // exception shows the failure toast and keeps the screen open so the user can
                    // retry.
                    if (result.getInt("errorCode") == 0) {
                        ShowToast("驾驶证信息提交成功");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        intent.putExtra("carcard", et_driver_no.getText().toString().trim());
                        finish();
                    } else {
                        ShowToast("驾驶证认证信息提交失败，请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowToast("驾驶证认证信息提交失败，请重试");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                ShowToast("驾驶证认证信息提交失败，请重试");
            }
        });
    }

    /**
     *
     * @param bitmap 驾驶证图片的bitmap
     * @return
     * 保存图片的文件路径
     */
    private String saveImg(Bitmap bitmap) {
        // Writes the bitmap to the per-side, per-user file in mTempDir, replacing earlier
        // contents. It returns the absolute path, or "" if opening or writing the file fails. PNG
        // is lossless, so the quality value 50 does not change the output.
        String name;

        if (isMain) {
            name = "driver_main_" + LocationApplication.username + ".jpg";
        } else {
            name = "driver_sub_" + LocationApplication.username + ".jpg";
        }

        File file = new File(mTempDir,name);
        String path = "";
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
            fos.flush();
            fos.close();
            path = file.getAbsolutePath().toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    private void setViewDisable() {
        // Turns off clicks on both image slots and the submit button. setViewEnable restores them.
        iv_driver_main.setClickable(false);
        iv_driver_sub.setClickable(false);
        btn_submit_auth.setClickable(false);
    }

    private void setViewEnable() {
        // Restores clicks on the views that setViewDisable turned off.
        iv_driver_main.setClickable(true);
        iv_driver_sub.setClickable(true);
        btn_submit_auth.setClickable(true);
    }

    /**
     * Prefixes a relative server path with the API base and shows it through ImageLoader. Null or
     * empty paths are skipped, and errors are printed.
     */
    private void loadingInitImage(String path, ImageView view) {
        try {
            if (path != null && !"".equals(path)) {
                ImageLoader imageLoader=new ImageLoader(this);
                imageLoader.displayImage("http://203.0.113.1:8888/rest/api" + path,view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param filepath
     * 将图片大小压缩到合适大小
     */
    public static String getSmallerSizePath(String filepath) {
        // Files over 1.7 * 1024 * 1024 = 1782579.2 bytes are recompressed by
        // FileUtils.compressImage into a new file named with the millisecond time under
        // CarShare_img. So a 2 MB photo is replaced, while a 1 MB photo or a missing file (length
        // 0) keeps its original path.
        File file = new File(filepath);

        if (file.length() > 1.7 * 1024 * 1024) {
            int idx = filepath.lastIndexOf("/");
            String destDir = Environment.getExternalStorageDirectory()
                    .getPath() + "/CarShare_img/";
            File f = new File(destDir);
            if (!f.exists()) {
                f.mkdirs();
            }
            String dest = "" + System.currentTimeMillis();
            destDir += dest + ".jpg";
            f = new File(destDir);
            if (!f.exists()) {
                FileUtils.compressImage(filepath, f.getAbsolutePath());
            }
            // The compressed copy is used only if it ended up non-empty; otherwise the original
            // path is returned.
            if (f.length() > 0) filepath = destDir;
        }
        return filepath;
    }
}
