/*
 * Holds a contact-number query reply: a result flag, an error text and the list of ContactHSVO
 * entries, each with a getter and setter. The list is stored by reference, so later changes to a
 * passed-in list show here.
 */
package com.app.hs.activity.contacthssn.beans;

import java.util.List;

/**
 * 联系电话查询返回信息
 */
public class ContactHS {

	private String queryResult;	//YES：成功
	private String error;
	private List<ContactHSVO> queryList;

	public String getQueryResult() {
		return queryResult;
	}
	public void setQueryResult(String queryResult) {
		this.queryResult = queryResult;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public List<ContactHSVO> getQueryList() {
		return queryList;
	}
	public void setQueryList(List<ContactHSVO> queryList) {
		this.queryList = queryList;
	}
}
