/*
 * Downloads a package from the URL given in the start intent and shows progress in a single
 * notification with id 10. onStartCommand stores the app name and URL, then starts a
 * DownLoadThread. That thread buffers the whole response, saves it through SaveFileUtil and posts
 * message codes to handler. Handler shows code 0 as a progress bar, 1 as a tap-to-install
 * notification, 2 as a toast and 3 as a failure view, and codes 1 and 3 also stop the service.
 */
package com.app.hs.activity.updateapp;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.TypedValue;
import android.support.v4.app.NotificationCompat.Builder;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.app.hs.receiver.NetWorkReceiver;
import com.app.hs.util.FormatDateUtil;
import com.app.hs.util.SaveFileUtil;
import com.example.agencyfin.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("NewApi") public class DownLoadApkService extends Service {

	/**
	 * Each onStartCommand overwrites both fields, and the download thread and the handler read
	 * them later.
	 */
	private String update_url;
	private String appName;
	private IntentFilter intentFilter,stopDownLoadFilter;
	private boolean flag;
	private NetWorkReceiver netWorkReceiver;
	private UpdateVersionReceiver updateVersionReceiver;
	private NotificationManager notificationManager;
	/**
	 * onCreate and every handler case share builder and remoteViews, so each notify shows the
	 * content most recently set on them.
	 */
	private Builder builder;
	private RemoteViews remoteViews;

	@Override
	public void onCreate() {
		super.onCreate();
		intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		stopDownLoadFilter = new IntentFilter("StopDownLoad");
		netWorkReceiver = new NetWorkReceiver();
		updateVersionReceiver = new UpdateVersionReceiver();
		// Both receivers stay registered until onDestroy removes them, and the second one turns a
		// "StopDownLoad" broadcast into the failure path.
		registerReceiver(netWorkReceiver, intentFilter);
		registerReceiver(updateVersionReceiver, stopDownLoadFilter);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new Builder(getApplicationContext());
		builder.setAutoCancel(true);
		builder.setTicker("应用升级");
		builder.setWhen(System.currentTimeMillis());
		builder.setSmallIcon(R.drawable.ic_notification);
		remoteViews = new RemoteViews(this.getPackageName(),
				R.layout.layout_notification_remoteview);
		remoteViews.setImageViewResource(R.id.notification_ic,
				R.drawable.ic_notification);
		remoteViews.setTextViewText(R.id.notification_title, "下载提示"); 
		// Starts the bar at 0 of 100 so the notification appears before any bytes arrive.
		remoteViews.setProgressBar(R.id.notification_bar, 100, 0, false);
		builder.setContent(remoteViews);
		notificationManager.notify(10, builder.getNotification());
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		appName = intent.getStringExtra("APP_NAME");
		update_url = intent.getStringExtra("UPDATE_APK_URL");
		// The network work runs on its own thread because this callback runs on the main thread.
		new Thread(new DownLoadThread()).start();
		// 被系统重启时重新传入原Intent(不会是null)
		return START_REDELIVER_INTENT;
	}

	class DownLoadThread implements Runnable {
		@Override
		public void run() {
			BufferedInputStream bInputStream = null;
			HttpURLConnection httpURLConnection = null;
			try {
				URL url = new URL(update_url);
				httpURLConnection = (HttpURLConnection) url.openConnection();
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setDoInput(true);
				httpURLConnection.setDoOutput(true);
				// Asks for an unencoded body so that getContentLength matches the byte count used
				// for the percentage.
				httpURLConnection.setRequestProperty("Accept-Encoding","identity");
				httpURLConnection.setConnectTimeout(15000);
				httpURLConnection.setReadTimeout(12000);
				httpURLConnection.connect();
				int responeCode = httpURLConnection.getResponseCode();
				if (responeCode == HttpURLConnection.HTTP_OK) {
					long total_size = httpURLConnection.getContentLength();
					int read_size = 0;
					byte[] buffer = new byte[16 * 1024];
					// The whole package is held in memory and only written to storage after the
					// stream ends.
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					bInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
					
					while (true) {
						int len = bInputStream.read(buffer);
						if (len == -1) {
							break;
						}
						byteArrayOutputStream.write(buffer, 0, len);
						byteArrayOutputStream.toByteArray();
						read_size = read_size + len;
						// Share of bytes read so far, for example 4096 of 16384 gives 0.25 * 100 =
						// 25. Float division keeps the fraction until the int cast truncates it.
						int pressent = (int) ((float) read_size / total_size * 100);
						Message message = Message.obtain();
						message.arg1 = pressent;
						message.what = 0;
						handler.sendMessage(message);
					}
					byte[] bs = byteArrayOutputStream.toByteArray();
					// Only a successful save posts code 1. A failed save sends no message at all.
					boolean saveFileToStorage = SaveFileUtil.saveFileToStorage(appName, bs, "/hssn/app", ".apk");
					if (saveFileToStorage) {
						handler.sendEmptyMessage(1);
					}
				} else {
					// Any status other than 200 becomes code 2 without reading the body.
					handler.sendEmptyMessage(2);
				}
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(3);
			} finally {
				// Runs for every outcome, so the stream and connection are released even after an
				// IOException.
				try {
					if (bInputStream != null) {
						bInputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(netWorkReceiver);
		unregisterReceiver(updateVersionReceiver);
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Values above 100 are dropped. Each accepted value rebuilds the views from the
				// layout and reposts notification 10.
				if (msg.arg1 <= 100) {
					System.out.println("msg.arg1" + msg.arg1);
					remoteViews = new RemoteViews(getPackageName(),R.layout.layout_notification_remoteview);
					remoteViews.setImageViewResource(R.id.notification_ic,R.drawable.ic_notification);
					remoteViews.setTextViewText(R.id.notification_process,"已下载" + msg.arg1 + "%");
					remoteViews.setTextViewText(R.id.notification_time,FormatDateUtil.getTimeString());
					remoteViews.setProgressBar(R.id.notification_bar,100, msg.arg1, false);
					builder.setContent(remoteViews);
					notificationManager.notify(10, builder.getNotification());
				}
				break;
			case 1:
				// 下载完成
				stopSelf();
				Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.setAction(Intent.ACTION_VIEW);
				// Built from the same folder, name and extension that were passed to
				// saveFileToStorage, prefixed with the external storage directory.
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/hssn/app/" + appName + ".apk");
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				// Tapping the notification fires this intent, which opens the package installer
				// for the saved file.
				PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(pendingIntent);
				// Edits the current remoteViews in place: it hides the bar and sets the title to
				// the app name.
				remoteViews.setViewVisibility(R.id.notification_bar, View.GONE);
				remoteViews.setTextViewText(R.id.notification_title, appName);
				remoteViews.setTextViewText(R.id.notification_process, "下载完成,点击安装");
				remoteViews.setTextColor(R.id.notification_process, Color.parseColor("#B9B7AA"));
				remoteViews.setTextViewText(R.id.notification_time, FormatDateUtil.getTimeString());
				remoteViews.setTextViewTextSize(R.id.notification_title, TypedValue.COMPLEX_UNIT_SP, 18);
				builder.setContent(remoteViews);
				notificationManager.notify(10, builder.getNotification());
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "请求错误", Toast.LENGTH_LONG)
						.show();
				break;
			case 3:
				// 下载不成功,显示不成功样式
				stopSelf();
				// Swaps the normal view for the failure view inside the current remoteViews, then
				// reposts notification 10.
				remoteViews.setViewVisibility(R.id.show_view_normal, View.GONE);
				remoteViews.setViewVisibility(R.id.show_view_fail, View.VISIBLE);
				remoteViews.setTextViewText(R.id.notification_fail_text, "网络错误,下载失败");
				remoteViews.setTextViewText(R.id.notification_time_fail, FormatDateUtil.getTimeString());
				notificationManager.notify(10, builder.getNotification());
				break;
			default:
				break;
			}
		}
	};

	class UpdateVersionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only posts code 3, which gives the same failure notification and stopSelf as an
			// IOException does.
			handler.sendEmptyMessage(3);
		}
	}

}
