/*
 * Shows one message received as the "Bills" extra and, when the message asks for a reply, lets the
 * user send one. sendMessageRequest checks the text and posts a SendMessage request.
 * doRequestSucessedStr parses each string result and passes it to handler as message 1 (reply) or
 * 2 (status update). A reply answered "YES" starts updateMessageRequest, and a "YES" to that
 * update shows a success toast and closes the screen. The spinner is shown before each request and
 * dismissed in both the failure and the string-success callback.
 */
package com.app.hs.activity.message;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.hs.activity.message.bean.Messages;
import com.app.hs.activity.message.bean.MessagesReplayResult;
import com.app.hs.util.JsonParseUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;

import java.util.List;

/**
 * 消息详细信息
 * 
 * 
 */
public class ActivityForMessageDetail extends CommonActivity implements
		View.OnClickListener, ActivityListener {


	private LinearLayout sendmsgpanel;			//"我要回复"区域控件

	private ScrollView sendmsgscrolpanel;		//"我要回复"区域控件
	private LinearLayout sendmsgactpanel;		//"回复"、"返回"按钮区域控件
	
	private TextView sendtime;				//发送时间
	private TextView messagetype;			//信息类型
	private TextView sendman;				//发送者
	private EditText sendmessagecontext;	//回复内容编辑框
	private EditText recmessagecontext;		//收到消息的编辑框
	private Button into_msg_send_btn;		//发送消息确认按钮
	/**
	 * Read from the intent in initData; the send and update requests read its pk_notification,
	 * resourceID and status.
	 */
	private Messages bills;

	/**
	 * Non-cancelable spinner shown before each request; only doRequestFailed and
	 * doRequestSucessedStr dismiss it.
	 */
	private ProgressDialog progressDialog;
	private View view;
	private TextView textView;
	private Button leftButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_message_detail);
		initView();

		initData();
	}

	private void initView() {
		// 控件绑定
		sendmsgpanel = (LinearLayout) findViewById(R.id.sendmsgpanel);
		sendmsgscrolpanel = (ScrollView) findViewById(R.id.sendmsgscrolpanel);
		
		sendmsgactpanel = (LinearLayout) findViewById(R.id.sendmsgactpanel);
		
		sendtime = (TextView) findViewById(R.id.sendtime);
		messagetype = (TextView) findViewById(R.id.messagetype);
		sendman = (TextView) findViewById(R.id.sendman);
		sendmessagecontext = (EditText) findViewById(R.id.sendmessagecontext);
		recmessagecontext = (EditText) findViewById(R.id.recmessagecontext);
		// The received text is shown read-only.
		recmessagecontext.setEnabled(false);
		recmessagecontext.setFocusable(false);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		into_msg_send_btn = (Button) findViewById(R.id.into_msg_send_btn);
		into_msg_send_btn.setOnClickListener(this);
		// The title bar views are looked up inside the included message_detail layout.
		view = findViewById(R.id.message_detail);
		leftButton = (Button) view.findViewById(R.id.title_leftbutton);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText("返回");
		leftButton.setOnClickListener(this);
		textView = (TextView)view.findViewById(R.id.title_name);
		textView.setText("消息详情");

	}
	/**
	 * Created on the main thread, so results are handled there. Message 1 is the reply result,
	 * followed by a status update when the reply went through; message 2 is the update result.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				MessagesReplayResult replyResult = (MessagesReplayResult) msg.obj;
				// Only a reply the server took is followed by the status update, whose answer
				// then shows the success and closes the screen; any other answer is shown here.
				if (replyResult != null && "YES".equals(replyResult.getReturnMessageResult())) {
					updateMessageRequest();
				} else {
					handleResult(replyResult);
				}
				break;
			case 2:
				MessagesReplayResult updateResult = (MessagesReplayResult) msg.obj;
				handleResult(updateResult);
				break;
			}
		}
	};

	/**
	 * A null result toasts "没有回执", and "YES" toasts success and finishes. Otherwise any error text
	 * is shown, and a result with neither gives no feedback.
	 */
	private void handleResult(MessagesReplayResult result) {
		   if (result == null) {
		    toastMsg("没有回执");
		   } else if (result.getReturnMessageResult() != null
		     && result.getReturnMessageResult().equals("YES")) {
		    toastMsg("回复成功");
		    finish();
		   } else if (result.getError() != null) {
		    toastMsg(result.getError());
		   }
		  }

	private void initData() {
		bills = (Messages) getIntent().getSerializableExtra("Bills");

		if (bills != null) {

			sendtime.setText(bills.getSendtime());
			messagetype.setText(bills.getMessage_type());
			sendman.setText(bills.getMessage_source());
			recmessagecontext.setText(bills.getMessage_content());
			// A reply is offered only when isturn equals "是"; null or any other value hides the
			// reply area.
			if (bills.getIsturn() != null && bills.getIsturn().equals("是")) {
				sendmsgpanel.setVisibility(LinearLayout.VISIBLE);
				sendmsgactpanel.setVisibility(LinearLayout.VISIBLE);
				// A stored reply that is not blank means the message was already answered, so it
				// is shown read-only and the send button is hidden. Whitespace such as "  " trims
				// to length 0 and leaves the editor open.
				if (bills.getReturncontent() != null
						&& bills.getReturncontent().trim().length() > 0) {
					sendmessagecontext.setText(bills.getReturncontent());
					sendmessagecontext.setEnabled(false);
					sendmessagecontext.setFocusable(false);
					sendmessagecontext.setFocusableInTouchMode(false);
					into_msg_send_btn.setVisibility(LinearLayout.INVISIBLE);
					into_msg_send_btn.setEnabled(false);
				} else {
					sendmessagecontext.setFocusableInTouchMode(true);
					sendmessagecontext.setFocusable(true);
					sendmessagecontext.requestFocus();
					sendmessagecontext.setEnabled(true);
					into_msg_send_btn.setEnabled(true);
				}

			} else {	
				// 如果不需要回复
				sendmsgpanel.setVisibility(LinearLayout.INVISIBLE);
				sendmsgactpanel.setVisibility(LinearLayout.INVISIBLE);
				// INVISIBLE hides the panels but keeps their space in the layout.
				sendmsgscrolpanel.setVisibility(LinearLayout.INVISIBLE);
			}
		}
	}

	// 发送回执
	private void sendMessageRequest() {
		String sendmsg = null;
		if (sendmessagecontext.getText() == null)
			sendmsg = null;
		else {
			sendmsg = sendmessagecontext.getText().toString();
		}
		// Empty or whitespace-only text shows a toast, and no request is sent.
		if (sendmsg == null || sendmsg.trim().length() == 0) {
			toastMsg("回执不能为空");
			return;
		}
		// doRequestSucessedStr routes results by the action names "SendMessage" and
		// "UpdateMessage".
		CallBackPARAMDetail param = CallBackPARAMDetail
				.createCommonActionVO56("SendMessage");
		param.addPar("ncversion", "5.0");
		param.addPar("username", getApp().getMobileUser().getUsername());
		param.addPar("pk_notification", bills.getPk_notification());
		param.addPar("resourceID", bills.getResourceID());
		param.addPar("returncontent", sendmsg);
		progressDialog.show();
		request(CommonServers.getSendMessageUrl(this), param, this);
	}

	// 更新消息状态
	private void updateMessageRequest() {
		// Sent only after the server accepts a reply, and it passes on the message's current
		// status unchanged.
		CallBackPARAMDetail param = CallBackPARAMDetail
				.createCommonActionVO56("UpdateMessage");
		param.addPar("ncversion", "5.0");
		param.addPar("username", getApp().getMobileUser().getUsername());
		param.addPar("pk_notification", bills.getPk_notification());
		param.addPar("status", bills.getStatus());
		param.addPar("resourceID", bills.getResourceID());

		progressDialog.show();
		request(CommonServers.getUpdateMessageUrl(this), param, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.into_msg_send_btn) {
			sendMessageRequest();
		} else if (v.getId() == R.id.title_leftbutton) {
			finish();
		}
	}

	@Override
	public void doRequestFailed(int errorcode) {
		// A failed request only closes the spinner; the user sees no message.
		progressDialog.dismiss();
	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> res) {
	}

	@Override
	public void doRequestSucessedStr(String actiontype, String res) {
		// Dismissed before dispatch; a "YES" reply shows the spinner again when the update request
		// starts.
		progressDialog.dismiss();
		if (actiontype.equals("SendMessage")) {
			// The parsed result may be null, and handleResult reports that case as no receipt.
			MessagesReplayResult messagesResult = JsonParseUtil.getObject(
					res, MessagesReplayResult.class);
			// Results go through the main-thread handler, so toasts, finish and the follow-up
			// request run on the UI thread.
			Message message = Message.obtain();
			message.what = 1;
			message.obj = messagesResult;
			handler.sendMessage(message);
		}
		if (actiontype.equals("UpdateMessage")) {
			MessagesReplayResult messagesResult = JsonParseUtil.getObject(res,
					MessagesReplayResult.class);
			Message message = Message.obtain();
			message.what = 2;
			message.obj = messagesResult;
			handler.sendMessage(message);
		}
	}

}
