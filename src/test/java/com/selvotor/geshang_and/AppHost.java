package com.selvotor.geshang_and;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selvotor.geshang_and.activity.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app in its host for tests and the start: one backend replacement per run, the geshang.server setting
 * pointing at it, and the launcher activity created as Android would.
 */
public class AppHost {

    public static Backend backend;

    public static Backend backend() {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("geshang.server", backend.url());
        }
        return backend;
    }

    public static LoginActivity launch() {
        backend();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in through the login screen with the code the backend sends; returns the main screen. */
    public static Activity login(String phone) {
        LoginActivity login = launch();
        ((EditText) login.findViewById(R.id.login_name)).setText(phone);
        final EditText code = login.findViewById(R.id.login_code);
        login.findViewById(R.id.text_code).performClick();
        waitFor(() -> code.getText().length() > 0);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        return next(login);
    }

    /** Creates the activity that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = started(from);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The last activity {@code from} started (system screens such as the permission request left aside). */
    public static Intent started(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no activity started", intent);
        } while (intent.getComponent() == null);
        return intent;
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (replies arrive on it from Volley's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
