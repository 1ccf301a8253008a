/*
 * Order message sent straight to one driver. It reuses every OrderMsg field and adds the driver
 * uid and an access token. Its constructor runs after OrderMsg's, so the type ORDER set there is
 * replaced by ORDER_ASSIGN.
 */
package com.selvotor.geshang_and.travel.netty.module;

/**
 * 分配订单（抢单模式）：把订单直接发给指定司机
 */
public class OrderAssignMsg extends OrderMsg {
    private String connectUser;     // 司机uid
    private String accessToken;

    public OrderAssignMsg() {
        setType(MsgType.ORDER_ASSIGN);
    }

    public void setConnectUser(String connectUser) {
        this.connectUser = connectUser;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
