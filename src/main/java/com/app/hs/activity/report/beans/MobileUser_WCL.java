package com.app.hs.activity.report.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 经销商完成率查询结果：queryResult 标志、error 说明和本页的行。
 */
public class MobileUser_WCL {
	private String flag;
	private String desc;
	private List<DealerFinishERatioVO> fundlist = new ArrayList<DealerFinishERatioVO>();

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
	public List<DealerFinishERatioVO> getFundlist() {
		return fundlist;
	}
	public void setFundlist(List<DealerFinishERatioVO> fundlist) {
		this.fundlist = fundlist;
	}
}
