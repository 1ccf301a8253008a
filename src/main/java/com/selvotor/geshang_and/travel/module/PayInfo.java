/*
 * Read-only payment record: amount, status, payment method code and a map of fee details.
 */
package com.selvotor.geshang_and.travel.module;

import java.util.Map;

/**
 * 行程支付信息
 */
public class PayInfo {
    private double pay_amount;
    private int pay_status;         // 1:已支付
    private int pay_way;            // 0:微信 其他:支付宝
    /**
     * Values are plain Objects, so callers must cast each one; getInfo returns this map itself,
     * not a copy.
     */
    private Map<String, Object> info;   // totalCost, mileCost, timeCost, nightCost, mileKM, minute

    public double getPay_amount() {
        return pay_amount;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getPay_way() {
        return pay_way;
    }

    public Map<String, Object> getInfo() {
        return info;
    }
}
