/*
 * Confirms a bank-card payment with an SMS verification code. It shows transfer details read from
 * the static fields of ToBanckCardInfoforABC and sends a "transferAccount" request carrying the
 * typed or auto-filled code. A resend button asks for a new code and stays disabled through a
 * 30-second countdown: a Timer thread counts down and posts label updates to the main-thread
 * handler. Each server reply is parsed into ABCBankInfo and mapped to a message code, which the
 * handler turns into a dialog, a toast or a new code request. The countdown, the click paths and
 * the handler all share time, timer and btnMsg, so an old timer is cancelled before a new one
 * starts.
 */
package com.app.hs.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hs.activity.bank.beans.ABCBankInfo;
import com.app.hs.activity.bank.beans.ToBanckCardInfoforABC;
import com.app.hs.activity.feedback.AutoGetCode;
import com.app.hs.util.JsonParseUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShowBankResult extends CommonActivity implements View.OnClickListener,ActivityListener{

	private Button ctnum_btn;
	private EditText certcode;
	private String enteredCode ;
	private Button leftButton;
	private TextView textView;
	private Intent intent;
	public String bflag ;
	private ProgressDialog progressDialog;
	/**
	 * Both the confirm and the resend request use this action type; only their parameters differ,
	 * since resend sends an empty CertCode and MerchSeq.
	 */
	private final String GET_ABCBANK_INFO  = "transferAccount";
	/**
	 * Holds the running countdown timer. Each restart replaces it with a new Timer, so the old one
	 * must be cancelled first.
	 */
	private Timer timer;
	/**
	 * Holds the seconds left. The Timer thread decrements it, and the main thread resets it to 30
	 * on each restart.
	 */
	private int time;
	/**
	 * Holds the button label without the "(n)" suffix, so each tick can append the count and case
	 * 1 can restore the plain text.
	 */
	private String btnMsg="";
	private AutoGetCode autoGetCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_bank_result);
		initViews();
		TextView view = (TextView) findViewById(R.id.layout_common_headtitle).findViewById(R.id.title_name);
		
		TextView voutitem = (TextView) findViewById(R.id.voutitem);
		TextView bankno = (TextView) findViewById(R.id.bankno);
		TextView Amt = (TextView) findViewById(R.id.Amt);
		TextView AccAbs = (TextView) findViewById(R.id.AccAbs);
		voutitem.setText(ToBanckCardInfoforABC.voutitem);
		bankno.setText(ToBanckCardInfoforABC.bankno);
		Amt.setText(ToBanckCardInfoforABC.amt+"元");
		AccAbs.setText(ToBanckCardInfoforABC.accAbs);
		
		certcode = (EditText) findViewById(R.id.certcode);
		certcode.setInputType(InputType.TYPE_CLASS_PHONE);
		Button resultOK_btn = (Button) findViewById(R.id.resultOK_btn);
		resultOK_btn.setOnClickListener(this);
		ctnum_btn = (Button) findViewById(R.id.ctnum_btn);
		ctnum_btn.setOnClickListener(ShowBankResult.this);
		// AutoGetCode gets a main-thread Handler and the code field, and is registered on the SMS
		// content URI with descendants included (true). onDestroy unregisters it.
		autoGetCode = new AutoGetCode(ShowBankResult.this,new Handler(),certcode);
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, autoGetCode);
		 progressDialog = new ProgressDialog(this);
		 progressDialog.setTitle(null);
		 progressDialog.setMessage("发送中...");
		 progressDialog.setIndeterminate(true);
		 progressDialog.setCancelable(true);
		 certcode.setText("");
		 // Starts the same 30-second countdown as resendCode but sends no request, so the resend
		 // button stays disabled until the countdown ends or a wrong code triggers a resend.
		 time = 30;
		 btnMsg =  ctnum_btn.getText().toString();
		 ctnum_btn.setEnabled(false);
		 timer = new Timer();
		 // The first tick runs after 1 ms and then every 1000 ms. Tick k gets 30 - k, so the label
		 // shows "(30)", "(29)", and so on. At tick 30 (about 30 s) it shows "(0)" and sends
		 // what=1, which cancels the timer. run executes on the Timer thread, so the views are
		 // touched only through the handler.
		 timer.scheduleAtFixedRate(new TimerTask() {
	            
	            @Override
	            public void run() {
	                int i = countDown();
	                handler.post(new ButtonTextFresh(i));
	                if(i == 0){
		                Message msg = new Message();
		            	msg.what = 1;
		            	handler.sendMessage(msg); 
	                }
	            }
	        }, 1, 1000);
	}
	/**
	 * Post-decrement returns the value before lowering it: the first call gives 30 and leaves 29.
	 */
	private int countDown(){
		return time--; 
	}
	/**
	 * The dialog's only button dismisses it and closes the activity, whatever the result.
	 */
	private void showPayResultDialog(boolean success){
		new AlertDialog.Builder(ShowBankResult.this)
			.setTitle(null)
			.setMessage(success?"支付成功":"支付失败")
			.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			})
			.show();
	}
	
	public void initViews() {
		textView = (TextView) findViewById(R.id.layout_common_headtitle).findViewById(R.id.title_name);  
		leftButton = (Button) findViewById(R.id.layout_common_headtitle).findViewById(R.id.title_leftbutton);
		leftButton.setOnClickListener(this);
		textView.setText("支付申请验证");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
		
	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops the SMS observer from holding this activity and writing into
		// its field after destruction.
		getContentResolver().unregisterContentObserver(autoGetCode);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// An empty or blank code is rejected locally and sends no request.
		if (v.getId() == R.id.resultOK_btn) {
			certcode = (EditText) findViewById(R.id.certcode);
			enteredCode = certcode.getText().toString().trim();
			if (enteredCode == null || enteredCode.equals("")) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				CallBackPARAMDetail param = CallBackPARAMDetail
						.createCommonActionVOABC(GET_ABCBANK_INFO);
				param.addPar("username", ToBanckCardInfoforABC.username);
				param.addPar("Amt", ToBanckCardInfoforABC.amt);
				param.addPar("CertCode", enteredCode);
				// MerchSeq is the value doRequestSucessedStr stored from the latest server reply,
				// so the confirm request carries the sequence from the last resend or attempt.
				param.addPar("MerchSeq", ToBanckCardInfoforABC.merchSeq);
				param.addPar("Certno", ToBanckCardInfoforABC.certno);
				param.addPar("Mobile", ToBanckCardInfoforABC.mobile);
				param.addPar("AccAbs", ToBanckCardInfoforABC.accAbs);
				param.addPar("Mem1", ToBanckCardInfoforABC.mem1);
				param.addPar("Mem2", ToBanckCardInfoforABC.mem2);
				param.addPar("Mem3", ToBanckCardInfoforABC.mem3);
				param.addPar("Mem4", ToBanckCardInfoforABC.mem4);
				param.addPar("pk_corp", ToBanckCardInfoforABC.pk_corp);
				param.addPar("cubasdocid", ToBanckCardInfoforABC.cubasdocid);
				param.addPar("voutitem", ToBanckCardInfoforABC.voutitem);
				param.addPar("bankno", ToBanckCardInfoforABC.bankno);
				param.addPar("vinitem", ToBanckCardInfoforABC.vinitem);
				param.addPar("cintypeid", ToBanckCardInfoforABC.cintypeid);
				param.addPar("mny", ToBanckCardInfoforABC.mny);
				param.addPar("srctype", ToBanckCardInfoforABC.srctype);
				param.addPar("ncversion", "5.0");
				// The dialog is dismissed by doRequestFailed or by handler cases 2 to 5.
				progressDialog.show();
				request(CommonServers.getBankABC(ShowBankResult.this), param, ShowBankResult.this);
			}
		}
		if (v.getId() == R.id.title_leftbutton) {
			finish();
		}
		
		if (v.getId() == R.id.ctnum_btn) { 
			// Restore the plain label before resendCode, which reads btnMsg back from the button
			// text. A stale "(n)" would otherwise become part of the label.
			ctnum_btn.setEnabled(true);
			ctnum_btn.setText(btnMsg);
			// Cancel the old timer before resendCode starts a new one, or two timers would both
			// decrement time.
			timer.cancel();
			resendCode();
		}
	}
	/**
	 * Clears the field, restarts the countdown and then asks the server for a new code. The reply
	 * arrives through doRequestSucessedStr like a confirm reply, and the progress dialog is not
	 * shown for this request.
	 */
	public void resendCode(){
		 certcode.setText("");
		 time = 30;
		 btnMsg =  ctnum_btn.getText().toString();
		 ctnum_btn.setEnabled(false);
		 timer = new Timer();
		 timer.scheduleAtFixedRate(new TimerTask() {
	            
	            @Override
	            public void run() {
	                int i = countDown();
	                handler.post(new ButtonTextFresh(i));
	                if(i == 0){
		                Message msg = new Message();
		            	msg.what = 1;
		            	handler.sendMessage(msg); 
	                }
	            }
	        }, 1, 1000);
		 CallBackPARAMDetail param = CallBackPARAMDetail
					.createCommonActionVOABC(GET_ABCBANK_INFO);
			param.addPar("username", ToBanckCardInfoforABC.username);
			param.addPar("CertCode", "");
			param.addPar("MerchSeq", "");
			param.addPar("Amt", ToBanckCardInfoforABC.amt);
			param.addPar("Certno", ToBanckCardInfoforABC.certno);
			param.addPar("Mobile", ToBanckCardInfoforABC.mobile);
			param.addPar("AccAbs", ToBanckCardInfoforABC.accAbs);
			param.addPar("Mem1", ToBanckCardInfoforABC.mem1);
			param.addPar("Mem2", ToBanckCardInfoforABC.mem2);
			param.addPar("Mem3", ToBanckCardInfoforABC.mem3);
			param.addPar("Mem4", ToBanckCardInfoforABC.mem4);
			param.addPar("pk_corp", ToBanckCardInfoforABC.pk_corp);
			param.addPar("cubasdocid", ToBanckCardInfoforABC.cubasdocid);
			param.addPar("voutitem", ToBanckCardInfoforABC.voutitem);
			param.addPar("bankno", ToBanckCardInfoforABC.bankno);
			param.addPar("vinitem", ToBanckCardInfoforABC.vinitem);
			param.addPar("cintypeid", ToBanckCardInfoforABC.cintypeid);
			param.addPar("mny", ToBanckCardInfoforABC.mny);
			param.addPar("srctype", ToBanckCardInfoforABC.srctype);
			param.addPar("CertCode", "");
			param.addPar("ncversion", "5.0");
			request(CommonServers.getBankABC(ShowBankResult.this), param, ShowBankResult.this);
	}

	@Override
	public void doRequestFailed(int errorCode) {
		progressDialog.dismiss();
		// A network failure only tells the user (case 3); it sends no new request.
		handler.sendMessage(handler.obtainMessage(3, ""));
	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {
		
	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		// The reply is matched on its error text, and merchSeq is overwritten from every reply
		// that has a pay result. A reply without a pay result sends no message.
		ABCBankInfo abcbankInfo = JsonParseUtil.getObject(result, ABCBankInfo.class);
		if(abcbankInfo.getPayResult()!= null){
			String payResult = abcbankInfo.getPayResult();
			String error = abcbankInfo.getError();
			ToBanckCardInfoforABC.merchSeq= abcbankInfo.getMerchSeq();
			// Success is recognised by the error text being "支付成功", not by payResult. flag is set
			// to "0" before the message so case 2 takes its success branch.
			if(error.equals("支付成功")){
				ToBanckCardInfoforABC.flag="0";
				Message msg = Message.obtain();
				msg.what=2;
				handler.sendMessage(msg);
			}else if(error.equals("验证码输入错误,已重新发送!")){
				Message msg = Message.obtain();
				msg.what=5;
				msg.obj=error;
				handler.sendMessage(msg);
			} else if(error.equals("银行发送短信中...")){
				// The "bank is sending SMS" reply only produces a message when payResult is "YES";
				// any other payResult is ignored.
				if(payResult.equals("YES")){
					Message msg = Message.obtain();
					msg.what=4;
					handler.sendMessage(msg);
				}
			} else {
				Message msg = Message.obtain();
				msg.what=3;
				msg.obj=error;
				handler.sendMessage(msg);
			}
		}
		
	}
	
	private Handler handler = new Handler(){
		
			@Override 
			public void handleMessage(Message msg) {
				// Runs on the main thread. Code 1 ends the countdown, 2 reports payment success, 3
				// a failure, 4 a code that is on its way and 5 a wrong code.
				switch (msg.what) {
				case 0:
					String errmsg = (String) msg.obj;
					toastMsg(errmsg);
					break;
				// The countdown reached 0: the resend button becomes usable again with its plain
				// label.
				case 1:
					ctnum_btn.setEnabled(true);
					ctnum_btn.setText(btnMsg);
					timer.cancel();
					break;
					
				case 2:
					progressDialog.dismiss();
					// After a success the static payment fields and the app's bank card info are
					// cleared, so a later payment cannot reuse this transfer's data.
					if(ToBanckCardInfoforABC.flag!=null){
						if(ToBanckCardInfoforABC.flag.equals("0")){
							showPayResultDialog(true);
							getApp().setM_bankcardinfo(null);
							ToBanckCardInfoforABC.username =null;//username
							ToBanckCardInfoforABC.amt=null;//Amt
							ToBanckCardInfoforABC.certno=null;//Certno
							ToBanckCardInfoforABC.mobile=null;//Mobile
							ToBanckCardInfoforABC.accAbs=null;//AccAbs
							ToBanckCardInfoforABC.pk_corp=null;//pk_corp
							ToBanckCardInfoforABC.cubasdocid=null;//cubasdocid
							ToBanckCardInfoforABC.bankno=null;//bankno
							ToBanckCardInfoforABC.cintypeid=null;//cintypeid
							ToBanckCardInfoforABC.mny=null;//mny
							ToBanckCardInfoforABC.merchSeq=null;//merchSeq
							ToBanckCardInfoforABC.password=null;//password
							ToBanckCardInfoforABC.flag=null;//flag
						}else{
							showPayResultDialog(false);
						}
					}else{
						showPayResultDialog(false);
					}
					break; 
				case 3:
					// msg.obj holds the server's error text, or "" when doRequestFailed sent it.
					String error = (String) msg.obj;
					progressDialog.dismiss();
					Toast.makeText(ShowBankResult.this, "提交失败"+error, Toast.LENGTH_SHORT).show();
					break;
					
				case 4:
					progressDialog.dismiss();
					Toast.makeText(ShowBankResult.this,"请等待验证码并再次输入",Toast.LENGTH_SHORT).show();
					break;
				// Wrong code: the toast shows msg.obj, then a new code is requested and the
				// countdown restarts.
				case 5:
					String codeError = (String) msg.obj;
					progressDialog.dismiss();
					Toast.makeText(ShowBankResult.this, "提交失败"+codeError, Toast.LENGTH_SHORT).show();
					ctnum_btn.setEnabled(true);
					ctnum_btn.setText(btnMsg);
					timer.cancel();
					resendCode();
					break;
				default:
					break;
				}
			}
	
	};
	
	/**
	 * Carries one countdown value to the main thread. With btnMsg "X" and iMsg 12, the button
	 * reads "X(12)".
	 */
	class ButtonTextFresh implements Runnable {
		private int iMsg;
    	
        public ButtonTextFresh(int iMsg) {  
           this.iMsg = iMsg;  
        }  
		
        public void run() {
			ctnum_btn.setText(btnMsg+"("+iMsg+")");
        }
    }
	
}
