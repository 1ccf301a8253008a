/*
 * Adds to BaseResponse an array of CarType read from the top-level "carGroupList" key rather than
 * from "data". The array is null when that key is absent.
 */
package com.selvotor.geshang_and.bean.response;

import com.selvotor.geshang_and.bean.CarType;
import com.google.gson.annotations.SerializedName;

public class GetCarGroupListResponse extends BaseResponse {
	@SerializedName("carGroupList")
	private CarType[] carTypeList;
	
	public GetCarGroupListResponse() {
		super();
	}

	public CarType[] getCarTypeList() {
		return carTypeList;
	}

	public void setCarTypeList(CarType[] carTypeList) {
		this.carTypeList = carTypeList;
	}
	
}
