/*
 * Shows the signed-in user's name and company and how many bank cards they have, and opens the
 * bank-card chooser. On each resume it takes the card list cached in the application; only when
 * that list is null or empty does it request getCustAccounts with the corp and customer ids.
 * doRequestSucessedStr turns the JSON reply into BankCardInfo objects, Base64-decoding some
 * fields, and posts them to handler. handler then stores the list in infos and updates the count.
 * infos is also what the bank-card row hands to ChooseBankActivity.
 */
package com.app.hs.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hs.activity.bank.beans.BankCardInfo;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个人信息
 */
public class UserInfoActivity extends CommonActivity implements View.OnClickListener,
		ActivityListener {

	private TextView textView;
	private Button leftButton;
	private TextView current_username;
	private TextView current_company;
	/**
	 * Set in onCreate from application state and sent as request parameters.
	 */
	private String pk_corp;
	private String cubasdoc56;

	private RelativeLayout current_user;
	private RelativeLayout user_info_bankcard;

	private ProgressDialog progressDialog;

	private TextView bankcard_count;

	/**
	 * Filled in two ways: from the application cache in onResume, or from a parsed reply in
	 * handler case 1.
	 */
	private List<BankCardInfo> infos;

	/**
	 * Used both as the request's action type and to match the reply in doRequestSucessedStr.
	 */
	private final String GET_BANKCARD_INFO = "getCustAccounts";
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * These fields are working values, written for each card while the reply is parsed.
	 */
	private String accountcode;
	private String vpassword;
	private String vcardidenti;
	private String vcardphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_userinfo);
		initViews();
		// Set after initViews but before the first onResume, which may send the request that needs
		// them.
		pk_corp = getApp().getCurCorpInfo().getPk_corp();
		cubasdoc56 = getApp().getMobileUser().getCustbasid56();
	}

	private void initViews() {

		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		editor = preferences.edit();

		user_info_bankcard = (RelativeLayout) findViewById(R.id.user_info_bankcard);
		user_info_bankcard.setEnabled(true);
		user_info_bankcard.setOnClickListener(this);
		current_user = (RelativeLayout) findViewById(R.id.current_user);
		current_user.setEnabled(true);
		current_user.setOnClickListener(this);

		// Title and back button are looked up inside the included header layout, so their ids
		// resolve within that header.
		textView = (TextView) findViewById(R.id.layout_common_headtitle)
				.findViewById(R.id.title_name);
		textView.setText("个人资料");
		leftButton = (Button) findViewById(R.id.layout_common_headtitle)
				.findViewById(R.id.title_leftbutton);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
		leftButton.setOnClickListener(this);

		current_username = (TextView) findViewById(R.id.current_username);
		current_company = (TextView) findViewById(R.id.current_company);
		bankcard_count = (TextView) findViewById(R.id.bankcard_count);

		progressDialog = new ProgressDialog(this);

		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		if (viewId == leftButton.getId()) {
			finish();
		} else if (viewId == user_info_bankcard.getId()) {
			// 跳转银行卡信息界面
			Toast.makeText(this, "银行卡信息", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(UserInfoActivity.this,
					ChooseBankActivity.class);
			intent.putExtra("IsFromSetting", true);
			// Passes whichever list infos holds at the time of the click under the key BankList.
			intent.putExtra("BankList", (Serializable) infos);
			intent.putExtra("ShowPrompt", true);
			startActivityForResult(intent, 1);

		} else if (viewId == current_user.getId()) {
		}
	}

	@Override
	protected void onResume() {

		// Name and company are re-read on every resume, so changes in application state show when
		// the screen returns.
		String unitname = getApp().getCurCorpInfo().getUnitname();
		String username = getApp().getMobileUser().getUsername();

		current_username.setText(username);
		current_company.setText(unitname);

		infos = getApp().getCustbankinfo();
		// Skips the network when cards are cached, e.g. two cached cards show "2张" with no
		// request.
		if (infos != null && infos.size() != 0) {
			int count = infos.size();
			bankcard_count.setText(count + "张");
		} else {
			// 发送请求银行卡
			sendBankCardInfoRequest();
		}
		super.onResume();
	}

	/** 请求绑定的银行卡信息 */
	private void sendBankCardInfoRequest() {
		CallBackPARAMDetail param = CallBackPARAMDetail
				.createCommonActionVO56(GET_BANKCARD_INFO);

		param.addPar("ncversion", "5.0");
		param.addPar("pk_corp", pk_corp);
		param.addPar("cubasdoc56", cubasdoc56);
		// Dismissed in both doRequestFailed and doRequestSucessedStr.
		progressDialog.show();
		request(CommonServers.getActionUrlV5(this), param, this);
	}

	@Override
	public void doRequestFailed(int errorCode) {
		progressDialog.dismiss();
		handler.sendEmptyMessage(4);

	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {

	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		progressDialog.dismiss();
		if (actiontype.equals(GET_BANKCARD_INFO)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String queryResult = jsonObject.getString("userQueryResult");
				// Two levels of status: userQueryResult must be "OK" and then flag "0"; when the
				// outer status is not "OK", no message is posted and the count keeps its text.
				if (queryResult.equals("OK")) {// 返回正常
					JSONObject user_card = jsonObject
							.getJSONObject("mobileUser");
					String flag = user_card.getString("flag");
					if (flag.equals("0")) {// 查询成功
						// Each element of BILLS becomes one BankCardInfo; a missing key makes
						// getString throw JSONException, which ends the whole parse at the outer
						// catch without posting any message.
						JSONArray array = user_card.getJSONArray("BILLS");
						List<BankCardInfo> list = new ArrayList<BankCardInfo>();
						int len = array.length();
						for (int i = 0; i < len; i++) {
							JSONObject cardJson = array.getJSONObject(i);

							BankCardInfo info = new BankCardInfo();
							info.setAccountproperty(cardJson
									.getString("accountproperty"));
							info.setBankflag(cardJson.getString("bankflag"));
							info.setBanktypename(cardJson
									.getString("banktypename"));
							info.setCubasdoc56(cardJson
									.getString("cubasdoc56"));
							info.setCurtypename(cardJson
									.getString("curtypename"));
							info.setKhbankname(cardJson
									.getString("khbankname"));
							info.setVcardphone(cardJson.getString("vcardphone"));

							info.setVcarduser(cardJson.getString("vcarduser"));
							try {
								accountcode = cardJson
										.getString("accountcode");
								// accountcode, vpassword and vcardidenti arrive Base64-encoded and
								// are decoded to bytes, then read as UTF-8 text.
								accountcode = new String(
										Base64.decode(accountcode), "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							info.setAccountcode(accountcode);
							try {
								vpassword = cardJson.getString("vpassword");
								vpassword = new String(Base64.decode(vpassword),
										"utf-8");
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

						// The finished list goes to the main thread as what 1.
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = list;
						handler.sendMessage(msg);

					} else {
						Message msg = Message.obtain();
						// Error text from the des field is shown as a toast by handler case 0.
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

	/**
	 * Created during construction, so it runs on the main thread; case 0 shows an error with a
	 * count of zero, case 1 stores a new card list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String errmsg = (String) msg.obj;
				bankcard_count.setText("0张");
				toastMsg(errmsg);
				break;
			case 1:
				// Replaces infos, so a later tap on the bank-card row passes this freshly parsed
				// list.
				infos = (List<BankCardInfo>) msg.obj;
				// An empty BILLS array shows "0张", the same as case 0.
				if (infos != null && infos.size() != 0) {
					int count = infos.size();
					bankcard_count.setText(count + "张");
				} else {
					bankcard_count.setText("0张");
				}

				break;

			}
		}

	};

}
