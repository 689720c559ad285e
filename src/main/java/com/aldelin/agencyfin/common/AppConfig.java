/*
 * Reads the app's version code, version name and display label from the package manager on every
 * call, through the Context given at construction; nothing is cached between calls.
 */
package com.aldelin.agencyfin.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息（取自安装包）
 */
public class AppConfig {

	private Context context;

	public AppConfig(Context context) {
		this.context = context;
	}

	private PackageInfo getPackageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Rethrown unchecked so the two version getters declare no checked exception.
			throw new IllegalStateException(e);
		}
	}

	public int getAppVersionCode() {
		return getPackageInfo().versionCode;
	}

	public String getAppVersionName() {
		return getPackageInfo().versionName;
	}

	public String getApplicationName() {
		PackageManager pm = context.getPackageManager();
		return pm.getApplicationLabel(context.getApplicationInfo()).toString();
	}
}
