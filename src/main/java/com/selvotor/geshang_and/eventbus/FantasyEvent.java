package com.selvotor.geshang_and.eventbus;

/**
 * 活动消息已读，刷新列表
 */
public class FantasyEvent {
}
