package com.selvotor.geshang_and.travel.netty.module;

/**
 * Each message class here fixes exactly one of these constants in its constructor. Several
 * constants have no dedicated class in these files.
 */
public enum MsgType {
    PING,
    ASK,//请求
    REPLY,//回复
    LOGIN,
    PUSH,
    LOCATION,
    REGISTER,//注册
    PONG,
    ORDER,//新订单
    ORDER_RECIVE,//司机接单
    DR_STATUS,//司机状态
    ORDER_CANCEL,//订单取消
    ORDER_END,//订单完成
    USER_TRACK,//乘客上报他的轨迹
    CU_STATUS,//乘客状态
    ORDER_START,//乘客上车
    CU_SUBSCRIBE,//侧听
    ORDER_ASSIGN,//分配订单（抢单模式）
    DISCONNECT,//网络断开
    DRIVER_MISS,//通知司机漏单
    ORDER_PR_MISS,//通知乘客司机离线漏单
    ORDER_DRIVER_ARRIVE,//通知司机已到达
    ORDER_DRIVER_PICKUP,//通知乘客已到达已接上
}
