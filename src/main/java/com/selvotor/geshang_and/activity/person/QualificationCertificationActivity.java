/*
 * Shows the user's qualification screen, with four rows for ID card, driver licence, deposit and
 * face check, and a status label for each. Each time the screen resumes, it posts the user id to
 * the auth-info endpoint and rewrites the labels from the JSON reply. The reply also fills the
 * deposit fields, which the deposit row's click handler reads later to pick the amount and cash
 * type it passes on. Until a reply arrives, those fields keep their defaults, so a deposit tap
 * passes 0 with cash type 2.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.pay.CashPledgeActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.face.QcloudFrActivity;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Status screen that listens for clicks on its own four rows and routes each one to a detail
 * activity.
 */
public class QualificationCertificationActivity extends BaseActivity implements View.OnClickListener {

    protected LinearLayout ll_IdCard;
    protected LinearLayout ll_driver;
    protected LinearLayout ll_pay;
    protected LinearLayout ll_face;
    /**
     * Deposit status from the last reply, where 1 means paid. The default 0 makes the click
     * handler treat the deposit as not yet paid.
     */
    private long cashPledgeStatus = 0;
    private double minCashPledge;
    private double myCashPledge;
    private TextView tv_id_card_auth;
    private TextView tv_driver_auth;
    private TextView tv_pay_status;
    private TextView tv_face_auth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the app-wide AppManager before the layout is set.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_qualification_certification);
        setTitle(getString(R.string.person_qualifications));
        // Puts the back icon on the left, which HandleTitleBarEvent turns into finish().
        setNavBtn(R.mipmap.iv_back, "");
        initView();

    }

    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View v) {
        switch (bar) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }


    private void initView() {
        ll_IdCard = (LinearLayout) findViewById(R.id.ll_IDCard);
        ll_driver = (LinearLayout) findViewById(R.id.ll_driver);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        ll_face = (LinearLayout) findViewById(R.id.ll_face);
        tv_id_card_auth = findViewById(R.id.tv_id_card_auth);
        tv_driver_auth = findViewById(R.id.tv_driver_auth);
        tv_pay_status = findViewById(R.id.tv_pay_status);
        tv_face_auth = findViewById(R.id.tv_face_auth);

        // setOnClickListener also makes each row clickable; the reply handler later changes the
        // face row's clickability.
        ll_IdCard.setOnClickListener(this);
        ll_driver.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
        ll_face.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent ;
        switch (v.getId()) {
            case R.id.ll_IDCard:
                intent = new Intent(QualificationCertificationActivity.this, IdCardAuthActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_driver:
                intent = new Intent(QualificationCertificationActivity.this, DriverAuthActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pay:
                intent = new Intent(QualificationCertificationActivity.this, CashPledgeActivity.class);
                // When paid, the full minimum is charged as type 1. Otherwise the shortfall is
                // charged as type 2: with a minimum of 500 and 200 held, chargeValue is 300.
                if (cashPledgeStatus ==1){
                    intent.putExtra("chargeValue",minCashPledge);
                    intent.putExtra("cashType",1);
                }else {
                    intent.putExtra("chargeValue", minCashPledge-myCashPledge);
                    intent.putExtra("cashType",2);
                }
                // Both raw amounts are sent as well, so the next screen gets the same figures this
                // screen used.
                intent.putExtra("minCashPledge",minCashPledge);
                intent.putExtra("myCashPledge",myCashPledge);
                startActivity(intent);
                break;
            case R.id.ll_face:
                intent = new Intent(QualificationCertificationActivity.this, QcloudFrActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so labels refresh after returning from any
        // of the detail screens started above.
        queryUserIdCardAuthInfo();
    }

    private void queryUserIdCardAuthInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", LocationApplication.uid);
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + Urls.GET_AUTHINFO, "", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.d("onResponse", result.toString());
                try {
                    long authStatus;
                    // getString turns a JSON null into the text "null", which is why the check
                    // below compares against that string. Non-numeric text makes Long.valueOf
                    // throw, and the catch then skips every later label.
                    String auth = result.getJSONObject("data").getJSONObject("userAuth").getString("auth");
                    if (!"null".equals(auth)){
                        authStatus = Long.valueOf(auth);
                    }else {
                        authStatus = 0;
                    }
                    // Codes 0 to 3 mean not authorised, in review, refused and authorised; any
                    // other code leaves the label as it was.
                    if (authStatus == 0){
                        tv_id_card_auth.setText(getResources().getString(R.string.un_auth));
                        // The face row stays clickable only while ID auth is absent (0) or refused
                        // (2), and is disabled while in review or done.
                        ll_face.setClickable(true);
                    }else if (authStatus == 1){
                        tv_id_card_auth.setText(getResources().getString(R.string.authing));
                        ll_face.setClickable(false);
                    }else if (authStatus == 2){
                        tv_id_card_auth.setText(getResources().getString(R.string.auth_refused));
                        ll_face.setClickable(true);
                    }else if (authStatus == 3){
                        tv_id_card_auth.setText(getResources().getString(R.string.authed));
                        ll_face.setClickable(false);
                    }

                    long driverAuthStatus;
                    String driverAuth = result.getJSONObject("data").getJSONObject("userDriverAuth").getString("auth");
                    if (!"null".equals(driverAuth)){
                        driverAuthStatus = Long.valueOf(driverAuth);
                    }else {
                        driverAuthStatus = 0;
                    }
                    if (driverAuthStatus == 0){
                        tv_driver_auth.setText(getResources().getString(R.string.un_auth));
                    }else if (driverAuthStatus == 1){
                        tv_driver_auth.setText(getResources().getString(R.string.authing));
                    }else if (driverAuthStatus == 2){
                        tv_driver_auth.setText(getResources().getString(R.string.auth_refused));
                    }else if (driverAuthStatus == 3){
                        tv_driver_auth.setText(getResources().getString(R.string.authed));
                    }

                     // Unlike the two codes above, these are read as numbers directly, so a
                     // missing or non-numeric value throws and leaves the face label untouched.
                     cashPledgeStatus = result.getJSONObject("data").getJSONObject("cashPledgeAuth").getLong("auth");
                     minCashPledge = result.getJSONObject("data").getJSONObject("cashPledgeAuth").getDouble("minCashPledge");
                     myCashPledge = result.getJSONObject("data").getJSONObject("cashPledgeAuth").getDouble("myCashPledge");
                     if ((cashPledgeStatus == 0)){
                         // A held amount above zero but below the minimum shows "not enough".
                         // Zero, or any amount when status is 0 but not below the minimum, shows
                         // "unpaid". For example, with a minimum of 500, holding 200 gives
                         // not_enough and holding 0 gives unpay.
                         if ((myCashPledge < minCashPledge) && (myCashPledge != 0)){
                             tv_pay_status.setText(getResources().getString(R.string.not_enough));
                         }else {
                             tv_pay_status.setText(getResources().getString(R.string.unpay));
                         }

                     }else if (cashPledgeStatus == 1){
                         tv_pay_status.setText(getResources().getString(R.string.payed));
                     }

                    Object realCheck = result.getJSONObject("data").getJSONObject("userAuth").get("realCheck");
                    // get throws when the key is absent, so the null test only catches JSON null,
                    // shown as not submitted.
                    if (realCheck == null || JSONObject.NULL.equals(realCheck)){
                        tv_face_auth.setText(getResources().getString(R.string.unsubmit));
                    }else {
                        // Only the value 1 counts as submitted; every other number shows as not
                        // submitted.
                        if (result.getJSONObject("data").getJSONObject("userAuth").getLong("realCheck") ==1){
                            tv_face_auth.setText(getResources().getString(R.string.submitted));
                        }else {
                            tv_face_auth.setText(getResources().getString(R.string.unsubmit));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network error nothing is updated, so the screen and deposit fields keep
                // their previous values.
                Log.e("onErrorResponse", error.toString());

            }
        });
    }

}
