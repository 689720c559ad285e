/*
 * Lets the user bind a bank card: it takes the card number and bank name from the launching
 * Intent, collects the cardholder's name, ID number and phone, and then asks for a six-digit
 * password in a dialog. Ticking the agreement checkbox enables the next-step button. onClick
 * checks the three fields, and showAlertDialog checks the passwords, Base64-encodes the card
 * number, password and ID number, and sends a "FixBankAccount" request with this activity as the
 * listener. doRequestSucessedStr parses the JSON reply into UserBankInfo and posts a message to
 * handler, which shows the result dialog. The text and focus callbacks keep at most one clear
 * button visible: the one beside the focused field, and only when that field is not empty.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.axis.encoding.Base64;

public class FinishBankInfoActivity extends CommonActivity implements View.OnClickListener, ActivityListener, TextWatcher,
		CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {

	private TextView textView;

	private Button next_step_btn;
	private Button rightButton;

	private Intent intent;

	private ImageButton delete_button_name, delete_button_id, delete_button_number;

	private EditText edit_user_name, edit_id_number, edit_phone_number;

	private View view;

	/**
	 * Refreshed from the three edit texts on every text change and focus change, and read only to
	 * decide which clear button is visible.
	 */
	private String userName, userIDNumber, userPhoneNumber; // 用户姓名，用户的身份证号，用户手机号

	/**
	 * next_step_btn starts disabled, and onCheckedChanged keeps its enabled state equal to this
	 * box.
	 */
	private CheckBox checkboxbtn;  //勾选协议后才能进行下一步
	private TextView protocol;

	/* 密码的模式窗口 */
	private AlertDialog.Builder builder;
	private LayoutInflater layoutInflater;
	private ProgressDialog progressDialog;
	/**
	 * Read from the "BankCardNumber" extra; its encoded form is filled in only when the password
	 * dialog submits.
	 */
	private String accountcode; //银行卡号
	private String encodedAccountcode; //Base64编码后的银行卡号
	/**
	 * Used both to build the request and to match the reply in doRequestSucessedStr, so the two
	 * must stay the same.
	 */
	private final String CHECK_USER_BANK_INFO = "FixBankAccount";
	/**
	 * pk_corp and cubasdoc56 are read from the app's current corp and mobile user in onCreate;
	 * curtypename and accountproperty go out unchanged with every request.
	 */
	private String pk_corp = null;
	private String cubasdoc56 = null;
	private String banktypename = null;
	private String curtypename = "人民币";
	private String accountproperty = "1";

	/**
	 * On both success and failure, the OK button opens UserInfoActivity with NeedTitleHead true
	 * and request code 1, and this activity stays open underneath.
	 */
	private void showBindResultDialog(boolean success) {
		new AlertDialog.Builder(this)
				.setTitle(null)
				.setMessage(success ? "绑定成功" : "绑定失败")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(FinishBankInfoActivity.this, UserInfoActivity.class);
						intent.putExtra("NeedTitleHead", true);
						startActivityForResult(intent, 1);
					}
				}).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.finish_bank_info);

		layoutInflater = LayoutInflater.from(this);
		builder = new AlertDialog.Builder(this);

		// If an extra is absent, its field stays null and is sent as a null parameter.
		intent = getIntent();
		accountcode = intent.getStringExtra("BankCardNumber");
		banktypename = intent.getStringExtra("BankName");

		// The app's current corp and mobile user must already be set before this screen starts,
		// because both are read here once.
		pk_corp = this.getApp().getCurCorpInfo().getPk_corp();
		cubasdoc56 = this.getApp().getMobileUser().getCustbasid56();

		initViews();
	}

	private void initViews() {
		checkboxbtn = (CheckBox) findViewById(R.id.checkboxbtn);
		checkboxbtn.setOnCheckedChangeListener(this);
		protocol = (TextView) findViewById(R.id.protocol);
		protocol.setText(FormatDotUtil.getProtocolString(getResources().getString(R.string.protocol_bank_service)));
		protocol.setOnClickListener(this);

		// The title views are looked up inside the included header layout, so title_name and
		// title_rightbutton are resolved there.
		textView = (TextView) findViewById(R.id.layout_common_headtitle).findViewById(R.id.title_name);
		textView.setText("填写银行卡信息");
		rightButton = (Button) findViewById(R.id.layout_common_headtitle).findViewById(R.id.title_rightbutton);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("取消");
		rightButton.setOnClickListener(this);
		edit_user_name = (EditText) findViewById(R.id.user_name);
		edit_id_number = (EditText) findViewById(R.id.id_number);
		edit_phone_number = (EditText) findViewById(R.id.phone_number);

		next_step_btn = (Button) findViewById(R.id.next_step_btn);
		next_step_btn.setEnabled(false);
		next_step_btn.setOnClickListener(this);

		delete_button_name = (ImageButton) findViewById(R.id.delete_button_name);
		delete_button_id = (ImageButton) findViewById(R.id.delete_button_id);
		delete_button_number = (ImageButton) findViewById(R.id.delete_button_number);

		// The clear buttons start hidden, and only onTextChanged and onFocusChange reveal them.
		delete_button_name.setVisibility(View.INVISIBLE);
		delete_button_name.setOnClickListener(this);

		delete_button_id.setVisibility(View.INVISIBLE);
		delete_button_id.setOnClickListener(this);

		delete_button_number.setVisibility(View.INVISIBLE);
		delete_button_number.setOnClickListener(this);

		edit_user_name.setOnFocusChangeListener(this);
		edit_id_number.setOnFocusChangeListener(this);
		edit_phone_number.setOnFocusChangeListener(this);

		// The same watcher serves all three fields, and onTextChanged re-reads every field instead
		// of using the changed text it is given.
		edit_user_name.addTextChangedListener(this);
		edit_id_number.addTextChangedListener(this);
		edit_phone_number.addTextChangedListener(this);
	}

	/**
	 * builder is a shared field, so its view is cleared and replaced with a freshly inflated
	 * password layout on each call, which gives empty password fields every time.
	 */
	private void showAlertDialog() {
		builder.setView(null);
		view = layoutInflater.inflate(R.layout.set_bank_password, null);
		builder.setView(view);
		final AlertDialog alertDialog  = builder.show();
		final EditText bankpassword1 = (EditText) view.findViewById(R.id.bankpassword1);
		final EditText bankpassword2 = (EditText) view.findViewById(R.id.bankpassword2);
		// This local variable hides the field of the same name; it is the button inside the dialog
		// layout.
		final Button next_step_btn = (Button) view.findViewById(R.id.next_step_btn);
		next_step_btn.setFocusable(true);
		next_step_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before any check runs, so after an error toast the user
				// must press next step again to reopen it.
				if(alertDialog!=null||alertDialog.isShowing()){
					alertDialog.dismiss();
				}
				// Both entries must be exactly 6 characters long; for example, lengths 5 and 6 go
				// to the else branch.
				if(bankpassword1.length() == 6 && bankpassword2.length() == 6){
					String password1 = null;
					String password2 = null;
					String vcarduser = null;
					String vcardphone = null;
					String vcardidenti = null;
					if (bankpassword1.getText() == null) {
						password1 = null;
					} else {
						password1 = bankpassword1.getText().toString();
					}
					if (bankpassword2.getText() == null) {
						password2 = null;
					} else {
						password2 = bankpassword2.getText().toString();
					}
					if (edit_user_name.getText() == null) {
						vcarduser = null;
					} else {
						vcarduser = edit_user_name.getText().toString();
					}
					if (edit_phone_number.getText() == null) {
						vcardphone = null;
					} else {
						vcardphone = edit_phone_number.getText().toString();
					}
					if (edit_id_number.getText() == null) {
						vcardidenti = null;
					} else {
						vcardidenti = edit_id_number.getText().toString();
					}
					// With both lengths already 6, only an entry made entirely of spaces fails
					// this trim check.
					if (password1 == null || password1.trim().length() == 0
							|| password2 == null || password2.trim().length() == 0) {
						toastMsg("密码不能为空");
					} else {
						// The two passwords are compared as typed, before password1 is encoded.
						if (!password1.equals(password2)) {
							toastMsg("密码输入不一致");
						} else {
							// Both request callbacks dismiss this dialog; it is shown just before
							// request is sent.
							progressDialog = new ProgressDialog(FinishBankInfoActivity.this);
							progressDialog.setTitle(null);
							progressDialog.setMessage("加载中...");
							progressDialog.setIndeterminate(true);
							progressDialog.setCancelable(true);
							// Each field is encoded as Base64 of its UTF-8 bytes; for example,
							// "123456" becomes "MTIzNDU2".
							if (accountcode != null) {
								try {
									encodedAccountcode = Base64.encode(accountcode.toString().getBytes("utf-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}

							// password1 is replaced by its encoding, and password2 is used only
							// for the equality check.
							if (password1 != null) {
								try {
									password1 = Base64.encode(password1.toString().getBytes("utf-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
							if (vcardidenti != null) {
								try {
									vcardidenti = Base64.encode(vcardidenti.toString().getBytes("utf-8"));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
							// Of the three form fields, only the ID number is encoded; the name
							// and phone are sent exactly as typed.
							CallBackPARAMDetail param = CallBackPARAMDetail
									.createCommonActionVO56(CHECK_USER_BANK_INFO);
							param.addPar("ncversion", "5.0");
							param.addPar("pk_corp", pk_corp);
							param.addPar("cubasdoc56", cubasdoc56);
							param.addPar("banktypename", banktypename);
							param.addPar("vpassword", password1);//Base64
							param.addPar("curtypename", curtypename);
							param.addPar("accountproperty", accountproperty);
							param.addPar("accountcode", encodedAccountcode);
							param.addPar("vcarduser", vcarduser);
							param.addPar("vcardphone", vcardphone);
							param.addPar("vcardidenti", vcardidenti);//Base64
							progressDialog.show();
							// The reply arrives through this activity's ActivityListener
							// callbacks.
							request(CommonServers.getActionUrlV5(FinishBankInfoActivity.this), param,
									FinishBankInfoActivity.this);
						}
					}
				}else{
					Toast.makeText(FinishBankInfoActivity.this, "数字密码必须为6位",Toast.LENGTH_SHORT).show();
					alertDialog.dismiss();
				}
			}
		});
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		String name = null;
		String IDNumber = null;
		String phoneNumber = null;
		int viewId = v.getId();
		// Cancelling asks for confirmation first, and the shared listener field handles both
		// dialog buttons.
		if (viewId == rightButton.getId()) { //取消绑定
			new AlertDialog.Builder(this)
					.setTitle(null)
					.setMessage("您确定要放弃绑定银行卡吗?")
					.setPositiveButton("确定", listener)
					.setNegativeButton("取消", listener)
					.show();
		} else if (viewId == next_step_btn.getId()) {
			if (edit_user_name.getText() == null) {
				name = null;
			} else {
				name = edit_user_name.getText().toString();
			}

			if (edit_phone_number.getText() == null) {
				phoneNumber = null;
			} else {
				phoneNumber = edit_phone_number.getText().toString();
			}

			if (edit_id_number.getText() == null) {
				IDNumber = null;
			} else {
				IDNumber = edit_id_number.getText().toString();
			}

			// The first failing check shows its toast and stops. For example, an ID of "12345"
			// gets the length toast before the phone is examined. Only lengths are checked (18 for
			// the ID, 11 for the phone), not which characters are used.
			if (name.equals("")) {
				Toast.makeText(this, "您还没有输入姓名", Toast.LENGTH_SHORT).show();
			} else if (IDNumber.equals("")) {
				Toast.makeText(this, "您还没有输入身份证号", Toast.LENGTH_SHORT).show();
			} else if (IDNumber.length() != 18) {
				Toast.makeText(this, "身份证号长度不正确", Toast.LENGTH_SHORT).show();
			} else if (phoneNumber.equals("")) {
				Toast.makeText(this, "您还没有输入手机号码", Toast.LENGTH_SHORT).show();
			} else if (phoneNumber.length() != 11) {
				Toast.makeText(this, "不是有效的手机号码", Toast.LENGTH_SHORT).show();
			} else {
				showAlertDialog();
			}
		} else if (protocol.getId() == viewId) {
			// Opens the agreement screen and passes the same string resource that supplies the
			// link text.
			Intent toProtocolActivity = new Intent(this, ShowProtocolActivity.class);
			toProtocolActivity.putExtra("protocol_name", getResources().getString(R.string.protocol_bank_service));
			startActivityForResult(toProtocolActivity, 1);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		userName = edit_user_name.getText() == null ? null : edit_user_name.getText().toString().trim();
		userIDNumber = edit_id_number.getText() == null ? null : edit_id_number.getText().toString().trim();
		userIDNumber.length();
		userPhoneNumber = edit_phone_number.getText() == null ? null : edit_phone_number.getText().toString().trim();
		userIDNumber.length();
		// A clear button shows only for a field that is both focused and non-empty, and it hides
		// the other two. For example, typing in the phone field hides the name's button even when
		// the name is filled in.
		if (!userName.trim().equals("") && edit_user_name.isFocused()) {
			delete_button_name.setVisibility(View.VISIBLE);
			delete_button_id.setVisibility(View.INVISIBLE);
			delete_button_number.setVisibility(View.INVISIBLE);
			delete_button_name.setClickable(true);
		} else {
			delete_button_name.setVisibility(View.INVISIBLE);
		}

		if (!userIDNumber.trim().equals("") && edit_id_number.isFocused()) {
			delete_button_id.setVisibility(View.VISIBLE);
			delete_button_name.setVisibility(View.INVISIBLE);
			delete_button_number.setVisibility(View.INVISIBLE);
			delete_button_id.setClickable(true);
		} else {
			delete_button_id.setVisibility(View.INVISIBLE);
		}

		if (!userPhoneNumber.trim().equals("") && edit_phone_number.isFocused()) {
			delete_button_number.setVisibility(View.VISIBLE);
			delete_button_name.setVisibility(View.INVISIBLE);
			delete_button_id.setVisibility(View.INVISIBLE);
			delete_button_number.setClickable(true);
		} else {
			delete_button_number.setVisibility(View.INVISIBLE);
		}
	}


	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads checkboxbtn instead of isChecked; because only this box is registered, the two
		// always agree.
		if (checkboxbtn.isChecked()) {
			next_step_btn.setEnabled(true);
		} else {
			next_step_btn.setEnabled(false);
		}

	}

	@Override
	public void doRequestFailed(int errorCode) {
		// A failed request hides the progress dialog and posts message 4, which leads to the
		// failure dialog.
		progressDialog.dismiss();
		handler.sendEmptyMessage(4);
	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {

	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		progressDialog.dismiss();
		// Replies for any other action type are ignored once the progress dialog is dismissed; a
		// null reply or one that fails to parse also shows nothing more.
		if (actiontype.equals(CHECK_USER_BANK_INFO)) {
			System.out.println("----result==" + result);
			if (result != null) {
				UserBankInfo bankInfo = JsonParseUtil.getObject(result, UserBankInfo.class);
				if (bankInfo != null) {
					// "OK" posts message 1 with the MobileUser. Any other value posts message 0
					// with the user's description, or the default failure text when the user is
					// null.
					if (bankInfo.getUserQueryResult().equals("OK")) {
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

	/**
	 * Created during field initialisation without a Looper argument, so it is bound to the thread
	 * that builds the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					String errmsg = (String)msg.obj;
					toastMsg(errmsg);
					break;
				case 1:
					MobileUser user_bank = (MobileUser) msg.obj;
					System.out.println("FinishBankInfoActivity----MobileUser=" + user_bank);
					if (user_bank != null) {
						// A flag of "0" shows the success dialog and clears the app's stored bank
						// card info; any other flag shows failure; a null user shows nothing.
						if (user_bank.getFlag().equals("0")) {
							showBindResultDialog(true);
							getApp().setM_bankcardinfo(null);
						}else {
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
		}
	};

	/**
	 * The positive button finishes this activity and any activity it started with request code 1,
	 * which is either the agreement screen or UserInfoActivity.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					finish();
					finishActivity(1);
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
			}
		}
	};

	/**
	 * Applies the same visibility rule as onTextChanged but runs on focus changes; it ignores
	 * hasFocus and reads each field's focus directly.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		userName = edit_user_name.getText().toString().trim();
		userIDNumber = edit_id_number.getText().toString().trim();
		userPhoneNumber = edit_phone_number.getText().toString().trim();
		if (edit_user_name.hasFocus()) {
			delete_button_id.setVisibility(View.INVISIBLE);
			delete_button_number.setVisibility(View.INVISIBLE);
			if (!userName.trim().equals("")) {
				delete_button_name.setVisibility(View.VISIBLE);
			}
		} else {
			delete_button_name.setVisibility(View.INVISIBLE);
		}
		if (edit_id_number.hasFocus()) {
			delete_button_name.setVisibility(View.INVISIBLE);
			delete_button_number.setVisibility(View.INVISIBLE);
			if (!userIDNumber.trim().equals("")) {
				delete_button_id.setVisibility(View.VISIBLE);
			}
		} else {
			delete_button_id.setVisibility(View.INVISIBLE);
		}
		if (edit_phone_number.hasFocus()) {
			delete_button_name.setVisibility(View.INVISIBLE);
			delete_button_id.setVisibility(View.INVISIBLE);
			if (!userPhoneNumber.trim().equals("")) {
				delete_button_number.setVisibility(View.VISIBLE);
			}
		} else {
			delete_button_number.setVisibility(View.INVISIBLE);
		}
	}

}
