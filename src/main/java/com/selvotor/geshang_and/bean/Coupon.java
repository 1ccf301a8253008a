/*
 * Plain coupon display model; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.selvotor.geshang_and.bean;

import lombok.Data;

@Data
public class Coupon {
    private String tv_type;
    private String tv_showId;
    private String tv_data;
    private String tv_vaDate;
    private String tv_money;
    private String tv_condition;

    /**
     * Argument order differs from field order: condition is fifth and money sixth, so a call that
     * passes money fifth swaps the two silently.
     */
    public Coupon(String tv_type, String tv_showId, String tv_data, String tv_vaDate, String tv_condition, String tv_money) {
        this.tv_type = tv_type;
        this.tv_showId = tv_showId;
        this.tv_data = tv_data;
        this.tv_vaDate = tv_vaDate;
        this.tv_condition = tv_condition;
        this.tv_money = tv_money;
    }

    public Coupon() {
    }
}
