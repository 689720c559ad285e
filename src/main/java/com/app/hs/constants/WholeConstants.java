/*
 * Named string constants: a storage name, a version string, four remote method names and three
 * message status values.
 */
package com.app.hs.constants;

public class WholeConstants {
	
	public final static String STORAGE_NAME = "userInfo";
	
	public final static String NC_VERSION = "5.0";
	
	public final static String NC_METHOD_INCOME = "getCurReceiptInfos"; // 活期超级账户接口
	
	public final static String FIXED_INCOME = "getFixAccountInfo"; //定期信息接口
	
	public final static String TEMP_INCOME = "getReceiptDetail";// 临时超级账户接口
	
	public final static String TRANSFER_ACCOUNT = "getAccountAppDetail";// 转账收款账户信息查询接口
	
	/**
	 * The read and unread statuses hold Chinese text labels, while the all value is the plain word
	 * all.
	 */
	public final static String STATUS_MSG_UNREAD = "已接收";

	public final static String STATUS_MSG_READ= "已查看";

	public final static String STATUS_MSG_ALL = "all"; //全部
}
