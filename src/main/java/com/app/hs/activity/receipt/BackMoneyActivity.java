/*
 * Runs the screen for refunding a freight subsidy against the customer's sub-account rows.
 * onResume sends a getArsubacctData request; the response is parsed into the shared row list shown
 * by MyBackAdapter, and the handler totals the row balances into the maximum refundable amount.
 * Tapping the amount field opens a dialog where rows are picked; its OK button fills the amount,
 * the discounted refund, and the id string sent later. Submitting validates the payee fields and
 * the agreement checkbox, then shows a confirmation dialog whose confirm button posts
 * transferAccount. Every network callback is turned into a Handler message, so the screen changes
 * happen on the handler's thread.
 */
package com.app.hs.activity.receipt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.hs.activity.LoginActivity;
import com.app.hs.activity.ShowProtocolActivity;
import com.app.hs.activity.receipt.beans.Bills;
import com.app.hs.adapter.MyBackAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退运费补贴
 */
public class BackMoneyActivity extends CommonActivity implements ActivityListener, OnClickListener, OnItemSelectedListener, OnCheckedChangeListener {
	/**
	 * Views of the confirmation dialog; showAlertDialog rebinds them each time it inflates a new
	 * dialog layout.
	 */
	private TextView account_out;  	private TextView account_in;			 private TextView account_balance;
	private ProgressDialog progressDialog;
	private AlertDialog.Builder builder;
	private AlertDialog alertDialog;
	private LayoutInflater layoutInflater;
	private View view;
	private TextView text_pop_account_payee;
	private TextView text_pop_account_paybank;
	private TextView text_pop_account_payaccount;
	private Button alert_submit;
	private Button alert_cancle;
	private Button submit;
	private EditText transfer_in_type;					private Spinner  transfer_out_account;
	ArrayAdapter<String> tp_adaptor;					ArrayAdapter<String> tp_accountadaptor;
	private TextView out_account_balance;				private TextView outAccount_end_rate;						private TextView outAccount_surplus_days;					private TextView outAccount_adv_income;						private TextView adv_end_date;
															private TextView adv_income;									private TextView adv_out_income;							
	private TextView create_income_date;				private TextView see_income_date;
	private EditText transfer_out_people;				private EditText transfer_out_bankaccount;					private EditText transfer_out_bank;
	private TextView tranfer_nowtransflag;				private TextView tranf_line2;								private TextView tranfer_begininflag;
	private EditText transfer_in_money;
	private ScrollView scollview;                       private LinearLayout tranf_seeinpanel;
	private ImageView line_divider;                      
	private TextView protocol;
	private CheckBox checkboxbtn;
	private CheckBox checkother;
	private TextView year_rate;
	private LinearLayout layout_buttom_data;
	EditText can_back_money;
	TextView max_back_sum;
	/**
	 * Static and shared by all instances: the OK button reads it as the total of the rows picked,
	 * and both dialog buttons reset it to 0; this class never adds to it.
	 */
	public static float balance=0;
	
	
	/**
	 * Builds and shows the confirmation dialog from the current form values; sendTransferRequest
	 * calls it only after all its checks pass.
	 */
	private void showAlertDialog(){
		// The builder is reused on every call, so its previous view is cleared before the freshly
		// inflated one is attached.
		builder.setView(null);
		view = layoutInflater.inflate(R.layout.layout_backmoneywindow, null);
		builder.setView(view);
		alertDialog = builder.show();
		
		//交易明细相关界面
		LinearLayout ly_pop_account_payee = (LinearLayout)view.findViewById(R.id.ly_pop_account_payee);
		LinearLayout ly_pop_account_paybank = (LinearLayout)view.findViewById(R.id.ly_pop_account_paybank);
		TextView text_pop_account_out_label = (TextView) view.findViewById(R.id.text_pop_account_out_label);
		text_pop_account_out_label.setText("退运费补贴");
		account_out = (TextView) view.findViewById(R.id.text_pop_account_out);
		account_in = (TextView) view.findViewById(R.id.text_pop_account_in);
		account_balance = (TextView) view.findViewById(R.id.text_pop_account_balance);
		TextView account_balance_back = (TextView)view.findViewById(R.id.text_pop_account_balance_back);
		// can_back_money holds the discounted refund written by the OK button in showDialog, shown
		// here with a yuan suffix.
		account_balance_back.setText(can_back_money.getText().toString()+"元");
		text_pop_account_payee = (TextView) view.findViewById(R.id.text_pop_account_payee);
		text_pop_account_paybank = (TextView) view.findViewById(R.id.text_pop_account_paybank);
		text_pop_account_payaccount = (TextView) view.findViewById(R.id.text_pop_account_payaccount);
		alert_submit = (Button) view.findViewById(R.id.pop_submit);
		alert_cancle = (Button) view.findViewById(R.id.pop_cancle);
		
		alert_submit.setFocusable(true);
		

		// Confirming sends the transferAccount request; its reply comes back through
		// doRequestSucessedStr as handler message 1.
		alert_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(alertDialog!=null || alertDialog.isShowing())alertDialog.dismiss();
				getAccountBillsByName(m_stroutaccount);
				String action = "transferAccount";
				CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56(action);
				param.addPar("ncversion", "5.0");
				param.addPar("pk_corp", getApp().getCurCorpInfo().getPk_corp());
				param.addPar("cubasdocid", LoginActivity.custbasid56);
				param.addPar("voutitem", "临时预收款");
				param.addPar("vinitem", "退运费补贴");
				param.addPar("srctype", "ANDROID");
				param.addPar("mny",transfer_in_money.getText().toString());
				param.addPar("payee",transfer_out_people .getText().toString());
				param.addPar("payaccount",transfer_out_bankaccount.getText().toString());
				param.addPar("paybank",transfer_out_bank.getText().toString());
				// isEntrust is "1" while the third-party checkbox is ticked and "0" otherwise.
				param.addPar("isEntrust", isEntrust);
				// stringid holds one "id|id_one," pair per row confirmed in showDialog; for
				// example, two rows with ids A/B and C/D give "A|B,C|D,". It is empty if no rows
				// were confirmed.
				param.addPar("BackYFBTS", stringid.toString());
				// The progress dialog is dismissed by doRequestSucessedStr or doRequestFailed.
				progressDialog.show();
				request(CommonServers.getActionUrlV5(BackMoneyActivity.this), param, BackMoneyActivity.this);
			}
		});
		alert_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(alertDialog!=null || alertDialog.isShowing())alertDialog.dismiss();
			}
		});
		
		account_out.setText(m_stroutaccount);
		account_in.setText("退预收款");
		account_balance.setText(transfer_in_money.getText().toString()+"元");
		// The bank is empty only in third-party mode, because sendTransferRequest requires it when
		// isEntrust is "0". In that case the payee and bank rows are hidden and the account row
		// shows the third-party text instead.
		if(!"".equals(transfer_out_bank.getText().toString().trim())){
			text_pop_account_payee.setText(transfer_out_people.getText().toString().trim());
			text_pop_account_paybank.setText(transfer_out_bank.getText().toString().trim());
			text_pop_account_payaccount.setText(transfer_out_bankaccount.getText().toString().trim());
		}else{
			ly_pop_account_payee.setVisibility(View.GONE);
			ly_pop_account_paybank.setVisibility(View.GONE);
			text_pop_account_payaccount.setText("委托第三方收款");
			
		}
		alertDialog.show();
	}


	/**
	 * 一些文本显示
	 */
	private void genTopShow() {
		try {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, 1);	
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			String dateString=sdf.format(c.getTimeInMillis());
			see_income_date.setText(dateString);
			create_income_date.setText(dateString);
			tranfer_nowtransflag.setText("退款");
			tranfer_begininflag.setText("不再产生收益");
			tranf_seeinpanel.setVisibility(View.GONE);
			tranf_line2.setVisibility(View.GONE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 设置收款类型列表
	 * @param userinfo
	 */
	private void setAppReceiptTypeInfo(MobileUser_ad userinfo) {
		// A flag of "0" means the reply is valid. The type names go into tp_adaptor in list order,
		// and m_types keeps the matching Bills so positions line up; an empty list leaves both
		// unchanged.
		if (userinfo.getFlag() != null && userinfo.getFlag().equals("0")) {//0-有效
			List<Bills> bills = userinfo.getBILLS();
			if (bills != null && bills.size() > 0) {
				m_types = bills;
				tp_adaptor = new ArrayAdapter<String>(this,
						R.layout.myspinner);
				tp_adaptor
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				for (Bills bill : bills) {
					tp_adaptor.add(bill.getVtypename());
					
				}
			}
		} else {
			if (userinfo.getDesc() == null)
				toastMsg("未知错误");
			else
				toastMsg(userinfo.getDesc());
		}
	}
	/**
	 * 设置可转出的账户
	 * @param userinfo
	 */
	private void setReceiptAccountInfo(MobileUser_ad userinfo) {
		// Fills the payout-account spinner with bill numbers and keeps the Bills in m_account for
		// lookup by getAccountBillsByName. An empty list still installs an empty adapter, so the
		// spinner shows no stale entries.
		if (userinfo.getFlag() != null && userinfo.getFlag().equals("0")) {//0-有效
			List<Bills> bills = userinfo.getBILLS();
			if (bills != null && bills.size() > 0) {
				m_account = bills;
				tp_accountadaptor = new ArrayAdapter<String>(this,
						R.layout.myspinner);
				tp_accountadaptor
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				for (Bills bill : bills) {
					tp_accountadaptor.add(bill.getVbillno());
				}
				this.transfer_out_account.setAdapter(tp_accountadaptor);
			} else {
				tp_accountadaptor = new ArrayAdapter<String>(this,
						R.layout.myspinner);
				tp_accountadaptor
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				this.transfer_out_account.setAdapter(tp_accountadaptor);
			}
		} else {
			if (userinfo.getDesc() == null)
				toastMsg("未知错误");
			else
				toastMsg(userinfo.getDesc());
		}
	}
	/**
	 * 处理转账返回结果
	 * @param userinfo
	 */
	private void handletransresult(MobileUser_ad userinfo) {
		// On success only the first returned bill is passed to the detail screen, together with
		// flag 11 and the amount that was applied for.
		if (userinfo.getFlag() != null && userinfo.getFlag().equals("0")) {//0-有效
			List<Bills> billsresults =  userinfo.getBILLS();
			if (billsresults != null && billsresults.size() > 0) {
				Bills resultbill = billsresults.get(0);
				Intent intent = new Intent(this,
						ShowAccountAppDetailsActivity.class);
				intent.putExtra("Bills", resultbill);
				intent.putExtra("flag", 11);
				intent.putExtra("apply_money", transfer_in_money.getText().toString().trim());
				startActivityForResult(intent, 0);
				toastMsg("转账成功");
			} else {
				// With no bills returned, onResume is rerun so that sendAccountRequest reloads the
				// rows.
				toastMsg("转账提交成功,未返回数据");
				BackMoneyActivity.this.onResume();
			}
		} else {
			if (userinfo.getDesc() == null)
				toastMsg("未知错误");
			else
				toastMsg(userinfo.getDesc());
		}
	}
	
	/**
	 * On failure the message is shown as a toast and the balance text is reset to 0.00.
	 */
	private void setCementInfo(MobileUser_ic userinfo) {
		if (userinfo.getFlag() != null && userinfo.getFlag().equals("0")) {//0-有效
			FormatDotUtil.formatDotString(String.valueOf(userinfo.getMaxcementmny()), 2);
		} else {
			if (userinfo.getDes() == null)
				toastMsg("未知错误");
			else
				toastMsg(userinfo.getDes().toString());
			this.out_account_balance.setText( "0.00");
		}
	}
	/**
	 * Receipt types in the same order as tp_adaptor's entries.
	 */
	private List<Bills> m_types = new ArrayList<Bills>();
	/**
	 * Accounts in the same order as tp_accountadaptor's entries; getAccountBillsByName searches
	 * them.
	 */
	private List<Bills> m_account = new ArrayList<Bills>();
	/**
	 * Linear search on the bill number; it returns null when nothing matches, when m_account is
	 * empty, or when vbillno is null.
	 */
	private Bills getAccountBillsByName(String vbillno) {
		for (Bills b : m_account) {
			if(b.getVbillno().equals(vbillno))
				return b;
		}
		return null;
	}
	
	/**
	 * All replies in this screen arrive through doRequestSucessedStr instead.
	 */
	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {
		
	}
	
	MyBackAdapter adapter;
	/**
	 * Rebuilt from scratch each time the row dialog's OK button is pressed.
	 */
	private StringBuffer stringid=new StringBuffer();
	String back_sum;
	/**
	 * Set by the third-party checkbox: "1" skips the payee-field checks in sendTransferRequest.
	 */
	private String isEntrust="0";
	/**
	 * A percentage kept as text, applied as balance*discount/100; for example, a balance of 50
	 * with discount "80" gives a refund of 40.00.
	 */
	String discount="0";
	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		progressDialog.dismiss();
		Log.d("退运费补贴", result);
		// Routes each action to a handler code: 3 for receipt types, 0 for sub-account rows, 2 for
		// the maximum amount, 1 for the transfer result, and 9 for any failure text.
		if(actiontype.equals("getReceiptTypeInfo")){
			MobileUser_ad userinfo = JsonUtil.getMobileUser_ad(result, Bills.items_ReceiptTypeInfo);
			if (userinfo == null) {
				toastMsg("无任何信息!");
				return;
			}
			if (userinfo.getFlag().equals("0")) {// 成功
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = userinfo;
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 9;
				msg.obj = userinfo.getDesc();
				handler.sendMessage(msg);
			}
		}else if(actiontype.equals("getArsubacctData")){
			MobileUser_ad userinfo = JsonUtil.getMobileUser_ad(result, Bills.items_FixAccountInfo);
			if (userinfo == null) {
				toastMsg("无任何信息!");
				return;
			}
			if (userinfo.getFlag().equals("0")) {// 成功
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = userinfo;
				try {
					// The raw reply is parsed again to build the rows. It expects mobileUser as a
					// JSON string whose des is "success" and which carries discount and a BILLS
					// array.
					JSONObject json=new JSONObject(result);
					String mobileUser=json.getString("mobileUser");
					JSONObject userJson=new JSONObject(mobileUser);
					if(userJson.getString("des").equals("success")){
						 discount=userJson.getString("discount");
						JSONArray array=userJson.getJSONArray("BILLS");
						// Cleared in place so that repeated onResume calls do not duplicate rows,
						// and so that MyBackAdapter, which holds this same list, sees the new
						// contents.
						list.clear();
						for(int i=0;i<array.length();i++){
							Map<String,String> map=new HashMap<String, String>();
							// Each row map keeps flag ("0" means not picked), data (bill date),
							// sum (amount), sy (balance), and the two ids later sent in BackYFBTS.
							map.put("flag", "0");
							map.put("data",array.getJSONObject(i).getString("dbilldate"));
							map.put("sum", array.getJSONObject(i).getString("narsubmny"));
							map.put("sy", array.getJSONObject(i).getString("balance"));
							map.put("id", array.getJSONObject(i).getString("carsubacctid"));
							map.put("id_one", array.getJSONObject(i).getString("carsubid"));
							list.add(map);
						}

						
					}
				} catch (JSONException e) {
					// On a JSON error the message is still sent, so the handler recomputes the
					// total from whatever the list holds.
					e.printStackTrace();
				}
				
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 9;
				msg.obj = userinfo.getDesc();
				handler.sendMessage(msg);
			}
		}else if (actiontype.equals("getMaxCementMny")) {
			IncomeInfo userinfo = JsonParseUtil.getObject(result,
					IncomeInfo.class);
			if (userinfo == null) {
				toastMsg("无任何信息!");
				return;
			}

			MobileUser_ic ic = userinfo.getMobileUser();
			if (ic.getFlag().equals("0")) {// 成功
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = ic;
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 9;
				msg.obj = ic.getDes();
				handler.sendMessage(msg);
			}
		}else if (actiontype.equals("transferAccount")) {
			MobileUser_ad userinfo = JsonUtil.getMobileUser_ad(
					result, Bills.items_AccountAppDetail);
			if (userinfo == null) {
				toastMsg("无任何信息!");
				return;
			}
			if (userinfo.getFlag().equals("0")) {// 成功
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = userinfo;
				handler.sendMessage(msg);
			}  else {
				Message msg = Message.obtain();
				msg.what = 9;
				// On transfer failure the whole reply object is sent; case 9 reads its
				// description.
				msg.obj = userinfo;
				handler.sendMessage(msg);
			}
		}
		
	}
	
	/**
	 * Created when the activity is built, so messages are handled on the main looper, where
	 * touching views is allowed.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {


			// Clears NET_FLAG, refreshes the list, and, having no break, continues into case 0 to
			// recompute the total.
			case 55:
				NET_FLAG=0;
				adapter.notifyDataSetChanged();
			case 0:
				
				// Adds up every row's sy value; a value that is not numeric makes Float.valueOf
				// throw.
				float sum=0;;
				for(int i=0;i<list.size();i++){
					float sy=Float.valueOf(list.get(i).get("sy"));
					sum+=sy;
				}
				// The sum is shown with two decimals, so rows with sy "10.5" and "2" give 12.5 and
				// display "最大可退金额：12.50".
				max_back_sum.setText("最大可退金额："+FormatDotUtil.formatDotString(String.valueOf(sum), 2));
				// Redraws the rows after the total is shown, so a fresh reply appears in the list.
				adapter.notifyDataSetChanged();
				break;
			case 1:
				MobileUser_ad userinfo = (MobileUser_ad) msg.obj;
				handletransresult(userinfo);
				break;
			case 4:
				toastMsg("操作失败");
				break;
			case 9:
				// The payload is either a MobileUser_ad, sent for a failed transfer, or a
				// description string or null, sent for other failures.
				if (msg.obj instanceof MobileUser_ad) {
					MobileUser_ad useradd = (MobileUser_ad) msg.obj;
					if (useradd.getDesc() == null)
						toastMsg("未知错误");
					else
						toastMsg(useradd.getDesc());
				} else {
					toastMsg(msg.obj == null ? "未知错误" : msg.obj.toString());
				}
				break;
			case 2:
				MobileUser_ic icinfo = (MobileUser_ic) msg.obj;
				setCementInfo(icinfo);
				break;
			case 3:
				userinfo = (MobileUser_ad) msg.obj;
				setAppReceiptTypeInfo(userinfo);
				break;
			default:
				break;
			}
		}

	};

	
	/**
	 * Runs on every return to this screen, including coming back from the protocol or detail
	 * activities, so the rows and the total are always refetched.
	 */
	@Override
	protected void onResume() {
		sendAccountRequest();
		super.onResume();
	}

	/**
	 * Set to 1 when a row request goes out and set back to 0 only in handler case 55.
	 */
	int NET_FLAG=0;
	private void sendAccountRequest() {
		NET_FLAG=1;
		
		String action = "getArsubacctData";
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56(action);
		param.addPar("ncversion", "5.0");
		param.addPar("pk_corp", getApp().getCurCorpInfo().getPk_corp());
		param.addPar("pk_cumandoc", getApp().getCurCorpInfo().getPk_cumandoc());
		param.addPar("pk_cubasdoc", getApp().getMobileUser().getCustbasid56());
		progressDialog.show();
		// Rows come from the WA servlet URL, while the transfer itself goes to the V5 action URL.
		request(CommonServers.getWAServlet(this), param, this);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before genTopShow, which writes into the views it binds; the first
		// network request follows in onResume.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outmoney);
		initViews();
		genTopShow();
		
	}

	private void clearOutItemshow() {
		outAccount_end_rate.setText(null);
		outAccount_surplus_days.setText(null);
		outAccount_adv_income.setText(null);
		adv_out_income.setText(null);
	}

	/**
	 * Looks up one fixed receipt-type id in the app's receipt list and returns null when it is
	 * absent.
	 */
	private Bills getTmpBillsType() {
		List<Bills> list = getApp().getCurReceiptInfolist();
		for (Bills b : list) {
			if (b.getCreceipttypeid().equals("0001AA100000001AE97A"))
				return b;
		}
		return null;
	}

	/**
	 * Shows expiry details only for accounts whose type item is "固定预收款"; otherwise the fields stay
	 * cleared.
	 */
	private void calcTailShow() {
		try {
			clearOutItemshow();
			Bills outcount = getAccountBillsByName(m_stroutaccount);
			if (outcount == null)
				return;
			if (outcount.getVtypeitem().equals("固定预收款")) {
				this.outAccount_end_rate.setText(outcount.getDexpiredate());
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 定义格式，不显示毫秒
					Date s = sdf.parse(outcount.getDexpiredate());
					Date now = new Date(System.currentTimeMillis());

					// Whole days between the expiry at midnight and now, truncated, then plus 2.
					// For example, an expiry 9.5 days away gives 9, which is shown as 11.
					this.outAccount_surplus_days.setText(""
							+ (long) ((s.getTime() - now.getTime()) / 86400000 + 2));// 时间差的单位是毫秒
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// 转后预计拥有收益
				try {
					float nbalancemny = Float.valueOf(outcount.getNbalancemny());
					float nrate = Float.valueOf(outcount.getNrate());
					int ndays = Integer.valueOf(outcount.getNdays());
					// Simple interest, with the rate in percent per year over a 365-day year. For
					// example, 10000 × 3.65 × 30 / 36500 gives 30.00.
					float income = nbalancemny * nrate * ndays / 36500;
					this.outAccount_adv_income.setText(FormatDotUtil.formatDotString(String.valueOf(income), 2));
				} catch (Exception e) {
					e.printStackTrace();
				}

				Bills tmp = getTmpBillsType();
				// The paid-ahead amount is shown only when the app's receipt list contains the
				// type that getTmpBillsType looks for.
				if (tmp != null) {
					try {
						this.adv_out_income.setText(outcount.getNaheadmny());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * The same instance is handed to MyBackAdapter and is never replaced, only cleared and
	 * refilled.
	 */
	List<Map<String,String>> list;
	private void initViews() {
		list=new ArrayList<Map<String,String>>();
		// The list must exist before the adapter, because the adapter keeps the reference it is
		// given.
		adapter=new MyBackAdapter(this,list);
		can_back_money = (EditText) findViewById(R.id.can_back_money);
		max_back_sum = (TextView) findViewById(R.id.max_back_sum);
		layout_buttom_data = (LinearLayout) findViewById(R.id.layout_buttom_data);
		layoutInflater = LayoutInflater.from(this);
		builder = new AlertDialog.Builder(this);
		checkboxbtn = (CheckBox) findViewById(R.id.checkboxbtn);
		checkboxbtn.setOnCheckedChangeListener(this);
		checkother = (CheckBox) findViewById(R.id.checkboxbtn_third);
		// Ticking the box switches to third-party collection: the payee fields are emptied and the
		// bank fields lose focus. Unticking restores the login name as payee and makes the fields
		// editable again, but does not refill the bank fields.
		checkother.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(!checkother.isChecked()){
					isEntrust="0";
					transfer_out_people.setText(LoginActivity.cutname);
					transfer_out_bankaccount.setFocusable(true); 
					transfer_out_bank.setFocusable(true); 
					transfer_out_bankaccount.setFocusableInTouchMode(true);
					transfer_out_bank.setFocusableInTouchMode(true); 
				}else{
					isEntrust="1";
					transfer_out_people.setText("");
					transfer_out_bankaccount.setText("");
					transfer_out_bank.setText("");
					
					transfer_out_bankaccount.setFocusable(false); 
					transfer_out_bank.setFocusable(false); 
					transfer_out_bankaccount.setFocusableInTouchMode(false);
					transfer_out_bank.setFocusableInTouchMode(false); 
				}
				
			}
		});
		protocol = (TextView) findViewById(R.id.protocol);
		protocol.setText(FormatDotUtil.getProtocolString(getResources().getString(R.string.protocol_backmoney)));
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

		transfer_out_bankaccount = (EditText) findViewById(R.id.transfer_out_bankaccount);
		transfer_out_bank = (EditText) findViewById(R.id.transfer_out_bank);
		
		transfer_out_people = (EditText) findViewById(R.id.transfer_out_people);
		transfer_out_people.setText(LoginActivity.cutname);
		
		transfer_in_money.setCursorVisible(true);
		// Tapping the amount opens the row picker, whose OK button writes the amount.
		transfer_in_money.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(BackMoneyActivity.this, adapter);
			}
		});
		
		transfer_in_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		
		// The target type is fixed text and cannot be edited.
		transfer_in_type = (EditText) findViewById(R.id.transfer_in_type);
		transfer_in_type.setEnabled(false);
		transfer_in_type.setFocusable(false);
		transfer_in_type.setText("水泥款");
		transfer_out_account = (Spinner) findViewById(R.id.transfer_out_account);
		transfer_out_account.setOnItemSelectedListener(this);
		// Starts empty; only setReceiptAccountInfo fills it.
		tp_accountadaptor = new ArrayAdapter<String>(this, R.layout.myspinner);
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
		// The user can cancel the dialog, which does not stop the pending request.
		progressDialog.setCancelable(true);
	}

	@Override
	public void doRequestFailed(int errorCode) {
		progressDialog.dismiss();
		// Every failure code gives the same "操作失败" toast through handler case 4.
		handler.sendEmptyMessage(4);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Two separate ifs, so each tap runs at most one branch, chosen by view id.
		if (protocol.getId() == viewId) {// 水泥款预收款须知
			Intent intent = new Intent(this, ShowProtocolActivity.class);
			intent.putExtra("protocol_name", getResources().getString(R.string.protocol_backmoney));
			startActivityForResult(intent, 1);
		}
		if (viewId == submit.getId()) {// 提交

			sendTransferRequest();
		}
	}

	/**
	 * Checks run in order: amount, then, unless third-party mode is on, account, bank and payee,
	 * then the agreement. The first failure shows a toast and stops before the dialog.
	 */
	private void sendTransferRequest() {
		if (transfer_in_money.getText() == null
				|| transfer_in_money.getText().toString().trim().length() == 0) {
			toastMsg("转入金额不能为空");
	
			return;
		}
		// isEntrust only takes the values "0" and "1", so endsWith acts as an equality check.
		if(isEntrust.endsWith("0")){
			if (transfer_out_bankaccount.getText() == null
					|| transfer_out_bankaccount.getText().toString().trim().length() == 0) {
				toastMsg("收款账户不能为空");
		
				return;
			}
			if (transfer_out_bank.getText() == null
					|| transfer_out_bank.getText().toString().trim().length() == 0) {
				toastMsg("收款银行不能为空");
				return;
			}
			if (transfer_out_people.getText() == null
					|| transfer_out_people.getText().toString().trim().length() == 0) {
				toastMsg("收款人不能为空");
			
				return;
			}	
	   }
		if (!this.checkboxbtn.isChecked()) {
			toastMsg("请同意退运费补贴协议");
			return;
		}

		showAlertDialog();

	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		switch (parent.getId()) {
		// Stores the chosen type name from tp_adaptor at the same position.
		case R.id.transfer_in_type:
			m_strIncometype = tp_adaptor.getItem(pos).toString();
			if (transfer_in_money.getText() != null && transfer_in_money.getText().toString().trim().length() > 0) {
				transfer_in_money.getText().toString();
			}
			break;
		case R.id.transfer_out_account:
			m_stroutaccount = tp_accountadaptor.getItem(pos).toString();
			// Accounts whose number contains "临时" hide the bottom detail panel and its divider.
			if(m_stroutaccount.contains("临时")){
				layout_buttom_data.setVisibility(View.GONE);
				line_divider.setVisibility(View.GONE);
			}else{
				layout_buttom_data.setVisibility(View.VISIBLE);
				line_divider.setVisibility(View.VISIBLE);
			}
			Bills bill = getAccountBillsByName(m_stroutaccount);
			String maxBalancemny=FormatDotUtil.formatDotString(String.valueOf(bill.getNmaxmny()), 2);
			String nbalancemny=FormatDotUtil.formatDotString(String.valueOf(bill.getNbalancemny()), 2);
			if (bill != null) {
				// Temporary accounts leave the amount typeable, with the maximum shown as a hint.
				// Other accounts lock the amount to the maximum and make it non-focusable.
				if (bill.getVtypename().contains("临时")) {
					out_account_balance.setText(nbalancemny);
					transfer_in_money.setFocusableInTouchMode(true); 
					transfer_in_money.setFocusable(true);
					transfer_in_money.setText(null);
					transfer_in_money.setHint("最大可转金额"+ maxBalancemny);
				} else {
					out_account_balance.setText(maxBalancemny);
					transfer_in_money.clearFocus();
					transfer_in_money.setFocusable(false);
					transfer_in_money.setFocusableInTouchMode(false);
					transfer_in_money.setText(maxBalancemny);
				}
				// Refreshes the expiry and income fields for the newly chosen account.
				calcTailShow();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	String m_strIncometype = null;
	/**
	 * Null until the spinner first reports a selection; showAlertDialog and calcTailShow read it.
	 */
	String m_stroutaccount = null;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the checked state enables anything; unticking leaves the controls as they are.
		if (checkboxbtn.isChecked()) {
			submit.setEnabled(true);
			transfer_out_account.setEnabled(true);
			transfer_in_money.setEnabled(true);
		}
	}
	/**
	 * Shows the rows in a dialog; rows are picked through the shared adapter. The custom layout is
	 * set after show(), once the dialog window exists.
	 */
	public void showDialog(Context context,final MyBackAdapter adapter){
		final AlertDialog dlg=new AlertDialog.Builder(context).create();
		dlg.show();
		Window window=dlg.getWindow();
		window.setContentView(R.layout.back_money_item);
		ListView listview=(ListView)window.findViewById(R.id.back_list);
		TextView back_ok=(TextView)window.findViewById(R.id.back_ok);
		TextView back_cancel=(TextView)window.findViewById(R.id.back_cancel);
		back_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				// Cancelling clears the selection: a balance of 0.0 plus "0" displays "0.00", and
				// the refund shows "0.00" the same way.
				balance=0;
				transfer_in_money.setText(balance+"0");
				can_back_money.setText(balance*Float.valueOf(discount)/100+"0");
				// Every row is unpicked so the next opening starts empty.
				for(int i=0;i<list.size();i++){
					list.get(i).put("flag", "0");
				}
			}
		});
		back_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				// The amount is the picked total and the refund is total × discount / 100, both
				// with two decimals; balance is cleared only after both are written.
				transfer_in_money.setText(FormatDotUtil.formatDotString(String.valueOf(balance), 2));
				can_back_money.setText(FormatDotUtil.formatDotString(String.valueOf(balance*Float.valueOf(discount)/100), 2));
				balance=0;
				
				// 只保留本次选中的记录
				stringid.setLength(0);
				for(int i=0;i<list.size();i++){
					if(list.get(i).get("flag").equals("1")){
						stringid.append(list.get(i).get("id")+"|"+list.get(i).get("id_one")+",");
					}
				}
				// Flags are reset only after the ids are captured; resetting earlier would leave
				// stringid empty.
				for(int i=0;i<list.size();i++){
					list.get(i).put("flag", "0");
				}
			}
		});
		// The adapter is attached last, after the buttons are wired.
		listview.setAdapter(adapter);
	}
}
