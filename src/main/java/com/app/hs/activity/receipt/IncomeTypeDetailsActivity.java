/*
 * Shows one Bills record passed in the launching Intent under the "Bills" extra: onCreate reads
 * it, initViews binds the title bar and value views, and setAccountInfo fills them. A bill whose
 * number contains "临时" hides the bottom layout and divider and shows getNmaxmny in the status
 * slot. Any other bill shows its account status, colored by audit stage. It also derives a
 * per-10000 daily figure from the rate and the days left until expiry, and the title's left button
 * closes the screen.
 */
package com.app.hs.activity.receipt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hs.activity.receipt.beans.Bills;
import com.app.hs.util.FormatDotUtil;
import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 收益详情
 */
@SuppressLint("ResourceAsColor") 
public class IncomeTypeDetailsActivity extends CommonActivity implements View.OnClickListener {

	private View image_divider;
	private TextView textView;
	private Button leftButton;
	private LinearLayout layout_buttom;
	private TextView income_type,wf_dexpiredate,yes_income,have_money,cur_sum_money,year_rate,wf_income,wf_remaindays;
	private TextView account_status,text_account_status;
	/**
	 * getAccstatus is compared in order against the first two entries, and any other value gets
	 * the audited color.
	 */
	private final String[] STATUS = {"待审核", "审核中", "已审核"};

	private Bills detail = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.income_type_details);		
		// This can be null, and setAccountInfo then leaves every value view at its layout default.
		detail = (Bills)getIntent().getSerializableExtra("Bills");
		initViews();
		setAccountInfo();
	}
	
	private void initViews() {		
		// The title views are looked up inside the included ic_detail_layout, so the title ids
		// resolve within that include.
		textView = (TextView)findViewById(R.id.ic_detail_layout).findViewById(R.id.title_name);
		leftButton = (Button)findViewById(R.id.ic_detail_layout).findViewById(R.id.title_leftbutton);
		leftButton.setOnClickListener(this);
		textView.setText("收益详情");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
		layout_buttom = (LinearLayout)findViewById(R.id.layout_buttom);
		image_divider = findViewById(R.id.image_divider);
		income_type = (TextView)findViewById(R.id.income_type);
		account_status = (TextView)findViewById(R.id.account_status);
		wf_dexpiredate = (TextView)findViewById(R.id.wf_dexpiredate);
		yes_income = (TextView)findViewById(R.id.yes_income);
		have_money = (TextView)findViewById(R.id.have_money);
		cur_sum_money = (TextView)findViewById(R.id.cur_sum_money);
		year_rate = (TextView)findViewById(R.id.year_rate);
		wf_income = (TextView)findViewById(R.id.wf_income);
		text_account_status = (TextView)findViewById(R.id.text_account_status);
		wf_remaindays = (TextView)findViewById(R.id.wf_remaindays);
	}

	private void setAccountInfo() {
		if(detail!=null) {
			String vbillno = detail.getVbillno();
			if(vbillno.contains("临时")){
				layout_buttom.setVisibility(View.GONE);
				image_divider.setVisibility(View.GONE);
				text_account_status.setText("可转金额");
				account_status.setText(detail.getNmaxmny());
			}else{
				text_account_status.setText("账户状态");
				String status = detail.getAccstatus();
				if(status.equals(STATUS[0]))
					account_status.setTextColor(getResources().getColor(R.color.status_prepare_auditing_color));
				 else if(status.equals(STATUS[1]))
					account_status.setTextColor(getResources().getColor(R.color.status_being_auditing_color)); 
				 else 
					account_status.setTextColor(getResources().getColor(R.color.status_had_audited_color));			
				account_status.setText(status);
			}
				
			income_type.setText(detail.getVbillno());	
			wf_dexpiredate.setText(detail.getDexpiredate());
			// Amounts are passed to FormatDotUtil with 2, and the rate is passed with 4 and has a
			// percent sign appended.
			yes_income.setText(FormatDotUtil.formatDotString(detail.getNdayrecmny(),2));
			have_money.setText(FormatDotUtil.formatDotString(detail.getNbalancemny(),2));
			cur_sum_money.setText(FormatDotUtil.formatDotString(detail.getNtotalrecmny(),2));
			year_rate.setText(FormatDotUtil.formatDotString(detail.getNrate(),4)+"%");
			try{
				// rate*10000/36500 is 10000 times the percent rate spread over 365 days, so "3.65"
				// gives 1.0 before formatting. A rate that does not parse skips this and leaves
				// wf_income unchanged.
				Float rate = Float.valueOf(detail.getNrate());
				wf_income.setText(FormatDotUtil.formatDotString(""+rate*10000/36500, 4)+"元");				
			}catch(Exception e){
			}
			
			try{
			    SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-dd");
			    String expiretime = detail.getDexpiredate();
			    Date exprieDate = sdf.parse(expiretime);
				Date date = new Date(System.currentTimeMillis());
				// The expiry date parses as midnight, and the millisecond gap is divided by one
				// day, truncating toward zero, before 2 is added. If expiry is tomorrow and it is
				// now 18:00 today, the 6-hour gap becomes 0, then "2天". A parse failure prints the
				// stack trace and leaves the field unchanged.
				long days = (exprieDate.getTime() - date.getTime()) / (1000 * 60 * 60 * 24)+2;
				wf_remaindays.setText(days+"天");
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {	
			// leftButton is the only view registered with this listener, so any click closes the
			// screen.
			finish();
	}

}
