/*
 * Read-only Gson model of a used or expired coupon; its kind and status stay as the server's
 * integer codes.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 历史优惠券（已使用 / 已过期）
 */
public class CouponHistoryListBean {
    /**
     * A missing key leaves 0, which matches neither listed code.
     */
    @SerializedName("type")
    private int type;           // 1:满减 2:无门槛
    @SerializedName("min")
    private String min;
    @SerializedName("max")
    private String max;
    @SerializedName("name")
    private String name;
    @SerializedName("term")
    private String term;
    @SerializedName("explain")
    private String explain;
    /**
     * 0 when the key is absent, which matches neither listed state.
     */
    @SerializedName("usestatus")
    private int usestatus;      // 1:已使用 2:已过期

    public int getType() {
        return type;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getName() {
        return name;
    }

    public String getTerm() {
        return term;
    }

    public String getExplain() {
        return explain;
    }

    public int getUsestatus() {
        return usestatus;
    }
}
