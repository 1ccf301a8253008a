/*
 * Read-only pair of doubles for a recharge package; no setters.
 */
package com.selvotor.geshang_and.travel.module;

/**
 * 充值套餐：实付 actual_cost，到账 recharge_cost
 */
public class GoodsInfo {
    private double actual_cost;
    private double recharge_cost;

    public double getActual_cost() {
        return actual_cost;
    }

    public double getRecharge_cost() {
        return recharge_cost;
    }
}
