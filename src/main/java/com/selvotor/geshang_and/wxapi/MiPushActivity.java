/*
 * Declares an empty class with no members or behaviour.
 */
package com.selvotor.geshang_and.wxapi;

public class MiPushActivity {}
