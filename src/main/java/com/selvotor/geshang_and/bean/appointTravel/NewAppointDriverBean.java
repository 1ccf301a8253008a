package com.selvotor.geshang_and.bean.appointTravel;

import java.io.Serializable;

import lombok.Data;

/**
 * 司机初始化相关信息
 */
@Data
public class NewAppointDriverBean implements Serializable {
    /**
     * 主键ID
     */
    private String id;
    /**
     * 用户名
     */
    private String userName;

    /**
     * 昵称
     */
    private String nikeName;

    /**
     * 真实姓名
     */
    private String realName;

    /**
     * 出生年月
     */
    private String birthday;

    /**
     * 性别
     */
    private int gender;

    /**
     * 电子邮箱
     */
    private String email;

    /**
     * 身份证号
     */
    private String idCard;

    /**
     * 用户头像图标
     */
    private String userHeader;
    /**
     * 所在城市
     */
    private String city;
    /**
     * 加盟
     */
    private int networkCount;

    /**
     * 租赁
     */
    private int leaseCount;

    /**
     * 角色id
     */
    private String roleId;

    /**
     * 总佣金
     */
    private double totalAmount;

    /**
     * 客户id
     */
    private String companyId;

    /**
     * 部门id
     */
    private String departmentId;

    /**
     * 是否是黑名单
     */
    private int blackFlag;

    /**
     * 地址
     */
    private String address;

    /**
     * 公司地址
     */
    private String companyAddress;

    /**
     * 区域
     */
    private String region;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 修改时间
     */
    private long updateTime;

    /**
     * 角色
     */
    private String roles;

    /**
     * 车面（驾驶执照ID）
     */
    private String carAuthid;

    /**
     * 级别
     */
    private float level;

    /**
     * 司机在线状态
     */
    private int socketOnline;

    /**
     * 是否在线
     */
    private int online;

    /**
     * 空闲时间
     */
    private String free;
    /**
     * 订单id
     */
    private String orderId;
    /**
     * 接单国家
     */
    private String takeOrderNation;
    /**
     * 上线时间
     */
    private long onlineTime;
    /**
     * 司机公司id
     */
    private String driverCompanyId;
    /**
     * 车队id
     */
    private String teamId;
    /**
     * 司机状态
     */
    private int driverStatus;
}
