/*
 * Plain holder for a check result, an error text and two string lists of image data and image
 * names, with getters, setters and a toString that prints every field.
 */
package com.app.hs.activity.updateapp;

import java.util.List;

public class ImagesListInfo {

	private String checkResult;
	private String error;
	/**
	 * Setters store and getters return the same list references, so later changes to a caller's
	 * list are visible here.
	 */
	private List<String> appImageDataList;
	private List<String> appImagenameList;
	public void setAppImagenameList(List<String> appImagenameList) {
		this.appImagenameList = appImagenameList;
	}
	public List<String> getAppImagenameList() {
		return appImagenameList;
	}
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
	public List<String> getAppImageDataList() {
		return appImageDataList;
	}
	public void setAppImageDataList(List<String> appImageDataList) {
		this.appImageDataList = appImageDataList;
	}
	@Override
	public String toString() {
		return "ImagesListInfo [checkResult=" + checkResult + ", error="
				+ error + ", appImageDataList=" + appImageDataList
				+ ", appImagenameList=" + appImagenameList + "]";
	}
	
	
}
