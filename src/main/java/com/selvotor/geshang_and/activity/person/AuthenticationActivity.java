/*
 * Collects company verification details, uploads a business-license image and posts both to the
 * server. The type picker's callback sets the type code. Tapping the license image opens the
 * picture selector, whose result returns through onActivityResult to fileUpload. A successful
 * upload passes the server's file URL to setIvAvatar, which shows the image and stores that URL in
 * license. Submit reads the text fields and stops at the first empty one or a missing license, so
 * no registration request is sent until an upload has succeeded.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.pickerView.OptionsPickerView;
import com.selvotor.geshang_and.util.MultipartRequestUpload;
import com.selvotor.geshang_and.util.PictureSelectorUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.DialogThridUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AuthenticationActivity extends BaseActivity {
    private static final String TAG = AuthenticationActivity.class.getSimpleName();
    @BindView(R.id.et_company_name)
    EditText et_company_name;//企业名称
    @BindView(R.id.et_address)
    EditText et_address;//注册地
    @BindView(R.id.tv_select_type)
    TextView tv_select_type;
    @BindView(R.id.ll_select_type)
    LinearLayout ll_select_type;//企业类型
    @BindView(R.id.et_enterprise_phone)
    EditText et_enterprise_phone;//企业号码
    @BindView(R.id.et_enterprise_person_name)
    EditText et_enterprise_person_name;//企业联系人
    @BindView(R.id.et_maile)
    EditText et_maile;//联系人电邮
    @BindView(R.id.et_phone_one)
    EditText et_phone_one;//联系人电话1
    @BindView(R.id.et_phone_two)
    EditText et_phone_two;//联系人电话2
    @BindView(R.id.iv_business_license)
    ImageView iv_business_license;//营业执照
    @BindView(R.id.tv_enterprise_submit)
    TextView tv_enterprise_submit;//提交
    private Dialog mDialog;
    /**
     * Display names for the type picker, in resource order; a name's position in this list is what
     * onOptionsSelect turns into the type code.
     */
    private ArrayList<String> type_items = new ArrayList<>();
    private OptionsPickerView type_options;
    /**
     * Text values are captured when submit is tapped. enterprisetype is set only by the picker
     * callback, and license only by setIvAvatar, which stores the server's file URL there.
     */
    private String enterprisetype, enterprisenum, liaisonname, email, phone, rephone, license;
    private String enterprisename, address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_authentication));
        setNavBtn(R.mipmap.iv_back, "");

        // Only the first wheel matters: the listener reads option1 alone, so the second and third
        // arguments here affect just the picker itself.
        type_options= new OptionsPickerView(this);
        type_options.setTitle("请选择企业种类");
        type_options.setPicker(type_items);
        type_options.setCyclic(false,false,false);
        type_options.setSelectOptions(0, 0, 0);
        //初始化选项数据
        String[] str_items = getResources().getStringArray(R.array.authentication_type);
        // Entries are added in array order, which fixes the mapping from list position to the code
        // sent to the server.
        for (int i = 0; i < str_items.length; i++) {
            type_items.add(str_items[i]);
        }
        type_options.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                tv_select_type.setText(type_items.get(option1));
                // The code is the 1-based position: picking the third entry gives option1 = 2, so
                // "3" is sent.
                enterprisetype = String.valueOf(option1 + 1);
            }
        });
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        // Only the left button is handled; other title bar events are ignored.
        switch (titleBar) {
            case LEFT:
                finish();
                break;
        }
    }

    @OnClick({R.id.ll_select_type, R.id.iv_business_license, R.id.tv_enterprise_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_type:
                type_options.show();
                break;
            case R.id.iv_business_license://营业执照
                // Request code 100 must match the check in onActivityResult, or the chosen image
                // is never uploaded.
                PictureSelectorUtils.select(this, 1, 1, 100, null);
                break;
            case R.id.tv_enterprise_submit://提交
                // Values are trimmed, so a field holding only spaces counts as empty.
                enterprisename = et_company_name.getText().toString().trim();
                address = et_address.getText().toString().trim();
                enterprisenum = et_enterprise_phone.getText().toString().trim();
                liaisonname = et_enterprise_person_name.getText().toString().trim();
                email = et_maile.getText().toString().trim();
                phone = et_phone_one.getText().toString().trim();
                rephone = et_phone_two.getText().toString().trim();
                // Checks run in form order and return at the first failure, so each tap shows a
                // single toast.
                if (TextUtils.isEmpty(enterprisename)) {
                    showShortToast("请输入公司名称");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    showShortToast("请输入注册地址");
                    return;
                }
                if (TextUtils.isEmpty(enterprisenum)) {
                    showShortToast("请输入企业号码");
                    return;
                }
                if (TextUtils.isEmpty(liaisonname)) {
                    showShortToast("请输入企业联系人");
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    showShortToast("请输入联系人e-mail");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    showShortToast("请输入联系人电话1");
                    return;
                }
                if (TextUtils.isEmpty(rephone)) {
                    showShortToast("请输入联系人电话2");
                    return;
                }
                // license is non-empty only after an upload reached setIvAvatar, so this blocks
                // submission until the image is stored on the server.
                if(TextUtils.isEmpty(license)){
                    showShortToast("请上传营业执照");
                    return;
                }
                // The user id is read from application-wide state at the moment of submission.
                submitDate(enterprisename, address, enterprisetype, enterprisenum, liaisonname,email,phone,rephone,license,LocationApplication.uid);//企业认证
                break;
        }

    }
    /**
     * 企业认证
     */
    private void submitDate(String enterprisename, String address, String enterprisetype, String enterprisenum, String liaisonname,String email,String phone,String rephone,String license,String uid) {
        // Keys are the parameter names the endpoint reads; userid ties the company to the current
        // account.
        HashMap<String, String> params = new HashMap<>();
        params.put("enterprisename",enterprisename);
        params.put("address",address);
        params.put("enterprisetype",enterprisetype);
        params.put("enterprisenum",enterprisenum);
        params.put("liaisonname",liaisonname);
        params.put("email",email);
        params.put("phone",phone);
        params.put("rephone",rephone);
        params.put("license",license);
        params.put("userid",uid);
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.1:8888/rest/api" + Urls.ENTERPRISE_REG, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.i(TAG, "enterprise/reg===success===" + result.toString());
                try {
                    // errorCode 0 closes the screen; 1 and 2 show their own messages; any other
                    // value shows nothing. A missing key makes getInt throw, which is caught and
                    // logged below.
                    int errorCode = result.getInt("errorCode");
                    if (errorCode == 0) {
                        ShowToast("提交成功,等待管理后台审核!");
                        finish();
                    } else if (errorCode == 1) {
                        ShowToast("企业名重复,请重新填写信息");
                    } else if (errorCode == 2) {
                        ShowToast("该用户已注册过企业");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.i("onErrorResponse", "enterprise/reg===error===" + error.toString());
                // The connectivity check separates network failures from other request errors so
                // the user gets a different message.
                if (!isNetworkConnected(AuthenticationActivity.this)) {
                    showShortToast("网络异常，请稍后再试");
                } else {
                    showShortToast("认证失败");
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection leaves the current preview and license unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The wait dialog opens before the upload starts; fileUpload's callbacks and its
                // catch block close it.
                mDialog = DialogThridUtils.showWaitDialog(AuthenticationActivity.this, "正在加载数据...", false, true);
                // 图片选择结果回调，取压缩后的路径上传
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.size() > 0) {
                    // Only the first selected item is used, and its compressed path is uploaded
                    // rather than the original file.
                    fileUpload(selectList.get(0).getCompressPath());
                }
            }
        }
    }

    /**
     * 上传附件
     *
     */
    private void fileUpload(final String path) {
        try {
            File file = new File(path);
            HashMap<String, String> params = new HashMap<>();
            // A missing or zero-byte file queues no request.
            if (file.exists() && file.length() > 0) {
                String request=Urls.FILE_UPLOAD ;
                // The image is sent as the multipart part named "file", with no extra form
                // parameters.
                MultipartRequestUpload multipartRequestUpload = new MultipartRequestUpload("http://203.0.113.1:8888/rest/api"+request, "file", file, params, new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(JSONObject result) {
                        DialogThridUtils.closeDialog(mDialog);
                        Log.i(TAG, "upload===http://203.0.113.1:8888/rest/api===" + result.toString());
                        try {
                            int errorCode = result.getInt("errorCode");
                            if (errorCode == 0) {
                                // The local path is passed along so the preview is decoded from
                                // the device file, while the server's fileUrl becomes the value
                                // submitted as license.
                                if (result.getJSONObject("data").get("fileUrl") != null) {
                                    setIvAvatar(path, result.getJSONObject("data").get("fileUrl").toString());
                                    Log.i(TAG, "fileUrl===" + result.getJSONObject("data").get("fileUrl").toString());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Log.i(TAG, "upload===error===" + error.toString());
                        ShowToast("上传失败");
                        DialogThridUtils.closeDialog(mDialog);
                    }
                });
                // Nothing is sent until the request is added to the application's shared queue.
                LocationApplication.getRequestQueue().add(multipartRequestUpload);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the request closes the dialog here, since no callback
            // will run.
            DialogThridUtils.closeDialog(mDialog);

        }

    }

    /**
     * Decodes the local image into the license preview, then records the server's file name for
     * submission.
     */
    private void setIvAvatar(String localPath, String filename) {
        try {
            Uri uri = Uri.fromFile(new File(localPath));
            InputStream image_stream = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 使用RGB_565以减少内存占用
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap mBitmap = BitmapFactory.decodeStream(image_stream, null, options);
            iv_business_license.setImageBitmap(mBitmap);
            // Assigned last, so if opening the stream throws, license keeps its previous value.
            license = filename;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
