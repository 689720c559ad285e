/*
 * Screen that shows the bank transfer layout and puts a fixed title in its header. It also makes
 * the header's left button a visible back button that closes the screen.
 */
package com.app.hs.activity.transfer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldelin.agencyfin.common.CommonActivity;
import com.example.agencyfin.R;

public class BankTransferForCementActivity extends CommonActivity implements View.OnClickListener {

	private TextView textView;
	private Button leftButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_transfer_for_cement);
		
		textView = (TextView) findViewById(R.id.bank_transfer_headtitle).findViewById(R.id.title_name);
		
		textView.setText("购买水泥款");
		
		leftButton = (Button) findViewById(R.id.bank_transfer_headtitle).findViewById(R.id.title_leftbutton);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
		
		leftButton.setOnClickListener(this);
		
		
		

	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		// Only the back button is registered with this listener, so a click with any other id does
		// nothing.
		if(id == leftButton.getId()){
			
			finish();

		}
	}

}
