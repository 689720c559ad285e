/*
 * Hosts four screens (orders, categories, cart, favourites) in a TabHost, switched from four radio
 * buttons. initViews must run before createTabs, because tabHost.setup() has to be called before
 * tabs are added. A badge shows the product_count value from the client_preferences store; it is
 * refreshed on resume and when a commodity_count broadcast arrives, and hidden when the value is
 * zero. The activity adds itself to App's activity list on create and removes itself on destroy.
 */
package com.aldelin.agencyfin.orders;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.aldelin.agencyfin.common.App;
import com.example.agencyfin.R;

@SuppressWarnings("deprecation")
public class SubTab extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {

	private Intent intent;
	private TabHost tabHost;
	private TabHost.TabSpec tabSpec;
	private RadioButton my_order; //我的订单
	private RadioButton comm_classification; //商品分类
	private RadioButton shopping_car; //购物车
	private RadioButton collect_folder; //收藏夹
	private SharedPreferences sharedPrefs;
	private SharedPreferences.Editor editor;
	private TextView product_count;
	private int count;
	private ShowCommodityCountReciver reciver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subtab);
		((App)getApplication()).addActivity(this);

		initViews();
		createTabs();
		reciver = new ShowCommodityCountReciver();
		registerReceiver(reciver, new IntentFilter("commodity_count"));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(reciver);
		((App) getApplication()).getActivityList().remove(this);
		super.onDestroy();
	}

	/**
	 * 创建多选卡
	 */
	private void createTabs() {
		// 我的订单
		intent = new Intent(this, ActivityForOrder.class);
		// Tabs are found later by these tag strings in showTab, so a tag changed here must change
		// there too.
		tabSpec = tabHost.newTabSpec("我的订单").setIndicator("1").setContent(intent);
		tabHost.addTab(tabSpec);

		// 商品分类
		intent = new Intent(this, ActivityForInventory.class);
		tabSpec = tabHost.newTabSpec("商品分类").setIndicator("2").setContent(intent);
		tabHost.addTab(tabSpec);

		// 购物车
		intent = new Intent(this, ActivityForShoppingTrolley.class);
		tabSpec = tabHost.newTabSpec("购物车").setIndicator("3").setContent(intent);
		tabHost.addTab(tabSpec);

		// 收藏夹
		intent = new Intent(this, ActivityForStoreup.class);
		tabSpec = tabHost.newTabSpec("收藏夹").setIndicator("4").setContent(intent);
		tabHost.addTab(tabSpec);

		// Starts on the orders tab; no radio button is checked here.
		tabHost.setCurrentTab(0);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		sharedPrefs = this.getSharedPreferences("client_preferences", MODE_PRIVATE);
        editor = sharedPrefs.edit();

		product_count=(TextView) findViewById(R.id.product_count);
		count=sharedPrefs.getInt("product_count", 0);
		product_count.setText(count+"");
		product_count.setVisibility(count ==0?View.GONE:View.VISIBLE);

		my_order = (RadioButton) findViewById(R.id.my_order);
		comm_classification = (RadioButton) findViewById(R.id.comm_classification);
		shopping_car = (RadioButton) findViewById(R.id.shopping_car);
		collect_folder = (RadioButton) findViewById(R.id.collect_folder);

		my_order.setOnCheckedChangeListener(this);
		comm_classification.setOnCheckedChangeListener(this);
		shopping_car.setOnCheckedChangeListener(this);
		collect_folder.setOnCheckedChangeListener(this);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the newly checked button acts; the unchecked events fired by showTab are
			// ignored, and checking an already checked button fires no event, so this does not
			// loop.
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.comm_classification:
					showTab(1);
					break;
				case R.id.shopping_car:
					showTab(2);
					break;
				case R.id.collect_folder:
					showTab(3);
					break;
				case R.id.my_order:
					showTab(0);
					break;
				}
			}
		}
	
	/**
	 * 显示多选卡并选中单选按钮
	 * @param position
	 */
	private void showTab(int position) {
		// All four are cleared, then the chosen one is checked, so only one stays checked; a
		// position outside 0 to 3 leaves all unchecked and the tab unchanged.
		my_order.setChecked(false);
		comm_classification.setChecked(false);
		shopping_car.setChecked(false);
		collect_folder.setChecked(false);
		switch(position) {
		case 0:
			my_order.setChecked(true);
			tabHost.setCurrentTabByTag("我的订单");
			break;
		case 1:
			comm_classification.setChecked(true);
			tabHost.setCurrentTabByTag("商品分类");
			break;
		case 2:
			shopping_car.setChecked(true);
			tabHost.setCurrentTabByTag("购物车");
			break;
		case 3:
			collect_folder.setChecked(true);
			tabHost.setCurrentTabByTag("收藏夹");
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Reads the badge value again on each resume so a count saved elsewhere shows up.
		count=sharedPrefs.getInt("product_count", 0);
		product_count.setText(count+"");
		product_count.setVisibility(count ==0?View.GONE:View.VISIBLE);
		super.onResume();
	}
	
	// 接收商品数量广播的广播接收者
	class ShowCommodityCountReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(action.equals("commodity_count")){
				count=sharedPrefs.getInt("product_count", 0);
				product_count.setText(count+"");
				product_count.setVisibility(count ==0?View.GONE:View.VISIBLE);
			}
		}
		
	}
}
