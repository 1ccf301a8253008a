/*
 * Feeds characters one at a time into an EditText guarded by the shared CashierInputFilter and
 * checks what the filter lets through. It also checks that deleting text is not blocked and that a
 * value starting with a point leaves the field empty.
 */
package com.selvotor.geshang_and.travel.Util;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 加油发票金额输入框：只能输入数字和一个小数点，最多两位小数
 */
@RunWith(RobolectricTestRunner.class)
public class CashierInputFilterTest {

    @Test
    public void moneyInputKeepsDigitsAndTwoDecimals() {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.setFilters(new InputFilter[]{CashierInputFilter.getInstance()});

        et.append("12");
        et.append("a");         // 非数字
        et.append(".");
        et.append(".");         // 第二个小数点
        et.append("5");
        et.append("0");
        et.append("9");         // 第三位小数
        assertEquals("12.50", et.getText().toString());

        // delete(2, 5) removes ".50" and leaves the integer part.
        et.getText().delete(2, 5);
        assertEquals("12", et.getText().toString());

        et.setText(".5");       // 不能以小数点开头
        assertEquals("", et.getText().toString());
    }
}
