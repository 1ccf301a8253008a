package com.selvotor.geshang_and.domain;

import java.util.List;

import lombok.Data;

/**
 * @description 门店信息实体
 **/
@Data
public class TshareStore {
    /**
     * 主键
     */
    private String id;
    /**
     * 门店名称
     */
    private String storeName;
    /**
     * 门店地址
     */
    private String address;
    /**
     * 门店坐标
     */
    private List<Double> location;
    /**
     * 精确到米
     */
    private Double maxDistance;
    /**
     * 最大载客量
     */
    private int maxSeat = 0;
    /**
     * 状态, 1,启用, 2,禁用
     */
    private String status;
    /**
     * 关联门店组id
     */
    private String groupId;
    /**
     * 还车执行费用
     */
    private Double backMoney;
    /**
     * 租车流程说明
     */
    private String note;
    /**
     * 门店车辆
     */
    private List<String> carList;
    /**
     * 可用车辆
     */
    private List<String> usableCarList;
    /**
     * 可用座位
     */
    private Integer usableSeat;
    /**
     * 还车是否需要收费，1, 需要, 2, 不需要(超过免费还车时间需要收费)
     */
    private String backNeedCharging;
    /**
     * 预付费充值
     */
    private int total;

    /**
     * 附件进来的车辆
     */
    private String distance;

    public TshareStore() {
    }
}
