/*
 * Robolectric tests of ride hailing from the order tab. orderTab() logs in and opens the tab.
 * call() picks the start and end points through SelectPositionActivity, waits for the estimate,
 * requests a car and waits for the backend trip and TrackService.driverId. accept() confirms that
 * the push channel delivered the assignment before the driver accepts through TravelApi. The tests
 * then move the trip through the driver-side states and check each screen. leave() removes both
 * the rental and order fragments.
 */
package com.selvotor.geshang_and.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.fragment.OrderCarFragment;
import com.selvotor.geshang_and.fragment.RentalCarFragment;
import com.selvotor.geshang_and.travel.netty.module.OrderAssignMsg;
import com.selvotor.geshang_and.travel.service.TrackService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import backend.TravelApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 叫车：叫车页签 → 选起点、终点 → 预估价 → 叫车 → 派单中 → 司机接单、到达、开始、结束（司机端）→ 支付 → 行程列表 →
 * 评价；等司机时取消 → 取消原因；以及预约叫车没选时间的提示
 */
@RunWith(RobolectricTestRunner.class)
public class RideTest {

    private final List<Activity> mains = new ArrayList<>();

    /** 离开首页：租车页、叫车页移除，不留给后面的测试 */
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

    private static TravelApi travel() {
        return TravelApi.of(AppHost.backend());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 登录，点叫车页签；返回首页 */
    private Activity orderTab(String phone) {
        // push() is called before login; accept() later reads received() from AppHost.push() to
        // see the assignment message.
        AppHost.push();
        Activity main = AppHost.login(phone);
        mains.add(main);
        AppHost.click(main, R.id.tab_order);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_order).getVisibility());
        return main;
    }

    private static OrderCarFragment fragment(Activity main) {
        return (OrderCarFragment) main.getFragmentManager().findFragmentById(R.id.fl_order);
    }

    /** 点起点（或终点）框，在选地点页输入关键字、点第一条建议 */
    private static void pickPlace(Activity main, int field, String keyword) {
        View box = fragment(main).getView().findViewById(field);
        // The field is opened by dispatching a raw ACTION_DOWN touch at (0,0), not by a click.
        long now = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The lambda runs against the SelectPositionActivity that the touch opened.
        AppHost.answer(main, (SelectPositionActivity select) -> {
            ((EditText) select.findViewById(R.id.et_input_addr)).setText(keyword);
            // Waiting until the first suggestion's key equals the keyword keeps suggestions from
            // earlier input from being clicked.
            AppHost.waitFor(() -> select.suggest != null && !select.suggest.isEmpty() && select.suggest.get(0).key.equals(keyword));
            ListView list = select.findViewById(R.id.lv_positions);
            // The item click uses a view built by the adapter for position 0.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        });
    }

    /** 叫车页选好起终点（天津站 → 天津西站）、看到预估价后叫车；等行程建好，返回行程页 */
    private OnTravelActivity call(Activity main) {
        pickPlace(main, R.id.et_start_position, "天津站");
        pickPlace(main, R.id.et_end_position, "天津西站");
        View root = fragment(main).getView();
        AppHost.waitFor(() -> text(root, R.id.tv_total_cost).length() > 0);
        // The estimate is shown as currency with decimals and the distance as whole kilometres.
        assertTrue(text(root, R.id.tv_total_cost).matches("￥[0-9.]+元"));
        assertTrue(text(root, R.id.tv_total_distance).matches("共计[0-9]+公里"));
        root.findViewById(R.id.btn_call).performClick();
        OnTravelActivity ride = AppHost.open(main, OnTravelActivity.class);
        assertEquals(View.VISIBLE, ride.findViewById(R.id.ll_wait_driver_response).getVisibility());
        String uid = LocationApplication.uid;
        // The uid is read once into a local; the wait lasts until the backend has a trip for it
        // and a driver id is known.
        AppHost.waitFor(() -> travel().lastTrip(uid) != null && TrackService.driverId != null);
        return ride;
    }

    /** 司机端：派到的司机（乘客端把订单推给了他）接单；等行程页显示司机 */
    private static TravelApi.Trip accept(OnTravelActivity ride) {
        TravelApi.Trip trip = travel().lastTrip(LocationApplication.uid);
        // Waits until an OrderAssignMsg for this trip has been pushed, so the driver was
        // dispatched before it accepts.
        AppHost.waitFor(() -> AppHost.push().received().stream()
                .anyMatch(m -> m instanceof OrderAssignMsg && trip.id.equals(((OrderAssignMsg) m).getOrderId())));
        // The placeholder is kept so the wait below can tell when the driver photo replaces it.
        Drawable placeholder = ((ImageView) ride.findViewById(R.id.iv_driver)).getDrawable();
        travel().accept(trip.id, TrackService.driverId);
        AppHost.waitFor(() -> text(ride, R.id.tv_driver_name).equals(trip.driver.nikeName));
        // 司机的照片从后端取来显示
        AppHost.waitFor(() -> ((ImageView) ride.findViewById(R.id.iv_driver)).getDrawable() != placeholder);
        // The car line is the plate, a space, then the colour, a hyphen and the brand.
        assertEquals(trip.driver.carPlateNumber + " " + trip.driver.carColor + "-" + trip.driver.carBrand, text(ride, R.id.tv_car_info));
        return trip;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rideJob() {
        Activity main = orderTab("13900001021");
        OnTravelActivity ride = call(main);
        TravelApi.Trip trip = accept(ride);

        // 司机到达、开始行程、开到终点、结束行程
        travel().arrive(trip.id);
        travel().start(trip.id);
        // Arrive and start are both sent before the wait; only the in-trip title is awaited.
        AppHost.waitFor(() -> "行程中".equals(ride.layout.title.getText().toString()));
        travel().move(trip.id, trip.endLat, trip.endLng);
        travel().end(trip.id);
        AppHost.waitFor(() -> "行程结束".equals(ride.layout.title.getText().toString()));
        assertEquals(String.valueOf(trip.orderAmount), text(ride, R.id.tv_real_cost));

        // 支付：自动用上可用的约车券（8折）
        AppHost.click(ride, R.id.btn_pay);
        PayActivity pay = AppHost.open(ride, PayActivity.class);
        AppHost.waitFor(() -> pay.findViewById(R.id.rl_couponischoose).getVisibility() == View.VISIBLE);
        // The 80% coupon price is formatted to one decimal, and the button appends a 0: an
        // orderAmount of 25.3 gives 20.24, shown as 20.2, so the button reads 确认支付20.20元.
        String price = new DecimalFormat("######0.0").format(trip.orderAmount * (8 * 0.1));
        assertEquals("确认支付" + price + "0元", text(pay, R.id.btn_pay));
        AppHost.click(pay, R.id.btn_pay);
        AppHost.waitFor(() -> trip.status == TravelApi.PAID);
        AppHost.waitFor(() -> "支付成功".equals(AppHost.lastToast()));
        // The backend charge must equal the displayed price within 0.001.
        assertEquals(Double.parseDouble(price), trip.payAmount, 0.001);   // 收的就是显示的

        // 叫车侧滑菜单 → 我的行程：这趟待评价 → 评价4星
        AppHost.click(main, R.id.menu_side_navigation);
        SideNavigationActivity side = AppHost.open(main, SideNavigationActivity.class);
        AppHost.click(side, R.id.ll_travel);
        TravelListActivity list = AppHost.open(side, TravelListActivity.class);
        ListView rows = list.findViewById(R.id.lv_travels);
        // This user has a single trip, so the list has exactly one row.
        AppHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("待评价", text(row, R.id.tv_order_state));
        assertEquals("天津市河北区天津站", text(row, R.id.tv_startAddr));
        rows.performItemClick(row, 0, 0);
        ReviewActivity review = AppHost.open(list, ReviewActivity.class);
        AppHost.waitFor(() -> text(review, R.id.tv_driver_name).equals(trip.driver.nikeName));
        AppHost.click(review, R.id.chk_4);
        AppHost.click(review, R.id.header_right_btn);
        AppHost.waitFor(review::isFinishing);
        assertEquals("评价成功，感谢您的反馈", AppHost.lastToast());
        // Ticking chk_4 records an evaluation of 4.
        assertEquals(4, trip.driverEvaluation);
    }

    @Test
    public void cancelWhileWaitingForTheDriver() {
        Activity main = orderTab("13900001022");
        OnTravelActivity ride = call(main);
        TravelApi.Trip trip = accept(ride);
        // The cancel happens after the driver has accepted; once confirmed, the ride page finishes
        // and the trip is already cancelled, with no wait.
        AppHost.click(ride, R.id.btn_cancel);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确定取消订单", ((TextView) confirm.findViewById(R.id.txt_title)).getText().toString());
        confirm.findViewById(R.id.btn_pos).performClick();
        CancelOrderActivity cancel = AppHost.open(ride, CancelOrderActivity.class);
        assertTrue(ride.isFinishing());
        assertEquals(TravelApi.CANCELLED, trip.status);
        AppHost.waitFor(() -> ((ListView) cancel.findViewById(R.id.lv_reasons)).getAdapter() != null);
        ((EditText) cancel.findViewById(R.id.et_reason)).setText("司机太远了");
        AppHost.click(cancel, R.id.btn_cancelOrder);
        AppHost.waitFor(cancel::isFinishing);
        assertEquals("司机太远了", trip.calReason);
    }

    /** 取消页列出取消原因；勾选一条、不填说明，记下的就是所选的原因 */
    @Test
    public void cancelWithAChosenReason() {
        OnTravelActivity ride = call(orderTab("13900001024"));
        TravelApi.Trip trip = accept(ride);
        AppHost.click(ride, R.id.btn_cancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        CancelOrderActivity cancel = AppHost.open(ride, CancelOrderActivity.class);
        ListView reasons = cancel.findViewById(R.id.lv_reasons);
        // Three reasons load asynchronously; row 1 is the one for waiting too long.
        AppHost.waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 3);
        View row = reasons.getAdapter().getView(1, null, reasons);
        assertEquals("等待时间太长", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // Only the checkbox is ticked and no text is typed, so the chosen reason is the one
        // recorded.
        row.findViewById(R.id.cb_chk).performClick();
        AppHost.click(cancel, R.id.btn_cancelOrder);
        AppHost.waitFor(cancel::isFinishing);
        assertEquals("等待时间太长", trip.calReason);
    }

    /** 规则：预约叫车没选用车时间，选完起终点只提示选时间，不预估、不下单 */
    @Test
    public void appointmentNeedsATime() {
        Activity main = orderTab("13900001023");
        // Appointment mode with no time chosen: after both places are picked, only a toast
        // appears, the confirm panel stays hidden and no trip is created.
        fragment(main).getView().findViewById(R.id.btn_appointment).performClick();
        pickPlace(main, R.id.et_start_position, "五大道");
        pickPlace(main, R.id.et_end_position, "天津之眼");
        assertEquals("请选择用车时间", AppHost.lastToast());
        assertEquals(View.GONE, fragment(main).getView().findViewById(R.id.ll_order_confirm).getVisibility());
        assertEquals(null, travel().lastTrip(LocationApplication.uid));
    }
}
