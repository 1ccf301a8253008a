/*
 * Message telling a passenger that an order was missed, holding only the order id and tagged
 * ORDER_PR_MISS by its constructor.
 */
package com.selvotor.geshang_and.travel.netty.module;

/**
 * 通知乘客司机离线漏单
 */
public class OrderPrMissMsg extends BaseMsg {
    private String orderId;

    public OrderPrMissMsg() {
        setType(MsgType.ORDER_PR_MISS);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
