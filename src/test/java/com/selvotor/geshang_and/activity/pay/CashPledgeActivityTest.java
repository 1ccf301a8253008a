/*
 * Tests the deposit flow reached from the qualification hub. The hub is built from the intent the
 * main screen started, through a Robolectric controller, so a test can pause and resume it to make
 * it show fresh status. Paying with Alipay finishes the deposit page, but the deposit counts only
 * after the wallet's payNotify confirms the trade. Then the hub shows paid and the user's
 * myDeposit becomes 1500. The second test checks three local refusals: agreement unchecked, no pay
 * way, and nothing left to pay.
 */
package com.selvotor.geshang_and.activity.pay;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.person.QualificationCertificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import backend.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 押金：主页 → 资格认证 → 押金 */
@RunWith(RobolectricTestRunner.class)
public class CashPledgeActivityTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 主页 → 资格认证，等押金状态显示出来 */
    private static ActivityController<QualificationCertificationActivity> openHub(Activity main) {
        AppHost.click(main, R.id.menu_qualify);
        // The hub is built through a controller instead of AppHost.next so the test can keep it
        // and later call pause().resume() to refresh it.
        ActivityController<QualificationCertificationActivity> hub =
                Robolectric.buildActivity(QualificationCertificationActivity.class, AppHost.started(main)).setup();
        // The status text stays empty until the backend answers, so a non-empty value means the
        // hub has loaded.
        AppHost.waitFor(() -> text(hub.get(), R.id.tv_pay_status).length() > 0);
        return hub;
    }

    /** 资格认证 → 押金行，等应交金额显示出来 */
    private static CashPledgeActivity openDeposit(QualificationCertificationActivity hub, String due) {
        AppHost.click(hub, R.id.ll_pay);
        CashPledgeActivity cash = AppHost.next(hub);
        // The amount due fills in asynchronously. The test waits for the exact string: "1500.00"
        // for a new user, "0.00" once the deposit is fully paid.
        AppHost.waitFor(() -> due.equals(text(cash, R.id.tv_chargeValue)));
        return cash;
    }

    @Test
    public void payDepositShowsPaidOnQualification() {
        Activity main = AppHost.login("13900000201");
        ActivityController<QualificationCertificationActivity> hub = openHub(main);
        assertEquals("未缴纳", text(hub.get(), R.id.tv_pay_status));

        CashPledgeActivity cash = openDeposit(hub.get(), "1500.00");
        // Choosing Alipay leaves the WeChat box unchecked, and the agreement box starts checked,
        // so the submit below passes the local checks.
        AppHost.click(cash, R.id.cb_alipay_pay);
        assertFalse(((CheckBox) cash.findViewById(R.id.cb_wx_pay)).isChecked());
        assertTrue(((CheckBox) cash.findViewById(R.id.cb_read)).isChecked());
        AppHost.click(cash, R.id.btn_submit_auth);
        AppHost.waitFor(cash::isFinishing);

        // 回到资格认证页：支付方没通知，押金未到账
        hub.pause().resume();
        AppHost.waitFor(() -> "未缴纳".equals(text(hub.get(), R.id.tv_pay_status)));
        Store.User user = AppHost.backend().store.userByPhone("13900000201");
        assertEquals(0, user.myDeposit, 0);

        // 支付宝通知这笔押金已付：到账
        WalletApi wallet = WalletApi.of(AppHost.backend());
        // The submit created exactly one trade for this user. findFirst().get() throws if no trade
        // was recorded.
        WalletApi.Trade trade = wallet.trades.values().stream().filter(t -> t.uid.equals(user.uid)).findFirst().get();
        // payNotify returns true when it accepts the trade. After that the store credits the
        // deposit and the refreshed hub shows it as paid.
        assertTrue(wallet.payNotify(trade.tradeNo));
        hub.pause().resume();
        AppHost.waitFor(() -> "已缴纳".equals(text(hub.get(), R.id.tv_pay_status)));
        assertEquals(1500, user.myDeposit, 0);
    }

    /** 不同意《租车规范》、没选支付方式、已交清：各自提示，不提交 */
    @Test
    public void submitNeedsAgreementPayWayAndSomethingDue() {
        Activity main = AppHost.login("13900000202");
        Store.User user = AppHost.backend().store.userByPhone("13900000202");
        ActivityController<QualificationCertificationActivity> hub = openHub(main);
        CashPledgeActivity cash = openDeposit(hub.get(), "1500.00");

        // The agreement box starts checked, so this first click unchecks it and the submit gets
        // the agreement toast.
        AppHost.click(cash, R.id.cb_read);
        AppHost.click(cash, R.id.btn_submit_auth);
        assertEquals("同意《租车规范》才可缴纳押金哦", AppHost.lastToast());

        // Agreement is checked again. With only the WeChat box clicked, the page still asks for a
        // pay way.
        AppHost.click(cash, R.id.cb_read);
        AppHost.click(cash, R.id.cb_wx_pay);
        AppHost.click(cash, R.id.btn_submit_auth);
        assertEquals("请选择支付方式", AppHost.lastToast());
        // Neither refusal posted anything: the page is still open and the stored deposit is 0.
        assertFalse(cash.isFinishing());
        assertEquals(0, user.myDeposit, 0);

        // 交清后再进押金页：应交 0，不能再交
        user.myDeposit = user.depositLimit;
        // The same hub opens the page again. The deposit page loads its own amount, so the hub
        // needs no refresh first.
        CashPledgeActivity again = openDeposit(hub.get(), "0.00");
        AppHost.click(again, R.id.btn_submit_auth);
        assertEquals("无需重复交纳押金", AppHost.lastToast());
    }
}
