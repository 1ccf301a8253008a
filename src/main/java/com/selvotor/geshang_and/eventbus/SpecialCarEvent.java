/*
 * A plain mutable holder for one int type code, 0 until setType is called.
 */
package com.selvotor.geshang_and.eventbus;

/**
 * 专车：1 显示确认订单面板, 2 已创建订单
 */
public class SpecialCarEvent {
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
