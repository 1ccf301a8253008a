/*
 * Lombok @Data holder for one user's coupon record.
 */
package com.selvotor.geshang_and.domain;

import lombok.Data;

@Data
public class TshareCoupon {
    private String id;					//优惠券Id
    private String uid;					//用户id
    private String status;				//状态
    private Long start;			//开始时间
    private Long end;			//结束时间
    private String type;
    /**
     * Primitive doubles default to 0.0, unlike the nullable boxed start and end.
     */
    private double data;
    private double rule1;
    private String examine1;
    private String examine2;
}
