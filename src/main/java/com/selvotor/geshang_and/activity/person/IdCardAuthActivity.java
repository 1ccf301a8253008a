/*
 * Collects identity-document details and front and back photos, uploads the photos, and then
 * submits the details for user verification. onCreate builds the views and pickers and requests
 * the user's existing auth info. Tapping a card image sets isFront and opens a picture selector,
 * and onActivityResult receives the chosen file. For card type 1, a background task runs
 * AliApp.getIdCardState on the file to fill and lock the fields. fileUpload then posts the file,
 * and setIvAvatar stores the returned server URL in frontPath or backPath and shows the image. The
 * submit button validates the fields according to cardType, and savedAuthInfo posts them with both
 * URLs; isFront is read again when each upload answers, so a tap on the other side before then
 * changes where that result lands.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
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
import com.selvotor.geshang_and.activity.help.ConstantCache;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.response.AuthInfoResponse;
import com.selvotor.geshang_and.crop.Crop;
import com.selvotor.geshang_and.pickerView.OptionsPickerView;
import com.selvotor.geshang_and.pickerView.TimePickerView;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.AsyncTaskHandler;
import com.selvotor.geshang_and.util.FileCache;
import com.selvotor.geshang_and.util.FileUtils;
import com.selvotor.geshang_and.util.IdcardValidator;
import com.selvotor.geshang_and.util.ImageLoader;
import com.selvotor.geshang_and.util.JsonUtils;
import com.selvotor.geshang_and.util.MultipartRequestUpload;
import com.selvotor.geshang_and.util.PictureSelectorUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.AlertDialog;
import com.selvotor.geshang_and.view.DialogThridUtils;
import com.selvotor.geshang_and.view.MyDataPickerViewDialog;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IdCardAuthActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Log tag used when logging recognition results and the submit response.
     */
    private static final String TAG = "IdCardAuthActivity";
    private ImageView iv_id_card_front;
    private ImageView iv_id_card_back;
    private Button btn_submit_auth;
    private EditText et_name;
    private EditText et_id_card;
    private TextView tv_birthday;
    /**
     * Set to true by a front-image tap and false by a back-image tap; fileUpload, setIvAvatar,
     * saveImg, getImageFromCamera and the crop branch all read it to decide which side they are
     * working on.
     */
    private boolean isFront;
    private LinearLayout ll_reason, ll_reason_sep;
    private TextView tv_reason;
    private LinearLayout ll_card_type;
    private TextView tv_card_type;
    private OptionsPickerView card_type_options;
    /**
     * Filled from the id_card_filter string array in onCreate; an entry's index plus one becomes
     * cardType.
     */
    private ArrayList<String> card_type_items = new ArrayList<>();

    private PopupWindow popupWindow;
    /**
     * Assigned by the popup's take-photo button to a new timestamp-named file from initData.
     */
    private File tempFile;
    /**
     * Path of the camera output URI, recorded by getImageFromCamera and read when the camera
     * result arrives.
     */
    private String mCurrentPhotoPath;
    /**
     * Directory under external storage, created in onCreate if absent, that holds the per-user
     * front and back image files.
     */
    private File mTempDir;

    /**
     * Request code passed to startActivityForResult by getImageFromCamera and matched in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1458;
    /**
     * Request code whose result carries a "mode" extra choosing between the camera and the image
     * picker.
     */
    private static final int REQUEST_CODE_SELECT_MODE = 1456;
    private TextView tv_born_time;
    private TimePickerView timePickerView;
    /**
     * Server fileUrl of the uploaded front photo; reset to an empty string in initView, so submit
     * sends an empty value until a front upload succeeds.
     */
    private String frontPath;
    /**
     * Server fileUrl of the uploaded back photo, with the same empty-string default as frontPath.
     */
    private String backPath;
    private OptionsPickerView sexOptions;//选择性别
    private TimePickerView timePickerView1, timePickerView2;
    /**
     * Start date held between the two validity pickers until the end date is chosen.
     */
    private String time;
    /**
     * Wait dialog opened when a picked image is processed; closed by the upload callbacks or by a
     * failed recognition.
     */
    private Dialog mDialog;
    //姓名，性别，出生日期，身份证号，有效期
    String name;
    /**
     * Filled from the recognition result; the submit step reads the views, not these fields.
     */
    String sex;
    String num;
    String brith;
    /**
     * Formatted validity range taken from back-side recognition.
     */
    String timeLimit;
    /**
     * Values 1 to 3 drive changeViewState, the submit length checks and whether recognition runs,
     * and are sent as "type".
     */
    private int cardType = 1;//默认身份证

    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_use_time)
    TextView tv_use_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_auth);
        // Must run before changeViewState at the end of onCreate, which uses tv_sex and
        // tv_use_time.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        setTitleBarColor(getResources().getColor(R.color.color_white));
        setTitle(getString(R.string.id_card_auth_title));
        setNavBtn(R.mipmap.iv_back, "");

        // initView also clears frontPath, backPath and the cached face-check image path, so each
        // visit starts with no uploaded photos.
        initView();
        mTempDir = new File(Environment.getExternalStorageDirectory(), "CarShare_img");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }

        // Resets the shared face-check flag each time this screen is created.
        ConstantCache.isFaceCheckOk = false;
        queryUserIdCardAuthInfo();

        //证件类型
        card_type_options = new OptionsPickerView(this);
        card_type_options.setTitle("请选择身份证类型");
        // The list handed to the picker is the same ArrayList object that the loop below then
        // fills from the resource array.
        card_type_options.setPicker(card_type_items);
        card_type_options.setCyclic(false, false, false);
        card_type_options.setSelectOptions(0, 0, 0);
        String[] card_type = getResources().getStringArray(R.array.id_card_filter);
        for (int i = 0; i < card_type.length; i++) {
            card_type_items.add(card_type[i]);
        }
        card_type_options.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                tv_card_type.setText(card_type_items.get(options1));
                // Converts the zero-based position to cardType; picking the second entry (index 1)
                // gives cardType 2, and changeViewState then re-applies editability, hints and
                // length limits.
                cardType = options1 + 1;
                changeViewState();
            }
        });

        //性别
        final ArrayList<String> sexs = new ArrayList<>();
        // The picked string is copied into tv_sex as is, and submit sends that text as "sex".
        sexs.add("男");
        sexs.add("女");

        sexOptions = new OptionsPickerView(this);
        sexOptions.setTitle("选择性别");
        sexOptions.setPicker(sexs);
        sexOptions.setCyclic(false, false, false);
        sexOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                //返回的分别是三个级别的选中位置
                tv_sex.setText(sexs.get(options1));
            }
        });

        //生日选择器和有效期选择器
        initTimePicker();

        // With the default cardType of 1, the fields start disabled and show the card hint.
        changeViewState();
    }

    /**
     * For type 1 the fields are read-only because recognition fills them, and the id number is
     * limited to 18 characters. For the other types the fields are editable, get their own hints
     * and take a 10-character limit; a value outside 1 to 3 leaves the views untouched.
     */
    private void changeViewState() {
        switch (cardType) {
            case 1://身份证
                et_name.setEnabled(false);
                tv_sex.setEnabled(false);
                tv_born_time.setEnabled(false);
                et_id_card.setEnabled(false);
                tv_use_time.setEnabled(false);

                et_name.setHint(getResources().getString(R.string.card_hint));
                tv_sex.setHint(getResources().getString(R.string.card_hint));
                tv_born_time.setHint(getResources().getString(R.string.card_hint));
                et_id_card.setHint(getResources().getString(R.string.card_hint));
                tv_use_time.setHint(getResources().getString(R.string.card_hint));

                // Eighteen characters is the longest length the type-1 submit check accepts (15 or
                // 18).
                et_id_card.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                break;
            case 2:
                et_id_card.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            case 3:
                // Types 2 and 3 get no recognition, so the user must be able to type every field
                // by hand.
                et_name.setEnabled(true);
                tv_sex.setEnabled(true);
                tv_born_time.setEnabled(true);
                et_id_card.setEnabled(true);
                tv_use_time.setEnabled(true);

                et_name.setHint(getResources().getString(R.string.name_hint));
                tv_sex.setHint(getResources().getString(R.string.sex_hint));
                tv_born_time.setHint(getResources().getString(R.string.birthday_hint));
                et_id_card.setHint(getResources().getString(R.string.id_card_hint));
                tv_use_time.setHint(getResources().getString(R.string.use_time_hint));

                et_id_card.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
        }
    }

    /**
     * Builds three date pickers: one writes the birthday into tv_born_time, and the other two
     * chain to produce the validity range.
     */
    private void initTimePicker() {
        //选生日
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Log.i("pvTime", "onTimeSelect");
                tv_born_time.setText(getTime(date));
            }
        });

        //有效期
        //时间选择器
        timePickerView1 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView1.setCancelable(true);
        timePickerView1.setTitle("请选择开始日期");
        timePickerView1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Log.i("pvTime", "onTimeSelect");
                // Opens the end-date picker and keeps the start text in time; the end picker's
                // listener later joins them with "-".
                timePickerView2.show();
                time = getTime(date);
            }
        });

        timePickerView2 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView2.setCancelable(true);
        timePickerView2.setTitle("请选择结束日期");
        timePickerView2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Log.i("pvTime", "onTimeSelect");
                // The range text is the stored start text, a hyphen and the end text; it is sent
                // after the 年/月/日 replacement in savedAuthInfo.
                tv_use_time.setText(time + "-" + getTime(date));
            }
        });
    }

    /**
     * LEFT is the back button installed by setNavBtn in onCreate; it closes the screen with no
     * result set.
     */
    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {
            case LEFT:
                finish();
                break;

            default:
                break;
        }
    }

    private void initView() {
        iv_id_card_front = (ImageView) findViewById(R.id.iv_id_card_front);
        iv_id_card_back = (ImageView) findViewById(R.id.iv_id_card_back);
        btn_submit_auth = (Button) findViewById(R.id.btn_submit_auth);
        et_name = (EditText) findViewById(R.id.et_name);
        et_id_card = (EditText) findViewById(R.id.et_id_card);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_born_time = (TextView) findViewById(R.id.tv_born_time);

        ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
        ll_reason_sep = (LinearLayout) findViewById(R.id.ll_reason_sep);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        ll_card_type = (LinearLayout) findViewById(R.id.ll_card_type);
        tv_card_type = (TextView) findViewById(R.id.tv_card_type);

        btn_submit_auth.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        ll_card_type.setOnClickListener(this);
        iv_id_card_front.setOnClickListener(this);
        iv_id_card_back.setOnClickListener(this);
        tv_born_time.setOnClickListener(this);

        // Empty strings mean no photo is uploaded yet; they are what savedAuthInfo sends if no
        // upload has succeeded.
        frontPath = "";
        backPath = "";
        ConstantCache.faceCheckImagePath = "";
    }


    @OnClick({R.id.tv_sex,
            R.id.tv_use_time
    })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_auth:
                if (et_name.getText().toString().trim().length() == 0) {
                    ShowToast("姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(tv_sex.getText().toString())){
                    ShowToast("性别不能为空");
                    return;
                }
                if (TextUtils.isEmpty(tv_born_time.getText().toString())){
                    ShowToast("生日不能为空");
                    return;
                }
                String s = et_id_card.getText().toString().trim();
                if (s.length() == 0) {
                    ShowToast("身份证号不能为空");
                    return;
                }
                // Accepted lengths per type: type 1 takes 15 or 18 characters, type 2 takes 5 or
                // 8, and type 3 takes 7 or 10.
                if (cardType == 1) {
                    if (s.length() != 15 && s.length() != 18) {
                        ShowToast("您输入的身份证号长度不正确");
                        return;
                    }
                }else if (cardType == 2) {
                    et_id_card.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    if (s.length() != 5 && s.length() != 8) {
                        ShowToast("您输入的证件号长度不正确");
                        return;
                    }
                }else if (cardType == 3){
                    if (s.length() != 7 && s.length() != 10) {
                        ShowToast("您输入的证件号长度不正确");
                        return;
                    }
                    et_id_card.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                }
                // Only type 1 can get here with 15 characters, because types 2 and 3 accept at
                // most 8 and 10. Eighteen-character numbers are not passed to IdcardValidator
                // here.
                if (s.length() == 15) {
                    if (!IdcardValidator.validate15IDCard(s)) {
                        ShowToast("您输入的身份证号不正确");
                        return;
                    }
                }
                // Validity is checked last; once it passes, savedAuthInfo posts the form.
                if (tv_use_time.getText().toString().length() == 0) {
                    ShowToast("身份证的有效期不能为空");
                    return;
                }
                savedAuthInfo();
                break;
            case R.id.ll_card_type:
                card_type_options.show();
                break;
            case R.id.iv_id_card_front:
                // isFront must be set before the selector opens, because the result and upload
                // steps read it to choose the side.
                isFront = true;
                // Request code 111 matches the front-side branch in onActivityResult; the back
                // side uses 222 below.
                PictureSelectorUtils.select(this, 1, 1, 111, null);
                break;
            case R.id.iv_id_card_back:
                isFront = false;
                PictureSelectorUtils.select(this, 1, 1, 222, null);
                break;
            case R.id.tv_born_time:
                // Opens the birthday picker, whose listener writes tv_born_time.
                timePickerView.show();
                break;
            case R.id.tv_sex:
                sexOptions.show();
                break;
            case R.id.tv_use_time:
                // Starts the validity chain: the start picker opens the end picker once a date is
                // chosen.
                timePickerView1.show();
                break;
        }

    }

    /**
     * Shows a full-screen popup over a gray background with choose and take options. Dismissing it
     * restores the window alpha to 1, and each button clears the popupWindow field after
     * dismissing.
     */
    public void popWindowTouxiang(final Activity activity, View view) {
        Drawable background = this.getResources().getDrawable(
                R.color.bg_gray);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = this.getLayoutInflater().inflate(
                R.layout.pop_edit_head, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        popupWindow.setBackgroundDrawable(background);
        // 点击其他地方消失
        popupWindow.setOutsideTouchable(true);
        // Because the popup is MATCH_PARENT in both directions, the bottom gravity only sets its
        // anchor.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(activity, 1f);
            }
        });
        View vDiss = contentView.findViewById(R.id.ll_diss);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        vDiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field may already be null from another button's dismissal, so it is checked
                // before use.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        ImageView ivSelect = (ImageView) contentView.findViewById(R.id.iv_select);
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 153 is handled in onActivityResult by decoding the returned
                // content, saving it as the current side's file and uploading it.
                startActivityForResult(intent, 153);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        ImageView ivTake = (ImageView) contentView.findViewById(R.id.iv_take);
        ivTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Names a new file in the cache directory and passes its file URI as the
                    // capture output.
                    tempFile = initData();
                    intent.putExtra("output", Uri.fromFile(tempFile));
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                } catch (RuntimeException e) {
                    // Any failure while preparing the capture shows the camera-error dialog, whose
                    // button finishes the activity.
                    displayFrameworkBugMessageAndExit();
                } catch (Exception exc) {
                    exc.printStackTrace();
                    displayFrameworkBugMessageAndExit();
                }
            }
        });
    }

    /**
     * Sets the whole window's alpha; 1f is fully opaque, which is the value the popup's dismiss
     * listener restores.
     */
    public void backgroundAlpha(Activity mContext, float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Posts the current user's id to the auth-info endpoint; the success handler logs the response
     * and parses it as AuthInfoResponse, and errors are only logged.
     */
    private void queryUserIdCardAuthInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", LocationApplication.uid);
        String url = "http://203.0.113.10:8888/rest/api" + Urls.GET_AUTHINFO;
        VolleyRequestUtil.RequestPost(this, url, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());

                JsonUtils.fromJsonToO(result.toString(), AuthInfoResponse.class).getErrorCode();
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }
        });
    }

    /**
     * 底部弹窗列表默认出生日期
     */
    private void showDataBuilder() {
        // Builds a bottom date dialog; on Done it reads the selected value and writes it to
        // tv_birthday. Cancel does nothing beyond the dialog's own handling.
        MyDataPickerViewDialog dialog = new MyDataPickerViewDialog(IdCardAuthActivity.this).builder();
        dialog.setTitle(getString(R.string.birthday));
        dialog.selectCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.selectDone(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String TimeCount = MyDataPickerViewDialog.TimeCount();

                // Expects at least three "/"-separated parts; a value "Y/M/D" becomes "Y-M-D".
                // Fewer parts would throw ArrayIndexOutOfBoundsException.
                String[] split = TimeCount.split("/");
                String year = split[0];
                String month = split[1];
                String day = split[2];

                tv_birthday.setText(year + "-" + month + "-" + day);
            }
        });
        dialog.show();

    }

    /**
     * Only builds the File object, named after the current millisecond time; nothing is created on
     * disk here.
     */
    private File initData() {
        FileCache cache = new FileCache(IdCardAuthActivity.this);
        final String photoName = System.currentTimeMillis() + ".jpg";
        File tempFile = new File(cache.getCacheFileDir(), photoName);
        return tempFile;
    }

    protected void getImageFromCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String name = "";
            if (isFront) {
                name = "user_front_" + LocationApplication.username + ".jpg";
            } else {
                name = "user_back_" + LocationApplication.username + ".jpg";
            }

            File file = new File(mTempDir, name);
            Uri outputFileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                outputFileUri = FileProvider.getUriForFile(IdCardAuthActivity.this,
                        "com.selvotor.geshang_and.fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else{
                outputFileUri = Uri.fromFile(file);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            // The camera-result branch in onActivityResult reads this path.
            mCurrentPhotoPath = outputFileUri.getPath();

            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows a modal message dialog; pressing its button finishes this activity.
     */
    private void displayFrameworkBugMessageAndExit() {
        new AlertDialog(IdCardAuthActivity.this).builder().setTitle(getString(R.string.title_camera_framework_bug))
                .setMsg(getString(R.string.msg_camera_framework_bug)).setPositiveButton(getString(R.string.btn_know_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdCardAuthActivity.this.finish();
            }
        }).show();
    }

    /**
     * Routes every returned result by request code. Only RESULT_OK (-1) is handled, and the whole
     * body sits in a try, so any failure is just printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            Gson g = new Gson();
            if (resultCode == -1) {
                // Front photo from the picker. Non-type-1 cards upload at once; type 1 first runs
                // recognition off the UI thread. An empty selection does nothing and shows no
                // dialog.
                if (requestCode == 111) {
                    final List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    if (localMedia.size() > 0) {
                        mDialog = DialogThridUtils.showWaitDialog(this, "正在加载数据...", false, true);
                        if (cardType != 1){
                            String compressPath = localMedia.get(0).getCompressPath();
                            // The compressed path is preferred, with the original path as fallback
                            // when the compressed one is empty.
                            fileUpload(TextUtils.isEmpty(compressPath) ? localMedia.get(0).getPath() : compressPath);
                        }else{
                            // 身份证正面先识别，再上传
                            AsyncTaskHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    String compressPath = localMedia.get(0).getCompressPath();
                                    // "face" asks for front-side recognition; a null result stops
                                    // the flow before any upload.
                                    final com.alibaba.fastjson.JSONObject idCardState = AliApp.getIdCardState(TextUtils.isEmpty(compressPath)?localMedia.get(0).getPath():compressPath, "face");
                                    Log.i(TAG, "run: "+idCardState);
                                    if (idCardState == null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The wait dialog is closed here because no upload
                                                // will run to close it.
                                                ShowToast("照片无法识别，使用时正确的照片");
                                                DialogThridUtils.closeDialog(mDialog);
                                            }
                                        });
                                    }else{
                                        // Starts the upload from the background thread; the field
                                        // filling below is posted to the UI thread.
                                        fileUpload(TextUtils.isEmpty(compressPath) ? localMedia.get(0).getPath() : compressPath);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    name = idCardState.getString("name");
                                                    sex = idCardState.getString("sex");
                                                    num = idCardState.getString("num");
                                                    String birth = idCardState.getString("birth");
                                                    // An 8-character birth value is cut at positions 4
                                                    // and 6, giving year plus 年, month plus 月 and day
                                                    // plus 日. A shorter value throws into the catch, so
                                                    // the fields after that point stay as they were.
                                                    String brith = birth.substring(0, 4) + "年" + birth.substring(4, 6) + "月" + birth.substring(6) + "日";
                                                    // The local variable hides the field of the same
                                                    // name, so the field is set through the outer
                                                    // instance.
                                                    IdCardAuthActivity.this.brith = brith;
                                                    et_name.setText(name);
                                                    // Each recognized field is locked after filling, so
                                                    // the submitted values match the card.
                                                    et_name.setEnabled(false);
                                                    tv_sex.setText(sex);
                                                    tv_sex.setEnabled(false);
                                                    et_id_card.setText(num);
                                                    et_id_card.setEnabled(false);
                                                    tv_born_time.setText(brith);
                                                    tv_born_time.setEnabled(false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                } else if (requestCode == 222) {
                    // Back photo; this follows the same path as the front branch but asks for
                    // "back" recognition and fills the validity range.
                    final List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    if (localMedia.size() > 0) {
                        mDialog = DialogThridUtils.showWaitDialog(this, "正在加载数据...", false, true);
                        if (cardType != 1){
                            String compressPath = localMedia.get(0).getCompressPath();
                            fileUpload(TextUtils.isEmpty(compressPath) ? localMedia.get(0).getPath() : compressPath);
                        }else{
                            // 身份证反面先识别，再上传
                            AsyncTaskHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    String compressPath = localMedia.get(0).getCompressPath();
                                    final com.alibaba.fastjson.JSONObject idCardState = AliApp.getIdCardState(TextUtils.isEmpty(compressPath)?localMedia.get(0).getPath():compressPath, "back");
                                    Log.i(TAG, "run: "+idCardState);
                                    if (idCardState == null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ShowToast("照片无法识别，使用时正确的照片");
                                                DialogThridUtils.closeDialog(mDialog);
                                            }
                                        });
                                    }else{
                                        fileUpload(TextUtils.isEmpty(compressPath) ? localMedia.get(0).getPath() : compressPath);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    String startTime = idCardState.getString("start_date");
                                                    String endTime = idCardState.getString("end_date");
                                                    // An empty date only shows a toast. The substring
                                                    // calls below then throw into the catch, so the
                                                    // range is not written.
                                                    if (startTime.equals("")) {
                                                        ShowToast("请选择开始日期");
                                                    }
                                                    if (endTime.equals("")) {
                                                        ShowToast("请选择结束日期");
                                                    }
                                                    // Each date uses the same 4/2/rest split as the
                                                    // birth value; for example, two 8-character dates
                                                    // give "start-end" in 年月日 form.
                                                    String startDate = startTime.substring(0, 4) + "年" + startTime.substring(4, 6)
                                                            + "月" + startTime.substring(6) + "日";
                                                    String endDate = endTime.substring(0, 4) + "年" + endTime.substring(4, 6) + "月" + endTime.substring(6) + "日";
                                                    String timeRange = startDate + "-" + endDate;
                                                    timeLimit = timeRange;
                                                    tv_use_time.setText(timeRange);
                                                    // Locked so the recognized validity range is what
                                                    // gets submitted.
                                                    tv_use_time.setEnabled(false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }

                }


                // Decodes the returned content as RGB_565 to halve memory per pixel compared with
                // ARGB_8888, then writes it to the side's file.
                if (requestCode == 153) {
                    Uri uri = data.getData();
                    InputStream imageStream = getContentResolver().openInputStream(uri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
                    String tempPath = saveImg(bitmap);

                    String path = getSmallerSizePath(tempPath);
                    // saveImg returns "" on failure. getSmallerSizePath then sees a zero-length
                    // file and returns "" unchanged, so no upload is attempted.
                    if (!"".equals(path))
                        fileUpload(path);
                } else if (requestCode == 9162) {
                    // 选图后裁剪
                    String name = "";
                    if (isFront) {
                        name = "user_front_" + LocationApplication.username + ".jpg";
                    } else {
                        name = "user_back_" + LocationApplication.username + ".jpg";
                    }
                    final Uri outputFileUri = Uri.fromFile(new File(mTempDir, name));
                    new Crop(data.getData()).output(outputFileUri).start(this);
                } else if (requestCode == 6709) {
                    // Uploads the cropped output file.
                    fileUpload(Crop.getOutput(data).getPath());
                } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
                    // Shrinks the camera capture if it is large, then uploads it.
                    String path = getSmallerSizePath(mCurrentPhotoPath);
                    fileUpload(path);
                } else if (requestCode == REQUEST_CODE_SELECT_MODE) {
                    // Mode 1 chooses the camera; any other mode opens the image picker.
                    int mode = data.getExtras().getInt("mode");
                    if (mode == 1) {
                        getImageFromCamera();
                    } else {
                        Crop.pickImage(this);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private enum handler_key {
        LOAD_FILE1_SUCCESS,
        LOAD_FILE2_SUCCESS
    }

    /**
     * Does nothing if the file is missing or empty. A front-side upload also records the local
     * path as the face-check image. The file is sent as the multipart part "file" with no extra
     * params, and the request joins the application's Volley queue.
     */
    private void fileUpload(final String path) {
        try {
            File file = new File(path);
            HashMap<String, String> params = new HashMap<String, String>();
            if (!file.exists() || file.length() <= 0) {
                return;
            }
            if (isFront) {
                ConstantCache.faceCheckImagePath = path;
            }
            MultipartRequestUpload multipartRequestUpload = new MultipartRequestUpload(
                    "http://203.0.113.10:8888/rest/file" + Urls.FILE_UPLOAD,
                    "file",
                    file,
                    params,
                    new VolleyListenerInterface(IdCardAuthActivity.this) {
                        @Override
                        public void onMySuccess(JSONObject result) {
                            DialogThridUtils.closeDialog(mDialog);
                            Log.d("onResponse", "http://203.0.113.10:8888/rest/api:" + result.toString());
                            try {
                                // Only errorCode 0 with a fileUrl present updates the stored URL
                                // and preview; any other code shows the server's message.
                                if (result.getInt("errorCode") == 0) {
                                    if (result.getJSONObject("data").get("fileUrl") != null) {
                                        String filePath = result.getJSONObject("data").get("fileUrl").toString();
                                        // setIvAvatar reads isFront when the response arrives, not
                                        // when the upload started.
                                        setIvAvatar(path, filePath);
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
            LocationApplication.getRequestQueue().add(multipartRequestUpload);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure while building the request closes the wait dialog so it does not stay on
            // screen.
            DialogThridUtils.closeDialog(mDialog);
        }

    }

    /**
     * Decodes the local file again (RGB_565) for the preview and stores the server URL in
     * frontPath or backPath, depending on isFront. Any failure is printed, and both the URL and
     * the preview stay unchanged.
     */
    private void setIvAvatar(String path, String filePath) {
        try {
            Uri uri = Uri.fromFile(new File(path));
            InputStream imageStream = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            if (isFront) {
                frontPath = filePath;
                iv_id_card_front.setImageBitmap(bitmap);
            } else {
                backPath = filePath;
                iv_id_card_back.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the form with the uploaded photo URLs. Dates are converted from the 年/月/日 text written
     * by recognition, and success returns RESULT_OK to the caller.
     */
    private void savedAuthInfo() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("userId", LocationApplication.uid);
            params.put("picFront", frontPath);//正面照
            params.put("picBack", backPath);//反面照
            params.put("name", et_name.getText().toString().trim());//姓名
            params.put("sex", tv_sex.getText().toString().trim());//性别
            params.put("idNo", et_id_card.getText().toString().trim());//身份证号
            // "Y年M月D日" becomes "Y-M-D"; text from the birthday picker with no such characters is
            // sent unchanged.
            params.put("birthday", tv_born_time.getText().toString().trim().replace("年", "-").replace("月", "-").replace("日", ""));//生日
            // A range "Y年M月D日-Y年M月D日" becomes "Y.M.D-Y.M.D".
            params.put("idValidity", tv_use_time.getText().toString().trim().replace("年", ".").replace("月", ".").replace("日", ""));//身份证有效期
            params.put("type", String.valueOf(cardType));
            String url = "http://203.0.113.10:8888/rest/api" + Urls.AUTH_USER;
            VolleyRequestUtil.RequestPost(IdCardAuthActivity.this, url, "", params, new VolleyListenerInterface(IdCardAuthActivity.this) {
                @Override
                public void onMySuccess(JSONObject result) {
                    Log.d("onResponse", result.toString());
                    Log.i(TAG, "uploadidcard" + result.toString());
                    try {
                        if (result.getInt("errorCode") == 0) {
                            Intent data = new Intent();
                            // The caller receives RESULT_OK together with the id number under
                            // "idcard"; any failure leaves the screen open with a retry toast.
                            IdCardAuthActivity.this.setResult(-1, data);
                            data.putExtra("idcard", et_id_card.getText().toString().trim());
                            finish();
                        } else {
                            ShowToast("身份认证信息提交失败，请重试");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ShowToast("身份认证信息提交失败，请重试");
                    }
                }

                @Override
                public void onMyError(VolleyError error) {
                    Log.e("onErrorResponse", error.toString());
                    ShowToast("身份认证信息提交失败，请重试");
                }
            });
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Writes the bitmap to the current side's per-user file in mTempDir, replacing earlier
     * content, and returns its absolute path, or "" on an I/O error. PNG is lossless, so
     * Bitmap.compress ignores the quality value of 50.
     */
    private String saveImg(Bitmap bp) {
        String fileName = "";
        if (isFront) {
            fileName = "user_front_" + LocationApplication.username + ".jpg";
        } else {
            fileName = "user_back_" + LocationApplication.username + ".jpg";
        }
        File tempFile = new File(mTempDir, fileName);
        String tempPath = "";
        FileOutputStream fos = null;
        try {
            if (tempFile.exists() == false) {
                tempFile.createNewFile();
            }
            fos = new FileOutputStream(tempFile);
            if (null != fos) {
                bp.compress(Bitmap.CompressFormat.PNG, 50, fos);
                fos.flush();
                fos.close();
                tempPath = tempFile.getAbsolutePath().toString();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return tempPath;
    }

    /**
     * Makes both photo views and the submit button ignore taps.
     */
    private void setViewDisable() {
        iv_id_card_front.setClickable(false);
        iv_id_card_back.setClickable(false);
        btn_submit_auth.setClickable(false);
    }

    /**
     * Restores taps on both photo views and the submit button.
     */
    private void setViewEnable() {
        iv_id_card_front.setClickable(true);
        iv_id_card_back.setClickable(true);
        btn_submit_auth.setClickable(true);
    }

    //大于1.7M的图片压缩后返回新路径
    public static String getSmallerSizePath(String path) {
        File file = new File(path);
        long alt = file.length();
        path_end:
        {
            if (alt > 1.7 * 1024 * 1024) {
                int end = path.lastIndexOf("/");
                String dir = Environment.getExternalStorageDirectory().getPath() + "/CarShare_img/";
                File tempdir = new File(dir);
                if (!tempdir.exists()) {
                    tempdir.mkdirs();
                }

                String mFileName = "" + System.currentTimeMillis();
                String mPath = dir + mFileName + ".jpg";
                File outFile = new File(mPath);
                // A file with the same millisecond name is reused without compressing again.
                if (outFile.exists()) {
                    path = mPath;
                } else {
                    FileUtils.compressImage(path, outFile.getAbsolutePath());
                    if (outFile.length() > 0) path = mPath;
                }
            }
        }

        return path;
    }


    /**
     * Loads a server-relative image path into the given view, prefixed with the API base address;
     * null or empty paths are ignored and errors are printed.
     */
    private void loadingInitImage(final String serverPath, final ImageView ivavatar) {
        try {

            if (serverPath != null && !"".equals(serverPath)) {
                ImageLoader imageLoader = new ImageLoader(IdCardAuthActivity.this);
                imageLoader.displayImage("http://203.0.113.10:8888/rest/api" + serverPath, ivavatar);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
