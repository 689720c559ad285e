/*
 * Row view for one customer's completion figures. The constructor inflates the row layout into
 * this LinearLayout and caches seven labels, and callers then fill each label through its own
 * setter. The setters only copy the given text, so the caller must format any plan, actual or
 * ratio value, because the view computes nothing itself.
 */
package com.app.hs.activity.report.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

public class BodyForDealerFinishRatioDetail  extends LinearLayout{

	private TextView dealer_finish_ratio_cust, dealer_finish_ratio_month_plan,
			dealer_finish_ratio_month_real, dealer_finish_ratio_month_fnsatio,
			dealer_finish_ratio_year_plan, dealer_finish_ratio_year_real,
			dealer_finish_ratio_year_fns_ratio;
	
	private Context context;
	
	public BodyForDealerFinishRatioDetail(Context context) {
		super(context);
		this.context = context;	
		// Inflating with this view as root and attach set to true puts the labels inside this
		// view, which the lookups below need.
		LayoutInflater.from(this.context).inflate(R.layout.bodydealerfinishratiodetaillist,
				this, true);
		
		// Every label must be looked up here before any setter runs, because the setters keep no
		// null checks of their own.
		dealer_finish_ratio_cust = (TextView) findViewById(R.id.dealer_finish_ratio_cust);
		dealer_finish_ratio_month_plan = (TextView) findViewById(R.id.dealer_finish_ratio_month_plan);
		dealer_finish_ratio_month_real = (TextView) findViewById(R.id.dealer_finish_ratio_month_real);
		dealer_finish_ratio_month_fnsatio = (TextView) findViewById(R.id.dealer_finish_ratio_month_fnsatio);
		dealer_finish_ratio_year_plan = (TextView) findViewById(R.id.dealer_finish_ratio_year_plan);
		dealer_finish_ratio_year_real = (TextView) findViewById(R.id.dealer_finish_ratio_year_real);
		dealer_finish_ratio_year_fns_ratio = (TextView) findViewById(R.id.dealer_finish_ratio_year_fns_ratio);
		
		
	}
	
	
	public void setCustname(String custname){
		dealer_finish_ratio_cust.setText(custname);
	}
	
	public void setMonthPlan(String montnPlan){
		dealer_finish_ratio_month_plan.setText(montnPlan);
	}
	
	public void setMonthReal(String monthReal){
		dealer_finish_ratio_month_real.setText(monthReal);
	}
	
	/**
	 * The ratio text is shown exactly as given, and no percent sign or rounding is added here.
	 */
	public void setMonthFinishRatio(String monthFinishRatio){
		dealer_finish_ratio_month_fnsatio.setText(monthFinishRatio);
	}
	
	public void setYearPlan (String yearPlan){
		dealer_finish_ratio_year_plan.setText(yearPlan);
	}
	
	public void setYearReal (String yearReal){
		dealer_finish_ratio_year_real.setText(yearReal);
	}

	public void setYearFinishRatio ( String yeatFinishRatio ){
		dealer_finish_ratio_year_fns_ratio.setText(yeatFinishRatio);
	}}
