/*
 * Holds the outcome of a check: a result string, an error text and an ApkDetail. Its toString
 * embeds the detail's own toString, or "null" when pojo is unset.
 */
package com.app.hs.activity.updateapp;

public class UpdateAppInfo {

	private String checkResult;
	private String error;
	private ApkDetail pojo;
	public String getCheckResult() {
		return checkResult;
	}
	public void setCheckResult(String checkResult) {
		this.checkResult = checkResult;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public ApkDetail getPojo() {
		return pojo;
	}
	public void setPojo(ApkDetail pojo) {
		this.pojo = pojo;
	}
	@Override
	public String toString() {
		return "UpdateAppInfo [checkResult=" + checkResult + ", error=" + error
				+ ", pojo=" + pojo + "]";
	}
	
}
