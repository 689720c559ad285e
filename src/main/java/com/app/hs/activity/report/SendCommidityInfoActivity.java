/*
 * Shows one delivery record, passed in by the delivery list screen, in read-only labels. onCreate
 * takes the record from the intent before initViews, which binds every label and fills it from
 * that record; the back button closes the screen.
 */
package com.app.hs.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.hs.activity.report.beans.SendCommidityVO;
import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

public class SendCommidityInfoActivity extends CommonActivity implements
		View.OnClickListener {

	private TextView textView;
	private Button leftButton;

	private TextView sendcommidity_corp;
	private TextView sendcommidity_date;
	private TextView sendcommidity_code;
	private TextView sendcommidity_cust;
	private TextView sendcommidity_cmt_type;
	private TextView sendcommidity_count;
	private TextView sendcommidity_car_num;
	private TextView sendcommidity_order_num;
	private TextView sendcommidity_cmt_num;
	private TextView sendcommidity_out_factory_date;
	private TextView sendcommidity_remark;

	/**
	 * Stays null when the intent has no SendCommidityVO extra; the labels then keep their layout
	 * text.
	 */
	SendCommidityVO detail = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.send_comm_detail_info);
		// Must be read before initViews, which fills the labels from it.
		detail = (SendCommidityVO) getIntent().getSerializableExtra(
				"SendCommidityVO");
		initViews();
	}

	private void initViews() {

		textView = (TextView) findViewById(R.id.title_name);
		leftButton = (Button) findViewById(R.id.title_leftbutton);
		leftButton.setOnClickListener(this);
		textView.setText("发货详情");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");

		sendcommidity_corp = (TextView) findViewById(R.id.sendcommidity_corp);
		sendcommidity_date = (TextView) findViewById(R.id.sendcommidity_date);
		sendcommidity_code = (TextView) findViewById(R.id.sendcommidity_code);
		sendcommidity_cust = (TextView) findViewById(R.id.sendcommidity_cust);
		sendcommidity_cmt_type = (TextView) findViewById(R.id.sendcommidity_cmt_type);
		sendcommidity_count = (TextView) findViewById(R.id.sendcommidity_count);
		sendcommidity_car_num = (TextView) findViewById(R.id.sendcommidity_car_num);
		sendcommidity_order_num = (TextView) findViewById(R.id.sendcommidity_order_num);
		sendcommidity_cmt_num = (TextView) findViewById(R.id.sendcommidity_cmt_num);
		sendcommidity_out_factory_date = (TextView) findViewById(R.id.sendcommidity_out_factory_date);
		sendcommidity_remark = (TextView) findViewById(R.id.sendcommidity_remark);

		// With no record, only the title and back button are set up.
		if (detail != null) {
			sendcommidity_corp.setText(detail.getUnitshortname());
			sendcommidity_date.setText(detail.getTjdate());
			sendcommidity_code.setText(detail.getVsourcebillcode());
			sendcommidity_cust.setText(detail.getCustname());
			sendcommidity_cmt_type.setText(detail.getInvname());
			sendcommidity_count.setText(detail.getNoutnum());
			sendcommidity_car_num.setText(detail.getCvehicle());
			sendcommidity_order_num.setText(detail.getVnote());
			sendcommidity_cmt_num.setText(detail.getCbatchcode());
			sendcommidity_out_factory_date.setText(detail.getTmaketime());
			// The remark falls back to 无 for null, the text null or blank input; for example, "
			// null " trims to null and shows 无.
			String remark = detail.getVdef4();
			if (remark == null || remark.trim().equals("null")
					|| remark.trim().length() == 0) {
				remark = "无";
			}
			sendcommidity_remark.setText(remark);
		}

	}

	/**
	 * Only the back button registers this listener, so any click here closes the screen.
	 */
	public void onClick(View v) {
		finish();
	}

}
