package com.aldelin.agencyfin.connect;

import java.util.List;

/**
 * 请求结果回调（在主线程调用，每个action一次）
 */
public interface ActivityListener {

	/** 非5.0请求成功：values.get(0)为应答的HashMap */
	public void doRequestSucessed(String actiontype, List<Object> values);

	/** 5.0请求成功：应答原文 */
	public void doRequestSucessedStr(String actiontype, String result);

	/** 请求失败，类型：0 返回码非200，1 服务器地址不合法，2 超时或连接失败，3 网络异常 */
	public void doRequestFailed(int type);
}
