/*
 * Row view for a bill date with a limit and a limit-back amount. The constructor inflates its
 * layout into this RelativeLayout and caches the three labels that the setters fill.
 */
package com.app.hs.activity.report.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

public class BodyForPreferentialDetail extends RelativeLayout{

	private TextView preferential_bills_date, preferential_limit,preferential_limit_back;
	
	private Context context;
	
	public BodyForPreferentialDetail(Context context) {
		super(context);
		this.context = context;	
		LayoutInflater.from(this.context).inflate(R.layout.bodypreferentialdetaillist,
				this, true);
		
		preferential_bills_date = (TextView) findViewById(R.id.preferential_bills_date);
		preferential_limit = (TextView) findViewById(R.id.preferential_limit);
		preferential_limit_back = (TextView) findViewById(R.id.preferential_limit_back);

	}
	public void setBillsDate(String date) {
		
		preferential_bills_date.setText(date);
	}

	public void setPreferentialLimit(String limit) {
		
		preferential_limit.setText(limit);
	}
	
	/**
	 * Fills the third label, and like the other setters it adds no formatting, so callers pass
	 * ready display text.
	 */
	public void setPreferentialLimitback(String limitback) {
		
		preferential_limit_back.setText(limitback);
	}

}
