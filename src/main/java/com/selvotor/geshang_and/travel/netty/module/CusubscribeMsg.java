/*
 * A message typed CU_SUBSCRIBE that carries a connectUser list of strings beside the inherited
 * BaseMsg fields.
 */
package com.selvotor.geshang_and.travel.netty.module;

import java.util.List;

/**
 * 司机关注乘客
 */
public class CusubscribeMsg extends BaseMsg {
    private List<String> connectUser;

    public List<String> getConnectUser() {
        return connectUser;
    }

    public void setConnectUser(List<String> connectUser) {
        this.connectUser = connectUser;
    }

    /**
     * The type is fixed at construction, so callers need not set it.
     */
    public CusubscribeMsg(){setType(MsgType.CU_SUBSCRIBE);}
}
