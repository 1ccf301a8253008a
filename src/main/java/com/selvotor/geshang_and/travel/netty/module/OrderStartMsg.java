/*
 * Passenger-boarded message that holds only the order id, tagged ORDER_START. TrackService also
 * takes its order id as the active one.
 */
package com.selvotor.geshang_and.travel.netty.module;

/**
 * 乘客上车
 */
public class OrderStartMsg extends BaseMsg {
    private String orderId;

    public OrderStartMsg() {
        setType(MsgType.ORDER_START);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
