/*
 * Robolectric tests for the older time-share rental order, followed from My Trips. Each test logs
 * in through AppHost and puts a backend user and car into an in-use order by posting the requests
 * the rental screen would make. It then opens the trip list and the in-use screen, clicks controls
 * and waits on backend car fields or on screen text. Main screens opened by inUse are collected so
 * the @After method can remove their rental fragment.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.activity.map.CarStateUploadActivity;
import com.selvotor.geshang_and.activity.map.EndLocationActivity;
import com.selvotor.geshang_and.activity.pay.DriverChargingActivity;
import com.selvotor.geshang_and.activity.pay.PayForRecordActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.bean.MarkerInfo;
import com.selvotor.geshang_and.fragment.RentalCarFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.AuthApi;
import backend.RentalApi;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 旧版分时订单：我的行程 → 用车中的订单 → 费用、车牌、续航、车门；开锁锁车、鸣笛闪灯；改还车网点；锁门还车；
 * 待支付的订单 → 费用记录；及还车前的车门检查
 */
@RunWith(RobolectricTestRunner.class)
public class MineTripTest {

    /**
     * Only inUse adds to this list; unknownOrder's main screen is not recorded.
     */
    private final List<Activity> mains = new ArrayList<>();

    /** 离开首页：租车页移除，不留给后面的测试 */
    @After
    public void leave() {
        for (Activity main : mains) {
            // Commits with state loss allowed, because the activity may already be past saving its
            // state when the test ends.
            RentalCarFragment fragment = (RentalCarFragment) main.getFragmentManager().findFragmentById(R.id.fl_rental);
            if (fragment != null && fragment.isAdded()) {
                main.getFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RentalApi rental() {
        return RentalApi.of(AppHost.backend());
    }

    /** 登录、认证通过、交了押金，用车 carid 开始用车（租车页会这样做）；返回那辆车 */
    private RentalApi.Car inUse(String phone, String carid) {
        mains.add(AppHost.login(phone));
        Store.User u = AppHost.backend().store.users.get(LocationApplication.uid);
        u.idAuth = "1";
        u.driverAuth = "1";
        AuthApi.of(AppHost.backend()).approve(u.uid);
        u.myDeposit = u.depositLimit;
        RentalApi.Car car = rental().carById(carid);
        // The car must be free and parked at a store, or the order and return-store steps below
        // would not apply.
        assertTrue(car.orderid == null && car.storeId != null);
        String reply = AppHost.post("/order/checkOrder", "userid", u.uid, "carid", car.carid);
        // Expects orderId as a quoted string in the reply, so a reply containing "orderId":"O7"
        // yields O7.
        String orderid = reply.replaceAll(".*\"orderId\":\"([^\"]+)\".*", "$1");
        AppHost.post("/order/startUseCar", "userid", u.uid, "orderid", orderid, "pics", "car/check.png");
        assertEquals(RentalApi.IN_USE, rental().currentOrder(u.uid).state);
        return car;
    }

    /** 首页菜单 → 我的行程，等列表有 n 行 */
    private MineTripActivity trips(int n) {
        // Always opens from the first main screen, even on the second call.
        Activity main = mains.get(0);
        AppHost.click(main, R.id.menu_mine_trip);
        MineTripActivity trips = AppHost.open(main, MineTripActivity.class);
        ListView list = trips.findViewById(R.id.list_trip);
        // The list loads asynchronously, so this waits for an adapter with exactly n rows, not
        // just any rows.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        return trips;
    }

    /** 行程列表第 0 行：状态文字，点开 */
    private static String clickFirst(MineTripActivity trips) {
        ListView list = trips.findViewById(R.id.list_trip);
        // The row is built through the adapter rather than taken from the laid-out list, and its
        // status text is read after the click.
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        return ((TextView) row.findViewById(R.id.record_type)).getText().toString();
    }

    private static DriverChargingActivity charging(MineTripActivity trips) {
        assertEquals("用车中", clickFirst(trips));
        DriverChargingActivity charging = AppHost.open(trips, DriverChargingActivity.class);
        // The screen is ready once the plate text has loaded from the order query.
        AppHost.waitFor(() -> text(charging, R.id.tv_carNo).length() > 0);
        return charging;
    }

    /** 还车地点地图上网点 storeId 的标注 */
    private static Marker storeMarker(BaiduMap map, String storeId) {
        // A one-element array lets the polling lambda hand the marker back; it polls until the
        // store's marker carries a matching m_id.
        Marker[] found = new Marker[1];
        AppHost.waitFor(() -> {
            for (Marker m : map.getMarkersInBounds(null)) {
                MarkerInfo info = (MarkerInfo) m.getExtraInfo().get("info");
                if (info != null && storeId.equals(info.getM_id())) {
                    found[0] = m;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void oldTimeShareJob() {
        RentalApi.Car car = inUse("13900001001", "C1004");
        DriverChargingActivity charging = charging(trips(1));
        assertEquals(car.plate, text(charging, R.id.tv_carNo));
        assertTrue(text(charging, R.id.tv_exppay).endsWith("元"));
        // The range is formatted as a double, so a range of 120 shows "120.0公里".
        assertEquals((double) car.range + "公里", text(charging, R.id.tv_buttey));
        assertTrue(((CheckBox) charging.findViewById(R.id.cb_lock)).isChecked());

        // 开锁、鸣笛、闪灯都发到远程控车
        int searches = car.searches;
        // The wait is on the backend car, which flips only once the remote control request
        // arrives.
        AppHost.click(charging, R.id.ll_unlock);
        AppHost.waitFor(() -> !car.locked);
        AppHost.click(charging, R.id.tb_sound);
        AppHost.click(charging, R.id.tb_find_cars);
        // Sound and find each add one search, so two clicks give searches + 2.
        AppHost.waitFor(() -> car.searches == searches + 2);

        // 改还车网点：地图上点另一个网点，确认
        String target = car.storeId.equals("S2") ? "S3" : "S2";
        // The target is S3 when the car stands at S2 and S2 otherwise, so it is always another
        // store, and the dialog shows "异地还车".
        RentalApi.RentStore store = rental().storeById(target);
        AppHost.click(charging, R.id.ll_change_endPoint);
        AppHost.answer(charging, (EndLocationActivity end) -> {
            BaiduMap map = ((MapView) end.findViewById(R.id.end_map)).getMap();
            map.tapMarker(storeMarker(map, target));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(store.storeName, ((TextView) dialog.findViewById(R.id.tv_end_store)).getText().toString());
            assertEquals("异地还车", ((TextView) dialog.findViewById(R.id.tv_back_money)).getText().toString());
            dialog.findViewById(R.id.tv_end_ok).performClick();
        });
        String uid = LocationApplication.uid;
        String orderId = rental().currentOrder(uid).orderid;
        // The change reaches the backend asynchronously, so this polls the order info until its
        // endPointName is the new store.
        AppHost.waitFor(() -> AppHost.post(Urls.QUERY_ORDERINFO, "uid", uid, "orderId", orderId)
                .contains("\"endPointName\":\"" + store.storeName + "\""));
        // 回到用车页时查的订单还是改之前的：改好后再查，显示新的还车网点
        AppHost.waitFor(() -> store.storeName.equals(text(charging, R.id.tv_endPoint)));

        // 锁门后还车：去拍还车照片
        AppHost.click(charging, R.id.ll_lock);
        AppHost.waitFor(() -> car.locked);
        AppHost.click(charging, R.id.btn_return);
        CarStateUploadActivity upload = AppHost.open(charging, CarStateUploadActivity.class);
        // Status 2 is the value the upload screen receives for the return photos.
        assertEquals(2, upload.getIntent().getIntExtra("status", 0));
        assertEquals(car.carid, upload.getIntent().getStringExtra("carId"));

        // 还车照片交了（还车页这样做）：订单待支付 → 费用记录
        AppHost.post("/order/returnCar", "userid", uid, "orderid", orderId, "pics", "car/return.png", "storeid", "");
        // Opens the trip list again from the main screen; the same order is now the single row, in
        // the unpaid state.
        MineTripActivity again = trips(1);
        assertEquals("待支付", clickFirst(again));
        PayForRecordActivity record = AppHost.open(again, PayForRecordActivity.class);
        AppHost.waitFor(() -> text(record, R.id.tv_record_total).length() > 0);
        Store.Order order = find(orderId);
        // The expected total comes from the backend order, formatted to two decimals, so 12.5
        // shows "12.50元".
        assertEquals(String.format("%.2f元", order.money), text(record, R.id.tv_record_total));
        assertEquals("待支付", text(record, R.id.tv_record_status));
        assertEquals(View.VISIBLE, record.findViewById(R.id.btn_record_pay).getVisibility());
    }

    /**
     * Linear search of the backend orders; returns null if no id matches.
     */
    private static Store.Order find(String orderid) {
        for (Store.Order o : AppHost.backend().store.orders) {
            if (o.orderid.equals(orderid)) {
                return o;
            }
        }
        return null;
    }

    /** 规则：车门没锁不能还车，不去拍还车照片；锁车没成功时仍显示没锁 */
    @Test
    public void doorMustBeLockedBeforeReturn() {
        // A different phone and car per test keeps the backend state of one test from reaching
        // another.
        RentalApi.Car car = inUse("13900001002", "C2002");
        DriverChargingActivity charging = charging(trips(1));
        AppHost.click(charging, R.id.ll_unlock);
        AppHost.waitFor(() -> !car.locked);
        AppHost.click(charging, R.id.btn_return);
        AppHost.waitFor(() -> "车门未锁定，请锁定车门后重试".equals(AppHost.lastToast()));
        Intent next;
        // Drains every started intent to check that none of them is the upload screen.
        while ((next = shadowOf(charging).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent() != null
                    && next.getComponent().getClassName().equals(CarStateUploadActivity.class.getName()));
        }
        // 连不上服务器时锁车：车门仍显示没锁
        String server = System.getProperty("geshang.server");
        // The property is restored in finally so that later requests in this and other tests reach
        // the backend again.
        System.setProperty("geshang.server", "http://127.0.0.1:1");
        try {
            AppHost.click(charging, R.id.ll_lock);
            AppHost.waitFor(() -> !((CheckBox) charging.findViewById(R.id.cb_lock)).isChecked());
        } finally {
            System.setProperty("geshang.server", server);
        }
        // 锁门还车（还车页会这样做），车放回网点
        AppHost.click(charging, R.id.ll_lock);
        AppHost.waitFor(() -> car.locked);
        AppHost.post("/order/returnCar", "userid", LocationApplication.uid, "orderid",
                rental().currentOrder(LocationApplication.uid).orderid, "pics", "car/return.png", "storeid", "");
        // A cleared orderid on the car shows that it was released back to its store.
        assertTrue(car.orderid == null);
    }

    /** 规则：订单没查到时，改还车网点、锁车、鸣笛都不动作；联系客服打开拨号盘（不需打电话的权限） */
    @Test
    public void unknownOrder() {
        AppHost.login("13900001003");
        // The backend knows no order "nope", so the screen never gets its order details.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverChargingActivity.class).putExtra("orderId", "nope");
        DriverChargingActivity charging = Robolectric.buildActivity(DriverChargingActivity.class, intent).setup().get();
        while (shadowOf(charging).getNextStartedActivity() != null) {   // 权限请求
        }
        AppHost.click(charging, R.id.ll_change_endPoint);
        AppHost.click(charging, R.id.ll_lock);
        AppHost.click(charging, R.id.tb_sound);
        // None of the three clicks started any screen; only the contact click does, and it opens
        // the dialer.
        assertNull(shadowOf(charging).getNextStartedActivity());
        AppHost.click(charging, R.id.tb_contact);
        assertEquals(Intent.ACTION_DIAL, shadowOf(charging).getNextStartedActivity().getAction());
    }
}
