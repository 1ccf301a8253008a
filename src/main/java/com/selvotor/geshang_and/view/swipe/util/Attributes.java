/*
 * Holds a Mode enum whose two values are Single and Multiple.
 */
package com.selvotor.geshang_and.view.swipe.util;

public class Attributes {

	public enum Mode {
		Single, Multiple
	}

}
