/*
 * Read-only answer to a message reply or status update: a result text and an error text, both null
 * until filled from outside.
 */
package com.app.hs.activity.message.bean;

/**
 * 消息回复/状态更新结果
 */
public class MessagesReplayResult {

	private String returnMessageResult;
	private String error;

	public String getReturnMessageResult() {
		return returnMessageResult;
	}

	public String getError() {
		return error;
	}
}
