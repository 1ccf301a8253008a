package com.selvotor.geshang_and.util;

import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern NUMERIC = Pattern.compile("[0-9]*");

    /**
     * 是否全是数字
     */
    public static boolean isNumeric(String str) {
        return NUMERIC.matcher(str).matches();
    }
}
