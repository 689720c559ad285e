/*
 * Answer to the receipt and income summary query: a result text plus the summary object, with no
 * setters.
 */
package com.app.hs.beans;

/**
 * 预收款及收益汇总查询结果
 */
public class IncomeInfo {

	private String userQueryResult;
	private MobileUser_ic mobileUser;

	public String getUserQueryResult() {
		return userQueryResult;
	}

	public MobileUser_ic getMobileUser() {
		return mobileUser;
	}
}
