/*
 * Describes one settings entry, with text, icon resource id and the class to open, and is passed
 * in an array by CommonActivity.startSettingActivity.
 */
package com.aldelin.agencyfin.common;

import java.io.Serializable;

/**
 * 概述：配置选项模型对象
 */
public class SettingOption implements Serializable {
	/**
	 * Class objects serialize too, so triggerClazz travels in the Intent extra with des and
	 * imageResID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 选项描述
	 */
	String des = "";

	/**
	 * 图标资源Id
	 */
	int imageResID; // 图标资源Id

	/**
	 * 触发时跳转目标
	 */
	Class<?> triggerClazz = null;

	public String getDes() {
		return des;
	}

	public int getImageResID() {
		return imageResID;
	}

	public Class<?> getTriggerClazz() {
		return triggerClazz;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setImageResID(int imageResID) {
		this.imageResID = imageResID;
	}

	public void setTriggerClazz(Class<?> triggerClazz) {
		this.triggerClazz = triggerClazz;
	}
}
