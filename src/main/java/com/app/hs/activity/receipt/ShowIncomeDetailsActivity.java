/*
 * Shows the income details of one Bills passed in the intent under "Bills": type name, income per
 * ten thousand units, receipt balance, income amount, annual rate and receipt date. The
 * per-ten-thousand value is derived from the rate string. Money values are formatted to two
 * decimals, rate-based values to four. The title button finishes the activity.
 */
package com.app.hs.activity.receipt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.hs.activity.receipt.beans.Bills;
import com.app.hs.util.FormatDotUtil;
import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

public class ShowIncomeDetailsActivity extends CommonActivity {
	private TextView show_income_type;
	private TextView show_wanfen_income;
	private TextView show_adv_balance;
	private TextView show_income_money;
	private TextView show_income_date;
	private TextView show_year_rate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_income_details);
		((TextView) findViewById(R.id.title_name)).setText("收益详情");
		Button back_bt = (Button) findViewById(R.id.title_leftbutton);
		back_bt.setVisibility(View.VISIBLE);
		back_bt.setText("返回");
		back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowIncomeDetailsActivity.this.finish();
			}
		});
		show_income_type = (TextView) findViewById(R.id.show_income_type);
		show_wanfen_income = (TextView) findViewById(R.id.show_wanfen_income);
		show_adv_balance = (TextView) findViewById(R.id.show_adv_balance);
		show_income_money = (TextView) findViewById(R.id.show_income_money);
		show_income_date = (TextView) findViewById(R.id.show_income_date);
		show_year_rate = (TextView) findViewById(R.id.show_year_rate);
		setData();
	}

	private void setData() {
		// The caller must supply a Bills extra; every field is read from it.
		Bills bill = (Bills) this.getIntent().getSerializableExtra("Bills");

		String type = bill.getVtypename();
		show_income_type.setText(type);
		try {
			String rate = bill.getNrate();

			// A rate of "3.65" gives 3.65 * 10000 / 36500 = 1.0, shown to four decimal places. A
			// null or unparseable rate throws here; the catch leaves that field as laid out and
			// the other fields are still filled.
			Float ra = Float.valueOf(rate);
			StringBuffer buf_sy = new StringBuffer();
			// 万份收益 = 年化利率 * 10000 / 36500
			float sy = ra.floatValue() * 10000 / 36500;
			buf_sy.append(sy);
			show_wanfen_income.setText(FormatDotUtil.formatDotString(buf_sy
					.toString(), 4));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The receipt balance and income amount are shown to two decimal places.
		show_adv_balance.setText(FormatDotUtil.formatDotString(bill
				.getNreceiptmny(), 2));
		show_income_money.setText(FormatDotUtil.formatDotString(bill
				.getNincomemny(), 2));
		

		// The same rate string appears again as a percentage with four decimal places, separate
		// from the derived per-ten-thousand figure above.
		show_year_rate.setText(FormatDotUtil.formatDotString(bill.getNrate(),
				4)
				+ "%");
		show_income_date.setText(bill.getDreceiptdate());
	}

}
