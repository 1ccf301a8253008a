/*
 * Shows a web page inside the app. The caller passes the page address in the "url" extra and an
 * optional title in "msgTitle", and the left title-bar button closes the screen.
 */
package com.selvotor.geshang_and.activity.person;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;

/**
 * 通用网页（协议、计费规则等），extras: msgTitle 标题, url 地址
 */
public class CommonWebViewActivity extends BaseActivity {

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        setNavBtn(R.mipmap.iv_back, "");
        String title = getIntent().getStringExtra("msgTitle");
        if (title != null) {
            setTitle(title);
        }
        webview = (WebView) findViewById(R.id.webview);
        // Returning true after loading the link here keeps every clicked link inside this WebView
        // instead of handing it to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The client is set before the first load, so links followed from the first page also go
        // through it.
        webview.loadUrl(getIntent().getStringExtra("url"));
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
}
