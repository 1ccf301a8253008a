/*
 * Carries the new avatar value to subscribers; header is a public field set in the constructor.
 */
package com.selvotor.geshang_and.eventbus;

/**
 * 头像已修改
 */
public class HeaderImageEvent {
    public String header;

    public HeaderImageEvent(String header) {
        this.header = header;
    }
}
