/*
 * Deposit response made of the base response fields plus a "data" object holding amounts and
 * states. Gson stores every value as a raw string, so callers must parse the amounts themselves
 * and compare the state codes as text.
 */
package com.selvotor.geshang_and.bean.response;

import com.google.gson.annotations.SerializedName;

public class BepositResponse extends BaseResponse {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so Gson can build it without an outer instance. Inside this file the
     * name DataBean means this class, not the top-level DataBean in the same package.
     */
    public static class DataBean{
        @SerializedName("deposit")
        private String deposit;//保证金
        @SerializedName("already")
        private String already;//已经支付
        @SerializedName("need")
        private String need;//还需要支付
        /**
         * The codes arrive as strings such as "1" through "6", so compare them with equals on text
         * rather than as integers.
         */
        @SerializedName("refundState")
        private String refundState;//退款状态 1待提交2审批中3已通过4未通过5失败者站6已退款
        @SerializedName("day")
        private String day;//保险到期时间

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getAlready() {
            return already;
        }

        public void setAlready(String already) {
            this.already = already;
        }

        public String getNeed() {
            return need;
        }

        public void setNeed(String need) {
            this.need = need;
        }

        public String getRefundState() {
            return refundState;
        }

        public void setRefundState(String refundState) {
            this.refundState = refundState;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        /**
         * Declared after the accessors but mapped like the other fields, since Gson binds by
         * annotation and not by position in the class.
         */
        @SerializedName("renewalState")
        private  String renewalState;//是否保证金续费
        public String getRenewalState() {
            return renewalState;
        }

        public void setRenewalState(String renewalState) {
            this.renewalState = renewalState;
        }
    }
}
