/*
 * Passenger track report tagged USER_TRACK, holding two long times, startTime and time, each 0
 * until set.
 */
package com.selvotor.geshang_and.travel.netty.module;

/**
 * 乘客上报他的轨迹
 */
public class UserTrackMsg extends BaseMsg {
    private long startTime;
    private long time;

    public UserTrackMsg() {
        setType(MsgType.USER_TRACK);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
