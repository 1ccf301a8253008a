/*
 * Sets up the drawer menu screen: inflates its layout, binds the avatar, nickname, version,
 * service and logout views to the fields SideBaseActivity works with, sends the service and logout
 * clicks to this activity's click handler, and only then calls initBase.
 */
package com.selvotor.geshang_and.travel.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotor.geshang_and.R;

/**
 * 叫车的抽屉菜单页（SideBaseActivity 的界面）：标题栏左键打开抽屉（未登录时弹出登录框），
 * 抽屉里有昵称头像、客服电话、退出登录
 */
public class SideMenuActivity extends SideBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findViewById calls below return null unless this layout is set first.
        setContentView(R.layout.travel_activity_side_menu);
        ivAvatar = (ImageView) findViewById(R.id.iv_side_avatar);
        tvNickname = (TextView) findViewById(R.id.tv_side_nickname);
        tvVersion = (TextView) findViewById(R.id.tv_side_version);
        llService = (LinearLayout) findViewById(R.id.ll_service);
        btnLogout = (LinearLayout) findViewById(R.id.llBtn_logout);
        llService.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        // Runs last, so every view field above is already bound when the base setup uses it.
        initBase(this);
    }
}
