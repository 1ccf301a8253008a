/*
 * A BaseMsg with no data of its own, typed DISCONNECT when constructed.
 */
package com.selvotor.geshang_and.travel.netty.module;

/**
 * 网络连接中断
 */
public class DisconnectMsg extends BaseMsg {
    public DisconnectMsg(){setType(MsgType.DISCONNECT);}
}
