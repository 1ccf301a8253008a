/*
 * Opens the invitation page from the home menu, waits for the amount that the server reply fills
 * in, then taps the WeChat share icon and checks that a failure toast appears and that the latest
 * dialog is no longer showing.
 */
package com.selvotor.geshang_and.travel.activity;

import android.app.Activity;
import android.widget.TextView;

import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class InvitationCodeActivityTest {

    /** 邀请好友：服务器答复后显示金额；点微信分享 → 本机没有微信，分享失败，应用提示“失败了”。 */
    @Test
    public void showsAmountAndWeixinShareReportsFailure() {
        Activity main = AppHost.login("13800000202");
        AppHost.click(main, R.id.menu_invitation);
        InvitationCodeActivity invitation = AppHost.next(main);
        assertEquals("邀请好友", ((TextView) invitation.findViewById(R.id.title_text)).getText().toString());

        final TextView amount = (TextView) invitation.findViewById(R.id.tv_discount_amount);
        // The amount field stays empty until the reply arrives, so the comparison waits for
        // non-empty text.
        AppHost.waitFor(() -> amount.getText().length() > 0);
        assertEquals("￥10元", amount.getText().toString());

        AppHost.click(invitation, R.id.iv_weixin);
        assertEquals("失败了", AppHost.lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
