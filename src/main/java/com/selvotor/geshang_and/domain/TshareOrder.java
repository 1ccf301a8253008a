/*
 * Holds one shared order as a plain data record; Lombok's @Data generates getters, setters,
 * equals, hashCode and toString, so every field is read and written through those.
 */
package com.selvotor.geshang_and.domain;

import java.util.List;

import lombok.Data;

/**
 * 共享订单
 **/
@Data
public class TshareOrder {
    // 订单编号
    private String  id                 ;
    // 订单唯一码
    private String orderIdentification ;
    // 类型
    private String type                ;
    // 发单人编号
    private String uid                 ;
    // 车辆编号
    private String carId               ;
    // 预约开始地址和 经纬度
    private String startPoint          ;
    private String startPointName      ;
    /**
     * Coordinates are a list of doubles whose length and order nothing here checks.
     */
    private List<Double> startPointLocation;
    // 预约结束地址和 经纬度
    private String endPoint            ;
    private String endPointName        ;
    private List<Double> endPointLocation     ;
    // 实际结束地点和经纬度
    private String endPointReal        ;
    private String endPointRealName    ;
    /**
     * Actual end fields sit beside the booked ones, so both can be kept at once.
     */
    private List<Double> endPointRealLocation ;
    // 结束桩位 和 实际结束桩位
    private String endPile             ;
    private String endPileReal         ;
    // 订单开始结束时间戳
    private Long startTime           ;
    /**
     * Boxed types here and below can hold null, so callers must check before unboxing.
     */
    private Long endTime             ;
    // 起步千米 终步千米 总千米
    private Double startDistance       ;
    private Double endDistance         ;
    /**
     * Nothing in this class derives the total from the start and end readings; it is stored as
     * set.
     */
    private Double totalDistance       ;
    // 订单费用
    private Double orderAmount         ;
    // 订单状态
    private String orderStatus         ;
    // 是否需要保险
    private String needInsurance       ;
    // 订单时间
    private Long timestamp           ;
    // 取消订单时间
    private Long calTime             ;
    // 取消原因
    private String calReason           ;
    private String calReasonNote       ;
    // 评价
    private String evaluation          ;
    // 支付编号
    private String payId               ;
    // 发票编号 和 开票申请标志
    private String invoiceId           ;
    /**
     * This flag is a string, not a boolean, so its accepted values depend on the code that writes
     * it.
     */
    private String invoiceApplyFlg     ;
}
