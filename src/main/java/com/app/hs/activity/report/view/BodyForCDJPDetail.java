/*
 * Row view that inflates its own layout into itself and lets callers put a month text and a
 * difference text into two labels.
 */
package com.app.hs.activity.report.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

public class BodyForCDJPDetail extends RelativeLayout{

	private TextView cdjp_month, cdjp_difference;
	
	private Context context;
	
	public BodyForCDJPDetail(Context context) {
		super(context);
		this.context = context;	
		// Attaching to this view lets the lookups below find both labels, and each setter assumes
		// its lookup succeeded.
		LayoutInflater.from(this.context).inflate(R.layout.bodycdjpdetaillist,
				this, true);
		
		cdjp_month = (TextView) findViewById(R.id.cdjp_month);
		cdjp_difference = (TextView) findViewById(R.id.cdjp_difference);

	}
	
	public void setMonth(String month) {
		
		cdjp_month.setText(month);
	}
	
	public void setDifferenceBalance(String difference) {
		
		cdjp_difference.setText(difference);
	}

}
