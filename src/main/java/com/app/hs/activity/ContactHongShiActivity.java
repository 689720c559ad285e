/*
 * Fetches a list of contact phone numbers from the server once, on the first onResume, and shows
 * them in a ListView. doRequestSucessedStr parses the JSON reply into ContactHS and posts either
 * the entry list or an error text to the handler. The handler appends the entries to the list the
 * adapter shares, or shows a dialog when there are none. Leaving, through back or that dialog,
 * opens ButtomNavigationActivity.
 */
package com.app.hs.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.app.hs.activity.contacthssn.beans.ContactHS;
import com.app.hs.activity.contacthssn.beans.ContactHSVO;
import com.app.hs.activity.receipt.ButtomNavigationActivity;
import com.app.hs.adapter.AdapterForContactHS;
import com.app.hs.util.JsonParseUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.example.agencyfin.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 联系电话列表
 */
public class ContactHongShiActivity extends CommonActivity implements
		ActivityListener {

	private AdapterForContactHS adapter;

	private ListView listView;
	private List<ContactHSVO> list;
	private ProgressDialog progressDialog;

	/**
	 * 对话框 当无可用号码时弹出的对话框
	 */
	private void showNoNumberDialog() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("无可用电话号码")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Goes through onBackPressed, so this exit also opens
						// ButtomNavigationActivity.
						onBackPressed();
					}
				}).show();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String error = (String) msg.obj;
				toastMsg(error);
				break;
			case 1:
				List<ContactHSVO> contactList = (List<ContactHSVO>) msg.obj;
				// A null or empty list stops here, before setAdapter, so the list view is left
				// without an adapter.
				if (contactList == null || contactList.size() == 0) {
					showNoNumberDialog();
					break;
				}
				ContactHSVO contactHSVO;
				for (Iterator iterator = contactList.iterator(); iterator
						.hasNext();) {
					contactHSVO = (ContactHSVO) iterator.next();
					// Appends into the field list, the same instance the adapter was built with,
					// so notifyDataSetChanged shows the new rows.
					list.add(contactHSVO);
				}
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				break;
			// Also takes what 4 from doRequestFailed, so a failed request shows no message.
			default:
				break;
			}
		};
	};
	/**
	 * Guards onResume so the request runs only once per instance, and coming back from another
	 * screen neither reloads nor duplicates the entries.
	 */
	boolean isstart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation_contact_hongshi);
		initViews();
	}

	private void initViews() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);

		listView = (ListView) findViewById(R.id.number_list);
		list = new ArrayList<ContactHSVO>();
		// The adapter wraps the list itself, not a copy, and the handler fills it later.
		adapter = new AdapterForContactHS(ContactHongShiActivity.this, list);
	}

	/**
	 * 初始化请求
	 */
	private void sendInitRequest() {
		CallBackPARAMDetail param = CallBackPARAMDetail
				.createCommonActionVO56("contactHS");
		param.addPar("ncversion", "5.0");
		progressDialog.show();
		request(CommonServers.getContactHSUrl(this), param, this);
	}

	@Override
	public void doRequestFailed(int paramInt) {
		progressDialog.dismiss();
		handler.sendEmptyMessage(4);
	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {

	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		progressDialog.dismiss();
		if (actiontype.equals("contactHS")) {
			// A null reply returns silently after the progress dialog has closed.
			if (result == null)
				return;
			ContactHS contactHS;
			contactHS = JsonParseUtil.getObject(result,
					ContactHS.class);

			System.out.println("contactHS===" + contactHS);
			if (contactHS == null) {
				toastMsg("未知错误");
				return;
			}
			// Only "YES" counts as success, and anything else sends the text from getError to the
			// handler as the toast message.
			if (contactHS.getQueryResult().equals("YES")) {
				// 请求数据成功
				List<ContactHSVO> list = contactHS.getQueryList();
				Message message = Message.obtain();
				message.obj = list;
				message.what = 1;
				handler.sendMessage(message);
			} else {
				// 请求数据失败
				Message message = Message.obtain();
				String errorInfo = contactHS.getError();
				message.obj = errorInfo;
				message.what = 0;
				handler.sendMessage(message);
			}
		}
	}

	@Override
	protected void onResume() {
		if (!isstart) {
			list.clear();
			sendInitRequest();
			isstart = true;
		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Starts ButtomNavigationActivity before super closes this screen.
		Intent intent = new Intent(this, ButtomNavigationActivity.class);
		startActivity(intent);
		super.onBackPressed();
	}
}
