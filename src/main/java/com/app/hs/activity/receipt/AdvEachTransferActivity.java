/*
 * Screen for moving money between advance-receipt accounts: the user picks an out account and an
 * in type from two spinners, enters or receives an amount, ticks the protocol box and confirms in
 * a popup before a "transferAccount" request is sent. Loading starts in onResume, which either
 * sends one combined request for receipt types and account data or, if the app already caches a
 * type list, fills the in-type spinner from it and asks only for accounts. Every string reply
 * passes through doRequestSucessedStr, is parsed into a MobileUser_ad and is posted to the handler
 * under a message code, so the matching set… method updates the views. m_types and m_account hold
 * the parsed lists searched by the name lookups, the two m_str… fields hold the current spinner
 * labels, and calcTailShow rereads all of them to redraw the projected dates, rates and income
 * whenever the amount or a selection changes.
 */
package com.app.hs.activity.receipt;

import android.app.AlertDialog;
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
import com.app.hs.beans.MobileUser_ad;
import com.app.hs.util.FormatDotUtil;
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

/**
 * Implements ActivityListener so that request() can report back through doRequestFailed and
 * doRequestSucessedStr, and serves as the click, spinner and checkbox listener for its own views.
 */
public class AdvEachTransferActivity extends CommonActivity implements
		ActivityListener, OnClickListener, OnItemSelectedListener,
		OnCheckedChangeListener {
	private TextView protocol;
	/**
	 * Extra key under which the protocol text is handed to ShowProtocolActivity.
	 */
	private static final String PROTOCOL_NAME = "protocol_name";
	/**
	 * Holds the popup layout inflated anew on each call to showAlertDialog.
	 */
	private View view;
	private CheckBox checkboxbtn;
	Spinner transfer_in_type;
	Spinner transfer_out_account;
	TextView create_income_date;
	TextView see_income_date;
	TextView year_rate;
	TextView adv_end_date;
	TextView adv_income;
	TextView wanfen_income;
	/**
	 * Shows nbalancemny for accounts whose type name contains "临时" and nmaxmny for all others; see
	 * onItemSelected.
	 */
	TextView out_account_balance;
	TextView outAccount_end_rate;
	TextView outAccount_surplus_days;
	TextView outAccount_adv_income;
	TextView adv_out_income;
	EditText transfer_in_money;
	Button submit;

	TextView account_out;
	TextView account_in;
	TextView account_balance;
	Button alert_submit;
	Button alert_cancle;

	LinearLayout layout_out_account_info;
	ImageView line_divider;
	LinearLayout layout_adv_income;
	LinearLayout layout_end_date;

	ScrollView scollview;

	private ProgressDialog progressDialog;
	private AlertDialog alertDialog;
	/**
	 * Created with the default constructor, so messages run on the thread that built the activity.
	 * Codes: 0 account list, 1 transfer result, 2 cement amount, 3 receipt types, 4 request
	 * failure, 9 any reply whose flag is not "0".
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 返回付款账户信息
				MobileUser_ad userinfo = (MobileUser_ad) msg.obj;
				setReceiptAccountInfo(userinfo);
				break;
			case 4:// 操作失败
				toastMsg("操作失败");
				break;
			case 2:// 保证金空间信息
				userinfo = (MobileUser_ad) msg.obj;
				setCementInfo(userinfo);
				break;
			case 3:// 转入类型信息
				userinfo = (MobileUser_ad) msg.obj;
				setAppReceiptTypeInfo(userinfo);
				break;
			case 1:// 转账成功
				userinfo = (MobileUser_ad) msg.obj;
				handletransresult(userinfo);
				break;
			case 9:
				userinfo = (MobileUser_ad) msg.obj;
				// Code 9 carries the server's own description when present, otherwise a generic
				// unknown-error toast.
				if (userinfo.getDesc() != null)
					toastMsg(userinfo.getDesc());
				else
					toastMsg("未知错误");
				break;
			}
		};
	};

	/**
	 * Hides the spinner before posting code 4, so a failed request never leaves the progress
	 * dialog on screen.
	 */
	@Override
	public void doRequestFailed(int errorCode) {
		progressDialog.dismiss();
		handler.sendEmptyMessage(4);
	}

	/**
	 * Routes each reply by actiontype to a parse with a different Bills item set; flag "0" goes to
	 * the success code for that action, any other flag to code 9. An actiontype outside these four
	 * only dismisses the progress dialog.
	 */
	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		progressDialog.dismiss();
		if (actiontype.equals("getReceiptTypeInfo")) {
			MobileUser_ad user_ad = JsonUtil.getMobileUser_ad(result,
					Bills.items_ReceiptTypeInfo);
			// A null parse result is reported here directly instead of going through the handler.
			if (user_ad == null)
				toastMsg("无任何信息!");
			else if (user_ad.getFlag().equals("0")) {
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = user_ad;
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 9;
				msg.obj = user_ad;
				handler.sendMessage(msg);
			}
		} else if (actiontype.equals("getFixAccountInfo")) {
			MobileUser_ad user_ad = JsonUtil.getMobileUser_ad(result,
					Bills.items_FixAccountInfo);
			if (user_ad == null)
				toastMsg("无任何信息!");
			else if (user_ad.getFlag().equals("0")) {
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = user_ad;
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 9;
				msg.obj = user_ad;
				handler.sendMessage(msg);
			}
		} else if (actiontype.equals("getCementrecMny")) {
			MobileUser_ad user_ad = JsonUtil.getMobileUser_ad(result,
					Bills.items_CementrecMny);
			if (user_ad == null)
				toastMsg("无任何信息!");
			else if (user_ad.getFlag().equals("0")) {
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = user_ad;
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 9;
				msg.obj = user_ad;
				handler.sendMessage(msg);
			}
		} else if (actiontype.equals("transferAccount")) {
			MobileUser_ad user_ad = JsonUtil.getMobileUser_ad(result,
					Bills.items_AccountAppDetail);
			if (user_ad == null)
				toastMsg("无任何信息!");
			else if (user_ad.getFlag().equals("0")) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = user_ad;
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 9;
				msg.obj = user_ad;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Left empty: every request on this screen is answered through the string callback.
	 */
	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {

	}

	/**
	 * Only builds views and the date header here; data loading waits for onResume, which also runs
	 * on the first start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adv_eachtransfer);
		initViews();
		genTopShow();
	}

	/**
	 * Writes tomorrow's date into create_income_date and the day after into see_income_date; the
	 * second add builds on the first, so the calendar is two days ahead when it is formatted
	 * again.
	 */
	private void genTopShow() {
		try {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, 1);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = sdf.format(c.getTimeInMillis());
			create_income_date.setText(dateStr);
			c.add(Calendar.DAY_OF_MONTH, 1);
			dateStr = sdf.format(c.getTimeInMillis());
			see_income_date.setText(dateStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Out-account projections are blanked so a fresh calculation that skips them (non-fixed
	 * accounts) leaves no stale values behind.
	 */
	private void clearOutItemshow() {
		outAccount_end_rate.setText(null);
		outAccount_surplus_days.setText(null);
		outAccount_adv_income.setText(null);
		adv_out_income.setText(null);
	}

	/**
	 * Same for the in-type fields, which calcTailShow refills unless an exception stops it first.
	 */
	private void clearInItemshow() {
		adv_end_date.setText(null);
		adv_income.setText(null);
		year_rate.setText(null);
		wanfen_income.setText(null);
	}

	/**
	 * 根据转入金额重新计算显示
	 */
	private void calcTailShow(String money) {
		// The whole body sits in one try: if no in type is selected, getBillsByName returns null
		// and the first call on it throws, as does an amount that is not a number; the exception
		// is only logged and the fields stay cleared.
		try {
			// 清空数据
			clearOutItemshow();
			clearInItemshow();
			// 转出账户处理
			Bills outcount = getAccountBillsByName(m_stroutaccount);
			// Only out accounts whose vtypeitem is exactly "固定预收款" get expiry, remaining days and
			// projected income filled in.
			if (outcount != null
					&& outcount.getVtypeitem().equals("固定预收款")) {
				outAccount_end_rate.setText(outcount.getDexpiredate());
				try {// 还有多少天到期
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					Date s = format.parse(outcount.getDexpiredate());
					Date now = new Date(System.currentTimeMillis());
					// Remaining days are the millisecond gap divided by 86400000 (one day),
					// truncated by long division, plus 2; an expiry 3.5 days ahead shows 3 + 2 =
					// 5.
					outAccount_surplus_days
							.setText(((s.getTime() - now.getTime()) / (86400000) + 2)
									+ "");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {//转出账户将来能获取的预期收益
					float nbalancemny = Float.valueOf(outcount
							.getNbalancemny());
					float nrate = Float.valueOf(outcount.getNrate());
					int ndays = Integer.valueOf(outcount.getNdays());
					// Rate is a yearly percentage spread over 365 days, hence the 36500 divisor;
					// balance 10000, rate 3.65, 30 days gives 10000 * 3.65 * 30 / 36500 = 30.00.
					float income = (nbalancemny) * nrate * ndays / 36500;
					outAccount_adv_income.setText(FormatDotUtil.formatDotString(
							String.valueOf(income), 2));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The already-moved income is shown only when m_types holds the type found by
				// getTmpBillsType.
				Bills tmp = getTmpBillsType();
				if (tmp != null) {
					try {//转出账户已经自动转入应收预收的预收收益
						String naheadmny = outcount.getNaheadmny();
						// A null or blank naheadmny is treated as "0" before it is formatted.
						if (naheadmny == null || naheadmny.trim().equals("")) {
							naheadmny = "0";
						}
						adv_out_income.setText(FormatDotUtil.formatDotString(
								naheadmny, 2));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// 转入账户处理
			Bills bill = getBillsByName(m_strIncometype);
			// ntypedays stays 0 for in types whose vtypeitem contains "临时", which makes the income
			// 0 and the end date today, though both are then displayed as "暂无".
			int ntypedays = 0;
			if (!bill.getVtypeitem().contains("临时")) {
				ntypedays = Integer.valueOf(bill.getNtypedays());
			}
			// The rate used in the sum goes through formatDotString with 2 places before parsing,
			// while the displayed year_rate uses 4 places.
			float rate = Float.valueOf(FormatDotUtil.formatDotString(
					bill.getNrate(), 2));
			//转入账户的利息计算 转入金额*利率/36500*利息计算天数
			float frecmy = Float.valueOf(money) * rate / 36500 * ntypedays;
			if (!bill.getVtypeitem().contains("临时")) {
				adv_income.setText(FormatDotUtil.formatDotString(frecmy + "", 2));
			} else {
				adv_income.setText("暂无");
			}
			// 计算截至时间
			Calendar c = Calendar.getInstance();
			// End date is today plus the in type's term in days.
			c.add(Calendar.DAY_OF_MONTH, ntypedays);
			if (!bill.getVtypeitem().contains("临时")) {
				adv_end_date
						.setText(new SimpleDateFormat("yyyy-MM-dd").format(c
								.getTime()));
			} else {
				adv_end_date.setText("暂无");
			}
			year_rate.setText(FormatDotUtil.formatDotString(bill.getNrate(), 4)
					+ "%");
			try {
				// Per-ten-thousand figure is one day's income on 10000 at the in type's rate: rate
				// 3.65 gives 10000 * 3.65 / 36500 = 1.0000.
				float nbalancemny = 10000;
				float nrate = Float.valueOf(bill.getNrate());
				int ndays = 1;
				float income = (nbalancemny) * nrate * ndays / 36500;
				wanfen_income.setText(FormatDotUtil.formatDotString(
						String.valueOf(income), 4));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private LayoutInflater layoutInflater;
	private AlertDialog.Builder builder;

	/**
	 * The inflater and dialog builder created here are reused by every showAlertDialog call.
	 */
	private void initViews() {
		layoutInflater = LayoutInflater.from(this);
		builder = new AlertDialog.Builder(this);
		layout_out_account_info = (LinearLayout) findViewById(R.id.layout_out_account_info);
		layout_adv_income = (LinearLayout) findViewById(R.id.layout_adv_income);
		layout_end_date = (LinearLayout) findViewById(R.id.layout_end_date);
		line_divider = (ImageView) findViewById(R.id.line_divider);
		checkboxbtn = (CheckBox) findViewById(R.id.checkboxbtn);
		scollview = (ScrollView) findViewById(R.id.scollview);
		checkboxbtn.setOnCheckedChangeListener(this);
		protocol = (TextView) findViewById(R.id.protocol);
		protocol.setText(FormatDotUtil
				.getProtocolString(getResources().getString(
						R.string.protocol_adv_each_transfer)));
		protocol.setOnClickListener(this);
		create_income_date = (TextView) findViewById(R.id.create_income_date);
		see_income_date = (TextView) findViewById(R.id.see_income_date);
		year_rate = (TextView) findViewById(R.id.year_rate);
		adv_end_date = (TextView) findViewById(R.id.adv_end_date);
		adv_income = (TextView) findViewById(R.id.adv_income);
		wanfen_income = (TextView) findViewById(R.id.wanfen_income);
		out_account_balance = (TextView) findViewById(R.id.out_account_balance);
		cement_balance = (TextView) findViewById(R.id.cement_balance);
		outAccount_end_rate = (TextView) findViewById(R.id.outAccount_end_rate);
		outAccount_surplus_days = (TextView) findViewById(R.id.outAccount_surplus_days);
		outAccount_adv_income = (TextView) findViewById(R.id.outAccount_adv_income);
		adv_out_income = (TextView) findViewById(R.id.adv_out_income);
		transfer_in_money = (EditText) findViewById(R.id.transfer_in_money);
		transfer_in_money.setCursorVisible(true);
		// Tapping the amount field scrolls the page to the bottom after a 500 ms delay posted
		// through the handler, rather than at once.
		transfer_in_money.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						scollview.fullScroll(View.FOCUS_DOWN);// 滚动到ScrollView的最底部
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

			// Blank or whitespace-only text is recalculated as "0"; any other text is passed
			// untrimmed. Text set from code, as in onItemSelected, also lands here and triggers a
			// recalculation.
			@Override
			public void afterTextChanged(Editable s) {
				String money = "0";
				if (s != null && s.toString().trim().length() != 0) {
					money = s.toString();
				}
				calcTailShow(money);
			}
		});

		transfer_in_type = (Spinner) findViewById(R.id.transfer_in_type);
		transfer_in_type.setOnItemSelectedListener(this);
		// Empty adapters are attached first so both spinners have one before any data arrives; the
		// set… methods later swap in filled ones.
		tp_adaptor = new ArrayAdapter<String>(this, R.layout.myspinner);
		tp_adaptor
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		transfer_in_type.setAdapter(tp_adaptor);

		transfer_out_account = (Spinner) findViewById(R.id.transfer_out_account);
		transfer_out_account.setOnItemSelectedListener(this);
		tp_accountadaptor = new ArrayAdapter<String>(this, R.layout.myspinner);
		transfer_out_account.setAdapter(tp_accountadaptor);

		submit = (Button) findViewById(R.id.into_cement_money_btn);
		submit.setEnabled(true);
		submit.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		// The progress dialog can be cancelled by the user, which does not stop the request
		// already sent.
		progressDialog.setCancelable(true);
	}

	/**
	 * The protocol link opens ShowProtocolActivity with request code 2; the submit button goes on
	 * only while the agreement box is ticked, otherwise it just shows a toast.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (protocol.getId() == viewId) {
			Intent intent = new Intent(this, ShowProtocolActivity.class);
			intent.putExtra(PROTOCOL_NAME,
					getResources()
							.getString(R.string.protocol_adv_each_transfer));
			startActivityForResult(intent, 2);
		}
		if (viewId == submit.getId()) {
			if (!checkboxbtn.isChecked()) {
				Toast.makeText(this, "请同意预收互转协议", Toast.LENGTH_SHORT).show();
			} else {
				sendTransferRequest();
			}
		}
	}

	/**
	 * Clears and then sets a freshly inflated layout on the shared builder, so every call shows a
	 * new dialog whose views are looked up from that layout.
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
		// On confirm, the bills are looked up again from the current spinner labels, so the
		// request uses whatever is selected at that moment.
		alert_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (alertDialog != null || alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				Bills billacc = getAccountBillsByName(m_stroutaccount);
				Bills bill = getBillsByName(m_strIncometype);
				String cintypeid = bill.getCreceipttypeid();
				String vinitem = bill.getVtypeitem();
				String couttypeid = billacc.getCtypeid();
				String voutitem = billacc.getVtypeitem();

				String method = "transferAccount";
				CallBackPARAMDetail param = CallBackPARAMDetail
						.createCommonActionVO56(method);
				param.addPar("ncversion", "5.0");
				param.addPar("pk_corp", getApp().getCurCorpInfo().getPk_corp());
				param.addPar("cubasdocid", getApp().getMobileUser()
						.getCustbasid56());
				param.addPar("voutitem", voutitem);
				param.addPar("couttypeid", couttypeid);
				param.addPar("coutreceiptbalid", billacc.getCreceiptbalid());
				param.addPar("vinitem", vinitem);
				param.addPar("cintypeid", cintypeid);
				param.addPar("srctype", "ANDROID");
				// The amount is sent as the raw field text; sendTransferRequest has already
				// checked that it parses and is within the out account's balance.
				param.addPar("mny", transfer_in_money.getText().toString());
				progressDialog.show();
				request(CommonServers.getActionUrlV5(AdvEachTransferActivity.this),
						param, AdvEachTransferActivity.this);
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
		// Shows the out account number, the in type name and the amount with "元" appended.
		account_out.setText(m_stroutaccount);
		account_in.setText(m_strIncometype);
		account_balance.setText(transfer_in_money.getText().toString() + "元");
		alertDialog.show();
	}

	/**
	 * Stores the type list in the app object, so later onResume calls skip the type request and go
	 * straight to initReceipttypeInfos and the account request.
	 */
	private void setAppReceiptTypeInfo(MobileUser_ad userinfo) {
		if (userinfo.getFlag() != null && userinfo.getFlag().equals("0")) {
			List<Bills> bills = userinfo.getBILLS();
			getApp().setCurReceiptInfolist(bills);
			initReceipttypeInfos();
		} else {
			if (userinfo.getDesc() == null) {
				toastMsg("未知错误");
			} else {
				toastMsg(userinfo.getDesc());
			}
		}
	}

	/**
	 * A null or empty cached list returns early and leaves the current adapter in place; otherwise
	 * m_types is replaced and the spinner is rebuilt from vtypename, the same value getBillsByName
	 * matches on.
	 */
	private void initReceipttypeInfos() {
		List<Bills> bills = getApp().getCurReceiptInfolist();
		if (bills == null || bills.size() <= 0)
			return;
		m_types = bills;
		tp_adaptor = new ArrayAdapter<String>(this, R.layout.myspinner);
		tp_adaptor
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (Bills bill : bills) {
			tp_adaptor.add(bill.getVtypename());
		}
		transfer_in_type.setAdapter(tp_adaptor);
	}

	/**
	 * Account spinner labels are vbillno, the key getAccountBillsByName searches; an empty list
	 * installs an empty adapter and returns without touching m_account.
	 */
	private void setReceiptAccountInfo(MobileUser_ad userinfo) {
		if (userinfo.getFlag() != null && userinfo.getFlag().equals("0")) {
			List<Bills> bills = userinfo.getBILLS();
			if (bills == null || bills.size() <= 0) {
				tp_accountadaptor = new ArrayAdapter<String>(this,
						R.layout.myspinner);
				tp_accountadaptor
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				transfer_out_account.setAdapter(tp_accountadaptor);
				return;
			}
			m_account = bills;
			tp_accountadaptor = new ArrayAdapter<String>(this,
					R.layout.myspinner);
			tp_accountadaptor
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (Bills bill : bills) {
				tp_accountadaptor.add(bill.getVbillno());
			}
			transfer_out_account.setAdapter(tp_accountadaptor);
		} else {
			if (userinfo.getDesc() == null) {
				toastMsg("未知错误");
			} else {
				toastMsg(userinfo.getDesc());
			}
		}
	}

	/**
	 * On success with data, the first returned bill is opened in ShowAccountAppDetailsActivity
	 * under request code 0; success without data calls onResume to reload the lists.
	 */
	private void handletransresult(MobileUser_ad userinfo) {
		if (userinfo.getFlag() != null && userinfo.getFlag().equals("0")) {
			if (userinfo.getBILLS() != null && userinfo.getBILLS().size() > 0) {
				Bills resultbill = userinfo.getBILLS().get(0);
				Intent intent = new Intent(this,
						ShowAccountAppDetailsActivity.class);
				intent.putExtra("Bills", resultbill);
				startActivityForResult(intent, 0);
				toastMsg("转账成功");
			} else {
				toastMsg("转账提交成功,未返回数据");
				onResume();
			}
		} else {
			if (userinfo.getDesc() == null)
				toastMsg("未知错误");
			else
				toastMsg(userinfo.getDesc());
		}
	}

	/**
	 * The cement amount appears both in cement_balance and as the amount field's hint; no data
	 * shows "0.00" in both.
	 */
	private void setCementInfo(MobileUser_ad userinfo) {
		if (userinfo.getFlag() != null && userinfo.getFlag().equals("0")) {
			List<Bills> bills = userinfo.getBILLS();
			if (bills != null && bills.size() > 0) {
				Bills bill = bills.get(0);
				cement_balance.setText(bill.getCemmny());
				transfer_in_money.setHint(bill.getCemmny());
			} else {
				cement_balance.setText("0.00");
				transfer_in_money.setHint("0.00");
			}
		} else {
			if (userinfo.getDesc() == null)
				toastMsg("未知错误");
			else
				toastMsg(userinfo.getDesc());
		}
	}

	ArrayAdapter<String> tp_adaptor;
	ArrayAdapter<String> tp_accountadaptor;

	private TextView cement_balance;

	private List<Bills> m_types = new ArrayList<Bills>();
	private List<Bills> m_account = new ArrayList<Bills>();

	/**
	 * Linear scan returning the first type whose vtypename matches, or null; a null name never
	 * matches.
	 */
	private Bills getBillsByName(String vtypename) {
		for (Bills bill : m_types) {
			if (bill.getVtypename().equals(vtypename))
				return bill;
		}
		return null;
	}

	/**
	 * Returns the first type carrying one fixed receipt type id, or null when m_types lacks it.
	 */
	private Bills getTmpBillsType() {
		for (Bills bill : m_types) {
			if (bill.getCreceipttypeid().equals("0001AA100000001AE97A"))
				return bill;
		}
		return null;
	}

	/**
	 * First account whose vbillno equals the given label, or null.
	 */
	private Bills getAccountBillsByName(String vbillno) {
		for (Bills bill : m_account) {
			if (bill.getVbillno().equals(vbillno))
				return bill;
		}
		return null;
	}

	/**
	 * Checks run in order and the first failure shows a toast and returns: in type set, out
	 * account set, amount present, types loaded, both bills found, amount numeric, amount not
	 * above the account's nbalancemny, and differing vtypeitem. For example, a balance of "1000"
	 * with "1200" typed stops at the limit check; only when every check passes is the confirmation
	 * dialog shown.
	 */
	private void sendTransferRequest() {
		Bills billacc = getAccountBillsByName(m_stroutaccount);
		Bills bill = getBillsByName(m_strIncometype);
		if (m_strIncometype == null
				|| m_strIncometype.toString().trim().length() == 0) {
			toastMsg("转入类型不能为空");
			return;
		}
		if (m_stroutaccount == null
				|| m_strIncometype.toString().trim().length() == 0) {
			toastMsg("转出账户不能为空");
			return;
		}
		if (transfer_in_money.getText() == null
				|| transfer_in_money.getText().toString().trim().length() == 0) {
			toastMsg("转入金额不能为空");
			return;
		}
		if (m_types == null || m_types.size() == 0) {
			return;
		}
		if (billacc == null) {
			toastMsg("没有匹配到相应的账户");
			return;
		}
		if (bill == null) {
			toastMsg("没有匹配到相应的类型");
			return;
		}
		float curmny;
		try {
			curmny = Float.valueOf(transfer_in_money.getText().toString());
		} catch (NumberFormatException e) {
			toastMsg("转入金额不正确");
			return;
		}
		float maxcememny = Float.valueOf(billacc.getNbalancemny());
		if (curmny > maxcememny) {
			toastMsg("超过最大可转金额");
			return;
		}

		String cintypeid = bill.getCreceipttypeid();
		String vinitem = bill.getVtypeitem();
		String couttypeid = billacc.getCtypeid();
		String voutitem = billacc.getVtypeitem();
		// Two accounts of the same item type are rejected as a transfer pair.
		if (vinitem.equals(voutitem)) {
			toastMsg("相同类型账户不能互转");
			return;
		}
		showAlertDialog();
	}

	/**
	 * Runs on every return to the screen, including after the protocol and detail screens, so the
	 * lists are reloaded each time.
	 */
	@Override
	protected void onResume() {
		initReceipttype();
		super.onResume();
	};

	/**
	 * Without a cached type list the spinner is emptied and one combined request is sent; with
	 * one, the spinner is rebuilt from it and only the account list is requested.
	 */
	private void initReceipttype() {
		if (getApp().getCurReceiptInfolist() == null
				|| getApp().getCurReceiptInfolist().size() == 0) {
			tp_adaptor = new ArrayAdapter<String>(this, R.layout.myspinner);
			tp_adaptor
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			transfer_in_type.setAdapter(tp_adaptor);
			sendReceiptTypeRequest();
		} else {
			initReceipttypeInfos();
			sendAccountRequest();
		}
	}

	private void sendReceiptTypeRequest() {
		// Several action names are joined with commas into one request.
		String method = "getFixAccountInfo,getReceiptTypeInfo,getMaxCementMny";
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56(method);
		param.addPar("ncversion", "5.0");
		param.addPar("pk_corp", getApp().getCurCorpInfo()
				.getPk_corp());
		param.addPar("cubasdocid", getApp().getMobileUser()
				.getCustbasid56());
		progressDialog.show();
		request(CommonServers.getActionUrlV5(AdvEachTransferActivity.this),
				param, AdvEachTransferActivity.this);
	}

	private void sendAccountRequest() {
		String method = "getFixAccountInfo";
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56(method);
		param.addPar("ncversion", "5.0");
		param.addPar("pk_corp", getApp().getCurCorpInfo()
				.getPk_corp());
		param.addPar("cubasdocid", getApp().getMobileUser()
				.getCustbasid56());
		progressDialog.show();
		request(CommonServers.getActionUrlV5(AdvEachTransferActivity.this),
				param, AdvEachTransferActivity.this);
	}

	/**
	 * Label of the selected in type; null until the spinner first reports a selection.
	 */
	String m_strIncometype = null;

	/**
	 * In-type branch: a name containing "临时" hides the income and end-date rows, then the
	 * projections are recalculated from the current amount.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View selectedView,
			int position, long id) {
		if (parent.getId() == R.id.transfer_in_type) {
			m_strIncometype = tp_adaptor.getItem(position).toString();
			if (m_strIncometype.contains("临时")) {
				layout_adv_income.setVisibility(View.GONE);
				layout_end_date.setVisibility(View.GONE);
			} else {
				layout_adv_income.setVisibility(View.VISIBLE);
				layout_end_date.setVisibility(View.VISIBLE);
			}
			String money = "0";
			if (transfer_in_money.getText() != null
					&& transfer_in_money.getText().toString().trim().length() > 0) {
				money = transfer_in_money.getText().toString();
			}
			calcTailShow(money);
		} else if (parent.getId() == R.id.transfer_out_account) {
			// Out-account branch: a bill number containing "临时" hides the out-account details and
			// divider.
			m_stroutaccount = tp_accountadaptor.getItem(position).toString();
			//显示转出账户信息
			if (m_stroutaccount.contains("临时")) {
				layout_out_account_info.setVisibility(View.GONE);
				line_divider.setVisibility(View.GONE);
			} else {
				layout_out_account_info.setVisibility(View.VISIBLE);
				line_divider.setVisibility(View.VISIBLE);
			}
			Bills bill = getAccountBillsByName(m_stroutaccount);
			if (bill != null) {
				String maxBalancemny = FormatDotUtil.formatDotString(bill.getNmaxmny()+"",2);
				String nbalancemny = FormatDotUtil.formatDotString(bill.getNbalancemny()+"",2);
				//如果是临时账户 可以自己录入转入金额
				if (bill.getVtypename().contains("临时")) {
					out_account_balance.setText(nbalancemny);
					transfer_in_money.setFocusableInTouchMode(true);
					transfer_in_money.setFocusable(true);
					// Clearing the text fires the TextWatcher, which recalculates with "0".
					transfer_in_money.setText(null);// 清空输入框
					transfer_in_money.setHint("最大可转金额"+maxBalancemny);
				} else {
					transfer_in_money.requestFocus(); // 请求焦点 获取焦点
					transfer_in_money.setFocusable(false); // 失去焦点
					out_account_balance.setText(maxBalancemny);
					transfer_in_money.setFocusableInTouchMode(false);
					// Setting the text fires the TextWatcher too, so calcTailShow runs here and
					// again below; each run clears the fields first, so repeated runs give the
					// same display.
					transfer_in_money.setText(maxBalancemny);
				}
				String money = "0";
				if (transfer_in_money.getText() != null
						&& transfer_in_money.getText().toString().trim()
								.length() > 0) {
					money = transfer_in_money.getText().toString();
				}
				calcTailShow(money);
			}
			// Also reached when no bill matches the label, so the projections are refreshed either
			// way.
			String money = "0";
			if (transfer_in_money.getText() != null
					&& transfer_in_money.getText().toString().trim().length() > 0) {
				money = transfer_in_money.getText().toString();
			}
			calcTailShow(money);
		}
	}

	/**
	 * Label (bill number) of the selected out account; null until the spinner first reports a
	 * selection.
	 */
	String m_stroutaccount = null;

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Ticking the box enables the submit button, both spinners and the amount field; unticking
	 * changes nothing here, and onClick checks the box again before sending.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (checkboxbtn.isChecked()) {
			submit.setEnabled(true);
			transfer_out_account.setEnabled(true);
			transfer_in_type.setEnabled(true);
			transfer_in_money.setEnabled(true);
		}
	}
}
