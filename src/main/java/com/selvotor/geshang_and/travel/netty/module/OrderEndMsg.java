/*
 * Completion notice for an order, tagged ORDER_END, carrying the cost and two long time values,
 * startTime and time, each with a getter and a setter. A new message holds 0 in the numbers and a
 * null orderId.
 */
package com.selvotor.geshang_and.travel.netty.module;

/**
 * 订单完成
 */
public class OrderEndMsg extends BaseMsg {
    private String orderId;
    private double cost;
    private long startTime;
    private long time;

    public OrderEndMsg() {
        setType(MsgType.ORDER_END);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
