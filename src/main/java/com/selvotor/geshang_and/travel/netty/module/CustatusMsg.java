/*
 * Passenger status push message with status, pay status and timestamp; it fixes its type on
 * construction.
 */
package com.selvotor.geshang_and.travel.netty.module;

/**
 * 乘客状态
 */
public class CustatusMsg extends BaseMsg {
    private int status;
    private int payStatus;
    private long timestamp;

    /**
     * Sets the type here so every instance is routed as CU_STATUS without the caller setting it.
     */
    public CustatusMsg() {
        setType(MsgType.CU_STATUS);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Has a setter but no getter in this class.
     */
    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
