/*
 * Adds to the shared base response one AuthInfoDataBean read from the JSON "data" key; it is null
 * when that key is absent.
 */
package com.selvotor.geshang_and.bean.response;

import com.google.gson.annotations.SerializedName;

public class AuthInfoResponse extends BaseResponse {
	@SerializedName("data")
	private AuthInfoDataBean data;

	public AuthInfoDataBean getData() {
		return data;
	}

	public void setData(AuthInfoDataBean data) {
		this.data = data;
	}
}
