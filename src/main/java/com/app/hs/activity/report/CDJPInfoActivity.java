/*
 * Shows one CDJP_VO record, passed under the "CDJP_VO" Intent extra, as a read-only detail page.
 * onCreate reads the extra before initViews. initViews looks up the text views and, only when a
 * record is present, copies its fields into them; without one, the views keep what the layout
 * gives them. A few fields are adjusted first: the literal text "null" becomes empty, and a
 * missing claim amount or remark gets a fallback.
 */
package com.app.hs.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.hs.activity.report.beans.CDJP_VO;
import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

public class CDJPInfoActivity extends CommonActivity implements View.OnClickListener {
	private TextView textView;
	private Button leftButton;
	private TextView cdjp_corp;
	private TextView cdjp_kj_month;
	private TextView cdjp_agreement_count;
	private TextView cdjp_agreement_plemoney;
	private TextView cdjp_cmt_pay_pledgemoney;
	private TextView cdjp_pledge_money_ratio;
	private TextView cdjp_custname;
	private TextView cdjp_receive_sum;
	private TextView cdjp_accept_count;
	private TextView cdjp_accept_ratio;
	private TextView cdjp_reward_money;
	private TextView cdjp_compensate_money;
	private TextView cdjp_diffence_balance;
	private TextView cdjp_bill_date;
	private TextView cdjp_remark;
	CDJP_VO detail = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cdjp_detail_info);
		// This must come before initViews, which reads detail to fill the views.
		detail = (CDJP_VO) getIntent().getSerializableExtra("CDJP_VO");
		initViews();

	}

	private void initViews() {
		textView = (TextView) findViewById(R.id.title_name);
		leftButton = (Button) findViewById(R.id.title_leftbutton);
		leftButton.setOnClickListener(this);
		textView.setText("承兑奖赔详情");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");

		cdjp_corp = (TextView) findViewById(R.id.cdjp_corp);
		cdjp_kj_month = (TextView) findViewById(R.id.cdjp_kj_month);
		cdjp_agreement_count = (TextView) findViewById(R.id.cdjp_agreement_count);
		cdjp_agreement_plemoney = (TextView) findViewById(R.id.cdjp_agreement_plemoney);
		cdjp_cmt_pay_pledgemoney = (TextView) findViewById(R.id.cdjp_cmt_pay_pledgemoney);
		cdjp_pledge_money_ratio = (TextView) findViewById(R.id.cdjp_pledge_money_ratio);
		cdjp_custname = (TextView) findViewById(R.id.cdjp_custname);
		cdjp_receive_sum = (TextView) findViewById(R.id.cdjp_receive_sum);
		cdjp_accept_count = (TextView) findViewById(R.id.cdjp_accept_count);
		cdjp_accept_ratio = (TextView) findViewById(R.id.cdjp_accept_ratio);
		cdjp_reward_money = (TextView) findViewById(R.id.cdjp_reward_money);
		cdjp_compensate_money = (TextView) findViewById(R.id.cdjp_compensate_money);
		cdjp_diffence_balance = (TextView) findViewById(R.id.cdjp_diffence_balance);
		cdjp_bill_date = (TextView) findViewById(R.id.cdjp_bill_date);
		cdjp_remark = (TextView) findViewById(R.id.cdjp_remark);

		if (detail != null) {
			cdjp_corp.setText(detail.getPk_corp());
			// The accounting-month view shows the record's begindate.
			cdjp_kj_month.setText(detail.getBegindate());
			// The server's "null" text becomes an empty label for the agreement count and for
			// npositbjzmny; most other fields are shown as received.
			if (detail.getNctnum().equals("null")) {
				cdjp_agreement_count.setText("");
			} else {
				cdjp_agreement_count.setText(detail.getNctnum());
			}

			cdjp_agreement_plemoney.setText(detail.getNctbjzmny());

			if (detail.getNpositbjzmny().equals("null")) {
				cdjp_cmt_pay_pledgemoney.setText("");
			} else {
				cdjp_cmt_pay_pledgemoney.setText(detail.getNpositbjzmny());
			}
			cdjp_pledge_money_ratio.setText(detail.getDbjzrate());

			cdjp_receive_sum.setText(detail.getNtotalgetmny());

			cdjp_accept_count.setText(detail.getNcdmny());

			cdjp_accept_ratio.setText(detail.getDcdrate());
			cdjp_custname.setText(detail.getCustname());
			cdjp_reward_money.setText(detail.getNbounsmny());

			String nclaimmny = detail.getNclaimmny();
			System.out.println("nclaimmny-------------" + "null".equals(nclaimmny));
			// A null, blank or "null" claim amount shows as 0.0; for example "  null " trims to
			// "null" and becomes "0.0".
			if (nclaimmny == null||nclaimmny.trim().equals("null") || nclaimmny.trim().length() == 0) {
				nclaimmny = "0.0";

			}
			cdjp_compensate_money.setText(nclaimmny);
			cdjp_diffence_balance.setText(detail.getNdiffermny());
			cdjp_bill_date.setText(detail.getDbilldate());

			String remark = detail.getVmemo();
			System.out.println("remark-------------------" + remark);
			// The remark uses the same three checks but falls back to 无 instead of a number.
			if (remark == null || remark.trim().equals("null") || remark.trim().length() == 0) {
				remark = "无";

			}

			cdjp_remark.setText(remark);
		}
	}

	/**
	 * The back button is the only view given this listener, so any click closes the page and
	 * returns to the list that opened it.
	 */
	@Override
	public void onClick(final View v) {
		finish();
	}

}
