/*
 * A BaseMsg with no fields of its own, typed PONG when constructed.
 */
package com.selvotor.geshang_and.travel.netty.module;

public class PongMsg extends BaseMsg {
    public PongMsg(){setType(MsgType.PONG);}
}
