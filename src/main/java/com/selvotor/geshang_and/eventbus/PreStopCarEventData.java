package com.selvotor.geshang_and.eventbus;

/**
 * 选好了还车网点（带网点信息的预结束事件）
 */
public class PreStopCarEventData extends PreStopCarEvent {
}
