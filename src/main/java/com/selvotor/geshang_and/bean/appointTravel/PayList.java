/*
 * Serializable pair of name and value strings, with accessors and equality generated by Lombok.
 */
package com.selvotor.geshang_and.bean.appointTravel;

import java.io.Serializable;

import lombok.Data;

@Data
public class PayList implements Serializable {
    private String name;
    private String value;
}
