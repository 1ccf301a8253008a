/*
 * Cancellation notice for an order, tagged ORDER_CANCEL. It carries the reason, the driver, the
 * customer phone and nickname, and the start and end addresses. Only orderId, reason and time can
 * be read back through this class; the other fields are only set here.
 */
package com.selvotor.geshang_and.travel.netty.module;

/**
 * 订单取消
 */
public class OrderCancelMsg extends BaseMsg {
    private String orderId;
    private String reason;
    private String fromUser;    // 司机
    private String cu_phone;
    private String nickname;
    private String startAdd;
    private String endAdd;
    /**
     * A long value with no unit fixed by this class; a new message holds 0 until setTime is
     * called.
     */
    private long time;

    public OrderCancelMsg() {
        setType(MsgType.ORDER_CANCEL);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setCu_phone(String cu_phone) {
        this.cu_phone = cu_phone;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStartAdd(String startAdd) {
        this.startAdd = startAdd;
    }

    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
