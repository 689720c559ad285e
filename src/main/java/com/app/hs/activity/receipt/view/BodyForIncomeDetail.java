/*
 * A list row view that inflates bodyincomelist into itself and fills four text views (real flag,
 * receipt date, type name and income amount), each from a setter that passes its string through
 * unchanged.
 */
package com.app.hs.activity.receipt.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

public class BodyForIncomeDetail  extends RelativeLayout
{
	
	private TextView bodyincome_realflag,bodyincome_date, bodyincome_type, bodyincome_money;
	private Context context;
	
	/**
	 * The lookups must follow the inflate call, because the four views are children of this layout
	 * only once bodyincomelist has been attached to it.
	 */
	public BodyForIncomeDetail(Context context){
		super(context);
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.bodyincomelist, this, true);

		bodyincome_realflag = (TextView) findViewById(R.id.bodyincome_realflag);
		bodyincome_date = (TextView) findViewById(R.id.bodyincome_date);
		bodyincome_type = (TextView) findViewById(R.id.bodyincome_type);
		bodyincome_money = (TextView) findViewById(R.id.bodyincome_money);
	}
	
	
	public void setdreceiptdate(String dreceiptdate) {
		bodyincome_date.setText(dreceiptdate);
	}
	
	public void setvtypename(String vtypename){
		bodyincome_type.setText(vtypename);
	}
	
	public void setnincomemny(String nincomemny){
		bodyincome_money.setText(nincomemny);
	}

	public void setrealflag(String realflag){
		bodyincome_realflag.setText(realflag);
	}
}
