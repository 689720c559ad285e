/*
 * Shows a company's receipt overview: summary amounts plus one clickable row per bill. Each resume
 * clears the bill rows and sends one request that names both the summary action and the bill-list
 * action. doRequestSucessedStr parses each reply by its action name and posts a Message to the
 * handler. The handler's message codes decide the outcome: 0 fills the summary fields, 1 rebuilds
 * the bill rows, and 9 shows a no-data toast. The three top buttons each open their own screen.
 */
package com.app.hs.activity.receipt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hs.activity.MyTransferAccountActivity;
import com.app.hs.activity.receipt.beans.Bills;
import com.app.hs.activity.receipt.view.BodyForAdvanceFixDetail;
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

import java.util.List;

//收款总览详情的Activity
public class ShowMyAdvancedActivity extends CommonActivity implements
		View.OnClickListener, ActivityListener {
	/** 顶部按钮 **/

	private Button buyButton;
	private Button back_button;
	private Button transferButton;

	private TextView yesterday_income;
	private TextView expectant_income;
	private TextView real_income;
	private TextView expectant_income_sum;
	private TextView cement_balance;
	private TextView pledge_balance;
	private TextView advanced_balance;
	private TextView expectant_income_money;

	private TextView year_rate; //年利率

	private TextView income_type;
	private TextView yes_income;
	private LinearLayout scroll_layout;

	private String pk_corp;
	private ProgressDialog progressDialog;

	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_my_advanced);
		initViews();
	}
	/**
	 * Stays true until the first onResume, so the first resume takes the company id before any
	 * comparison uses pk_corp.
	 */
	boolean isactivitycreate=true;
	@Override
	protected void onResume() {
		// The flag is tested first, so equals is never called on pk_corp while it is still unset.
		// After that, pk_corp follows the app's current company whenever it changes.
		if(isactivitycreate||!(pk_corp.equals(getApp().getCurCorpInfo().getPk_corp())))
		{
			pk_corp=getApp().getCurCorpInfo().getPk_corp();		
			isactivitycreate=false;
		}
		// Old bill rows are dropped before reloading, so rows of a previous company or load do not
		// stay on screen while the new reply is pending.
		scroll_layout.removeAllViews();
		
		// Both action names go in one comma-joined string. Replies are told apart by the action
		// type passed to doRequestSucessedStr.
		sendInitRequest("getCurReceiptInfos,getAllAccountInfo",getApp().getCurCorpInfo().getPk_corp(),
				getApp().getMobileUser().getCustbasid56());
	
		super.onResume();
	}
	/**
	 * Sends the fixed ncversion, the company key and the customer id. The progress dialog shown
	 * here is dismissed by both the success callback and the failure callback.
	 */
	private void sendInitRequest(String action,String pk_corp, String cubasdocid) {
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56(action);
		param.addPar("ncversion",  "5.0");
		param.addPar("pk_corp", pk_corp);		
		param.addPar("cubasdocid", cubasdocid);
		progressDialog.show();
		
		request(CommonServers.getActionUrlV5(this), param, this);
	}

	/**
	 * Must run in onCreate, before onResume, because onResume uses scroll_layout and the request
	 * path uses progressDialog.
	 */
	private void initViews() {

		inflater = LayoutInflater.from(this);
		scroll_layout = (LinearLayout) findViewById(R.id.third_layout);
		buyButton = (Button) findViewById(R.id.buy_button);
		back_button = (Button) findViewById(R.id.back_accounts_button);
		transferButton = (Button) findViewById(R.id.transfer_accounts_button);
		yesterday_income = (TextView) this.findViewById(R.id.yesterday_income);
		expectant_income = (TextView) this.findViewById(R.id.expectant_income);
		real_income = (TextView) this.findViewById(R.id.real_income);
		expectant_income_sum = (TextView) this
				.findViewById(R.id.expectant_income_sum);
		cement_balance = (TextView) this.findViewById(R.id.cement_balance);
		pledge_balance = (TextView) this.findViewById(R.id.pledge_balance);
		advanced_balance = (TextView) this.findViewById(R.id.advances_balance);
		expectant_income_money = (TextView) this
				.findViewById(R.id.expectant_income_money);
		income_type = (TextView) this.findViewById(R.id.income_type);

		yes_income = (TextView) this.findViewById(R.id.yes_income);
		year_rate =(TextView) this.findViewById(R.id.year_rate);

		buyButton.setOnClickListener(this);
		transferButton.setOnClickListener(this);
		back_button.setOnClickListener(this);

		// 初始化进度框
		progressDialog = new ProgressDialog(getParent());
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buy_button) {// 购买
			Intent intent = new Intent(this, MyTransferAccountActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.transfer_accounts_button) {// 转账
			Intent intent = new Intent(this, TransferAccountActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.back_accounts_button){
			Intent intent=new Intent(this,BackAccountActivity.class);
			startActivity(intent);
		}
	
	}
	
		/**
		 * Runs replies on the thread that created the activity, so the TextViews and rows are only
		 * touched there. Codes other than 0, 1 and 9 change nothing.
		 */
		private Handler handler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what){
			case 9:
				String error=(String)msg.obj;
				Toast.makeText(ShowMyAdvancedActivity.this, "没有查询到相关数据", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				MobileUser_ic user_ic=(MobileUser_ic)msg.obj;
				// Every summary amount is formatted to two decimal places before it is shown.
				String yes_income =FormatDotUtil.formatDotString(user_ic.getYesrecmny(),2);
				String expect_income =FormatDotUtil.formatDotString(user_ic.getForrecmny(),2);
				String re_income = FormatDotUtil.formatDotString(user_ic.getRealrecmny(),2);
				String expect_income_sum = FormatDotUtil.formatDotString(user_ic.getTotalforecmny(),2);
				String cmt_balance = FormatDotUtil.formatDotString(user_ic.getCementbalmny(),2);
				String pdg_balance = FormatDotUtil.formatDotString(user_ic.getDepositbalmny(),2);
				String adv_balance = FormatDotUtil.formatDotString(user_ic.getTotalrecbalmny(),2);
				String expect_income_money = FormatDotUtil.formatDotString(user_ic.getTotalrealmny(),2);
				yesterday_income.setText(yes_income);
				expectant_income.setText(expect_income);
				real_income.setText(re_income);
				expectant_income_sum.setText(expect_income_sum);
				cement_balance.setText(cmt_balance);
				pledge_balance.setText(pdg_balance);
				advanced_balance.setText(adv_balance);
				expectant_income_money.setText(expect_income_money);
				break;
			case 1:
				MobileUser_ad user_ad= (MobileUser_ad)msg.obj;
				List<Bills> calist=user_ad.getBILLS();
				// An empty bill list swaps the list area for the no-data label, and bills swap it back.
				if(calist.size()==0){
				TextView text_nodata =(TextView)findViewById(R.id.text_nodata);
				text_nodata.setVisibility(View.VISIBLE);
				scroll_layout.setVisibility(View.GONE);
				}else{
				findViewById(R.id.text_nodata).setVisibility(View.GONE);
				scroll_layout.setVisibility(View.VISIBLE);
				scroll_layout.removeAllViews();
				// Each bill becomes one detail row. The rate is shown to four decimals and the
				// amounts to two. The final bill is captured by the row's click listener, so each
				// row opens its own bill.
				for (int i = 0; i < calist.size(); i++) {
					final BodyForAdvanceFixDetail detail = new BodyForAdvanceFixDetail(
							ShowMyAdvancedActivity.this);
					
						final Bills bill = calist.get(i);		

						detail.setvbillno(bill.getVbillno());
						detail.setnrate(FormatDotUtil.formatDotString(bill.getNrate(),4));
						detail.setndayrecmny(FormatDotUtil.formatDotString(bill.getNdayrecmny(),2));
						detail.setnbalancemny(FormatDotUtil.formatDotString(bill.getNbalancemny(),2));

						detail.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								Intent intent = new Intent(
										ShowMyAdvancedActivity.this,
										IncomeTypeDetailsActivity.class);
								// The tapped bill is passed under the key "Bills".
								intent.putExtra("Bills", bill);
								startActivityForResult(intent, 0);
							}
						});
						scroll_layout.addView(detail);
					}
				}
				break;
			}
		}
	};
	
	public void doRequestSucessed(String actiontype, List<Object> values) {		
	}
	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		// Dismissed first, so the dialog closes whichever of the two actions replied.
		progressDialog.dismiss();
		System.out.println("result====="+result);
	
		// The summary reply is parsed into IncomeInfo, and a null result shows a generic error.
		// Only a query result of "OK" continues: flag "0" posts code 0 with the user data, and any
		// other flag posts code 9 with its description. A result other than "OK" posts nothing.
		if (actiontype.equals("getCurReceiptInfos")) {
			IncomeInfo incomeInfo =JsonParseUtil.getObject(result, IncomeInfo.class);
			if(incomeInfo  ==null){
				toastMsg("未知错误");
			}else{
				
			if(incomeInfo!=null&&(incomeInfo.getUserQueryResult()).equals("OK"))
			{				
				MobileUser_ic user_ic = incomeInfo.getMobileUser();
				if((user_ic.getFlag()).equals("0"))
				{
					Message msg=Message.obtain();
					msg.what=0;
					msg.obj= user_ic;
					handler.sendMessage(msg);			
				}else {
					Message msg=Message.obtain();
					msg.what=9;
					msg.obj=(user_ic.getDes());
					handler.sendMessage(msg);
				}
			}
			
			}
			
		}else if (actiontype.equals("getAllAccountInfo")) {
			if (result != null) {
				// The bill-list reply is parsed with the field list for fixed account info. Flag
				// "0" posts code 1, and other flags post code 9 with the description.
				MobileUser_ad user_ad = JsonUtil.getMobileUser_ad(result,Bills.items_FixAccountInfo);
				if(user_ad==null){
					toastMsg("未知错误");
				}else{
				if ((user_ad.getFlag()).equals("0")) {
					Message msg=Message.obtain();
					msg.what=1;
					msg.obj=user_ad;
					handler.sendMessage(msg);
				}else{
					Message msg=Message.obtain();
					msg.what=(9);
					msg.obj=user_ad.getDesc();
					handler.sendMessage(msg);
				}
				}
			}
		}	
	}
	@Override
	public void doRequestFailed(int code) {
		// Closes the dialog, so a failed request does not leave it spinning.
		progressDialog.dismiss();
		handler.sendEmptyMessage(4);
	}
}
