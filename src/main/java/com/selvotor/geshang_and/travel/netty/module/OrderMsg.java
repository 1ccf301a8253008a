/*
 * New-order message tagged ORDER, holding the addresses, customer phone and nickname, a time, an
 * amount, and start and end coordinates. OrderAssignMsg extends it, so that class inherits every
 * field here; its constructor runs after this one and replaces the type. Only orderId and time
 * have getters, and the rest are set-only through this class.
 */
package com.selvotor.geshang_and.travel.netty.module;

/**
 * 新订单
 */
public class OrderMsg extends BaseMsg {
    private String orderId;
    private String startAdd;
    private String endAdd;
    private String cu_phone;
    private String nickname;
    private long time;
    private double amount;
    /**
     * Start and end points are stored as separate latitude and longitude doubles. The default 0
     * can't mark "unset", because 0 is also a valid coordinate.
     */
    private double startLatitude;
    private double startLongitude;
    private double endLatitude;
    private double endLongitude;

    public OrderMsg() {
        setType(MsgType.ORDER);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStartAdd(String startAdd) {
        this.startAdd = startAdd;
    }

    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
    }

    public void setCu_phone(String cu_phone) {
        this.cu_phone = cu_phone;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }
}
