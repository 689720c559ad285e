/*
 * Runs the screen for paying a cement amount from a bound bank card. The screen loads the user's
 * cards, shows the selected card or a bind-card prompt, checks the typed amount and the protocol
 * checkbox, and asks for the card password in a dialog. It then sends a payment request. Payment
 * fields build up in the static ToBanckCardInfoforABC holder across onCreate, onResume, card
 * display and the buy click, so those steps must run before the password dialog reads them. Both
 * server responses come back through doRequestSucessedStr, which posts numbered messages to a
 * main-thread Handler that updates the UI.
 */
package com.app.hs.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hs.activity.bank.beans.ABCBankInfo;
import com.app.hs.activity.bank.beans.BankCardInfo;
import com.app.hs.activity.bank.beans.ToBanckCardInfoforABC;
import com.app.hs.activity.bank.beans.UserBankInfo;
import com.app.hs.util.FormatDotUtil;
import com.app.hs.util.JsonParseUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.axis.encoding.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买水泥款
 */
public class BuyCementActivity extends CommonActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, ActivityListener {
	private Button buy_btn;
	private LinearLayout layout_has_bankcard, layout_common_money,
			layout_buy_balance, layout_protocol, layout_no_bank_card;// 有银行卡的布局
	private CheckBox checkboxbtn, checkboxbtn_money;// 同意协议checkbox
	/**
	 * Mirrors the protocol checkbox; onPause writes it into bundle and onResume puts it back on
	 * the checkbox.
	 */
	private boolean agreedToProtocol;
	private TextView bigger_text, protocol;
	private EditText buy_amounts_editText;// 金额
	private String balance;
	private ImageView current_bank_logo, msg_goto_right;// 银行卡的logo,前往查询
	private TextView current_bank_name, last_card_number;// 绑卡成功后显示的银行信息
	private String rebankpassword;

	private android.app.AlertDialog.Builder builder;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;// 共享数据
	private LayoutInflater layoutInflater;// 填充界面
	private View view;
	private List<BankCardInfo> infos;// 用户绑定银行卡信息
	/**
	 * Position of the selected card in the user's card list, read from preferences under BANKINDEX
	 * and passed to ChooseBankActivity.
	 */
	private int index;
	/**
	 * Plain in-memory Bundle created in onCreate, so it keeps the protocol flag only while this
	 * activity instance lives, between onPause and the next onResume.
	 */
	private Bundle bundle;// 保存数据
	private ProgressDialog progressDialog;

	/**
	 * Action names for the two server calls; doRequestSucessedStr compares the returned action
	 * type with GET_BANKCARD_INFO to decide whether the result is a card list.
	 */
	private final String CHECK_USER_BANK_INFO = "FixBankAccount",// 用户绑定银行卡的接口名称
			BANKINDEX = "BankIndex", ISAGREEPROTOCOL = "IsAgreeProtocol",
	GET_BANKCARD_INFO = "getCustAccounts",
			GET_ABCBANK_INFO = "transferAccount";

	private String pk_corp = null,cubasdoc56=null;
	/**
	 * Sent as the isWhiteNumber payment parameter, "1" when checkboxbtn_money is ticked and "0"
	 * otherwise.
	 */
	private String isWhiteNumber="0";//是否是白名单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_advanced);
		layoutInflater = LayoutInflater.from(this);
		builder = new android.app.AlertDialog.Builder(this);
		bundle = new Bundle();
		// The title bar with a back button appears only when the caller sets this extra, as
		// showPayResultDialog does for ShowBankResult; the back button routes into onClick, which
		// has no branch for its id.
		boolean needTitleHead = getIntent().getBooleanExtra("NeedTitleHead", false);
		if (needTitleHead) {
			RelativeLayout layout_headtitle = (RelativeLayout) findViewById(
					R.id.layout_common_headtitle).findViewById(
					R.id.layout_headtitle);
			layout_headtitle.setVisibility(View.VISIBLE);
			TextView textView = (TextView) findViewById(
					R.id.layout_common_headtitle).findViewById(R.id.title_name);
			Button leftButton = (Button) findViewById(
					R.id.layout_common_headtitle).findViewById(
					R.id.title_leftbutton);
			textView.setText("购买水泥款");
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText("返回");

			leftButton.setOnClickListener(this);
		}

		initViews();

		// Corp and customer ids are kept here for the card-list request and also copied into the
		// shared holder that the payment request reads later.
		pk_corp = getApp().getCurCorpInfo().getPk_corp();
		cubasdoc56=getApp().getMobileUser().getCustbasid56();
		ToBanckCardInfoforABC.pk_corp = pk_corp;
		ToBanckCardInfoforABC.cubasdocid =getApp().getMobileUser().getCustbasid56();
		ToBanckCardInfoforABC.username = getApp().getMobileUser().getUsername();
		if (checkboxbtn.isChecked()) {
			buy_btn.setEnabled(true);
			agreedToProtocol = true;
		} else {

			agreedToProtocol = false;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		ToBanckCardInfoforABC.accAbs="购买水泥款";
		ToBanckCardInfoforABC.vinitem="水泥款";
		System.out.println("bundle====onResume======="
				+ bundle);
		// Restores the agreement state saved in onPause; setChecked also fires onCheckedChanged,
		// which sets agreedToProtocol again from the checkbox.
		if (bundle == null) {
			agreedToProtocol = false;
		} else {
			agreedToProtocol = bundle.getBoolean("IsAgreeProtocol");
		}
		System.out.println("=======onResume======" + agreedToProtocol);
		checkboxbtn.setEnabled(true);
		checkboxbtn.setChecked(agreedToProtocol);

		// A fresh card list is requested on every resume, but the code below draws the cached list
		// at once without waiting for the response, which redraws through the Handler when it
		// arrives.
		sendBankCardInfoRequest();
		
		List<BankCardInfo> bankCardInfos = getApp().getCustbankinfo();
		if (bankCardInfos != null && bankCardInfos.size() != 0) {
			index = preferences.getInt(BANKINDEX, 0);
			// A saved index past the end falls back to the last card, e.g. BANKINDEX 3 with two
			// cards shows the card at position 1.
			if (bankCardInfos.size() <= index) {
				showSelectBankView(bankCardInfos.get(bankCardInfos.size() - 1));
			} else {
				showSelectBankView(bankCardInfos.get(index));
			}
		} else {
			showBindBankView();
		}

	}


	/*
	 * 获取用户绑定的银行卡信息
	 */
	private void sendBankCardInfoRequest() {

		// Builds the card-list query; the shared progress dialog stays up until doRequestFailed or
		// doRequestSucessedStr dismisses it.
		CallBackPARAMDetail param = CallBackPARAMDetail
				.createCommonActionVO56(GET_BANKCARD_INFO);

		param.addPar("ncversion", "5.0");
		param.addPar("pk_corp", pk_corp);
		param.addPar("cubasdoc56", cubasdoc56);

		progressDialog.show();

		request(CommonServers.getActionUrlV5(this), param, this);
	}


	/*
	 * 对应绑卡后，用户未绑定银行卡信息
	 */
	private void showBindBankView() {

		// With no card, the amount, card, protocol and buy controls are hidden, so a payment
		// cannot start from this state.
		layout_buy_balance.setVisibility(View.GONE);
		layout_has_bankcard.setVisibility(View.GONE);
		layout_protocol.setVisibility(View.GONE);
		buy_btn.setVisibility(View.GONE);

		layout_no_bank_card.setVisibility(View.VISIBLE);

		ImageButton imageButton = (ImageButton) findViewById(
				R.id.no_bank_card_include).findViewById(R.id.add_bank_card);
		imageButton.setFocusable(true);
		imageButton.setClickable(true);
		imageButton.setEnabled(true);
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BuyCementActivity.this,
						BindBankCardAvtivity.class);
				// Uses request code 0, the same code as the card chooser opened from onClick.
				startActivityForResult(intent, 0);
			}
		});
	}

	/*
	 * 用户已绑定银行卡信息
	 */
	private void showSelectBankView(BankCardInfo bankCardInfo) {

		layout_no_bank_card.setVisibility(View.GONE);
		layout_buy_balance.setVisibility(View.VISIBLE);

		layout_has_bankcard.setVisibility(View.VISIBLE);
		layout_has_bankcard.setEnabled(true);

		// The card views are looked up on every call, not in initViews.
		current_bank_logo = (ImageView) findViewById(R.id.current_bank_logo);
		current_bank_name = (TextView) findViewById(R.id.current_bank_name);
		last_card_number = (TextView) findViewById(R.id.last_card_number);
		msg_goto_right = (ImageView) findViewById(R.id.msg_goto_right);
		current_bank_name.setText(bankCardInfo.getBanktypename());
		last_card_number.setText(bankCardInfo.getAccountcode());
		
		// Copies the displayed card into the shared holder; the password dialog shows bankno,
		// compares against password, and the payment request sends certno, mobile, banktypename
		// and vcarduser from here.
		ToBanckCardInfoforABC.bankno = bankCardInfo.getAccountcode();
		ToBanckCardInfoforABC.certno = bankCardInfo.getVcardidenti();
		ToBanckCardInfoforABC.password = bankCardInfo.getVpassword();
		ToBanckCardInfoforABC.voutitem = "银行";
		ToBanckCardInfoforABC.mobile = bankCardInfo.getVcardphone();
		ToBanckCardInfoforABC.banktypename = bankCardInfo.getBanktypename();
		ToBanckCardInfoforABC.vcarduser = bankCardInfo.getVcarduser();
		ToBanckCardInfoforABC.isWhiteNumber = bankCardInfo.getIsWhiteNumber();
		
		layout_protocol.setVisibility(View.VISIBLE);
		buy_btn.setVisibility(View.VISIBLE);
		// For a white-listed card the money checkbox area and its text are hidden, so
		// isWhiteNumber keeps whatever value the checkbox last set.
		if(ToBanckCardInfoforABC.isWhiteNumber){
			layout_common_money.setVisibility(View.GONE);
			bigger_text.setVisibility(View.GONE);
		}else{
			layout_common_money.setVisibility(View.VISIBLE);
			bigger_text.setVisibility(View.VISIBLE);
		}
		

	}

	@SuppressWarnings("unchecked")
	private void showViewOfBankCardInfo() {
		// A null cached list triggers a new request; otherwise it shows one card directly or the
		// saved index clamped to the list, e.g. index 5 with three cards gives position 2.
		List<BankCardInfo> totalbank = getApp().getM_bankcardinfo();
		if (totalbank == null) {
			sendBankCardInfoRequest();
		} else {

			List<BankCardInfo> custs = getApp().getCustbankinfo();
			if (custs != null && custs.size() != 0) {
				if (custs.size() == 1) {
					showSelectBankView(custs.get(0));
				} else {
					index = preferences.getInt(BANKINDEX, 0);
					showSelectBankView(custs.get(Math.min(index, custs.size() - 1)));
				}

			} else {
				showBindBankView();
			}
		}
	}

	/** Initialize the controls */
	private void initViews() {

		layout_common_money = (LinearLayout) findViewById(R.id.layout_common_money);
		bigger_text = (TextView) findViewById(R.id.bigger_text);

		// Opens the private "userInfo" preferences that hold BANKINDEX.
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = preferences.edit();
		index = preferences.getInt(BANKINDEX, 0);
		layout_has_bankcard = (LinearLayout) findViewById(
				R.id.transfer_common_selected_bank).findViewById(
				R.id.layout_bank_card_info);
		layout_has_bankcard.setFocusable(true);
		layout_has_bankcard.setClickable(true);
		layout_has_bankcard.setEnabled(true);
		layout_has_bankcard.setOnClickListener(this);

		layout_buy_balance = (LinearLayout) findViewById(
				R.id.transfer_common_balance).findViewById(
				R.id.layout_buy_balance);
		layout_protocol = (LinearLayout) findViewById(
				R.id.transfer_common_protocol).findViewById(
				R.id.layout_common_protocol);

		layout_no_bank_card = (LinearLayout) findViewById(
				R.id.no_bank_card_include).findViewById(
				R.id.layout_no_bank_card);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		// Cancelable, so the user can dismiss the loading dialog while a request is still pending.
		progressDialog.setCancelable(true);

		protocol = (TextView) findViewById(R.id.protocol);
		protocol.setText(FormatDotUtil.getProtocolString(getResources()
				.getString(R.string.protocol_buy_cement)));

		protocol.setOnClickListener(this);

		buy_amounts_editText = (EditText) findViewById(R.id.buy_amounts);
		buy_amounts_editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Modifying the Editable here makes Android call afterTextChanged again, so each
				// pass applies one correction to the amount text.
				String str = s.toString();
				if (str.contains(".")) {
					String[] strArr = str.split("\\.");
					// A leading dot gets a zero in front, e.g. ".5" becomes "0.5".
					if (str.substring(0, 1).equals(".")) {
						s = s.insert(0, "0");
					}
					// Keeps at most two decimals by removing the last character, e.g. "1.234"
					// splits into "1" and "234" and becomes "1.23".
					if (strArr.length > 1 && strArr[1].length() > 2) {
						s = s.delete(str.length() - 1, str.length());
					}
				}
				// Without a decimal point the integer part is limited to 13 characters; a 14th
				// digit is removed.
				if (str.length() > 13
						&& !str.contains(".")) {
					s = s.delete(str.length() - 1, str.length());
				}
			}
		});

		buy_btn = (Button) findViewById(R.id.buy_btn);
		buy_btn.setOnClickListener(this);

		checkboxbtn = (CheckBox) findViewById(R.id.checkboxbtn);
		checkboxbtn.setChecked(false);
		checkboxbtn.setOnCheckedChangeListener(this);
		
		checkboxbtn_money = (CheckBox) findViewById(R.id.checkboxbtn_money);
		checkboxbtn_money.setChecked(false);
		// Only turns the ticked state into the "1"/"0" string sent with the payment.
		checkboxbtn_money.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (checkboxbtn_money.isChecked()) {
					isWhiteNumber="1";
				} else {
					isWhiteNumber="0";
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The amount is read fresh on every click, whichever view was clicked.
		balance = buy_amounts_editText.getText() == null ? null
				: buy_amounts_editText.getText().toString().trim();
		if (protocol.getId() == viewId) {
			Intent intent = new Intent(BuyCementActivity.this,
					ShowProtocolActivity.class);
			intent.putExtra("protocol_name", getResources().getString(
					R.string.protocol_buy_cement));
			// Opens the protocol text with request code 1, passing the same protocol name string
			// used for the link text.
			startActivityForResult(intent, 1);
		} else if (viewId == buy_btn.getId()) {
			if (balance.equals("") || balance == null) {
				Toast.makeText(BuyCementActivity.this, "金额不能为空!",
						Toast.LENGTH_SHORT).show();
			} else {
				if (!checkboxbtn.isChecked()) {
					Toast.makeText(BuyCementActivity.this, "请同意购买水泥款协议",
							Toast.LENGTH_SHORT).show();
				} else {
					// Completes a trailing decimal point, e.g. "12." becomes "12.0" before it is
					// shown and stored.
					String str = balance.toString();
					str = str.substring(str.length() - 1, str.length());
					if (str.equals(".") || str == ".") {
						balance = balance + "0";
					}
					Toast.makeText(BuyCementActivity.this, "金额为" + balance,
							Toast.LENGTH_SHORT).show();

					// The same amount string goes into both amt and mny; the dialog shows mny and
					// the request sends both.
					ToBanckCardInfoforABC.amt = balance;
					ToBanckCardInfoforABC.mny = balance;
					showAlertDialog();

				}
			}
		} else if (viewId == layout_has_bankcard.getId()) {
			// The card chooser opens only when cards exist and receives the current index plus the
			// whole list.
			List<BankCardInfo> custs = getApp().getCustbankinfo();
			if (custs != null && custs.size() > 0) {
				Intent intent = new Intent(this, ChooseBankActivity.class);
				intent.putExtra(BANKINDEX, index);
				intent.putExtra("BankCardList", (Serializable) custs);
				startActivityForResult(intent, 0);
			}

		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only enables the buy button; unticking leaves it enabled, and onClick checks the
		// checkbox again before paying.
		if (checkboxbtn.isChecked()) {
			buy_btn.setEnabled(true);
			agreedToProtocol = true;
		} else {

			agreedToProtocol = false;
		}
	}

	@Override
	public void doRequestFailed(int paramInt) {
		progressDialog.dismiss();
		// Message 4 shows the server-failure toast on the main thread.
		handler.sendEmptyMessage(4);
	}

	@Override
	public void doRequestSucessed(String paramString,
			List<Object> paramList) {

	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		progressDialog.dismiss();
		// The same result is parsed as both types because this callback serves the card query and
		// the payment request; each branch below picks the fields it needs.
		UserBankInfo bankInfo = JsonParseUtil.getObject(result,
				UserBankInfo.class);
		ABCBankInfo abcbankInfo = JsonParseUtil.getObject(result,
				ABCBankInfo.class);

		// 返回内容含银行卡密码等敏感信息，不输出到日志
		System.out.println("----actiontype=="+actiontype);
		if (bankInfo != null) {
			bankInfo.getUserQueryResult();
			if (actiontype.equals(GET_BANKCARD_INFO)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String queryResult = jsonObject
							.getString("userQueryResult");

					// A card list is built only when userQueryResult is "OK" and the mobileUser
					// flag is "0"; any other flag sends the server's "des" text as message 0.
					if (queryResult.equals("OK")) {

						JSONObject user_card = jsonObject
								.getJSONObject("mobileUser");
						String flag = user_card.getString("flag");
						if (flag.equals("0")) {
							JSONArray array = user_card
									.getJSONArray("BILLS");
							List<BankCardInfo> list = new ArrayList<BankCardInfo>();

							// Builds one BankCardInfo per element of BILLS; a missing key throws
							// JSONException and drops the whole list.
							for (int i = 0; i < array.length(); i++) {
								JSONObject cardJson = array.getJSONObject(i);
								BankCardInfo info = new BankCardInfo();
								info.setAccountproperty(cardJson
										.getString("accountproperty"));
								info.setBankflag(cardJson
										.getString("bankflag"));
								info.setBanktypename(cardJson
										.getString("banktypename"));
								info.setCubasdoc56(cardJson
										.getString("cubasdoc56"));
								info.setCurtypename(cardJson
										.getString("curtypename"));
								info.setKhbankname(cardJson
										.getString("khbankname"));
								info.setVcardphone(cardJson
										.getString("vcardphone"));
								info.setVcarduser(cardJson
										.getString("vcarduser"));
								info.setIsWhiteNumber(cardJson
										.getBoolean("isWhiteNumber"));
								
								// The account code, password and identity number arrive
								// Base64-encoded and are decoded as UTF-8 into fields that are
								// reused across loop iterations.
								try {
									accountcode = cardJson
											.getString("accountcode");
									accountcode = new String(
											Base64.decode(accountcode), "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								info.setAccountcode(accountcode);

								try {
									vpassword = cardJson
											.getString("vpassword");
									vpassword = new String(
											Base64.decode(vpassword), "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								info.setVpassword(vpassword);

								try {
									vcardidenti = cardJson
											.getString("vcardidenti");
									vcardidenti = new String(
											Base64.decode(vcardidenti), "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								info.setVcardidenti(vcardidenti);

								list.add(info);
							}

							// Message 1 carries the list to the Handler, which caches it and
							// redraws the card area.
							Message msg = Message.obtain();
							msg.what = 1;
							msg.obj = list;
							handler.sendMessage(msg);
						} else {
							Message msg = Message.obtain();
							String error = user_card.getString("des");

							msg.what = 0;
							msg.obj = error;
							handler.sendMessage(msg);

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// A payment answer of "YES" stores the returned merchSeq and sends message 2; "NO" sends
		// message 3; other values send nothing.
		if (abcbankInfo.getPayResult() != null) {
			String payResult = abcbankInfo.getPayResult();
			if (payResult.equals("YES")) {
				bflag="0";
				ToBanckCardInfoforABC.merchSeq=abcbankInfo.getMerchSeq();
				Message msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);
			}
			if (payResult.equals("NO")) {
				Message msg = Message.obtain();
				msg.what = 3;
				handler.sendMessage(msg);
			}
		}
	}

	public String bflag;
	private String accountcode, vpassword, vcardidenti;
	/**
	 * Created in a field initializer, so it handles messages on the activity's main thread: 0
	 * error text, 1 card list, 2 payment accepted, 3 payment refused, 4 request failed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4:
				Toast.makeText(BuyCementActivity.this, "服务器异常，支付申请提交失败，请联系青岩",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(BuyCementActivity.this, "支付申请提交失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 0:
				String errmsg = (String) msg.obj;
				toastMsg(errmsg);
				break;
			case 1:
				infos = (List<BankCardInfo>) msg.obj;
				setBankCardInfos(infos);
				break;
			case 2:
				// 清空缓存里的银行卡信息
				showPayResultDialog(true);
				// Clearing the cached list makes the next showViewOfBankCardInfo send a fresh card
				// query.
				getApp().setM_bankcardinfo(null);
				break;
			}
		}
	};

	/**
	 * Pressing the button finishes this screen and then opens ShowBankResult with its title bar
	 * enabled.
	 */
	private void showPayResultDialog(boolean success) {
		new AlertDialog.Builder(this)
				.setTitle(null)
				.setMessage(
						success ? "支付申请提交成功":"支付申请提交失败")
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int i) {
								dialog.dismiss();
								finish();
								Intent intent = new Intent(
										BuyCementActivity.this,
										ShowBankResult.class);
								intent.putExtra("NeedTitleHead", true);
								startActivityForResult(intent,
										1);
							}
						}).show();

	}

	private void setBankCardInfos(List<BankCardInfo> infos) {

		// A null or empty result is stored as an empty list rather than null, so the empty case
		// goes to the bind-card view instead of sending another query.
		if (infos == null || infos.size() == 0) {
			getApp().setM_bankcardinfo(new ArrayList<BankCardInfo>());
		} else {
			getApp().setM_bankcardinfo(infos);
		}
		showViewOfBankCardInfo();

	}

	@Override
	protected void onPause() {
		// Saves the agreement flag into the in-memory bundle before the activity pauses.
		bundle.putBoolean(ISAGREEPROTOCOL, agreedToProtocol);
		System.out.println("====onPause======" + bundle.getBoolean(ISAGREEPROTOCOL));
		super.onPause();
	}

	/**
	 * 密码对话框
	 */

	private void showAlertDialog() {
		// The Builder is shared across calls, so its view is replaced with a freshly inflated
		// password layout each time the dialog opens.
		builder.setView(null);
		view = layoutInflater.inflate(R.layout.write_bank_password,
				null);
		builder.setView(view);

		final AlertDialog alertDialog = builder.show();
		/*
		 * 设置显示信息
		 */
		TextView raccountcode = (TextView) view
				.findViewById(R.id.raccountcode);// 银行卡号
		TextView rpanmoney = (TextView) view.findViewById(R.id.rpanmoney);// 充值金额
		final EditText rbankpassword = (EditText) view
				.findViewById(R.id.rbankpassword);// 银行密码

		// 设置软键盘自动弹出
		Timer timer = new Timer();
		// Waits 998 ms after the dialog is shown before requesting the soft keyboard for the
		// password field; the task runs on the Timer's own thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) rbankpassword
						.getContext().getSystemService(INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(rbankpassword, 0);
			}
		}, 998);

		final Button next_step_btn1 = (Button) view
				.findViewById(R.id.next_step_btn1);// 密码框“下一步”按钮
		final Button next_step_btn2 = (Button) view
				.findViewById(R.id.next_step_btn2);// 密码框“取消”按钮
		/*
		 * 获取数据
		 */

		rpanmoney.setText(String.valueOf(ToBanckCardInfoforABC.mny)+"元");
		// Shows the card number and amount that the earlier steps stored in the shared holder.
		raccountcode.setText(ToBanckCardInfoforABC.bankno);

		/*
		 * 密码确认 按钮接口函数
		 */
		next_step_btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alertDialog != null || alertDialog.isShowing()) {
					alertDialog.dismiss();
				}

				rebankpassword = rbankpassword.getText() == null ? null
						: rbankpassword.getText().toString().trim();
				// The typed password is compared on the device with the decoded vpassword of the
				// selected card; only a match sends the payment request.
				if (rebankpassword.equals(ToBanckCardInfoforABC.password)) {
					Toast.makeText(BuyCementActivity.this, "密码输入正确",
							Toast.LENGTH_SHORT).show();

					//进行支付的请求
					CallBackPARAMDetail param = CallBackPARAMDetail
							.createCommonActionVOABC(GET_ABCBANK_INFO);
					// Most values come from the shared holder filled in onCreate, onResume,
					// showSelectBankView and the buy click; mem1 to mem4, cintypeid and srctype
					// are read here but set nowhere on this screen.
					param.addPar("username", ToBanckCardInfoforABC.username);
					param.addPar("CertCode", "");
					param.addPar("MerchSeq", "");
					param.addPar("Amt", ToBanckCardInfoforABC.amt);
					param.addPar("Certno", ToBanckCardInfoforABC.certno);
					param.addPar("Mobile", ToBanckCardInfoforABC.mobile);
					param.addPar("AccAbs",ToBanckCardInfoforABC.accAbs);
					param.addPar("Mem1", ToBanckCardInfoforABC.mem1);
					param.addPar("Mem2", ToBanckCardInfoforABC.mem2);
					param.addPar("Mem3", ToBanckCardInfoforABC.mem3);
					param.addPar("Mem4", ToBanckCardInfoforABC.mem4);
					param.addPar("pk_corp",ToBanckCardInfoforABC.pk_corp );
					param.addPar("cubasdocid",ToBanckCardInfoforABC.cubasdocid );
					param.addPar("voutitem", ToBanckCardInfoforABC.voutitem );
					param.addPar("bankno",ToBanckCardInfoforABC.bankno  );
					param.addPar("vinitem", ToBanckCardInfoforABC.vinitem );
					param.addPar("cintypeid", ToBanckCardInfoforABC.cintypeid );
					param.addPar("mny",ToBanckCardInfoforABC.mny );
					param.addPar("srctype",ToBanckCardInfoforABC.srctype );
					param.addPar("CertCode","" );
					param.addPar("ncversion", "5.0");
					param.addPar("isWhiteNumber", isWhiteNumber);
					param.addPar("cardUser", ToBanckCardInfoforABC.vcarduser);
					param.addPar("banktypename", ToBanckCardInfoforABC.banktypename);
					progressDialog.show();
					// The answer comes back through doRequestSucessedStr, where the payResult
					// branch picks message 2 or 3.
					request(CommonServers.getBankABC(BuyCementActivity.this), param,
							BuyCementActivity.this);
				} else {
					Toast.makeText(BuyCementActivity.this, "密码输入不正确",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		/*
		 * 取消按钮接口函数
		 */
		next_step_btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cancel button only closes the dialog; the amount and the shared holder keep
				// their values for the next attempt.
				if (alertDialog != null || alertDialog.isShowing()) {
					alertDialog.dismiss();
				}

				alertDialog.dismiss();
			}
		});
	}
}
