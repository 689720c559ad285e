/*
 * Screen that shows the show_all_months layout and adds no logic of its own beyond CommonActivity.
 */
package com.app.hs.activity;

import android.os.Bundle;

import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

/**
 * 显示全部月份界面
 * 
 */

public class ShowAllMonthsActivity extends CommonActivity{
	
	@Override
	         protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_all_months);				
	}
	
}
