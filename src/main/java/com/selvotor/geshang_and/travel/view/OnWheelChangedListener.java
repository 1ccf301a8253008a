/*
 * Listener method that receives the wheel view and two integer values.
 */
package com.selvotor.geshang_and.travel.view;

public interface OnWheelChangedListener {

	public abstract void onChanged(WheelView wheelview, int i, int j);
}
