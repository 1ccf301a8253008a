/*
 * Command and value string pair; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.selvotor.geshang_and.bean;

import lombok.Data;

@Data
public class CarCommond {
    private String commond;
    private String value;
}
