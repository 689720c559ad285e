/*
 * Shows a short toast whenever a broadcast arrives while the device has no connected network. When
 * a network is up, it does nothing.
 */
package com.app.hs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 网络连接变化：断开时提示
 */
public class NetWorkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when there is no default network, which is why the check below treats null
		// as disconnected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is only connecting also counts as unavailable.
		if (info == null || !info.isConnected()) {
			Toast.makeText(context, "网络连接不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}
}
