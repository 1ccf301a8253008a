/*
 * Exercises time-share rental from the home screen's rental fragment under Robolectric, against
 * AppHost's in-process backend. The flow covers finding stores on the Baidu map, reserving,
 * inspecting and using a car, unlocking and locking it, returning it at a store, paying,
 * cancelling, and restoring an unfinished order when the home screen reopens. Each test builds
 * users with approvedUser and opens MainActivity through open() or reopen(). It then waits on
 * server-driven panels with waitFor plus settle(), because animations and delayed tasks run only
 * when the main looper is idled. Every home activity is recorded in mains so leave() can hide and
 * remove its fragment after each test, and car counts are recomputed from backend state because
 * all tests share one backend.
 */
package com.selvotor.geshang_and.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.map.CarStateUploadActivity;
import com.selvotor.geshang_and.activity.map.MainActivity;
import com.selvotor.geshang_and.activity.map.ShowBackCarStoreActivity;
import com.selvotor.geshang_and.activity.message.RentCarPayRulesActivity;
import com.selvotor.geshang_and.activity.person.PayFeesDetailActivity;
import com.selvotor.geshang_and.activity.person.SelectPayWayActivity;
import com.selvotor.geshang_and.travel.activity.CarUsingActivity;
import com.selvotor.geshang_and.view.RentNtifyNavigationDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.AuthApi;
import backend.Backend;
import backend.RentalApi;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 分时租赁：从首页的租车页找网点、选车、预约、验车用车、开锁锁车、选网点还车、付款，取消预约，及其规则
 */
@RunWith(RobolectricTestRunner.class)
public class RentalCarTest {

    /**
     * Every MainActivity a test creates, including reopened ones, so leave() can clean up each of
     * them.
     */
    private final List<Activity> mains = new ArrayList<>();

    /** 离开首页：收起租车页的面板（停掉倒计时）并移除它（注销事件订阅、定位），不留给后面的测试 */
    @After
    public void leave() {
        for (Activity main : mains) {
            RentalCarFragment fragment = rental(main);
            if (fragment != null && fragment.isAdded()) {
                fragment.hideAllView();
                // commitNowAllowingStateLoss removes the fragment synchronously, even after state
                // has been saved, so the fragment is detached before settle() runs.
                main.getFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }
        // Lets removal callbacks and pending delayed messages run out before the next test.
        settle();
    }

    private Activity open(String phone) {
        Activity main = AppHost.login(phone);
        mains.add(main);
        // 认证信息到了租车页才接受点网点、扫码（之前点只提示“正在获取认证信息”），等它到
        AppHost.waitFor(() -> rental(main).authInfoDataBean != null);
        return main;
    }

    private Activity reopen() {
        // Builds a new home activity over the current backend state, so the fragment restores
        // whatever order the user has at that moment.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mains.add(main);
        return main;
    }

    /** 后台：建用户，身份证、驾驶证审核通过，押金已交，钱包有 balance 元 */
    private static Store.User approvedUser(String phone, double balance) {
        Backend b = AppHost.backend();
        Store.User u = b.store.createUser(phone);
        u.idAuth = "1";
        u.driverAuth = "1";
        // Approval runs only after both auth flags are set to "1".
        AuthApi.of(b).approve(u.uid);
        // Setting the deposit equal to the user's limit counts it as fully paid.
        u.myDeposit = u.depositLimit;
        u.balance = balance;
        return u;
    }

    /** 让动画和延时任务走完 */
    private static void settle() {
        // Advances the main looper clock by 700 ms, running every posted or delayed message that
        // falls due within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static RentalCarFragment rental(Activity main) {
        // The rental page is the fragment in the fl_rental container.
        return (RentalCarFragment) main.getFragmentManager().findFragmentById(R.id.fl_rental);
    }

    private static View panel(Activity main, int id) {
        return rental(main).getView().findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static BaiduMap map(View root) {
        return ((TextureMapView) root.findViewById(R.id.map_view)).getMap();
    }

    /** 地图上位于网点 storeId 的 Marker（等它出现） */
    private static Marker storeMarker(final View root, String storeId) {
        // Finds the marker at the store's coordinates, within 1e-6 degrees, that also carries
        // extra info, so plain markers at the same spot are ignored. Waits until the markers have
        // been drawn.
        final RentalApi.RentStore s = RentalApi.of(AppHost.backend()).storeById(storeId);
        final Marker[] found = new Marker[1];
        AppHost.waitFor(() -> {
            for (Marker m : map(root).getMarkersInBounds(null)) {
                if (Math.abs(m.getPosition().latitude - s.lat) < 1e-6 && Math.abs(m.getPosition().longitude - s.lng) < 1e-6
                        && m.getExtraInfo() != null) {
                    found[0] = m;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** 点网点，在车辆列表里点第 index 辆，在选车弹窗里预约；等预约面板出现 */
    private static void reserve(Activity main, String storeId, int index) {
        View root = rental(main).getView();
        // Tapping the store marker opens the car list panel for that store.
        map(root).tapMarker(storeMarker(root, storeId));
        View list = panel(main, R.id.coor_content);
        final android.view.ViewGroup rv = list.findViewById(R.id.rv_news);
        // Waits until the row at index exists, so getChildAt does not return null.
        AppHost.waitFor(() -> rv.getChildCount() > index);
        rv.getChildAt(index).performClick();
        // Settles so the select-car dialog has finished showing before it is read.
        settle();
        Dialog select = ShadowDialog.getLatestDialog();
        select.findViewById(R.id.tv_submit).performClick();
        // Each poll idles the looper, because the reserved panel appears only after the reply and
        // an animation.
        AppHost.waitFor(() -> {
            settle();
            return panel(main, R.id.ff_select_car).getVisibility() == View.VISIBLE;
        });
    }

    /** 拍一张照片并提交，等验车 / 还车页关闭 */
    private static void uploadPhoto(Activity from, String name) {
        CarStateUploadActivity upload = AppHost.next(from);
        AppHost.click(upload, R.id.tv_add_photo);
        AppHost.pickPhoto(upload, name);
        // One uploaded photo counts as 1 of 4.
        assertEquals("已拍 1/4 张", text(upload.getWindow().getDecorView(), R.id.tv_count));
        AppHost.click(upload, R.id.tv_submit);
        AppHost.waitFor(upload::isFinishing);
    }

    private static void waitVisible(Activity main, int id) {
        AppHost.waitFor(() -> {
            settle();
            return panel(main, id).getVisibility() == View.VISIBLE;
        });
    }

    private static String money(double v) {
        // Locale.US forces a dot as the decimal separator, for example 12.5 becomes "12.50",
        // whatever the JVM's default locale is.
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    /** 等 from 启动下一个页面（回复到了才启动的），再像 Android 一样建出它 */
    private static <T extends Activity> T awaitNext(Activity from) {
        // Unlike nextAfterReply, this pops componentless intents but only peeks the first explicit
        // one, leaving it for AppHost.next to take and build.
        AppHost.waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                next = shadowOf(from).peekNextStartedActivity();
            }
            return next != null;
        });
        return AppHost.next(from);
    }

    /** 预约后的车辆面板：点计费规则只打开一次计费规则页 */
    @Test
    public void payRuleOpensOnce() {
        approvedUser("13900000891", 100);
        Activity main = open("13900000891");
        reserve(main, "S1", 0);
        View reserved = panel(main, R.id.ff_select_car);
        // Empties the started-activity queue so the checks see only what the rule click launches.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        reserved.findViewById(R.id.lay_rent_pay_rule).performClick();
        assertEquals(RentCarPayRulesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A second queued start would mean the click handler fired twice.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** 预约后的车辆面板：导航（百度地图）的终点是所选车辆的网点 */
    @Test
    public void navigationEndsAtTheStore() {
        Store.User u = approvedUser("13900000892", 0);
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        // Registers a package under Baidu Map's name so the navigation dialog offers that app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baiduMap);
        Activity main = open("13900000892");
        reserve(main, "S1", 0);
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        panel(main, R.id.ff_select_car).findViewById(R.id.iv_map).performClick();
        settle();
        // Picking the ll_2 row launches an intent whose data carries the route.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_2).performClick();
        RentalApi.RentStore s = RentalApi.of(AppHost.backend()).storeById("S1");
        // The expected destination is the store's coordinates passed through the dialog's own
        // gcj02_To_Bd09 conversion.
        double[] store = RentNtifyNavigationDialog.gcj02_To_Bd09(s.lat, s.lng);
        String route = shadowOf(main).getNextStartedActivity().getData().toString();
        assertTrue(route, route.contains("&destination=" + store[0] + "," + store[1] + "&"));
        // Cancels the reservation on the server so the car is free again for other tests.
        AppHost.post("/order/gocancel", "userid", u.uid);
    }

    @Test
    public void rentalJob() {
        Store.User u = approvedUser("13900000801", 100);
        Activity main = open("13900000801");
        assertTrue(main instanceof MainActivity);
        View root = rental(main).getView();
        // 网点上是空闲车数
        assertEquals(String.valueOf(freeCars("S1")), storeMarker(root, "S1").getIcon().toString());
        reserve(main, "S1", 0);
        RentalApi rentals = RentalApi.of(AppHost.backend());
        RentalApi.Car car = rentals.carById(rentals.currentOrder(u.uid).carid);
        View reserved = panel(main, R.id.ff_select_car);
        assertEquals("滨江道网点", text(reserved, R.id.text_name));
        assertEquals(car.plate, text(reserved, R.id.item_license));
        // The regex accepts either 14 or 15 minutes, so the check does not depend on exactly when
        // the countdown renders.
        assertTrue(text(reserved, R.id.tv_time).matches("1[45]:\\d\\d"));
        assertEquals("已预约", ((MainActivity) main).layout.title.getText().toString());

        // 用车：验车须知 → 拍照 → 用车中
        reserved.findViewById(R.id.tv_start).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_check) != null);
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_check).performClick();
        uploadPhoto(main, "check.png");
        waitVisible(main, R.id.content_using);
        View using = panel(main, R.id.content_using);
        assertEquals(car.plate, text(using, R.id.item_license));
        // Before any time has elapsed, the fee shown equals one minute's price.
        assertEquals(money(car.minutePrice), text(using, R.id.item_fee));
        assertTrue(using.findViewById(R.id.tv_unlock).isEnabled());

        // 开锁、锁车：车的锁状态跟着变
        using.findViewById(R.id.tv_unlock).performClick();
        // The unlock reply enables the lock button; by then the backend car is unlocked.
        AppHost.waitFor(() -> using.findViewById(R.id.tv_locking).isEnabled());
        assertFalse(car.locked);
        String orderid = car.orderid;
        // Advances the order by 30 minutes on the backend. The assertions below expect 15 km to
        // come with it.
        rentals.elapse(orderid, 30);
        using.findViewById(R.id.tv_locking).performClick();
        AppHost.waitFor(() -> using.findViewById(R.id.tv_unlock).isEnabled());
        assertTrue(car.locked);
        // 30 分钟、15 公里：按车的计费规则
        String fee = money(15 * car.kmPrice + 30 * car.minutePrice);
        assertEquals(fee, text(using, R.id.item_fee));
        assertEquals("15.0", text(using, R.id.tv_1));
        assertEquals("30", text(using, R.id.tv_2));

        // 还车：用车中页 → 选还车网点
        using.findViewById(R.id.tv_return_car).performClick();
        CarUsingActivity carUsing = AppHost.next(main);
        AppHost.click(carUsing, R.id.tv_return_car);
        ShowBackCarStoreActivity back = AppHost.next(carUsing);
        View backRoot = back.getWindow().getDecorView();
        // Picks S2 as the return store.
        map(backRoot).tapMarker(storeMarker(backRoot, "S2"));
        AppHost.click(back, R.id.lay_bg_store);
        // Choosing the store finishes both the store picker and the car-using screen.
        assertTrue(back.isFinishing());
        assertTrue(carUsing.isFinishing());
        waitVisible(main, R.id.user_car_return_pre);
        View pre = panel(main, R.id.user_car_return_pre);
        assertEquals("五大道网点", text(pre, R.id.text_name));

        // Returning needs a photo; after the upload, the fee page opens on the server's reply.
        pre.findViewById(R.id.tv_return_car).performClick();
        uploadPhoto(main, "return.png");
        PayFeesDetailActivity fees = awaitNext(main);
        // contains is used because the sum label carries a unit suffix, as in "32.00元".
        AppHost.waitFor(() -> text(fees.getWindow().getDecorView(), R.id.tv_sum_price).contains(fee));
        AppHost.click(fees, R.id.tv_pay);
        SelectPayWayActivity pay = awaitNext(fees);
        // The wallet pays from the 100 balance.
        AppHost.click(pay, R.id.btn_pay);
        AppHost.waitFor(pay::isFinishing);
        assertEquals("支付成功", AppHost.lastToast());

        // 完成：车牌、实付、起止网点、里程、时长
        waitVisible(main, R.id.user_car_return_complete);
        View done = panel(main, R.id.user_car_return_complete);
        assertEquals(car.plate, text(done, R.id.item_license));
        assertEquals(fee, text(done, R.id.item_fee));
        assertEquals("滨江道网点", text(done, R.id.tv_startAddr));
        assertEquals("五大道网点", text(done, R.id.tv_endAddr));
        assertEquals("15.0", text(done, R.id.tv_1));
        assertEquals("30", text(done, R.id.tv_2));
        // The balance is 100 minus the fee, compared as two-decimal strings so floating-point
        // error cannot fail the check.
        assertEquals(money(100 - Double.parseDouble(fee)), money(u.balance));
    }

    @Test
    public void cancelReservation() {
        Store.User u = approvedUser("13900000802", 0);
        Activity main = open("13900000802");
        // Reserves the first car at S3.
        reserve(main, "S3", 0);
        RentalApi rentals = RentalApi.of(AppHost.backend());
        Store.Order order = rentals.currentOrder(u.uid);
        String orderid = order.orderid;
        View reserved = panel(main, R.id.ff_select_car);
        reserved.findViewById(R.id.tv_cancel).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("订单号：" + orderid, text(dialog.getWindow().getDecorView(), R.id.tv_order));
        // This is the user's first cancellation today.
        assertEquals("预约已取消，今天已取消1次", text(dialog.getWindow().getDecorView(), R.id.tv_msg));
        dialog.findViewById(R.id.tv_sure).performClick();
        settle();
        assertEquals(View.GONE, reserved.getVisibility());
        // The order ends in state 5 and the car no longer points at it.
        assertEquals("5", findOrder(orderid).state);
        assertEquals(null, rentals.carById(order.carid).orderid);
    }

    /** 打开首页时“您有尚未完成的订单”里取消预约：确定后又能点网点看车 */
    @Test
    public void cancelFromTheRestorePrompt() {
        Store.User u = approvedUser("13900000807", 0);
        // Reserves C1004 on the server before the app opens, so the home screen finds an
        // unfinished order.
        AppHost.post("/order/checkOrder", "carid", "C1004", "userid", u.uid);
        Activity main = open("13900000807");
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        settle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        settle();
        assertNull(RentalApi.of(AppHost.backend()).currentOrder(u.uid));
        View root = rental(main).getView();
        // With no current order left, tapping S3 opens its car list again.
        map(root).tapMarker(storeMarker(root, "S3"));
        waitVisible(main, R.id.coor_content);
    }

    private static int freeCars(String storeId) {
        // Counts cars at the store that have no order, which is what the marker icon is expected
        // to show. It is recomputed live because other tests move cars.
        int n = 0;
        for (RentalApi.Car c : RentalApi.of(AppHost.backend()).cars) {
            if (storeId.equals(c.storeId) && c.orderid == null) {
                n++;
            }
        }
        return n;
    }

    private static Store.Order findOrder(String orderid) {
        // Linear search over every order; an unknown id fails the test.
        for (Store.Order o : AppHost.backend().store.orders) {
            if (o.orderid.equals(orderid)) {
                return o;
            }
        }
        throw new AssertionError("no order " + orderid);
    }

    /** 身份证未认证：点网点出认证提示，先点驾驶证一行提示先做身份验证 */
    @Test
    public void authGate() {
        // A user with no approved auth.
        AppHost.backend().store.createUser("13900000803");
        Activity main = open("13900000803");
        View root = rental(main).getView();
        map(root).tapMarker(storeMarker(root, "S1"));
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_2) != null);
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_2).performClick();
        assertEquals("先进行身份验证吧", AppHost.lastToast());
        // The car list does not open.
        assertEquals(View.GONE, panel(main, R.id.coor_content).getVisibility());
    }

    /** 打开首页时按订单状态恢复：已预约（提示后回到预约面板）、用车中（行程按燃油车规则计费）、待支付（去付款） */
    @Test
    public void orderRestoreByType() {
        Store.User u = approvedUser("13900000804", 0);
        RentalApi rentals = RentalApi.of(AppHost.backend());
        // Reserves C1003 on the server before the app opens.
        AppHost.post("/order/checkOrder", "carid", "C1003", "userid", u.uid);
        String orderid = rentals.carById("C1003").orderid;
        Activity main = open("13900000804");
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        settle();
        android.app.AlertDialog restore = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button resumes the reservation and brings back the reserved-car panel.
        restore.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitVisible(main, R.id.ff_select_car);
        assertEquals("五大道网点", text(panel(main, R.id.ff_select_car), R.id.text_name));
        assertEquals("津A·F1003", text(panel(main, R.id.ff_select_car), R.id.item_license));

        // Starts use on the server with a photo path, then advances the order by 60 minutes.
        AppHost.post("/order/startUseCar", "orderid", orderid, "userid", u.uid, "pics", "/file/1.png");
        rentals.elapse(orderid, 60);
        // Reopening the home screen restores the in-use panel.
        Activity again = reopen();
        waitVisible(again, R.id.content_using);
        // 60 分钟、30 公里：30×1.20 + 60×0.25
        assertEquals("51.00", text(panel(again, R.id.content_using), R.id.item_fee));
        assertEquals("30.0", text(panel(again, R.id.content_using), R.id.tv_1));
        assertEquals("60", text(panel(again, R.id.content_using), R.id.tv_2));

        // Returns the car at S1 on the server, leaving the order awaiting payment, so a fresh home
        // screen sends the user to the fee page.
        AppHost.post("/order/returnCar", "orderid", orderid, "userid", u.uid, "storeid", "S1", "pics", "/file/2.png");
        Activity third = reopen();
        PayFeesDetailActivity fees = awaitNext(third);
        assertEquals(orderid, fees.getIntent().getStringExtra("orderId"));
        // status 1 is the same value WalletTest passes when opening fees for an unpaid order.
        assertEquals(1, fees.getIntent().getIntExtra("status", 0));
        // The fee the server stored matches the 51.00 shown while the car was in use.
        assertEquals(51.0, findOrder(orderid).money, 0.001);
    }

    /** 网点上的车数（无车的网点为 0）、扫码打开该车所在网点的车辆、预约超时后用车 */
    @Test
    public void carCountsScanAndTimeout() {
        approvedUser("13900000805", 0);
        Activity main = open("13900000805");
        View root = rental(main).getView();
        // 各网点停着、没被预约的车（同一后台上别的测试会挪动车辆）
        for (String id : new String[]{"S1", "S2", "S3"}) {
            assertEquals(String.valueOf(freeCars(id)), storeMarker(root, id).getIcon().toString());
        }
        assertEquals("0", storeMarker(root, "S4").getIcon().toString());

        AppHost.click(main, R.id.menu_scan);
        // Scanning starts the SCAN action for a result, and the scanned car id is fed back through
        // receiveResult.
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "C1005"));
        settle();
        View list = panel(main, R.id.coor_content);
        final android.view.ViewGroup rv = list.findViewById(R.id.rv_news);
        // The scan opens the list for the car's store, S3, with one row per free car.
        AppHost.waitFor(() -> rv.getChildCount() == freeCars("S3"));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("天津站网点", text(list, R.id.text_name));
        // The scanned car, C1005, is the first row.
        assertEquals("津A·F1005", text(rv.getChildAt(0), R.id.item_license));

        rv.getChildAt(0).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        waitVisible(main, R.id.ff_select_car);
        // Elapses one minute past the reservation window. Integer division first floors
        // RESERVE_SECONDS to whole minutes, so 900 s would give 15 + 1 = 16.
        RentalApi.of(AppHost.backend()).elapse(RentalApi.of(AppHost.backend()).carById("C1005").orderid, RentalApi.RESERVE_SECONDS / 60 + 1);
        panel(main, R.id.ff_select_car).findViewById(R.id.tv_start).performClick();
        // Starting an expired reservation is refused and the car is released.
        AppHost.waitFor(() -> "订单已超时，重新预约吧".equals(AppHost.lastToast()));
        settle();
        assertEquals(View.GONE, panel(main, R.id.ff_select_car).getVisibility());
        assertEquals(null, RentalApi.of(AppHost.backend()).carById("C1005").orderid);
    }

    /** 规则：手机上没有扫码的应用时点扫码用车不崩；首页重建（如转屏）后仍只有一个租车页 */
    @Test
    public void scanWithoutAScannerAndRecreate() {
        approvedUser("13900000806", 0);
        Activity main = open("13900000806");
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // on a phone without a scanner, and the click must survive that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppHost.click(main, R.id.menu_scan);
        // Turns checking off again so later launches are not affected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // recreate() destroys and rebuilds the activity; the fragment manager must then hold
        // exactly one fragment in fl_rental.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().recreate().get();
        assertEquals(1, again.getFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fl_rental).count());
    }
}
