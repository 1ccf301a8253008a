/*
 * Defines the Netty attribute key under which a channel keeps its NettyChannel object.
 */
package com.selvotor.geshang_and.travel.netty.module;

import io.netty.util.AttributeKey;

/**
 * 自定义ChannelAttribute 变量名
 */
public class AttributeMapConstant {
    public static final AttributeKey<NettyChannel> NETTY_CHANNEL_KEY = AttributeKey.valueOf("netty.channel");
}
