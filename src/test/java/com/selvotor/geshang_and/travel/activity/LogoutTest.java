/*
 * Robolectric tests log a user in through AppHost, log out from three different screens, and check
 * that the app's uid and the backend's last uid are both cleared. Two tests expect the login
 * screen to open and both the current screen and the main activity to finish. The third goes
 * through the drawer menu's confirm dialog, then logs back in through its phone and code popups,
 * typing the code the backend stored one character per box. Main activities are collected so the
 * cleanup after each test can detach the rental fragment.
 */
package com.selvotor.geshang_and.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.login.LoginActivity;
import com.selvotor.geshang_and.activity.person.PersonSettingsActivity;
import com.selvotor.geshang_and.application.LocationApplication;
import com.selvotor.geshang_and.fragment.RentalCarFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 退出登录：叫车侧滑菜单或设置页退出 → 会话清掉、回到登录页、页面栈清空；叫车抽屉菜单先问“是否确定退出”，
 * 退出后标题按钮弹出它的登录框，登录框的加密字段（手机号、验证码 AES 后提交）登录后抽屉重新打开
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /**
     * Every main activity a test logs into, kept for the cleanup.
     */
    private final List<Activity> mains = new ArrayList<>();

    @After
    public void leave() {
        // After each test, remove any rental fragment still attached, applied at once even after
        // state was saved.
        for (Activity main : mains) {
            RentalCarFragment fragment = (RentalCarFragment) main.getFragmentManager().findFragmentById(R.id.fl_rental);
            if (fragment != null && fragment.isAdded()) {
                main.getFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }
    }

    /**
     * Logs in and records the main activity so the cleanup can reach it.
     */
    private Activity login(String phone) {
        Activity main = AppHost.login(phone);
        mains.add(main);
        return main;
    }

    /**
     * Reads the text of a TextView inside a dialog; the cast fails for other views.
     */
    private static String title(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void logoutFromSideNavigation() {
        Activity main = login("13900001041");
        AppHost.click(main, R.id.menu_side_navigation);
        SideNavigationActivity side = AppHost.open(main, SideNavigationActivity.class);
        AppHost.click(side, R.id.llBtn_logout);
        AppHost.open(side, LoginActivity.class);
        assertEquals("退出成功", AppHost.lastToast());
        assertNull(LocationApplication.uid);
        assertNull(AppHost.backend().store.lastUid);
        // Both the side page and the main activity finish, so the login screen is left alone on
        // the stack.
        assertTrue(side.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutFromSettings() {
        Activity main = login("13900001043");
        AppHost.click(main, R.id.menu_settings);
        PersonSettingsActivity settings = AppHost.open(main, PersonSettingsActivity.class);
        AppHost.click(settings, R.id.btn_logout);
        AppHost.open(settings, LoginActivity.class);
        assertNull(LocationApplication.uid);
        assertNull(AppHost.backend().store.lastUid);
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerMenuAsksBeforeLoggingOut() {
        Activity main = login("13900001042");
        AppHost.click(main, R.id.menu_side_base);
        SideMenuActivity menu = AppHost.open(main, SideMenuActivity.class);
        assertTrue(menu.findViewById(R.id.header_left_btn).isShown());
        // The logout entry stays hidden until the header button opens the drawer.
        assertFalse(menu.findViewById(R.id.llBtn_logout).isShown());
        AppHost.click(menu, R.id.header_left_btn);
        assertTrue(menu.findViewById(R.id.llBtn_logout).isShown());
        AppHost.click(menu, R.id.llBtn_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确定退出", title(confirm, R.id.txt_title));
        // Confirming starts an asynchronous logout, so the test waits first for the backend to
        // clear lastUid, then for the drawer to close.
        confirm.findViewById(R.id.btn_pos).performClick();
        AppHost.waitFor(() -> AppHost.backend().store.lastUid == null);
        AppHost.waitFor(() -> !menu.findViewById(R.id.llBtn_logout).isShown());

        // 退出后标题按钮弹出登录框；手机号、验证码 AES 加密后提交，服务器解开后登录，抽屉重新打开
        AppHost.click(menu, R.id.header_left_btn);
        // While logged out, the header button shows a login popup instead of the drawer.
        assertFalse(menu.findViewById(R.id.llBtn_logout).isShown());
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_userphonenum)).setText("13900001042");
        popup.findViewById(R.id.btn_loginnext).performClick();
        // The next step opens a code dialog that echoes the entered phone number.
        Dialog codeBox = ShadowDialog.getLatestDialog();
        assertEquals("13900001042", title(codeBox, R.id.tv_userphonenum));
        Backend b = AppHost.backend();
        // The backend stores the code once it is sent; it must have four characters.
        AppHost.waitFor(() -> b.store.codes.containsKey("13900001042"));
        String code = b.store.codes.get("13900001042");
        assertEquals(4, code.length());

        ViewGroup boxes = codeBox.findViewById(R.id.verificationCodeInput);
        // Types the code one character per box, in order.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        // No button is pressed; entering the characters alone is what closes the dialog.
        AppHost.waitFor(() -> !codeBox.isShowing());
        Store.User u = b.store.userByPhone("13900001042");
        assertNotNull(u);
        // The backend now records this user as logged in again.
        assertEquals(u.uid, b.store.lastUid);
        // The nickname appears only after the login result reaches the menu.
        AppHost.waitFor(() -> u.nickName.equals(((TextView) menu.findViewById(R.id.tv_side_nickname)).getText().toString()));
        AppHost.click(menu, R.id.header_left_btn);
        // Once logged in again, the header button opens the drawer with its logout entry.
        assertTrue(menu.findViewById(R.id.llBtn_logout).isShown());
    }
}
