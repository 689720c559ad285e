/*
 * Row view for one delivery record. It inflates its layout and caches four labels, and its setters
 * write a date, car number, cement type and count, adding a fixed label in front of two of them.
 */
package com.app.hs.activity.report.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

public class BodyForSendCommDetail extends RelativeLayout {

	private TextView bodysendcomm_date, bodysendcomm_car_num,bodysendcomm_cmt_type,bodysendcomm_count;
	
	private Context context;
	
	public BodyForSendCommDetail(Context context) {
		super(context);
		this.context = context;	
		LayoutInflater.from(this.context).inflate(R.layout.bodysendcommdetaillist,
				this, true);
		
		bodysendcomm_date = (TextView) findViewById(R.id.bodysendcomm_date);
		bodysendcomm_car_num = (TextView) findViewById(R.id.bodysendcomm_car_num);
		bodysendcomm_cmt_type = (TextView) findViewById(R.id.bodysendcomm_cmt_type);
		bodysendcomm_count = (TextView) findViewById(R.id.bodysendcomm_count);

	}
	public void setDate(String date) {
		
		bodysendcomm_date.setText(date);
	}

	public void setCarNum(String carnum) {
		
		// A fixed label is placed in front, so passing "A1" shows the label followed by A1, and a
		// null argument shows the text null.
		bodysendcomm_car_num.setText("车号:" + carnum);
	}
	
	public void setCount(String count) {
		
		bodysendcomm_count.setText("数量:" + count);
	}
	
	public void setCementType(String etype) {
		
		bodysendcomm_cmt_type.setText(etype);
	}
}
