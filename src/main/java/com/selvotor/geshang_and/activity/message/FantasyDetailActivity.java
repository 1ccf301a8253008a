/*
 * Shows one message-center entry passed in the intent, then sends that entry's id to the
 * message-detail endpoint. The title, time and content shown come from the passed entry, not from
 * the response. Leaving with the back key posts a FantasyEvent, so the list screen reloads from
 * its first page.
 */
package com.selvotor.geshang_and.activity.message;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.bean.MessageCenterBean;
import com.selvotor.geshang_and.eventbus.FantasyEvent;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FantasyDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_content)
    TextView tv_content;
    private MessageCenterBean messageCenterBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fantasy_detail);
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_fantasy_detail));
        setNavBtn(R.mipmap.iv_back, "");
        // The extra key matches the one FantasyActivity puts when an entry is tapped.
        messageCenterBean=(MessageCenterBean)getIntent().getSerializableExtra("messageCenterBeans");
        if(messageCenterBean !=null){
            tv_title.setText(messageCenterBean.getTitle());
            tv_time.setText(messageCenterBean.getReleaseTime());
            // Two full-width spaces are put in front to indent the first line of the content.
            tv_content.setText("　　"+messageCenterBean.getContent());
        }
        // The message id from the passed entry is the only request parameter.
        getMessageDetail(messageCenterBean.getMid());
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

    private void getMessageDetail(String mid){
        Map<String,String> map =new HashMap<>();
        map.put("mid",mid);
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api"+Urls.MESSAGE_DETAIL,"",map,new VolleyListenerInterface(this){
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // A non-zero errorCode, a missing data or result field, or a network error
                    // each shows the failure toast.
                    int resultCode=result.getInt("errorCode");
                    if (resultCode==0){
                        JSONObject data=result.getJSONObject("data");
                        String resultData=data.get("result").toString();
                        if("1".equals(resultData)){
                        }

                    }else{
                        ShowToast("获取消息详情失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ShowToast("获取消息详情失败");
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                ShowToast("获取消息详情失败");
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The event is posted as the activity finishes; FantasyActivity receives it, resets to
        // page 0 and reloads.
        super.onBackPressed();
        EventBus.getDefault().post(new FantasyEvent());
    }

}
