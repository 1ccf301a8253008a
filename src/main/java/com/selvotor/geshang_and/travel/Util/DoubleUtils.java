/*
 * Formats an amount with a leading zero and exactly two decimals, e.g. 0.5 -> 0.50, 3 -> 3.00.
 */
package com.selvotor.geshang_and.travel.Util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DoubleUtils {

    /**
     * 金额保留两位小数，例如 12.5 -> 12.50
     */
    public static String doubleToString(double d) {
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(d);
    }
}
