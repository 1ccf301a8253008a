package com.selvotor.geshang_and.activity.help;

import com.baidu.mapapi.model.LatLng;

/**
 * 运行时全局缓存（地图与认证页面共用）
 */
public class ConstantCache {

    /**
     * 当前定位城市（不带“市”）
     */
    public static String location_city;

    /**
     * 最近一次定位的位置
     */
    public static LatLng latLng;

    /**
     * 人脸核验是否通过
     */
    public static boolean isFaceCheckOk;

    /**
     * 身份证正面照片的本地路径，人脸核验时用
     */
    public static String faceCheckImagePath;

    /**
     * 首页当前显示的是否是租车页
     */
    public static boolean isRentalFragmentShow;
}
