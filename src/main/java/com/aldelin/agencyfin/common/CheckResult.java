/*
 * Reads the result map's "flag" as an int; any non-zero value fails and toasts "des", or a fixed
 * text when "des" is absent.
 */
package com.aldelin.agencyfin.common;

import java.util.HashMap;

/**
 * 检查请求结果
 * 
 */
public class CheckResult {


	//检查连接结果
	
	public static boolean checkResult(HashMap resultMap,CommonActivity act){

		String msg = null;
		boolean rtn = true;
		// Throws if "flag" is missing or not an integer string.
		int iresult = Integer.valueOf(resultMap.get("flag").toString());
		msg = (String)resultMap.get("des");

		if(0 != iresult ){  //非正常结果
			if(null == msg){
				msg = "无返回错误消息";
			}
			act.toastMsg(msg);
			rtn = false;
		}

		return rtn;
	}

}
