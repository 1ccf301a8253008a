/*
 * Message about a missed order for a driver, holding an order id and a driver id; the constructor
 * fixes its type to DRIVER_MISS so handlers can branch on it.
 */
package com.selvotor.geshang_and.travel.netty.module;

/**
 * 通知司机漏单
 */
public class DriverMissMsg extends BaseMsg {
    private String orderId;
    private String driverId;

    public DriverMissMsg() {
        setType(MsgType.DRIVER_MISS);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDriverId() {
        return driverId;
    }
}
