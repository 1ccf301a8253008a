package com.selvotor.geshang_and.domain;

import java.util.List;

import lombok.Data;

/**
 * @description 门店组 信息实体
 **/
@Data
public class TshareStoreGroup {
    /**
     * 主键
     */
    private String id;
    /**
     * 门店组名称
     */
    private String storeGroupName;
    /**
     * 门店地址
     */
    private String address;
    /**
     * 门店组坐标位置
     */
    private List<Double> location;
    /**
     * 精确到米
     */
    private Double maxDistance;
    /**
     * 状态, 1:启用, 2:禁用
     */
    private String status;
    /**
     * 城市编码,高德地图城市编码
     */
    private String cityCode;
    /**
     * 流程说明
     */
    private String note;

    public TshareStoreGroup() {
    }
}
