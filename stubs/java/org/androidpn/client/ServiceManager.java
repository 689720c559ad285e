/*
 * Stand-in for the androidpn client's ServiceManager (org.androidpn.client), which no registry
 * serves. The push server is not rebuilt: this keeps the notification icon in the client's
 * preferences, as the client does; starting and stopping have no server to connect to.
 */
package org.androidpn.client;

import android.content.Context;
import android.content.SharedPreferences;

public class ServiceManager {

	public static final String SHARED_PREFERENCE_NAME = "client_preferences";
	public static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";
	private final SharedPreferences sharedPrefs;

	public ServiceManager(Context context) {
		sharedPrefs = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public void setNotificationIcon(int iconId) {
		sharedPrefs.edit().putInt(NOTIFICATION_ICON, iconId).commit();
	}

	/**
	 * Does nothing here; androidpn's ServiceManager starts the push NotificationService.
	 */
	public void startService(Context context) {
	}

	public void stopService() {
	}
}
