/*
 * Edits a feedback text with a 200-character counter. The previous draft arrives in the "Content"
 * extra, and the trimmed current text goes back in the same Intent with RESULT_CANCELED when the
 * left button or the back key is used. The text watcher and onResume both call calculateLength,
 * which updates the counter and sets flag. The send button only checks flag and the text and shows
 * toasts.
 */
package com.app.hs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class HelpAndFeedbackActivity extends CommonActivity implements View.OnClickListener, ActivityListener {

	private Button leftButton, rightButton;
	private TextView textView;

	private TextView char_left_num;
	private EditText text_content;

	private TextWatcher textWatcher;

	private Intent intent;

	/**
	 * Set only by calculateLength; it is true while the untrimmed length is at most CHAR_MAX_NUM.
	 */
	private boolean flag;// false表示字数超出

	private String content;

	private final int CHAR_MAX_NUM = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_and_feedback);
		text_content = (EditText) findViewById(R.id.text_content);

		intent = getIntent();
		content = intent.getStringExtra("Content");
		if (content == null) {
			content = "";
		}

		text_content.setText(content);
		// Puts the cursor after the restored draft.
		text_content.setSelection(text_content.getText().toString().length());
		char_left_num = (TextView) findViewById(R.id.char_left_num);
		// The counter starts at the full 200; onResume recomputes it against the restored draft.
		char_left_num.setText("剩余字数:" + CHAR_MAX_NUM);

		textView = (TextView) findViewById(R.id.helpandfeedback_include).findViewById(R.id.title_name);
		leftButton = (Button) findViewById(R.id.helpandfeedback_include).findViewById(R.id.title_leftbutton);
		rightButton = (Button) findViewById(R.id.helpandfeedback_include).findViewById(R.id.title_rightbutton);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		textView.setText("帮助和反馈");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("发送");

		textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				calculateLength();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		text_content.removeTextChangedListener(textWatcher);
		text_content.addTextChangedListener(textWatcher);
	}

	/**
	 * Counts the untrimmed text, while onClick uses the trimmed text. For example, 150 characters
	 * show 50 remaining in green, and 205 show 5 over in red.
	 */
	private void calculateLength() {
		//计算字符数目
		int contentLength = text_content.getText().toString().length();
		if (CHAR_MAX_NUM >= contentLength) {
			flag = true;
			char_left_num.setText("剩余字数:" + (CHAR_MAX_NUM - contentLength));
			char_left_num.setTextColor(Color.parseColor("#31BC00"));
		} else {
			flag = false;
			char_left_num.setText("已超出:" + (contentLength - CHAR_MAX_NUM));
			char_left_num.setTextColor(Color.parseColor("#FF0000"));
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The trimmed text is captured on every click, whichever button was pressed.
		content = text_content.getText().toString().trim();
		if (viewId == leftButton.getId()) {
			// The draft goes back in the same Intent that started this screen, so the caller can
			// pass it in again next time.
			intent.putExtra("Content", content);
			setResult(RESULT_CANCELED, intent);
			finish();
		} else if (viewId == rightButton.getId()) {
			// The checks are independent, so an empty draft gets the empty warning and then, since
			// flag is true, a second toast showing the empty text.
			if (content.equals("")) {
				Toast.makeText(HelpAndFeedbackActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
			}
			if (flag) {
				Toast.makeText(HelpAndFeedbackActivity.this, content, Toast.LENGTH_SHORT).show();
			}

			if (!flag) {
				Toast.makeText(HelpAndFeedbackActivity.this, "超出", Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public void doRequestFailed(int errorCode) {

	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {

	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			default:
				break;
			}
		}
	};

	/**
	 * Builds a "send_content" action carrying only ncversion and sends it to the check-app URL,
	 * with this activity as the listener.
	 */
	private void sendContentRequest() {
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56("send_content");
		param.addPar("ncversion", "5.0");
		request(CommonServers.getCheckAppUrl(this), param, this);
	}

	@Override
	protected void onResume() {
		// Recomputes the counter before super.onResume so that it reflects the restored draft.
		calculateLength();
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// The back key returns the draft in the same way as the left button.
		content = text_content.getText().toString().trim();
		intent.putExtra("Content", content);
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}

}
