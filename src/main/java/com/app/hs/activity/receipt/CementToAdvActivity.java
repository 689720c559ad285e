/*
 * Moves money from a cement balance into a receipt type picked from a spinner, with a preview of
 * the expected income. On resume it either asks the server for both the receipt types and the
 * cement limit in one request, or reuses the app-level cached type list and asks only for the
 * limit. Server replies reach doRequestSucessedStr, which parses them by action type and posts a
 * coded Message to the handler, so the views are updated in handleMessage. Typing an amount or
 * picking a type recomputes the preview. Submitting checks the input against the maximum and opens
 * a confirm dialog whose OK button sends the transfer.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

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
import java.util.List;

/**
 * Listens for its own request results, clicks on the protocol link and the submit button, spinner
 * selections of the transfer type, and changes to the agreement checkbox.
 */
public class CementToAdvActivity extends CommonActivity 
										implements ActivityListener,View.OnClickListener,AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener{

	private LayoutInflater layoutInflater;
	private EditText transfer_in_money;
	private Spinner transfer_in_type;
	private Button submit;
	private ProgressDialog progressDialog;
	private TextView protocol;
	private TextView cement_balance;
	private TextView year_rate;
	private TextView adv_end_date;
	private TextView text_adv_income;
	private TextView text_adv_end_date;
	private TextView adv_income;
	private TextView wanfen_income;
	private TextView create_income_date;
	private TextView see_income_date;
	private ScrollView scollview;
	private CheckBox checkboxbtn;
	private LinearLayout layout_adv_income;//预期收益
	private LinearLayout layout_end_date;	//结束时间
	
	
	/**
	 * Message codes: 1 transfer result, 2 cement amount info, 3 receipt types, 4 failed request, 9
	 * server message. For 9, obj is either a MobileUser_ad or a plain value shown through
	 * toString; a missing description shows "未知错误".
	 */
	private Handler handler=new Handler(){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 0 expects obj to already be a String message.
			case 0:
				String errmsg= (String) msg.obj;
				toastMsg(errmsg);
				break;
			case 1:
				MobileUser_ad transresult=(MobileUser_ad)msg.obj;
				handletransresult(transresult);
				break;
			case 2:
				MobileUser_ic userinfo = (MobileUser_ic) msg.obj;
				setCementInfo(userinfo);
				break;
			case 3:
				MobileUser_ad typeinfo = (MobileUser_ad) msg.obj;
				setAppReceiptTypeInfo(typeinfo);
				break;
			case 4:
				toastMsg("操作失败");
				break;
			case 9:
				// Failed getMaxCementMny replies post only the getDes() value, while the other
				// actions post the whole MobileUser_ad, so code 9 has to handle both shapes.
				if(msg.obj instanceof  MobileUser_ad){
					MobileUser_ad errinfo = (MobileUser_ad) msg.obj;
					toastMsg(errinfo.getDesc()==null?"未知错误":errinfo.getDesc());
				}else{
					toastMsg(msg.obj==null?"未知错误":msg.obj.toString());
				}
				break;
			default:
				break;
			}
		}

	};
	private View view;
	private AlertDialog.Builder builder;
	private AlertDialog alertDialog;
	private Button alert_submit;
	private Button alert_cancle;
	private TextView account_out;
	private TextView account_in;
	private TextView account_balance;
	
	//寄存数据的类
	private List<Bills> m_types=new ArrayList<Bills>();
	ArrayAdapter<String> tp_adaptor;
	
	//水泥款余额
	private String cementmny="0";
	private String maxcementmny="0";

    /**
     * Only flag "0" counts as success; the bills are then stored in the app-wide cache, so later
     * resumes skip the types request, and the spinner is rebuilt from them.
     */
    private void setAppReceiptTypeInfo(MobileUser_ad userinfo) {
    	if(userinfo.getFlag()!=null && userinfo.getFlag().equals("0")){
    		List<Bills> bills = userinfo.getBILLS();
    		getApp().setCurReceiptInfolist(bills);
    		initReceipttypeInfos();
    	}else{
    		if(userinfo.getDesc()==null){
    			toastMsg("未知错误");
    		}else{
    			toastMsg(userinfo.getDesc());
    		}
		}
		
	}
    
    /**
     * On success the first returned bill is shown in the detail screen (request code 0); if the
     * reply holds no bills, onResume is run again so the types and the limit are reloaded.
     */
    private void handletransresult(MobileUser_ad userinfo){
    	if(userinfo.getFlag()!=null && userinfo.getFlag().equals("0")){
    		if(userinfo.getBILLS()==null || userinfo.getBILLS().size()<=0){
    			toastMsg("转账提交成功,未返回数据");
    			onResume();
    		}else{
    			Bills resultbill = userinfo.getBILLS().get(0);
    			Intent intent = new Intent(CementToAdvActivity.this,ShowAccountAppDetailsActivity.class);
				intent.putExtra("Bills",resultbill);
				startActivityForResult(intent, 0);
    			toastMsg("转账成功");
    		}
    	}else{
    		if(userinfo.getDesc()==null){
    			toastMsg("未知错误");
    		}else{
    			toastMsg(userinfo.getDesc());
    		}
		}
    }

	/**
	 * On success the balance label and the amount field's hint show the server values formatted to
	 * two decimals through FormatDotUtil.
	 */
	private void setCementInfo(MobileUser_ic userinfo) {
		
		if(userinfo.getFlag()!=null && userinfo.getFlag().equals("0")){
			cementmny=userinfo.getCemmny();
			maxcementmny=userinfo.getMaxcementmny();
			String cemmny = FormatDotUtil.formatDotString(String.valueOf(userinfo.getCemmny()), 2);
			cement_balance.setText(cemmny);
			
			String maxCemmnyHint = FormatDotUtil.formatDotString(String.valueOf(userinfo.getMaxcementmny()), 2);
			transfer_in_money.setHint("最多可转金额"+maxCemmnyHint);
		}else{
			if(userinfo.getDes()==null){
    			toastMsg("未知错误");
    		}else{
    			toastMsg(userinfo.getDes().toString());
    		}
			// After a failure both amounts fall back to "0", so any positive amount is then
			// refused by the maximum check in sendTransferRequest.
			cementmny="0";
			maxcementmny="0";
			cement_balance.setText("0.00");
			transfer_in_money.setHint("0.00");
		}
	}
	
	/**
	 * Requests only the cement balance and maximum; the reply comes back as action getMaxCementMny
	 * and ends in setCementInfo through handler code 2.
	 */
	private void sendInitRequest() {
		
		    String actiontype="getMaxCementMny";
	        CallBackPARAMDetail params = CallBackPARAMDetail.createCommonActionVO56(actiontype);
	        params.addPar("ncversion", "5.0");
	        params.addPar("pk_corp", getApp().getCurCorpInfo().getPk_corp());
	        params.addPar("cubasdocid", getApp().getMobileUser().getCustbasid56());
	        progressDialog.show();
	        request(CommonServers.getActionUrlV5(CementToAdvActivity.this), params, CementToAdvActivity.this);
		
	}
	/**
	 * Returns the first bill whose vtypename equals the given name, or null; with duplicate names
	 * the earlier entry wins.
	 */
	private Bills getBillsByName(String vtypename) {
		Bills temp=null;
		for(Bills bill:m_types){
			if (bill.getVtypename().equals(vtypename)) {
				temp=bill;
				break;
			}
		}
		return temp;
	}
	
	//确认点击事件
	private void sendTransferRequest() {

		// Checks run in order: a type must be selected, an amount must be entered, and the type
		// list must be loaded (this last case returns with no message).
		if(m_strIncometype==null || m_strIncometype.toString().trim().length()==0){
			toastMsg("转入类型不能为空");
			return;
		}else if(transfer_in_money.getText()==null || transfer_in_money.getText().toString().trim().length()==0){
			toastMsg("转入金额不能为空");
			return;
		}else if(m_types==null || m_types.size()==0){
			return;
		}
		float curmny;
		try{
			// Non-numeric text such as "12a" makes Float.valueOf throw, which shows the
			// wrong-amount message.
			curmny=Float.valueOf(transfer_in_money.getText().toString());
		}catch(NumberFormatException e){
			toastMsg("转入金额不正确");
			return;
		}
		float maxcememny=Float.valueOf(maxcementmny);
		// Example: with maxcementmny "500", an amount of 500 passes and 500.01 is refused; both
		// sides are compared as float.
		if(curmny>maxcememny){
			
			toastMsg("超过最大可转金额");
		}else{
		    Bills bill=getBillsByName(m_strIncometype);
			if(bill==null){
				toastMsg("没有匹配到相应的类型");
				return;
			}
			 showAlertDialog();
		}
	}
	
	/**
	 * Inflates a new confirm layout on each call, wires its two buttons, and fills in the summary;
	 * the actual transfer request is only sent from the OK button.
	 */
	private void showAlertDialog() {
		
		// The shared builder is cleared and given the freshly inflated view, so each dialog shows
		// only the new layout.
		builder.setView(null);
		view=layoutInflater.inflate(R.layout.layout_popupwindow, null);
		builder.setView(view);
		alertDialog=builder.show();
		
		account_out = (TextView) view.findViewById(R.id.text_pop_account_out);
		account_in = (TextView) view.findViewById(R.id.text_pop_account_in);
		account_balance = (TextView) view.findViewById(R.id.text_pop_account_balance);
		alert_submit = (Button) view.findViewById(R.id.pop_submit);
		alert_cancle = (Button) view.findViewById(R.id.pop_cancle);
		alert_submit.setFocusable(true);
		
		alert_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(alertDialog!=null || alertDialog.isShowing()){
					alertDialog.dismiss();
				}
				
				// The selected type is looked up again by name to send its receipt type id and
				// item; the amount is sent as the raw text from the field.
				String actiontype="transferAccount";
		        CallBackPARAMDetail params = CallBackPARAMDetail.createCommonActionVO56(actiontype);
		        params.addPar("ncversion", "5.0");
		        params.addPar("pk_corp", getApp().getCurCorpInfo().getPk_corp());
		        params.addPar("cubasdocid", getApp().getMobileUser().getCustbasid56());
		        params.addPar("voutitem", "水泥款");
		        Bills bill=getBillsByName(m_strIncometype);
		        String cintypeid=bill.getCreceipttypeid();
		        String vinitem=bill.getVtypeitem();
				params.addPar("vinitem", vinitem);
		        params.addPar("cintypeid", cintypeid);
		        params.addPar("srctype", "ANDROID");
		        params.addPar("mny", transfer_in_money.getText().toString());
		        progressDialog.show();
		        request(CommonServers.getActionUrlV5(CementToAdvActivity.this), params, CementToAdvActivity.this);
		        // Clearing the amount fires the TextWatcher, which recomputes the preview with
		        // "0".
		        transfer_in_money.setText("");
			}
		});
		
		alert_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(alertDialog!=null || alertDialog.isShowing()){
					alertDialog.dismiss();
				}				
			}
		});
			
		// Summary shows cement as the source, the selected type name as the target, and the
		// entered amount followed by 元.
		account_out.setText("水泥款");
		account_in.setText(m_strIncometype);
		account_balance.setText(transfer_in_money.getText().toString()+"元");
		alertDialog.show();
	}

	@Override
	protected void onResume() {
		// initReceipttype runs before super.onResume, so the types and limit are refreshed each
		// time the screen comes back.
		initReceipttype();
		super.onResume();
	}

	private void initReceipttype() {
		// With no cached types an empty adapter is set first and a combined request fetches the
		// types and the limit; with a cache the spinner is filled right away and only the limit is
		// requested.
		if(getApp().getCurReceiptInfolist()==null || getApp().getCurReceiptInfolist().size()==0){
			tp_adaptor=new ArrayAdapter<String>(this,R.layout.myspinner);
			tp_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			transfer_in_type.setAdapter(tp_adaptor);
			//查询收益类型
			sendReceiptTypeRequest();
		}else{
			initReceipttypeInfos();
			sendInitRequest();
		}
		
	}

	private void initReceipttypeInfos() {
		List<Bills> bills = getApp().getCurReceiptInfolist();
		m_types=bills;
		tp_adaptor=new ArrayAdapter<String>(this,R.layout.myspinner);
		tp_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Entries are added in list order, so spinner positions match the list; a null or empty
		// list leaves the spinner empty.
		if(bills!=null && bills.size()>0){
			for (Bills bill : bills) {
				tp_adaptor.add(bill.getVtypename());
			}
		}
		transfer_in_type.setAdapter(tp_adaptor);
	}
	
	private void sendReceiptTypeRequest() {
		 	// Two actions are named in one request, comma separated; doRequestSucessedStr compares
		 	// actiontype with each single name, not with this combined string.
		 	String actiontype="getReceiptTypeInfo,getMaxCementMny";
	        CallBackPARAMDetail params = CallBackPARAMDetail.createCommonActionVO56(actiontype);
	       	params.addPar("ncversion", "5.0");
	        params.addPar("pk_corp", getApp().getCurCorpInfo().getPk_corp());
	        params.addPar("cubasdocid", getApp().getMobileUser().getCustbasid56());
	        progressDialog.show();
	        request(CommonServers.getActionUrlV5(CementToAdvActivity.this), params, CementToAdvActivity.this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews has to run before genTopShow, which writes into the date views it finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cement_to_adv);
		initViews();
		genTopShow();
	}

	/**
	 * Clearing first means that if a later step in calcTailShow throws, the fields stay blank
	 * instead of showing values for a previous type or amount.
	 */
	private void clearInItemshow(){
		adv_end_date.setText(null);
		adv_income.setText(null);//年化收益
		year_rate.setText(null);//年利率
		wanfen_income.setText(null);//万分收益

	}
	
	/**
	 * Example: money "10000", nrate "3.65" and 30 days give 10000*3.65/36500*30 = 30 as expected
	 * income, and 10000*3.65*1/36500 = 1 as the per-10000 daily income. Any exception, such as no
	 * matching type or non-numeric text, is caught and printed, leaving the cleared fields empty.
	 */
	private void calcTailShow(String money){
		try {
			clearInItemshow();
			Bills bill=getBillsByName(m_strIncometype);
			int ntypedays=0;
			// Types whose item contains 临时 keep zero days and show no expected income or end date;
			// the others parse ntypedays from text.
			if(!bill.getVtypeitem().contains("临时")){
				ntypedays=Integer.valueOf(bill.getNtypedays());
			}
			float rate=Float.valueOf(FormatDotUtil.formatDotString(bill.getNrate(), 2));
			float frecmy=Float.valueOf(money)*rate/36500*ntypedays;
			if(!bill.getVtypeitem().contains("临时")){
				adv_income.setText(FormatDotUtil.formatDotString("" + frecmy, 2));
			}
			Calendar c=Calendar.getInstance();
			// End date is today plus the type's day count, formatted as yyyy-MM-dd.
			c.add(Calendar.DAY_OF_MONTH, ntypedays);
			if(!bill.getVtypeitem().contains("临时")){
				String enddate=new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
				adv_end_date.setText(enddate);
			}
			year_rate.setText(FormatDotUtil.formatDotString(bill.getNrate(),4));
			//计算万分收益
			float nbalancemny=10000;
			float nrate;
			try {
				nrate = Float.valueOf(bill.getNrate());
				int ndays=1;
				float income=nbalancemny*nrate*ndays/36500;
				wanfen_income.setText(FormatDotUtil.formatDotString(String.valueOf(income),4));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The same Calendar is advanced twice, so the interest start date is tomorrow and the income
	 * view date is the day after tomorrow.
	 */
	private void genTopShow(){
		
		try {
			Calendar c=Calendar.getInstance();
			
			c.add(Calendar.DAY_OF_MONTH, 1);
			String date=new SimpleDateFormat("yyyy-MM-dd").format(c.getTimeInMillis());
			create_income_date.setText(date);	//起息日期
			
			c.add(Calendar.DAY_OF_MONTH, 1);
			date=new SimpleDateFormat("yyyy-MM-dd").format(c.getTimeInMillis());
			see_income_date.setText(date);	//查看收益日期
				
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//初始化布局
	private void initViews() {

		layoutInflater = LayoutInflater.from(this);
		// One builder is created here and reused by every confirm dialog.
		builder = new AlertDialog.Builder(this);
		
		checkboxbtn = (CheckBox) findViewById(R.id.checkboxbtn);
		checkboxbtn.setOnCheckedChangeListener(this);
		
		protocol = (TextView) findViewById(R.id.protocol);
		protocol.setText(FormatDotUtil.getProtocolString(getResources().getString(R.string.protocol_cmt_to_adv)));
		protocol.setOnClickListener(this);
        
		cement_balance = (TextView) findViewById(R.id.cement_balance);
		year_rate = (TextView) findViewById(R.id.year_rate);
		adv_end_date = (TextView) findViewById(R.id.adv_end_date);
		text_adv_income = (TextView) findViewById(R.id.text_adv_income);
		text_adv_end_date = (TextView) findViewById(R.id.text_adv_end_date);
		adv_income = (TextView) findViewById(R.id.adv_income);
		wanfen_income = (TextView) findViewById(R.id.wanfen_income);
		
		create_income_date = (TextView) findViewById(R.id.create_income_date);
		see_income_date = (TextView) findViewById(R.id.see_income_date);
		scollview = (ScrollView) findViewById(R.id.scollview);
		
		layout_adv_income = (LinearLayout) findViewById(R.id.layout_adv_income);
		layout_end_date = (LinearLayout) findViewById(R.id.layout_end_date);
		transfer_in_money = (EditText) findViewById(R.id.transfer_in_money);
		transfer_in_money.clearFocus();
		transfer_in_money.setCursorVisible(true);
		transfer_in_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolls to the bottom half a second after the amount field is tapped.
				handler.postDelayed(new Runnable() {
					  
					  @Override

					  public void run() {
					    scollview.fullScroll(ScrollView.FOCUS_DOWN);

					  }

					 }, 500);
			}
		});
		transfer_in_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String money="0";
				// Empty or blank text is treated as "0", so the preview shows zero values instead
				// of failing to parse.
				if(s==null || s.toString().trim().length()==0){
				}else{
					money=s.toString();
				}
				calcTailShow(money);
			}
		});
        transfer_in_type = (Spinner) findViewById(R.id.transfer_in_type);
        transfer_in_type.setOnItemSelectedListener(this);
        //确认提交转入
        submit = (Button) findViewById(R.id.into_cement_money_btn);
        // Stays disabled until the agreement checkbox is checked in onCheckedChanged.
        submit.setEnabled(false);
        submit.setOnClickListener(this);
        
        progressDialog = new ProgressDialog(CementToAdvActivity.this);
        progressDialog.setTitle(null);
 		progressDialog.setMessage("加载中...");
 		progressDialog.setIndeterminate(true);
 		progressDialog.setCancelable(true);
	}

	@Override
	public void doRequestFailed(int errorCode) {
		// Any failed request closes the progress dialog and shows the generic failure message
		// through code 4.
		progressDialog.dismiss();
		handler.sendEmptyMessage(4);
	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {}
	
	@Override
	public void doRequestSucessedStr(String actiontype,String result) {
		progressDialog.dismiss();
		System.out.println("result====" + result);
		// Each branch parses with its own item layout and posts code 3, 2 or 1 on flag "0", or
		// code 9 otherwise; the parsed flag must be non-null here.
		if(actiontype.equals("getReceiptTypeInfo")){
			MobileUser_ad user_ad = JsonUtil.getMobileUser_ad(result, Bills.items_ReceiptTypeInfo);
			if (user_ad == null) {
				toastMsg("无任何信息!");
			} else {
				if (user_ad.getFlag().equals("0")) {
					Message msg=Message.obtain();
		    		msg.what=3;
		    		msg.obj=user_ad;
		    		handler.sendMessage(msg);
				}else{
			    	Message msg=Message.obtain();
		    		msg.what=9;
		    		msg.obj=user_ad;
		    		handler.sendMessage(msg);
				}
			}
		}else if(actiontype.equals("getMaxCementMny")){
			IncomeInfo incomeInfo = JsonParseUtil.getObject(result, IncomeInfo.class);
			if (incomeInfo == null) {
				toastMsg("无任何信息!");
			} else {
				// The limit reply is wrapped in IncomeInfo, and its MobileUser_ic carries the
				// flag, the amounts and the error text.
				MobileUser_ic mobileUser_ic = incomeInfo.getMobileUser();
				if (mobileUser_ic.getFlag().equals("0")) {
			    	Message msg=Message.obtain();
		    		msg.what=2;
		    		msg.obj=mobileUser_ic;
		    		handler.sendMessage(msg);
				}else{
			    	Message msg=Message.obtain();
		    		msg.what=9;
		    		msg.obj=mobileUser_ic.getDes();
		    		handler.sendMessage(msg);
				}
			}
		}else if(actiontype.equals("transferAccount")){
			MobileUser_ad user_ad = JsonUtil.getMobileUser_ad(result, Bills.items_AccountAppDetail);
			if (user_ad == null) {
				toastMsg("无任何信息!");
			} else {
				if (user_ad.getFlag().equals("0")) {
					Message msg=Message.obtain();
		    		msg.what=1;
		    		msg.obj=user_ad;
		    		handler.sendMessage(msg);
				}else{
					Message msg=Message.obtain();
		    		msg.what=9;
		    		msg.obj=user_ad;
		    		handler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The protocol screen is opened with request code 1 and is told which protocol to show by
		// its string resource.
		if(protocol.getId() == viewId) {
			Intent intent = new Intent(CementToAdvActivity.this,
					ShowProtocolActivity.class);
			intent.putExtra("protocol_name", getResources().getString(R.string.protocol_cmt_to_adv));
			startActivityForResult(intent, 1);
			
		}
		
		if(viewId == submit.getId()) {
			sendTransferRequest();
		}
		
	}

	String m_strIncometype=null;
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent.getId()==R.id.transfer_in_type){
			// The selected display name drives both the bill lookup and the layout; names
			// containing 临时 hide the expected income and end-date rows.
			m_strIncometype=tp_adaptor.getItem(position).toString();
			
			if(m_strIncometype.contains("临时")){
				layout_adv_income.setVisibility(View.GONE);
				layout_end_date.setVisibility(View.GONE);
			}else{
				layout_adv_income.setVisibility(View.VISIBLE);
				layout_end_date.setVisibility(View.VISIBLE);
			}
			
			// The preview is recomputed with the current amount, or with "0" if the field is
			// blank.
			String money="0";
			if(transfer_in_money.getText()!=null && transfer_in_money.getText().toString().trim().length()>0){
				money=transfer_in_money.getText().toString();
			}
			calcTailShow(money);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking enables submit together with the type and amount inputs; unchecking disables
		// only submit.
		if(checkboxbtn.isChecked()){
			submit.setEnabled(true);
			transfer_in_type.setEnabled(true);
			transfer_in_money.setEnabled(true);
		}else{
			submit.setEnabled(false);
		}
	}
}
