/*
 * A row view for one fixed-account entry: the constructor inflates body_fixaccount and looks up
 * five text views, and the setters fill them, adding a 元 suffix to money values and a percent sign
 * to the rate.
 */
package com.app.hs.activity.receipt.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hs.util.FormatDotUtil;
import com.example.agencyfin.R;

public class BodyForAdvanceFixDetail extends LinearLayout
{
	private TextView fixaccount_vbillno;
	private TextView fixaccount_has;
	private TextView fixaccount_yest;
	private TextView fixaccount_rate;
	private TextView fixaccount_income;
	private Context context;
	
	public BodyForAdvanceFixDetail(Context context){
		super(context);
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.body_fixaccount, this, true);
		fixaccount_vbillno = (TextView) findViewById(R.id.fixaccount_vbillno);
		fixaccount_has = (TextView) findViewById(R.id.fixaccount_has);
		fixaccount_yest = (TextView) findViewById(R.id.fixaccount_yest);
		fixaccount_rate = (TextView) findViewById(R.id.fixaccount_rate);
		fixaccount_income = (TextView) findViewById(R.id.fixaccount_income);
	}
	
	public void setvbillno(String vbillno) {
		fixaccount_vbillno.setText(vbillno);
	}
	
	public void setnbalancemny(String nbalancemny){
		fixaccount_has.setText(nbalancemny+"元");
	}
	
	
	/**
	 * Double.parseDouble throws on null or non-numeric text before any text is set, so callers
	 * must pass a number.
	 */
	public void setndayrecmny(String ndayrecmny) {
		if (Double.parseDouble(ndayrecmny)<0) {
			fixaccount_yest.setText(ndayrecmny+"元");
		}else{
			fixaccount_yest.setText(ndayrecmny+"元");
		}
	}
	
	
	/**
	 * Sets the rate label first, then derives the income figure from the same string; a null rate
	 * returns before the derivation, and a string that Float.valueOf rejects is caught, leaving
	 * the income text unchanged.
	 */
	public void setnrate(String nrate){
		fixaccount_rate.setText(nrate+"%");
		if (nrate==null) {
			return;
		}
		Float rate;
		try {
			rate = Float.valueOf(nrate);
			// daily income per 10000 at the given annual rate (percent)
			String incomeStr = String.valueOf((rate*10000)/36500);
			incomeStr = FormatDotUtil.formatDotString(incomeStr, 4);
			fixaccount_income.setText(incomeStr+"元");
		} catch (Exception e) {
			
		}
	}
}
