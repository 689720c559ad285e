/*
 * A screen for sending feedback and opening the feedback history. The title bar's left button goes
 * back and the right one sends; sending builds an addFeedback action with user id, the checked
 * radio button's text as type, the content and contact info, shows a non-cancelable progress
 * dialog and posts it through request. The text reply closes the dialog and is checked for
 * resultState. Going back always returns the current text to the caller as a draft; a successful
 * send returns an empty one instead.
 */
package com.app.hs.activity.feedback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈：提交反馈内容，查看历史反馈
 */
public class FeedbackActivity extends CommonActivity implements View.OnClickListener, ActivityListener {

	private Button leftButton, rightButton;
	private EditText text_content, text_contactInfo;
	private RadioGroup radiogroup_feedback;
	private TextView textview_history;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userrequest);
		View title = findViewById(R.id.layout_common_headtitle);
		((TextView) title.findViewById(R.id.title_name)).setText("意见反馈");
		leftButton = (Button) title.findViewById(R.id.title_leftbutton);
		rightButton = (Button) title.findViewById(R.id.title_rightbutton);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("发送");
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		radiogroup_feedback = (RadioGroup) findViewById(R.id.radiogroup_feedback);
		text_content = (EditText) findViewById(R.id.text_content);
		text_contactInfo = (EditText) findViewById(R.id.text_contactInfo);
		textview_history = (TextView) findViewById(R.id.textview_history);
		textview_history.setOnClickListener(this);
		// A draft passed in by the caller under "Content" is restored into the content box.
		String content = getIntent().getStringExtra("Content");
		if (content != null) {
			text_content.setText(content);
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交...");
		// Not cancelable, so the dialog stays until a success or failure callback dismisses it.
		progressDialog.setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			onBackPressed();
		} else if (v == rightButton) {
			sendFeedback();
		} else if (v == textview_history) {
			startActivity(new Intent(this, FeedbackhistoryActivity.class));
		}
	}

	private void sendFeedback() {
		String content = text_content.getText().toString().trim();
		// Content is trimmed first, so whitespace-only input counts as empty and nothing is sent.
		if (content.length() == 0) {
			toastMsg("反馈内容不能为空");
			return;
		}
		RadioButton type = (RadioButton) findViewById(radiogroup_feedback.getCheckedRadioButtonId());
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56("addFeedback");
		param.addPar("ncversion", "5.0");
		param.addPar("mobileUserId", getApp().getMobileUser().getPk_user());
		// The type sent is the visible label of the checked radio button.
		param.addPar("feedbackType", type.getText().toString());
		param.addPar("content", content);
		param.addPar("contactInfo", text_contactInfo.getText().toString().trim());
		progressDialog.show();
		request(CommonServers.getfeedbackAction_add(this), param, this);
	}

	/** 把未发送的内容交回设置界面 */
	private void returnContent(String content) {
		Intent data = new Intent();
		data.putExtra("Content", content);
		// Only sets the result; the caller sees it once this activity finishes.
		setResult(RESULT_OK, data);
	}

	@Override
	public void onBackPressed() {
		returnContent(text_content.getText().toString().trim());
		super.onBackPressed();
	}

	@Override
	public void doRequestFailed(int type) {
		// Every failure type, 0 to 3, gets the same message.
		progressDialog.dismiss();
		toastMsg("网络连接失败，请稍后重试");
	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {
	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		progressDialog.dismiss();
		try {
			JSONObject json = new JSONObject(result);
			if ("YES".equals(json.optString("resultState"))) {
				toastMsg("反馈成功，感谢您的意见");
				// An empty result replaces any earlier draft, so the caller restores nothing; then
				// the history opens and this screen closes.
				returnContent("");
				startActivity(new Intent(this, FeedbackhistoryActivity.class));
				finish();
			} else {
				// The server's error text is shown when present, otherwise a generic failure
				// message.
				toastMsg(json.optString("error", "提交失败"));
			}
		} catch (JSONException e) {
			// A reply that is not a JSON object counts as a failed submission.
			toastMsg("提交失败");
		}
	}
}
