package com.selvotor.geshang_and.eventbus;

/**
 * 用车结束
 */
public class UseCarEndEvent {
}
