/*
 * Shows a car's billing rules in a WebView, loading an address the server returns for the car id
 * in the intent. onCreate sends the request, then initView configures the WebView. The page loads
 * through initWeb only when a response arrives with errorCode 0. The back key moves back through
 * the WebView's history before it closes the screen.
 */
package com.selvotor.geshang_and.activity.message;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.util.StatusBarUtil;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class RentCarPayRulesActivity extends BaseActivity{

    private String url;
    private WebView webview;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rent_rule_view);
        StatusBarUtil.StatusBarLightMode(this);
        setNavBtn(R.mipmap.icon_back_black, 0);
        setTitle("计费规则");
        setTitleBarBG(R.drawable.bg_white);
        setTitleColor(ContextCompat.getColor(this,R.color.black));
        // The request is asynchronous, so its response is handled after initView below has created
        // the WebView.
        getRuleUrl();
        initView();
    }

    private void initView(){
        webview = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);

        webview.getSettings().setAllowFileAccess(true);
    }

    private void initWeb(){


        // url was set from the response's restUrl just before this call.
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { //页面点击条件
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A page with a certificate error is not shown; its load is cancelled.
                handler.cancel();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first and closes the screen only when there is none
        // left, and the key is consumed either way; every other key returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webview.canGoBack()) {
                webview.goBack();
            }else{
                finish();
            }
            return true;
        }
        return false;
    }

    private void getRuleUrl() {
        HashMap<String,String> params = new HashMap<>();
        // carId comes from the "car_id" extra; if the extra is missing, null goes into the map.
        params.put("carId", getIntent().getStringExtra("car_id"));

        VolleyRequestUtil.AddRequestPost(this, "http://203.0.113.10:8888/rest/api/order/getTimeChargingRuleUrl", "rentRule",params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int code = result.getInt("errorCode");
                    // Only errorCode 0 loads a page; other codes, parse errors and request errors
                    // leave the WebView without one.
                    if (code == 0) {
                        JSONObject data = result.getJSONObject("data");
                        url=data.getString("restUrl");
                      initWeb();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {}
        });
    }
}
