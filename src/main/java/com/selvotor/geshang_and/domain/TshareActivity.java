/*
 * Plain activity record whose accessors, equals, hashCode and toString Lombok's @Data generates.
 */
package com.selvotor.geshang_and.domain;

import lombok.Data;

@Data
public class TshareActivity {
    private String id;
    private String status;
    private Long start;
    private Long end;
    private String type;
    /**
     * Primitive doubles default to 0.0 when unset, unlike nullable Long fields.
     */
    private double data;
    private double rule1;
    private String examine1;
    private String examine2;
}
