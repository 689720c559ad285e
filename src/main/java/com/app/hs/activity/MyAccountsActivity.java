/*
 * Shows the bill screen as a two-tab host: an account balance tab and a report detail tab, each
 * backed by its own activity started through an Intent. onCreate registers the activity with the
 * App, wires the title bar and radio group in initViews, then adds the tabs in createTabs. The
 * radio group switches tabs by index, so its cases depend on the order in which createTabs adds
 * the tabs. The title bar's left button finishes the screen, and onDestroy takes the activity back
 * out of the App's list.
 */
package com.app.hs.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.hs.activity.report.AccountsBalanceActivity;
import com.aldelin.agencyfin.common.App;
import com.example.agencyfin.R;

/**
 * 我的账单
 * 
 */
public class MyAccountsActivity extends TabActivity  implements View.OnClickListener{

	private TextView textView; 
	private Button leftButton; 
	private	RadioGroup radioGroup;
	private TabHost tabHost; 
	/**
	 * Reused for both tabs, so after createTabs it holds only the second spec.
	 */
	private TabHost.TabSpec tabSpec;// 页卡内容
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.main_my_accounts);
		((App) getApplication()).addActivity(this);
		initViews();
		// Must follow initViews, because createTabs uses the tabHost that initViews finds and sets
		// up.
		createTabs();
	}
	private void createTabs() {
		tabSpec = tabHost.newTabSpec("1").setIndicator("账户余额")
				.setContent(new Intent(this, AccountsBalanceActivity.class));// 设置内容
		tabHost.addTab(tabSpec);

		tabSpec = tabHost.newTabSpec("2").setIndicator("报表明细")
				.setContent(new Intent(this, ReportDetailActivity.class));// 设置内容
		tabHost.addTab(tabSpec);

		// Index 0 is the balance tab, the one the accounts_balance_rb case also selects.
		tabHost.setCurrentTab(0);
	}
	
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost); 
		// A TabHost found by id needs setup before any addTab call.
		tabHost.setup();
		textView = (TextView) this.findViewById(R.id.my_account_include).findViewById(R.id.title_name);
		leftButton = (Button) this.findViewById(R.id.my_account_include).findViewById(R.id.title_leftbutton);
 		leftButton.setOnClickListener(this);
		
		textView.setText("我的账单");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
		
		radioGroup = (RadioGroup)findViewById(R.id.my_accounts_radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Indexes follow the add order in createTabs: 0 is the balance tab, 1 the report
				// detail tab; any other id leaves the tab unchanged.
				switch (checkedId) { 
				case R.id.accounts_balance_rb:
					tabHost.setCurrentTab(0);
					break; 
				case R.id.report_detail_rb:
					tabHost.setCurrentTab(1);

					break;
				} 
			}
		});
		
		
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftbutton:
			finish();
			break;
		} 
	}

	@Override
	protected void onDestroy() {
		((App) getApplication()).getActivityList().remove(this);
		super.onDestroy();
	}
}
