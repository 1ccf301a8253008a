/*
 * Holds app-wide settings as public static fields: map distances, a TCP endpoint, order and driver
 * status codes, broadcast names, and user and device info; all but APP_ID are non-final and can be
 * changed at runtime.
 */
package com.selvotor.geshang_and.travel.config;

public class AppConstant {

    public static int MAX_LOC_DISTANCE = 5; //定位服务距离
    public static int MAX_DISTANCE = 10; //地图放大倍数

    public static String TCP_ip = "203.0.113.10";
    public static int TCP_port = 9999;

    /**
     * Order status codes run 1 to 7 and overlap the driver codes below, so a number means
     * something only with the field it came from.
     */
    public static int WAIT_ORDER = 1;  //等待抢单
    public static int WAIT_DRIVER = 2;  //等待司机
    public static int ON_TRAVEL = 3; //行程中
    public static int TRAVEL_END = 4; //买单

    public static int CANCEL_ORDER = 5; //已取消
    public static int ORDER_COMPLETE = 6; //完成订单
    public static int ORDER_FAIL = 7;//订单失败


    /**
     * Driver codes start at 0, not 1.
     */
    public static int DRIVER_CLOSING = 0;//司机收车
    public static int DRIVER_ARRIVED = 1;//司机已到
    public static int DRIVER_RUNNING = 2;//司机接单
    public static int DRIVER_END = 3;//等待提交订单信息

    public static int ORDER_IMMEDIATE = 1;// 立即调度
    public static int ORDER_APPOOINT = 2; //预约调度

    public final static String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Both start empty, unlike nickname and userlogo, which start null.
     */
    public static String IMEI = "";
    public static String IMSI = "";

    public static String MAIN_RECEIVER = "travel_and.receiver";
    public static String CARMOVE_RECEIVERINFO = "travel_and_driver.carmove.receiver";//发送位置信息的广播
    public static String SERVICE_RECEIVER = "travel_and.service.receiver";
    public static String RECEIVER_PERMISSION = "com.selvotor.geshang_and.permission.RECEIVER";//只收本应用（同签名）发出的广播

    public static String nickname;
    public static String userlogo;
    public static String CURRENT_CITY="\u5929\u6d25";


    public static String COMPLAIN_TEL="000-00000000";

    public static String permission="com.rihui.ecar_travel_driver.broadcast";
}
