/*
 * Shows one payment record in read-only labels under a fixed title. The record arrives as a
 * serialized FundVO under the intent extra FundVO, and the screen closes when the back button is
 * tapped.
 */
package com.app.hs.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.hs.activity.report.beans.FundVO;
import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

/**
 * 功能描述：这是 -> 交款详情这个类
 */
public class FundDetailInfoActivity extends CommonActivity implements View.OnClickListener {

	private Button leftButton;//左按钮
	private TextView textView;//头标题
	
	FundVO detail =null;

	private	TextView funddtinfo_corp ;//核算机构
	private	TextView funddtinfo_date ;//提交日期
	private	TextView funddtinfo_code ;//单据编号
	private	TextView funddtinfo_cust ;/**客商*/
	private	TextView funddtinfo_custname ;//客商名称
	private	TextView funddtinfo_money ;//金额 
	private	TextView funddtinfo_type ;//交款类型
	private	TextView funddtinfo_memo ;//摘要

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_detail_info);
		// The extra is read before initViews so the labels can be filled as soon as they are
		// looked up; when it is missing, detail stays null and every label keeps its layout text.
		detail = (FundVO)getIntent().getSerializableExtra("FundVO");
		
		initViews();
		
	}

	private void initViews() {
		/**标题栏*/
		textView = (TextView) findViewById(R.id.title_name);
		leftButton = (Button) findViewById(R.id.title_leftbutton);
		leftButton.setOnClickListener(this);
		
		textView.setText("交款详情");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
		
		/**内容信息*/
		funddtinfo_corp = (TextView) findViewById(R.id.funddtinfo_corp);
		funddtinfo_date = (TextView) findViewById(R.id.funddtinfo_date);
		funddtinfo_code = (TextView) findViewById(R.id.funddtinfo_code);
		funddtinfo_cust = (TextView) findViewById(R.id.funddtinfo_cust);
		funddtinfo_custname = (TextView) findViewById(R.id.funddtinfo_custname);
		funddtinfo_money = (TextView) findViewById(R.id.funddtinfo_money);
		funddtinfo_type = (TextView) findViewById(R.id.funddtinfo_type);
		funddtinfo_memo = (TextView) findViewById(R.id.funddtinfo_memo);

		if (detail != null) {
			
			funddtinfo_corp.setText(detail.getPK_CORP());//核算机构
			
			funddtinfo_date.setText(detail.getTJDATE());//提交日期
			
			funddtinfo_code.setText(detail.getDJCODE());//单据编号
			
			funddtinfo_cust.setText(detail.getKS());/**客商*/
			
			funddtinfo_custname.setText(detail.getCUSTNAME());//客商名称
			
			funddtinfo_money.setText(detail.getMNY());//金额
			
			funddtinfo_type.setText(detail.getBALNAME());//交款类型
			
			funddtinfo_memo.setText(detail.getZY());//摘要
		}
	}

	/**
	 * Only the back button is registered with this listener, so any click here finishes the screen
	 * without checking the view.
	 */
	@Override
	public void onClick(View v) {
		//返回事件
		finish();
	}

}
