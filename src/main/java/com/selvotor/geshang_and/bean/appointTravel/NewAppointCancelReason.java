/*
 * A value/label pair for one cancel reason; Lombok @Data generates the accessors, equals and
 * hashCode.
 */
package com.selvotor.geshang_and.bean.appointTravel;

import java.io.Serializable;

import lombok.Data;

/**
 * 取消订单原因选项
 */
@Data
public class NewAppointCancelReason implements Serializable {
    private String value;
    private String label;
}
