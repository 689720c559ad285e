/*
 * Holds a bank-card operation reply, a flag and a description, readable only.
 */
package com.app.hs.activity.bank.beans;

/**
 * 银行卡操作结果（绑定、解除绑定）
 */
public class MobileUser {

	private String flag;	//0：成功
	private String des;		//说明

	public String getFlag() {
		return flag;
	}
	public String getDes() {
		return des;
	}
}
