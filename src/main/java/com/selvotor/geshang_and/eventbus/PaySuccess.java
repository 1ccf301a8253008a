/*
 * Event for a paid order; both fields are public and stay null until the sender assigns them.
 */
package com.selvotor.geshang_and.eventbus;

import com.selvotor.geshang_and.bean.response.PayDetailBean;

/**
 * 租车订单支付成功
 */
public class PaySuccess {
    public PayDetailBean detailBean;
    public String orderId;
}
