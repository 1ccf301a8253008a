/*
 * Tests screens under the personal center: violations with detail and customer-service dialing,
 * blacklist removal by swiping, home and company addresses, and collected places. It also covers
 * the rules for search suggestions and repeated collecting. The device location goes in through
 * the system property named by LocationClient.LOCATION_PROPERTY. loginAt sets it and waits until
 * the main screen records the located city, and the @After method clears both for later tests.
 * Screens are opened from the personal center and built with controllers, so tests can pause and
 * resume them. Backend data is seeded and inspected through AddressApi on AppHost's backend.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.help.ConstantCache;
import com.selvotor.geshang_and.application.LocationApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import backend.AddressApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人中心的违章、黑名单、常用地址 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    // 设备定位点：天津和平区、杭州西湖边
    private static final String TIANJIN = "39.126800,117.200600";
    private static final String HANGZHOU = "30.257000,120.155000";

    private static AddressApi api() {
        return AddressApi.of(AppHost.backend());
    }

    /**
     * Two overloads are needed because View and Activity both have findViewById but share no
     * common type for it.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** 登录，手机定位在 latLng（“纬度,经度”）：主页的地图定位后记下所在城市 */
    private static Activity loginAt(String phone, String latLng) {
        // The property is set before login so the map's first location fix uses this point. The
        // city is cleared so the wait below sees the new city, not one left over from an earlier
        // test.
        System.setProperty(LocationClient.LOCATION_PROPERTY, latLng);
        ConstantCache.location_city = null;
        Activity main = AppHost.login(phone);
        AppHost.waitFor(() -> ConstantCache.location_city != null);
        return main;
    }

    /** 主页 → 个人中心 → 条目 entry 打开的页面 */
    private static <T extends Activity> ActivityController<T> open(Activity main, int entry, Class<T> cls) {
        // open clicks the entry on the personal center and checks that the started intent targets
        // cls. It then builds a new activity from that intent with setup(), which creates, starts
        // and resumes it.
        AppHost.click(main, R.id.menu_person);
        Activity center = AppHost.next(main);
        AppHost.click(center, entry);
        Intent intent = AppHost.started(center);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** 个人中心 → 常用地址 → 添加 */
    private static EditTopAddressActivity openAdd(Activity main) {
        TopAddressActivity top = open(main, R.id.tv_person_address, TopAddressActivity.class).get();
        // The title bar's right button on the common-address page opens the add screen.
        AppHost.click(top, R.id.title_right);
        return AppHost.next(top);
    }

    /**
     * Builds a violation record for seeding. The car picture path comes from the plate (plate P
     * gives car/P.png), and brand and colour are fixed. By the assertions below, status 0 shows as
     * unprocessed and status 1 as processed.
     */
    private static AddressApi.Violation violation(String date, String area, String act, int status, String fen,
                                                  String money, String plate, String start, String end) {
        AddressApi.Violation v = new AddressApi.Violation();
        v.date = date;
        v.area = area;
        v.act = act;
        v.status = status;
        v.fen = fen;
        v.money = money;
        v.carPic = "car/" + plate + ".png";
        v.carPlateNumber = plate;
        v.carBrand = "大众 朗逸";
        v.carColor = "白色";
        v.startPlace = start;
        v.endPlace = end;
        return v;
    }

    /** 输入关键字，等第一行出现 name */
    private static ListView search(Activity screen, String keyword, String name) {
        ((EditText) screen.findViewById(R.id.et_search_box)).setText(keyword);
        ListView lv = screen.findViewById(R.id.lv_positions);
        // Suggestions arrive asynchronously, and results from an earlier keyword may still be
        // shown. Waiting for the expected first name makes sure the list belongs to this keyword.
        AppHost.waitFor(() -> lv.getChildCount() > 0 && name.equals(text(lv.getChildAt(0), R.id.tv_name)));
        return lv;
    }

    private static void tapRow(ListView lv, int position) {
        // The main looper is idled after the item click so posted handlers run before the next
        // step reads the screen.
        lv.performItemClick(lv.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 常用地址 → 家 / 公司 → 选一个检索到的地点，结果交回常用地址页 */
    private static void setPlace(TopAddressActivity top, int row, String keyword, String name) {
        // The edit page finishes with a result, but Robolectric does not send that result to the
        // page below. receiveResult passes the edit page's result code and intent back to the
        // common-address page, which then shows the chosen address.
        AppHost.click(top, row);
        EditCommonAddressActivity edit = AppHost.next(top);
        tapRow(search(edit, keyword, name), 0);
        AppHost.waitFor(edit::isFinishing);
        shadowOf(top).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @After
    public void forgetLocation() {
        // Clearing the property and the cached city keeps a location from one test out of the
        // next.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
        ConstantCache.location_city = null;
    }

    // ---- 一个任务一个测试 ----

    @Test
    public void violationsListOpensDetailAndServiceDials() {
        Activity main = AppHost.login("13900000701");
        String uid = LocationApplication.uid;
        // Two violations are seeded for this user: a pending one and a processed one dated later.
        api().addViolation(uid, violation("2024-03-02 09:15", "天津市和平区南京路", "违反禁止标线指示", 0, "3", "200",
                "津A7011", "天津站网点", "五大道网点"));
        api().addViolation(uid, violation("2024-03-05 18:40", "杭州市西湖区北山街", "机动车违反规定停放", 1, "0", "150",
                "浙A7012", "杭州东站网点", "武林广场网点"));

        MineIllegalActivity list = open(main, R.id.tv_person_illegal, MineIllegalActivity.class).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // 页面0.5秒后才请求
        RecyclerView rv = list.findViewById(R.id.rv_illegal_list);
        AppHost.waitFor(() -> rv.getChildCount() >= 2);
        // The later-dated processed record is row 0 and the earlier pending one is row 1, so the
        // list is newest first.
        View done = rv.getChildAt(0);
        View pending = rv.getChildAt(1);
        assertEquals("2024-03-05 18:40", text(done, R.id.tv_illegal_time));
        assertEquals("已处理", text(done, R.id.tv_illegal_state));
        assertEquals("杭州市西湖区北山街", text(done, R.id.tv_illegal_address));
        assertEquals("违反禁止标线指示", text(pending, R.id.tv_reason));
        assertEquals("3", text(pending, R.id.tv_fen));
        assertEquals("200", text(pending, R.id.tv_price));
        assertEquals("未处理", text(pending, R.id.tv_illegal_state));
        // A pending state is coloured with the red colour resource. The check compares the actual
        // text colour, not only the words.
        assertEquals(list.getResources().getColor(R.color.red),
                ((TextView) pending.findViewById(R.id.tv_illegal_state)).getCurrentTextColor());
        assertEquals(View.GONE, list.findViewById(R.id.ll_no_illegal).getVisibility());

        // Tapping the pending row opens a detail with that record's car, fine, points and pick-up
        // and return places. Money and points gain unit suffixes.
        pending.performClick();
        IllegalDetailActivity detail = AppHost.next(list);
        assertEquals("大众 朗逸", text(detail, R.id.tv_car_name));
        assertEquals("津A7011", text(detail, R.id.tv_car_number));
        assertEquals("200元", text(detail, R.id.tv_illegal_money));
        assertEquals("3分", text(detail, R.id.tv_illegal_score));
        assertEquals("未处理", text(detail, R.id.tv_illegal_state));
        assertEquals("天津站网点", text(detail, R.id.tv_illegal_get));
        assertEquals("五大道网点", text(detail, R.id.tv_illegal_repay));

        // 标题栏“客服” → 客服电话 → 拨号界面
        AppHost.click(list, R.id.title_right);
        // The latest dialog is the customer-service dialog opened by the title button. Its call
        // button starts an ACTION_DIAL intent with a tel: URI of the shown number and dismisses
        // the dialog.
        Dialog kefu = ShadowDialog.getLatestDialog();
        assertEquals("000-00000000", ((TextView) kefu.findViewById(R.id.tv_kefu_phone)).getText().toString());
        kefu.findViewById(R.id.tv_kefu_call).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());
        assertFalse(kefu.isShowing());
    }

    @Test
    public void blacklistedDriverIsRemovedBySwipeAndTap() {
        Activity main = AppHost.login("13900000703");
        String uid = LocationApplication.uid;
        // Two drivers are blacklisted through the API. The list shows them in the order they were
        // added.
        api().blacklistDriver(uid, "D7031", "王师傅", "津A·D7031");
        api().blacklistDriver(uid, "D7032", "李师傅", "浙A·D7032");

        BlackListActivity black = open(main, R.id.tv_person_black, BlackListActivity.class).get();
        ListView lv = black.findViewById(R.id.lv_black_list);
        AppHost.waitFor(() -> lv.getChildCount() == 2);
        View row = lv.getChildAt(0);
        assertEquals("王师傅", text(row, R.id.driver_name));
        assertEquals("津A·D7031", text(row, R.id.tv_plate_number));
        View remove = row.findViewById(R.id.black_list_item_back);
        // The remove button stays hidden until the row is swiped.
        assertFalse(remove.isShown());

        // 向左滑开这一行，露出“移除”
        long t = SystemClock.uptimeMillis();
        // The touch starts 10 px inside the row's right edge at mid height. It moves left by 60 px
        // and then by 200 px, and lifts at the far point, so the drag is 200 px leftward.
        float x = row.getWidth() - 10;
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 60, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
        assertTrue(remove.isShown());

        remove.performClick();
        // Removing calls the server and the list reloads to one row. The store then holds only the
        // second driver, whose map has a driverId key.
        AppHost.waitFor(() -> lv.getChildCount() == 1);
        assertEquals("李师傅", text(lv.getChildAt(0), R.id.driver_name));
        List<?> left = api().blackList(uid);
        assertEquals(1, left.size());
        assertEquals("D7032", ((java.util.Map<?, ?>) left.get(0)).get("driverId"));
    }

    @Test
    public void homeAndCompanySetFromSuggestionsShowOnTopAddress() {
        Activity main = loginAt("13900000704", TIANJIN);
        TopAddressActivity top = open(main, R.id.tv_person_address, TopAddressActivity.class).get();
        TextView home = top.findViewById(R.id.tv_home_address_content);
        TextView company = top.findViewById(R.id.tv_company_address_content);
        // The placeholder means no home address is saved yet. Waiting for it also waits for the
        // page's first load.
        AppHost.waitFor(() -> "点击设置".equals(home.getText().toString()));
        assertEquals("点击设置", company.getText().toString());

        // The shown address is the district-qualified address of the chosen suggestion, not only
        // its name.
        setPlace(top, R.id.rl_home, "天津站", "天津站");
        assertEquals("天津市河北区天津站", home.getText().toString());
        setPlace(top, R.id.rl_company, "文化中心", "天津文化中心");
        assertEquals("天津市河西区天津文化中心", company.getText().toString());

        // 再进常用地址：两项都从服务器来
        TopAddressActivity again = open(main, R.id.tv_person_address, TopAddressActivity.class).get();
        TextView home2 = again.findViewById(R.id.tv_home_address_content);
        AppHost.waitFor(() -> "天津市河北区天津站".equals(home2.getText().toString()));
        assertEquals("天津市河西区天津文化中心", text(again, R.id.tv_company_address_content));
    }

    @Test
    public void searchedPlaceIsCollectedListedAndUncollected() {
        Activity main = loginAt("13900000705", HANGZHOU);
        String uid = LocationApplication.uid;
        // The controller is kept so the page can be paused and resumed later to reload its
        // collection count.
        ActivityController<TopAddressActivity> topController = open(main, R.id.tv_person_address,
                TopAddressActivity.class);
        TopAddressActivity top = topController.get();
        TextView count = top.findViewById(R.id.tv_collection_address_content);
        AppHost.waitFor(() -> "0个地址".equals(count.getText().toString()));

        // 添加 → 检索 → 选中 → 点星收藏
        AppHost.click(top, R.id.title_right);
        EditTopAddressActivity edit = AppHost.next(top);
        tapRow(search(edit, "西湖", "西湖风景区"), 0);
        AppHost.click(edit, R.id.iv_collect);
        View banner = edit.findViewById(R.id.ll_collect_success);
        AppHost.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("西湖风景区", text(edit, R.id.tv_collect_address));
        // The success banner hides itself about two seconds after it appears, so advancing the
        // looper by two seconds shows it gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, banner.getVisibility());
        edit.finish();

        // 回到常用地址：1个收藏 → 收藏地址页
        topController.pause().resume();
        AppHost.waitFor(() -> "1个地址".equals(count.getText().toString()));
        AppHost.click(top, R.id.rl_collection);
        CollectionAddressActivity collection = AppHost.next(top);
        ListView lv = collection.findViewById(R.id.lv_collection_address);
        AppHost.waitFor(() -> lv.getChildCount() == 1);
        assertEquals("西湖风景区", text(lv.getChildAt(0), R.id.tv_name));
        assertEquals("杭州市西湖区西湖风景区", text(lv.getChildAt(0), R.id.tv_address));

        // 更多 → 取消收藏
        lv.getChildAt(0).findViewById(R.id.iv_more_option).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_uncollect).performClick();
        AppHost.waitFor(() -> lv.getChildCount() == 0);
        assertTrue(api().collections(uid).isEmpty());
    }

    // ---- 依赖的规则 ----

    @Test
    public void suggestionsFollowCityAndKeywordAndStarNeedsAChosenPlace() {
        Activity main = loginAt("13900000706", HANGZHOU);
        String uid = LocationApplication.uid;
        EditTopAddressActivity edit = openAdd(main);

        // 只列定位城市（杭州）里名称或地址含关键字的地点：天津西站不在其中
        ListView lv = search(edit, "西站", "杭州西站");
        // getCount counts adapter items, not only laid-out children, so exactly one suggestion
        // exists.
        assertEquals(1, lv.getCount());
        assertEquals("杭州市余杭区杭州西站", text(lv.getChildAt(0), R.id.tv_address));
        // This keyword matches the place's address rather than its name, and still gives one
        // result.
        search(edit, "延安路", "湖滨银泰");
        assertEquals(1, lv.getCount());

        // 没选地点就点星：什么也不发生
        AppHost.click(edit, R.id.iv_collect);
        assertEquals(View.GONE, edit.findViewById(R.id.ll_collect_success).getVisibility());
        assertTrue(api().collections(uid).isEmpty());
    }

    @Test
    public void collectedAddressIsStoredWrappedOnceAndASecondCollectShowsTheServerMessage() {
        Activity main = loginAt("13900000707", TIANJIN);
        String uid = LocationApplication.uid;
        EditTopAddressActivity edit = openAdd(main);
        tapRow(search(edit, "天津站", "天津站"), 0);
        AppHost.click(edit, R.id.iv_collect);
        // 页面收到回复后显示“已收藏”，之后再搜（回复前改搜索词，页面就记不下这次收藏）
        AppHost.waitFor(() -> edit.findViewById(R.id.ll_collect_success).getVisibility() == View.VISIBLE);
        assertEquals(1, api().collections(uid).size());

        // 存的是页面发来的 json，两边各包一个引号（页面取地址时去掉它们）
        String stored = api().collections(uid).get(0);
        // The stored value is the page's JSON wrapped once more in quotes, so it starts with a
        // quote and a brace and ends with a brace and a quote.
        assertTrue(stored, stored.startsWith("\"{") && stored.endsWith("}\""));
        assertTrue(stored, stored.contains("\"address\":\"天津市河北区天津站\""));

        // 再搜到它时标为已收藏；再收藏一次：服务器拒绝，页面提示它的话
        ListView lv = search(edit, "天津站", "天津站");
        ImageView icon = lv.getChildAt(0).findViewById(R.id.iv_address_icon);
        // getCreatedFromResId shows the row icon came from the collected-address mipmap, so a
        // search marks places that are already collected.
        assertEquals(R.mipmap.icon_collected_address, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tapRow(lv, 0);
        AppHost.click(edit, R.id.iv_collect);
        // The server refuses the second collect, and the page shows its message as a toast. The
        // stored count stays one.
        AppHost.waitFor(() -> "该地址已收藏".equals(AppHost.lastToast()));
        assertEquals(1, api().collections(uid).size());
    }

    @Test
    public void noViolationsShowsEmptyView() {
        Activity main = AppHost.login("13900000702");
        MineIllegalActivity list = open(main, R.id.tv_person_illegal, MineIllegalActivity.class).get();
        // The violations page sends its request half a second after it opens, so the looper is
        // advanced first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppHost.waitFor(() -> list.findViewById(R.id.ll_no_illegal).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_illegal_list)).getChildCount());
    }
}
