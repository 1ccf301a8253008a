/*
 * Describes one coupon as Gson reads it from JSON, plus a local isSelected flag for choosing it.
 * Fields only store and return values; the bounds min and max stay as text, while type, state,
 * usestatus and discountMoney are numeric and default to zero when their keys are absent.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so the object can pass through Java serialization; the isSelected flag travels with
 * it because it is not transient.
 */
public class CouponListBean implements Serializable {

    @SerializedName("couponid")
    private String couponid;
    @SerializedName("type")
    private int type;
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
    @SerializedName("promotionid")
    private String promotionid;
    /**
     * A double, so an absent key gives 0.0.
     */
    @SerializedName("discountMoney")
    private double discountMoney;

    public double getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(double discountMoney) {
        this.discountMoney = discountMoney;
    }

    /**
     * state and usestatus are read from two different keys and kept separately; neither setter
     * touches the other.
     */
    @SerializedName("state")
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @SerializedName("usestatus")
    private int usestatus;

    public int getUsestatus() {
        return usestatus;
    }

    public void setUsestatus(int usestatus) {
        this.usestatus = usestatus;
    }

    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getPromotionid() {
        return promotionid;
    }

    public void setPromotionid(String promotionid) {
        this.promotionid = promotionid;
    }
}
