/*
 * Bill query answer: a flag text, a description text and the bill rows. Each value is null until
 * set.
 */
package com.app.hs.beans;

import java.util.List;

import com.app.hs.activity.receipt.beans.Bills;

/**
 * 单据查询结果：mobileUser 的标志、描述和单据行
 */
public class MobileUser_ad {

	private String flag;
	private String desc;
	/**
	 * The field name is upper case. setBILLS writes it directly and stores the caller's list, not
	 * a copy.
	 */
	private List<Bills> BILLS;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<Bills> getBILLS() {
		return BILLS;
	}

	public void setBILLS(List<Bills> bILLS) {
		BILLS = bILLS;
	}
}
