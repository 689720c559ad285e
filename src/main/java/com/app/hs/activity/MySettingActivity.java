/*
 * Shows the settings menu, a list of rows that each open another screen or act on the whole app
 * when tapped. initViews binds every row and the title bar's back button to the single onClick
 * handler, which picks the action by comparing the clicked view's id with each field's id. The
 * help and feedback rows pass the content field to their screen and start it for a result, and
 * onActivityResult stores the returned text back into the same field, so text carries over between
 * visits. The exit row asks for confirmation through a dialog whose shared listener quits the app
 * only on the positive button.
 */
package com.app.hs.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hs.activity.feedback.FeedbackActivity;
import com.app.hs.activity.feedback.HelpActivity;
import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

/**
 * 设置
 * 
 */
public class MySettingActivity extends CommonActivity implements
		View.OnClickListener {
	private TextView textView;
	private Button leftButton;
	private RelativeLayout layout_info, layout_instroduce, layout_setting,
			layout_version, help_and_feedback, switch_user, layout_exit,
			user_help;

	/**
	 * Starts null, so the first help or feedback screen gets a null "Content" extra; afterwards it
	 * holds whatever the last such screen returned.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_my_setting);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		layout_info = (RelativeLayout) findViewById(R.id.layout_info);
		layout_instroduce = (RelativeLayout) findViewById(R.id.layout_instroduce);
		layout_setting = (RelativeLayout) findViewById(R.id.layout_setting);
		layout_version = (RelativeLayout) findViewById(R.id.layout_version);
		help_and_feedback = (RelativeLayout) findViewById(R.id.help_and_feedback);
		user_help = (RelativeLayout) findViewById(R.id.user_help);
		switch_user = (RelativeLayout) findViewById(R.id.switch_user);
		layout_exit = (RelativeLayout) findViewById(R.id.layout_exit);

		layout_info.setOnClickListener(this);
		layout_instroduce.setOnClickListener(this);
		layout_setting.setOnClickListener(this);
		layout_version.setOnClickListener(this);
		help_and_feedback.setOnClickListener(this);
		switch_user.setOnClickListener(this);
		layout_exit.setOnClickListener(this);
		user_help.setOnClickListener(this);

		textView = (TextView) this.findViewById(R.id.my_account_include)
				.findViewById(R.id.title_name);
		leftButton = (Button) this.findViewById(R.id.my_account_include)
				.findViewById(R.id.title_leftbutton);
		leftButton.setOnClickListener(this);

		textView.setText("设置");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are read from the bound views instead of R.id constants, so each branch matches
		// whatever id the layout gives that row.
		if (id == leftButton.getId()) {
			// 返回
			finish();
		} else if (id == layout_info.getId()) {
			// 个人信息
			Intent intent = new Intent(MySettingActivity.this,
					UserInfoActivity.class);
			startActivity(intent);
		} else if (id == layout_instroduce.getId()) {
			// 企业介绍：暂无操作
		} else if (id == layout_setting.getId()) {
			// 选项设置
			startActivity(new Intent(MySettingActivity.this,
					SettingOptionsActivity.class));
		} else if (id == layout_version.getId()) {
			// 版本信息
			startActivity(new Intent(MySettingActivity.this,
					AboutVersionActivity.class));
		} else if (id == help_and_feedback.getId()) {
			// 帮助与反馈
			Intent intent = new Intent(MySettingActivity.this,
					FeedbackActivity.class);
			intent.putExtra("Content", content);
			// Feedback and help both use request code 0, so onActivityResult cannot tell which of
			// them returned.
			startActivityForResult(intent, 0);
		} else if (id == user_help.getId()) {
			// 用户帮助
			Intent intent = new Intent(MySettingActivity.this,
					HelpActivity.class);
			intent.putExtra("Content", content);
			startActivityForResult(intent, 0);
		} else if (id == switch_user.getId()) {
			// 退出登录
			getApp().finishActivities();
			// 启动登陆页面
			Intent intent = new Intent(MySettingActivity.this,
					LoginActivity.class);
			// Starts login only after App.finishActivities runs, then finishes this screen too, so
			// the login screen is left as the foreground activity.
			startActivity(intent);
			finish();
		} else if (id == layout_exit.getId()) {
			// 退出程序
			new AlertDialog.Builder(MySettingActivity.this)
					.setTitle("退出提示")
					.setMessage("您确定要退出吗?")
					.setPositiveButton("确定",
							listener)
					.setNegativeButton("取消",
							listener).show();
		}
	}

	/**
	 * Dialog
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Both dialog buttons share this listener, and which tells them apart; only the
			// positive button goes on to exitApplication after dismissing.
			switch (which) {
			case AlertDialog.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			case AlertDialog.BUTTON_POSITIVE:
				dialog.dismiss();
				MySettingActivity.this.getApp().exitApplication();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Shows a single-button notice with no title; its button only dismisses the dialog.
	 */
	public void showPromptInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(null);
		builder.setMessage("正在努力开发中...");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Keeps any returned "Content" whatever the request or result code, but a result without
		// data leaves the previous text in place.
		if(data!=null){
			content=data.getStringExtra("Content");
		}
	}
}
