/*
 * Runs the language switch end to end. The test logs in, and `choose` opens the language screen
 * from the main menu, picks a row and presses 完成. It then checks that the main screen restarts as
 * a fresh task and returns the restarted screen. After each switch the test reads the stored
 * language preference and the translated title and menu texts. The second switch starts from the
 * English screen that the first one produced.
 */
package com.selvotor.geshang_and.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.selvotor.geshang_and.AppHost;
import com.selvotor.geshang_and.R;
import com.selvotor.geshang_and.activity.map.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageChangeActivityTest {

    /** 多语言：选 English、按“完成” → 首页重开为英文；再选简体 → 回到中文。 */
    @Test
    public void englishThenSimplifiedChineseRestartsMainInThatLanguage() {
        Activity main = AppHost.login("13800000201");
        assertEquals("语言", text(main, R.id.menu_language));

        Activity english = choose(main, R.id.ll_language_english);
        assertTrue(english instanceof MainActivity);
        // The default of 0 passed to `getInt` makes a missing preference fail this check instead
        // of matching it; after English the stored value must be 3, and after simplified Chinese
        // it must be 1.
        assertEquals(3, english.getSharedPreferences("languagesDate", Context.MODE_PRIVATE).getInt("language", 0));
        assertEquals("Geshang Travel", text(english, R.id.title_text));
        assertEquals("Language", text(english, R.id.menu_language));
        assertEquals("Invite friends", text(english, R.id.menu_invitation));

        Activity chinese = choose(english, R.id.ll_language_china);
        assertEquals(1, chinese.getSharedPreferences("languagesDate", Context.MODE_PRIVATE).getInt("language", 0));
        assertEquals("格尚出行", text(chinese, R.id.title_text));
        assertEquals("语言", text(chinese, R.id.menu_language));
    }

    /** From the main screen: open the language screen, pick a row, press 完成; returns the restarted main screen. */
    private static Activity choose(Activity main, int row) {
        AppHost.click(main, R.id.menu_language);
        LanguageChangeActivity language = AppHost.next(main);
        AppHost.click(language, row);
        AppHost.click(language, R.id.title_right);
        // Peeking reads the restart intent without taking it off the queue of started activities.
        Intent restart = shadowOf(language).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Masking with both flags ignores any other flags on the intent. The check passes only
        // when new-task and clear-task are both set, so the old main screen's task is replaced.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        return AppHost.next(language);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
