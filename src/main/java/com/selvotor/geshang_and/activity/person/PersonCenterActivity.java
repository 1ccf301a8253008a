/*
 * Shows the profile of the user identified by LocationApplication.uid, together with the state of
 * identity, driving-licence and cash-pledge verification, and opens the screens that edit or
 * complete them. Each onResume sends two requests: one fills the profile views through setData,
 * and the other caches an AuthInfoDataBean and decides whether the ID-card and driving-licence
 * rows accept taps. Taps on those rows call getAuthInfo with isJump set, which can open the
 * matching verification screen for a result, and onActivityResult writes the returned values back
 * into the views. onItemClick, registered with the auth prompt dialog, reads the cached bean to
 * enforce the order identity, then licence, then pledge.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.pay.CashPledgeActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.CarBean;
import com.selvotor.geshang_and.bean.PersonCenterBean;
import com.selvotor.geshang_and.bean.response.AuthInfoDataBean;
import com.selvotor.geshang_and.bean.response.AuthInfoResponse;
import com.selvotor.geshang_and.eventbus.HeaderImageEvent;
import com.selvotor.geshang_and.listener.OnItemObjectClickListener;
import com.selvotor.geshang_and.util.ImageLoader;
import com.selvotor.geshang_and.util.JsonUtils;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.view.AuthPromptDialog;
import com.selvotor.geshang_and.view.CircleImageView;
import com.selvotor.geshang_and.view.DialogThridUtils;
import com.selvotor.geshang_and.view.RentCarNotifyAuthZhimaDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PersonCenterActivity extends BaseActivity implements OnItemObjectClickListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * decide which view the returned data updates.
     */
    public final int EMAIL_REQUEST_CODE = 100;
    public final int NAME_REQUEST_CODE = 200;
    public final int ID_CARD_REQUEST_CODE = 300;
    public final int CAR_CARD_REQUEST_CODE = 400;

    @BindView(R.id.iv_person_edit_name)
    ImageView iv_person_edit_name;
    @BindView(R.id.img_person)
    CircleImageView img_person;
    @BindView(R.id.tv_person_name)
    TextView tv_person_name;
    @BindView(R.id.tv_person_sex)
    TextView tv_person_sex;
    @BindView(R.id.tv_person_birthday)
    TextView tv_person_birthday;
    @BindView(R.id.tv_person_id_card)
    TextView tv_person_id_card;
    @BindView(R.id.tv_person_car_card)
    TextView tv_person_car_card;
    @BindView(R.id.tv_person_email)
    TextView tv_person_email;
    @BindView(R.id.tv_person_phone)
    TextView tv_person_phone;
    @BindView(R.id.tv_person_enterprise)
    TextView tv_person_enterprise;
    @BindView(R.id.tv_person_department)
    TextView tv_person_department;
    @BindView(R.id.tv_person_illegal)
    TextView tv_person_illegal;
    @BindView(R.id.tv_person_invoice)
    TextView tv_person_invoice;
    @BindView(R.id.tv_person_authorization)
    TextView tv_person_authorization;
    @BindView(R.id.tv_person_black)
    TextView tv_person_black;
    @BindView(R.id.tv_person_address)
    TextView tv_person_address;
    @BindView(R.id.ll_person_id_card)
    LinearLayout ll_person_id_card;
    @BindView(R.id.ll_person_car_card)
    LinearLayout ll_person_car_card;
    @BindView(R.id.ll_person_email)
    LinearLayout ll_person_email;
    @BindView(R.id.ll_person_phone)
    LinearLayout ll_person_phone;
    @BindView(R.id.ll_enterprise)
    LinearLayout ll_enterprise;

    ImageLoader loader;
    /**
     * Avatar file name from the last profile response, passed to PersonalInformationActivity as
     * the header extra.
     */
    private String header;
    Dialog mDialog;
    private int identityFlag;
    private int drivingFlag;
    AuthPromptDialog authPromptDialog;
    /**
     * Last auth state received by getAuthInfo, null until the first successful response;
     * onItemClick dereferences it, so a response must have arrived before the prompt dialog is
     * used.
     */
    AuthInfoDataBean authInfoDataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        ButterKnife.bind(this);

        setTitle(getResources().getString(R.string.person_center));
        setNavBtn(R.mipmap.iv_back, 0);
        loader = new ImageLoader(this);
        // The prompt dialog is built once, and its item taps come back to onItemClick.
        authPromptDialog = new AuthPromptDialog(this).builder();
        authPromptDialog.setmItemObjectClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run again on every resume, so values changed in screens opened from here
        // show up on return; getAuthInfo with isJump false only refreshes the cached state and the
        // rows' clickability.
        getPersoncenterInfo();
        getAuthInfo(false,0);
    }

    /**
     * Declared to throw because the masking substrings fail on short values; the caller catches
     * the exception, and a failure leaves the fields after that point unset for this call.
     */
    private void setData(PersonCenterBean bean) throws Exception {
        tv_person_name.setText(bean.getNikeName());
        header = bean.getUserHeader();
        // Prefixes the stored file name with the image host, while header keeps the bare name.
        loader.displayImage("https://images.example/" + bean.getUserHeader(), img_person);
        tv_person_sex.setText(bean.getGender());
        tv_person_birthday.setText(bean.getBirthday());

        if (bean.getIdentity().length() != 0) {
            String identity = bean.getIdentity();
            // Keeps the first 4 and last 5 characters around ten asterisks, for example
            // "ABCDEFGHIJKLMNOPQR" becomes "ABCD**********NOPQR"; a value shorter than 5
            // characters throws here.
            tv_person_id_card.setText(identity.substring(0, 4) + "**********" + identity.substring(identity.length() - 5));
        }

        if (bean.getDriving().length() != 0) {
            String driving = bean.getDriving();
            // Same masking as the identity number, with the same 5-character minimum.
            tv_person_car_card.setText(driving.substring(0, 4) + "**********" + driving.substring(driving.length() - 5));
        }

        tv_person_email.setText(bean.getEmail());

        if(!TextUtils.isEmpty(bean.getUserName())){
            // Shows the first and last 3 characters of the user name around five asterisks, for
            // example "13812345678" becomes "138*****678".
            tv_person_phone.setText(bean.getUserName().substring(0,3)+"*****"+bean.getUserName().substring(bean.getUserName().length()-3));
        }

        // A flag of "0" shows the company and department row, "1" hides it, and any other value
        // leaves its visibility unchanged.
        if ("0".equals(bean.getEnterpriseFlag())) {
            ll_enterprise.setVisibility(View.VISIBLE);
            tv_person_enterprise.setText(bean.getCompany());
            tv_person_department.setText(bean.getDept());
        } else if ("1".equals(bean.getEnterpriseFlag())) {
            ll_enterprise.setVisibility(View.GONE);
        }
    }

    private void getPersoncenterInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", LocationApplication.uid);
        // Posts userid to the user-info endpoint; only an errorCode of 0 fills the views, and any
        // other code or parse error leaves the screen unchanged apart from a log entry.
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + Urls.GET_USER_INFO, "asnog", map, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(JSONObject result) {
                Log.i("center", "getUserInfo===success===" + result.toString());
                try {
                    if (result.getInt("errorCode") == 0) {
                        // The data member is read as a JSON string and mapped onto
                        // PersonCenterBean by Gson.
                        PersonCenterBean bean = new Gson().fromJson(result.getString("data"), PersonCenterBean.class);
                        setData(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }
        });
    }


    /**
     * isJump decides whether a successful response may open a verification screen, and authType
     * picks which one: 1 for the ID card, 2 for the driving licence, and any other value opens
     * nothing.
     */
    public void getAuthInfo(final boolean isJump, final int authType) {
        // Once the cached state shows all three verifications done, no request is sent, so a tap
        // with isJump set opens nothing.
        if (authInfoDataBean != null && authInfoDataBean.getUserAuth().isAuth() && authInfoDataBean.getUserDriverAuth().isAuth() && authInfoDataBean.getCashPledgeAuth().isAuth()) {
            return;
        }
        // The wait dialog is closed in both the success and the error callback.
        mDialog = DialogThridUtils.showWaitDialog(this, "正在加载", false, true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", LocationApplication.uid);
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api/user/getAuthInfo", "authinfo", map,
                new VolleyListenerInterface(this) {

                    @Override
                    public void onMySuccess(JSONObject result) {
                        DialogThridUtils.closeDialog(mDialog);
                        Log.d("onResponse", result.toString());
                        AuthInfoResponse authInfoResponse = JsonUtils.fromJsonToO(result.toString(), AuthInfoResponse.class);
                        if (authInfoResponse.getErrorCode() == 0) {
                            AuthInfoDataBean data = authInfoResponse.getData();
                            authInfoDataBean = data;
                            // An auth value of "0" makes the row accept taps, and any other value
                            // makes it ignore them.
                            if (authInfoDataBean.getUserAuth().getAuth().equals("0")) {
                                ll_person_id_card.setClickable(true);
                            } else {
                                ll_person_id_card.setClickable(false);
                            }
                            if (authInfoDataBean.getUserDriverAuth().getAuth().equals("0")) {
                                ll_person_car_card.setClickable(true);
                            } else {
                                ll_person_car_card.setClickable(false);
                            }
                            if ((authInfoDataBean.getUserAuth().isAuth() && authInfoDataBean.getUserDriverAuth().isAuth() && authInfoDataBean.getCashPledgeAuth().isAuth()) || !(data.getUserAuth().isAuth() && data.getUserDriverAuth().isAuth() && data.getCashPledgeAuth().isAuth())) {
                                if (isJump) {
                                    switch (authType) {
                                        case 1:
                                            //身份证认证
                                            Intent intent = new Intent(PersonCenterActivity.this, IdCardAuthActivity.class);
                                            // Started for a result so onActivityResult can show
                                            // the new number under ID_CARD_REQUEST_CODE.
                                            startActivityForResult(intent, ID_CARD_REQUEST_CODE);
                                            break;
                                        case 2:
                                            //驾驶证认证
                                            Intent intent1 = new Intent(PersonCenterActivity.this, DriverAuthActivity.class);
                                            startActivityForResult(intent1, CAR_CARD_REQUEST_CODE);
                                            break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Log.e("onErrorResponse", error.toString());
                        DialogThridUtils.closeDialog(mDialog);
                    }
                });
    }


    @Override
    protected void HandleTitleBarEvent(TitleBar btn, View v) {
        switch (btn) {
            case LEFT:
                finish();
                break;
        }
    }

    private void setIvAvatar() {
        try {
            if (LocationApplication.userHeader != null && !"null".equals(LocationApplication.userHeader)) {
                ImageLoader loader = new ImageLoader(this);
                loader.displayImage("http://203.0.113.10:8888/rest/api" + LocationApplication.userHeader, img_person);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_person_edit_name, R.id.img_person, R.id.ll_person_id_card, R.id.ll_person_car_card,
            R.id.tv_person_illegal, R.id.tv_person_invoice, R.id.ll_person_email, R.id.tv_person_address,
            R.id.tv_person_authorization, R.id.tv_person_black})
    public void onViewClicked(View view) {
        // The switch picks the action by the id of the view that was clicked.
        switch (view.getId()) {
            case R.id.iv_person_edit_name:
                Intent intent1 = new Intent(this, PersonalInformationActivity.class);
                // The current name and the avatar file name are passed only when present, and the
                // editor is started for a result so that onActivityResult can apply the changes.
                if (!TextUtils.isEmpty(tv_person_name.getText().toString().trim())) {
                    intent1.putExtra("name", tv_person_name.getText().toString().trim());
                }
                if (header != null) {
                    intent1.putExtra("header", header);

                }
                startActivityForResult(intent1, NAME_REQUEST_CODE);
                break;
            // The ID-card and licence rows do not open their screens directly; they go through
            // getAuthInfo, which opens them only after a successful auth response.
            case R.id.ll_person_id_card:
                getAuthInfo(true, 1);
                break;
            case R.id.ll_person_car_card:
                getAuthInfo(true, 2);
                break;
            case R.id.tv_person_illegal:
                Intent mineIllegalIntent = new Intent(this, MineIllegalActivity.class);
                startActivity(mineIllegalIntent);
                break;
            case R.id.tv_person_invoice:
                Intent invoiceListIntent = new Intent(this, InvoiceListActivity.class);
                startActivity(invoiceListIntent);
                break;
            case R.id.ll_person_email:
                Intent mailIntent = new Intent(this, BindEmailActivity.class);
                // The current email is handed to BindEmailActivity, and its result under
                // EMAIL_REQUEST_CODE replaces the shown value.
                mailIntent.putExtra("email", tv_person_email.getText().toString().trim());
                startActivityForResult(mailIntent, EMAIL_REQUEST_CODE);
                break;
            case R.id.tv_person_address:
                Intent AddresseIntent = new Intent(this, TopAddressActivity.class);
                startActivity(AddresseIntent);
                break;
            case R.id.tv_person_authorization:
                Intent authorizationIntent = new Intent(this, ZhimaAuthorizationActivity.class);
                startActivity(authorizationIntent);
                break;
            case R.id.tv_person_black:
                Intent blackIntent = new Intent(this, BlackListActivity.class);
                startActivity(blackIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing; data is read without a null check, so the started
        // screens must return an Intent together with RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == EMAIL_REQUEST_CODE) {
                String email = data.getStringExtra("email");
                tv_person_email.setText(email);
            } else if (requestCode == NAME_REQUEST_CODE) {
                String name = data.getStringExtra("name");
                tv_person_name.setText(name);
                String header = data.getStringExtra("header");
                // The avatar is reloaded from the same image host that setData uses, and a
                // HeaderImageEvent carries the new file name to other EventBus subscribers.
                Glide.with(this).load("https://images.example/" + header).into(img_person);
                EventBus.getDefault().post(new HeaderImageEvent(data.getStringExtra("header")));
            } else if (requestCode == ID_CARD_REQUEST_CODE) {
                String idCard = data.getStringExtra("idcard");
                // An empty value leaves the row as it was; otherwise the number is masked as in
                // setData, needs at least 5 characters, and the row stops accepting taps.
                if (TextUtils.isEmpty(idCard)) {
                    return;
                }
                tv_person_id_card.setText(idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 5));
                ll_person_id_card.setClickable(false);

            } else if (requestCode == CAR_CARD_REQUEST_CODE) {
                String carCard = data.getStringExtra("carcard");
                if (TextUtils.isEmpty(carCard)) {
                    return;
                }
                tv_person_car_card.setText(carCard.substring(0, 4) + "**********" + carCard.substring(carCard.length() - 5));
                ll_person_car_card.setClickable(false);
            }
        }
    }

    @Override
    public void onItemClick(Object obj, int position) {
        switch (position) {
            case 0:
                if (authInfoDataBean.getUserAuth().isAuth()) {
                    return;
                }
                Intent intent = new Intent(PersonCenterActivity.this, IdCardAuthActivity.class);
                startActivity(intent);
                break;
            case 1:
                if (authInfoDataBean.getUserDriverAuth().isAuth()) {
                    return;
                }
                // The licence step needs a completed identity step; otherwise a toast asks the
                // user to verify their identity first.
                if (!authInfoDataBean.getUserAuth().isAuth()) {
                    ShowToast("先进行身份验证吧");
                    return;
                }
                Intent intent1 = new Intent(PersonCenterActivity.this, DriverAuthActivity.class);
                startActivity(intent1);
                break;
            case 2:
                if (authInfoDataBean.getCashPledgeAuth().isAuth()) {
                    return;
                }
                if (!authInfoDataBean.getUserAuth().isAuth()) {
                    ShowToast("先进行身份验证吧");
                    return;
                }
                // The pledge step needs both earlier steps and checks identity first, so the toast
                // names the first missing step.
                if (!authInfoDataBean.getUserDriverAuth().isAuth()) {
                    ShowToast("先进行驾驶证验证吧");
                    return;
                }
                // This second dialog offers two paths, and both close the auth prompt: submit
                // opens ZhimaAuthorizationActivity and cancel opens CashPledgeActivity.
                RentCarNotifyAuthZhimaDialog rentCarNotifyAuthZhimaDialog = new RentCarNotifyAuthZhimaDialog(this);

                rentCarNotifyAuthZhimaDialog.setOnSubmitClick(new RentCarNotifyAuthZhimaDialog.OnSubmitClick() {
                    @Override
                    public void onSubmitClick(CarBean carDetailBean, int pos) {
                        if (authPromptDialog != null) {
                            authPromptDialog.close();
                        }
                        Intent intent = new Intent(PersonCenterActivity.this, ZhimaAuthorizationActivity.class);
                        startActivity(intent);
                    }
                });
                rentCarNotifyAuthZhimaDialog.setOnCancelClick(new RentCarNotifyAuthZhimaDialog.OnCancelClick() {
                    @Override
                    public void onCancelClick(int pos) {
                        if (authPromptDialog != null) {
                            authPromptDialog.close();
                        }
                        Intent intent = new Intent(PersonCenterActivity.this, CashPledgeActivity.class);
                        startActivity(intent);
                    }
                });
                rentCarNotifyAuthZhimaDialog.builder().show();
                break;
            default:
                break;
        }

    }
}
