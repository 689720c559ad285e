/*
 * Row view holding an invoice date and amount. It inflates its own layout, caches both labels, and
 * its two setters write the caller's text straight into them.
 */
package com.app.hs.activity.report.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

public class BodyForInvoicesDetail extends RelativeLayout {

	private TextView invoices_date, invoices_money;
	
	private Context context;
	
	public BodyForInvoicesDetail(Context context) {
		super(context);
		this.context = context;	
		LayoutInflater.from(this.context).inflate(R.layout.bodyinvoicesdetaillist,
				this, true);
		
		invoices_date = (TextView) findViewById(R.id.invoices_date);
		invoices_money = (TextView) findViewById(R.id.invoices_money);

	}
	public void setDate(String date) {
		
		invoices_date.setText(date);
	}

	/**
	 * Whatever the parameter name says, any string is shown as given, with no number formatting.
	 */
	public void setInvoicesBalance(String invoice) {
		
		invoices_money.setText(invoice);
	}
}
