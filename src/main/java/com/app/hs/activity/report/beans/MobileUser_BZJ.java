package com.app.hs.activity.report.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 保证金测点查询结果：queryResult 标志、error 说明和本页的行。
 */
public class MobileUser_BZJ {
	private String flag;
	private String desc;
	private List<PledgeMoneyVO> fundlist = new ArrayList<PledgeMoneyVO>();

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
	public List<PledgeMoneyVO> getFundlist() {
		return fundlist;
	}
	public void setFundlist(List<PledgeMoneyVO> fundlist) {
		this.fundlist = fundlist;
	}
}
