/*
 * A list row view that inflates bodyaccountlist into itself and offers four setters, each copying
 * its string unchanged into the date, type, money or action text view.
 */
package com.app.hs.activity.receipt.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

public class BodyForAccountDetail extends RelativeLayout
{
	
	private TextView bodyaccount_date, bodyaccount_type, bodyaccount_money,bodyaccount_action;
	private Context context;
	
	/**
	 * Inflating with attachToRoot true makes the layout's views children of this RelativeLayout,
	 * so findViewById on this object finds them right after.
	 */
	public BodyForAccountDetail(Context context){
		super(context);
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.bodyaccountlist, this, true);
		bodyaccount_date = (TextView) findViewById(R.id.bodyaccount_date);
		bodyaccount_type = (TextView) findViewById(R.id.bodyaccount_type);
		bodyaccount_money = (TextView) findViewById(R.id.bodyaccount_money);
		bodyaccount_action = (TextView) findViewById(R.id.bodyaccount_action);
	}
	
	public void setAction(String action) {
		bodyaccount_action.setText(action);
	}
	
	
	public void setdapplydate(String dapplydate) {
		bodyaccount_date.setText(dapplydate);
	}
	
	public void setintype(String intype){
		bodyaccount_type.setText(intype);
	}
	
	public void setnapplymny(String napplymny){
		bodyaccount_money.setText(napplymny);
	}
}
