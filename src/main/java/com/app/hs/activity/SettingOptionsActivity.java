/*
 * Settings screen with a back button and two rows. One row opens ActivityForConDef. The other
 * opens MessageSettingActivity with the current push-message flag and reads the flag back when
 * that screen returns. flag lives only in this activity instance and starts false, so the first
 * opening passes false.
 */
package com.app.hs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

/**
 * 
 * 设置界面
 * 
 */
public class SettingOptionsActivity extends CommonActivity implements android.view.View.OnClickListener{

	private TextView textView;

	private RelativeLayout layout_ip_and_port,layout_propelling_msg ;
	
	private Button leftButton;

	// true表示开启消息推送，false表示关闭消息推送
	private boolean flag ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_options);	
		textView = (TextView) findViewById(R.id.setting_options_include).findViewById(R.id.title_name);
		textView.setText("设置");
		leftButton = (Button) findViewById(R.id.setting_options_include).findViewById(R.id.title_leftbutton);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
		leftButton.setOnClickListener(this);
		layout_ip_and_port = (RelativeLayout) findViewById(R.id.layout_ip_and_port);
		layout_propelling_msg=(RelativeLayout) findViewById(R.id.layout_propelling_msg);
		layout_ip_and_port.setOnClickListener(this);
		layout_propelling_msg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {		
		if(v.getId()==leftButton.getId()){
			finish();
		} 
		else if(v.getId()==layout_ip_and_port.getId()){
			Intent intent = new Intent(SettingOptionsActivity.this,ActivityForConDef.class);
			startActivity(intent);
		}
		else if(v.getId()==layout_propelling_msg.getId()){
			Intent intent = new Intent(this,MessageSettingActivity.class);
			intent.putExtra("MessageStatus", flag);
			// Request code 0. onActivityResult checks neither request nor result code, so any
			// returned intent updates flag.
			startActivityForResult(intent, 0);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			// A returned intent without the extra sets flag to true, the default given here.
			flag = data.getBooleanExtra("MessageStatus", true);
		}
	
	}
	
}
