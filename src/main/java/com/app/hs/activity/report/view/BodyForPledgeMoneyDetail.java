/*
 * Row view for one month of pledge data. The constructor inflates the row layout into itself and
 * caches three labels, and the setters put a month text and two validity texts into them
 * unchanged.
 */
package com.app.hs.activity.report.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

public class BodyForPledgeMoneyDetail extends RelativeLayout{
	
	private TextView pledge_money_month, pledge_money_month_start,pledge_money_month_millde;
	
	private Context context;
	
	public BodyForPledgeMoneyDetail(Context context) {
		super(context);
		this.context = context;	
		LayoutInflater.from(this.context).inflate(R.layout.bodypledgemoneydetaillist,
				this, true);
		
		pledge_money_month = (TextView) findViewById(R.id.pledge_money_month);
		pledge_money_month_start = (TextView) findViewById(R.id.pledge_money_month_start);
		// Both the field and the id use the spelling millde, and the setter below with Middle in
		// its name writes to this label.
		pledge_money_month_millde = (TextView)findViewById(R.id.pledge_money_month_millde);

	}
	
	public void setMonth(String month) {
		
		pledge_money_month.setText(month);
	}

	public void setMonthStartIsValid(String startisvalid) {
		
		pledge_money_month_start.setText(startisvalid);
	}
	
	public void setMonthMiddleIsValid(String middleisvalid) {
		
		pledge_money_month_millde.setText(middleisvalid);
	}
}
