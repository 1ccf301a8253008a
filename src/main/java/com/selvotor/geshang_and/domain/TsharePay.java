/*
 * Holds one payment record for an order: which order (byId) and user it belongs to, the total
 * before and after coupon and activity deductions, the payment method, status and completion time.
 * Lombok's @Data generates the getters, setters, equals, hashCode and toString.
 */
package com.selvotor.geshang_and.domain;

import com.selvotor.geshang_and.bean.PayInfo;

import lombok.Data;

/**
 * @description 预付订单支付模型
 */
@Data
public class TsharePay {

    private String id;
    /**
     * 订单类型,1,租车所付款,2,归还到多余事不用保管请
     */
    private String type;
    /**
     * 对应的订单id
     */
    private String byId;
    /**
     * 用户id
     */
    private String uid;
    /**
     * 支付包具体信息
     */
    private PayInfo info;
    /**
     * 订单总额
     */
    private Double orderAmount;
    /**
     * 支付金额
     */
    private Double payAmount;
    /**
     * 优惠券id
     */
    private String couponId;
    /**
     * 优惠券抵消的支付
     */
    private Double couponMoney;
    /**
     * 优惠活动ID
     */
    private String activityId;
    /**
     * 优惠活动抵消的支付
     */
    private Double activityMoney;
    /**
     * 支付方式,alipay,微信
     */
    private String payWay;
    /**
     * 支付状态,1,待支付,2,完成
     */
    private String payStatus;
    /**
     * 商家流水号
     */
    private String serialid;
    /**
     * 支付完成时间
     */
    private Long payTime;
    /**
     * 仅退车时间计费
     */
    private double placeMoney;

    /**
     * A new instance leaves every boxed field null and the primitive placeMoney at 0.0 until
     * setters fill them.
     */
    public TsharePay() {
    }
}
