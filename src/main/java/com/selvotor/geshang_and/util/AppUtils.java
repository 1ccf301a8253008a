/*
 * Static helpers for order-status labels, density-based unit conversion, parsing of k=v&k=v
 * strings, decimal rounding, weekday names and metre-to-kilometre text. Each method stands alone.
 * The parsing and number helpers return an empty result or their input instead of throwing.
 */
package com.selvotor.geshang_and.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppUtils {

    /**
     * 分时订单（TshareOrder）状态的文字：1 已预约 5 用车中 10 待支付 15 已完成 20 已取消 25 已关闭
     */
    public static String getStatus(String orderStatus) {
        if ("1".equals(orderStatus)) {
            return "已预约";
        } else if ("5".equals(orderStatus)) {
            return "用车中";
        } else if ("10".equals(orderStatus)) {
            return "待支付";
        } else if ("15".equals(orderStatus)) {
            return "已完成";
        } else if ("20".equals(orderStatus)) {
            return "已取消";
        } else if ("25".equals(orderStatus)) {
            return "已关闭";
        }
        // Any other code, including null, gives an empty string.
        return "";
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest integer: 10 dp
        // at density 2.75 gives 27.5 + 0.5, cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding: 100 px at density 3 gives 33.33 + 0.5, cast to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * sp 转 px
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so the result changes with it.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 解析 k=v&k=v 形式的字符串（如支付宝授权结果）
     */
    public static Map<String, String> getParams(String str) {
        Map<String, String> params = new HashMap<>();
        if (str == null) {
            return params;
        }
        for (String pair : str.split("&")) {
            int index = pair.indexOf('=');
            // index > 0 drops pairs without '=' and pairs with an empty key. Only the first '='
            // splits, so "a=b=c" maps a to "b=c", and a later duplicate key overwrites an earlier
            // one.
            if (index > 0) {
                params.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return params;
    }

    /**
     * 数字字符串保留 scale 位小数（四舍五入）；不是数字时原样返回
     */
    public static String setDouble(String value, int scale) {
        try {
            // HALF_UP on the exact decimal: "2.345" with scale 2 gives "2.35". toPlainString
            // avoids exponent form. A null or non-numeric value is returned unchanged.
            return new java.math.BigDecimal(value.trim()).setScale(scale, java.math.RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return value;
        }
    }

    /**
     * 星期几：0 星期日 … 6 星期六（Calendar.DAY_OF_WEEK - 1）
     */
    public static String getWeek(int n) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // An n outside 0 to 6 gives an empty string.
        return n >= 0 && n < weeks.length ? weeks[n] : "";
    }

    /**
     * 里程：米数字符串换成公里，保留 scale 位小数；不是数字时原样返回
     */
    public static String setMileDouble(String meters, int scale) {
        try {
            // movePointLeft(3) divides exactly by 1000: "1250" with scale 1 gives 1.25, which
            // rounds to "1.3".
            return new java.math.BigDecimal(meters.trim()).movePointLeft(3).setScale(scale, java.math.RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return meters;
        }
    }
}
