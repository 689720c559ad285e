/*
 * Shows the fields of one record passed by the list screen as the serializable extra
 * PledgeMoneyVO, with a back button that closes the screen. onCreate reads the record before
 * initViews, which binds the views and copies the record's values into them.
 */
package com.app.hs.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.hs.activity.report.beans.PledgeMoneyVO;
import com.app.hs.tools.MyTools;
import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

public class PledgeMoneyInfoActivity extends CommonActivity implements View.OnClickListener
{
	private TextView textView;
	private Button leftButton;	
	PledgeMoneyVO detail=null;
	
	private TextView pledge_money_corp,pledge_money_month,pledge_money_cust,pledge_money_test_value,pledge_money_plemoney,pledge_money_isvalid,pledge_money_min_test_value,
	                 pledge_money_plemoney2,pledge_money_isvalid2,pledge_money_min_value_date,pledge_money_bill_date;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.pledge_money_detail_info);
		
		// The cast gives null when the extra is absent; initViews then leaves every field with its
		// layout text.
		detail=(PledgeMoneyVO)this.getIntent().getSerializableExtra("PledgeMoneyVO");		
		
		initViews();
	}
	
	private void initViews() {
		textView=(TextView) findViewById(R.id.title_name);
		leftButton=(Button) findViewById(R.id.title_leftbutton);
		leftButton.setOnClickListener(this);
		textView.setText("保证金详情");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");

		pledge_money_corp=(TextView)findViewById(R.id.pledge_money_corp);//申报企业
		pledge_money_month=(TextView)findViewById(R.id.pledge_money_month);//期间
		pledge_money_cust=(TextView)findViewById(R.id.pledge_money_cust);//客商
		pledge_money_test_value=(TextView)findViewById(R.id.pledge_money_test_value);//测算爆仓价
		pledge_money_plemoney=(TextView)findViewById(R.id.pledge_money_plemoney);//保证金比例
		pledge_money_isvalid=(TextView)findViewById(R.id.pledge_money_isvalid);//是否有效
		
		pledge_money_plemoney=(TextView)findViewById(R.id.pledge_money_plemoney);//保证金比例
		pledge_money_plemoney2=(TextView)findViewById(R.id.pledge_money_plemoney2);//保证金比例
		pledge_money_min_test_value=(TextView)findViewById(R.id.pledge_money_min_test_value);//最低价格限制值
		pledge_money_isvalid2=(TextView)findViewById(R.id.pledge_money_isvalid2);//是否有效
		pledge_money_min_value_date=(TextView)findViewById(R.id.pledge_money_min_value_date);//最低价格限制值日期
		pledge_money_bill_date=(TextView)findViewById(R.id.pledge_money_bill_date);//制单日期
		
		// Values are copied into the views only when a record arrived with the Intent.
		if (detail!=null)
		{
			pledge_money_corp.setText(detail.getUnitshortname());//申报企业
			// The period view and the bill-date view both show getTjdate.
			pledge_money_month.setText(detail.getTjdate());//期间
			pledge_money_cust.setText(detail.getCustname());//客商
			pledge_money_plemoney.setText(detail.getA1());//保证金比例
			// B2 and A2 pass through MyTools.getString; the other values are set exactly as the
			// bean returns them.
			pledge_money_test_value.setText(MyTools.getString(detail.getB2()));//测算爆仓价
			pledge_money_isvalid.setText(detail.getA3());//是否有效
			
			pledge_money_plemoney2.setText(detail.getB1());//保证金比例
			pledge_money_min_test_value.setText(MyTools.getString(detail.getA2()));//最低价格限制值
			pledge_money_isvalid2.setText(detail.getB3());//是否有效
			pledge_money_min_value_date.setText(detail.getB4());//最低价格限制值日期
			pledge_money_bill_date.setText(detail.getTjdate());//制单日期
		}
		
	}
	
	@Override
	public void onClick(View v) 
	{		
		// Only the back button registers this listener, so any click here ends the screen and
		// returns to the list.
		finish();
	}
}
