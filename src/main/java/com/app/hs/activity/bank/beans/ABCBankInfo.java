/*
 * Holds a bank payment reply, with result, serial number and message, through getters only;
 * nothing here assigns them.
 */
package com.app.hs.activity.bank.beans;

/**
 * 农行支付返回信息
 */
public class ABCBankInfo {

	private String payResult;	//YES/NO
	private String merchSeq;	//支付流水号
	private String error;		//说明

	public String getPayResult() {
		return payResult;
	}
	public String getMerchSeq() {
		return merchSeq;
	}
	public String getError() {
		return error;
	}
}
