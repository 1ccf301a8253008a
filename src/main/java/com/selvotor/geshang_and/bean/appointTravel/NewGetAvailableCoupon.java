/*
 * Serializable coupon record holding promotion and coupon ids, an int type, int min and max
 * bounds, and text fields; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.selvotor.geshang_and.bean.appointTravel;

import java.io.Serializable;

import lombok.Data;

@Data
public class NewGetAvailableCoupon implements Serializable{
    private String promotionid;
    private String couponid;
    private  int type;
    private  int min;
    private  int max;
    private  String name;
    private  String term;
    private  String explain;
}
