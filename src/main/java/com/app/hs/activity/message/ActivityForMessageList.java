/*
 * A message list that reloads from the server on every resume and whenever the unread, read or all
 * filter is clicked, sending the filter as status in a queryMessage action. Tapping a message
 * opens its detail; if it was unread, it is marked read locally and an UpdateMessage action is
 * sent first. Only queryMessage replies are processed: a YES queryResult fills the adapter from
 * messageList through Gson, and unless the read filter is active, the unread count is saved to
 * preferences and announced by a ShowCount broadcast.
 */
package com.app.hs.activity.message;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.hs.activity.message.bean.Messages;
import com.app.hs.adapter.AdapterForMessageList;
import com.app.hs.constants.WholeConstants;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表：按日期分组，未读/已读/全部
 */
public class ActivityForMessageList extends CommonActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ActivityListener {

	private AdapterForMessageList adapter;
	private RadioButton msg_un_read, msg_already_read, msg_all;
	private String status = WholeConstants.STATUS_MSG_ALL; // 当前筛选

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagelist);
		View title = findViewById(R.id.my_message_include);
		// The title bar with its back button appears unless the starting intent sets
		// isNeedTitleHeader to false.
		if (getIntent().getBooleanExtra("isNeedTitleHeader", true)) {
			((TextView) title.findViewById(R.id.title_name)).setText("我的消息");
			Button back = (Button) title.findViewById(R.id.title_leftbutton);
			back.setVisibility(View.VISIBLE);
			back.setText("返回");
			back.setOnClickListener(this);
		} else {
			title.setVisibility(View.GONE);
		}
		msg_un_read = (RadioButton) findViewById(R.id.msg_un_read);
		msg_already_read = (RadioButton) findViewById(R.id.msg_already_read);
		msg_all = (RadioButton) findViewById(R.id.msg_all);
		msg_un_read.setOnClickListener(this);
		msg_already_read.setOnClickListener(this);
		msg_all.setOnClickListener(this);
		// All is checked to match the initial status value.
		msg_all.setChecked(true);
		ListView list = (ListView) findViewById(R.id.activity_messagelist_mainlist);
		list.setEmptyView(findViewById(R.id.activity_messagelist_nodatapanel));
		adapter = new AdapterForMessageList(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying in onResume also picks up read states changed while a detail screen was open.
		queryMessages();
	}

	private void queryMessages() {
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56("queryMessage");
		param.addPar("ncversion", "5.0");
		param.addPar("username", getApp().getMobileUser().getUsername());
		param.addPar("status", status);
		request(CommonServers.getMessageUrl(this), param, this);
	}

	@Override
	public void onClick(View v) {
		// The back button and filters share this listener; any other clicked view falls to the all
		// filter.
		if (v.getId() == R.id.title_leftbutton) {
			finish();
			return;
		}
		if (v == msg_un_read) {
			status = WholeConstants.STATUS_MSG_UNREAD;
		} else if (v == msg_already_read) {
			status = WholeConstants.STATUS_MSG_READ;
		} else {
			status = WholeConstants.STATUS_MSG_ALL;
		}
		queryMessages();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Messages message = adapter.getChildDetail(position);
		if (message == null) {
			return; // 日期分组标题
		}
		// 打开即为已查看
		if (WholeConstants.STATUS_MSG_UNREAD.equals(message.getStatus())) {
			// The status is changed before the request is built, so the update sends the read
			// value.
			message.setStatus(WholeConstants.STATUS_MSG_READ);
			CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56("UpdateMessage");
			param.addPar("ncversion", "5.0");
			param.addPar("username", getApp().getMobileUser().getUsername());
			param.addPar("pk_notification", message.getPk_notification());
			param.addPar("status", message.getStatus());
			param.addPar("resourceID", message.getResourceID());
			request(CommonServers.getUpdateMessageUrl(this), param, this);
		}
		Intent intent = new Intent(this, ActivityForMessageDetail.class);
		intent.putExtra("Bills", message);
		startActivity(intent);
	}

	@Override
	public void doRequestFailed(int type) {
		toastMsg("网络连接失败，请稍后重试");
	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {
	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		// The UpdateMessage reply is ignored, so marking read gives no feedback beyond the shared
		// network-failure toast.
		if (!actiontype.equals("queryMessage")) {
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (!"YES".equals(json.optString("queryResult"))) {
				toastMsg(json.optString("error", "查询失败"));
				return;
			}
			// messageList must be present; a missing array throws JSONException and shows the
			// query failure toast.
			List<Messages> list = new Gson().fromJson(json.getJSONArray("messageList").toString(),
					new TypeToken<List<Messages>>() { }.getType());
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			// Under the read filter the count is not recomputed, leaving the last stored value.
			if (!WholeConstants.STATUS_MSG_READ.equals(status)) {
				int unread = 0;
				for (Messages m : list) {
					if (WholeConstants.STATUS_MSG_UNREAD.equals(m.getStatus())) {
						unread++;
					}
				}
				// 底部消息数
				SharedPreferences prefs = getSharedPreferences("client_preferences", MODE_PRIVATE);
				// commit writes synchronously, so the count is stored before the ShowCount
				// broadcast goes out.
				prefs.edit().putInt("MessageCount", unread).commit();
				sendBroadcast(new Intent("ShowCount"));
			}
		} catch (JSONException e) {
			toastMsg("查询失败");
		}
	}
}
