/*
 * Wraps one InvoiceDetailBean read from the JSON key "list". That key holds a single object, not
 * an array, and the class does not extend BaseResponse.
 */
package com.selvotor.geshang_and.bean.response;

import com.selvotor.geshang_and.bean.InvoiceDetailBean;
import com.google.gson.annotations.SerializedName;

public class InvoiceDetailRespons {
    @SerializedName("list")
    private InvoiceDetailBean list;

    public InvoiceDetailBean getList() {
        return list;
    }

    public void setList(InvoiceDetailBean list) {
        this.list = list;
    }
}
