/*
 * Displays the my_credit layout and adds nothing to the behavior inherited from CommonActivity.
 */
package com.app.hs.activity;

import android.os.Bundle;

import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

public class MyCreditActivity extends CommonActivity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_credit);
		
	}

}
