/*
 * Serializable Lombok @Data bean summarizing one order's payment, with generated accessors,
 * equals, hashCode and toString over every field, including the PayList items.
 */
package com.selvotor.geshang_and.bean.appointTravel;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 订单总体支付情况
 */
@Data
public class NewAppointOrderPay implements Serializable {
    private int orderType;           //订单类型

    /**
     * Kept as text, unlike the double amounts, so arithmetic needs parsing first.
     */
    private String couponMaxMoney;//抵用券最高面额

    private long payTime;//付款时间

    private int payWay;//支付方式

    private String activityText;//现金优惠

    private String couponText;//抵用券面额

    private String id;//主键id

    private String orderid;//订单id

    private double payAmount;//支付金额

    private double orderAmount;//订单金额

    private String couponId;
    /**
     * 订单快照支付列表
     */
    private List<PayList> orderPayItemList;
}
