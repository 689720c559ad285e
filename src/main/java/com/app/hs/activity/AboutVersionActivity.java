/*
 * Shows the installed version, asks the server for a newer build each time the screen resumes, and
 * offers to download and install it. The reply to the check_version request is parsed in
 * doRequestSucessedStr and handed as message 0 to handler, which stores it in detail and sets
 * version_description by comparing revisions. A tap on the check row opens the update dialog, and
 * accepting it opens a progress dialog and starts a background thread that streams apkUrl to a
 * file on external storage. That thread shares progress and interceptFlag with the UI, and posts
 * DOWN_UPDATE and DOWN_OVER to mHandler; DOWN_OVER launches the installer.
 */
package com.app.hs.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hs.activity.updateapp.ApkDetail;
import com.app.hs.activity.updateapp.UpdateAppInfo;
import com.app.hs.activity.updateapp.UpdateManager;
import com.app.hs.util.JsonParseUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.AppConfig;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class AboutVersionActivity extends CommonActivity implements View.OnClickListener, ActivityListener

{
	
	private AppConfig appConfig;
	private RelativeLayout layout_check_version;
	private RelativeLayout layout_questions;
	private TextView version_name;
	private TextView version_description;
	private UpdateManager mUpdateManager;
	/**
	 * Shown when the server revision is not newer; onClick compares the description text against
	 * this value to decide whether to offer the update, so both uses must stay identical.
	 */
	private final String UPDATE_PROMPT = "已是最新版本";
	private String versionName;
	/**
	 * Names the downloaded APK; the download runnable and installApk each build the same path from
	 * it, so they must agree.
	 */
	private static String appName;
	private int client_VersionCode;
	private ApkDetail detail;
	private boolean flag;
	private AlertDialog.Builder builder;
	private LayoutInflater layoutInflater;
	private View view;
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private String apkUrl;
	private Thread downLoadThread; // 下载线程
	private ProgressBar mProgress;
	/**
	 * Percentage from 0 to 100, written by the download thread and read on the handler's thread
	 * for DOWN_UPDATE.
	 */
	private int progress;
	private Context mContext;
	/**
	 * Set by the cancel button and checked by the download loop after each chunk is written.
	 */
	private boolean interceptFlag = false; // 是否中断下载
	private TextView textView;
	private Button leftButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)

	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_version);
		appConfig = new AppConfig(this);
		client_VersionCode = appConfig.getAppVersionCode();
		versionName = appConfig.getAppVersionName();
		appName = appConfig.getApplicationName();

		textView = (TextView) findViewById(R.id.about_version_include).findViewById(R.id.title_name);
		textView.setText("关于版本");
		leftButton = (Button) findViewById(R.id.about_version_include).findViewById(R.id.title_leftbutton);
		leftButton.setVisibility(Button.VISIBLE);
		leftButton.setText("返回");
		leftButton.setOnClickListener(this);

		layout_check_version = (RelativeLayout) findViewById(R.id.layout_check_version);
		layout_questions = (RelativeLayout) findViewById(R.id.layout_questions);
		version_name = (TextView) findViewById(R.id.version_name);
		version_name.setText("V" + versionName);
		version_description = (TextView) findViewById(R.id.version_description);

		layout_check_version.setOnClickListener(this);
		layout_questions.setOnClickListener(this);

		// Fetched once here; the download uses this fixed URL, not any field of the server's
		// ApkDetail.
		apkUrl = CommonServers.getUpdateAppUrl(this);
		layoutInflater = LayoutInflater.from(this);
		// One builder serves both dialogs; each show replaces its view with a newly inflated
		// layout.
		builder = new AlertDialog.Builder(this);

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == leftButton.getId()) {
			finish();
		} else if (id == layout_check_version.getId()) {
			// detail is set only after a successful check reply reaches handler, so a tap before
			// that does nothing.
			if (null != detail) {
				String description = version_description.getText() == null ? null : version_description.getText().toString();
				if (!description.equals(UPDATE_PROMPT)) {
					showUpdateDialog();
				}
			}

		} else if (id == layout_questions.getId()) {

		}
	}

	private void showUpdateDialog() {
		// Clears the view left by the other dialog before the new one is attached to the shared
		// builder.
		builder.setView(null);
		view = layoutInflater.inflate(R.layout.versionupdatecheck, null);
		builder.setView(view);
		final AlertDialog alertDialog = builder.show();
		TextView versioncherck = (TextView) view.findViewById(R.id.versioncherck);
		versioncherck.setText("有新版本V" + detail.getAppname() + ",是否进行更新?");
		Button nowupdate = (Button) view.findViewById(R.id.nowupdate);
		nowupdate.setFocusable(true);
		nowupdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.dismiss();
				showDownloadDialog();
			}
		});
		Button exitupdate = (Button) view.findViewById(R.id.exitupdate);
		exitupdate.setFocusable(true);
		exitupdate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {

		// Runs on every resume, so coming back to this screen refreshes the result.
		sendCheckVersionRequest();
		super.onResume();
	}

	private void sendCheckVersionRequest() {
		// The action type must match the "check_version" test in doRequestSucessedStr, or a reply
		// is ignored.
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56("check_version");
		param.addPar("ncversion", "5.0");
		request(CommonServers.getCheckAppUrl(this), param, this);

	}

	@Override
	public void doRequestFailed(int paramInt) {

	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {

	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		// A reply that cannot be parsed gives null and only shows a toast.
		UpdateAppInfo updateAppInfo = JsonParseUtil.getObject(result, UpdateAppInfo.class);
		if (null == updateAppInfo) {
			toastMsg("没有查询到最新版本");
		} else if (updateAppInfo.getCheckResult().equals("YES")) {
			if (actiontype.equals("check_version")) {
				ApkDetail apkDetail = updateAppInfo.getPojo();
				if (apkDetail != null) {
					// The detail goes through handler so that detail and the views are updated on
					// the handler's thread rather than in the callback.
					Message message = Message.obtain();
					message.what = 0;
					message.obj = apkDetail;
					handler.sendMessage(message);
				} else {
					toastMsg("没有查询到最新版本");
					flag = true;
				}
			}
		} else {
			toastMsg("没有查询到最新版本");
			flag = true;
		}
	}

	// Handler监听：
	private Handler handler = new Handler() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // SUCCESS

				detail = (ApkDetail) msg.obj;
				// For example, revision "12" against installed code 11 shows the update prompt,
				// while "11" shows UPDATE_PROMPT.
				int server_version_code = Integer.valueOf(detail.getRevision());

				if (server_version_code > client_VersionCode) {
					// 提示升级
					version_description.setText(getResources().getString(R.string.version_prompt_update));
					version_description.setTextColor(getResources().getColor(R.color.version_update_prompt_color));

				} else {
					version_description.setText(UPDATE_PROMPT);
				}
				break;
			}
		}
	};

	/**
	 * A plain method, not a constructor; it only stores the context in mContext.
	 */
	public void UpdateManager(Context context) {
		this.mContext = context;
	}

	public void checkUpdateInfo() {
		showDownloadDialog();
	}

	private void downloadApk() {
		// Reset so that a cancel from an earlier download does not stop this one at once.
		interceptFlag = false;
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				installApk();
				break;
			default:
				break;
			}
		}
	};

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				// HttpURLConnection gives -1 here when the server sends no length, which makes the
				// percentage meaningless.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File(Environment.getExternalStorageDirectory() + "/hssn/app/");
				if (!file.exists()) {
					file.mkdirs();
				}
				String apkFile = Environment.getExternalStorageDirectory() + "/hssn/app/" + appName + ".apk";
				File ApkFile = new File(apkFile);
				FileOutputStream fos = new FileOutputStream(ApkFile);

				int count = 0;
				byte buf[] = new byte[1024];

				do

				{
					// read returns -1 at the end of the stream, which sends DOWN_OVER and leaves
					// the loop.
					int numread = is.read(buf);
					count += numread;
					// Example: 512000 of 1024000 bytes gives 50.
					progress = (int) (((float) count / length) * 100);

					// One progress message is sent per chunk of up to 1024 bytes.
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					if (numread <= 0) {

						mHandler.sendEmptyMessage(DOWN_OVER);

						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);

				fos.close();
				is.close();

			} catch (MalformedURLException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}

		}
	};

	private void installApk() {

		File apkfile = new File(Environment.getExternalStorageDirectory() + "/hssn/app/" + appName + ".apk");
		// Returns without any message when the file is missing.
		if (!apkfile.exists()) {
			return;
		} else {
			Toast.makeText(this.getApplicationContext(), "下载完成", Toast.LENGTH_SHORT).show();
			Intent i = new Intent(Intent.ACTION_VIEW);

			// The file URI with the APK MIME type lets the system package installer handle the
			// intent.
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");

			startActivity(i);

		}
	}

	private void showDownloadDialog() {
		builder.setView(null);
		view = layoutInflater.inflate(R.layout.progress, null);
		builder.setView(view);
		final AlertDialog alertDialog = builder.show();
		mProgress = (ProgressBar) view.findViewById(R.id.progress);
		Button outupdate = (Button) view.findViewById(R.id.outupdate);
		outupdate.setFocusable(true);
		outupdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.dismiss();
				interceptFlag = true;
			}
		});

		// The download starts as soon as the dialog appears; the only control the user has is the
		// cancel button.
		downloadApk();
	}

}
