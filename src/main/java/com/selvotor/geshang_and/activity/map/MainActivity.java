package com.selvotor.geshang_and.activity.map;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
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
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar component, View v) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city:
                // 天津、杭州切换
                cityName = getString(R.string.city_tianjin).equals(cityName) ? getString(R.string.city_hangzhou) : getString(R.string.city_tianjin);
                tv_city.setText(cityName);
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
