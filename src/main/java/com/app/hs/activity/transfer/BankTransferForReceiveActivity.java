/*
 * Screen built like the cement transfer screen but on its own layout and title: onCreate fills the
 * header title and shows a back button wired to this activity.
 */
package com.app.hs.activity.transfer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

public class BankTransferForReceiveActivity extends CommonActivity implements View.OnClickListener {

	private TextView textView;
	
	private Button leftButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_transfer_for_receive);
		// Both lookups go through the header view first, so the ids title_name and
		// title_leftbutton resolve inside that header.
		textView = (TextView) findViewById(R.id.bank_transfer_headtitle).findViewById(R.id.title_name);
		
		textView.setText("购买预收款");
		
		leftButton = (Button) findViewById(R.id.bank_transfer_headtitle).findViewById(R.id.title_leftbutton);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
		
		leftButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		if(id == leftButton.getId()){
			
			finish();

		}

	}

}
