/*
 * Builds the Intent that opens the settings screen.
 */
package com.app.hs.util.httputil.inter;

import android.content.Context;
import android.content.Intent;

import com.app.hs.activity.SettingOptionsActivity;

/**
 * 公共界面的Intent
 */
public class CommonWAIntents {

	/** 设置界面 */
	public static Intent getSETTING_ACTIVITY(Context context) {
		Intent intent = new Intent(context, SettingOptionsActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as a service or
		// receiver, start the screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
