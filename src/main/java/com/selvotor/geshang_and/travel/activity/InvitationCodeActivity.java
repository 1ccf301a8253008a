/*
 * Shows the invite-friends screen. On creation it posts a request with an empty parameter map for
 * the invite code, and when the reply's errorCode is 0 it builds the web page object that both
 * share icons send. Tapping the WeChat or QQ icon starts a ShareAction with that page and one
 * shared listener, which shows a progress dialog while sharing and toasts the outcome.
 * onActivityResult hands results to the share API so platform callbacks can arrive, and onDestroy
 * releases it.
 */
package com.selvotor.geshang_and.travel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivWeixin;
    private ImageView ivQQ;
    private TextView tvAmount;
    /**
     * Platform constants set in initData and picked by onClick according to the tapped icon.
     */
    private SHARE_MEDIA share_media_weixin;
    private SHARE_MEDIA share_media_qq;
    /**
     * Page attached to every share; it stays null until setData has run after a successful reply.
     */
    private UMWeb web;
    /**
     * Created in initData; shareListener shows it on start and closes it on result, error or
     * cancel.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_invitation);
        AppManager.getAppManager().addActivity(this);
        setNavBtn(R.mipmap.returnjiantou, 0);
        setTitle(getString(R.string.invite_friends));

        // Volley delivers responses on the main thread, so the callback cannot run before the view
        // lookups below finish and tvAmount is assigned.
        initData();
        ivWeixin = (ImageView) findViewById(R.id.iv_weixin);
        ivQQ = (ImageView) findViewById(R.id.iv_qq);
        tvAmount = (TextView) findViewById(R.id.tv_discount_amount);
        ivWeixin.setOnClickListener(this);
        ivQQ.setOnClickListener(this);
    }

    private void initData() {
        dialog=new ProgressDialog(this);
        share_media_weixin = SHARE_MEDIA.WEIXIN;
        share_media_qq = SHARE_MEDIA.QQ;


        String url = "http://203.0.113.1:8888/rest/api/travel/mobile/getInviteCode";
        // A non-zero errorCode or any exception while reading the reply leaves the screen
        // unchanged, and network errors are ignored.
        VolleyRequestUtil.RequestPost(this, url, "", new HashMap<String, Object>(), new VolleyListenerInterface(InvitationCodeActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if(result.getInt("errorCode")==0) {
                        JSONObject data =result.getJSONObject("data");
                        setData(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * Fills the amount label and builds the shared page from fixed values; the title, thumbnail
     * and description set here are what the share dialog shows.
     */
    private void setData(JSONObject object) throws Exception{
        tvAmount.setText("￥10元");
        String url="http://www.baidu.com";
        web = new UMWeb(url);
        web.setTitle("This is web title");
        web.setThumb(new UMImage(InvitationCodeActivity.this, R.mipmap.ic_launcher));  //缩略图
        web.setDescription("my description");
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

    @Override
    public void onClick(View v) {
        // Two separate checks, but a view has one id, so at most one share starts per tap.
        if(v.getId()==R.id.iv_weixin){
            new ShareAction(this).withText("share")
                    .withMedia(web)
                    .setPlatform(share_media_weixin)
                    .setCallback(shareListener).share();
        }
        if(v.getId()==R.id.iv_qq){
            new ShareAction(this).withText("share")
                    .withMedia(web)
                    .setPlatform(share_media_qq)
                    .setCallback(shareListener).share();
        }
    }

    /**
     * One listener serves both platforms; each end state (result, error, cancel) closes the dialog
     * and shows its own toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            SocializeUtils.safeShowDialog(dialog);
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(InvitationCodeActivity.this, "成功了", Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(InvitationCodeActivity.this, "失败了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(InvitationCodeActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK completes platform logins and shares through activity results, so without
        // this forward its callbacks would not fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees what the share API holds for this activity; it runs after the base class teardown.
        UMShareAPI.get( this ).release();
    }
}
