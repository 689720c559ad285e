/*
 * Base activity for the app's screens: it registers itself with App on create and leaves on
 * destroy, shows alert and progress dialogs, posts toasts through a Handler and sends requests
 * through App's static CallBack. onCreate must run before showProgress or hideProgress, since it
 * creates the progress dialog, and App.onCreate before any request call. Subclasses return true
 * from isSystemActivity for screens that App.isLogin does not count against login.
 */
package com.aldelin.agencyfin.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.app.hs.util.httputil.inter.CommonWAIntents;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.aldelin.agencyfin.connect.CallBackParam;

@SuppressLint("HandlerLeak")
public class CommonActivity extends Activity {

	protected final int ACT_REQUESTCODE_SETCONNECTION = 33; // 设置连接请求
	/**
	 * Built with the looper of the thread that creates the activity, so toastMsg can be called
	 * from any thread and the toast shows on that looper.
	 */
	private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
                Toast.makeText(CommonActivity.this.getBaseContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
		
	};
	protected boolean isRequesting = false;
	protected ProgressDialog progress = null;

	/**
	 * Resolves the message resource to text and delegates; a title of -1 leaves the dialog without
	 * a title.
	 */
	public void alert(int title, int message, int positiveButton, DialogInterface.OnClickListener l) {
		this.alert(title, getResources().getText(message).toString(), positiveButton, l);
	}

	public void alert(int title, String strMess, int positiveButton, DialogInterface.OnClickListener l) {

		AlertDialog dialog = new AlertDialog.Builder(this).create();

		if (title != -1)
			dialog.setTitle(title);

		if (strMess != null) {
			dialog.setMessage(strMess);
		}

		CharSequence positiveText = getResources().getText(positiveButton);

		// A null listener gets a default that only dismisses the dialog.
		dialog.setButton(positiveText, (l == null) ? new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dlg, int witch) {
				dlg.dismiss();
			}

		} : l);

		dialog.show();
	}

	public Object getGlobalVariable(String variableName) {
		return ((App) getApplication()).getGlobalVariables(variableName);
	}

	public void hideProgress() {
		// Throws NullPointerException if called before onCreate has created progress.
		progress.dismiss();
	}

	public boolean isEscapeActivity() {
		return false;
	}

	public App getApp() {
		return (App) getApplication();
	}

	public boolean isSystemActivity() {
		return false;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getApp().addActivity(this);
		StringBuffer bufstr = new StringBuffer();
		bufstr.append("onCreate==");
		bufstr.append(this.getClass().getSimpleName());
		bufstr.append("==");
		bufstr.append(this.hashCode());
		Log.d(this.getClass().getSimpleName(), bufstr.toString());
		// Runs after super.onCreate, so subclasses must call super.onCreate before setContentView;
		// requesting a window feature once content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		progress = new ProgressDialog(this);

	}

	protected void onDestroy() {
		super.onDestroy();
		StringBuffer bufstr = null;
		// removeActivity updates App's activityList and top activity; the mList entry added in
		// onCreate goes too, so finishActivities and exitApplication reach live activities only.
		bufstr = new StringBuffer();
		((App) getApplication()).removeActivity(this);
		getApp().getActivityList().remove(this);
		bufstr.append("onDestroy==");
		bufstr.append(this.getClass().getSimpleName());
		bufstr.append("==");
		bufstr.append(this.hashCode());
		Log.d(this.getClass().getSimpleName(), bufstr.toString());

	}

	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		StringBuffer bufstr = new StringBuffer();
		bufstr.append("onNewIntent==");
		bufstr.append(this.getClass().getSimpleName());
		bufstr.append("==");
		bufstr.append(this.hashCode());
		Log.d(this.getClass().getSimpleName(), bufstr.toString());
	}

	protected void onResume() {
		super.onResume();

		StringBuffer bufstr = new StringBuffer();
		bufstr.append("onResume==");
		bufstr.append(this.getClass().getSimpleName());
		bufstr.append("==");
		bufstr.append(this.hashCode());
		Log.d(this.getClass().getSimpleName(), bufstr.toString());
	}

	public void putGlobalVariable(String variableName, Object variableValue) {
		((App) getApplicationContext()).addGlobalVariable(variableName, variableValue);
	}

	public Object removeGlobalVariable(String variableName) {
		return ((App) getApplicationContext()).removeGlobalVariable(variableName);
	}

	/**
	 * 发送一个后台请求
	 */

	public void request(String path, CallBackPARAMDetail actionVO, ActivityListener adapter) {

		// Wraps the single action with its listener; throws NullPointerException if App.onCreate
		// has not yet created the CallBack.
		CallBackParam callBackParam = new CallBackParam(adapter);

		callBackParam.addWAActionVO(actionVO);

		App.getNetworkInstance().request(path, callBackParam);

	}

	public void request(String path, CallBackParam requestVO) {

		App.getNetworkInstance().request(path, requestVO);

	}

	public void requestInSilence(String path, CallBackPARAMDetail actionVO, ActivityListener adapter) {

		CallBackParam callBackParam = new CallBackParam(adapter);

		callBackParam.addWAActionVO(actionVO);

		// Same wrapping as request, but handed to requestSilence.
		App.getNetworkInstance().requestSilence(path, callBackParam);

	}

	public void requestInSilence(String path, CallBackParam requestVO) {
		App.getNetworkInstance().requestSilence(path, requestVO);

	}

	/**
	 * 显示进度对话框
	 */
	public void showProgress() {
		progress.show();
	}

	public void showProgress(int message) {
		showProgress(getResources().getText(message).toString());
	}

	public void showProgress(String strMess) {
		// The text stays on the shared dialog, so a later showProgress() with no argument shows
		// the last message.
		progress.setMessage(strMess);
		progress.show();
	}

	protected void startSettingActivity(SettingOption[] options, int aboutResId) {
		Intent intent = CommonWAIntents.getSETTING_ACTIVITY(getBaseContext());

		// SettingOption is Serializable, so the array goes in as a Serializable extra; the target
		// must read both values under these keys.
		intent.putExtra("BUNDLE_OPTIONS", options);
		intent.putExtra("BUNDLE_KEY_ABOUT_RES_ID", aboutResId);
		startActivity(intent);
	}

	protected void toastMsg(int msg) {
		toastMsg(getResources().getString(msg));
	}
	
	protected void toastMsg(String msg) {
		Message m = Message.obtain();
		// Message.obtain reuses pooled messages; the text reaches handleMessage through obj.
		m.obj = new String(msg);
		handler.sendMessage(m);
	}
}
