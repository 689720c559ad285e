/*
 * Answer to a protocol query: a result text, an error text and the nested protocol content, each
 * null until set.
 */
package com.app.hs.activity.transfer.beans;

/**
 * 协议查询返回信息
 */
public class ProtocolInfo {

	private String queryResult;	//YES：成功
	private String error;
	/**
	 * Stays null when the answer carries no content, so callers check for null before reading the
	 * text.
	 */
	private ProtocolEntity mobileInstruction;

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
	public ProtocolEntity getMobileInstruction() {
		return mobileInstruction;
	}
	public void setMobileInstruction(ProtocolEntity mobileInstruction) {
		this.mobileInstruction = mobileInstruction;
	}
}
