/*
 * Builds the endpoint URLs of the remote service by appending fixed paths to a server address.
 * getServerAddress resolves that address on every call. It checks an in-memory App global first,
 * then shared preferences, and finally a built-in host and port, which it stores in both places so
 * later calls stop at memory. setServerAddress changes only the memory copy, so URLs built
 * afterward use the new address while the preferences keep their stored value.
 */
package com.app.hs.util.httputil.inter;

import android.content.Context;

import com.app.hs.util.PreferencesUtil;
import com.aldelin.agencyfin.common.App;

public class CommonServers {
	/**
	 * wa平台地址
	 */
	public static String SERVER_SERVLET_WA = "/HSSN/mobile/WAServlet.action";

	public static String getBankABC(Context context) {
		return getServerAddress(context) + "/HSSN/mobile/ABCMsgPayment.action";
	}
	public static String getfeedbackAction_add(Context context) {
		return getServerAddress(context) + "/HSSN/mobile/addFeedback.action";
	}
	public static String gethistoryFeedback(Context context) {
		return getServerAddress(context) + "/HSSN/mobile/historyFeedback.action";
	}

	/**
	 * 登录地址
	 */
	public static String getLoginUrl(Context context) {
		return getServerAddress(context) + "/HSSN/mobile/userLogin.action";
	}
	
	/*
	 * 绑定银行卡地址
	 */
	public static String getBankCardInfoUrl(Context context) {
		// Returns the same URL as getActionUrlV5, including the ncversion=5.0 query.
		return getServerAddress(context) + "/HSSN/mobile/WAServlet.action?ncversion=5.0";
	}
	
	/*
	 * 联系电话地址
	 */
	public static String getContactHSUrl(Context context) {
		return getServerAddress(context) + "/HSSN/mobile/queryPhoneSet.action";
	}
	
	/*
	 * 获取协议内容地址
	 */
	public static String getProtocolContentUrl(Context context) {
		return getServerAddress(context) + "/HSSN/mobile/queryAPPinstrutionSet.action";
	}
	/**
	 * 结构化请求
	 */
	public static String getActionUrlV5(Context context) {
		return getServerAddress(context) + "/HSSN/mobile/WAServlet.action?ncversion=5.0";
	}

	/*
	 * 下载APP地址
	 */
	public static String getUpdateAppUrl(Context context) {
		return getServerAddress(context) + "/HSSN/download_Android.action";
	}

	/*
	 * 检查APP地址
	 */
	public static String getCheckAppUrl(Context context) {
		return getServerAddress(context) + "/HSSN/mobile/checkAppUpdate.action?flag=Android";
	}
	
	/*
	 * 下载图片集合地址
	 */
	public static String getDownloadImagesUrl(Context context) {
		return getServerAddress(context) + "/HSSN/appimage/";
	}
	
	/*
	 * 图片列表
	 */
	public static String getImagesListUrl(Context context) {
		return getServerAddress(context) + "/HSSN/mobile/appImageDownload.action";
	}
	/*
	 * 消息列表
	 */
	public static String getMessageUrl(Context context) {
		return getServerAddress(context) + "/HSSN/mobile/queryMessage.action";
	}
	/*
	 * 修改消息
	 */
	public static String getUpdateMessageUrl(Context context) {
		return getServerAddress(context) + "/HSSN/mobile/updateMessage.action";
	}
	/*
	 *  	 
	 * 回复消息
	 */
	public static String getSendMessageUrl(Context context) {
		return getServerAddress(context) + "/HSSN/mobile/returnMessage.action";
	}
	
	/**
	 * 报表类请求
	 */
	public static String getReportUrl(Context context,String actionname) {
		// actionname is appended unchanged, so it must carry its own suffix; "report.action" gives
		// the address plus "/HSSN/mobile/report.action".
		return getServerAddress(context) + "/HSSN/mobile/"+actionname;
	}
	public static String getWAServlet(Context context) {
		return getServerAddress(context) + "/HSSN/mobile/WAServlet.action";
	}
	/**
	 * 获取服务器地址
	 * 
	 * 注：内存中无，则从sharedpreference中取，还没有，则取默认的
	 * 
	 * @param  ctx
	 * @return
	 */
	public static String getServerAddress(Context ctx) {

		String serverAddress = (String) ((App) ctx.getApplicationContext())
				.getGlobalVariables("server_address");
		// An empty string in memory counts as missing, so the lookup falls through to the
		// preferences.
		if (serverAddress == null || "".equals(serverAddress)) {
			serverAddress = PreferencesUtil.readPreference(ctx, "SERVER_ADDRESS");
			// A whitespace-only preference also counts as missing, unlike the memory check, which
			// rejects only the exact empty string.
			if(serverAddress ==null||serverAddress.trim().length()==0) {
				String SERVER_IP = "203.0.113.10";
				String SERVER_PORT = "9999";
				serverAddress = "http://"+SERVER_IP+":"+SERVER_PORT;
 
				// The default is written to memory and to preferences, with host and port also
				// stored separately, so later lookups find it before reaching this branch.
				setServerAddress(ctx, "http://"+SERVER_IP+":"+SERVER_PORT);
				PreferencesUtil.writePreference(ctx, "SERVER_IP", SERVER_IP);
				PreferencesUtil.writePreference(ctx, "SERVER_PORT",SERVER_PORT);
				PreferencesUtil.writePreference(ctx, "SERVER_ADDRESS", "http://"+SERVER_IP+":"+SERVER_PORT);
			}
			((App) ctx.getApplicationContext()).addGlobalVariable(
					"server_address", serverAddress);
		}
	
		return serverAddress;
	}
	
	/**
	 * 设置服务器地址
	 * 
	 * 注:保存到内存
	 * 
	 * @param  ctx,serverAddress
	 */
	public static void setServerAddress(Context ctx, String serverAddress) {
		((App) ctx.getApplicationContext()).addGlobalVariable(
				"server_address", serverAddress);
	}
 
}
