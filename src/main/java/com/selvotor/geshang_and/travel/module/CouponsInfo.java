/*
 * Plain coupon record with getters and setters; id, type, title, price and validity text are all
 * kept as strings.
 */
package com.selvotor.geshang_and.travel.module;

/**
 * 优惠券
 */
public class CouponsInfo {
    private String id;
    /**
     * A string code, so comparisons must be against "0", "1" or "2", not ints.
     */
    private String couponstype;     // 0:打折券 1:现金券 2:新人券
    private String title;
    /**
     * Kept as text, so any arithmetic needs parsing first.
     */
    private String price;
    private String context;         // 有效期

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCouponstype() {
        return couponstype;
    }

    public void setCouponstype(String couponstype) {
        this.couponstype = couponstype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
