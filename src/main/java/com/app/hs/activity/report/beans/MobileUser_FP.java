package com.app.hs.activity.report.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票查询结果：queryResult 标志、error 说明和本页的行。
 */
public class MobileUser_FP {
	private String flag;
	private String desc;
	private List<InvoicesVO> fundlist = new ArrayList<InvoicesVO>();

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
	public List<InvoicesVO> getFundlist() {
		return fundlist;
	}
	public void setFundlist(List<InvoicesVO> fundlist) {
		this.fundlist = fundlist;
	}
}
