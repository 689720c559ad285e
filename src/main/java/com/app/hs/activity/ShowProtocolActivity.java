/*
 * Shows one service agreement, fetched by name from the server. The name arrives as an intent
 * extra in onCreate, and onResume requests the text from the server on every resume.
 * doRequestSucessedStr maps the JSON reply to ProtocolInfo and hands the outcome to handler, which
 * fills in the title and content or hides the title and shows the error. initViews must run in
 * onCreate before the first onResume, because sendProtocolReauest shows progressDialog.
 */
package com.app.hs.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.hs.activity.transfer.beans.ProtocolEntity;
import com.app.hs.activity.transfer.beans.ProtocolInfo;
import com.app.hs.util.FormatSymbol;
import com.app.hs.util.JsonParseUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;

import java.util.List;

/**
 * 显示服务协议
 */
public class ShowProtocolActivity extends CommonActivity implements ActivityListener, View.OnClickListener{

	private TextView protocol_title;
	private TextView head_title;
	private Button leftbutton;
	private TextView protocol_content;
	private ProgressDialog progressDialog;
	
	/**
	 * Intent extra key that callers must use to pass the agreement name.
	 */
	private final String PROTOCOL_NAME = "protocol_name";	
	private String protocolName;
	
	
	/**
	 * Built while the activity is constructed, so it runs on the main thread; what 1 carries a
	 * ProtocolEntity and what 2 carries an error string.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			
			case 1:
				{
					ProtocolEntity protocolEntity = (ProtocolEntity)msg.obj;
					String content = FormatSymbol.ToDBC(protocolEntity.getInstruction_content());
					// Wraps the name in double angle brackets, e.g. a name "A" shows as "<<A>>".
					protocol_title.setText("<<"+protocolName+">>");
					protocol_content.setText(content);
					break;
				}
			case 2:
				{
					String error = (String)msg.obj;
					// On failure only the title row is hidden and the content view keeps whatever
					// it showed before.
					protocol_title.setVisibility(View.GONE);
					toastMsg(error);
					break;
				}
			}
			
		}	
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_protocol);
		
		protocolName = getIntent().getStringExtra(PROTOCOL_NAME);
		initViews();	
	}


	@Override
	protected void onResume() {
		// Runs on every resume, so returning to this screen fetches the text again.
		sendProtocolReauest(protocolName);
		super.onResume();
	}


	private void sendProtocolReauest(String protocolName) {
		// The literal "protocolName" is the action type that doRequestSucessedStr matches, so the
		// two must change together; it is not the agreement name, which goes in instruction_name.
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56("protocolName");
		param.addPar("ncversion", "5.0");
		param.addPar("instruction_name", protocolName);
		// Dismissed in doRequestSucessedStr once the reply arrives.
		progressDialog.show();
		request(CommonServers.getProtocolContentUrl(this), param, this);
		
	}


	private void initViews() {	
		head_title = (TextView) findViewById(R.id.title_name);
		protocol_title = (TextView) findViewById(R.id.protocol_title);
		leftbutton = (Button) findViewById(R.id.title_leftbutton);
		leftbutton.setText("返回");
		leftbutton.setVisibility(View.VISIBLE);
		leftbutton.setOnClickListener(this);
		protocol_content = (TextView) findViewById(R.id.protocol_content);
		
		progressDialog = new ProgressDialog(this);

		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		// Uses protocolName, so initViews has to run after the extra is read in onCreate.
		head_title.setText(protocolName);
	}


	@Override
	public void doRequestFailed(int errorCode) {	
	}


	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {	
	}


	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		progressDialog.dismiss();
		// Replies for any other action type are ignored after the dialog is closed.
		if(actiontype.equals("protocolName")){		
			ProtocolInfo protocolInfo = JsonParseUtil.getObject(result, ProtocolInfo.class);
			if(protocolInfo!=null){
				// Only the exact text "YES" counts as success; any other value sends the server's
				// error text to handler case 2.
				if(protocolInfo.getQueryResult().equals("YES")){
					ProtocolEntity entity = protocolInfo.getMobileInstruction();						
					
					Message msg = Message.obtain();
					msg.what = 1;				
					msg.obj = entity;
					handler.sendMessage(msg);
					
				}else{
					String error_str = protocolInfo.getError();
					
					Message msg = Message.obtain();
					msg.what = 2;				
					msg.obj = error_str;
					handler.sendMessage(msg);
				}					
				
			}else{
				// Reached when the reply cannot be mapped to ProtocolInfo.
				toastMsg("未知错误!");
				
			}
		 }			
	}


	@Override
	public void onClick(View v) {
		// The back button is the only view given this listener, so any click closes the screen.
		finish();
	}

}
