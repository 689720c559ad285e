/*
 * A ContentObserver that, on each change notification, reads the newest SMS inbox body, finds the
 * first standalone run of 4 to 8 digits, and writes it into the given EditText on the handler's
 * thread.
 */
package com.app.hs.activity.feedback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

/**
 * 监听短信库，收到新短信时取出其中的验证码填入输入框
 */
public class AutoGetCode extends ContentObserver {

	private Activity activity;
	private Handler handler;
	private EditText codeText;
	/**
	 * The lookarounds stop a match inside a longer digit run: in "ref 123456789 code 4821" the
	 * nine digits are skipped and 4821 is taken.
	 */
	private Pattern pattern = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");

	public AutoGetCode(Activity activity, Handler handler, EditText codeText) {
		super(handler);
		this.activity = activity;
		this.handler = handler;
		this.codeText = codeText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, null, null, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				Matcher m = pattern.matcher(body == null ? "" : body);
				if (m.find()) {
					final String code = m.group();
					// The text is set through the handler, with the cursor placed after the code.
					handler.post(new Runnable() {
						public void run() {
							codeText.setText(code);
							codeText.setSelection(code.length());
						}
					});
				}
			}
		} finally {
			cursor.close();
		}
	}
}
