/*
 * Shows the screen for browsing all wealth-management products by inflating its layout and holding
 * a reference to the product list view.
 */
package com.app.hs.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

/**
 * 查看所有理财产品
 */
public class ShowTotalProductsActivity extends CommonActivity{

	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_total_products);
		listView = (ListView) findViewById(R.id.total_products_listview);
	}
	

}
