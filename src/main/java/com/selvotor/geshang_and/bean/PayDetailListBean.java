/*
 * One wallet entry with title, time, payment method, direction and amount.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 钱包收支明细
 */
public class PayDetailListBean {
    @SerializedName("title")
    private String title;
    @SerializedName("time")
    private String time;
    @SerializedName("payType")
    private String payType;
    @SerializedName("status")
    private int status;         // 1:收入 2:支出
    /**
     * A plain double; whether it is income or spending comes from status, not from its sign.
     */
    @SerializedName("money")
    private double money;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getPayType() {
        return payType;
    }

    public int getStatus() {
        return status;
    }

    public double getMoney() {
        return money;
    }
}
