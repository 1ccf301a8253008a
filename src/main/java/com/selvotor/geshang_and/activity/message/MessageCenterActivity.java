/*
 * Shows the message-center menu of three rows, each of which opens FantasyActivity with an integer
 * "type" extra. initView looks up the rows after the layout is set, and the activity itself
 * handles all three clicks.
 */
package com.selvotor.geshang_and.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {
    protected LinearLayout ll_message_activity;
    protected LinearLayout ll_message_record;
    protected LinearLayout ll_message_system;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setNavBtn(R.mipmap.iv_back, "");
        setTitle(getResources().getString(R.string.title_message_center));
        // Must run after setContentView, because findViewById searches the inflated layout.
        initView();
    }



    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        // Only the left title button closes the screen; other buttons are ignored.
        switch (titleBar) {
            case LEFT:
                finish();
                break;
        }
    }
    private void initView(){
        ll_message_activity = (LinearLayout) findViewById(R.id.ll_message_activity);
        ll_message_record =(LinearLayout) findViewById(R.id.ll_message_record);
        ll_message_system =(LinearLayout) findViewById(R.id.ll_message_system);
        ll_message_activity.setOnClickListener(this);
        ll_message_record.setOnClickListener(this);
        ll_message_system.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity row sends type 1, the record row type 3 and the system row type 2. Each
        // case builds its Intent in its own block so the variable name can repeat.
        switch (v.getId()){
            case R.id.ll_message_activity:
            {
                Intent intent=new Intent(this,FantasyActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
            }
            break;
            case R.id.ll_message_record:
            {
                Intent intent=new Intent(this,FantasyActivity.class);
                intent.putExtra("type",3);
                startActivity(intent);
            }
            break;
            case R.id.ll_message_system:
            {
                Intent intent=new Intent(this,FantasyActivity.class);
                intent.putExtra("type",2);
                startActivity(intent);
            }
            break;
        }
    }
}
