/*
 * Response whose data key Gson decodes into a DataBean, with accessors generated by Lombok.
 */
package com.selvotor.geshang_and.bean.response;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class RePayInResponse extends BaseResponse {

    @SerializedName("data")
    private DataBean data;

}
