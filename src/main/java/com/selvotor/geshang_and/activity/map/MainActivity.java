/*
 * Runs the home screen. It holds three tab fragments (rental, special and order) in separate
 * containers and switches between them by changing visibility. Each side-menu item opens another
 * screen. State is shared through statics: cityName, ConstantCache.isRentalFragmentShow and
 * RentalCarFragment.mRentalFragment. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, and while registered it updates the title and the menu avatar from
 * special-car, rental-state and header events. The back key first leaves the special-car confirm
 * step; otherwise two presses within 2 seconds close the screen.
 */
package com.selvotor.geshang_and.activity.map;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.help.ConstantCache;
import com.selvotor.geshang_and.activity.help.Urls;
import com.selvotor.geshang_and.eventbus.RentCarStateEvent;
import com.selvotor.geshang_and.fragment.RentalCarFragment;
import com.selvotor.geshang_and.fragment.SpecialCarFragment;
import com.selvotor.geshang_and.fragment.OrderCarFragment;
import com.selvotor.geshang_and.travel.activity.CarRecordActivity;
import com.selvotor.geshang_and.travel.activity.SideNavigationActivity;
import com.selvotor.geshang_and.util.AppManager;
import com.selvotor.geshang_and.eventbus.SpecialCarEvent;
import com.selvotor.geshang_and.activity.base.BaseActivity;
import com.selvotor.geshang_and.activity.message.MessageCenterActivity;
import com.selvotor.geshang_and.activity.person.AuthenticationActivity;
import com.selvotor.geshang_and.activity.person.CouponActivity;
import com.selvotor.geshang_and.activity.person.HelpActivity;
import com.selvotor.geshang_and.activity.person.LanguageChangeActivity;
import com.selvotor.geshang_and.activity.person.MinePackageActivity;
import com.selvotor.geshang_and.activity.person.MyMoneyActivity;
import com.selvotor.geshang_and.activity.person.PersonCenterActivity;
import com.selvotor.geshang_and.activity.person.PersonSettingsActivity;
import com.selvotor.geshang_and.activity.person.QualificationCertificationActivity;
import com.selvotor.geshang_and.travel.activity.InvitationCodeActivity;
import com.selvotor.geshang_and.activity.person.MineTripActivity;
import com.selvotor.geshang_and.travel.activity.DepositActivity;
import com.selvotor.geshang_and.travel.activity.ReceiptActivity;
import com.selvotor.geshang_and.travel.activity.SideMenuActivity;
import com.selvotor.geshang_and.travel.config.AppConstant;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.eventbus.HeaderImageEvent;
import com.selvotor.geshang_and.util.ImageLoader;
import com.selvotor.geshang_and.util.VolleyListenerInterface;
import com.selvotor.geshang_and.util.VolleyRequestUtil;
import com.selvotor.geshang_and.travel.Util.DoubleUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页：城市、各功能入口
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 当前城市，作为 region/city 参数发给服务器
     */
    public static String cityName = AppConstant.CURRENT_CITY;

    /**
     * Shows the static cityName and toggles it when tapped.
     */
    private TextView tv_city;
    private ImageView iv_menu_header;
    /**
     * Holds the time of the last back-key toast. It starts at 0, so the first press always shows
     * the toast.
     */
    private long lastTime;
    // 扫码用车：请设备上的扫码器（zxing）扫车上的二维码
    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    /**
     * Lets onActivityResult pick out the scanner's reply.
     */
    private static final int REQUEST_SCAN = 1501;
    /**
     * Set in onCreate by showRentalFragment, before any click or scan result can use it.
     */
    private RentalCarFragment rentalFragment;
    private SpecialCarFragment specialFragment;   // 专车页，第一次点专车页签时放入
    private OrderCarFragment orderFragment;       // 叫车页，第一次点叫车页签时放入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(getString(R.string.app_name));
        tv_city = (TextView) findViewById(R.id.tv_city);
        // Because cityName is static, a new home screen shows whatever city an earlier one
        // switched to.
        tv_city.setText(cityName);
        tv_city.setOnClickListener(this);
        showRentalFragment();
        findViewById(R.id.tab_rental).setOnClickListener(this);
        findViewById(R.id.tab_special).setOnClickListener(this);
        findViewById(R.id.tab_order).setOnClickListener(this);
        AppManager.getAppManager().addActivity(this);
        iv_menu_header = (ImageView) findViewById(R.id.iv_menu_header);
        // The avatar starts from the value saved at login; later changes arrive through
        // onHeaderImageEvent.
        setHeader(LocationApplication.userHeader);
        // Registered here and unregistered in onDestroy; subscribers receive events only in
        // between.
        EventBus.getDefault().register(this);
        // Each id here must exist in the layout, because its listener is set without a null check.
        int[] menus = {R.id.menu_car_record, R.id.menu_side_navigation, R.id.menu_mine_trip, R.id.menu_side_base, R.id.menu_receipt, R.id.menu_deposit, R.id.menu_scan, R.id.menu_person, R.id.menu_qualify, R.id.menu_message, R.id.menu_help, R.id.menu_settings, R.id.menu_language, R.id.menu_invitation, R.id.menu_enterprise, R.id.menu_old_wallet, R.id.menu_coupon, R.id.menu_my_money};
        for (int id : menus) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 租车页：每个首页新建一个（它保存着用户的认证、订单状态，不沿用上一个首页的）
     */
    private void showRentalFragment() {
        // After the activity is recreated, the fragment manager has already restored a rental
        // fragment in fl_rental, so that one is reused instead of adding a second. In the other
        // branch the static is cleared before getInstance is called, as the method comment
        // requires a new fragment for each home screen.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_rental) instanceof RentalCarFragment) {
            rentalFragment = (RentalCarFragment) getSupportFragmentManager().findFragmentById(R.id.fl_rental);
            RentalCarFragment.mRentalFragment = rentalFragment;
        } else {
            RentalCarFragment.mRentalFragment = null;
            rentalFragment = RentalCarFragment.getInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_rental, rentalFragment).commit();
        }
        ConstantCache.isRentalFragmentShow = true;
    }

    /**
     * 切换页签：专车页第一次显示时放入（单例已挂在别的首页上时新建一个）；租车页显示时 isRentalFragmentShow 为 true
     */
    private void showTab(boolean special) {
        findViewById(R.id.fl_order).setVisibility(View.GONE);
        // Rental visible gives true; special visible gives false. The order container is hidden
        // first in both cases.
        ConstantCache.isRentalFragmentShow = !special;
        findViewById(R.id.fl_rental).setVisibility(special ? View.GONE : View.VISIBLE);
        findViewById(R.id.fl_special).setVisibility(special ? View.VISIBLE : View.GONE);
        // On a recreated activity, the special fragment restored in fl_special is adopted before
        // any new one is created.
        if (special && specialFragment == null && getSupportFragmentManager().findFragmentById(R.id.fl_special) instanceof SpecialCarFragment) {
            specialFragment = (SpecialCarFragment) getSupportFragmentManager().findFragmentById(R.id.fl_special);
        }
        if (special && specialFragment == null) {
            specialFragment = SpecialCarFragment.getInstance();
            // A fragment already attached to another activity cannot be added here, so a fresh
            // instance takes its place.
            if (specialFragment.getActivity() != null && specialFragment.getActivity() != this) {
                specialFragment = new SpecialCarFragment();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fl_special, specialFragment).commit();
        }
        setTitle(getString(R.string.app_name));
    }

    private boolean isSpecialShow() {
        // True only after the special fragment exists and its container is visible; the order tab
        // hides that container, so it is false there.
        return specialFragment != null && findViewById(R.id.fl_special).getVisibility() == View.VISIBLE;
    }

    /**
     * 叫车页签：第一次显示时放入叫车页（单例已挂在别的首页上时新建一个），租车、专车页藏起；isRentalFragmentShow 为 false
     */
    private void showOrderTab() {
        ConstantCache.isRentalFragmentShow = false;
        findViewById(R.id.fl_rental).setVisibility(View.GONE);
        findViewById(R.id.fl_special).setVisibility(View.GONE);
        findViewById(R.id.fl_order).setVisibility(View.VISIBLE);
        // Same reuse rule as the special tab: a restored fragment in fl_order is adopted first.
        if (orderFragment == null && getSupportFragmentManager().findFragmentById(R.id.fl_order) instanceof OrderCarFragment) {
            orderFragment = (OrderCarFragment) getSupportFragmentManager().findFragmentById(R.id.fl_order);
        }
        if (orderFragment == null) {
            orderFragment = OrderCarFragment.getInstance();
            if (orderFragment.getActivity() != null && orderFragment.getActivity() != this) {
                orderFragment = new OrderCarFragment();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fl_order, orderFragment).commit();
        }
        setTitle(getString(R.string.app_name));
    }

    /**
     * 专车页：1 显示订单确认（标题“确认用车”），2 已下单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpecialCarEvent(SpecialCarEvent event) {
        // The event is ignored while the special tab is hidden, so it never changes the title over
        // the rental or order tabs. Type 1 shows the confirm title; any other type restores the
        // app name.
        if (isSpecialShow()) {
            setTitle(getString(event.getType() == 1 ? R.string.special_title_confirm : R.string.app_name));
        }
    }

    /**
     * 用车记录里点了租车订单（11）：回到租车页签
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackToRental(RentCarStateEvent event) {
        // Switches only when the rental container is hidden. onRentCarState receives the same
        // event, but state 11 falls to its default and sets the app name, the same title showTab
        // sets, so the order of the two handlers does not change the result.
        if (event.getState() == 11 && findViewById(R.id.fl_rental).getVisibility() != View.VISIBLE) {
            showTab(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without a scan, or with no data, is ignored. SCAN_RESULT holds the scanned
        // text.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            //扫到的车辆二维码交给租车页
            rentalFragment.sqGetCarInfo(data.getStringExtra("SCAN_RESULT"));
        }
    }

    /**
     * 租车状态变了：标题显示当前状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRentCarState(RentCarStateEvent event) {
        // States 1 to 4 each have their own title; any other state, including 11, falls back to
        // the app name. The title changes whichever tab is visible.
        switch (event.getState()) {
            case 1:
                setTitle(getString(R.string.rental_state_done));
                break;
            case 2:
                setTitle(getString(R.string.rental_state_using));
                break;
            case 3:
                setTitle(getString(R.string.rental_state_reserved));
                break;
            case 4:
                setTitle(getString(R.string.rental_state_returning));
                break;
            default:
                setTitle(getString(R.string.app_name));
                break;
        }
    }

    /**
     * The title bar buttons do nothing on this screen.
     */
    @Override
    protected void HandleTitleBarEvent(TitleBar component, View v) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_rental:
                showTab(false);
                break;
            case R.id.tab_special:
                showTab(true);
                break;
            case R.id.tab_order:
                showOrderTab();
                break;
            case R.id.menu_car_record:
                startActivity(new Intent(this, CarRecordActivity.class));
                break;
            case R.id.menu_side_navigation:
                startActivity(new Intent(this, SideNavigationActivity.class));
                break;
            case R.id.menu_mine_trip:
                startActivity(new Intent(this, MineTripActivity.class));
                break;
            case R.id.menu_side_base:
                startActivity(new Intent(this, SideMenuActivity.class));
                break;
            case R.id.menu_receipt:
                startActivity(new Intent(this, ReceiptActivity.class));
                break;
            case R.id.menu_deposit:
                openDeposit();
                break;
            case R.id.tv_city:
                // 天津、杭州切换
                cityName = AppConstant.CURRENT_CITY.equals(cityName) ? "杭州" : AppConstant.CURRENT_CITY;
                tv_city.setText(cityName);
                // The special fragment is told only if it has been created; the order fragment is
                // not told.
                rentalFragment.setCityName(cityName);
                if (specialFragment != null) {
                    specialFragment.setCityName(cityName);
                }
                break;
            case R.id.menu_scan:
                try {
                    // The intent is implicit. If no installed app handles it, the exception is
                    // caught and only logged, and the user sees nothing.
                    startActivityForResult(new Intent(ACTION_SCAN), REQUEST_SCAN);
                } catch (ActivityNotFoundException e) {
                    Log.e("MainActivity", "no scanner app", e);
                }
                break;
            case R.id.menu_qualify:
                startActivity(new Intent(this, QualificationCertificationActivity.class));
                break;
            case R.id.menu_person:
                startActivity(new Intent(this, PersonCenterActivity.class));
                break;
            case R.id.menu_message:
                startActivity(new Intent(this, MessageCenterActivity.class));
                break;
            case R.id.menu_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.menu_settings:
                startActivity(new Intent(this, PersonSettingsActivity.class));
                break;
            case R.id.menu_language:
                startActivity(new Intent(this, LanguageChangeActivity.class));
                break;
            case R.id.menu_invitation:
                startActivity(new Intent(this, InvitationCodeActivity.class));
                break;
            case R.id.menu_enterprise:
                startActivity(new Intent(this, AuthenticationActivity.class));
                break;
            case R.id.menu_my_money:
                startActivity(new Intent(this, MyMoneyActivity.class));
                break;
            case R.id.menu_old_wallet:
                startActivity(new Intent(this, MinePackageActivity.class));
                break;
            case R.id.menu_coupon:
                startActivity(new Intent(this, CouponActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 充值页显示当前余额：向服务器取余额，带着它（balance）打开充值页
     */
    private void openDeposit() {
        // The deposit page opens only if the balance query returns errorCode 0; otherwise the tap
        // has no visible effect.
        Map<String, String> map = new HashMap<>();
        map.put("userid", LocationApplication.uid);
        VolleyRequestUtil.RequestPost(this, "http://203.0.113.10:8888/rest/api" + Urls.MY_MONEY, "", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getInt("errorCode") == 0) {
                        Intent intent = new Intent(MainActivity.this, DepositActivity.class);
                        // The balance travels as a string formatted by DoubleUtils, not as a
                        // number.
                        intent.putExtra("balance", DoubleUtils.doubleToString(result.getJSONObject("data").getDouble("balance")));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }
        });
    }

    /**
     * 菜单头像：登录时的头像，个人中心换头像后随 HeaderImageEvent 更新
     */
    private void setHeader(String header) {
        // An empty value, or the literal string "null", is skipped and the previous image stays.
        // Otherwise the value is treated as a path under the API base.
        if (!TextUtils.isEmpty(header) && !"null".equals(header)) {
            new ImageLoader(this).displayImage("http://203.0.113.10:8888/rest/api" + header, iv_menu_header);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeaderImageEvent(HeaderImageEvent event) {
        setHeader(event.header);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in onCreate, so a finished home screen
        // stops receiving events.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the special tab is at its confirm step, back returns to place selection,
            // restores the title and is consumed.
            if (isSpecialShow() && specialFragment.isConfirmState()) {
                //专车页在确认订单时，返回回到选地点
                specialFragment.onBackBtnClick();
                setTitle(getString(R.string.app_name));
                return true;
            }
            // A press more than 2000 ms after the last toast shows the toast again and records the
            // time; a press within 2000 ms closes the screen. For example, presses at t and t+1500
            // close it, but a press at t+2500 only shows another toast.
            if (System.currentTimeMillis() - lastTime > 2000) {
                Toast.makeText(this, getString(R.string.toast_finish), Toast.LENGTH_SHORT).show();
                lastTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // The back key is always consumed here, so super never handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
