/*
 * Checks the help screen's two actions: the member agreement opens the shared web view screen with
 * its title and page, and the contact entry shows a toast without the call permission but starts a
 * dial intent for the service number once the permission is granted.
 */
package com.selvotor.geshang_and.activity.person;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void agreementOpensWebPageAndCallUsNeedsPhonePermission() {
        Activity main = AppHost.login("13800000111");
        AppHost.click(main, R.id.menu_help);
        HelpActivity help = AppHost.next(main);

        // 会员服务协议 → 通用网页
        AppHost.click(help, R.id.ll_agreement);
        CommonWebViewActivity web = AppHost.next(help);
        assertEquals("会员服务协议", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        assertEquals("http://203.0.113.10:8011/share/memberAgreement",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // 联系我们：没有电话权限 → 提示
        AppHost.click(help, R.id.ll_call_us);
        assertEquals("请开启电话权限", AppHost.lastToast());

        // 有权限 → 拨号界面，号码为客服电话
        shadowOf(help.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppHost.click(help, R.id.ll_call_us);
        Intent dial;
        // getNextStartedActivity pops intents started from the help screen in order, so the loop
        // skips any still queued ahead of the dial intent, such as the web page start. It fails if
        // the queue runs out.
        do {
            dial = shadowOf(help).getNextStartedActivity();
            assertNotNull("no dial intent", dial);
        } while (!Intent.ACTION_DIAL.equals(dial.getAction()));
        assertEquals("tel:000-00000000", dial.getDataString());
    }
}
