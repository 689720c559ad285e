/*
 * Withdraws money from a prepaid receipt account back to a bank account or to an entrusted third
 * party. Each time the activity resumes it sends one request naming three server actions. Each
 * reply reaches doRequestSucessedStr under its action name, is parsed, and is posted to the
 * handler with a code: 0 for accounts, 1 for the transfer result, 2 for the cement limit, 3 for
 * receipt types, 4 for failure and 9 for a server error. The handler then updates the views. The
 * account chosen in the spinner is stored in m_stroutaccount, which lookup, validation and the
 * confirmation dialog all read; submitting runs the checks, shows a confirmation dialog, and that
 * dialog's submit button sends "transferAccount".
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.hs.activity.LoginActivity;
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

/**
 * The activity is its own request listener, click listener, spinner listener and checkbox
 * listener, so onClick and onItemSelected tell their sources apart by view or parent id.
 */
public class OutMoneyActivity extends CommonActivity implements ActivityListener,View.OnClickListener,AdapterView.OnItemSelectedListener,CompoundButton.OnCheckedChangeListener {
	private CheckBox checkother;
	private EditText transfer_out_people;
	private EditText transfer_out_bankaccount;
	private EditText transfer_out_bank;
	/**
	 * "0" means the payee, bank and account fields are filled in and must pass the checks in
	 * sendTransferRequest. "1" is set while the third-party box is checked; those fields are then
	 * cleared, locked and skipped. The value is sent as the "isEntrust" parameter.
	 */
	private String isEntrust="0";
	private CheckBox checkboxbtn;
	private Spinner transfer_out_account;
	private TextView outAccount_end_rate;
	private TextView outAccount_surplus_days;
	private TextView outAccount_adv_income;
	private TextView adv_out_income;
	private TextView see_income_date;
	private TextView create_income_date;
	ArrayAdapter<String> tp_adaptor;
	private Button submit;
	private TextView protocol;
	
	/**
	 * The no-argument Handler binds to the thread that builds the activity, which is the main
	 * thread. Request callbacks post results here so that view changes happen on that thread, and
	 * the amount field reuses it for a delayed scroll.
	 */
	private final Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			MobileUser_ad userinfo;
			switch(msg.what ){
			case 0:
				userinfo = (MobileUser_ad)msg.obj;
				setReceiptAccountInfo(userinfo);
				break;
			case 1:
				userinfo = (MobileUser_ad)msg.obj;
				handletransresult(userinfo);	
				break;
			case 2:
				MobileUser_ic userinfoc = (MobileUser_ic)msg.obj;
				setCementInfo(userinfoc);
				break;
			case 3:
				userinfo = (MobileUser_ad)msg.obj;
				setAppReceiptTypeInfo(userinfo);
				break;
			case 4:
				toastMsg("操作失败");
				break;
			case 9:
				// Code 9 carries either a whole MobileUser_ad (from "transferAccount") or just its
				// description string (from the other actions), so both forms are handled. A missing
				// description shows "未知错误".
				if(msg.obj instanceof MobileUser_ad){
					MobileUser_ad user_ad = (MobileUser_ad)msg.obj;
					if(user_ad.getDesc() !=null){
						toastMsg(user_ad.getDesc());
					}else{
						toastMsg("未知错误");
					}
				}else{
					toastMsg(msg.obj == null ? "未知错误" : msg.obj.toString());
				}
				break;
			}
		}
	};
	private TextView out_account_balance;
	private TextView year_rate;
	private TextView adv_end_date;
	private TextView adv_income;
	/**
	 * Holds the receipt types from getReceiptTypeInfo, in the same order as the names added to
	 * tp_adaptor; it keeps its old contents when a reply has no bills.
	 */
	private List<Bills> m_types = new ArrayList<Bills>();
	private TextView tranfer_nowtransflag;
	private TextView tranfer_begininflag;
	private LinearLayout tranf_seeinpanel;
	private TextView tranf_line2;
	private ImageView line_divider;
	String m_strIncometype = null;
	
	ArrayAdapter<String> tp_accountadaptor;
	/**
	 * Holds the accounts from getFixAccountInfo. Each account's vbillno becomes its spinner label,
	 * and getAccountBillsByName maps a selected label back to its Bills entry through this list.
	 */
	private List<Bills> m_account = new ArrayList<Bills>();
	/**
	 * Holds the label of the account selected in the spinner; it stays null until the first
	 * selection, and sendTransferRequest rejects a null or blank value.
	 */
	String m_stroutaccount = null;
	private View view;                                                                                                      
	private LinearLayout layout_buttom_data;
	private AlertDialog.Builder builder;                                                                                    
	private AlertDialog alertDialog;
	private TextView account_out;
	private TextView account_in;
	private TextView account_balance;
	private Button alert_cancle;
	private Button alert_submit;
	private LayoutInflater layoutInflater;                                                                                  
	private EditText transfer_in_money;
	private EditText transfer_in_type;
	private ScrollView scollview;
	private ProgressDialog progressDialog;      
	private TextView text_pop_account_payee;                                                                                
	private TextView text_pop_account_paybank;                                                                                
	private TextView text_pop_account_payaccount;                                                                                
	
	/**
	 * Inflates a new layout on every call so the view fields always point at the dialog now
	 * showing. The shared builder's old view is cleared before the new one is set. The summary
	 * shows the selected account, the fixed destination "退预收款" and the amount followed by "元".
	 */
	private void showAlertDialog(){
		builder.setView(null);
		view = layoutInflater.inflate(R.layout.layout_backmoneywindow, null);
		builder.setView(view);
		alertDialog = builder.show();
		LinearLayout ly_pop_account_payee = (LinearLayout) view.findViewById(R.id.ly_pop_account_payee);
		LinearLayout ly_pop_account_paybank = (LinearLayout) view.findViewById(R.id.ly_pop_account_paybank);
		account_out = (TextView) view.findViewById(R.id.text_pop_account_out);
		account_in = (TextView) view.findViewById(R.id.text_pop_account_in);
		account_balance = (TextView) view.findViewById(R.id.text_pop_account_balance);
		LinearLayout ly_back = (LinearLayout) this.view.findViewById(R.id.ly_back);
		ly_back.setVisibility(View.GONE);
		text_pop_account_payee=(TextView) view.findViewById(R.id.text_pop_account_payee);
		text_pop_account_paybank=(TextView) view.findViewById(R.id.text_pop_account_paybank);
		text_pop_account_payaccount=(TextView) view.findViewById(R.id.text_pop_account_payaccount);
		alert_submit = (Button) view.findViewById(R.id.pop_submit);
		alert_cancle = (Button) view.findViewById(R.id.pop_cancle);
		alert_submit.setFocusable(true);

		alert_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(alertDialog != null || alertDialog.isShowing()){
					alertDialog.dismiss();
				}
				// Looks the account up again by label when the button is clicked;
				// sendTransferRequest has already rejected labels that match no account.
				Bills billacc=getAccountBillsByName(m_stroutaccount);
				{
				String method = "transferAccount";
				CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56(method);
				// The source is identified by the matched bill's item, type id and receipt balance
				// id. The amount goes out as the typed text, not as the float that was parsed, and
				// the payee fields are read at click time, so they are blank in entrust mode.
				param.addPar("ncversion", "5.0");
				param.addPar("pk_corp", getApp().getCurCorpInfo().getPk_corp());
				param.addPar("cubasdocid", getApp().getMobileUser().getCustbasid56());
				param.addPar("voutitem", billacc.getVtypeitem());
				param.addPar("couttypeid", billacc.getCtypeid());
				param.addPar("coutreceiptbalid", billacc.getCreceiptbalid());

				param.addPar("vinitem", "退预收款");
				param.addPar("srctype", "ANDROID");
				param.addPar("mny", transfer_in_money.getText().toString());
				param.addPar("payee", transfer_out_people.getText().toString());
				param.addPar("payaccount", transfer_out_bankaccount.getText().toString());
				param.addPar("paybank", transfer_out_bank.getText().toString());
				param.addPar("isEntrust", isEntrust );

				// The progress dialog is dismissed again by doRequestSucessedStr or by
				// doRequestFailed, whichever reply arrives.
				progressDialog.show();
				request(CommonServers.getActionUrlV5(OutMoneyActivity.this), param, OutMoneyActivity.this);
				}

			}
		});
		alert_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(alertDialog != null || alertDialog.isShowing()){
					alertDialog.dismiss();
				}
			}
		});
		
		account_out.setText(m_stroutaccount);
		account_in.setText("退预收款");
		account_balance.setText(transfer_in_money.getText().toString()+"元");
		// In entrust mode the bank field was cleared, so a blank bank name selects this branch. It
		// hides the payee and bank rows and puts "委托第三方收款" in the account row. In normal mode
		// validation has already required a bank name.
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
	 * Writes tomorrow's date (today plus one day, as yyyy-MM-dd) into both date fields, sets the
	 * refund labels and hides the see-income panel and its line. Any exception is only printed.
	 */
	private void genTopShow(){
		try{
					Calendar c = Calendar.getInstance();
					c.add(Calendar.DAY_OF_MONTH, 1);//日期加1天 ,第一个天显示
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					String lastdate=formatter.format(c.getTimeInMillis());
					
					see_income_date.setText(lastdate);
					create_income_date.setText(lastdate);
					
					tranfer_nowtransflag.setText("退款");
					tranfer_begininflag.setText("不再产生收益");
					tranf_seeinpanel.setVisibility(View.GONE);
					tranf_line2.setVisibility(View.GONE);
				
		}catch(Exception ex){
			ex.printStackTrace();
			
		}
		
	}
	/**
	 * A flag of "0" means success. Each bill's type name is added to a new tp_adaptor; an empty or
	 * null list leaves both m_types and the adapter unchanged.
	 */
	private void setAppReceiptTypeInfo(MobileUser_ad userinfo){
		if(userinfo.getFlag()!=null && userinfo.getFlag().equals("0")){
			List<Bills> bills = userinfo.getBILLS();
			if(bills != null && bills.size() >0){
				m_types = bills;
				tp_adaptor = new ArrayAdapter<String>(this,R.layout.myspinner);
				tp_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				for(Bills type:bills){
					tp_adaptor.add(type.getVtypename());
				}
			}
		}else{
			if(userinfo.getDesc()==null)
				toastMsg("未知错误");
			else
				toastMsg(userinfo.getDesc());
		}
	}

	/**
	 * On success the spinner gets a new adapter of vbillno labels. An empty reply still installs
	 * an empty adapter, so accounts from an earlier load do not stay visible.
	 */
	private void setReceiptAccountInfo(MobileUser_ad userinfo){
		if(userinfo.getFlag()!=null && userinfo.getFlag().equals("0")){
			List<Bills> bills = userinfo.getBILLS();
			if(bills != null && bills.size() >0){
				m_account = bills;
				tp_accountadaptor = new ArrayAdapter<String>(this,R.layout.myspinner);
				tp_accountadaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				for(Bills type:bills){
					tp_accountadaptor.add(type.getVbillno());
				}
				this.transfer_out_account.setAdapter(tp_accountadaptor);
			}else{
				tp_accountadaptor = new ArrayAdapter<String>(this,R.layout.myspinner);
				tp_accountadaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				this.transfer_out_account.setAdapter(tp_accountadaptor);
			}
		}else{
			if(userinfo.getDesc()==null)
				toastMsg("未知错误");
			else
				toastMsg(userinfo.getDesc());
		}
	}


	/**
	 * On success the first returned bill is sent as the "Bills" extra to the detail screen, with
	 * request code 0. If no bills come back, onResume is called directly; it reruns
	 * sendAccountRequest so the accounts are reloaded.
	 */
	private void handletransresult(MobileUser_ad userinfo){
		if(userinfo.getFlag()!=null && userinfo.getFlag().equals("0")){
			if(userinfo.getBILLS()!=null && userinfo.getBILLS().size() >0 ){
				Bills resultbill =(Bills) userinfo.getBILLS().get(0);
				Intent resultIntent = new Intent(OutMoneyActivity.this,ShowAccountAppDetailsActivity.class);
				resultIntent.putExtra("Bills", resultbill);
				startActivityForResult(resultIntent, 0);
				toastMsg("转账成功");
			}else{
			toastMsg("转账提交成功,未返回数据");
			this.onResume();
			}
		}else{
			if(userinfo.getDesc()==null)
				toastMsg("未知错误");
			else
				toastMsg(userinfo.getDesc());
		}

	}
	/**
	 * Uses getDes rather than getDesc for the message. On failure it shows the server text and
	 * resets the displayed balance to "0.00".
	 */
	private void setCementInfo(MobileUser_ic userinfo){
		if(userinfo.getFlag()!=null && userinfo.getFlag().equals("0")){
			//今日可用
			FormatDotUtil.formatDotString(String.valueOf(userinfo.getMaxcementmny()), 2);
		}else{
			if(userinfo.getDes()==null)
				toastMsg("未知错误");
			else
				toastMsg(userinfo.getDes().toString());
			this.out_account_balance.setText("0.00");
		}

	}

	/**
	 * Linear search that returns the first account whose vbillno equals the label, so the first of
	 * any duplicate labels wins; it returns null when nothing matches, and also for a null label.
	 */
	private Bills getAccountBillsByName(String vbillno){
		Bills bill = null;
		for(Bills tp:m_account){
			if(tp.getVbillno().equals(vbillno)){
				bill = tp;
				return bill;
			}
		}
		return bill;
	}
	/**
	 * Runs the checks in order, and the first one that fails shows a toast and returns. The bank,
	 * account and payee checks apply only when isEntrust is "0". For example, with a balance of
	 * "500.00", an entry of "600" is rejected and "500" passes, because only a strictly larger
	 * amount fails. The dialog opens only after the protocol checkbox is confirmed.
	 */
	private void sendTransferRequest(){
		if(m_stroutaccount == null ||
				m_stroutaccount.toString().trim().length() ==0){
			toastMsg("转出账户不能为空");
			return;
		}
		if(transfer_in_money.getText() == null ||
				transfer_in_money.getText().toString().trim().length() ==0){
			toastMsg("转入金额不能为空");
			return;
		}
		if (isEntrust.endsWith("0")) {
			if(transfer_out_bankaccount.getText() == null ||
					transfer_out_bankaccount.getText().toString().trim().length() ==0){
				toastMsg("收款账户不能为空");
				return;
			}
			if(transfer_out_bank.getText() == null ||
					transfer_out_bank.getText().toString().trim().length() ==0){
				toastMsg("收款银行不能为空");
				return;
			}
			if(transfer_out_people.getText() == null ||
					transfer_out_people.getText().toString().trim().length() ==0){
				toastMsg("收款人不能为空");
				return;
			}
		}
		Bills billacc=getAccountBillsByName(m_stroutaccount);
		if(billacc == null){
			toastMsg("没有匹配到相应的账户");
			return;
		}
		if(billacc != null 	){
			float curmny;
			try{
				// Finds the same amount field by id again. Blank input was rejected above, so a
				// NumberFormatException here means non-numeric text.
				curmny = Float.valueOf(((EditText)this.findViewById(R.id.transfer_in_money)).getText().toString());
			}catch(NumberFormatException e){
				toastMsg("转入金额不正确");
				return;
			}
			float maxcememny = Float.valueOf(billacc.getNbalancemny());
			if(curmny > maxcememny){
				toastMsg("超过最大可转金额");
				return;
			}
		}
		// Only the length is checked: 19 characters pass and 20 are rejected. In entrust mode the
		// field is empty and passes.
		if(this.transfer_out_bankaccount.getText().toString().length()>19){
			toastMsg("银行卡号不正确");
			return;
		}
		if(!checkboxbtn.isChecked())
		{
			toastMsg("请同意收款协议");
			return;
		}
		showAlertDialog();
	}

	/**
	 * Reloads the accounts on every resume, including returns from the protocol and detail
	 * screens. Because this runs after onCreate, progressDialog already exists when
	 * sendAccountRequest shows it.
	 */
	@Override
	protected void onResume() {
		sendAccountRequest();
		super.onResume();
	}

	private void sendAccountRequest(){
		// One request carries three comma-separated actions, and doRequestSucessedStr branches on
		// each of these names as its action type.
		String method = "getFixAccountInfo,getReceiptTypeInfo,getMaxCementMny";
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56(method);
		param.addPar("ncversion", "5.0");
		param.addPar("pk_corp", getApp().getCurCorpInfo().getPk_corp());
		param.addPar("cubasdocid", getApp().getMobileUser().getCustbasid56());
		progressDialog.show();
		request(CommonServers.getActionUrlV5(this), param, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must be initialized before genTopShow, which writes into the date and label
		// fields.
		setContentView(R.layout.activity_backmoney);
		this.initViews();
		genTopShow();

	}

	private void clearOutItemshow(){
		outAccount_end_rate.setText(null);
		outAccount_surplus_days.setText(null);
		outAccount_adv_income.setText(null);
		adv_out_income.setText(null);
	}
	/**
	 * Returns the first receipt in the app's current list whose type id equals this fixed id, or
	 * null if none matches. calcTailShow uses it only as a presence test.
	 */
	private Bills getTmpBillsType(){
		Bills tmpReceipt = null;
		for(Bills bill:this.getApp().getCurReceiptInfolist()){
			String type = bill.getCreceipttypeid();
			if(type.equals("0001AA100000001AE97A")){
				tmpReceipt = bill;
				break;
			}
		}

		return tmpReceipt;
	}
	/**
	 * Fills the extra rows only for "固定预收款" accounts; all other accounts leave them empty after
	 * clearOutItemshow. Remaining days are the millisecond gap to the expiry date (parsed as
	 * midnight), divided by 86,400,000 with integer division, plus 2; a gap of 10 days and 5 hours
	 * shows 12. Each part has its own try block, so one bad field leaves only that row blank.
	 */
	private void calcTailShow(){
		try{
			clearOutItemshow();
			Bills outcount = getAccountBillsByName(m_stroutaccount);
			if(outcount != null && outcount.getVtypeitem().equals("固定预收款")){
				this.outAccount_end_rate.setText(outcount.getDexpiredate());
				try{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date s = sdf.parse(outcount.getDexpiredate());
					Date now = new Date(System.currentTimeMillis());
					long millisdiff = s.getTime() - now.getTime();
					this.outAccount_surplus_days.setText(""+(millisdiff/(1000*3600*24)+2));
				}catch(Exception ex){
					ex.printStackTrace();
				}
				try{
					float nbalancemny = Float.valueOf(outcount.getNbalancemny());
					float nrate = Float.valueOf(outcount.getNrate());
					int ndays = Integer.valueOf(outcount.getNdays());
					// The rate is a yearly percentage. For example, a balance of 10000 at rate
					// 3.65 for 30 days gives 10000*3.65*30/36500 = 30.0, which is passed to
					// formatDotString with 2 digits.
					float income = (nbalancemny*nrate*ndays)/(100f*365f);
					this.outAccount_adv_income.setText(FormatDotUtil.formatDotString(String.valueOf(income), 2));
				}catch(Exception ex){
					ex.printStackTrace();
				}
				// Advance income is shown only when the app's receipt list contains the type that
				// getTmpBillsType looks for.
				Bills tmp = getTmpBillsType();
				if(tmp != null){
					try{
						this.adv_out_income.setText(outcount.getNaheadmny());
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}				
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}
	/**
	 * The inflater and builder created here are reused by every showAlertDialog call. The payee is
	 * prefilled from LoginActivity.cutname. The income type field is locked to a fixed text. The
	 * account spinner starts with an empty adapter until setReceiptAccountInfo replaces it.
	 */
	private void initViews() {

		layout_buttom_data=(LinearLayout) this.findViewById(R.id.layout_buttom_data);
		layoutInflater=LayoutInflater.from(this);
		builder=new AlertDialog.Builder(this);

		this.checkboxbtn=(CheckBox) this.findViewById(R.id.checkboxbtn);
		this.checkboxbtn.setOnCheckedChangeListener(this);
		this.protocol=(TextView) this.findViewById(R.id.protocol);
		this.protocol.setText(FormatDotUtil.getProtocolString(getResources().getString(R.string.protocol_outmoney)));
		this.protocol.setOnClickListener(this);
		this.line_divider=(ImageView) this.findViewById(R.id.line_divider);
		out_account_balance = (TextView)this.findViewById(R.id.out_account_balance);
		year_rate = (TextView)this.findViewById(R.id.year_rate);
		adv_end_date = (TextView)this.findViewById(R.id.adv_end_date);
		adv_income = (TextView)this.findViewById(R.id.adv_income);
		create_income_date = (TextView)this.findViewById(R.id.create_income_date);
		see_income_date = (TextView)this.findViewById(R.id.see_income_date);
		this.scollview = (ScrollView)findViewById(R.id.scollview);

		this.outAccount_end_rate = (TextView)this.findViewById(R.id.outAccount_end_rate);
		this.outAccount_surplus_days = (TextView)this.findViewById(R.id.outAccount_surplus_days);
		this.outAccount_adv_income = (TextView)this.findViewById(R.id.outAccount_adv_income);
		this.adv_out_income = (TextView)this.findViewById(R.id.adv_out_income);

		this.tranfer_nowtransflag = (TextView)this.findViewById(R.id.tranfer_nowtransflag);
		this.tranf_line2 = (TextView)this.findViewById(R.id.line2);
		this.tranf_seeinpanel = (LinearLayout)this.findViewById(R.id.tranf_seeinpanel);
		this.tranfer_begininflag = (TextView)this.findViewById(R.id.tranfer_begininflag);

		this.transfer_in_money = (EditText)this.findViewById(R.id.transfer_in_money);
		this.transfer_out_bankaccount = (EditText)this.findViewById(R.id.transfer_out_bankaccount);
		this.transfer_out_bank = (EditText)this.findViewById(R.id.transfer_out_bank);
		this.transfer_out_people = (EditText)this.findViewById(R.id.transfer_out_people);
		transfer_out_people.setText(LoginActivity.cutname);

		transfer_in_money.setCursorVisible(true);
		transfer_in_money.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scrolls the ScrollView to its bottom 500 ms after the tap, posted through the
				// shared main-thread handler.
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
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}});
		this.transfer_in_type = (EditText)this.findViewById(R.id.transfer_in_type);
		this.transfer_in_type.setEnabled(false);
		this.transfer_in_type.setFocusable(false);
		this.transfer_in_type.setText("水泥款");
		transfer_out_account = (Spinner)this.findViewById(R.id.transfer_out_account);
		transfer_out_account.setOnItemSelectedListener(this);
		tp_accountadaptor =new ArrayAdapter<String>(this,R.layout.myspinner);
		tp_accountadaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		transfer_out_account.setAdapter(tp_accountadaptor);

		submit = (Button)this.findViewById(R.id.into_cement_money_btn);
		submit.setEnabled(true);
		this.submit.setOnClickListener(this);

		this.progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);//设置进度条是否为不明确
		progressDialog.setCancelable(true);//设置进度条是否可以按退回键取消
		checkother= (CheckBox)findViewById(R.id.checkboxbtn_third);
		// Unchecking sets isEntrust to "0" and restores only the payee name; the bank and account
		// text cleared earlier stays empty and must be typed again. Checking sets isEntrust to
		// "1", clears all three fields and blocks focus on the bank and account fields; the payee
		// field stays focusable.
		checkother.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(checkother.isChecked()==false){
					isEntrust="0";
					// 默认填写本人的账号信息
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

	}
	/**
	 * Any transport failure dismisses the progress dialog and posts code 4, which shows "操作失败".
	 */
	@Override
	public void doRequestFailed(int code) {
		progressDialog.dismiss();
		handler.sendEmptyMessage(4);
	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {

	}

	/**
	 * Each action is parsed with its own field list. A null parse shows a toast here instead of
	 * going through the handler. A flag of "0" posts that action's success code; otherwise code 9
	 * carries the description string, except for transferAccount, which posts the whole object.
	 */
	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		progressDialog.dismiss();
		if(actiontype.equals("getReceiptTypeInfo")){
			MobileUser_ad user_ad = JsonUtil.getMobileUser_ad(result, Bills.items_ReceiptTypeInfo);
			if(user_ad == null){
				toastMsg("无任何信息!");
			}else{
				if(user_ad.getFlag().equals("0")){
					Message msg = Message.obtain();
					msg.what = 3;
					msg.obj = user_ad;
					handler.sendMessage(msg);
				}else{
					Message msg = Message.obtain();
					msg.what = 9;
					msg.obj = user_ad.getDesc();
					handler.sendMessage(msg);
				}
			}
		}else if(actiontype.equals("getFixAccountInfo")){
			MobileUser_ad user_ad = JsonUtil.getMobileUser_ad(result,Bills.items_FixAccountInfo);
			if(user_ad == null){
				toastMsg("无任何信息!");
			}else{
				if(user_ad.getFlag().equals("0")){
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = user_ad;
					handler.sendMessage(msg);
				}else{
					Message msg = Message.obtain();
					msg.what = 9;
					msg.obj = user_ad.getDesc();
					handler.sendMessage(msg);
				}
			}
		}else if(actiontype.equals("getMaxCementMny")){
			// This action's reply is parsed into an IncomeInfo wrapper, and its inner
			// MobileUser_ic carries the flag and message.
			IncomeInfo incomeInfo = JsonParseUtil
					.getObject(result, IncomeInfo.class);
			if (incomeInfo == null) {
				toastMsg("无任何信息!");
			} else {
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
			}		
		}else if(actiontype.equals("transferAccount")){
			MobileUser_ad user_ad = JsonUtil.getMobileUser_ad(result, Bills.items_AccountAppDetail);
			if(user_ad == null){
				toastMsg("无任何信息!");
			}else{
				if(user_ad.getFlag().equals("0")){
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = user_ad;
					handler.sendMessage(msg);
				}else{
					Message msg = Message.obtain();
					msg.what = 9;
					msg.obj = user_ad;
					handler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The two ifs are independent. The protocol link opens ShowProtocolActivity with the protocol
	 * name and request code 1, and the submit button starts validation.
	 */
	@Override
	public void onClick(View v) {
		int viewId=v.getId();
		if(protocol.getId()==viewId){
			Intent intent=new Intent(this, ShowProtocolActivity.class);
			intent.putExtra("protocol_name", getResources().getString(R.string.protocol_outmoney));
			startActivityForResult(intent, 1);
		}
		if(viewId==submit.getId()){
			sendTransferRequest();
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int pos, long id) {
		if(parent.getId()==R.id.transfer_in_type){
			m_strIncometype = tp_adaptor.getItem(pos).toString();
			if(transfer_in_money.getText() != null && 
					transfer_in_money.getText().toString().trim().length() > 0){
				transfer_in_money.getText().toString();
			}
		}else if(parent.getId()==R.id.transfer_out_account){
			// A label containing "临时" hides the bottom data section and the divider; any other
			// label shows them.
			m_stroutaccount = tp_accountadaptor.getItem(pos).toString();
			if(!m_stroutaccount.contains("临时")){
				layout_buttom_data.setVisibility(View.VISIBLE);
				line_divider.setVisibility(View.VISIBLE);
			}else{
				layout_buttom_data.setVisibility(View.GONE);
				line_divider.setVisibility(View.GONE);
			}

			Bills bill = getAccountBillsByName(m_stroutaccount);
			String maxBalancemny=FormatDotUtil.formatDotString(String.valueOf(bill.getNmaxmny()), 2);
			String nbalancemny=FormatDotUtil.formatDotString(String.valueOf(bill.getNbalancemny()), 2);

			// Temporary types, matched on vtypename, show nbalancemny, clear the amount field and
			// leave it editable with the maximum as a hint. Other types show nmaxmny and lock the
			// field to that value; for example, a maximum of 2000 fills "2000.00" through
			// formatDotString, so the whole maximum is withdrawn.
			if(bill != null){
				if(bill.getVtypename().contains("临时")){
					this.out_account_balance.setText(nbalancemny);
					transfer_in_money.setFocusableInTouchMode(true);
					transfer_in_money.setFocusable(true);
					transfer_in_money.setText(null);
					transfer_in_money.setHint("最大可转金额"+maxBalancemny);
				}else{
					this.out_account_balance.setText(maxBalancemny);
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
	 * Checking the protocol box enables submit, the account spinner and the amount field.
	 * Unchecking changes nothing here, so the isChecked test in sendTransferRequest is what blocks
	 * the transfer.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(checkboxbtn.isChecked()){
			submit.setEnabled(true);
			this.transfer_out_account.setEnabled(true);
			transfer_in_money.setEnabled(true);		}

	}
}
