package com.selvotor.geshang_and.domain;

import java.util.List;

import lombok.Data;

/**
 * Lombok equals and hashCode cover every field, including ones that change often such as location
 * and battery, so updating a car already stored in a hash set or map key changes its hash.
 * Primitive leaseTotalTime defaults to 0, never null.
 */
@Data
public class TshareCar {
    private String id;
    // 车辆编号
    private String carNumber;
    // 门店ID
    private String storeId;
    // 车牌号
    private String carPlateNumber;
    // 车身颜色
    private String carColor;
    // 品牌
    private String carBrand;
    // 车型
    private String carModel;
    // 注册日期
    private Long carRegisterDate;
    // 车辆照片
    private String carPic;
    // 最大里程
    private Double maxMileage;
    // 金额
    private Double money;
    // 状态
    private String status;
    // 年检时间
    private Long yearCheck;
    // 保险状态
    private String insuranceStatus;
    // 累计租赁时间
    private long leaseTotalTime;
    // 累计租赁里程
    private Double leaseTotalMileage;
    // 所属租户
    private String ownerId;
    // 充电状态
    private String charging;
    // 充电枪
    private String chargingPile;

    // 电量
    private Double battery;
    // 可续航
    private Double available;
    // [经度，纬度]
    private List<Double> location;
    // 速度
    private Double speed;
    // 朝向（方位角）
    private Double direction;
    // 故障码
    private String errCode;
    // 发动机状态
    private String launchingStatus;
    // 车门状态
    private String carDoorStatus;
    // 总里程数
    private Double totalDistance;
}
