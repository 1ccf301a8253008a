/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for every field of one
 * realtime car snapshot.
 */
package com.selvotor.geshang_and.domain;

import java.util.List;

import lombok.Data;

@Data
public class TshareCarRealtime {

    private String id;
    private String carId;//车编号
    /**
     * Boxed numeric fields stay null when unset, not zero.
     */
    private Long timestamp;
    private String charging;
    private String chargingPile;
    private Double battery;
    private Double available;//可续航
    /**
     * No size or element order is enforced on this list.
     */
    private List<Double> location;// 经纬度
    private Double speed;//速度
    private Double direction;//方向角度
    private String errCode;//故障码
    private String launchingStatus;//启动状态
    private String carDoorStatus;
    private Double totalDistance;


}
