package com.selvotor.geshang_and.eventbus;

/**
 * 通知用车中
 */
public class CarRecordEvent {
}
