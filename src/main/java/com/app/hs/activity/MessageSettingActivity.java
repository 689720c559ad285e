/*
 * Lets the user turn push-message reception on or off. The choice is kept as receiveMessageFlag in
 * the "userInfo" preferences, and the ServiceManager service is started or stopped to match. An
 * unset flag counts as true, and the back button closes the screen.
 */
package com.app.hs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

import org.androidpn.client.ServiceManager;

public class MessageSettingActivity extends CommonActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private TextView textView;
	private Button leftButton;
	private ToggleButton setting_toggle_msg;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private boolean receiveMessageFlag;
	private boolean isFirstSetting;
	private ServiceManager serviceManager;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_message);
		initViews();
	}

	private void initViews() {
		serviceManager = new ServiceManager(this);
		preferences = this.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		textView = (TextView) findViewById(R.id.layout_common_headtitle)
				.findViewById(R.id.title_name);
		textView.setText("消息设置");
		leftButton = (Button) findViewById(R.id.layout_common_headtitle)
				.findViewById(R.id.title_leftbutton);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
		leftButton.setOnClickListener(this);

		setting_toggle_msg = (ToggleButton) findViewById(R.id.setting_toggle_msg);
		// The toggle happens before the listener is attached, so it fires nothing. The later
		// setChecked calls onCheckedChanged only if the stored value differs from this toggled
		// state, and then starts or stops the service to match.
		setting_toggle_msg.toggle();
		setting_toggle_msg.setOnCheckedChangeListener(this);
		receiveMessageFlag = preferences.getBoolean("receiveMessageFlag", true);
		// Writes the value back so the key exists after the first visit.
		editor.putBoolean("receiveMessageFlag", receiveMessageFlag).commit();

		setting_toggle_msg.setChecked(receiveMessageFlag);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int viewId = buttonView.getId();
		if (viewId == setting_toggle_msg.getId()) {
			// Reads the button's own state, which equals the isChecked argument.
			if (setting_toggle_msg.isChecked()) {
				receiveMessageFlag = true;

				serviceManager.startService(this);

				editor.putBoolean("receiveMessageFlag", receiveMessageFlag)
						.commit();
				Toast.makeText(MessageSettingActivity.this, "接收消息", Toast.LENGTH_SHORT).show();
			} else {
				receiveMessageFlag = false;

				serviceManager.stopService();

				editor.putBoolean("receiveMessageFlag", receiveMessageFlag)
						.commit();
				toastMsg("不接收消息");
			}
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Saves the last value again as the screen closes.
		editor.putBoolean("receiveMessageFlag", receiveMessageFlag).commit();
		super.onDestroy();
	}
}
