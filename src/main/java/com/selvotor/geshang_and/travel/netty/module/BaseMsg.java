/*
 * Shared base of push messages, sent as serialized Java objects: message type, client type and
 * client id.
 */
package com.selvotor.geshang_and.travel.netty.module;

import java.io.Serializable;

/**
 * 推送消息的公共部分：消息类型和客户端类型
 */
public class BaseMsg implements Serializable {
    /**
     * Both ends must use the same value, or deserialization of these objects fails.
     */
    private static final long serialVersionUID = 1L;

    private MsgType type;
    /**
     * Only settable; send always sets it to 1.
     */
    private int cdType;     // 客户端类型，1:乘客端
    private String clientId;    // 连接的用户（乘客为 uid），注册时带上

    public MsgType getType() {
        return type;
    }

    public void setType(MsgType type) {
        this.type = type;
    }

    public void setCdType(int cdType) {
        this.cdType = cdType;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
