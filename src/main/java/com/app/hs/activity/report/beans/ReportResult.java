/*
 * Generic report answer made of a flag text, a description text and the rows of one page. The
 * MobileUser_ subclasses fix the row type.
 */
package com.app.hs.activity.report.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表查询结果：queryResult 标志、error 说明和本页的行。
 */
public class ReportResult<T> {
	private String flag;
	private String desc;
	/**
	 * Starts as an empty list, so getFundlist returns non-null unless setFundlist(null) is called.
	 * The setter stores the caller's list itself.
	 */
	private List<T> fundlist = new ArrayList<T>();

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
	public List<T> getFundlist() {
		return fundlist;
	}
	public void setFundlist(List<T> fundlist) {
		this.fundlist = fundlist;
	}
}
