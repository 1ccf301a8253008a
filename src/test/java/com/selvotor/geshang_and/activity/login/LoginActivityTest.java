/*
 * Drives the login screen through AppHost in three cases. A valid SMS login reaches MainActivity,
 * and the login stays remembered, so a later LoginActivity launch finishes at once and forwards to
 * MainActivity. A malformed number gets the invalid-number toast from both the code button and the
 * login button, and the backend never stores a code for it. A wrong code is answered by the server
 * with a toast while the login screen stays open.
 */
package com.selvotor.geshang_and.activity.login;

import android.app.Activity;
import android.widget.EditText;

import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.map.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginWithSmsCodeOpensMainAndRestartSkipsLogin() {
        Activity main = AppHost.login("13800000001");
        assertTrue(main instanceof MainActivity);

        // The login from the line above is still in effect here, so this fresh launch is expected
        // to finish itself and start MainActivity instead of showing the form.
        LoginActivity again = AppHost.launch();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), AppHost.started(again).getComponent().getClassName());
    }

    @Test
    public void wrongNumberIsRefusedWithoutRequest() {
        LoginActivity login = AppHost.launch();
        ((EditText) login.findViewById(R.id.login_name)).setText("12345");
        AppHost.click(login, R.id.text_code);
        assertEquals(login.getString(R.string.error_invalid_tel), AppHost.lastToast());
        AppHost.click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.error_invalid_tel), AppHost.lastToast());
        // An empty code field, plus no entry for this number in the backend's code map, shows the
        // refusal happened locally before any request.
        assertEquals("", ((EditText) login.findViewById(R.id.login_code)).getText().toString());
        assertTrue(!AppHost.backend().store.codes.containsKey("12345"));
    }

    @Test
    public void wrongCodeIsRefusedByServer() {
        LoginActivity login = AppHost.launch();
        ((EditText) login.findViewById(R.id.login_name)).setText("13800000002");
        ((EditText) login.findViewById(R.id.login_code)).setText("000000x");
        AppHost.click(login, R.id.btn_login);
        // The server's refusal arrives asynchronously, so the test waits for any toast before
        // checking that the screen did not finish.
        AppHost.waitFor(() -> AppHost.lastToast() != null);
        assertTrue(!login.isFinishing());
    }
}
