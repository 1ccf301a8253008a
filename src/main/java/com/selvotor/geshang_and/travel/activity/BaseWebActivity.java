/*
 * Loads the url extra in a WebView and shows each finished page's title as the screen title. The
 * left title button steps back through the page history before it closes the screen.
 */
package com.selvotor.geshang_and.travel.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;

/**
 * 网页（首页轮播图的链接），extras: url 地址
 */
public class BaseWebActivity extends BaseActivity {

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_base_web);
        setNavBtn(R.mipmap.iv_back, "");
        webview = (WebView) findViewById(R.id.webview);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, so the title follows in-page navigation.
                setTitle(view.getTitle());
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar titleBar, View v) {
        if (titleBar == TitleBar.LEFT) {
            // Only when the WebView has no earlier page does the button close the screen.
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
        }
    }
}
