/*
 * Collects a bank card number, shows which bank and card type it belongs to while it is typed, and
 * checks it before going on. The text watcher trims the input, shows the delete button when it is
 * not empty, and once at least six characters are present looks up the bank through BankInfoTools
 * and splits the result with PubTools. The next button checks the same trimmed text and opens
 * FinishBankInfoActivity with the number and the bank name shown on screen.
 */
package com.app.hs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hs.pub.PubTools;
import com.app.hs.util.BankInfoTools;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.example.agencyfin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定银行卡主界面
 */
public class BindBankCardAvtivity extends CommonActivity implements View.OnClickListener, ActivityListener {

	private Button next_step_btn;
	private EditText edittext_bank_card_number;
	/**
	 * The latest trimmed input, recomputed in both the watcher and onClick.
	 */
	private String card_number;
	private RelativeLayout layout_bank_type_info;
	private TextView text_card_type;
	private TextView text_card_name;
	private ImageButton delete_button;
	private TextView textView;
	private Button leftButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_bank_card);
		initViews();

	}

	private void initViews() {

		layout_bank_type_info = (RelativeLayout) findViewById(R.id.bank_type_info);
		// Stays hidden until six characters have been typed.
		layout_bank_type_info.setVisibility(View.GONE);
		text_card_name = (TextView) findViewById(R.id.card_name);
		text_card_type = (TextView) findViewById(R.id.card_type);
		
		textView = (TextView) findViewById(R.id.layout_common_headtitle).findViewById(R.id.title_name);
		textView.setText("添加银行卡");
		leftButton = (Button) findViewById(R.id.layout_common_headtitle).findViewById(R.id.title_leftbutton);
		leftButton.setVisibility(Button.VISIBLE);
		leftButton.setText("返回");
		leftButton.setOnClickListener(this);

		delete_button = (ImageButton) findViewById(R.id.delete_button);
		// INVISIBLE, not GONE, so the field layout does not shift when the button appears.
		delete_button.setVisibility(View.INVISIBLE);
		delete_button.setOnClickListener(this);

		next_step_btn = (Button) findViewById(R.id.next_step_btn);
		next_step_btn.setOnClickListener(this);

		edittext_bank_card_number = (EditText) findViewById(R.id.edittext_bank_card_number);
		edittext_bank_card_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (edittext_bank_card_number.getText().toString()==null) {
					card_number = "";
				} else {
					card_number = edittext_bank_card_number.getText().toString().trim();
				}
				int cardNumberLength = card_number.length();
				if (!card_number.equals("")) {
					delete_button.setVisibility(View.VISIBLE);
				} else {
					delete_button.setVisibility(View.INVISIBLE);
				}
				// Example: "622202" shows the panel and runs the lookup, while "62220" hides it.
				if (cardNumberLength >= 6) {
					layout_bank_type_info.setVisibility(View.VISIBLE);
					String cardinfo = BankInfoTools.getNameOfBank(card_number.toCharArray(), 0);
					// An empty lookup clears both labels but leaves the panel visible.
					if (cardinfo==null||cardinfo.trim().length()==0) {
						text_card_name.setText(null);
						text_card_type.setText(null);
					}else{
						// Index 0 is shown as the bank name and index 1 as the card type, so the
						// parsed list must hold at least two entries.
						ArrayList<String> infos = PubTools.parseBank(cardinfo);
						text_card_name.setText(infos.get(0));
						text_card_type.setText(infos.get(1));
					}
				} else {
					layout_bank_type_info.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	public void onClick(View v) {
		
		int id = v.getId();
		if (id == leftButton.getId()) {
			finish();
		} else if (id == next_step_btn.getId()) {
			if (edittext_bank_card_number.getText()==null) {
				card_number = "";
			}else{
				card_number = edittext_bank_card_number.getText().toString().trim();
			}
			int cardNumberLength = card_number.length();
			// Checks run in order: empty, more than 19 characters, then checkBankCard, so a
			// 20-digit number is rejected on length before the card check runs.
			if (card_number.equals("")) {
				toastMsg("银行卡号不能为空");
			} else if (cardNumberLength > 19) {
				toastMsg("银行卡号长度为19位");
			} else if (BankInfoTools.checkBankCard(card_number)==false) {
				toastMsg("卡号输入有误，请检查");
			} else {
				String bankname = "";
				// The bank name is taken from the label as displayed, so it is empty when the
				// lookup found nothing.
				if (text_card_name.getText() != null) {
					bankname = text_card_name.getText().toString().trim();
				}
				Intent intent = new Intent(BindBankCardAvtivity.this, FinishBankInfoActivity.class);
				intent.putExtra("BankCardNumber", card_number);
				intent.putExtra("BankName", bankname);
				// Started with request code 1.
				startActivityForResult(intent, 1);
			}
		}else if(id==delete_button.getId()){
			// Clearing the text fires the watcher, which hides both the delete button and the bank
			// panel.
			edittext_bank_card_number.setText("");
		}
	}

	@Override
	public void doRequestFailed(int paramInt) {

	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {

	}

	@Override
	public void doRequestSucessedStr(String actiontype, String values) {

	}

}
