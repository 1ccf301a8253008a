package com.selvotor.geshang_and.eventbus;

/**
 * 取消预约成功
 */
public class CancelSuccess {
}
