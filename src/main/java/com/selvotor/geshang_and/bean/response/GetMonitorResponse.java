/*
 * Vehicle monitor response made of the base response fields plus a "data" object with charging,
 * lamp, key, hand and startup-mode readings. The flags arrive as strings while the startup mode is
 * an int, so callers must compare them differently.
 */
package com.selvotor.geshang_and.bean.response;

import com.google.gson.annotations.SerializedName;

public class GetMonitorResponse extends BaseResponse{
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Inside this file the name DataBean means this inner class, not the package-level DataBean.
     * It holds only the monitor readings.
     */
    public class DataBean {
        @SerializedName("charging")//充电状态 1表示充电,0表示没有充电
        private String charging;
        /**
         * The lamp, key and hand values are stored as raw strings, and this code gives no meaning
         * to them.
         */
        @SerializedName("lamp")
        private String lamp;
        @SerializedName("key")
        private String key;
        @SerializedName("hand")
        private String hand;

        //        启动方式 0:未启动 1:车钥匙 2:手机APP 3:定时启动 4:远程启动 5:充电启动 6:防盗唤醒 7:空调辅助启动 8:一键启动 9:开门唤醒
        @SerializedName("startupMode")
        private int startupMode;

        /**
         * Because this field is an int and not a string, a missing startupMode key reads as 0,
         * which matches "not started" in the mode list above.
         */
        public int getStartupMode() {
            return startupMode;
        }

        public void setStartupMode(int startupMode) {
            this.startupMode = startupMode;
        }

        public String getCharging() {
            return charging;
        }

        public void setCharging(String charging) {
            this.charging = charging;
        }

        public String getLamp() {
            return lamp;
        }

        public void setLamp(String lamp) {
            this.lamp = lamp;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getHand() {
            return hand;
        }

        public void setHand(String hand) {
            this.hand = hand;
        }
    }
}
