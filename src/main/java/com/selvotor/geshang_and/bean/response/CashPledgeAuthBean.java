/*
 * Serializable cash-pledge status parsed by Gson: a string status code, a refund permission flag,
 * and the user's and required deposit amounts as doubles. When a key is missing, the numeric
 * fields read as 0.0 and the flag reads as false.
 */
package com.selvotor.geshang_and.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CashPledgeAuthBean implements Serializable {
	@SerializedName("auth")
	private String auth;	//	3:退款中 2:已缴纳 1:未缴纳  4:未通过 5:失败 6:已退款 7:待提交 8:待重缴 9：审核中
	@SerializedName("refundFlag")
	private boolean refundFlag;	//是否可以退款：ture可以
	@SerializedName("myDeposit")
	private double myDeposit; //我的保证金
	@SerializedName("depositLimit")
	private double depositLimit; //规定保证金

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public boolean isRefundFlag() {
		return refundFlag;
	}

	public void setRefundFlag(boolean refundFlag) {
		this.refundFlag = refundFlag;
	}

	/**
	 * True only when the status is exactly "2". Because the literal is the receiver, a null status
	 * returns false instead of throwing; "02" or " 2" also return false.
	 */
	public boolean isAuth() {
		return "2".equals(auth);
	}

	public double getMyDeposit() {
		return myDeposit;
	}

	public void setMyDeposit(double myDeposit) {
		this.myDeposit = myDeposit;
	}

	public double getDepositLimit() {
		return depositLimit;
	}

	public void setDepositLimit(double depositLimit) {
		this.depositLimit = depositLimit;
	}
}
