/*
 * Shows the half_penny_credit layout through CommonActivity and adds no behaviour of its own.
 */
package com.app.hs.activity;

import android.os.Bundle;

import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

public class HalfPennyCreditActivity extends CommonActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.half_penny_credit);
	}

}
