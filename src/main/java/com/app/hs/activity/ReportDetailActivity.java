/*
 * Lists the report types as tappable rows and routes each tap to a report screen. initViews binds
 * all seven rows to the one onClick handler. Six rows go through gotoReport, which opens the query
 * dialog activity with the report's display name as the "reportname" extra, so that name is the
 * only thing telling the dialog which report to run. The dealer finish ratio row skips the dialog
 * and opens its report screen directly.
 */
package com.app.hs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.hs.activity.report.DealerFinishRatioActivity;
import com.app.hs.activity.report.QuryDialogActivity;
import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

public class ReportDetailActivity extends CommonActivity implements
		View.OnClickListener {

	// 交款明细按钮
	private RelativeLayout commit_fund_datail_btn;
	// 发货明细
	private RelativeLayout send_commodities_datail_btn;
	// 发票明细
	private RelativeLayout invoices_datail_btn;
	// 优惠明细
	private RelativeLayout preferential_detail_btn;
	// 承兑奖赔明细
	private RelativeLayout cdjp_detail_btn;
	// 保证金测点
	private RelativeLayout pledge_money_testdots_btn;
	// 经销商完成比例
	private RelativeLayout pledge_money_dealer_finish_ratio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_accounts_report_detail);
		initViews();
	}

	private void initViews() {
		commit_fund_datail_btn = (RelativeLayout) findViewById(R.id.commit_fund_datail_btn);
		send_commodities_datail_btn = (RelativeLayout) findViewById(R.id.send_commodities_datail_btn);
		invoices_datail_btn = (RelativeLayout) findViewById(R.id.invoices_datail_btn);
		preferential_detail_btn = (RelativeLayout) findViewById(R.id.preferential_detail_btn);
		cdjp_detail_btn = (RelativeLayout) findViewById(R.id.cdjp_detail_btn);
		pledge_money_testdots_btn = (RelativeLayout) findViewById(R.id.pledge_money_testdots_btn);
		pledge_money_dealer_finish_ratio = (RelativeLayout) findViewById(R.id.pledge_money_dealer_finish_ratio);
		commit_fund_datail_btn.setOnClickListener(this);
		send_commodities_datail_btn.setOnClickListener(this);
		invoices_datail_btn.setOnClickListener(this);
		preferential_detail_btn.setOnClickListener(this);
		cdjp_detail_btn.setOnClickListener(this);
		pledge_money_testdots_btn.setOnClickListener(this);
		pledge_money_dealer_finish_ratio.setOnClickListener(this);
	}

	/**
	 * The name passed in is the Chinese display title, which reaches the dialog unchanged, so a
	 * renamed label changes what the dialog receives.
	 */
	private void gotoReport(String reportname) {
		Intent intent = new Intent(ReportDetailActivity.this,
				QuryDialogActivity.class);
		intent.putExtra("reportname", reportname);
		// All six reports share request code 0, so a result does not say which report was asked
		// for.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View v) {
		// A view whose id matches no case does nothing.
		switch (v.getId()) {
		case R.id.commit_fund_datail_btn:
			// 交款明细
			gotoReport("交款明细");

			break;
		case R.id.send_commodities_datail_btn:
			gotoReport("发货明细");
			break;
		case R.id.invoices_datail_btn:
			gotoReport("发票明细");
			break;
		case R.id.preferential_detail_btn:
			gotoReport("优惠明细");
			break;
		case R.id.cdjp_detail_btn:
			gotoReport("承兑奖赔明细");
			break;
		case R.id.pledge_money_testdots_btn:
			gotoReport("保证金测点");
			break;
		case R.id.pledge_money_dealer_finish_ratio:
			// Started without a result and without a "reportname" extra, unlike the other rows.
			startActivity(new Intent(ReportDetailActivity.this,
					DealerFinishRatioActivity.class));
			break;
		}
	}
}
