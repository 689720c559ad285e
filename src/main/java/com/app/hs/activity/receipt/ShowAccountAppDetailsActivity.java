/*
 * Shows the details of one Bills passed in the intent under "Bills": out type, date, in type,
 * rate, status and applied amount. When the intent's flag extra is 11, or the bill's in type is
 * "退运费补贴", the out-type and rate rows are hidden and the apply section is shown with an amount
 * from the intent or the bill. The title button finishes the activity.
 */
package com.app.hs.activity.receipt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hs.activity.receipt.beans.Bills;
import com.app.hs.util.FormatDotUtil;
import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

public class ShowAccountAppDetailsActivity extends CommonActivity {
	private TextView show_out_type;
	private TextView show_app_date;
	private TextView show_trade_money;
	private TextView show_app_rate;
	private TextView show_current_status;
	private TextView show_into_type;
	private TextView apply_show_trade_money;
	LinearLayout ly_out;
	LinearLayout ly_rate;
	LinearLayout apply_ly;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_accountapp_details);
		((TextView) findViewById(R.id.title_name)).setText("资金详情");
		Button back_bt = (Button) findViewById(R.id.title_leftbutton);
		back_bt.setVisibility(View.VISIBLE);
		back_bt.setText("返回");
		back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAccountAppDetailsActivity.this.finish();
			}
		});
		show_out_type = (TextView) findViewById(R.id.show_out_type);
		show_app_date = (TextView) findViewById(R.id.show_app_date);
		show_trade_money = (TextView) findViewById(R.id.show_trade_money);
		show_app_rate = (TextView) findViewById(R.id.show_app_rate);
		show_current_status = (TextView) findViewById(R.id.show_current_status);
		
		show_into_type = (TextView) findViewById(R.id.show_into_type);
		apply_show_trade_money = (TextView) findViewById(R.id.apply_show_trade_money);
		
		ly_out = (LinearLayout) findViewById(R.id.ly_out);
		ly_rate = (LinearLayout) findViewById(R.id.ly_rate);
		apply_ly = (LinearLayout) findViewById(R.id.apply_ly);
		// The flag defaults to 0 when absent, as when ShowAccountAppActivity starts this screen,
		// since it passes only the Bills extra.
		int flag = getIntent().getIntExtra("flag", 0);
		if (flag == 11) {
			ly_out.setVisibility(View.GONE);
			ly_rate.setVisibility(View.GONE);
			apply_ly.setVisibility(View.VISIBLE);
			apply_show_trade_money.setText(getIntent().getStringExtra(
			"apply_money"));
		}
		// setData runs after the flag check, so for a bill that also matches the in-type label,
		// vdef11 overwrites the amount taken from apply_money.
		setData();		
	}
	private void setData() 
	{
		// The caller must supply a Bills extra; every field below is read from it.
		Bills bill = (Bills) this.getIntent().getSerializableExtra("Bills");
		String outtype = bill.getOuttype();
		String makedate = bill.getDmakedate();
		String intype = bill.getIntype();
		// The rate is formatted to four decimal places and then has a percent sign appended.
		String rate = FormatDotUtil.formatDotString(bill.getNrate(), 4)+"%";
		show_out_type.setText(outtype);
		show_app_date.setText(makedate);
		show_into_type.setText(intype);
		show_app_rate.setText(rate);
		
		// This in type switches to the same layout as flag 11, but the amount comes from the
		// bill's vdef11.
		if (intype.equals("退运费补贴")) {
			ly_out.setVisibility(View.GONE);
			ly_rate.setVisibility(View.GONE);
			apply_ly.setVisibility(View.VISIBLE);
			apply_show_trade_money.setText(bill.getVdef11());
		}
		
		show_current_status.setText(bill.getVbillstatus());
		show_trade_money.setText(bill.getNapplymny());
		
	}

}
