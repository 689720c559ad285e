/*
 * Shows one invoice in read-only labels under a fixed title, with a back button that closes the
 * screen. The invoice arrives as a serialized InvoicesVO under the intent extra InvoicesVO.
 * onCreate reads the extra before initViews, so the labels are filled right after they are looked
 * up.
 */
package com.app.hs.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.hs.activity.report.beans.InvoicesVO;
import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

/**
 * 功能描述：这是 -> 发票详情这个类
 */
public class InvoicesInfoActivity extends CommonActivity implements View.OnClickListener {

	private Button leftButton;//左按钮
	private TextView textView;//头标题
	
	InvoicesVO detail =null;

	private	TextView invoices_corp ;//核算机构
	private	TextView invoices_date ;//单据日期
	private	TextView invoices_bills_num ;//发票号
	private	TextView invoices_open_bill_cust ;/**开票客户*/
	private	TextView invoices_cmt_type ;//商品类型
	private	TextView invoices_count ;//数量
	private	TextView invoices_price ;//原币无税单价
	private	TextView invoices_printlncust ;//划单客户
	private	TextView invoices_balance ;//价税合计
	private	TextView invoices_recharge_balance ;//冲完金额
	private	TextView invoices_height_low_open ;//高低开差额

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoices_detail_info);
		// When the extra is missing or was put under another key, detail is null and all eleven
		// labels keep their layout text.
		detail = (InvoicesVO)getIntent().getSerializableExtra("InvoicesVO");
		
		initViews();
		
	}

	private void initViews() {
		/**标题栏*/
		textView = (TextView) findViewById(R.id.title_name);
		leftButton = (Button) findViewById(R.id.title_leftbutton);
		// Only this button is registered with the activity as its click listener, so onClick does
		// not need to check which view was tapped.
		leftButton.setOnClickListener(this);
		
		textView.setText("发票详情");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
		
		/**内容信息*/
		invoices_corp = (TextView) findViewById(R.id.invoices_corp);
		invoices_date = (TextView) findViewById(R.id.invoices_date);
		invoices_bills_num = (TextView) findViewById(R.id.invoices_bills_num);
		invoices_open_bill_cust = (TextView) findViewById(R.id.invoices_open_bill_cust);
		invoices_cmt_type = (TextView) findViewById(R.id.invoices_cmt_type);
		invoices_count = (TextView) findViewById(R.id.invoices_count);
		invoices_price = (TextView) findViewById(R.id.invoices_price);
		invoices_printlncust = (TextView) findViewById(R.id.invoices_printlncust);
		invoices_balance = (TextView) findViewById(R.id.invoices_balance);
		invoices_recharge_balance = (TextView) findViewById(R.id.invoices_recharge_balance);
		invoices_height_low_open = (TextView) findViewById(R.id.invoices_height_low_open);

		// Values are shown exactly as the getters return them; unlike the totals in
		// InvoicesDetailActivity, none pass through MyTools.getString.
		if (detail != null) {
			
			invoices_corp.setText(detail.getUnitshortname());//核算机构
			
			invoices_date.setText(detail.getTjdate());//单据日期
			
			invoices_bills_num.setText(detail.getVreceiptcode());//发票号
			
			invoices_open_bill_cust.setText(detail.getCustname());/**开票客户*/
			
			invoices_cmt_type.setText(detail.getInvname());//商品类型
			
			invoices_count.setText(detail.getNnumber());//数量
			
			invoices_price.setText(detail.getPrice());//原币无税单价
			
			invoices_balance.setText(detail.getNtotalsummny());//价税合计
			
			invoices_printlncust.setText(detail.getVprintcustname());//划单客户
			
			invoices_recharge_balance.setText(detail.getNstrikemny());//冲完金额
			
			invoices_height_low_open.setText(detail.getGdmny());//高低开差额
		}
	}

	/**
	 * Any click that reaches this listener comes from the back button and closes the screen.
	 */
	@Override
	public void onClick(View v) {
		//返回事件
		finish();
	}

}
