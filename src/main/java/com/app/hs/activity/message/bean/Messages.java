/*
 * Holds one message as plain text fields. Only status has a setter, so the other fields can be
 * filled only by code that writes fields directly, such as a reflection-based JSON parser. The
 * class is serializable, so a whole message can be passed along as one object.
 */
package com.app.hs.activity.message.bean;

import java.io.Serializable;

/**
 * 消息
 */
public class Messages implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String ddate;
	private String title;
	private String sendtime;
	private String message_type;
	private String message_source;
	private String message_content;
	private String status;
	private String isturn;
	private String returncontent;
	private String pk_notification;
	private String resourceID;

	public String getDdate() {
		return ddate;
	}

	public String getTitle() {
		return title;
	}

	public String getSendtime() {
		return sendtime;
	}

	public String getMessage_type() {
		return message_type;
	}

	public String getMessage_source() {
		return message_source;
	}

	public String getMessage_content() {
		return message_content;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The only mutator, so a caller can change a message's status locally after reading it.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsturn() {
		return isturn;
	}

	public String getReturncontent() {
		return returncontent;
	}

	public String getPk_notification() {
		return pk_notification;
	}

	public String getResourceID() {
		return resourceID;
	}
}
