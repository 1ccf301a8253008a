/*
 * Checks that IdcardValidator.validate15IDCard accepts well-formed 15-digit numbers, a leap-day
 * birth date included, and rejects impossible dates, an unknown region prefix, a letter and a
 * wrong length.
 */
package com.selvotor.geshang_and.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 身份证认证页只对15位号码调用 validate15IDCard
 */
public class IdcardValidatorTest {

    @Test
    public void acceptsValid15DigitNumber() {
        // 110105 北京朝阳 + 1980-05-12 + 顺序码 123
        assertTrue(IdcardValidator.validate15IDCard("110105800512123"));
        // 闰年 1984-02-29
        assertTrue(IdcardValidator.validate15IDCard("440301840229456"));
    }

    /**
     * Each case changes one part of the first valid number, so a failure points to that one check.
     */
    @Test
    public void rejectsBadDateRegionOrCharacters() {
        assertFalse(IdcardValidator.validate15IDCard("110105800230123"));  // 2月30日
        assertFalse(IdcardValidator.validate15IDCard("110105830229123"));  // 1983 不是闰年
        assertFalse(IdcardValidator.validate15IDCard("110105801312123"));  // 13月
        assertFalse(IdcardValidator.validate15IDCard("990105800512123"));  // 无此省份代码
        assertFalse(IdcardValidator.validate15IDCard("11010580051212X"));  // 15位只能是数字
        assertFalse(IdcardValidator.validate15IDCard("11010580051212"));   // 位数不对
    }
}
