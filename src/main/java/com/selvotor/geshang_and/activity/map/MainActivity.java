package com.selvotor.geshang_and.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.message.MessageCenterActivity;
import com.selvotor.geshang_and.activity.person.HelpActivity;
import com.selvotor.geshang_and.activity.person.LanguageChangeActivity;
import com.selvotor.geshang_and.activity.person.PersonSettingsActivity;
import com.selvotor.geshang_and.travel.activity.InvitationCodeActivity;
import com.selvotor.geshang_and.travel.config.AppConstant;

/**
 * 首页：城市、各功能入口
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 当前城市，作为 region/city 参数发给服务器
     */
    public static String cityName = AppConstant.CURRENT_CITY;

    private TextView tv_city;
    private long lastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(getString(R.string.app_name));
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city.setText(cityName);
        tv_city.setOnClickListener(this);
        int[] menus = {R.id.menu_message, R.id.menu_help, R.id.menu_settings, R.id.menu_language, R.id.menu_invitation};
        for (int id : menus) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar component, View v) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                // 天津、杭州切换
                cityName = AppConstant.CURRENT_CITY.equals(cityName) ? "杭州" : AppConstant.CURRENT_CITY;
                tv_city.setText(cityName);
                break;
            case R.id.menu_message:
                startActivity(new Intent(this, MessageCenterActivity.class));
                break;
            case R.id.menu_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.menu_settings:
                startActivity(new Intent(this, PersonSettingsActivity.class));
                break;
            case R.id.menu_language:
                startActivity(new Intent(this, LanguageChangeActivity.class));
                break;
            case R.id.menu_invitation:
                startActivity(new Intent(this, InvitationCodeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastTime > 2000) {
                Toast.makeText(this, getString(R.string.toast_finish), Toast.LENGTH_SHORT).show();
                lastTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
