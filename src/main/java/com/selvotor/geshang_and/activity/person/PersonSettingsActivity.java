/*
 * Settings screen that routes taps on four views through one click handler. Two rows open the
 * shared web page activity with a title and page address, one opens the about screen, and the
 * logout button posts a logout request. Only a reply with errorCode 0 clears the stored user info,
 * opens the login screen and closes every activity the app manager tracks. The title bar's left
 * button closes this screen.
 */
package com.selvotor.geshang_and.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.login.LoginActivity;
import com.selvotor.geshang_and.activity.setting.AboutUsActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import org.json.JSONObject;

import java.util.HashMap;

public class PersonSettingsActivity extends BaseActivity implements View.OnClickListener {
    protected TextView setting_member;//会员服务手册
    protected TextView setting_help;//帮助中心
    protected TextView setting_about;//关于我们
    protected TextView setting_version;//当前版本
    protected Button btn_logout;//退出

    protected TextView setting_recharge;//充值费率规则
    protected TextView setting_dark_cost;//违章服务费
    protected TextView setting_cost;//计费规则

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_settings);
        setNavBtn(R.mipmap.iv_back, "");
        setTitle(getString(R.string.person_setting));

        // Must run after setContentView, because findViewById can only find views once the layout
        // is inflated.
        initView();
    }


    @Override
    protected void HandleTitleBarEvent(TitleBar bar, View v) {
        // Only the left title bar button is handled; other title bar events do nothing here.
        if (bar.equals(TitleBar.LEFT)) {
            finish();
        }
    }

    /**
     * Only the about, member, cost and logout views get this activity as click listener, so only
     * they reach onClick.
     */
    private void initView() {
        btn_logout = findViewById(R.id.btn_logout);
        setting_member = findViewById(R.id.setting_member);
        setting_cost = findViewById(R.id.setting_cost);
        setting_recharge = findViewById(R.id.setting_recharge);
        setting_about = findViewById(R.id.setting_about);
        setting_version = findViewById(R.id.text_version);

        setting_about.setOnClickListener(this);
        setting_member.setOnClickListener(this);
        setting_cost.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The about case reuses this empty intent by setting its target class, while the web page
        // cases replace it with a new one.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.setting_about:
                //  关于我们
                intent.setClass(PersonSettingsActivity.this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_member:
                //  服务协议
                intent = new Intent(PersonSettingsActivity.this, CommonWebViewActivity.class);
                // CommonWebViewActivity reads the extras "msgTitle" and "url", so these key
                // strings must match what it expects.
                intent.putExtra("msgTitle", getResources().getString(R.string.setting_member));
                intent.putExtra("url", "http://203.0.113.80:8888/rest/api" + Urls.MEMBER_AGREEMENT);
                startActivity(intent);
                break;
            case R.id.setting_cost:
                //  计价规则
                intent = new Intent(PersonSettingsActivity.this, CommonWebViewActivity.class);
                intent.putExtra("msgTitle", getResources().getString(R.string.setting_cost));
                intent.putExtra("url", "http://203.0.113.80:8888/rest/api/share/geshangbillingRules");
                startActivity(intent);
                break;
            case R.id.btn_logout:
                //  退出登录
                logout();
                break;
        }

    }

    private void logout() {
        HashMap<String, String> map = new HashMap<>();
        // The map is empty, so the logout post sends no form parameters.
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/logout", "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // A nonzero errorCode leaves the session and screens as they are; only the
                    // server message is shown.
                    if (result.getInt("errorCode") == 0) {
                        LocationApplication.setUserInfo(null, null, null, null);
                        startActivity(new Intent(PersonSettingsActivity.this, LoginActivity.class));
                        // The login activity is started before all tracked activities are
                        // finished, so a screen remains open after the stack is cleared.
                        AppManager.getAppManager().finishAllActivity();
                        finish();
                    }
                    // Runs for every errorCode; if errorCode or message is missing, the exception
                    // is caught and no toast appears.
                    ShowToast(result.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored, so the user stays on this screen with no message.
            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }
}
