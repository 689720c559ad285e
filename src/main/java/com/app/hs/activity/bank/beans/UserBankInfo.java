/*
 * Holds a bank-card query reply: a result string and a nested MobileUser, both readable only
 * through getters.
 */
package com.app.hs.activity.bank.beans;

/**
 * 银行卡查询/绑定返回信息
 */
public class UserBankInfo {

	private String userQueryResult;	//OK：成功
	private MobileUser mobileUser;

	public String getUserQueryResult() {
		return userQueryResult;
	}
	public MobileUser getMobileUser() {
		return mobileUser;
	}
}
