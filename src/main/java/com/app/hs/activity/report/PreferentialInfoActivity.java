/*
 * Shows one record passed by the list screen as the serializable extra PreferentialVO, filling
 * bill date, bill number, customer, type, amount, returned amount and description, with a back
 * button that closes the screen. Type and returned-amount values that look empty are replaced
 * before display.
 */
package com.app.hs.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.hs.activity.report.beans.PreferentialVO;
import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

public class PreferentialInfoActivity extends CommonActivity implements View.OnClickListener
{
	private TextView textView;
	private Button leftButton;	
	PreferentialVO detail=null;
	
	private TextView preferential_bills_date,preferential_bills_num,preferential_cust,preferential_type,preferential_limit,preferential_back,preferential_description;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.preferential_detail_info);
		
		// The cast gives null when the extra is missing; the views then keep their layout text.
		detail=(PreferentialVO)this.getIntent().getSerializableExtra("PreferentialVO");		
		
		initViews();
	}
	
	private void initViews() {
		textView=(TextView) findViewById(R.id.title_name);
		leftButton=(Button) findViewById(R.id.title_leftbutton);
		leftButton.setOnClickListener(this);
		textView.setText("优惠详情");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
		
		preferential_bills_date=(TextView)findViewById(R.id.preferential_bills_date);//单据日期
		preferential_bills_num=(TextView)findViewById(R.id.preferential_bills_num);//单据号
		preferential_cust=(TextView)findViewById(R.id.preferential_cust);//客商
		preferential_type=(TextView)findViewById(R.id.preferential_type);//优惠类型
		preferential_limit=(TextView)findViewById(R.id.preferential_limit);//优惠额
		preferential_back=(TextView)findViewById(R.id.preferential_back);//已返金额
		preferential_description=(TextView)findViewById(R.id.preferential_description);//描述
		
		if (detail!=null)
		{
			System.out.println("-------------------------------------------------------");
			System.out.println("detail="+detail);
			preferential_bills_date.setText(detail.getDbilldate());//单据日期
			preferential_bills_num.setText(detail.getCbillcode());//单据号
			preferential_cust.setText(detail.getCustname());//客商
			String docname = detail.getDocname();
			// A null value, the literal text null, or only whitespace all show an empty type; for
			// example "  " becomes "".
			if (docname==null||docname.equals("null")||docname.trim().length()==0)
			{
				docname = "";
			}
			preferential_type.setText(docname);
			preferential_limit.setText(detail.getNsubmny());//优惠额
			String back = detail.getNtotalsubmny();
			// The same three cases show 0.00 as the returned amount, so a missing value reads 0.00
			// rather than the word null.
			if (back==null||back.equals("null")||back.trim().length()==0)
			{
				back = "0.00";
			}
			preferential_back.setText(back);//已返金额
			preferential_description.setText(detail.getBz());//描述
		}
		
	}
	
	@Override
	public void onClick(View v) 
	{		
		// Only the back button registers this listener, so any click here closes the screen.
		finish();
	}
}
