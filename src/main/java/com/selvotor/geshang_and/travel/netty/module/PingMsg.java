/*
 * A BaseMsg with no fields of its own, typed PING when constructed.
 */
package com.selvotor.geshang_and.travel.netty.module;

public class PingMsg extends BaseMsg {
    public PingMsg(){setType(MsgType.PING);}
}
