package com.app.hs.activity.report.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 承兑奖赔查询结果：queryResult 标志、error 说明和本页的行。
 */
public class MobileUser_CDJP {
	private String flag;
	private String desc;
	private List<CDJP_VO> fundlist = new ArrayList<CDJP_VO>();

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
	public List<CDJP_VO> getFundlist() {
		return fundlist;
	}
	public void setFundlist(List<CDJP_VO> fundlist) {
		this.fundlist = fundlist;
	}
}
