/*
 * Shows the transfer screen as a two-tab host: a tab for buying advance receipts and one for
 * buying cement, each backed by its own activity. onCreate registers the activity with the App,
 * binds the views and title bar in initViews, adds both tabs in createTabs, and only then attaches
 * the radio listener that switches tabs by index. The back button finishes the screen, and
 * onDestroy removes it from the App's list again.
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

import com.aldelin.agencyfin.common.App;
import com.example.agencyfin.R;

/**
 * 我的转账
 * 
 */
public class MyTransferAccountActivity extends TabActivity implements
		View.OnClickListener {

	private TextView textView;
	private Button leftButton;
	private RadioGroup radioGroup;
	private TabHost tabHost;
	/**
	 * Reused for both tabs, so after createTabs it holds only the second spec.
	 */
	private TabHost.TabSpec tabSpec;// 页卡内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_my_transfer);
		((App) getApplication()).addActivity(this);
		initViews();
		createTabs();

		// Attached after createTabs, so both tab indexes already exist when the first change
		// arrives.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.into_cement_rb:
					// Index 1 is the cement tab, the second one added in createTabs.
					tabHost.setCurrentTab(1);
					break;
				case R.id.buy_advanced__rb:
					// Index 0 is the advance receipt tab, the first one added.
					tabHost.setCurrentTab(0);
					break;
				}
			}
		});
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		// Only finds the host here; the tabs themselves are added later in createTabs.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		radioGroup = (RadioGroup) findViewById(R.id.buy_advanced_radiogroup);

		textView = (TextView) this.findViewById(R.id.buy_advanced_include)
				.findViewById(R.id.title_name);
		leftButton = (Button) this.findViewById(R.id.buy_advanced_include)
				.findViewById(R.id.title_leftbutton);
		leftButton.setOnClickListener(this);

		textView.setText("我的转账");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
	}

	/**
	 * 创建tag
	 */
	private void createTabs() {
		tabSpec = tabHost.newTabSpec("1")
				.setIndicator("购买预收款")
				.setContent(
						new Intent(MyTransferAccountActivity.this,
								BuyAdvancedReceivedActivity.class));
		tabHost.addTab(tabSpec);

		tabSpec = tabHost.newTabSpec("2")
				.setIndicator("购买水泥款")
				.setContent(
						new Intent(MyTransferAccountActivity.this,
								BuyCementActivity.class));
		tabHost.addTab(tabSpec);

		// Opens on the advance receipt tab, matching the buy_advanced__rb case.
		tabHost.setCurrentTab(0);
	}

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
