/*
 * Holds money values parsed from JSON under the keys listed in the comments below: three amounts
 * as doubles, three int states and a day string. Gson fills each field by its key. The constructor
 * sets every field except refundFlag, which stays 0 on a hand-built instance until setRefundFlag
 * is called.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

// "deposit": 押金
// "already": 已退押金
// "need": 待退押金
// "refundFlag": 退押申请状态
// "refundState": 退押反馈状态
// "day": 退押时间
// "renewalState": 开通状态
public class MoneyServiceBean {

    /**
     * Declared ahead of the other fields and not taken by the constructor, so code that creates a
     * bean directly has to set it on its own.
     */
    @SerializedName("refundFlag")
    private int refundFlag;

    public int getRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(int refundFlag) {
        this.refundFlag = refundFlag;
    }

    /**
     * The amounts are doubles, so arithmetic on them can show binary rounding; for example, 0.1 +
     * 0.2 yields 0.30000000000000004.
     */
    @SerializedName("deposit")
    private double deposit;

    @SerializedName("already")
    private double already;

    @SerializedName("need")
    private double need;

    @SerializedName("refundState")
    private int refundState;

    /**
     * Kept as the raw String from the JSON; no date parsing happens here.
     */
    @SerializedName("day")
    private String day;

    @SerializedName("renewalState")
    private int renewalState;

    public MoneyServiceBean(double deposit, double already, double need, int refundState, String day, int renewalState) {
        this.deposit = deposit;
        this.already = already;
        this.need = need;
        this.refundState = refundState;
        this.day = day;
        this.renewalState = renewalState;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public double getAlready() {
        return already;
    }

    public void setAlready(double already) {
        this.already = already;
    }

    public double getNeed() {
        return need;
    }

    public void setNeed(double need) {
        this.need = need;
    }

    public int getRefundState() {
        return refundState;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getRenewalState() {
        return renewalState;
    }

    public void setRenewalState(int renewalState) {
        this.renewalState = renewalState;
    }
}
