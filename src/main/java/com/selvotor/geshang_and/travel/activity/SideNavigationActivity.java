/*
 * Side menu activity whose window stretches to the full display, anchored right, with the base
 * title bar hidden. It registers with AppManager so a logout can close every tracked activity. A
 * trip entry opens TravelListActivity and tapping the body view closes the menu. Logout posts to
 * the server and, on success, clears the stored user, opens LoginActivity and finishes all tracked
 * activities.
 */
package com.selvotor.geshang_and.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.login.LoginActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import java.util.HashMap;

import org.json.JSONObject;

/***
 *  侧滑菜单
 */
public class SideNavigationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onClick acts only on the travel, logout and body views; the other entries get this listener
     * but no action.
     */
    private LinearLayout llPerson, llTravel, llWallet, llAbout, llVersion, llService,
            btnLogout;
    private View body;
    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.travel_activity_side_navigation);

        hideTitleBar();
        // Registration lets finishAllActivity close this activity on logout.
        AppManager.getAppManager().addActivity(this);

        WindowManager m = this.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams attr = this.getWindow().getAttributes();
        // A factor of 1.0 gives the full display height and width, so with right gravity the
        // window fills the screen.
        attr.height = (int) (d.getHeight() * 1.0);
        attr.width = (int) (d.getWidth() * 1.0);
        this.getWindow().setAttributes(attr);
        this.getWindow().setGravity(Gravity.RIGHT);

        llPerson = (LinearLayout) findViewById(R.id.ll_personal);
        llTravel = (LinearLayout) findViewById(R.id.ll_travel);
        llWallet = (LinearLayout) findViewById(R.id.ll_wallet);
        llVersion = (LinearLayout) findViewById(R.id.ll_version);
        llAbout = (LinearLayout) findViewById(R.id.ll_about);
        llService = (LinearLayout) findViewById(R.id.ll_service);

        btnLogout = (LinearLayout) findViewById(R.id.llBtn_logout);
        body = (View) findViewById(R.id.body);

        llPerson.setOnClickListener(this);
        llTravel.setOnClickListener(this);
        llWallet.setOnClickListener(this);
        llVersion.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llService.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        body.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_travel) {
            Intent intent = new Intent(this, TravelListActivity.class);
            this.startActivity(intent);
        }

        if (v.getId() == R.id.llBtn_logout) {
            logout();
        }

        // Tapping the view with id body closes the menu.
        if (v.getId() == R.id.body) {
            finish();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Slide animations used when the menu closes.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void logout() {
        HashMap<String, String> map = new HashMap<>();
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api/travel/mobile/logout", "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int errorCode = result.getInt("errorCode");
                    if (errorCode == 0) {
                        // LoginActivity is opened before finishAllActivity runs, and this activity
                        // is among those finished because it registered in onCreate.
                        Intent intent = new Intent(SideNavigationActivity.this, LoginActivity.class);
                        LocationApplication.setUserInfo(null, null, null, null);
                        startActivity(intent);
                        AppManager.getAppManager().finishAllActivity();
                    }
                    // The server message is shown for any errorCode; a missing message throws and
                    // is only logged.
                    ShowToast(result.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }
}
