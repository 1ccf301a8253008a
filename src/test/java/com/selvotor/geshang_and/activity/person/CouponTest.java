/*
 * Drives the coupon screens through Robolectric against the backend store the app reads from: the
 * coupon tabs page, the wallet coupon list with its history, and the coupon and promotion pickers
 * opened from a rental's fee page. Each test logs in a new phone number and edits that user's
 * coupon objects straight in the store when it needs a given state. It then opens screens through
 * AppHost clicks and waits for list child counts before asserting. Picker results reach the fee
 * page only through back, because Robolectric does not deliver a finished child's result to its
 * parent.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.travel.view.MyCheckTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.CouponApi;
import backend.Store;
import backend.WalletApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /**
     * Reads the text of the TextView with the given id under root; the cast fails if that id names
     * another kind of view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Formats an epoch-millisecond time as a yyyy-MM-dd day in the default time zone, the form the
     * rows use to print validity dates.
     */
    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** 用户的券（新人券已发） */
    private static List<Store.Coupon> coupons() {
        // Returns the logged-in user's coupons straight from the backend store; the tests change
        // these objects to alter what the screens load. Tests rely on their order: index 0 is the
        // no-threshold rental reduction, 1 the 100-threshold rental coupon and 2 the ride
        // discount.
        return CouponApi.of(AppHost.backend()).coupons(LocationApplication.uid);
    }

    /** 主页 → 我的钱包 → 优惠券，等列表到达（rows 行券 + 历史入口 + 加载更多行） */
    private static CouponListActivity openList(Activity main, int rows) {
        AppHost.click(main, R.id.menu_my_money);
        MyMoneyActivity wallet = AppHost.next(main);
        AppHost.click(wallet, R.id.cv_discount_coupon);
        CouponListActivity list = AppHost.next(wallet);
        RecyclerView rv = list.findViewById(R.id.rv_coupon_list);
        // The list holds the coupon rows plus a history entry and a load-more row, so with rows 2
        // the wait ends at 4 children and child 2 is the history entry.
        AppHost.waitFor(() -> rv.getChildCount() == rows + 2);
        return list;
    }

    /** 费用页 → 选优惠券（type "1"）或促销（"2"），等可用列表到达（rows 行 + 加载更多行） */
    private static CouponListActivity openSelect(PayFeesDetailActivity fees, int button, int rows) {
        AppHost.click(fees, button);
        CouponListActivity select = AppHost.next(fees);
        RecyclerView rv = select.findViewById(R.id.rv_coupon_list);
        // Picker mode has no history entry, so with rows 1 the wait ends at 2 children.
        AppHost.waitFor(() -> rv.getChildCount() == rows + 1);
        return select;
    }

    /** 租车订单的费用页（用车记录这样启动它），等订单到达 */
    private static PayFeesDetailActivity openFees(Activity main, Store.Order order) {
        // Builds the fee page directly from the order id and a status of 1 instead of clicking
        // through a ride record.
        Intent intent = new Intent(main, PayFeesDetailActivity.class).putExtra("orderId", order.orderid).putExtra("status", 1);
        PayFeesDetailActivity fees = Robolectric.buildActivity(PayFeesDetailActivity.class, intent).setup().get();
        // The coupon prompt is taken as the sign that the order reply has arrived, so later clicks
        // do not race the order request.
        AppHost.waitFor(() -> "请选择优惠券".equals(text(fees.getWindow().getDecorView(), R.id.tv_subtract_price)));
        return fees;
    }

    /** 选中的券交回费用页 */
    private static void back(Activity parent, Activity child) {
        // The picker finishes itself on submit, and waiting for that first makes the result code
        // and intent read next final.
        AppHost.waitFor(child::isFinishing);
        // Hands the child's result code and data to the parent, matching the pending request by
        // the child's start intent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void couponPageShowsRentalAndRideTabs() {
        Activity main = AppHost.login("13900000501");
        AppHost.click(main, R.id.menu_coupon);
        CouponActivity page = AppHost.next(main);
        ViewPager pager = page.findViewById(R.id.pager_coupon_fragments);
        ListView rental = (ListView) pager.getChildAt(0);
        ListView ride = (ListView) pager.getChildAt(1);
        // Rental needs its two rows, but the ride list only needs an adapter because it stays
        // hidden until its tab is chosen.
        AppHost.waitFor(() -> rental.getChildCount() == 2 && ride.getAdapter() != null);

        MyCheckTabLayout tabs = page.findViewById(R.id.lay_tab);
        assertEquals("租车", tabs.getTabAt(0).getText().toString());
        assertEquals("约车", tabs.getTabAt(1).getText().toString());
        assertEquals(View.GONE, ride.getVisibility());
        // Coupon 0 fills the first rental row, and its shown number is the id with the first 14
        // characters dropped.
        Store.Coupon first = coupons().get(0);
        View row = rental.getChildAt(0);
        assertEquals("满减券", text(row, R.id.tv_type));
        assertEquals("编号:" + first.id.substring(14), text(row, R.id.tv_showId));
        assertEquals("满0.0减10.0元", text(row, R.id.tv_data));
        assertEquals("优惠内容：立减10.0元", text(row, R.id.tv_money));
        assertEquals("有效期:" + day(first.end), text(row, R.id.tv_vaDate));
        // Row 1 is the 100-threshold coupon, whose condition line prints the threshold with one
        // decimal.
        assertEquals("使用条件：单笔订单金额满100.0元", text(rental.getChildAt(1), R.id.tv_condition));

        // Choosing the second tab fills the ride list and hides the rental one.
        tabs.getChildAt(1).performClick();
        AppHost.waitFor(() -> ride.getChildCount() == 1);
        assertEquals(View.GONE, rental.getVisibility());
        // Coupon 2 is the user's only ride coupon, an 8.0 discount shown from its start day to its
        // end day.
        Store.Coupon rideCoupon = coupons().get(2);
        row = ride.getChildAt(0);
        assertEquals("折扣券", text(row, R.id.tv_takecar));
        assertEquals("8.0折", text(row, R.id.tv_couponprice));
        assertEquals("有效期" + day(rideCoupon.start) + "至" + day(rideCoupon.end), text(row, R.id.tv_takecar_time));
    }

    @Test
    public void walletCouponListAndHistory() {
        Activity main = AppHost.login("13900000502");
        List<Store.Coupon> mine = coupons();
        // Marking coupon 0 used in the store keeps it out of the wallet list and moves it to
        // history.
        mine.get(0).state = Store.Coupon.USED;
        // Adds a rental coupon worth 15 with a 50 threshold; the last assertion shows the flow
        // leaves it EXPIRED.
        Store.Coupon expired = CouponApi.of(AppHost.backend()).give(LocationApplication.uid, "1", false, 1, 15, 50,
                "过期券", "已过期", -40, 30);
        // Only coupons 1 and 2 stay listed, so two rows are expected; the used and the expired
        // coupon are left out.
        CouponListActivity list = openList(main, 2);
        assertEquals("我的优惠券", list.layout.title.getText().toString());
        RecyclerView rv = list.findViewById(R.id.rv_coupon_list);
        View row = rv.getChildAt(0);
        // Reduction coupons show the amount after a currency sign, while discount coupons show the
        // rate with the discount character.
        assertEquals("20", text(row, R.id.tv_price));
        assertEquals("￥", text(row, R.id.text_type));
        assertEquals("满100元可用", text(row, R.id.tv_price_scope));
        assertEquals("租车满减券", text(row, R.id.tv_price_type));
        assertEquals("有效期至" + day(mine.get(1).end), text(row, R.id.tv_time));
        assertEquals("分时租赁订单满100元可用", text(row, R.id.tv_address));
        row = rv.getChildAt(1);
        assertEquals("8", text(row, R.id.tv_price));
        assertEquals("折", text(row, R.id.text_type));
        assertEquals("无门槛", text(row, R.id.tv_price_scope));
        // The selection marker is hidden outside picker mode.
        assertEquals(View.GONE, row.findViewById(R.id.iv_1).getVisibility());

        rv.getChildAt(2).findViewById(R.id.ll_history_coupon).performClick();
        CouponHistoryListActivity history = AppHost.next(list);
        RecyclerView hv = history.findViewById(R.id.rv_coupon_history_list);
        // History settles at three children, with the used new-user coupon first and the expired
        // coupon second.
        AppHost.waitFor(() -> hv.getChildCount() == 3);
        row = hv.getChildAt(0);
        assertEquals("新人租车券", text(row, R.id.tv_price_type));
        assertEquals("无门槛", text(row, R.id.tv_price_scope));
        // The state badge is checked by the drawable resource it was created from.
        assertEquals(R.mipmap.coupon_already_use, shadowOf(((ImageView) row.findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId());
        row = hv.getChildAt(1);
        assertEquals("15", text(row, R.id.tv_price));
        assertEquals("满50元可用", text(row, R.id.tv_price_scope));
        assertEquals(R.mipmap.coupon_out_time, shadowOf(((ImageView) row.findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId());
        assertEquals(Store.Coupon.EXPIRED, expired.state);
    }

    @Test
    public void selectModeReturnsTheChosenCouponToThePayment() {
        Activity main = AppHost.login("13900000503");
        Store.Order order = WalletApi.of(AppHost.backend()).finishedRental(LocationApplication.uid, 30, 60);  // 42元
        PayFeesDetailActivity fees = openFees(main, order);
        // For 42 yuan only the no-threshold new-user rental coupon qualifies, because coupon 1
        // needs 100 and coupon 2 is for rides.
        CouponListActivity select = openSelect(fees, R.id.tv_subtract_price, 1);
        assertEquals("选择优惠券", select.layout.title.getText().toString());
        View row = ((RecyclerView) select.findViewById(R.id.rv_coupon_list)).getChildAt(0);
        assertEquals("新人租车券", text(row, R.id.tv_price_type));
        // The single usable coupon arrives preselected, so submitting without a tap returns it.
        assertEquals(true, row.findViewById(R.id.iv_1).isSelected());

        AppHost.click(select, R.id.tv_submit);
        back(fees, select);
        assertEquals("满0减10.0", text(fees.getWindow().getDecorView(), R.id.tv_subtract_price));
        // Taking the 10-yuan reduction off 42 leaves 32.00 to pay.
        assertEquals("32.00", text(fees.getWindow().getDecorView(), R.id.tv_real_price));
    }

    /** 可选的只是可用、租车的、够门槛的券（促销另列），减免额按券算；取消选中后提交不返回 */
    @Test
    public void selectListRules() {
        Activity main = AppHost.login("13900000504");
        // With coupon 0 used, the candidates are coupon 1, the ride coupon and the two given here.
        coupons().get(0).state = Store.Coupon.USED;
        CouponApi coupons = CouponApi.of(AppHost.backend());
        // A no-threshold rental coupon at a 9 discount. The next coupon differs in kind, amount
        // and its last two arguments (5, 10 against 0, 10), and the picker leaves it out.
        coupons.give(LocationApplication.uid, "1", false, 2, 9, 0, "租车九折券", "分时租赁订单九折", 0, 10);
        coupons.give(LocationApplication.uid, "1", false, 1, 5, 0, "未开始券", "下月可用", 5, 10);
        Store.Order order = WalletApi.of(AppHost.backend()).finishedRental(LocationApplication.uid, 30, 60);  // 42元
        PayFeesDetailActivity fees = openFees(main, order);

        // One row remains: the 100-threshold coupon fails on 42 yuan, the ride coupon is not for
        // rentals and the not-started coupon is not yet usable.
        CouponListActivity select = openSelect(fees, R.id.tv_subtract_price, 1);
        RecyclerView rv = select.findViewById(R.id.rv_coupon_list);
        assertEquals("租车九折券", text(rv.getChildAt(0), R.id.tv_price_type));
        assertEquals("折", text(rv.getChildAt(0), R.id.text_type));
        AppHost.click(select, R.id.tv_submit);
        back(fees, select);
        // A 9 discount on 42 yuan takes off 42 × 0.1 = 4.2, which leaves 37.80.
        assertEquals("减4.2", text(fees.getWindow().getDecorView(), R.id.tv_subtract_price));
        assertEquals("37.80", text(fees.getWindow().getDecorView(), R.id.tv_real_price));

        // Promotions have their own picker behind a separate button and are not mixed with
        // coupons.
        select = openSelect(fees, R.id.tv_subtract_promotion, 1);
        assertEquals("选择促销活动", select.layout.title.getText().toString());
        rv = select.findViewById(R.id.rv_coupon_list);
        assertEquals("限时促销", text(rv.getChildAt(0), R.id.tv_price_type));
        // Tapping the preselected promotion clears its selection.
        rv.getChildAt(0).findViewById(R.id.ll_content).performClick();
        // Copies rv into a final local so the lambda can capture it, since rv was reassigned.
        final RecyclerView prv = rv;
        AppHost.waitFor(() -> !prv.getChildAt(0).findViewById(R.id.iv_1).isSelected());
        AppHost.click(select, R.id.tv_submit);
        // With nothing selected, submit does not finish the picker, so nothing goes back to the
        // fee page.
        assertFalse(select.isFinishing());
    }
}
