package com.app.hs.activity.report.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 发货查询结果：queryResult 标志、error 说明和本页的行。
 */
public class MobileUser_FH {
	private String flag;
	private String desc;
	private List<SendCommidityVO> fundlist = new ArrayList<SendCommidityVO>();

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
	public List<SendCommidityVO> getFundlist() {
		return fundlist;
	}
	public void setFundlist(List<SendCommidityVO> fundlist) {
		this.fundlist = fundlist;
	}
}
