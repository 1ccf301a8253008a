package com.selvotor.geshang_and.travel.adapter;

/**
 * Feeds a wheel picker. The implementation here returns null for indexes outside
 * 0..getItemsCount()-1.
 */
public interface WheelAdapter {
	/**
	 * @return wheel items count
	 */
	int getItemsCount();

	/**
	 * return wheel item by index
	 * 
	 * @param index
	 *            item index
	 * @return return wheel item value
	 */
	String getItem(int index);

	/**
	 * @return maximum length of item
	 */
	int getMaximumLength();

}
