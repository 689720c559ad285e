/*
 * Shows the bank cards passed in the launching intent, stores the chosen card's position under
 * BankIndex in the "userInfo" preferences, and lets a long press unbind a card through the server.
 * A tap saves the position and closes the screen, and back saves the current value unchanged. A
 * long press records unbindIndex, then confirmUnbind asks for confirmation and sends a
 * FixBankAccount request with this activity as listener. doRequestSucessedStr parses the reply and
 * hands it to the handler, which shifts index, saves it and closes the screen. index, unbindIndex
 * and the progress dialog are the state shared between these steps.
 */
package com.app.hs.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hs.activity.bank.beans.BankCardInfo;
import com.app.hs.activity.bank.beans.MobileUser;
import com.app.hs.activity.bank.beans.UserBankInfo;
import com.app.hs.adapter.AdapterForBankCardItem;
import com.app.hs.util.JsonParseUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.axis.encoding.Base64;

public class ChooseBankActivity extends CommonActivity implements
		AdapterView.OnItemClickListener,ActivityListener {
	private ImageView imageView,imageView2;
	private TextView textView;
	private ListView bankcard_list;
	private TextView choose_bankcard_prompt ;
	private ImageButton imageButton;
	private List<BankCardInfo> list;
	private AdapterForBankCardItem adapterForBankCardItem;
	private Button leftButton;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private final String BANKINDEX = "BankIndex";
	private int index;
	/**
	 * Cards read from the intent. list holds a copy in the same order, and unbind requests read
	 * the card from here by list position.
	 */
	private List<BankCardInfo> cardInfos; 
	private final String CHECK_USER_BANK_INFO="FixBankAccount";
	private String pk_corp = null;
	private ProgressDialog progressDialog;
	/**
	 * Position of the card last long-pressed. It is set before confirmUnbind, then read both when
	 * building the request and when the reply adjusts index.
	 */
	private Integer unbindIndex; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bank_list);
		initViews();
		Intent intent = getIntent();
		
		pk_corp = getApp().getCurCorpInfo().getPk_corp();
		boolean isFromSetting = intent.getBooleanExtra("IsFromSetting", false);
		boolean showPrompt = intent.getBooleanExtra("ShowPrompt", false);
		if(showPrompt){
			choose_bankcard_prompt.setVisibility(View.VISIBLE);
		}
		
		// The settings entry reads the cards from extra "BankList" and retitles the screen, while
		// any other caller passes them as "BankCardList".
		if (isFromSetting) {
			textView.setText("我的银行卡");
			cardInfos = (List<BankCardInfo>) intent.getSerializableExtra("BankList");				
		} else {			
			cardInfos = (List<BankCardInfo>) intent.getSerializableExtra("BankCardList");			
		}
		
		// With no cards the adapter is never set, so list stays null and there is no row to tap or
		// long-press.
		if(cardInfos == null || cardInfos.size() == 0){			
			return;
		}
		
		addList(cardInfos);	
		adapterForBankCardItem = new AdapterForBankCardItem(
				ChooseBankActivity.this, list);	
		adapterForBankCardItem.notifyDataSetChanged();
		bankcard_list.setAdapter(adapterForBankCardItem);
		
	}
	
	/**
	 * Copies in the same order, so a list position also indexes cardInfos; confirmUnbind relies on this.
	 */
	private void addList(List<BankCardInfo> cardInfos) {
		list = new ArrayList<BankCardInfo>();
		for (BankCardInfo existingCardInfo : cardInfos) {
			list.add(existingCardInfo);

		}
	}

	private void initViews() {
		imageView2= (ImageView) findViewById(R.id.ic_bank_selected);
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = preferences.edit();
		// Restores the last chosen position, or 0 when none was saved, so pressing back without a
		// tap writes the same value again.
		index = preferences.getInt(BANKINDEX, 0);
		bankcard_list = (ListView) findViewById(R.id.bankcard_list);
		bankcard_list.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				unbindIndex=position;
				confirmUnbind();
				// Returning true consumes the long press, so the same gesture does not also reach
				// onItemClick and finish the screen with that card chosen.
				return true;
			}
			
		});
		
		choose_bankcard_prompt = (TextView) findViewById(R.id.choose_bankcard_prompt);
		choose_bankcard_prompt.setVisibility(View.GONE);
		bankcard_list.setOnItemClickListener(this);
		textView=(TextView) findViewById(R.id.layout_common_headtitle).findViewById(R.id.title_name);
		textView.setText("请选择银行卡");
		imageButton=(ImageButton) findViewById(R.id.no_bank_card_include).findViewById(R.id.add_bank_card);
		imageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ChooseBankActivity.this, BindBankCardAvtivity.class);
				// Opens the card binding screen with request code 0.
				startActivityForResult(intent, 0);
				
			}
		});
		
		
	}
	public void confirmUnbind(){
		
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("解除绑定");
		ad.setMessage("是否解除该条信息的绑定?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int i) {
				progressDialog = new ProgressDialog(ChooseBankActivity.this);
				progressDialog.setTitle(null);
				progressDialog.setMessage("请求提交中...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(true);
				// index stays the chosen card; a successful unbind moves it down when the
				// unbound card came before it.
				String cubasdoc56 = cardInfos.get(unbindIndex).getCubasdoc56();
				String accountcode = cardInfos.get(unbindIndex).getAccountcode();
				// The account code goes to the server as Base64 of its UTF-8 bytes. If encoding
				// threw, the plain value would be sent, and a null code is passed as it is.
				if(accountcode != null){
					try {
						accountcode = Base64.encode(accountcode.toString().getBytes("utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				CallBackPARAMDetail param = CallBackPARAMDetail
						.createCommonActionVO56(CHECK_USER_BANK_INFO);
				param.addPar("ncversion", "5.0");
				param.addPar("pk_corp", pk_corp);
				param.addPar("cubasdoc56", cubasdoc56);
				param.addPar("accountcode", accountcode);
				// The value "CANCEL" together with action FixBankAccount makes this an unbind
				// request. The reply comes back through doRequestFailed or doRequestSucessedStr,
				// and both dismiss progressDialog.
				param.addPar("others", "CANCEL");
				progressDialog.show();				
				request(CommonServers.getActionUrlV5(ChooseBankActivity.this),
						param, ChooseBankActivity.this);					
			
			}
			
		});
		// Choosing no only closes the dialog, and unbindIndex keeps the pressed position until the
		// next long press.
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int i) {
				
			}
		});
		ad.show();	
		}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		index = position;
		// The check mark shows on the tapped row only briefly, because the screen finishes right
		// after the position is saved.
		imageView=(ImageView) view.findViewById(R.id.ic_bank_selected);
		imageView.setVisibility(View.VISIBLE);
		// commit writes before it returns, so the position is stored before finish is called.
		editor.putInt(BANKINDEX, index).commit();
		finish();
		
	}
	
	@Override
	public void onBackPressed(){
		editor.putInt(BANKINDEX, index).commit();
		super.onBackPressed();	
		
	}
	
	
	 /**
	  * Created during activity construction on the main thread, so replies posted from the request
	  * callbacks update the UI there. what 0 carries an error text and what 1 carries a
	  * MobileUser.
	  */
	 private Handler handler = new Handler() {
	    	@Override
	    	public void handleMessage(Message msg) {
	    		switch (msg.what) {
	    		case 0:
	    			String errmsg = (String) msg.obj;
	    			toastMsg(errmsg);
	    			break;
	    		case 1:
	    			MobileUser user_bank = (MobileUser) msg.obj;
	    			System.out.println("FinishBankInfoActivity----MobileUser="+user_bank);
	    			if (user_bank != null) {
	    				
	    				// Flag "0" means a successful unbind. For example, with index 3, unbinding
	    				// position 1 gives 2, while unbinding 3 or 4 leaves 3. Either flag closes
	    				// the screen, and a null MobileUser does nothing.
	    				if (user_bank.getFlag().equals("0")) {
	    				if (unbindIndex < index) index--;
	    				editor.putInt(BANKINDEX, index).commit();
	    				Toast.makeText(ChooseBankActivity.this, "解除绑定提交成功", Toast.LENGTH_SHORT).show();	    		
	    				// The application's card info is cleared only on success, and a failed
	    				// unbind leaves it as it was.
	    				getApp().setM_bankcardinfo(null);
	    				finish();
	    				} else {  
	    							
							Toast.makeText(ChooseBankActivity.this, "解除绑定提交失败", Toast.LENGTH_SHORT).show();
							finish();
	    				}	
	    			}
	    			break;
	    		}

	    	}

	    };
		
	@Override
	public void doRequestFailed(int paramInt) {
		// progressDialog has been created by this point, because confirmUnbind sends the only
		// request this screen makes.
		progressDialog.dismiss();
		Toast.makeText(ChooseBankActivity.this, "解除绑定提交失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {
		
	}

	@Override
	public void doRequestSucessedStr(String actiontype, String resultStr) {
		progressDialog.dismiss();
		// Replies for other action types are ignored, although the progress dialog has already
		// been dismissed.
		if (actiontype.equals(CHECK_USER_BANK_INFO)) {
			// 解除绑定请求的返回结果
			System.out.println("----result=="+resultStr);
			if (resultStr != null) {
				UserBankInfo bankInfo = null;
				
				bankInfo = JsonParseUtil.getObject(resultStr, UserBankInfo.class);
				
				if (bankInfo != null) {
					// Any value other than "OK" sends the MobileUser's description (without one,
					// the failure text) to the handler as an error. A null result or unparsable
					// JSON shows nothing.
					if (bankInfo.getUserQueryResult().equals("OK")) {
						// 请求成功，结果保存在MobileUser中
						MobileUser mobileUser = bankInfo.getMobileUser();
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = mobileUser;
						handler.sendMessage(msg);

					} else {
						// 请求失败

						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = bankInfo.getMobileUser() == null ? "解除绑定提交失败"
								: bankInfo.getMobileUser().getDes();
						handler.sendMessage(msg);
					}
				}

			} 

		} 

	}



}
