/*
 * Holds one contact entry, a display name and its phone number, each with a getter and setter.
 */
package com.app.hs.activity.contacthssn.beans;

/**
 * 一条联系电话
 */
public class ContactHSVO {

	private String phonename;	//名称，如"业务咨询"
	private String phonenumber;	//电话号码

	public String getPhonename() {
		return phonename;
	}
	public void setPhonename(String phonename) {
		this.phonename = phonename;
	}
	public String getPhonenumber() {
		return phonenumber;
	}
	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}
}
