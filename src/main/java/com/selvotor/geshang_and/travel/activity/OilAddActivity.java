/*
 * Collects a fuel invoice for an order. The caller passes timeOrderid in the intent, and the user
 * picks a date, fills in code, number, seller name, seller identification code and amount, and may
 * choose one picture. The picture is compressed by the selector and uploaded as multipart. The
 * returned fileUrl is stored in image while the local file is shown as the preview. Submit checks
 * the fields for emptiness in screen order and then posts every value with the user id. The is_add
 * flag blocks a second post while one is in flight, and a result of "1" opens the oil list and
 * closes this screen.
 */
package com.selvotor.geshang_and.travel.activity;

import android.app.Dialog;
import android.content.ContentResolver;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.pickerView.TimePickerView;
import com.selvotor.geshang_and.travel.Util.CashierInputFilter;
import com.selvotor.geshang_and.util.MultipartRequestUpload;
import com.selvotor.geshang_and.util.PictureSelectorUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.DialogThridUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OilAddActivity extends BaseActivity{
    @BindView(R.id.iv_invoice_update)
    ImageView iv_invoice_update;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_number)
    EditText et_number;
    @BindView(R.id.et_company)
    EditText et_company;
    @BindView(R.id.tv_discern)
    EditText tv_discern;
    @BindView(R.id.et_price)
    EditText et_price;
    @BindView(R.id.btn_submit)
    TextView btn_submit;
    @BindView(R.id.tv_time)
    TextView tv_time;
    /**
     * Order id read from the "timeOrderid" extra; it is sent with every submission.
     */
    private String timeOrderid;

    /**
     * Trimmed copies of the inputs, taken only after all checks pass.
     */
    private String invoiceCode;
    private String invoiceNumber;
    private String saleName;
    private String saleCode;
    private String money;
    /**
     * Server URL of the uploaded picture, assigned in setIvAvatar after the upload succeeds and
     * the preview decodes; it is null when no picture was uploaded and is posted as is.
     */
    private String image;
    private String invoiceDate;
    /**
     * Wait dialog opened when a picture comes back from the selector; the upload callbacks or the
     * upload's exception handler close it.
     */
    private Dialog mDialog;
    private TimePickerView timePickerView;
    /**
     * True from the moment a post is sent until its success or error callback runs; while true,
     * submitAdd returns without sending.
     */
    private boolean is_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_add);
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_oil_add));
        setNavBtn(R.mipmap.iv_back,"");
        timeOrderid = getIntent().getStringExtra("timeOrderid");
        // finish() only schedules closing, so the setup below still runs for this instance.
        if (timeOrderid == null){
            finish();
        }
        //限制不能输入除数字外的字符
        CashierInputFilter[] filters = {CashierInputFilter.getInstance()};
        et_price.setFilters(filters);


        // Year-month-day picker. The chosen date is formatted by getOilTime into tv_time, which
        // submit reads as invoiceDate and also uses to check that a date was picked.
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setCancelable(true);//true 点击屏幕以外关闭  false不关闭
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                tv_time.setText(getOilTime(date));
            }
        });

    }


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

    /**
     * Handles the three bound views. tv_time is also bound to the empty no-arg onViewClicked,
     * which the binding calls right after this one.
     */
    @OnClick({R.id.iv_invoice_update, R.id.btn_submit, R.id.tv_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_invoice_update:
                //添加图片
                PictureSelectorUtils.select(this, 1, 1, 100, null);
                break;
            case R.id.btn_submit:
                // The checks run top to bottom, and the first empty field shows its toast and
                // stops; trim makes a field of only spaces count as empty.
                if (TextUtils.isEmpty(tv_time.getText().toString().trim())){
                    showShortToast("请选择发票日期");
                    return;
                }
                if (TextUtils.isEmpty(et_code.getText().toString().trim())){
                    showShortToast("请填写发票代码");
                    return;
                }
                if (TextUtils.isEmpty(et_number.getText().toString().trim())){
                    showShortToast("请填写发票号码");
                    return;
                }
                if (TextUtils.isEmpty(et_company.getText().toString().trim())){
                    showShortToast("请填写销售方名称");
                    return;
                }
                if (TextUtils.isEmpty(tv_discern.getText().toString().trim())){
                    showShortToast("请填写销售方识别码");
                    return;
                }
                if (TextUtils.isEmpty(et_price.getText().toString().trim())){
                    showShortToast("请填写报销金额");
                    return;
                }
                invoiceCode = et_code.getText().toString().trim();
                invoiceNumber = et_number.getText().toString().trim();
                saleName = et_company.getText().toString().trim();
                saleCode = tv_discern.getText().toString().trim();
                money = et_price.getText().toString().trim();
                invoiceDate = tv_time.getText().toString().trim();
                // image is not among the checked fields, so a submission without a picture sends
                // null for it.
                submitAdd(LocationApplication.uid,invoiceCode,invoiceNumber,saleName,saleCode,money,image,invoiceDate,timeOrderid);
                break;
            case R.id.tv_time:
                timePickerView.show();
                break;

        }
    }

    private void submitAdd(String userid,String invoiceCode,String invoiceNumber,String saleName,String saleCode,String money,String image,String invoiceDate,String timeOrderid){
        HashMap<String, Object> parma = new HashMap<>();
        parma.put("userid",userid);
        parma.put("invoiceCode",invoiceCode);
        parma.put("invoiceNumber",invoiceNumber);
        parma.put("saleName",saleName);
        parma.put("saleCode",saleCode);
        parma.put("money",money);
        parma.put("image",image);
        parma.put("invoiceDate",invoiceDate);
        parma.put("timeOrderid",timeOrderid);
        // The guard comes after the map is built, so a tap during a pending post builds the map
        // and then drops it.
        if (is_add){
            return;
        }
        is_add = true;
        // The flag is cleared at the top of both callbacks, so the next tap can resubmit whatever
        // the server answered.
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.2:8888/rest/api" + Urls.OIL_ADD, "", parma, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                is_add = false;
                try {
                    if (result.getInt("errorCode") == 0) {
                        JSONObject data = result.getJSONObject("data");
                            // "0" means rejected and "1" means accepted; any other value shows
                            // nothing and keeps the screen open.
                            if (null!=data.get("result")) {
                                if("0".equals(data.get("result").toString())) {
                                    showShortToast("提交失败");
                                }else if("1".equals(data.get("result").toString())){
                                    showShortToast("提交成功");
                                    // The result is set before finish so a caller that opened this
                                    // screen for a result sees RESULT_OK, while the list screen is
                                    // also started fresh.
                                    setResult(RESULT_OK);
                                    Intent intent = new Intent(OilAddActivity.this, OilListActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                    }else {
                        // A non-zero errorCode shows the server's message text instead of the
                        // generic failure toast.
                        showShortToast(result.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                is_add = false;
                Log.e("onErrorResponse", error.toString());
                // Tells a lost connection apart from a server or parse failure so the user gets
                // the matching toast.
                if (!isNetworkConnected(OilAddActivity.this)) {
                    showShortToast("网络异常，请稍后再试");
                } else {
                    showShortToast("提交失败");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return another result code and are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100://上传图片
                    // Shown before the upload starts so the user waits while the picture goes up.
                    mDialog = DialogThridUtils.showWaitDialog(this, "正在加载数据...", false, true);
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        // Only the first item is used, and its compressed copy is uploaded rather
                        // than the original file.
                        final String path = selectList.get(0).getCompressPath();
                        fileUpload(path);
                    }
                    break;
            }
        }
    }

    /**
     * 文件上传
     *
     * @param path
     */
    private void fileUpload(final String path) {
        try {
            String requestURL = "http://203.0.113.2:8888/rest/file" + Urls.FILE_UPLOAD;
            final File file = new File(path);
            HashMap<String, Object> params = new HashMap<>();
            // A missing or empty file sends no request.
            if (file.exists() && file.length() > 0) {
                MultipartRequestUpload multipartRequest = new MultipartRequestUpload(requestURL, "file", file, params, new VolleyListenerInterface(OilAddActivity.this) {
                    @Override
                    public void onMySuccess(JSONObject result) {
                        DialogThridUtils.closeDialog(mDialog);
                        Log.d("onResponse", "http://203.0.113.2:8888/rest/api:" + result.toString());
                        try {
                            if (result.getInt("errorCode") == 0) {
                                // The preview and image are updated only when the reply carries a
                                // fileUrl.
                                if (null != result.getJSONObject("data").get("fileUrl")) {
                                    setIvAvatar(path, result.getJSONObject("data").get("fileUrl").toString());
                                }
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
                // The multipart request goes straight onto the app-wide Volley queue instead of
                // through VolleyRequestUtil.
                LocationApplication.getRequestQueue().add(multipartRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogThridUtils.closeDialog(mDialog);
        }
    }

    /**
     * Decodes the local file for the preview and, once the decode succeeds, records the server
     * URL; if anything throws first, image keeps its previous value.
     */
    private void setIvAvatar(String path, String fileUrl) {
        try {
            Uri uri = Uri.fromFile(new File(path));
            ContentResolver cr = getContentResolver();
            InputStream inputStream = cr.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving preview memory
            // at the cost of alpha and some color depth.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);

            iv_invoice_update.setImageBitmap(bitmap);
            image = fileUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to tv_time alongside the switch handler above; its body is empty, so tapping the date
     * only runs the picker branch.
     */
    @OnClick(R.id.tv_time)
    public void onViewClicked() {
    }
}
