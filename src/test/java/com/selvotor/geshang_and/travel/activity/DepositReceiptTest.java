/*
 * Robolectric tests drive the home menu into the recharge and invoice screens against the backend
 * object from AppHost, checking both screen text and the records the backend keeps. A helper logs
 * in, puts a balance of 12.5 on the server-side user, opens the recharge page and waits for three
 * amount chips. The recharge tests then either pick an amount and a channel or skip the amount.
 * The invoice test builds the invoice form itself and counts finished requests, so it knows when
 * the form's own amount query has come back.
 */
package com.selvotor.geshang_and.travel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.pingplusplus.android.Pingpp;
import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.fragment.RentalCarFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import backend.PersonApi;
import backend.RideApi;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 旧版充值（Ping++）与旧版开票：首页菜单 → 充值 / 开发票
 */
@RunWith(RobolectricTestRunner.class)
public class DepositReceiptTest {

    /**
     * Every main activity a test logs into, kept so the cleanup can reach each one.
     */
    private final List<Activity> mains = new ArrayList<>();

    @After
    public void leave() {
        // After each test, detach the rental fragment from every collected main activity if it is
        // still attached; commitNowAllowingStateLoss applies the removal at once, even after the
        // activity's state was saved.
        for (Activity main : mains) {
            RentalCarFragment fragment = (RentalCarFragment) main.getFragmentManager().findFragmentById(R.id.fl_rental);
            if (fragment != null && fragment.isAdded()) {
                main.getFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }
    }

    /**
     * The cast fails if the id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Wraps the current backend so a test can read the charges and invoice applications it
     * recorded.
     */
    private static RideApi ride() {
        return RideApi.of(AppHost.backend());
    }

    /** 充值页：带着服务器上的余额打开，等套餐出现 */
    private DepositActivity deposit(String phone) {
        Activity main = AppHost.login(phone);
        mains.add(main);
        // The balance is set on the server after login, so the page must fetch it; 12.5 has to
        // show as "12.50元", with two decimals.
        AppHost.backend().store.userByPhone(phone).balance = 12.5;
        AppHost.click(main, R.id.menu_deposit);
        DepositActivity deposit = AppHost.open(main, DepositActivity.class);
        assertEquals("12.50元", text(deposit, R.id.tv_curr_remaining));
        ViewGroup chips = deposit.findViewById(R.id.flowlayout);
        // The amount chips arrive asynchronously, so the helper returns only once all three are
        // present.
        AppHost.waitFor(() -> chips.getChildCount() == 3);
        return deposit;
    }

    @Test
    public void rechargeThroughPingppIsNotPaid() {
        DepositActivity deposit = deposit("13900001011");
        ViewGroup chips = deposit.findViewById(R.id.flowlayout);
        // The first chip reads 110.0 and shows 10.0元 in the return field; the charge checked below
        // pays 100.0, so 100.0 paid plus 10.0 returned gives 110.0.
        assertEquals("110.0", ((TextView) chips.getChildAt(0)).getText().toString());
        chips.getChildAt(0).performClick();
        assertEquals("10.0元", text(deposit, R.id.tv_return));
        AppHost.click(deposit, R.id.cb_weixin);
        AppHost.click(deposit, R.id.btn_charge);
        // Waits for both the Pingpp charge JSON, whose channel must be wx to match the WeChat box,
        // and a backend charge for this uid; either can appear before the other.
        AppHost.waitFor(() -> Pingpp.lastCharge != null && Pingpp.lastCharge.contains("\"channel\":\"wx\"")
                && ride().charges.values().stream().anyMatch(c -> c.uid.equals(LocationApplication.uid)));
        // A null payment answer makes the page show the cancel message checked next.
        AppHost.answer(deposit, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("充值失败：操作已取消", shadowOf(dialog).getMessage().toString());
        RideApi.Charge charge = ride().charges.values().stream().filter(c -> c.uid.equals(LocationApplication.uid))
                .findFirst().get();
        assertEquals(100.0, charge.payMoney, 0);
        // The backend keeps the 100.0 charge, but it is not marked paid.
        assertFalse(charge.paid);
    }

    /** 规则：没选充值金额不去充值 */
    @Test
    public void rechargeNeedsAnAmount() {
        DepositActivity deposit = deposit("13900001012");
        AppHost.click(deposit, R.id.cb_alipay);
        AppHost.click(deposit, R.id.btn_charge);
        // With a channel but no amount, only a toast appears, and no charge reaches the backend
        // for this user.
        assertEquals("请选择充值金额", AppHost.lastToast());
        assertTrue(ride().charges.values().stream().noneMatch(c -> c.uid.equals(LocationApplication.uid)));
    }

    @Test
    public void invoiceForPaidRides() {
        Activity main = AppHost.login("13900001013");
        mains.add(main);
        // One paid order of 35.5 makes the invoiceable amount nonzero; its invoiced flag is
        // watched at the end.
        Store.Order paid = PersonApi.addPaidOrder(AppHost.backend(), LocationApplication.uid, "网约", 35.5);
        AppHost.click(main, R.id.menu_receipt);
        ReceiptActivity receipt = AppHost.next(main);
        AppHost.waitFor(() -> text(receipt, R.id.tv_receipt_val).equals("35.5"));
        // 有可开票金额：开票按钮可点；照它的点击做法打开开票页
        assertTrue(receipt.findViewById(R.id.btn_get_receipt).isClickable());
        Intent intent = new Intent(receipt, SetReceiptActivity.class).putExtra("amount", text(receipt, R.id.tv_receipt_val));
        // 开票页自己再查一次可开票金额：等这次查询答复了再提交
        int[] answered = new int[1];
        // Counts finished requests whose URL ends in /getInvoiceAmount; it is registered before
        // the form is built, so the form's query cannot finish unseen.
        RequestQueue.RequestFinishedListener<Object> listener = request -> {
            if (request.getUrl().endsWith("/getInvoiceAmount")) {
                answered[0]++;
            }
        };
        LocationApplication.getRequestQueue().addRequestFinishedListener(listener);
        SetReceiptActivity form = Robolectric.buildActivity(SetReceiptActivity.class, intent).setup().get();
        AppHost.waitFor(() -> answered[0] == 1);
        // The request queue is a shared static, so the listener is removed once the single
        // expected answer has come in.
        LocationApplication.getRequestQueue().removeRequestFinishedListener(listener);
        assertEquals("35.5", text(form, R.id.tv_receipt_val));
        ((EditText) form.findViewById(R.id.et_receipt_head)).setText("天津格上科技有限公司");
        AppHost.click(form, R.id.btn_commit);   // 电子发票没填邮箱：服务器不开，说明原因
        // The toast comes from the server's reply, so the test waits for it instead of asserting
        // at once.
        AppHost.waitFor(() -> "请填写电子邮箱".equals(AppHost.lastToast()));
        ((EditText) form.findViewById(R.id.et_receipt_email)).setText("fapiao@example.com");
        ((EditText) form.findViewById(R.id.et_receipt_tel)).setText("13900001013");
        AppHost.click(form, R.id.btn_commit);
        // The order's invoiced flag flips only after the backend accepts the second submission.
        AppHost.waitFor(() -> paid.invoiced);
        // The newest application is the one this test just submitted.
        RideApi.InvoiceApply apply = ride().invoiceApplies.get(ride().invoiceApplies.size() - 1);
        assertEquals("天津格上科技有限公司", apply.title);
        assertEquals(0, apply.typeFlg);
        assertEquals(35.5, apply.amount, 0);
        assertEquals("13900001013", apply.phone);
    }
}
