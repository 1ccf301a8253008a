/*
 * Supplies wheel items for the consecutive integers from minValue to maxValue inclusive, with
 * optional labels from formats replacing the number at matching indices.
 */
package com.selvotor.geshang_and.travel.adapter;

public class EnumerateWheelAdapter implements WheelAdapter {

	public static final int DEFAULT_MAX_VALUE = 9;
	private static final int DEFAULT_MIN_VALUE = 0;

	private int minValue;
	private int maxValue;
	private String[] formats;

	public EnumerateWheelAdapter() {
		this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	public EnumerateWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public EnumerateWheelAdapter(int minValue, int maxValue, String[] formats) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.formats = formats;
	}

	@Override
	public String getItem(int index) {
		// Indices outside 0 to count-1 yield null; for example, with the range 1..12, index 0
		// gives "1" and index 11 gives "12".
		if (index >= 0 && index < getItemsCount()) {
			// A formats array shorter than the range labels only the leading indices, and the rest
			// fall back to numbers.
			if (formats != null && index < formats.length) {
				return formats[index];
			} else {
				return Integer.toString(minValue + index);
			}
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive: 0..9 gives 10 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// The width of the widest value, plus one character for a minus sign when minValue is
		// negative; for example, -5..12 uses 12, giving 2 + 1 = 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}
}
