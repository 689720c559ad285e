/*
 * Row view for one fund record. The constructor inflates its layout into this RelativeLayout and
 * caches the date, code, type and money labels, and four lowercase-named setters copy the caller's
 * text into them unchanged.
 */
package com.app.hs.activity.report.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

public class BodyForFundDetail  extends RelativeLayout{

	private TextView bodyfund_date, bodyfund_code, bodyfund_money,bodyfund_type;
	
	private Context context;
	
	public BodyForFundDetail(Context context) {
		super(context);
		this.context = context;	
		LayoutInflater.from(this.context).inflate(R.layout.bodyfunddetaillist,
				this, true);
		
		bodyfund_date = (TextView) findViewById(R.id.bodyfund_date);
		bodyfund_code = (TextView) findViewById(R.id.bodyfund_code);
		// These lookups run in a different order from the field declaration, which does not matter
		// because each id maps to its own field.
		bodyfund_type = (TextView) findViewById(R.id.bodyfund_type);
		bodyfund_money = (TextView) findViewById(R.id.bodyfund_money);
		

	}
	public void setdate(String date) {
		
		bodyfund_date.setText(date);
	}

	public void setcode(String code) {
		
		bodyfund_code.setText(code);
	}
	
	public void setmoney(String money) {
		
		bodyfund_money.setText(money);
	}
	
	public void settype(String type) {
		
		bodyfund_type.setText(type);
	}
}
