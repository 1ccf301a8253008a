/*
 * Minute wheel in ten-minute steps: both bounds are multiplied by 10 and passed on with step 10,
 * so (0, 5) gives items 0, 10, 20, 30, 40, 50.
 */
package com.selvotor.geshang_and.travel.adapter;

/**
 * 分钟滚轮，以10分钟为单位：第 i 项为 (min+i)*10，可按 format 格式化（如 "%d分"）
 */
public class NumbericTenWheelAdapter extends NumericWheelAdapter {

    public NumbericTenWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumbericTenWheelAdapter(int minValue, int maxValue, String format) {
        super(minValue * 10, maxValue * 10, 10, format);
    }
}
