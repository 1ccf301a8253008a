/*
 * Judges each edit by the whole text it would produce, and empty text is always allowed; one
 * stateless instance is shared.
 */
package com.selvotor.geshang_and.travel.Util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤：只能输入数字和一个小数点，小数点后最多两位
 */
public class CashierInputFilter implements InputFilter {
    private static final Pattern MONEY = Pattern.compile("[0-9]+(\\.[0-9]{0,2})?");

    private static CashierInputFilter instance;

    public static CashierInputFilter getInstance() {
        if (instance == null) {
            instance = new CashierInputFilter();
        }
        return instance;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.length() == 0 || MONEY.matcher(result).matches()) {
            return null;    // 接受输入
        }
        // Returning the replaced text undoes the edit: typing 5 at the end of 12.34 gives 12.345,
        // so nothing is inserted, and deleting the 1 from 1.25 gives .25, so the deletion is
        // refused.
        return dest.subSequence(dstart, dend);  // 拒绝输入，保留原内容
    }
}
