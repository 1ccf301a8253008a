package com.selvotor.geshang_and.travel.adapter;

/**
 * 分钟滚轮，以10分钟为单位：第 i 项为 (min+i)*10，可按 format 格式化（如 "%d分"）
 */
public class NumbericTenWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    private String format;

    public NumbericTenWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumbericTenWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = (minValue + index) * 10;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        return Integer.toString(maxValue * 10).length();
    }
}
