/*
 * Shows three cement product categories as TabHost tabs and switches between them with a
 * RadioGroup, which also sets the activity title to the chosen category.
 */
package com.app.hs.activity;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

public class ShowProductsTypesActivity extends CommonActivity {

	private TabHost tabHost;
	private TabHost.TabSpec tabSpec;
	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_products_types);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		// The tags "1" to "3" are only identifiers. setCurrentTab uses the order in which tabs are
		// added, so index 0 is the first tab here.
		tabSpec = tabHost.newTabSpec("1").setIndicator("包装水泥").setContent(R.id.cement_package);
		tabHost.addTab(tabSpec);
		tabSpec =  tabHost.newTabSpec("2").setIndicator("散装水泥").setContent(R.id.cement_scattered);
		tabHost.addTab(tabSpec);
		tabSpec =  tabHost.newTabSpec("3").setIndicator("熟料").setContent(R.id.cement_shuliao);
		tabHost.addTab(tabSpec);
		tabHost.setCurrentTab(0);
		radioGroup = (RadioGroup) findViewById(R.id.show_products_types_radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio button maps to a fixed tab index (0, 1 or 2); unknown ids change
				// nothing.
				switch (checkedId) {
				case R.id.cement_package_rb:
					setTitle("包装水泥");
					tabHost.setCurrentTab(0);;
					break;
					
				case R.id.cement_scattered_rb:
					setTitle("散装水泥");
					tabHost.setCurrentTab(1);
					break;
					
				case R.id.cement_shuliao_rb:
					setTitle("熟料");
					tabHost.setCurrentTab(2);
					break;
					
				default:
					break;
				}
			}
		});
		
	}
	
}
