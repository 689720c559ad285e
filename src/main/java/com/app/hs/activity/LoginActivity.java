/*
 * Shows the login form, restores remembered credentials from the "userInfo" preferences and sends
 * the login request with the entered user name and password. Server callbacks land in
 * doRequestSucessedStr or doRequestFailed, which dismiss the progress dialog and post a code to
 * the handler so that view work happens there. A successful reply also fills the public static
 * custbasid56, cutname and list_data fields. The checkbox listener writes both checkbox flags on
 * every change, and a network receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.app.hs.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.app.hs.activity.receipt.ButtomNavigationActivity;
import com.app.hs.beans.Company;
import com.app.hs.beans.LoginInfo;
import com.app.hs.beans.MobileUser;
import com.app.hs.receiver.NetWorkReceiver;
import com.app.hs.util.Base64Util;
import com.app.hs.util.DisplayUtil;
import com.app.hs.util.JsonParseUtil;
import com.app.hs.util.SharedpreferencesUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;
import com.lidroid.xutils.bitmap.core.BitmapDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends CommonActivity implements ActivityListener,
		CompoundButton.OnCheckedChangeListener,View.OnClickListener {

	private String edcode_user_password;
	private String user_password;
	private String user_userName;
	private EditText edit_password;
	private EditText edit_userName;
	private Button loginButton;
	private CheckBox rem_pwd;
	private CheckBox auto_login;
	private ImageView login_logo;
	private ScrollView scollview;
	private Base64Util base64Util;
	private Button setConnectionBtn;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	/**
	 * Gets one map per element of the reply's pk_corp array, keyed pk_corp, pk_cumandoc, unitcode
	 * and unitname; maps are appended, so each reply adds to any entries already held.
	 */
	public static List<Map<String, String>> list_data = new ArrayList<Map<String, String>>();
    /**
     * Set from mobileUser.custbasid56 in a login reply; cutname below comes from
     * mobileUser.custname the same way.
     */
    public static String custbasid56;
    public static String cutname = "";
    private NetWorkReceiver netWorkReceiver;
    private IntentFilter intentFilter; 
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				edit_userName.requestFocus();
				Spanned errorUserName = Html.fromHtml("<font color='red'>用户名不能为空!</font>");
				edit_userName.setError(errorUserName);
				break;
			case 2:
				edit_password.requestFocus();
				Spanned errorPassword = Html.fromHtml("<font color='red'>密码不能为空!</font>");
				edit_password.setError(errorPassword);
				break;
			case 3:
				toastMsg("登录成功");
				startActivity(new Intent(LoginActivity.this,
						ButtomNavigationActivity.class));
				finish();
				break;
			case 4:
				String errorInfo = (String) msg.obj;
				toastMsg(errorInfo);
				break;
			case 5:
				toastMsg("网络连接失败，请稍后重试");
				break;
			}
		};
	};
	private ProgressDialog progressDialog;
	private boolean flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		base64Util = new Base64Util();
		//注册广播，监测网络连接情况
		intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		netWorkReceiver = new NetWorkReceiver();
		registerReceiver(netWorkReceiver, intentFilter);
		
		// Must run before the listeners and checkBoxState, because it assigns the preferences, the
		// editor and the widgets they use.
		initViews();
		rem_pwd.setOnCheckedChangeListener(this);
		auto_login.setOnCheckedChangeListener(this);
		loginButton.setOnClickListener(this);
		//检测记住密码和自动登陆
		checkBoxState();
	}

	private void initViews() {
		sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		flag = sharedPreferences.getBoolean("Flag",false);
		
		scollview = (ScrollView) findViewById(R.id.scrollView);
		edit_userName = (EditText) findViewById(R.id.edit_userName);
		edit_password = (EditText) findViewById(R.id.edit_password);
		loginButton = (Button) findViewById(R.id.loginbutton);
		rem_pwd = (CheckBox) findViewById(R.id.rem_pwd_cb);
		auto_login = (CheckBox) findViewById(R.id.auto_login_cb);
		login_logo = (ImageView) findViewById(R.id.login_logo);
		Bitmap bitmap = BitmapDecoder.decodeResource(getResources(),
				R.drawable.login_logo);
		bitmap = DisplayUtil.getRoundCornerImage(this, bitmap, 20);
		login_logo.setImageBitmap(bitmap);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("正在登录...");
		// 设置是否可以按下返回键取消
		progressDialog.setIndeterminate(true);
		// The back key can dismiss the dialog.
		progressDialog.setCancelable(true);
		
		//设置连接地址按钮
		setConnectionBtn = (Button)findViewById(R.id.login_setconnectionBtn);
		setConnectionBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, ActivityForConDef.class);
				Bundle bundle = new Bundle();
				bundle.putString("isFromLogin", "Y");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	//检测记住密码和自动登陆
	private void checkBoxState() {
		// With rem_pwd stored true, the saved user name and password are put back into the fields.
		if (sharedPreferences.getBoolean("rem_pwd", false)) {
			rem_pwd.setChecked(true);
			edit_userName.setText(sharedPreferences.getString("username", ""));
			edit_password.setText(sharedPreferences.getString("password", ""));
		}else {
			rem_pwd.setChecked(false);
		}
		// With auto_login stored true, the fields are filled and the request is sent at once, so
		// login starts from onCreate without a tap.
		if (sharedPreferences.getBoolean("auto_login", false)) {
			auto_login.setChecked(true);
			edit_userName.setText(sharedPreferences.getString("username", ""));
			edit_password.setText(sharedPreferences.getString("password", ""));
			sendInitRequest();
		}else {
			auto_login.setChecked(false);
		}
	}

	/**
	 * Reads and trims both fields into user_userName and user_password, which doRequestSucessedStr
	 * later saves; the "loginfunc" action type set here is the one the reply handler checks.
	 */
	private void sendInitRequest() {
		CallBackPARAMDetail param = CallBackPARAMDetail
				.createCommonActionVO56("loginfunc");
		user_userName = edit_userName.getText().toString().trim();
		user_password = edit_password.getText().toString().trim();
		
        // A field holding only spaces trims to "" and counts as empty, so only a toast is shown
        // and no dialog or request starts.
        if (TextUtils.isEmpty(user_userName) || TextUtils.isEmpty(user_password)) {
			toastMsg("账号或密码不能为空");
		}else {
			edcode_user_password = base64Util.EncodingString(user_password);
			param.addPar("ncversion", "5.0");
			param.addPar("user_userName", user_userName);
			param.addPar("user_password", user_password);
			param.addPar("flag", "Android");
			//执行登陆
			progressDialog.show();
			request(
					CommonServers.getLoginUrl(LoginActivity.this),
					param, LoginActivity.this);
			
		}
	}

	@Override
	public void doRequestFailed(int code) {
		progressDialog.dismiss();
		handler.sendEmptyMessage(5);
	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {

	}

	/**
	 * Dismisses the dialog first, then handles only "loginfunc" replies with a non-null body, in
	 * three independent steps.
	 */
	public void doRequestSucessedStr(String actiontype, String result) {
		progressDialog.dismiss();
		if (actiontype.equals("loginfunc")) {
			if (result != null) {
				try {
					// A JSONException here is only printed, so custbasid56 and cutname keep their
					// previous values and parsing continues.
					JSONObject mobileUserJson = new JSONObject(result).getJSONObject("mobileUser");
					custbasid56 = mobileUserJson.getString("custbasid56");
					cutname = mobileUserJson.getString("custname");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LoginInfo loginInfo = JsonParseUtil.getObject(
						result, LoginInfo.class);
				// If the body does not parse into a LoginInfo, no message is posted and the screen
				// stays on the form with no feedback.
				if (loginInfo != null) {
					Message message = Message.obtain();
					// Success needs both "YES" and a mobile user; anything else posts code 4 with
					// the server's error text.
					if (loginInfo.getLoginResult().equals("YES")
							&& loginInfo.getMobileUser() != null) {
						editor.putString("username", user_userName);
						// 只有勾选记住密码(自动登录会同时勾选)时才保存密码
						editor.putString("password", rem_pwd.isChecked() ? user_password : "");
						editor.commit();

						SharedpreferencesUtil
								.saveUserInfo(LoginActivity.this, loginInfo);
						message.what = 3;
						handler.sendMessage(message);

					} else {
						message.what = 4;
						message.obj = loginInfo.getError();
						handler.sendMessage(message);
					}
				}
				// The company list is read whether or not the login succeeded; a missing
				// mobileUser or pk_corp ends this step with only a printed stack trace.
				try {
					JSONObject json = new JSONObject(result);
					JSONObject mobileUserJson = new JSONObject(json
							.getString("mobileUser"));
					JSONArray corpArray = new JSONArray(mobileUserJson
							.getString("pk_corp"));
					for (int i = 0; i < corpArray.length(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("pk_corp", new JSONObject(corpArray.getString(i))
								.getString("pk_corp"));
						map.put("pk_cumandoc",
								new JSONObject(corpArray.getString(i))
										.getString("pk_cumandoc"));
						map.put("unitcode", new JSONObject(corpArray.getString(i))
								.getString("unitcode"));
						map.put("unitname", new JSONObject(corpArray.getString(i))
								.getString("unitname"));
						list_data.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(netWorkReceiver);//注销广播
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (rem_pwd.isChecked()) {
			editor.putBoolean("rem_pwd", true).commit();
		} else {
			editor.putBoolean("rem_pwd", false).commit();
		}
		if (auto_login.isChecked()) {
			rem_pwd.setChecked(true);
			editor.putBoolean("auto_login", true).commit();
		} else {
			editor.putBoolean("auto_login", false).commit();
		}
	}
	@Override
	public void onClick(View v) {
		// In debug mode a sample LoginInfo with two companies is saved and the navigation screen
		// opened, then sendInitRequest still runs.
		if(ISDEBUG.isdebug){
			LoginInfo loginInfo = new LoginInfo();
			MobileUser user = new MobileUser();
			loginInfo.setMobileUser(user);
			user.setCubasdocid("1");
			user.setCustbasid56("1");
			user.setCustname("测试客户1");
			List<Company> corpList = new ArrayList<Company>();
			Company company1  =  new Company();
			company1.setPk_corp("1001");
			company1.setUnitname("示例单位一");
			corpList.add(company1);
			Company company2  =  new Company();
			company2.setPk_corp("1001");
			company2.setUnitname("示例单位二");
			corpList.add(company2);
			user.setCorpList(corpList);
			SharedpreferencesUtil
			.saveUserInfo(LoginActivity.this, loginInfo);
			startActivity(new Intent(LoginActivity.this,
					ButtomNavigationActivity.class));
		}
		sendInitRequest();
		
	}
}
