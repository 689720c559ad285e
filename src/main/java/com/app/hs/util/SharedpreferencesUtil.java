/*
 * Stores the logged-in mobile user on the App object for in-memory use and saves its customer id
 * under the CUSTOMERID preference.
 */
package com.app.hs.util;

import android.app.Activity;

import com.app.hs.beans.LoginInfo;
import com.aldelin.agencyfin.common.App;

public class SharedpreferencesUtil {

	/** 保存客户信息 */
	public static void saveUserInfo(Activity mContext, LoginInfo info) {
		((App)mContext.getApplication()).setMobileUser(info.getMobileUser());
	    PreferencesUtil.writePreference(mContext, "CUSTOMERID", info.getMobileUser().getCustid());
	}
}
