package com.selvotor.geshang_and.eventbus;

/**
 * 验车完成
 */
public class CarCheckEvent {
}
