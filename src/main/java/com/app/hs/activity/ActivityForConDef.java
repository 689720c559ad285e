/*
 * Lets the user enter a server IP and port, prefilled from saved preferences. On save both must be
 * non-empty after trimming; the values and the combined http address are written to preferences
 * and passed to CommonServers before the screen closes.
 */
package com.app.hs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.hs.util.PreferencesUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

/**
 * 设置服务器地址：IP和端口存入COMMON配置(SERVER_IP, SERVER_PORT, SERVER_ADDRESS)和App的server_address
 */
public class ActivityForConDef extends CommonActivity implements View.OnClickListener {

	private EditText ipEditText;
	private EditText portEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setconnection);
		ipEditText = (EditText) findViewById(R.id.setconnection_ipEditText);
		portEditText = (EditText) findViewById(R.id.setconnection_portEditText);
		ipEditText.setText(PreferencesUtil.readPreference(this, "SERVER_IP"));
		portEditText.setText(PreferencesUtil.readPreference(this, "SERVER_PORT"));
		((Button) findViewById(R.id.setconnection_saveButton)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String ip = ipEditText.getText().toString().trim();
		String port = portEditText.getText().toString().trim();
		// Nothing is saved when either field is blank after trimming.
		if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
			toastMsg("IP和端口不能为空");
			return;
		}
		String address = "http://" + ip + ":" + port;
		PreferencesUtil.writePreference(this, "SERVER_IP", ip);
		PreferencesUtil.writePreference(this, "SERVER_PORT", port);
		PreferencesUtil.writePreference(this, "SERVER_ADDRESS", address);
		CommonServers.setServerAddress(this, address);
		toastMsg("保存成功");
		finish();
	}
}
