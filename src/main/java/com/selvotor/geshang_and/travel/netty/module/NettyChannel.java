package com.selvotor.geshang_and.travel.netty.module;

/**
 * 保存在netty Channel 属性中的连接信息（AttributeMapConstant.NETTY_CHANNEL_KEY）
 */
public class NettyChannel {
}
