/*
 * Collects a bank-card password twice as the last step of binding a bank card, and sends it with
 * the card details to the server as a "FixBankAccount" request. onCreate reads the card and
 * cardholder data from the launching intent and the corp and customer ids from the app state;
 * onClick checks that both entries are non-empty and equal before building the request. The
 * request callbacks dismiss the progress dialog and post messages to handler. handleMessage turns
 * them into a toast or a result dialog, and closing that dialog opens BuyAdvancedReceivedActivity
 * with request code 1.
 */
package com.app.hs.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hs.activity.bank.beans.MobileUser;
import com.app.hs.activity.bank.beans.UserBankInfo;
import com.app.hs.util.FormatDotUtil;
import com.app.hs.util.JsonParseUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;

import java.util.List;

/**
 * 完成银行卡信息输入界面
 * 
 */
public class SetBankPWActivity extends CommonActivity implements View.OnClickListener,ActivityListener,TextWatcher,CompoundButton.OnCheckedChangeListener,
View.OnFocusChangeListener{

	private Intent intent;

	private Button rightButton;

	private TextView textView, protocol;

	private EditText edit_password1,edit_password2;

	private Button next_step_btn;

	private ImageButton delete_button_name, delete_button_id,
			delete_button_number;

	/**
	 * Filled from intent extras in onCreate and sent unchanged in the request; a missing extra
	 * leaves the field null.
	 */
	private String accountcode, userName,userIDNumber, userPhoneNumber;
	
	private ProgressDialog progressDialog;

	/**
	 * Used both to name the outgoing action and to recognise its reply in doRequestSucessedStr.
	 */
	private final String CHECK_USER_BANK_INFO = "FixBankAccount";

	private String pk_corp = null, cubasdoc56 = null;

	private String banktypename = null;

	/**
	 * Fixed values sent as curtypename and accountproperty; nothing in this class changes them.
	 */
	private String curtypename = "人民币";

	private String accountproperty = "CUST";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_bank_info);
		intent = getIntent();
		accountcode = intent.getStringExtra("BankCardNumber");
		banktypename = intent.getStringExtra("BankName");
		userName = intent.getStringExtra("userName");
		userIDNumber = intent.getStringExtra("userIDNumber");
		userPhoneNumber = intent.getStringExtra("userPhoneNumber");
		// Read once at creation, so the request uses the corp and customer in effect when the
		// screen opened.
		pk_corp = getApp().getCurCorpInfo().getPk_corp();
		cubasdoc56 = getApp().getMobileUser().getCustbasid56();
		initViews();
	}

	private void initViews() {
		protocol = (TextView) findViewById(R.id.protocol);
		protocol.setText(FormatDotUtil.getProtocolString(getResources()
				.getString(R.string.protocol_bank_service)));
		protocol.setOnClickListener(this);
		textView = (TextView) findViewById(R.id.layout_common_headtitle)
				.findViewById(R.id.title_name);
		textView.setText("填写银行卡信息");
		rightButton = (Button) findViewById(R.id.layout_common_headtitle)
				.findViewById(R.id.title_rightbutton);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("取消");
		rightButton.setOnClickListener(this);
		edit_password1 = (EditText) findViewById(R.id.bankpassword1);
		edit_password2 = (EditText) findViewById(R.id.bankpassword2);
		next_step_btn = (Button) findViewById(R.id.next_step_btn);
		next_step_btn.setOnClickListener(this);
		// Per onClick, delete_button_name clears the first password field and delete_button_number
		// clears the second.
		delete_button_name = (ImageButton) findViewById(R.id.delete_button_name);
		delete_button_id = (ImageButton) findViewById(R.id.delete_button_id);
		delete_button_number = (ImageButton) findViewById(R.id.delete_button_number);
		delete_button_name.setVisibility(View.INVISIBLE);
		delete_button_name.setOnClickListener(this);
		delete_button_id.setVisibility(View.INVISIBLE);
		delete_button_id.setOnClickListener(this);
		delete_button_number.setVisibility(View.INVISIBLE);
		delete_button_number.setOnClickListener(this);
	}

	/**
	 * Shared by both buttons of the cancel dialog. The negative button only closes the dialog. The
	 * positive button finishes this screen and also finishActivity(1), which targets the screen
	 * started with request code 1 from showBindResultDialog.
	 */
	android.content.DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			case AlertDialog.BUTTON_POSITIVE:
				SetBankPWActivity.this.finish();
				SetBankPWActivity.this.finishActivity(1);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Ids are compared with views looked up in initViews, so initViews must run before any
		// click arrives.
		if (v.getId() == rightButton.getId()) { // 右上角的取消按钮
			new AlertDialog.Builder(this).setTitle(null)
					.setMessage("您确定要放弃绑定银行卡吗?")
					.setPositiveButton("确定", listener)
					.setNegativeButton("取消", listener).show();
		} else if (v.getId() == next_step_btn.getId()) {
			// An empty or whitespace-only first entry stops here with a toast, and no request is
			// sent.
			if (edit_password1.getText() != null&&edit_password1.getText().toString().trim().length() != 0) {
			
			} else {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (edit_password2.getText() != null&&edit_password2.getText().toString().trim().length() != 0) {
				
			} else {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Both entries are trimmed before comparing and sending, so " 1234" and "1234" match,
			// and "1234" is what is sent.
			String password1 = edit_password1.getText().toString().trim();
			String password2 = edit_password2.getText().toString().trim();
			// On a mismatch only a toast is shown; the fields keep their text and nothing is sent.
			if (!password1.equals(password2)) {
				Toast.makeText(this, "密码输入不一致", Toast.LENGTH_SHORT).show();
			}else{
				 progressDialog = new ProgressDialog(this);
				progressDialog.setTitle(null);
				progressDialog.setMessage("加载中...");
				progressDialog.setIndeterminate(true);
				// Cancelable, so the back key can close the dialog before a callback dismisses it.
				progressDialog.setCancelable(true);
				Toast.makeText(this, "开始发送请求", Toast.LENGTH_SHORT).show();
				// Only password1 is sent as vpassword; password2 is already known to be equal.
				CallBackPARAMDetail param = CallBackPARAMDetail
						.createCommonActionVO56(CHECK_USER_BANK_INFO);
				param.addPar("ncversion", "5.0");
				param.addPar("pk_corp", pk_corp);
				param.addPar("cubasdoc56", cubasdoc56);
				param.addPar("banktypename", banktypename);
				param.addPar("curtypename", curtypename);
				param.addPar("accountproperty", accountproperty);
				param.addPar("accountcode", accountcode);
				param.addPar("vpassword", password1);
				param.addPar("vcarduser", userName);
				param.addPar("vcardphone", userPhoneNumber);
				param.addPar("vcardidenti", userIDNumber);
				// Shown before the request starts, so the failure and success callbacks have a
				// dialog to dismiss.
				progressDialog.show();
				request(CommonServers.getActionUrlV5(this), param, this);
			}
		} else if (v.getId() == delete_button_name.getId()) {// 清空
			edit_password1.setText("");
		} else if (v.getId() == delete_button_number.getId()) {
			edit_password2.setText("");
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	
	}

	@Override
	public void doRequestFailed(int paramInt) {
		// Message 4 makes handler show the failure result dialog, the same one a rejected bind
		// shows.
		progressDialog.dismiss();
		handler.sendEmptyMessage(4);
	}

	@Override
	public void doRequestSucessed(String actionType, List<Object> paramList) {
	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		progressDialog.dismiss();
		// Replies for other actions are ignored. A null result or a null parse is also ignored,
		// leaving the user on this screen with no message.
		if (actiontype.equals(CHECK_USER_BANK_INFO)) {// 判断是否是绑定银行卡的请求
			System.out.println("----result==" + result);
			if (result != null) {
				UserBankInfo bankInfo = JsonParseUtil.getObject(result, UserBankInfo.class);
				if (bankInfo != null) {
					// Only an exact "OK" counts as a completed request; any other value passes the
					// server's description (without one, "绑定失败") to the handler as message 0.
					if (bankInfo.getUserQueryResult().equals("OK")) {
						// "OK" alone does not mean success: handler judges the outcome from the
						// returned user's flag.
						MobileUser mobileUser = bankInfo.getMobileUser();	
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = mobileUser;
						handler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = bankInfo.getMobileUser() == null ? "绑定失败"
								: bankInfo.getMobileUser().getDes();
						handler.sendMessage(msg);
					}
				}
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	/**
	 * Callbacks hand results to the main thread as messages: 0 carries an error text to toast, 1
	 * carries the returned MobileUser, 4 tells that the request failed.
	 */
	private   Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 only shows a toast and opens no result dialog, so the user stays here
				// and can retry.
				String errmsg = (String) msg.obj;
				toastMsg(errmsg);
				break;
			case 1:
				MobileUser user_bank = (MobileUser) msg.obj;
				System.out.println("FinishBankInfoActivity----MobileUser=" + user_bank);
				if (user_bank != null) {
					// Flag "0" gives the success dialog, and any other flag gives the failure
					// dialog; a null user shows nothing.
					if (user_bank.getFlag().equals("0")) {
						showBindResultDialog(true);
					} else {
						showBindResultDialog(false);
					}
				}
				break;
			case 4:
				showBindResultDialog(false);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Both outcomes lead to the same next screen: the dialog's single button opens
	 * BuyAdvancedReceivedActivity with NeedTitleHead set to true.
	 */
	private void showBindResultDialog(boolean success) {
		new AlertDialog.Builder(this).setTitle(null)
				.setMessage(success == true ? "绑定成功" : "绑定失败")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent1 = new Intent(SetBankPWActivity.this , BuyAdvancedReceivedActivity.class);
						intent1.putExtra("NeedTitleHead", true);
						startActivityForResult(intent1, 1);
					}
				}).show();
	}
	
}
