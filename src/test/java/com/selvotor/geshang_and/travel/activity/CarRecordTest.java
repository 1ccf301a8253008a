/*
 * Tests the car records screen against the in-process backend. Orders are written into the backend
 * store with given states, amounts and dates, and the screen is opened from the main menu. Rows
 * are found by their text and clicked to check which activity each one starts and with what
 * extras. records idles the main looper past the screen's delayed query, and row polls until the
 * wanted row is bound.
 */
package com.selvotor.geshang_and.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.map.AppointTravelActivity;
import com.selvotor.geshang_and.activity.map.OrderCancelInfoActivity;
import com.selvotor.geshang_and.activity.person.InvoiceIssueActivity;
import com.selvotor.geshang_and.activity.person.PayFeesDetailActivity;
import com.selvotor.geshang_and.application.LocationApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.AuthApi;
import backend.PersonApi;
import backend.RentalApi;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 用车记录：首页菜单 → 未完成、已完成页签列出租车订单和专车行程；点各行去各自的页面
 */
@RunWith(RobolectricTestRunner.class)
public class CarRecordTest {

    /**
     * Main activities opened through login in this test; JUnit creates a new test instance per
     * test, so the list starts empty each time.
     */
    private final List<Activity> mains = new ArrayList<>();

    /**
     * Removes the rental and order fragments from each main activity; commitNowAllowingStateLoss
     * applies the removal at once and does not throw if the activity state was already saved.
     */
    @After
    public void leave() {
        for (Activity main : mains) {
            for (int id : new int[]{R.id.fl_rental, R.id.fl_order}) {
                android.app.Fragment fragment = main.getFragmentManager().findFragmentById(id);
                if (fragment != null && fragment.isAdded()) {
                    main.getFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                }
            }
        }
    }

    private Activity login(String phone) {
        Activity main = AppHost.login(phone);
        mains.add(main);
        return main;
    }

    /** 首页菜单 → 用车记录（它在 onResume 后半秒才查） */
    private static CarRecordActivity records(Activity main) {
        AppHost.click(main, R.id.menu_car_record);
        CarRecordActivity records = AppHost.open(main, CarRecordActivity.class);
        // Idles 600 ms of looper time, past the half-second delay, so the first query has been
        // sent before rows are looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return records;
    }

    /** 列表里 tv_car_time 为 date 的那一行（等它出现） */
    private static View row(CarRecordActivity records, String date) {
        return row(records, R.id.tv_car_time, date);
    }

    /** 列表里控件 id 的文字为 value 的那一行（等它出现） */
    private static View row(CarRecordActivity records, int id, String value) {
        ViewGroup list = records.findViewById(R.id.rv_car_record);
        // A one-element array lets the lambda hand the matched row out; if several rows match, the
        // last one scanned wins.
        View[] found = new View[1];
        AppHost.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(id);
                if (view != null && value.equals(view.getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** 用户的一笔已付款订单（后台记录），车、起止地点、日期按给的 */
    private static Store.Order order(String orderType, String state, String carid, double money, double paid, String date) {
        // Creates the order through the backend helper for the logged-in uid, then overwrites its
        // state, amounts, date and places.
        Store.Order o = PersonApi.addPaidOrder(AppHost.backend(), LocationApplication.uid, orderType, money);
        o.state = state;
        o.payMoney = paid;
        o.createTime = date;
        o.startPlace = "五大道网点";
        o.endPlace = "天津站网点";
        // A null carid leaves no car on the order, as for the chauffeur trip below.
        if (carid != null) {
            RentalApi.Car car = RentalApi.of(AppHost.backend()).carById(carid);
            o.carid = car.carid;
            o.carPlateNumber = car.plate;
        }
        return o;
    }

    /** from 下一个启动的界面是 cls */
    private static Intent started(Activity from, Class<?> cls) {
        // Asserting the class here makes a wrong target fail before any of its extras are read.
        Intent intent = AppHost.started(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void recordsJob() {
        Activity main = login("13900001031");
        // Marks the identity and driver checks as passed, approves the user and fills the deposit
        // up to its limit before car C2003 is reserved.
        Store.User u = AppHost.backend().store.users.get(LocationApplication.uid);
        u.idAuth = "1";
        u.driverAuth = "1";
        AuthApi.of(AppHost.backend()).approve(u.uid);
        u.myDeposit = u.depositLimit;
        RentalApi.Car free = RentalApi.of(AppHost.backend()).carById("C2003");
        // Reserves the car directly through the backend, so the unfinished tab has a booked order
        // to list.
        AppHost.post("/order/checkOrder", "userid", u.uid, "carid", free.carid);
        // State 4 is listed as finished and state 5 as cancelled; paying 50 of 58.5 shows 8.50 as
        // the reduction.
        Store.Order fuel = order(null, "4", "C1003", 58.5, 50, "2024-05-01 09:30");
        Store.Order cancelled = order(null, "5", "C1001", 0, 0, "2024-05-02 10:00");
        // An order type and no car make this a chauffeur row, which opens the trip screen rather
        // than the fee detail.
        Store.Order chauffeur = order("网约", "4", null, 36, 36, "2024-05-03 18:20");

        // 未完成：刚预约的车 → 回到首页的租车页签
        AppHost.click(main, R.id.tab_order);
        CarRecordActivity records = records(main);
        View reserved = row(records, R.id.tv_car_number, free.plate);
        assertEquals("已预约", text(reserved, R.id.tv_state));
        reserved.performClick();
        // Idles so the finish and tab switch caused by the click take effect before the visible
        // container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(records.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_rental).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fl_order).getVisibility());

        // 已完成：燃油车的租车、取消的租车、专车行程
        records = records(main);
        AppHost.click(records, R.id.rb_finish);
        View fuelRow = row(records, fuel.createTime);
        assertEquals("已完成", text(fuelRow, R.id.tv_state));
        assertEquals("津A·F1003", text(fuelRow, R.id.tv_car_number));
        assertEquals("¥58.50", text(fuelRow, R.id.tv_order_money));
        assertEquals("¥8.50", text(fuelRow, R.id.tv_subtract_money));
        assertEquals("¥50.00", text(fuelRow, R.id.tv_real_money));
        fuelRow.performClick();
        Intent detail = started(records, PayFeesDetailActivity.class);
        assertEquals(fuel.orderid, detail.getStringExtra("orderId"));
        // A default of -1 makes a missing status extra fail instead of matching 0.
        assertEquals(0, detail.getIntExtra("status", -1));
        fuelRow.findViewById(R.id.iv_oil_order).performClick();
        assertEquals(fuel.orderid, started(records, OilAddActivity.class).getStringExtra("timeOrderid"));

        View cancelledRow = row(records, cancelled.createTime);
        assertEquals("已取消", text(cancelledRow, R.id.tv_state));
        cancelledRow.performClick();
        assertEquals(cancelled.orderid, started(records, OrderCancelInfoActivity.class).getStringExtra("orderId"));

        View chauffeurRow = row(records, chauffeur.createTime);
        assertEquals("已完成", text(chauffeurRow, R.id.tv_state));
        assertEquals("五大道网点", text(chauffeurRow, R.id.tv_first_car));
        chauffeurRow.performClick();
        assertEquals(chauffeur.orderid, started(records, AppointTravelActivity.class).getStringExtra("order_id"));
        // The invoice action only has to start its screen; its extras are not checked.
        chauffeurRow.findViewById(R.id.tv_invoice_issue).performClick();
        assertNotNull(started(records, InvoiceIssueActivity.class));
        AppHost.post("/order/gocancel", "userid", u.uid);   // 预约的车放回去
    }

    /** 没有已完成的行程：已完成页签提示 */
    @Test
    public void noFinishedTrips() {
        Activity main = login("13900001032");
        CarRecordActivity records = records(main);
        AppHost.click(records, R.id.rb_finish);
        // The empty-state layout appears once the finished query returns nothing, and the wait
        // covers the query delay.
        AppHost.waitFor(() -> records.findViewById(R.id.ll_no_illegal).getVisibility() == View.VISIBLE);
        assertEquals("您没有已完成的乘车记录哦", ((TextView) records.findViewById(R.id.tv_tip)).getText().toString());
    }

    /** 已完成页签里燃油车的行带加油图标；切回未完成页签，这一行给未付款的订单用时不带它 */
    @Test
    public void unpaidRowHasNoFuelIcon() {
        Activity main = login("13900001033");
        Store.Order fuel = order(null, "4", "C1003", 58.5, 50, "2024-05-01 09:30");
        // State 3 with nothing paid is an unpaid order, listed under the unfinished tab.
        Store.Order unpaid = order(null, "3", "C1001", 30, 0, "2024-05-02 10:00");
        CarRecordActivity records = records(main);
        // Waiting for the unpaid row first makes sure the list has loaded before tabs are
        // switched.
        row(records, unpaid.createTime);
        AppHost.click(records, R.id.rb_finish);
        assertEquals(View.VISIBLE, row(records, fuel.createTime).findViewById(R.id.iv_oil_order).getVisibility());
        AppHost.click(records, R.id.rb_no_finish);
        // The fuel icon shown for the finished fuel order must be hidden again when the row is
        // bound to the unpaid order.
        assertEquals(View.GONE, row(records, unpaid.createTime).findViewById(R.id.iv_oil_order).getVisibility());
    }
}
