/*
 * Drives the special-car tab of the main screen end to end under Robolectric, with the app talking
 * to an in-process backend whose Store, TravelApi and CouponApi the tests read and change
 * directly. Each test logs in through specialTab, picks a destination with chooseDestination and
 * places the order with call. It then plays the driver side through TravelApi methods such as
 * accept, move and end, while waitPanel polls the trip screen until the matching panel shows.
 * Idling the main looper in settle is what lets posted callbacks and responses reach the views
 * between those polls.
 */
package com.selvotor.geshang_and.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.map.AppointTravelActivity;
import com.selvotor.geshang_and.activity.map.MainActivity;
import com.selvotor.geshang_and.activity.map.PriceEstimateActivity;
import com.selvotor.geshang_and.activity.person.BlackListActivity;
import com.selvotor.geshang_and.activity.person.PersonCenterActivity;
import com.selvotor.geshang_and.activity.person.coupon.SelectAppointCouponActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.travel.activity.SelectAddressActivity;
import com.selvotor.geshang_and.travel.netty.PushClient;
import com.selvotor.geshang_and.travel.netty.module.BaseMsg;
import com.selvotor.geshang_and.travel.netty.module.MsgType;
import com.selvotor.geshang_and.travel.netty.module.OrderCancelMsg;
import com.selvotor.geshang_and.view.BalanceNotEnoughDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.TimeZone;

import backend.Backend;
import backend.CouponApi;
import backend.Store;
import backend.TravelApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 专车：从首页的专车页签选目的地、看车型和价格、叫车，司机接单、到达、接人、开始、行驶、结束，用券付款，拉黑司机；
 * 等待时取消；以及规则
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialCarTest {

    /**
     * Holds the static city name as it was before the test, since charteredOrder changes it by
     * switching cities.
     */
    private String city;

    @Before
    public void keepCity() {
        city = MainActivity.cityName;
    }

    /** 推送连接与首页城市是全进程的，留给下一个测试原样 */
    @After
    public void restore() {
        PushClient.close();
        MainActivity.cityName = city;
    }

    /**
     * Advances the main looper's clock by ms and runs every task due in that time, which is how
     * delayed posts and timers in the app fire under Robolectric.
     */
    private static void settle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Assumes id names a TextView inside root; another view type throws ClassCastException and a
     * missing id throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The special-car page is whatever fragment sits in the fl_special container; the call fails
     * if no fragment is there yet.
     */
    private static View special(Activity main) {
        return main.getFragmentManager().findFragmentById(R.id.fl_special).getView();
    }

    /** 登录，钱包有 balance 元，点首页的专车页签，等上车点由定位填好 */
    private static Activity specialTab(String phone, double balance) {
        AppHost.push();
        Activity main = AppHost.login(phone);
        // Sets the wallet balance directly in the backend store after login; appointmentRules
        // relies on this to start at 0 and later raise it to 100.
        AppHost.backend().store.userByPhone(phone).balance = balance;
        AppHost.click(main, R.id.tab_special);
        final EditText start = special(main).findViewById(R.id.et_immediately_start_position);
        // The start field is filled asynchronously from the location fix, so callers can only rely
        // on it once it is non-empty.
        AppHost.waitFor(() -> start.getText().length() > 0);
        return main;
    }

    private static void touch(View view) {
        // Sends only an ACTION_DOWN at (1,1) with no matching UP, so the field must act on the
        // press itself; performClick would only reach an OnClickListener, not a touch listener.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** 点终点框，在选地址页搜 keyword 选第一个结果，等车型列表出来 */
    private static ViewGroup chooseDestination(Activity main, int field, String keyword) {
        touch(special(main).findViewById(field));
        // The lambda runs against the SelectAddressActivity that the touch started; search results
        // arrive asynchronously, hence the wait before clicking.
        AppHost.answer(main, (SelectAddressActivity select) -> {
            ((EditText) select.findViewById(R.id.et_search_box)).setText(keyword);
            final ListView list = select.findViewById(R.id.lv_positions);
            AppHost.waitFor(() -> {
                // Idling inside the poll lets the search response and the adapter update run on
                // the main looper; without it the list would stay empty.
                settle(20);
                return list.getChildCount() > 0;
            });
            // Picks the first result row, then idles 300 ms so pending callbacks run before
            // control returns to the special page.
            list.performItemClick(list.getChildAt(0), 0, 0);
            settle(300);
        });
        final ViewGroup types = special(main).findViewById(R.id.list_type);
        // Three rows are expected in the car-type list once prices for the route have loaded; the
        // tests read row 0 as the economy type.
        AppHost.waitFor(() -> types.getChildCount() == 3);
        return types;
    }

    /** 叫车，等行程页出现并连上推送 */
    private static AppointTravelActivity call(Activity main, String phone) {
        special(main).findViewById(R.id.btn_call).performClick();
        AppointTravelActivity appoint = awaitNext(main, AppointTravelActivity.class);
        String uid = AppHost.backend().store.userByPhone(phone).uid;
        // Both conditions matter: the trip must exist in the backend before tests call lastTrip,
        // and the user must be online on the push channel so later driver events can reach the
        // screen.
        AppHost.waitFor(() -> AppHost.push().isOnline(uid) && TravelApi.of(AppHost.backend()).lastTrip(uid) != null);
        return appoint;
    }

    /** 等 from 启动 cls（回复到了才启动的；之前启动过的别的页面略过），再像 Android 一样建出它 */
    private static <T extends Activity> T awaitNext(Activity from, Class<T> cls) {
        AppHost.waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            // Started intents are queued; this loop discards ones with no component or for other
            // activities until cls is at the head. For example, if main started
            // SelectAddressActivity earlier and now PriceEstimateActivity, the first is dropped
            // and the second is left for AppHost.next to build.
            while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(cls.getName()))) {
                shadowOf(from).getNextStartedActivity();
                next = shadowOf(from).peekNextStartedActivity();
            }
            return next != null;
        });
        return AppHost.next(from);
    }

    private static View panel(Activity appoint, int id) {
        return appoint.findViewById(id);
    }

    /** 司机端做了一步后，等行程页换到 id 这块面板 */
    private static View waitPanel(Activity appoint, int id) {
        // Re-checks after each 50 ms idle; the panel may not be inflated yet, so null counts as
        // not ready rather than as a failure.
        AppHost.waitFor(() -> {
            settle(50);
            return panel(appoint, id) != null && panel(appoint, id).getVisibility() == View.VISIBLE;
        });
        return panel(appoint, id);
    }

    private static String title(Activity activity) {
        // Only works for activities extending BaseActivity, whose layout holds the shared title
        // bar.
        return ((BaseActivity) activity).layout.title.getText().toString();
    }

    private static Marker carMarker(Activity appoint) {
        BaiduMap map = ((MapView) appoint.findViewById(R.id.map_view)).getMap();
        // Scans the markers on the trip map and picks the car by its icon, whose toString is
        // expected to be "resource:" followed by the mipmap id; null means no car is drawn.
        for (Marker m : map.getMarkersInBounds(null)) {
            if (m.getIcon().toString().equals("resource:" + R.mipmap.car_ico)) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void chauffeurTrip() {
        Backend b = AppHost.backend();
        // Counts the app's Volley requests in flight: queued adds one and finished subtracts one,
        // so zero means every request sent so far has completed.
        java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();
        LocationApplication.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) {
                requests.incrementAndGet();
            } else if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED) {
                requests.decrementAndGet();
            }
        });
        Activity main = specialTab("13900000901", 300);
        Store.User u = b.store.userByPhone("13900000901");
        // Gives the user one coupon that takes 10 off with no minimum, which later shows as 满0减10
        // on the payment panel.
        Store.Coupon coupon = CouponApi.of(b).give(u.uid, "2", false, 1, 10, 0, "专车立减券", "专车订单可用", -1, 30);
        ViewGroup types = chooseDestination(main, R.id.et_immediately_end_position, "天津站");
        assertEquals("确认用车", title(main));
        assertEquals("经济型", text(types.getChildAt(0), R.id.car_type_name));

        AppointTravelActivity appoint = call(main, "13900000901");
        TravelApi travel = TravelApi.of(b);
        TravelApi.Trip trip = travel.lastTrip(u.uid);
        assertTrue(trip.endPoint.endsWith("天津站"));
        waitPanel(appoint, R.id.lay_appoint_wait);
        assertEquals("等待接单", title(appoint));

        // 司机接单：司机、车牌、车
        travel.accept(trip.id);
        View waitTravel = waitPanel(appoint, R.id.lay_appoint_trip_wait);
        assertEquals("张师傅", text(waitTravel, R.id.text_driver_name));
        assertEquals("津A12345", text(waitTravel, R.id.text_driver_car_number));
        assertEquals("白色-大众朗逸", text(waitTravel, R.id.car_brand));
        // Arrive, pick-up and start are sent back to back, and only the final in-trip panel is
        // waited for, so the panels in between may never become visible.
        travel.arrive(trip.id);
        travel.pickUp(trip.id);
        travel.start(trip.id);
        View in = waitPanel(appoint, R.id.lay_appoint_trip_in);
        assertEquals("行程中", title(appoint));

        // 行驶：已行驶里程随司机的位置更新，车辆标记从第二个位置起跟着司机走。行程页换到行程中时自己查一次里程，
        // 查询未回时它不理会位置推送再发的查询（真司机端不停地报位置），所以等 App 的请求都回了再动
        AppHost.waitFor(() -> {
            settle(20);
            return requests.get() == 0;
        });
        // Three driver positions, each a little further along; the first only has to update the
        // distance, and the car marker is checked from the second on.
        double[][] path = {{39.1300, 117.2060}, {39.1340, 117.2100}, {39.1380, 117.2130}};
        for (int i = 0; i < path.length; i++) {
            travel.move(trip.id, path[i][0], path[i][1]);
            // Built from the backend's running total after each move, in metres turned into
            // kilometres with two decimals, e.g. 1234.5 m gives 1.23公里.
            final String km = String.format("%.2f公里", trip.travelled / 1000);
            final double lat = path[i][0];
            // Captured per iteration for the lambda; on the first position drawn is false, so only
            // the distance text is checked.
            final boolean drawn = i > 0;
            AppHost.waitFor(() -> {
                settle(20);
                Marker car = carMarker(appoint);
                // Latitude is compared within 1e-9, so the marker must sit at the position just
                // pushed.
                return km.equals(text(in, R.id.text_travel_meters))
                        && (!drawn || car != null && Math.abs(car.getPosition().latitude - lat) < 1e-9);
            });
        }

        // 结束：付款面板显示金额，选券后金额降低，钱包付款后为已完成
        travel.end(trip.id);
        View end = waitPanel(appoint, R.id.lay_appoint_trip_end);
        // orderAmount is the backend's fare; money gives it two decimals, e.g. 45 becomes 45.00元.
        assertEquals(money(trip.orderAmount) + "元", text(end, R.id.text_trip_end_cost));
        end.findViewById(R.id.text_order_coupon).performClick();
        AppHost.answer(appoint, (SelectAppointCouponActivity select) -> {
            final ViewGroup list = select.findViewById(R.id.list_coupons);
            AppHost.waitFor(() -> list.getChildCount() > 0);
            assertEquals("专车立减券", text(list.getChildAt(0), R.id.text_coupon_type));
            AppHost.click(select, R.id.btn_ok);
            // Waiting for the picker to finish makes sure the selection has come back before the
            // amount on the end panel is read.
            AppHost.waitFor(select::isFinishing);
        });
        // With the coupon chosen the shown amount is the fare minus 10, e.g. 45.00 becomes 35.00元.
        assertEquals(money(trip.orderAmount - 10) + "元", text(end, R.id.text_trip_end_cost));
        assertEquals("满0减10", text(end, R.id.text_order_coupon));
        end.findViewById(R.id.text_appoint_end_submit).performClick();
        View finish = waitPanel(appoint, R.id.lay_appoint_trip_finish);
        assertEquals(money(trip.orderAmount - 10) + "元", text(finish, R.id.text_trip_end_cost));
        assertEquals("已优惠10.00元", text(finish, R.id.text_money_pay));
        assertEquals(Store.Coupon.USED, coupon.state);
        // The wallet is charged payAmount, the backend's amount after the coupon; starting from
        // 300 with 35 paid the balance would be 265.
        assertEquals(300 - trip.payAmount, u.balance, 0.001);

        // 拉黑司机：个人中心的黑名单里有他
        finish.findViewById(R.id.lay_driver_black).performClick();
        // The flag on the backend order is checked first, so the blacklist screen opened
        // afterwards is sure to find the driver.
        AppHost.waitFor(() -> trip.order.blackDriverFlag == 1);
        AppHost.click(main, R.id.menu_person);
        PersonCenterActivity person = AppHost.next(main);
        AppHost.click(person, R.id.tv_person_black);
        BlackListActivity black = AppHost.next(person);
        final ListView list = black.findViewById(R.id.lv_black_list);
        // Waits for the adapter to be set and to hold exactly the one driver blacklisted above.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row is built from the adapter directly, so the check does not depend on the ListView
        // having laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张师傅", text(row, R.id.driver_name));
        assertEquals("津A12345", text(row, R.id.tv_plate_number));
    }

    @Test
    public void cancelWhileWaiting() {
        Activity main = specialTab("13900000902", 300);
        chooseDestination(main, R.id.et_immediately_end_position, "天津西站");
        AppointTravelActivity appoint = call(main, "13900000902");
        TravelApi.Trip trip = TravelApi.of(AppHost.backend()).lastTrip(AppHost.backend().store.userByPhone("13900000902").uid);
        // Cancelling from the waiting panel opens a dialog whose reasons come from the server, so
        // both the dialog and its three rows are waited for.
        waitPanel(appoint, R.id.lay_appoint_wait).findViewById(R.id.btn_wait_cancel).performClick();
        // 服务器给的取消原因（接单前），选第二个
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        final ViewGroup reasons = dialog.findViewById(R.id.list_cancel);
        AppHost.waitFor(() -> reasons.getChildCount() == 3);
        assertEquals("行程有变，暂时不需要用车", ((CheckBox) reasons.getChildAt(0)).getText().toString());
        // The second reason is picked; the backend stores its text as calReason, which is checked
        // below.
        reasons.getChildAt(1).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        AppHost.waitFor(appoint::isFinishing);
        assertEquals(TravelApi.CANCELLED, trip.status);
        assertEquals("等待时间太长", trip.calReason);
        // 司机端收到取消；用车记录里再打开这一单是已取消
        AppHost.waitFor(() -> {
            // Scans every message the push host received for an ORDER_CANCEL naming this trip;
            // messages of other types or for other trips are ignored.
            for (BaseMsg m : AppHost.push().received()) {
                if (m.getType() == MsgType.ORDER_CANCEL && trip.id.equals(((OrderCancelMsg) m).getOrderId())) {
                    return true;
                }
            }
            return false;
        });
        // Opens the order the way the records screen does, with only order_id in the intent, so
        // the trip screen must work out the cancelled state from that id alone.
        AppointTravelActivity record = Robolectric.buildActivity(AppointTravelActivity.class,
                new Intent(main, AppointTravelActivity.class).putExtra("order_id", trip.id)).setup().get();
        View canceled = waitPanel(record, R.id.lay_appoint_trip_canceled);
        assertEquals("行程已取消", title(record));
        // No driver ever accepted this order, so the name shows as --.
        assertEquals("--", text(canceled, R.id.text_driver_name));
        assertTrue(text(canceled, R.id.text_trip_end).endsWith("天津西站"));
    }

    /** 预约：10分钟内的时间、没有目的地、车型价格与预估、没选车型、余额不足，最后下成预约单 */
    @Test
    public void appointmentRules() {
        // Starting with a balance of 0 is what later brings up the low-balance dialog.
        Activity main = specialTab("13900000903", 0);
        View page = special(main);
        page.findViewById(R.id.btn_appointment).performClick();
        // 选时间时手机的时钟往后走了（时区变了）：原来最早的时间已在10分钟内
        TimeZone saved = TimeZone.getDefault();
        // The UTC hour picks offsets that put the local clock at about 12 o'clock and then at 14
        // o'clock. For example at 05:xx UTC the zones are GMT+07:00 and then GMT+09:00; %+03d
        // always writes a sign and two digits, so -9 becomes -09.
        int utcHour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
            // The picker is opened under the first zone, so its earliest offered time is based on
            // a clock two hours behind the one in force when OK is pressed.
            page.findViewById(R.id.ll_select_time).performClick();
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 14 - utcHour)));
            page.findViewById(R.id.tv_ok).performClick();
            assertEquals("预约时间应晚于当前时间10分钟后", AppHost.lastToast());
        } finally {
            // The default time zone is process-wide, so it is restored even if the assertion
            // fails.
            TimeZone.setDefault(saved);
        }
        // With the real zone back the time check passes, and the next rule, a missing destination,
        // is reported instead.
        page.findViewById(R.id.ll_select_time).performClick();
        page.findViewById(R.id.tv_ok).performClick();
        assertEquals("您要去哪儿", AppHost.lastToast());
        // The chosen time is kept to check that picking a destination afterwards does not change
        // it.
        String time = text(page, R.id.tv_select_time);

        // 车型价格按路线（定位点到天津南站的直线，30公里/小时）计价，预估页列出明细
        ViewGroup types = chooseDestination(main, R.id.et_appointment_end_position, "天津南站");
        // Straight-line distance between the fixed start and the station, rounded to whole metres,
        // as the route length for pricing.
        double metres = Math.round(DistanceUtil.getDistance(new LatLng(39.1268, 117.2006), new LatLng(39.0587, 117.0624)));
        // 30 km/h is 30/3.6, about 8.33 m/s, so a 12000 m route takes 1440 s.
        double seconds = Math.round(metres / (30 / 3.6));
        TravelApi travel = TravelApi.of(AppHost.backend());
        // Group 1 is taken as the economy type shown in row 0, and the total of its price items is
        // the expected estimate.
        double economy = TravelApi.total(TravelApi.payItems(travel.group("1"), 2, metres, seconds));
        assertEquals("约" + money(economy) + "元", text(types.getChildAt(0), R.id.text_cost));
        assertEquals(time, text(page, R.id.tv_datetime_value));
        types.getChildAt(0).findViewById(R.id.text_price_detail).performClick();
        PriceEstimateActivity estimate = awaitNext(main, PriceEstimateActivity.class);
        final ViewGroup items = estimate.findViewById(R.id.ll_items);
        // Three price items are expected, the first being the start price.
        AppHost.waitFor(() -> items.getChildCount() == 3);
        assertEquals("起步价", text(items.getChildAt(0), R.id.item_cost_name));
        assertEquals("合计 " + money(economy) + "元", text(estimate.getWindow().getDecorView(), R.id.tv_total));

        // 点掉选中的车型再叫车；余额不够时提示充值
        types.getChildAt(0).performClick();
        page.findViewById(R.id.btn_call).performClick();
        assertEquals("请选择车型", AppHost.lastToast());
        types.getChildAt(0).performClick();
        page.findViewById(R.id.btn_call).performClick();
        // With 0 in the wallet the call is stopped by the low-balance dialog instead of creating
        // an order.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BalanceNotEnoughDialog);

        // Raising the balance to 100 lets the same call go through.
        AppHost.backend().store.userByPhone("13900000903").balance = 100;
        AppointTravelActivity appoint = call(main, "13900000903");
        TravelApi.Trip trip = travel.lastTrip(AppHost.backend().store.userByPhone("13900000903").uid);
        waitPanel(appoint, R.id.lay_appoint_wait);
        assertEquals(2, trip.orderType);
        assertEquals(0, trip.orderType2);
        // The booked time must lie beyond the backend's minimum lead time from now.
        assertTrue(trip.appointmentTime > System.currentTimeMillis() + TravelApi.MIN_BOOKING_MS);
        // The order's expected amount must match the economy estimate computed above, within
        // 0.001.
        assertEquals(economy, trip.expAmount, 0.001);
    }

    /** 包车：选时间和8小时套餐，按套餐价下单 */
    @Test
    public void charteredOrder() {
        Activity main = specialTab("13900000904", 1000);
        View page = special(main);
        page.findViewById(R.id.btn_chartered_car).performClick();
        page.findViewById(R.id.ll_chartered_car_select_time).performClick();
        // In chartered mode, pressing OK after picking a time but no package is refused with a
        // prompt.
        page.findViewById(R.id.tv_ok).performClick();
        assertEquals("选择包车套餐", AppHost.lastToast());
        page.findViewById(R.id.ll_select_chartered_car_package).performClick();
        // Picks the package behind tv_package_2 in the dialog opened just before; the type list
        // then reloads with package prices.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_package_2).performClick();
        final ViewGroup types = page.findViewById(R.id.list_type);
        AppHost.waitFor(() -> types.getChildCount() == 3);
        // The first row shows the package price rather than a distance-based estimate.
        assertEquals("约400.00元", text(types.getChildAt(0), R.id.text_cost));
        AppointTravelActivity appoint = call(main, "13900000904");
        waitPanel(appoint, R.id.lay_appoint_wait);
        TravelApi.Trip trip = TravelApi.of(AppHost.backend()).lastTrip(AppHost.backend().store.userByPhone("13900000904").uid);
        assertEquals(6, trip.orderType2);
        // A chartered order has no separate destination, so startPoinit and endPoint are the same.
        assertEquals(trip.startPoinit, trip.endPoint);

        // 首页：返回键让专车页从确认订单回到选地点；切换城市时专车页的地图移到该城市
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, page.findViewById(R.id.ll_order_confirm).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_immediately).getVisibility());
        assertEquals(main.getString(R.string.app_name), title(main));
        // Each click on the city label moves to another city, and the loop keeps clicking until
        // the label shows 杭州.
        while (!"杭州".equals(text(main.getWindow().getDecorView(), R.id.tv_city))) {
            AppHost.click(main, R.id.tv_city);
        }
        LatLng centre = ((MapView) page.findViewById(R.id.bmapView)).getMap().getMapStatus().target;
        // Only the latitude of the map centre is compared, within 1e-6.
        assertEquals(30.242564, centre.latitude, 1e-6);
    }

    /** 推送到画面：接单显示司机，司机来接的路上画出他的车，到达仍是等司机；司机取消后再打开是已取消 */
    @Test
    public void pushMessages() {
        AppHost.push();
        Activity main = AppHost.login("13900000905");
        String uid = AppHost.backend().store.userByPhone("13900000905").uid;
        // Creates the order by posting straight to the backend endpoint, skipping the special-car
        // page, so the trip screen is then opened with the order id alone.
        String answer = AppHost.post("/travel/mobile/createDispatchOrder", "uid", uid, "orderType", "0",
                "startPoinit", "五大道", "endPoint", "天津之眼", "startPoinitLocationLat", "39.1156", "startPoinitLocationLon", "117.2041",
                "endPointLocationLat", "39.1593", "endPointLocationLon", "117.1926", "expMileage", "5000", "expTime", "600",
                "carGroupId", "2", "accountType", "1", "orderType2", "0");
        // The reply is passed as the failure message, so a non-zero errorCode shows the whole
        // response.
        assertTrue(answer, answer.contains("\"errorCode\":0"));
        TravelApi travel = TravelApi.of(AppHost.backend());
        TravelApi.Trip trip = travel.lastTrip(uid);
        AppointTravelActivity appoint = Robolectric.buildActivity(AppointTravelActivity.class,
                new Intent(main, AppointTravelActivity.class).putExtra("order_id", trip.id)).setup().get();
        // Waits until the user is online on the push channel, since the later panels follow pushed
        // driver events.
        AppHost.waitFor(() -> AppHost.push().isOnline(uid));
        waitPanel(appoint, R.id.lay_appoint_wait);

        travel.accept(trip.id);
        View waitTravel = waitPanel(appoint, R.id.lay_appoint_trip_wait);
        assertEquals("李师傅", text(waitTravel, R.id.text_driver_name));
        assertEquals("司机已接单", title(appoint));
        // 司机在来接的路上：从第二个位置起地图上画出他的车
        travel.move(trip.id, 39.1200, 117.2000);
        // Waits in real time rather than looper time: the first position gets half a second to
        // arrive, and after that no car marker may exist yet.
        final long sent = System.currentTimeMillis();
        AppHost.waitFor(() -> System.currentTimeMillis() - sent > 500);   // 推送送到
        assertEquals(null, carMarker(appoint));
        travel.move(trip.id, 39.1160, 117.2030);
        AppHost.waitFor(() -> {
            settle(20);
            Marker car = carMarker(appoint);
            return car != null && Math.abs(car.getPosition().latitude - 39.1160) < 1e-9;
        });

        travel.arrive(trip.id);
        AppHost.waitFor(() -> {
            settle(20);
            // After arrival the screen keeps the waiting-for-driver panel; the backend status is
            // checked too, so the condition cannot pass before the arrival was processed.
            return trip.status == TravelApi.ARRIVED && panel(appoint, R.id.lay_appoint_trip_wait) != null;
        });
        // Cancelled by the driver after arrival; a new trip screen then shows the cancelled panel
        // with the driver still named.
        travel.cancelByDriver(trip.id, "车辆故障");
        AppointTravelActivity record = Robolectric.buildActivity(AppointTravelActivity.class,
                new Intent(main, AppointTravelActivity.class).putExtra("order_id", trip.id)).setup().get();
        View canceled = waitPanel(record, R.id.lay_appoint_trip_canceled);
        assertEquals("李师傅", text(canceled, R.id.text_driver_name));
        assertEquals("津A23456", text(canceled, R.id.text_driver_car_number));
    }

    /**
     * Uses Locale.US so the decimal separator is always a dot, whatever the default locale.
     */
    private static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }
}
