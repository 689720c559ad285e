/*
 * Runs a screen that moves money from a chosen receipt account into the fixed "水泥款" item. Each
 * time the screen resumes it sends one combined request, and the replies come back through
 * doRequestSucessedStr, grouped by action name. Each reply is parsed and posted to handler with a
 * code, and handler fills the account spinner or shows errors. Picking an account sets
 * m_stroutaccount, which is the spinner label, and getAccountBillsByName maps that label back to
 * its Bills in m_account. Submitting needs the agreement checkbox, passes the checks in
 * sendTransferRequest and then a confirmation dialog that sends transferAccount; its reply opens a
 * detail screen.
 */
package com.app.hs.activity.receipt;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hs.activity.ShowProtocolActivity;
import com.app.hs.activity.receipt.beans.Bills;
import com.app.hs.beans.IncomeInfo;
import com.app.hs.beans.MobileUser_ad;
import com.app.hs.beans.MobileUser_ic;
import com.app.hs.util.FormatDotUtil;
import com.app.hs.util.JsonParseUtil;
import com.app.hs.util.JsonUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AdvToCementActivity extends CommonActivity implements
		ActivityListener, OnClickListener,
		OnItemSelectedListener, OnCheckedChangeListener {

	/**
	 * Shown before every request and dismissed in doRequestFailed and at the start of
	 * doRequestSucessedStr.
	 */
	private ProgressDialog progressDialog;

	private TextView tranfer_nowtransflag;
	private TextView tranf_line2;
	private LinearLayout tranf_seeinpanel;
	private TextView tranfer_begininflag;

	private EditText transfer_in_money;
	private EditText transfer_in_type;
	private Spinner transfer_out_account;
	private Button submit;

	private CheckBox checkboxbtn;
	private TextView protocol;
	private LayoutInflater layoutInflater;

	private AlertDialog alertDialog;
	private Builder builder;
	private View view;
	private TextView account_out;
	private TextView account_in;
	private TextView account_balance;
	private Button alert_submit;
	private Button alert_cancle;

	private TextView out_account_balance;
	private TextView year_rate;
	private TextView adv_end_date;
	private TextView adv_income;
	private TextView create_income_date;
	private TextView see_income_date;
	private ScrollView scollview;

	private TextView outAccount_end_rate;
	private TextView outAccount_surplus_days;
	private TextView outAccount_adv_income;
	private TextView adv_out_income;

	private ImageView line_divider;
	private LinearLayout layout_buttom_data;

	/**
	 * Bound to the looper of the thread that builds the activity. Codes are 0 for the account
	 * list, 1 for the transfer result, 2 for cement info, 3 for receipt types, 4 for a failed
	 * request and 9 for an error message.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9: {
				// Code 9 carries either the whole MobileUser_ad (transfer errors) or just its
				// description string (the other actions). A missing description shows "未知错误".
				if (msg.obj instanceof MobileUser_ad) {
					MobileUser_ad userinfo = (MobileUser_ad) msg.obj;
					if (userinfo.getDesc() != null) {
						toastMsg(userinfo.getDesc());
					} else {
						toastMsg("未知错误");
					}
				} else {
					toastMsg(msg.obj == null ? "未知错误" : msg.obj.toString());
				}
			}
				break;
			case 0: {
				MobileUser_ad userinfo = (MobileUser_ad) msg.obj;
				setReceiptAccountInfo(userinfo);
			}
				break;
			case 1: {
				MobileUser_ad userinfo = (MobileUser_ad) msg.obj;
				handletransresult(userinfo);
			}
				break;
			case 2: {
				MobileUser_ic userinfo = (MobileUser_ic) msg.obj;
				setCementInfo(userinfo);
			}
				break;
			case 3: {
				MobileUser_ad userinfo = (MobileUser_ad) msg.obj;
				setAppReceiptTypeInfo(userinfo);
			}
				break;
			case 4:
				toastMsg("操作失败");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * m_types is filled from code 3 and m_account from code 0; m_account stays in the same order
	 * as the labels in tp_accountadaptor.
	 */
	private List<Bills> m_types = new ArrayList<Bills>();
	private List<Bills> m_account = new ArrayList<Bills>();

	ArrayAdapter<String> tp_adaptor;
	ArrayAdapter<String> tp_accountadaptor;

	String m_strIncometype = null;
	/**
	 * Holds the label of the selected account, which is its vbillno; it stays null until the
	 * spinner reports a selection.
	 */
	String m_stroutaccount = null;

	/**
	 * Rebuilds the confirmation dialog on each call from the shared builder: it clears the old
	 * view first, then inflates a fresh layout and wires new buttons, so no listener carries over
	 * from an earlier call.
	 */
	private void showAlertDialog() {
		builder.setView(null);
		view = layoutInflater.inflate(R.layout.layout_popupwindow, null);
		builder.setView(view);
		alertDialog = builder.show();
		account_out = (TextView) view.findViewById(R.id.text_pop_account_out);
		account_in = (TextView) view.findViewById(R.id.text_pop_account_in);
		account_balance = (TextView) view
				.findViewById(R.id.text_pop_account_balance);

		alert_submit = (Button) view.findViewById(R.id.pop_submit);
		alert_cancle = (Button) view.findViewById(R.id.pop_cancle);
		alert_submit.setFocusable(true);
		alert_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alertDialog != null || alertDialog.isShowing()) {
					alertDialog.dismiss();
				}

				// The account is looked up again by name when the button is clicked;
				// sendTransferRequest has already checked that this name matches an entry in
				// m_account.
				Bills billacc = getAccountBillsByName(m_stroutaccount);

				/*
				 * cubasdocid 企业客户id
					couttypeid 收款类型id
					coutreceiptbalid 收款账户id
					mny 金额
				 * */
				String method = "transferAccount";

				CallBackPARAMDetail param = CallBackPARAMDetail
						.createCommonActionVO56(method);
				param.addPar("ncversion", "5.0");
				param.addPar("pk_corp", getApp().getCurCorpInfo().getPk_corp());
				param.addPar("cubasdocid", getApp().getMobileUser()
						.getCustbasid56());

				param.addPar("voutitem", billacc.getVtypeitem());
				param.addPar("couttypeid", billacc.getCtypeid());
				param.addPar("coutreceiptbalid", billacc.getCreceiptbalid());
				param.addPar("vinitem", "水泥款");
				param.addPar("srctype", "ANDROID");
				// The amount is sent as the raw field text, not the float parsed during
				// validation, so "100.50" goes to the server exactly as typed.
				param.addPar("mny", transfer_in_money.getText().toString());

				progressDialog.show();
				request(CommonServers.getActionUrlV5(AdvToCementActivity.this),
						param, AdvToCementActivity.this);

			}
		});

		alert_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alertDialog != null || alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			}
		});

		// The summary is filled only after the dialog is shown, because the views come from the
		// view that was just inflated; for example, an amount of "200" is shown as "200元".
		account_out.setText(m_stroutaccount);
		account_in.setText("水泥款");
		account_balance.setText(transfer_in_money.getText().toString() + "元");
		alertDialog.show();
	}

	/**
	 * Both income date fields show the day after the current date as yyyy-MM-dd; Calendar.add
	 * rolls over month and year ends. The viewing-income panel and its divider are hidden.
	 */
	private void genTopShow() {
		try {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, 1);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String date = sdf.format(c.getTimeInMillis());
			see_income_date.setText(date);
			create_income_date.setText(date);

			tranfer_nowtransflag.setText("转出");
			tranfer_begininflag.setText("不再产生收益");
			tranf_seeinpanel.setVisibility(View.GONE);
			tranf_line2.setVisibility(View.GONE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * On flag "0" with a non-empty list, it replaces m_types and rebuilds tp_adaptor from each
	 * vtypename. An empty list leaves m_types as it was. Any other flag toasts desc, or "未知错误"
	 * when desc is null.
	 */
	private void setAppReceiptTypeInfo(MobileUser_ad userinfo) {
		if (userinfo.getFlag() != null && userinfo.getFlag().equals("0")) {
			List<Bills> bills = userinfo.getBILLS();
			if (bills != null && bills.size() > 0) {
				m_types = bills;
				tp_adaptor = new ArrayAdapter<String>(AdvToCementActivity.this,
						R.layout.myspinner);
				tp_adaptor
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				for (Bills bill : bills) {
					tp_adaptor.add(bill.getVtypename());
				}

			}
		} else {
			if (userinfo.getDesc() == null) {
				toastMsg("未知错误");
			} else {
				toastMsg(userinfo.getDesc());
			}
		}

	}

	/**
	 * On flag "0" it rebuilds the spinner adapter from each vbillno, the same text that
	 * getAccountBillsByName matches. An empty list installs an empty adapter, which clears the
	 * spinner but leaves m_account unchanged.
	 */
	private void setReceiptAccountInfo(MobileUser_ad userinfo) {
		if (userinfo.getFlag() != null && userinfo.getFlag().equals("0")) {
			List<Bills> bills = userinfo.getBILLS();
			if (bills != null && bills.size() > 0) {
				m_account = bills;

				tp_accountadaptor = new ArrayAdapter<String>(
						AdvToCementActivity.this, R.layout.myspinner);

				tp_accountadaptor
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				for (Bills bill : bills) {
					tp_accountadaptor.add(bill.getVbillno());
				}
				transfer_out_account.setAdapter(tp_accountadaptor);
			} else {
				tp_accountadaptor = new ArrayAdapter<String>(
						AdvToCementActivity.this, R.layout.myspinner);

				tp_accountadaptor
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				transfer_out_account.setAdapter(tp_accountadaptor);
			}
		} else {
			if (userinfo.getDesc() == null) {
				toastMsg("未知错误");
			} else {
				toastMsg(userinfo.getDesc());
			}
		}
	}

	/**
	 * On success, the first returned bill is passed as the "Bills" extra to the detail screen with
	 * request code 0. A success that returns no bills calls onResume directly, which sends the
	 * account request again to refresh the screen.
	 */
	private void handletransresult(MobileUser_ad userinfo) {
		if (userinfo.getFlag() != null && userinfo.getFlag().equals("0")) {

			if (userinfo.getBILLS() != null && userinfo.getBILLS().size() > 0) {
				Bills resultbill = userinfo.getBILLS().get(0);

				Intent intent = new Intent(AdvToCementActivity.this,
						ShowAccountAppDetailsActivity.class);
				intent.putExtra("Bills", resultbill);
				startActivityForResult(intent, 0);

				toastMsg("转账成功");

			} else {
				toastMsg("转账提交成功,未返回数据");
				this.onResume();
			}
		} else {
			if (userinfo.getDesc() == null) {
				toastMsg("未知错误");
			} else {
				toastMsg(userinfo.getDesc());
			}
		}

	}

	/**
	 * When the flag is not "0", it shows the server text and then resets the outgoing balance to
	 * "0.00".
	 */
	private void setCementInfo(MobileUser_ic userinfo) {
		if (userinfo.getFlag() != null && userinfo.getFlag().equals("0")) {
			FormatDotUtil.formatDotString(
					String.valueOf(userinfo.getMaxcementmny()), 2);

		} else {

			if (userinfo.getDes() == null) {
				toastMsg("未知错误");
			} else {
				toastMsg(userinfo.getDes().toString());
			}
			out_account_balance.setText("0.00");
		}
	}

	/**
	 * This matches on getVbillno, the text the account spinner shows.
	 * The first match wins, and null is returned when nothing matches.
	 */
	private Bills getAccountBillsByName(String vbillno) {
		for (Bills bill : m_account) {
			if (bill.getVbillno().equals(vbillno)) {
				return bill;
			}
		}
		return null;
	}

	/**
	 * The checks run in this order: an account is chosen, an amount is entered, the account is
	 * found, the amount parses, and the amount does not exceed the balance. Each failed check
	 * shows its own toast and returns before any dialog appears.
	 */
	private void sendTransferRequest() {

		// An account name made only of spaces counts as empty after trim.
		if (m_stroutaccount == null || m_stroutaccount.toString().trim().length() == 0) {
			toastMsg("转出账户不能为空");
			return;
		}

		if (transfer_in_money.getText() == null
				|| transfer_in_money.getText().toString().trim().length() == 0) {
			toastMsg("转入金额不能为空");
			return;
		}

		Bills billacc = getAccountBillsByName(m_stroutaccount);
		if (billacc == null) {
			toastMsg("没有匹配到相应的账户");
			return;
		}

		// Both values must parse as float; a typed amount that doesn't is refused. The limit is
		// the account's nbalancemny.
		float curmny;
		try {
			curmny = Float.valueOf(transfer_in_money.getText().toString());
		} catch (NumberFormatException e) {
			toastMsg("转入金额不正确");
			return;
		}
		float maxcememny = Float.valueOf(billacc.getNbalancemny());

		// A balance of "500" with a typed amount of "600" is refused here. Typing exactly "500"
		// passes, because only a strictly greater amount is rejected.
		if (curmny > maxcememny) {
			toastMsg("超过最大可转金额");
			return;
		}

		// 弹出确认框,确认后再提交
		showAlertDialog();
	}

	/**
	 * 重写onResume()方法。执行查网络的操作，刷新界面
	 */
	@Override
	protected void onResume() {
		// The account request is sent before the superclass call. It runs on the first display and
		// on every return, including returns from the detail and protocol screens.
		sendAccountRequest();
		super.onResume();
	}

	private void sendAccountRequest() {
		// Three action names are joined in one request; their replies are told apart in
		// doRequestSucessedStr by the single names.
		String method = "getFixAccountInfo,getReceiptTypeInfo,getMaxCementMny";

		CallBackPARAMDetail param = CallBackPARAMDetail
				.createCommonActionVO56(method);
		param.addPar("ncversion", "5.0");
		param.addPar("pk_corp", getApp().getCurCorpInfo().getPk_corp());
		param.addPar("cubasdocid", getApp().getMobileUser()
				.getCustbasid56());

		this.progressDialog.show();
		this.request(CommonServers.getActionUrlV5(this), param,
				this);
	}

	/**
	 * The views must be bound before genTopShow writes to them. Loading data is left to onResume,
	 * which follows onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adv_to_cement);
		initViews();
		genTopShow();
	}

	/**
	 * Empties the four fixed-account fields so that picking another account shows no values from
	 * the previous one.
	 */
	private void clearOutItemshow() {
		outAccount_end_rate.setText(null);
		outAccount_surplus_days.setText(null);
		outAccount_adv_income.setText(null);
		adv_out_income.setText(null);
	}

	/**
	 * Returns the first entry in the app's current receipt list whose creceipttypeid equals the
	 * given id, or null when there is none.
	 */
	private Bills getTmpBillsType() {
		for (Bills bill : getApp().getCurReceiptInfolist()) {
			if (bill.getCreceipttypeid().equals("0001AA100000001AE97A")) {
				return bill;
			}
		}
		return null;
	}

	/**
	 * Fills the bottom fields only for an account whose vtypeitem is "固定预收款"; for any other
	 * account they stay empty after the clear.
	 */
	private void calcTailShow() {
		Bills outcount = null;
		try {
			clearOutItemshow();
			outcount = getAccountBillsByName(m_stroutaccount);
			if (outcount != null) {
				if (outcount.getVtypeitem().equals("固定预收款")) {

					outAccount_end_rate.setText(outcount.getDexpiredate());
					// The date and the income are computed in separate try blocks, so a date that
					// fails to parse does not stop the income from being shown, and the reverse.
					try {
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd");
						Date s = format.parse(outcount.getDexpiredate());
						Date now = new Date(System.currentTimeMillis());// 获取当前系统时间
						// Integer division truncates the millisecond gap to whole days before 2 is
						// added; an expiry 10.5 days ahead gives 10, which is shown as "12".
						outAccount_surplus_days.setText((((s.getTime() - now
								.getTime()) / (60 * 60 * 24 * 1000)) + 2) + "");
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					try {

						float nbalancemny = Float.valueOf(outcount.getNbalancemny());
						float nrate = Float.valueOf(outcount.getNrate());
						int ndays = Integer.valueOf(outcount.getNdays());
						// Dividing by 36500 is the same as dividing by 100 and then by 365. For a
						// balance of 10000, a rate of 3.65 and 30 days: 10000 × 3.65 × 30 / 36500
						// = 30, shown as "30.00".
						float income = (nbalancemny * nrate * ndays) / 36500.0F;
						
						outAccount_adv_income.setText(FormatDotUtil.formatDotString(String.valueOf(income), 2));
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The early-payout amount naheadmny is shown only when the app's receipt list
					// holds the matching type.
					Bills tmp = getTmpBillsType();
					if (tmp != null) {
						try {
							adv_out_income.setText(outcount.getNaheadmny());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates the inflater and dialog builder that showAlertDialog reuses, and gives the spinner
	 * an empty adapter until account data arrives.
	 */
	private void initViews() {
		layout_buttom_data = (LinearLayout) findViewById(R.id.layout_buttom_data);
		layoutInflater = LayoutInflater.from(this);
		builder = new AlertDialog.Builder(this);

		checkboxbtn = (CheckBox) findViewById(R.id.checkboxbtn);
		checkboxbtn.setOnCheckedChangeListener(this);

		protocol = (TextView) findViewById(R.id.protocol);
		protocol.setText(FormatDotUtil.getProtocolString(getResources()
				.getString(R.string.protocol_adv_to_cmt)));
		protocol.setOnClickListener(this);

		line_divider = (ImageView) findViewById(R.id.line_divider);

		out_account_balance = (TextView) findViewById(R.id.out_account_balance);
		year_rate = (TextView) findViewById(R.id.year_rate);
		adv_end_date = (TextView) findViewById(R.id.adv_end_date);
		adv_income = (TextView) findViewById(R.id.adv_income);
		create_income_date = (TextView) findViewById(R.id.create_income_date);
		see_income_date = (TextView) findViewById(R.id.see_income_date);
		scollview = (ScrollView) findViewById(R.id.scollview);

		outAccount_end_rate = (TextView) findViewById(R.id.outAccount_end_rate);
		outAccount_surplus_days = (TextView) findViewById(R.id.outAccount_surplus_days);
		outAccount_adv_income = (TextView) findViewById(R.id.outAccount_adv_income);
		adv_out_income = (TextView) findViewById(R.id.adv_out_income);

		tranfer_nowtransflag = (TextView) findViewById(R.id.tranfer_nowtransflag);
		tranf_line2 = (TextView) findViewById(R.id.line2);
		tranf_seeinpanel = (LinearLayout) findViewById(R.id.tranf_seeinpanel);
		tranfer_begininflag = (TextView) findViewById(R.id.tranfer_begininflag);

		transfer_in_money = (EditText) findViewById(R.id.transfer_in_money);
		transfer_in_money.setCursorVisible(true);
		transfer_in_money.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scroll to the bottom is posted on handler and runs 500 ms after the amount
				// field is tapped.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						scollview.fullScroll(View.FOCUS_DOWN);
					}
				}, 500);
			}
		});

		transfer_in_money.addTextChangedListener(new TextWatcher() {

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
			}

		});
		// The incoming item is fixed text and cannot be edited or focused.
		transfer_in_type = (EditText) findViewById(R.id.transfer_in_type);
		transfer_in_type.setEnabled(false);
		transfer_in_type.setFocusable(false);
		transfer_in_type.setText("水泥款");

		transfer_out_account = (Spinner) findViewById(R.id.transfer_out_account);

		transfer_out_account.setOnItemSelectedListener(this);
		tp_accountadaptor = new ArrayAdapter<String>(AdvToCementActivity.this,
				R.layout.myspinner);

		tp_accountadaptor
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		transfer_out_account.setAdapter(tp_accountadaptor);

		submit = (Button) findViewById(R.id.into_cement_money_btn);
		submit.setEnabled(true);
		submit.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		// Being cancelable lets the user close the loading dialog with the back key.
		progressDialog.setCancelable(true);
	}

	@Override
	public void doRequestFailed(int errorCode) {
		this.progressDialog.dismiss();
		// Any error code produces the same "操作失败" toast through code 4.
		handler.sendEmptyMessage(4);

	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {
	}

	/**
	 * Dismisses the loading dialog when a reply arrives. A result that cannot be parsed shows
	 * "无任何信息!" directly. Flag "0" posts the matching success code, and any other flag posts code
	 * 9.
	 */
	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		this.progressDialog.dismiss();
		if (actiontype.equals("getReceiptTypeInfo")) {

			MobileUser_ad user_ad = JsonUtil.getMobileUser_ad(result,
					Bills.items_ReceiptTypeInfo);
			if (user_ad == null) {
				toastMsg("无任何信息!");
				return;
			} else if (user_ad.getFlag().equals("0")) {
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = user_ad;
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 9;
				msg.obj = user_ad.getDesc();
				handler.sendMessage(msg);
			}

		} else if (actiontype.equals("getFixAccountInfo")) {

			MobileUser_ad user_ad = JsonUtil.getMobileUser_ad(result,
					Bills.items_FixAccountInfo);
			if (user_ad == null) {
				toastMsg("无任何信息!");
				return;
			} else if (user_ad.getFlag().equals("0")) {
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = user_ad;
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 9;
				msg.obj = user_ad.getDesc();
				handler.sendMessage(msg);
			}

		} else if (actiontype.equals("getMaxCementMny")) {

			IncomeInfo incomeInfo = JsonParseUtil.getObject(result,
					IncomeInfo.class);
			if (incomeInfo == null) {
				toastMsg("无任何信息!");
				return;
			}
			MobileUser_ic mobileUser_ic = incomeInfo.getMobileUser();
			if (mobileUser_ic.getFlag().equals("0")) {
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = mobileUser_ic;
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 9;
				msg.obj = mobileUser_ic.getDes();
				handler.sendMessage(msg);
			}
		} else if (actiontype.equals("transferAccount")) {
			MobileUser_ad user_ad = JsonUtil.getMobileUser_ad(result,
					Bills.items_AccountAppDetail);
			if (user_ad == null) {
				toastMsg("无任何信息!");
				return;
			} else if (user_ad.getFlag().equals("0")) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = user_ad;
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 9;
				// Unlike the other actions, a failed transfer posts the whole object, and handler
				// case 9 reads desc from it.
				msg.obj = user_ad;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The protocol label opens the agreement screen with request code 1. Submit goes on to
	 * validation only while the agreement checkbox is ticked.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (protocol.getId() == viewId) {
			Intent intent = new Intent(AdvToCementActivity.this,
					ShowProtocolActivity.class);
			intent.putExtra("protocol_name",
					getResources().getString(R.string.protocol_adv_to_cmt));
			startActivityForResult(intent, 1);
		}

		if (viewId == submit.getId()) {
			if (!checkboxbtn.isChecked()) {
				Toast.makeText(AdvToCementActivity.this, "请同意预收款转水泥款协议",
						Toast.LENGTH_SHORT).show();

			} else {
				sendTransferRequest();
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View itemView, int position,
			long id) {
		if (parent.getId() == R.id.transfer_in_type) {
			m_strIncometype = tp_adaptor.getItem(position).toString();

			if (transfer_in_money.getText() != null
					&& transfer_in_money.getText().toString().trim().length() > 0) {

				transfer_in_money.getText().toString();

			}
		} else if (parent.getId() == R.id.transfer_out_account) {
			// For the account spinner, the chosen label is stored, and a label containing "临时"
			// hides the bottom data panel and its divider.
			m_stroutaccount = tp_accountadaptor.getItem(position).toString();

			if (!m_stroutaccount.contains("临时")) {
				layout_buttom_data.setVisibility(View.VISIBLE);
				line_divider.setVisibility(View.VISIBLE);
			} else {
				layout_buttom_data.setVisibility(View.GONE);
				line_divider.setVisibility(View.GONE);
			}
			
			
			Bills bill = getAccountBillsByName(m_stroutaccount);

			String maxBalancemny = FormatDotUtil.formatDotString(
					String.valueOf(bill.getNmaxmny()), 2);

			String nbalancemny = FormatDotUtil.formatDotString(
					String.valueOf(bill.getNbalancemny()), 2);

			if (bill != null) {
				// An account whose type name contains "临时" gets an empty, editable amount field
				// with the maximum shown as a hint. Any other account locks the field and fills it
				// with that maximum, so the whole maximum is transferred.
				if (bill.getVtypename().contains("临时")) {
					out_account_balance.setText(nbalancemny);
					transfer_in_money.setFocusableInTouchMode(true);
					transfer_in_money.setFocusable(true);
					transfer_in_money.setText(null);
					transfer_in_money.setHint("最大可转金额" + maxBalancemny);

					
				} else {
					out_account_balance.setText(maxBalancemny);
					transfer_in_money.clearFocus();
					transfer_in_money.setFocusable(false);
					transfer_in_money.setFocusableInTouchMode(false);
					transfer_in_money.setText(maxBalancemny);
				}
				calcTailShow();
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Only ticking the box changes anything, by enabling the controls. Unticking leaves them
	 * enabled, and onClick checks the box again before any submit.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (checkboxbtn.isChecked()) {
			submit.setEnabled(true);
			transfer_out_account.setEnabled(true);
			transfer_in_money.setEnabled(true);
		}
	}
}
