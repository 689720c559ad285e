/*
 * Serializable value object describing one app package: its name, file name, size, key, revision
 * and a vdef2 value, each held in a private field with a plain getter and setter. UpdateAppInfo
 * carries it as its pojo.
 */
package com.app.hs.activity.updateapp;

import java.io.Serializable;

public class ApkDetail implements Serializable {

	/**
	 * Fixed stream version. Changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String appname; // 应用名称
	private String filename; // 文件名称
	/**
	 * Held as an int, so the size can be at most Integer.MAX_VALUE bytes.
	 */
	private int filesize; // 文件大小
	private String pk_apppojo; // 主键
	private String revision; // 版本号
	private String vdef2;
	public void setAppname(String appname) {
		this.appname = appname;
	}
	public String getAppname() {
		return appname;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public int getFilesize() {
		return filesize;
	}
	public void setFilesize(int filesize) {
		this.filesize = filesize;
	}
	public String getPk_apppojo() {
		return pk_apppojo;
	}
	public void setPk_apppojo(String pk_apppojo) {
		this.pk_apppojo = pk_apppojo;
	}
	public String getRevision() {
		return revision;
	}
	public void setRevision(String revision) {
		this.revision = revision;
	}
	public String getVdef2() {
		return vdef2;
	}
	public void setVdef2(String vdef2) {
		this.vdef2 = vdef2;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "ApkDetail [appname=" + appname + ", filename=" + filename
				+ ", filesize=" + filesize + ", pk_apppojo=" + pk_apppojo
				+ ", revision=" + revision + ", vdef2=" + vdef2 + "]";
	}
	
}
