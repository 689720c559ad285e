package com.app.hs.activity.receipt;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.aldelin.agencyfin.common.App;
import com.example.agencyfin.R;

/**
 * 预收款：包括我的预收款，我的收益 ，资金明细
 * 
 * @ClassName: AdvancesReceivedActivity
 * 
 */
public class AdvancesReceivedActivity extends TabActivity {

	private RadioButton my_advanced_received_rb;// 我的预收款
	private RadioButton my_income_rb;// 我的收益
	private RadioButton money_detail_rb;// 资金明细
	private Intent intent;
	private RadioGroup radioGroup;
	private TabHost tabHost;
	private TabHost.TabSpec tabSpec;
	private TextView textView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_my_advanced_received);
		((App) getApplication()).addActivity(this);
		// The title bar shows only when the caller passes isNeedTiTleHead as true. When this runs
		// as a tab in ButtomNavigationActivity no extra is passed, so it stays hidden.
		boolean isNeedTiTleHead = getIntent().getBooleanExtra("isNeedTiTleHead", false);
		View view = findViewById(R.id.adv_layout_include);
		textView=(TextView) view.findViewById(R.id.title_name);
		textView.setText("我的预收款");
		if (isNeedTiTleHead) {
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.GONE);
		}
		// initViews must run first because createTabs uses tabHost.
		initViews();
		createTabs();
	}
	/**
	 * 初始化视图
	 * 
	 * @Title: initViews
	 * 
	 */
	private void initViews() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		my_advanced_received_rb = (RadioButton) findViewById(R.id.my_advanced_received_rb);
		my_income_rb = (RadioButton) findViewById(R.id.my_income_rb);
		money_detail_rb = (RadioButton) findViewById(R.id.money_detail_rb);
		radioGroup = (RadioGroup) findViewById(R.id.advanced_received_radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.my_advanced_received_rb:
					tabHost.setCurrentTabByTag("我的预收款");
					textView.setText("我的预收款");
					break;
				case R.id.my_income_rb:
					tabHost.setCurrentTabByTag("我的收益");
					textView.setText("我的收益");
					break;
				case R.id.money_detail_rb:
					tabHost.setCurrentTabByTag("资金明细");
					textView.setText("资金明细");
					break;

				default:
					break;
				}
			}
		});

	}
    
	private void createTabs() {
		intent = new Intent(this, ShowMyAdvancedActivity.class);
		// Tags must equal the strings passed to setCurrentTabByTag in the radio listener, or the
		// switch silently does nothing.
		tabSpec = tabHost.newTabSpec("我的预收款").setIndicator("1").setContent(intent);
		tabHost.addTab(tabSpec);
		
		intent = new Intent(this, ShowMyIncomeActivity.class);
		tabSpec = tabHost.newTabSpec("我的收益").setIndicator("2").setContent(intent);
		tabHost.addTab(tabSpec);
		
		intent = new Intent(this, ShowAccountAppActivity.class);
		tabSpec = tabHost.newTabSpec("资金明细").setIndicator("3").setContent(intent);
		tabHost.addTab(tabSpec);
		
		// Only "myincome" switches to index 1 (我的收益). Any other non-null value leaves the tab
		// unchanged, and the title and radio buttons are not updated here.
		String getintentdata = (String) this.getIntent().getSerializableExtra("tabshow");
		if(getintentdata!=null) {
			if (getintentdata.equals("myincome")) {
				tabHost.setCurrentTab(1);
			}
		}else{ 
			tabHost.setCurrentTab(0);
		}

	}
	/**
	 * Back opens ButtomNavigationActivity instead of finishing. Only the down event is consumed;
	 * the up event still reaches super.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	    	switch (event.getKeyCode()) {
	    	case KeyEvent.KEYCODE_BACK:
	    		Intent intent=new Intent(AdvancesReceivedActivity.this,ButtomNavigationActivity.class);
				startActivity(intent);
				 return true;
	    	default:
	    		break;
	    	}
	    }	 
	    return super.dispatchKeyEvent(event);

		
	    }

	@Override
	protected void onDestroy() {
		((App) getApplication()).getActivityList().remove(this);
		super.onDestroy();
	}
}
