/*
 * Tests the older wallet screen and its recharge through Alipay. `openWallet` waits for the
 * balance text, and `openRecharge` waits until the amount grid has five cells. The recharge
 * activity comes back through a one-element array because the helper's return value is the grid.
 * The first test seeds a balance and two entries in the backend store, checks how the list renders
 * them, and then lets the payment fail. The second enters its own amount and lets the payment
 * succeed; the balance changes only after the backend's pay notification runs.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.pay.PayDepositActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.Store;
import backend.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 旧钱包：主页 → 钱包(旧) → 充值 → 支付宝支付 */
@RunWith(RobolectricTestRunner.class)
public class MinePackageActivityTest {

    /**
     * `PayTask.answerPaid` is static, so it is reset after each test to keep a paid answer from
     * carrying into the next test.
     */
    @After
    public void unpaid() {
        PayTask.answerPaid = false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a wallet entry in the map shape that `Store.User.walletItems` holds; `consumeMoney`
     * is a double, and that is why the list shows "100.0元".
     */
    private static Map<String, Object> item(String title, String useType, double money) {
        Map<String, Object> m = new HashMap<>();
        m.put("title", title);
        m.put("useType", useType);
        m.put("consumeMoney", money);
        m.put("consumeTime", System.currentTimeMillis());
        return m;
    }

    /** 主页 → 钱包(旧)，等余额显示出来 */
    private static MinePackageActivity openWallet(Activity main) {
        AppHost.click(main, R.id.menu_old_wallet);
        MinePackageActivity wallet = AppHost.next(main);
        AppHost.waitFor(() -> text(wallet, R.id.tv_balance).length() > 0);
        return wallet;
    }

    /** 钱包 → 充值，等金额宫格（有效的充值优惠 + 其他金额）出来 */
    private static RecyclerView openRecharge(MinePackageActivity wallet, ReChargeActivity[] out) {
        AppHost.click(wallet, R.id.btn_recharge);
        out[0] = AppHost.next(wallet);
        RecyclerView grid = out[0].findViewById(R.id.recyclerView);
        // The test later uses cell 1 as a preset amount and cell 4 as the other-amount input.
        // Waiting for five children keeps the clicks from reaching a grid that is not yet laid
        // out.
        AppHost.waitFor(() -> grid.getChildCount() == 5);
        return grid;
    }

    @Test
    public void walletShowsBalanceAndSpendingAndUnpaidRechargeKeepsBalance() {
        Activity main = AppHost.login("13900000311");
        Store.User u = AppHost.backend().store.userByPhone("13900000311");
        u.balance = 88.5;
        u.walletItems.add(item("充值", "2", 100));
        u.walletItems.add(item("用车消费", "1", 11.5));

        MinePackageActivity wallet = openWallet(main);
        assertEquals("88.5元", text(wallet, R.id.tv_balance));
        ListView lv = wallet.findViewById(R.id.lv_packages);
        // Row 0 is the spending entry, which was added second, and row 1 is the recharge, which
        // was added first.
        assertEquals(2, lv.getAdapter().getCount());
        View spend = lv.getAdapter().getView(0, null, lv);
        assertEquals("用车消费", text(spend, R.id.tv_type));
        assertEquals("-11.5元", text(spend, R.id.tv_wallet));
        // `useType` "1" shows 租车 and "2" shows 约车 in the pay-type column, whatever the title is;
        // the "充值" entry with "2" shows 约车.
        assertEquals("租车", text(spend, R.id.tv_type_pay));
        View charge = lv.getAdapter().getView(1, null, lv);
        assertEquals("100.0元", text(charge, R.id.tv_wallet));
        assertEquals("约车", text(charge, R.id.tv_type_pay));

        ReChargeActivity[] recharge = new ReChargeActivity[1];
        RecyclerView grid = openRecharge(wallet, recharge);
        assertEquals("110.0元", text(grid.getChildAt(1), R.id.tv_charge_item));
        grid.getChildAt(1).findViewById(R.id.tv_charge_item).performClick();
        AppHost.click(recharge[0], R.id.tv_charge);
        PayDepositActivity pay = AppHost.next(recharge[0]);
        assertEquals("110.0元", text(pay, R.id.tv_charge_value));
        assertEquals("支付宝支付", text(pay, R.id.tv_pay_type));

        AppHost.click(pay, R.id.tv_pay);
        AppHost.waitFor(() -> "支付失败".equals(AppHost.lastToast()));
        // The 110-yuan cell credits 110, but the order info sent to Alipay charges 100.00. The
        // check pins the amount paid, not the amount credited.
        assertTrue(PayTask.lastOrderInfo.contains("total_amount=100.00"));   // 到账110元的优惠实付100元
        // After a failed payment the pay screen stays open, and a freshly opened wallet still
        // shows 88.5 with no new entry.
        assertFalse(pay.isFinishing());
        assertEquals("88.5元", text(openWallet(main), R.id.tv_balance));
        assertEquals(2, u.walletItems.size());
    }

    /** 其他金额按输入的收；支付宝答已付则关闭支付页，支付宝通知后钱包(旧)显示新余额 */
    @Test
    public void rechargeOfEnteredAmountIsCreditedOnAlipaysNotice() {
        Activity main = AppHost.login("13900000312");
        ReChargeActivity[] recharge = new ReChargeActivity[1];
        RecyclerView grid = openRecharge(openWallet(main), recharge);

        ((EditText) grid.getChildAt(4).findViewById(R.id.et_charge_other)).setText("66");
        AppHost.click(recharge[0], R.id.tv_charge);
        PayDepositActivity pay = AppHost.next(recharge[0]);
        assertEquals("66.0元", text(pay, R.id.tv_charge_value));
        // From here on, PayTask answers the payment as paid.
        PayTask.answerPaid = true;
        AppHost.click(pay, R.id.tv_pay);
        PayDepositActivity paid = pay;
        AppHost.waitFor(paid::isFinishing);
        assertEquals("支付成功", AppHost.lastToast());
        assertTrue(PayTask.lastOrderInfo.contains("total_amount=66.00"));
        // A successful payment alone leaves the balance at 0.0; the credit waits for the backend
        // notification below.
        assertEquals("0.0元", text(openWallet(main), R.id.tv_balance));

        // Takes the `out_trade_no` value from the order info. For example,
        // "a=1&out_trade_no=T9&b=2" gives "T9". If the key is absent, the whole string comes back
        // unchanged.
        String trade = PayTask.lastOrderInfo.replaceAll(".*out_trade_no=([^&]+).*", "$1");
        assertTrue(WalletApi.of(AppHost.backend()).payNotify(trade));
        assertEquals("66.0元", text(openWallet(main), R.id.tv_balance));
    }
}
