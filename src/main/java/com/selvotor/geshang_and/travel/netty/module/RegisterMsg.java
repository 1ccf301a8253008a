/*
 * A BaseMsg typed REGISTER whose constructor also sets cdType to 1.
 */
package com.selvotor.geshang_and.travel.netty.module;

public class RegisterMsg extends BaseMsg {
    public RegisterMsg(){setCdType(1);setType(MsgType.REGISTER);}
}
