/*
 * Drives the wallet screens end to end under Robolectric, against an in-process backend reached
 * through AppHost. The tests cover topping up with a package, the deposit and its refund, paying a
 * finished rental with a coupon, and the rules for pay methods, WeChat and Alipay replies, the pay
 * password and the minimum payable. Each test logs in with its own phone number and seeds state
 * directly on the backend's user or orders before opening screens, so the app reads that state
 * back from the server. Helpers chain the navigation: openWallet, then choosePackage or
 * openDeposit, each waiting for server data to render before it returns. back() and
 * nextAfterReply() pass results and launches between activities the way the framework would.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.message.RentCarPayRulesActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.view.PayPasswordDialog;
import com.selvotor.geshang_and.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Store;
import backend.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Reads a TextView under any root view, so it works for RecyclerView rows and dialog layouts
     * as well as activities.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static CheckBox box(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Returns the backend record of the logged-in user. Tests write its fields to set up state
     * that the app then fetches, and read them afterwards to check effects.
     */
    private static Store.User user() {
        return AppHost.backend().store.users.get(LocationApplication.uid);
    }

    private static WalletApi wallet() {
        return WalletApi.of(AppHost.backend());
    }

    /** 主页 → 我的钱包，等余额到达 */
    private static MyMoneyActivity openWallet(Activity main) {
        AppHost.click(main, R.id.menu_my_money);
        MyMoneyActivity wallet = AppHost.next(main);
        // The balance label stays empty until the server's reply has been rendered, so any text in
        // it marks the load as done.
        AppHost.waitFor(() -> text(wallet, R.id.tv_money_number).length() > 0);
        return wallet;
    }

    /** 钱包 → 购买套餐 → 选第 index 个套餐 → 支付方式页 */
    private static SelectPayWayActivity choosePackage(MyMoneyActivity wallet, int index) {
        AppHost.click(wallet, R.id.tv_buy_group);
        MoneyBuyGroupActivity buy = AppHost.next(wallet);
        RecyclerView rv = buy.findViewById(R.id.rv_group_money);
        // Waits for all three package rows to be bound, which keeps index within range for
        // getChildAt.
        AppHost.waitFor(() -> rv.getChildCount() == 3);
        // index picks a package by its position in the list; rows 0 and 2 are the 100 and 500 yuan
        // packages checked in the first test.
        rv.getChildAt(index).performClick();
        AppHost.click(buy, R.id.btn_money_recharge);
        return AppHost.next(buy);
    }

    /** 钱包 → 押金，等押金信息到达 */
    private static MoneyServiceActivity openDeposit(MyMoneyActivity wallet) {
        AppHost.click(wallet, R.id.cv_cash_pledge);
        MoneyServiceActivity deposit = AppHost.next(wallet);
        AppHost.waitFor(() -> text(deposit, R.id.tv_price_now).length() > 0);
        return deposit;
    }

    /** 扮演微信：支付完成后微信回到 App 的 WXPayEntryActivity，带着 PayResp（SDK 的 MMessageActV2 这样发） */
    private static WXPayEntryActivity weChatReplies(int errCode, String prepayId) {
        // The response is serialized into a Bundle the same way the SDK delivers it, so the entry
        // activity can parse it back. prepayId ties the reply to the trade the backend recorded.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + WalletApi.WX_APP_ID;
        int sdkVersion = 638058496;
        // The explicit component lets Robolectric build WXPayEntryActivity directly with this
        // intent. setup() runs onCreate, which is where the test expects the reply to be handled,
        // since the toast is checked right after.
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.selvotor.geshang_and", WXPayEntryActivity.class.getName());
        intent.putExtras(bundle);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    /** 用户向微信 / 支付宝下的那笔套餐订单，没有为 null */
    private static WalletApi.Trade trade(String type) {
        // Holds the backend's monitor while iterating the trade map, so the map is not read
        // halfway through an update by code that locks the same object.
        synchronized (AppHost.backend()) {
            // Returns the first trade that matches both this user and the given type. Trades
            // belonging to other tests' users on the shared backend are skipped by uid.
            for (WalletApi.Trade t : wallet().trades.values()) {
                if (t.uid.equals(LocationApplication.uid) && t.type.equals(type)) {
                    return t;
                }
            }
        }
        return null;
    }

    /** 子页面结束：把它的结果交回启动它的页面 */
    private static void back(Activity parent, Activity child) {
        // Waits for the child to finish, then hands its result code and intent to the parent.
        // receiveResult matches the child's launch intent against the parent's
        // startActivityForResult calls to recover the request code.
        AppHost.waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** 等 from 在服务器答复后打开下一屏（系统界面等无组件的启动略过），像 Android 那样建出来 */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T nextAfterReply(Activity from) {
        // A one-element array lets the lambda record the intent it found across polls.
        Intent[] started = new Intent[1];
        AppHost.waitFor(() -> {
            // Each poll pops one started intent. Intents with no component, such as system UI
            // launches, are dropped, and the first explicit one is kept.
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null) {
                started[0] = i;
            }
            return started[0] != null;
        });
        try {
            // The class is resolved from the intent's component, so callers name the type only
            // through the assignment. The unchecked cast holds only if the caller names the class
            // that was actually launched.
            Class<T> cls = (Class<T>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(cls, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** 租车页对待支付的订单这样打开费用明细（status 1），等费用到达 */
    private static PayFeesDetailActivity openFees(Activity from, Store.Order order) {
        Intent intent = new Intent(from, PayFeesDetailActivity.class).putExtra("orderId", order.orderid).putExtra("status", 1);
        PayFeesDetailActivity fees = Robolectric.buildActivity(PayFeesDetailActivity.class, intent).setup().get();
        // The sum label stays empty until the fee reply for orderId has arrived.
        AppHost.waitFor(() -> text(fees, R.id.tv_sum_price).length() > 0);
        return fees;
    }

    /** 费用明细 → 选优惠券（选择模式，第一张已选中）→ 交回 */
    private static void chooseFirstCoupon(PayFeesDetailActivity fees) {
        AppHost.click(fees, R.id.tv_subtract_price);
        CouponListActivity coupons = AppHost.next(fees);
        RecyclerView rv = coupons.findViewById(R.id.rv_coupon_list);
        // Waits for coupon rows, so submit returns the first coupon, which starts selected.
        AppHost.waitFor(() -> rv.getChildCount() > 0);
        AppHost.click(coupons, R.id.tv_submit);
        // Hands the chosen coupon back to the fee page, which recomputes the amount payable.
        back(fees, coupons);
    }

    // ---- 钱包充值 ----

    @Test
    public void buyPackageWithEnterpriseAccountCreditsAtOnceAndBillsListIt() {
        Activity main = AppHost.login("13900000401");
        user().enterprise = true;   // 后台已通过其企业认证
        MyMoneyActivity wallet = openWallet(main);
        // A fresh user starts at 0.00.
        assertEquals("0.00", text(wallet, R.id.tv_money_number));

        AppHost.click(wallet, R.id.tv_buy_group);
        MoneyBuyGroupActivity buy = AppHost.next(wallet);
        RecyclerView rv = buy.findViewById(R.id.rv_group_money);
        AppHost.waitFor(() -> rv.getChildCount() == 3);
        assertEquals("100元", text(rv.getChildAt(0), R.id.tv_price));
        assertEquals("赠额 10元", text(rv.getChildAt(0), R.id.tv_give_price));
        assertEquals("500元", text(rv.getChildAt(2), R.id.tv_price));
        // Row 1 is the 200 yuan package; its 30 yuan gift appears on the pay page.
        rv.getChildAt(1).performClick();
        AppHost.click(buy, R.id.btn_money_recharge);
        SelectPayWayActivity pay = AppHost.next(buy);
        assertEquals("¥200.00", text(pay, R.id.tv_price));
        assertEquals("¥30.00", text(pay, R.id.tv_give_price));
        // Because the user is an enterprise user, the enterprise account is pre-checked as the pay
        // method.
        assertTrue(box(pay, R.id.cb_authentication_pay).isChecked());

        // Enterprise payment needs no outside app, so the credit is immediate. 200 paid plus the
        // 30 gift gives 230.00, and both the wallet screen and the purchase screen refresh to show
        // it.
        AppHost.click(pay, R.id.btn_pay);
        AppHost.waitFor(pay::isFinishing);
        AppHost.waitFor(() -> "230.00".equals(text(wallet, R.id.tv_money_number)));
        AppHost.waitFor(() -> "230.00".equals(text(buy, R.id.tv_money_number)));

        AppHost.click(wallet, R.id.cv_bill_detail);
        PayDetailActivity bills = AppHost.next(wallet);
        RecyclerView list = bills.findViewById(R.id.rv_detail_list);
        AppHost.waitFor(() -> list.getChildCount() == 3);   // 两笔收入 + 加载更多行
        // The gift entry is listed above the purchase entry.
        View gift = list.getChildAt(0);
        assertEquals("套餐赠额", text(gift, R.id.tv_detail_type));
        assertEquals("+", text(gift, R.id.tv_in_out));
        assertEquals("30.00", text(gift, R.id.tv_detail_price));
        View bought = list.getChildAt(1);
        assertEquals("购买套餐200.00元", text(bought, R.id.tv_detail_type));
        assertEquals("200.00", text(bought, R.id.tv_detail_price));
        assertEquals("企业账户支付", text(bought, R.id.tv_pay_way));
    }

    // ---- 退押金 ----

    @Test
    public void refundPaidDepositShowsSuccessAndReview() {
        Activity main = AppHost.login("13900000402");
        user().myDeposit = 1500;   // 资格认证时已交押金
        MoneyServiceActivity deposit = openDeposit(openWallet(main));
        assertEquals("1500.00", text(deposit, R.id.tv_price_now));
        assertEquals("1500.00", text(deposit, R.id.tv_price_already));
        // With the deposit fully paid, the amount-due section is hidden and topping up is
        // disabled.
        assertEquals(View.GONE, deposit.findViewById(R.id.lay_pay_needed).getVisibility());
        assertFalse(deposit.findViewById(R.id.btn_continue_pay).isEnabled());

        // A refund first asks for confirmation in an AlertDialog; the positive button sends the
        // request.
        AppHost.click(deposit, R.id.btn_refund);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退押金？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Once the server accepts, the button shows the under-review label and is disabled, so a
        // refund cannot be requested twice.
        AppHost.waitFor(() -> "退款审核中...".equals(text(deposit, R.id.btn_refund)));
        assertFalse(deposit.findViewById(R.id.btn_refund).isEnabled());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        // The success message has no id here, so it is read as the first child of the close
        // button's parent layout.
        View close = done.findViewById(R.id.tv_close);
        assertEquals("退押金申请已提交，请等待审核", ((TextView) ((ViewGroup) close.getParent()).getChildAt(0)).getText().toString());
        close.performClick();
        AppHost.waitFor(() -> !done.isShowing());
    }

    // ---- 支付租车订单时用优惠券 ----

    @Test
    public void payFinishedRentalWithCouponFromWallet() {
        Activity main = AppHost.login("13900000407");
        // A balance of 50 is enough to cover the 22.00 payable from the wallet.
        user().balance = 50;
        // 用 C1001（1.00元/公里、0.20元/分钟）开了 20 公里、60 分钟
        Store.Order order = wallet().finishedRental(LocationApplication.uid, 20, 60);
        PayFeesDetailActivity fees = openFees(main, order);
        assertEquals(order.carPlateNumber, text(fees, R.id.tv_car_number));
        assertEquals("(20公里)", text(fees, R.id.tv_distance_num));
        assertEquals("20.00元", text(fees, R.id.tv_distance_price));
        assertEquals("(60分钟)", text(fees, R.id.tv_time_num));
        assertEquals("12.00元", text(fees, R.id.tv_time_price));
        // 20 × 1.00 + 60 × 0.20 = 20.00 + 12.00 = 32.00.
        assertEquals("32.00元", text(fees, R.id.tv_sum_price));
        assertEquals("请选择优惠券", text(fees, R.id.tv_subtract_price));

        chooseFirstCoupon(fees);   // 新人租车券：无门槛减 10 元
        // 32.00 − 10 = 22.00, shown as both the real price and the total.
        assertEquals("22.00", text(fees, R.id.tv_real_price));
        assertEquals("22.00", text(fees, R.id.tv_total_fee));

        AppHost.click(fees, R.id.tv_pay);
        // Pay first asks the server, so the pay-way page opens only after its reply.
        SelectPayWayActivity pay = nextAfterReply(fees);
        assertEquals("￥22.00", text(pay, R.id.tv_total_price));
        assertTrue(box(pay, R.id.cb_wallet_pay).isChecked());
        AppHost.click(pay, R.id.btn_pay);
        AppHost.waitFor(pay::isFinishing);
        assertEquals("支付成功", AppHost.lastToast());
        assertTrue(fees.isFinishing());
        // 50 − 22 = 28 is left in the wallet.
        assertEquals(28, user().balance, 0);
        // A paid order moves to state 4; payableRules shows it staying at 3 when payment is
        // refused.
        assertEquals("4", order.state);

        // 用过的券不再可选：下一单的选券页没有券
        PayFeesDetailActivity next = openFees(main, wallet().finishedRental(LocationApplication.uid, 20, 60));
        AppHost.click(next, R.id.tv_subtract_price);
        CouponListActivity coupons = AppHost.next(next);
        // The coupon page shows its empty-state view because the only coupon has been used.
        AppHost.waitFor(() -> coupons.findViewById(R.id.ll_no_illegal).getVisibility() == View.VISIBLE);
    }

    // ---- 规则：支付方式、微信 / 支付宝、押金、支付密码、应付金额 ----

    @Test
    public void payWayChecksAndWeChatPaymentCompletesOnWeChatsReply() {
        Activity main = AppHost.login("13900000403");
        MyMoneyActivity wallet = openWallet(main);
        // Index 0 is the 100 yuan package, which carries a 10 yuan gift.
        SelectPayWayActivity pay = choosePackage(wallet, 0);
        // 非企业用户：钱包、企业账户都不显示，默认微信
        assertEquals(View.GONE, pay.findViewById(R.id.ll_yue).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.ll_authentication_pay).getVisibility());
        assertTrue(box(pay, R.id.cb_wx_pay).isChecked());
        // 单选：勾支付宝取消微信；全不勾 → 请选择支付方式
        box(pay, R.id.cb_alipay_pay).performClick();
        assertFalse(box(pay, R.id.cb_wx_pay).isChecked());
        box(pay, R.id.cb_alipay_pay).performClick();
        AppHost.click(pay, R.id.btn_pay);
        assertEquals("请选择支付方式", AppHost.lastToast());

        box(pay, R.id.cb_wx_pay).performClick();
        AppHost.click(pay, R.id.btn_pay);
        // 无微信可拉起：App 已向服务器下单并发出 PayReq，微信付完后回到 App，微信的服务器通知后台到账
        AppHost.waitFor(() -> trade(WalletApi.WX) != null);
        WalletApi.Trade t = trade(WalletApi.WX);
        // The app's own order and the client-side reply credit nothing; the balance stays 0 until
        // the server is notified.
        assertEquals(0, user().balance, 0);
        // WeChat returns errCode 0 for the recorded trade; the entry activity shows the code in a
        // toast and finishes.
        WXPayEntryActivity back = weChatReplies(0, t.tradeNo);
        assertEquals("微信支付结果：0", AppHost.lastToast());
        assertTrue(back.isFinishing());
        // The backend's pay notification credits the wallet and must report success. Reopening the
        // wallet then shows 100 plus the 10 gift, 110.00.
        assertTrue(wallet().payNotify(t.tradeNo));
        assertEquals("110.00", text(openWallet(main), R.id.tv_money_number));
    }

    @Test
    public void alipayAnswersUnpaidAndBalanceStays() {
        Activity main = AppHost.login("13900000404");
        // A static switch on PayTask makes it answer unpaid. It stays set for the rest of the JVM
        // unless something resets it.
        PayTask.answerPaid = false;
        // Clears the captured logs so only this payment's status line can match.
        ShadowLog.reset();
        SelectPayWayActivity pay = choosePackage(openWallet(main), 2);
        box(pay, R.id.cb_alipay_pay).performClick();
        AppHost.click(pay, R.id.btn_pay);
        // The activity logs the Alipay result status under this tag; the wait ends on a line
        // carrying 6001.
        AppHost.waitFor(() -> ShadowLog.getLogsForTag("PayResult 支付Status：").stream().anyMatch(l -> "6001".equals(l.msg)));
        // The pay page stays open on an unpaid result.
        assertFalse(pay.isFinishing());
        // The order string handed to PayTask carries the backend's trade number, which links the
        // SDK call to that trade.
        assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=" + trade(WalletApi.ALIPAY).tradeNo));
        assertFalse(trade(WalletApi.ALIPAY).paid);
        assertEquals(0, user().balance, 0);
    }

    @Test
    public void depositRules() {
        Activity main = AppHost.login("13900000405");
        MyMoneyActivity wallet = openWallet(main);
        MoneyServiceActivity deposit = openDeposit(wallet);
        // 未交押金：退押金 → 您未交押金；续交可用 → 协议未勾、未选支付方式都不交
        assertEquals("1500.00", text(deposit, R.id.tv_price_needed));
        AppHost.click(deposit, R.id.btn_refund);
        assertEquals("您未交押金", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        AppHost.click(deposit, R.id.btn_continue_pay);
        MoneyContinuePayActivity cont = AppHost.next(deposit);
        // The continue-pay page prints the amount as a plain double, 1500.0, not in the
        // two-decimal format.
        assertEquals("1500.0", text(cont, R.id.tv_price_needed));
        // The agreement box starts checked, so this click unchecks it and paying is refused.
        box(cont, R.id.cb_read).performClick();
        AppHost.click(cont, R.id.tv_pay);
        assertEquals("请先阅读《租车规范》才能交纳押金", AppHost.lastToast());
        box(cont, R.id.cb_read).performClick();
        // WeChat starts checked on this page, so this click leaves no pay method selected.
        box(cont, R.id.cb_wx_pay).performClick();
        AppHost.click(cont, R.id.tv_pay);
        assertEquals("请选择支付方式", AppHost.lastToast());

        // 已交押金、今天刚还车：7 天内不能退，提示可退日期
        user().myDeposit = 1500;
        // A finished rental records a return today, which starts the 7-day wait before a refund.
        wallet().finishedRental(LocationApplication.uid, 10, 30);
        deposit = openDeposit(wallet);
        AppHost.click(deposit, R.id.btn_refund);
        Dialog refused = ShadowDialog.getLatestDialog();
        // The expected date is now plus 7 × 24 × 3600 × 1000 ms, formatted as the dialog shows it.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 7 * 24 * 3600 * 1000L));
        assertEquals(day, ((TextView) refused.findViewById(R.id.tv_day)).getText().toString());

        // 押金信息取不到（连不上服务器）：续交不可用
        String server = System.getProperty("geshang.server");
        // Points the app at a closed local port so the deposit request fails. The old value is
        // restored in finally so later tests still reach the server.
        System.setProperty("geshang.server", "http://127.0.0.1:1");
        try {
            AppHost.click(wallet, R.id.cv_cash_pledge);
            // Without deposit data, continue-pay stays disabled.
            assertFalse(AppHost.next(wallet).findViewById(R.id.btn_continue_pay).isEnabled());
        } finally {
            System.setProperty("geshang.server", server);
        }
    }

    @Test
    public void payPasswordIsHandedOverOnceSixDigitsAreTyped() {
        MyMoneyActivity wallet = openWallet(AppHost.login("13900000406"));
        AppHost.click(wallet, R.id.cv_pay_password);
        PayPasswordDialog dialog = (PayPasswordDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_pay_password);
        // Five digits keep the dialog open.
        input.setText("12345");
        assertTrue(dialog.isShowing());
        // The sixth digit hands the password over and closes the dialog.
        input.setText("123456");
        assertFalse(dialog.isShowing());
        // The typed password must not be echoed back in a toast.
        assertNotEquals("123456", AppHost.lastToast());
    }

    /** 规则：订单明细没取到（单号不存在）时点优惠券、促销，不打开选券页 */
    @Test
    public void couponsNeedTheOrder() {
        Activity main = AppHost.login("13900000409");
        // No order has the id "none", so the fee detail load returns nothing.
        Intent intent = new Intent(main, PayFeesDetailActivity.class).putExtra("orderId", "none").putExtra("status", 1);
        PayFeesDetailActivity fees = Robolectric.buildActivity(PayFeesDetailActivity.class, intent).setup().get();
        // Drains launches made during setup, so the final check sees only what the two clicks
        // start.
        while (shadowOf(fees).getNextStartedActivity() != null) {   // 权限请求
        }
        AppHost.click(fees, R.id.tv_subtract_price);
        AppHost.click(fees, R.id.tv_subtract_promotion);
        assertNull(shadowOf(fees).getNextStartedActivity());
    }

    @Test
    public void payableRules() {
        Activity main = AppHost.login("13900000408");
        // 2 公里、10 分钟 = 4.00 元；10 元的券减到 0 → 至少付 0.01
        Store.Order order = wallet().finishedRental(LocationApplication.uid, 2, 10);
        PayFeesDetailActivity fees = openFees(main, order);
        assertEquals("4.00元", text(fees, R.id.tv_sum_price));
        // 费用按这辆车的计费规则：标题栏右侧 → 计费规则页
        AppHost.click(fees, R.id.title_right);
        RentCarPayRulesActivity rules = AppHost.next(fees);
        WebView web = rules.findViewById(R.id.webview);
        AppHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The rules page loads a URL whose text includes this car's per-kilometre and per-minute
        // prices.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("里程 1.00元/公里，时长 0.20元/分钟"));
        chooseFirstCoupon(fees);
        assertEquals("0.01", text(fees, R.id.tv_real_price));
        // 钱包没钱：余额不足，不发支付
        AppHost.click(fees, R.id.tv_pay);
        SelectPayWayActivity pay = nextAfterReply(fees);
        assertEquals("￥0.01", text(pay, R.id.tv_total_price));
        AppHost.click(pay, R.id.btn_pay);
        // A fresh user has a balance of 0, so even 0.01 is refused and the pay page stays open.
        assertEquals("余额不足,请充值", AppHost.lastToast());
        assertFalse(pay.isFinishing());
        // The order stays in state 3, still unpaid.
        assertEquals("3", order.state);
    }
}
