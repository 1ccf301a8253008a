/*
 * Pairs an amount paid with the amount credited on recharge, plus a status flag. Lombok's @Data
 * supplies the accessors.
 */
package com.selvotor.geshang_and.domain;

import lombok.Data;

/**
 * 充值优惠活动
 */
@Data
public class TshareRechargeRule {
    /**
     * 主键ID
     */
    private String id;
    /**
     * 支付金额
     */
    private double payMoney;
    /**
     * 到账价格
     */
    private double rechargeMoney;
    /**
     * 状态，1,有效，2,无效
     */
    private String status;

    public TshareRechargeRule() {
    }
}
