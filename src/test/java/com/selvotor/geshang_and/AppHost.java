package com.selvotor.geshang_and;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selvotor.geshang_and.activity.login.LoginActivity;
import com.selvotor.geshang_and.application.LocationApplication;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.PushServer;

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
            // the push stand-in with it: AppConstant.TCP_ip / TCP_port point the app at it
            push = PushServer.start(backend, 0);
            com.selvotor.geshang_and.travel.config.AppConstant.TCP_ip = "127.0.0.1";
            com.selvotor.geshang_and.travel.config.AppConstant.TCP_port = push.port();
        }
        return backend;
    }

    public static PushServer push;

    /** The push stand-in for the backend, started with it. */
    public static PushServer push() {
        backend();
        return push;
    }

    public static LoginActivity launch() {
        backend();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in through the login screen with the code the backend sends; returns the main screen. */
    public static Activity login(String phone) {
        backend();
        // a second login in one test comes after a logout: else the login screen goes straight on to the home screen
        // and the login reply opens it a second time
        LocationApplication.userToken = null;
        org.robolectric.android.controller.ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        ((EditText) login.findViewById(R.id.login_name)).setText(phone);
        final EditText code = login.findViewById(R.id.login_code);
        login.findViewById(R.id.text_code).performClick();
        waitFor(() -> code.getText().length() > 0);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        Activity main = next(login);
        // Android destroys the finished login screen and removes its window; its resend countdown (a thread ticking
        // for 60 s) then only touches detached views instead of laying out a window after this test has ended
        screen.pause().stop().destroy();
        return main;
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

    /** Waits until {@code from} starts a {@code cls} screen (screens it started before are passed over), creates it. */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** Posts a form to the backend replacement (what another screen or device would send); returns the answer. */
    public static String post(String path, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend().url() + Backend.API + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Plays the screen {@code from} started for result last: creates it as Android would (pausing {@code from}), lets
     * {@code play} act on it (null: it answers by itself, as a payment stand-in does) and hands the result it finished
     * with back, then resumes {@code from}.
     */
    public static <T extends Activity> T answer(Activity from, java.util.function.Consumer<T> play) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        do {   // system screens such as the permission request left aside
            started = shadowOf(from).getNextStartedActivityForResult();
            assertNotNull("nothing started for result", started);
        } while (started.intent.getComponent() == null);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        T screen;
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(started.intent.getComponent().getClassName());
            screen = Robolectric.buildActivity(cls, started.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (play != null) {
            play.accept(screen);
        }
        assertTrue("the screen did not finish", screen.isFinishing());
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(from);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Plays the device's photo picker (PictureSelector, Crop.pickImage): writes a small picture {@code name} and
     * answers the picker {@code activity} started last with it (RESULT_OK, data Uri file://). Returns the file.
     */
    public static java.io.File pickPhoto(Activity activity, String name) {
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker started", pick);
        java.io.File file = new java.io.File(activity.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(file)));
        return file;
    }

    /** Chooses option {@code index} on the option wheel shown last (pickerView.OptionsPickerView) and confirms. */
    public static void pickOption(int index) {
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) picker.findViewById(R.id.picker_options)).setValue(index);
        picker.findViewById(R.id.picker_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses a date (month 1..12) on the date wheel shown last (pickerView.TimePickerView) and confirms. */
    public static void pickDate(int year, int month, int day) {
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) picker.findViewById(R.id.picker_date)).updateDate(year, month - 1, day);
        picker.findViewById(R.id.picker_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
