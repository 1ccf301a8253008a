/*
 * Wheel adapter that computes its items on demand from a start value, an end value and a fixed
 * step instead of storing a list; the count, the item text and the width all come from those
 * numbers.
 */
package com.selvotor.geshang_and.travel.adapter;

/**
 * 数字滚轮：min..max，每项相差 step，可按 format 格式化（如 "%d点"）
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final int step;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this(minValue, maxValue, 1, format);
    }

    /**
     * Package-private, so only classes in this package choose a step; step must not be zero
     * because getItemsCount divides by it.
     */
    NumericWheelAdapter(int minValue, int maxValue, int step, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // For example, min 0, step 10 and index 3 give 30.
            int value = minValue + index * step;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Integer division drops a partial last step: min 0, max 55 and step 10 give 6 items, 0 to
        // 50.
        return (maxValue - minValue) / step + 1;
    }

    @Override
    public int getMaximumLength() {
        // Counts only the digits of maxValue; text added by format is not included.
        return Integer.toString(maxValue).length();
    }
}
