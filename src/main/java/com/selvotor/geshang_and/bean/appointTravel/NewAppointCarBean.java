package com.selvotor.geshang_and.bean.appointTravel;

import java.io.Serializable;

import lombok.Data;

/**
 * 车辆基本信息
 */
@Data
public class NewAppointCarBean implements Serializable {
    /**
     * 车组id
     */
    private String carGroupId;
    /**
     * 车组名称
     */
    private String groupName;
    /**
     * 车辆图片
     */
    private String carPic;
    /**
     * 车牌号
     */
    private String carPlateNumber;
    /**
     * 车身颜色
     */
    private String carColor;
    /**
     * 品牌
     */
    private String carBrand;
    /**
     * 车辆星级
     */
    private float level;
}
