/*
 * Help screen whose rows open web pages, an about page or the phone dialer. initView() wires every
 * row to onClick(), which starts the matching screen and passes a title and a page address as
 * extras. Before dialing, the call row checks the phone permission through mayRequestContacts(),
 * which asks for the permission when it is missing. The title bar's left button closes the screen.
 */
package com.selvotor.geshang_and.activity.person;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.setting.AboutUsActivity;
import com.selvotor.geshang_and.travel.config.AppConstant;

public class HelpActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request code passed along with the phone permission request.
     */
    private static final int REQUEST_CALL_PHONE_CONTACTS = 0;
    private LinearLayout ll_agreement;
    private LinearLayout ll_car_standard;
    private LinearLayout ll_oil_pay;
    private LinearLayout ll_price_standard;
    private LinearLayout ll_about_us;
    private LinearLayout ll_call_us;

    /**
     * Set only from the permission result in onRequestPermissionsResult().
     */
    private boolean hasCall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setTitle(getString(R.string.title_help));
        setNavBtn(R.mipmap.iv_back, "");
        initView();
    }

    private void initView() {
        ll_agreement = (LinearLayout) findViewById(R.id.ll_agreement);
        ll_car_standard = (LinearLayout) findViewById(R.id.ll_car_standard);
        ll_oil_pay = (LinearLayout) findViewById(R.id.ll_oil_pay);
        ll_price_standard = (LinearLayout) findViewById(R.id.ll_price_standard);
        ll_about_us = (LinearLayout) findViewById(R.id.ll_about_us);
        ll_call_us = (LinearLayout) findViewById(R.id.ll_call_us);

        ll_agreement.setOnClickListener(this);
        ll_car_standard.setOnClickListener(this);
        ll_oil_pay.setOnClickListener(this);
        ll_price_standard.setOnClickListener(this);
        ll_about_us.setOnClickListener(this);
        ll_call_us.setOnClickListener(this);

    }

    /**
     * Only the left title-bar button is handled, and it closes the screen.
     */
    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        switch (titleBar) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Web rows pass the page title under "msgTitle" and the page address under "url" for
            // the opened screen to read.
            case R.id.ll_agreement:
                intent = new Intent(HelpActivity.this, CommonWebViewActivity.class);
                intent.putExtra("msgTitle", getResources().getString(R.string.setting_member));
                intent.putExtra("url", "http://203.0.113.10:8011" + Urls.MEMBER_AGREEMENT);
                startActivity(intent);
                break;

            // Opens CarStandardActivity rather than the common web screen, with the same two
            // extras.
            case R.id.ll_car_standard:
                intent = new Intent(HelpActivity.this, CarStandardActivity.class);
                intent.putExtra("msgTitle", getResources().getString(R.string.setting_member));
                intent.putExtra("url", "http://203.0.113.10:8011/share/zucheguifan");
                startActivity(intent);
                break;

            case R.id.ll_oil_pay:
                intent = new Intent(HelpActivity.this, CommonWebViewActivity.class);
                intent.putExtra("msgTitle", getResources().getString(R.string.oil_pay));
                intent.putExtra("url", "http://203.0.113.10:8011/share/geshangjiayou");
                startActivity(intent);
                break;

            case R.id.ll_price_standard:
                intent = new Intent(HelpActivity.this, CommonWebViewActivity.class);
                intent.putExtra("msgTitle", getResources().getString(R.string.setting_cost));
                intent.putExtra("url", "http://203.0.113.10:8011/share/geshangbillingRules");
                startActivity(intent);
                break;

            case R.id.ll_about_us:
                startActivity(new Intent(HelpActivity.this, AboutUsActivity.class));
                break;

            case R.id.ll_call_us:
                //检查拨打电话的权限
                if (!mayRequestContacts()) {
                    ShowToast("请开启电话权限");
                    break;
                }
                Intent callIntent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in, and the user still
                // confirms the call there.
                callIntent.setAction(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + AppConstant.COMPLAIN_TEL));
                startActivity(callIntent);
                break;

            default:
                break;
        }

    }

    /**
     * Returns true when CALL_PHONE may be used: always below Android 6.0 (API 23, where runtime
     * permissions begin), or when it is already granted; otherwise it asks for the permission and
     * returns false without waiting for the answer.
     */
    private boolean mayRequestContacts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE_CONTACTS);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // hasCall becomes true only for request code 17 with a first result of granted; an empty
        // result array counts as denied.
        if (requestCode == 17) {
            hasCall = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }
}
