/*
 * Order-accepted message tagged ORDER_RECIVE, carrying the order id and a latitude. TrackService
 * treats this type as a progress step and adopts the order id it receives as the active order.
 */
package com.selvotor.geshang_and.travel.netty.module;

/**
 * 司机接单
 */
public class OrderRecMsg extends BaseMsg {
    private String orderId;
    private double latitude;

    public OrderRecMsg() {
        setType(MsgType.ORDER_RECIVE);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
