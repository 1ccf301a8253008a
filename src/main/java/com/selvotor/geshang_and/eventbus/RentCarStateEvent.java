package com.selvotor.geshang_and.eventbus;

/**
 * 租车状态：1 已完成订单, 2 用车中, 3 已预约, 4 预结束, 10 重置为正常状态, 11 从用车记录打开
 */
public class RentCarStateEvent {
    private int state;

    /**
     * Takes one of the codes listed above; other values aren't checked.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
