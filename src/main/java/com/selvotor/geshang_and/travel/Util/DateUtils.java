/*
 * Formats a millisecond count as zero-padded minutes and seconds.
 */
package com.selvotor.geshang_and.travel.Util;

import java.util.Locale;

public class DateUtils {

    /**
     * 毫秒 转 分:秒，例如 899000 -> 14:59
     */
    public static String getMS(int millis) {
        // Leftover milliseconds are dropped, and minutes aren't capped, so 3600000 gives 60:00.
        int seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
