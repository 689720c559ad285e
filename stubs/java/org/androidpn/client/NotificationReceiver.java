/*
 * Stand-in for the androidpn client's NotificationReceiver (org.androidpn.client), which no
 * registry serves: on SHOW_NOTIFICATION it posts the notification's title and message.
 */
package org.androidpn.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {

	public static final String ACTION_SHOW_NOTIFICATION = "org.androidpn.client.SHOW_NOTIFICATION";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ACTION_SHOW_NOTIFICATION.equals(intent.getAction())) {
			return;
		}
		int icon = context.getSharedPreferences(ServiceManager.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
				.getInt(ServiceManager.NOTIFICATION_ICON, android.R.drawable.stat_notify_chat);
		// Fixed id 0 replaces earlier notifications, with no tap action; androidpn uses random ids
		// and opens details.
		Notification notification = new Notification.Builder(context).setSmallIcon(icon)
				.setContentTitle(intent.getStringExtra("NOTIFICATION_TITLE"))
				.setContentText(intent.getStringExtra("NOTIFICATION_MESSAGE")).setAutoCancel(true).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(0, notification);
	}
}
