/*
 * Contract for adapters that give a swipe layout per position.
 */
package com.selvotor.geshang_and.view.swipe.interfaces;

public interface SwipeAdapterInterface {

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract void notifyDatasetChanged();

}
