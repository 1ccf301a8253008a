/*
 * Groups three authorization sections of a response: user, driver and cash pledge. Gson binds each
 * field to the JSON key in its @SerializedName, so a Java field can be renamed freely, but
 * changing an annotation string breaks parsing. A section missing from the JSON leaves its field
 * null, so callers must check before reading nested values.
 */
package com.selvotor.geshang_and.bean.response;

import com.google.gson.annotations.SerializedName;

public class AuthInfoDataBean {
	@SerializedName("userAuth")
	private UserAuthBean userAuth;
	@SerializedName("userDriverAuth")
	private UserDriverAuthBean userDriverAuth;
	@SerializedName("cashPledgeAuth")
	private CashPledgeAuthBean cashPledgeAuth;

	public UserAuthBean getUserAuth() {
		return userAuth;
	}

	public void setUserAuth(UserAuthBean userAuth) {
		this.userAuth = userAuth;
	}

	public UserDriverAuthBean getUserDriverAuth() {
		return userDriverAuth;
	}

	public void setUserDriverAuth(UserDriverAuthBean userDriverAuth) {
		this.userDriverAuth = userDriverAuth;
	}

	public CashPledgeAuthBean getCashPledgeAuth() {
		return cashPledgeAuth;
	}

	public void setCashPledgeAuth(CashPledgeAuthBean cashPledgeAuth) {
		this.cashPledgeAuth = cashPledgeAuth;
	}
}
