/*
 * Shows a pick list for one bill field, chosen by the "type" extra, and returns the picked entry
 * to the caller through setResult with result code 1 and the extras value, id, type and
 * customInvoice. Every type except 1 shows the VOForBillInfo list passed in the "data" extra, and
 * type 4 also offers a free-text invoice head confirmed by the right button. Type 1 loads its
 * entries from the getShippingAddressForHS server action on each resume and from the search bar.
 * Its right button opens ActivityForCarMaintain, and the entry that screen returns is forwarded
 * straight back. Server replies come through the ActivityListener callbacks and reach the screen
 * through a Handler that refills dataList and redraws it.
 */
package com.aldelin.agencyfin.orders;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CheckResult;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.aldelin.agencyfin.orders.adapts.AdapterForBill;
import com.aldelin.agencyfin.orders.bean.VOForBillInfo;
import com.example.agencyfin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityForBill extends CommonActivity implements View.OnClickListener, ActivityListener {

	private Button canclebtn;// 清除按钮（右）
	private RelativeLayout noDataPanel;
	private ListView mainListView;// 主页面列表
	private EditText invoiceHeadEditText;// 发票抬头输入框

	private ProgressDialog progressDialog = null;

	/**
	 * These are the source entries. showList holds only their value strings in the same order, so
	 * a list position maps straight back into dataList.
	 */
	private List<VOForBillInfo> dataList;
	private List<String> showList;
	private int infoType;/** 信息类型，1=车号/发动机号，2=结算方式，3=运输方式，4=发票抬头 */

	private EditText searchEditText;// 搜索框
	private FrameLayout activityReceiptInfoSearchbar;// 搜索框所在布局

	private void initData() {
		// Defaults to -1 when no type is given, which falls into the default branches: the search
		// bar is hidden and the passed list is shown.
		infoType = getIntent().getIntExtra("type", -1);
		// This list must be present for every type, because showData, the Handler and the
		// empty-reply path all use it without a null check.
		dataList = (List<VOForBillInfo>) getIntent().getSerializableExtra("data");
		showList = new ArrayList<String>();
	}

	/**
	 * 数据显示时使用
	 */
	private final Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(final Message msg) {
			dataList.clear();

			if (msg.obj != null) {
				dataList.addAll((List<VOForBillInfo>) msg.obj);
			}
			showData();
		}
	};

	private void initView() {
		noDataPanel = (RelativeLayout) findViewById(R.id.activity_myorderlist_nodata_panel);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		canclebtn = (Button) findViewById(R.id.searchbar_cancelbutton);// 清空搜索内容并重新请求
		canclebtn.setOnClickListener(this);
		canclebtn.setVisibility(View.VISIBLE);

		mainListView = (ListView) findViewById(R.id.activity_receiptinfo_infolist);

		Button leftBtn = (Button) findViewById(R.id.title_leftbutton);
		Button rightBtn;

		leftBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_name);
		leftBtn.setVisibility(View.VISIBLE);

		leftBtn.setText("返回");
		activityReceiptInfoSearchbar = (FrameLayout) findViewById(R.id.activity_homepage_searchbar);
		// Only types 1 and 4 show the right title button, so onClick acts on it only for those
		// two.
		switch (infoType) {
			case 1:// 车号/发动机号
				title.setText("车号/发动机号");
				rightBtn = (Button) findViewById(R.id.title_rightbutton);
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setText("新增");
				rightBtn.setOnClickListener(this);
				activityReceiptInfoSearchbar.setVisibility(View.VISIBLE);
				break;
			case 2:// 结算方式
				title.setText("结算方式");
				activityReceiptInfoSearchbar.setVisibility(View.GONE);
				break;
			case 3:// 运输方式
				title.setText("运输方式");
				activityReceiptInfoSearchbar.setVisibility(View.GONE);
				break;
			case 4:// 发票抬头
				title.setText("发票信息");
				LinearLayout lineLayout = (LinearLayout) findViewById(R.id.activity_receiptinfo_invoicehead);
				lineLayout.setVisibility(View.VISIBLE);
				rightBtn = (Button) findViewById(R.id.title_rightbutton);
				rightBtn.setText("确定");
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setOnClickListener(this);
				invoiceHeadEditText = (EditText) findViewById(R.id.activity_receiptinfo_edittext);
				invoiceHeadEditText.setText(getIntent().getStringExtra("invoicehead"));// 设置当前选中的发票抬头
				activityReceiptInfoSearchbar.setVisibility(View.GONE);
				break;
			default:
				activityReceiptInfoSearchbar.setVisibility(View.GONE);
				break;
		}

		// 搜索框设置
		searchEditText = (EditText) findViewById(R.id.searchbar_edittext);
		// The hint and the search apply to type 1 only; every other type hides the bar.
		searchEditText.setHint("搜索发动机号");
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires when the enter key triggers the action; other editor actions are not
				// consumed and keep their default handling.
				if (actionId == EditorInfo.IME_NULL) {// 搜索监听
					final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

					sendSearchRequest();// 请求数据

					return true;
				}
				return false;
			}
		});
	}

	private void sendSearchRequest() {
		// 获取地址簿数据
		CallBackPARAMDetail vo = CallBackPARAMDetail.createCommonActionVO("getShippingAddressForHS", getApp());
		vo.addPar("customerid", getApp().getMobileUser().getCustid());
		vo.addPar("startline", "1");
		vo.addPar("count", "100");
		vo.addPar("key", searchEditText.getText().toString());
		this.request(CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA, vo, this);
	}

	/**
	 * Builds a new adapter and a new click listener on each call. The listener reads dataList at
	 * the clicked position, so dataList and showList must stay aligned.
	 */
	private void showData() {
		showList.clear();
		for (VOForBillInfo info : dataList) {
			showList.add(info.value);
		}

		AdapterForBill adapter = new AdapterForBill(this, getWindowManager().getDefaultDisplay().getWidth());

		adapter.setList(showList);
		mainListView.setAdapter(adapter);
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> par, View arg, int pos, long id) {
				Intent i = new Intent();
				i.putExtra("value", ((VOForBillInfo) dataList.get(pos)).value);
				i.putExtra("customInvoice", false);
				i.putExtra("id", ((VOForBillInfo) dataList.get(pos)).id);
				i.putExtra("type", infoType);
				// Result code 1 marks a pick. customInvoice false tells the caller the value came
				// from a listed entry rather than typed text.
				setResult(1, i);
				finish();
			}
		});

		if (dataList.size() != 0) {
			noDataPanel.setVisibility(View.GONE);
			mainListView.setVisibility(View.VISIBLE);
		} else {
			noDataPanel.setVisibility(View.VISIBLE);
			mainListView.setVisibility(View.GONE);
		}

	}

	/**
	 * Checks only infoType, not requestCode. For type 1, a result code 1 from
	 * ActivityForCarMaintain carries the new entry, which is passed on to this screen's caller at
	 * once. That screen's back button sends code 10, which keeps this screen open, and onResume
	 * then reloads the list.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (infoType) {
			case 1:// 新增车辆返回
				if(resultCode == 1) {
					String id = data.getStringExtra("addressid");
					String addressname = data.getStringExtra("addressname");

					Intent i = new Intent();
					i.putExtra("value",addressname);
					i.putExtra("customInvoice", false);
					i.putExtra("id", id);
					i.putExtra("type", infoType);
					setResult(1, i);
					finish();
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * button点击事件响应
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.title_rightbutton) {
			switch (infoType) {
				case 1:// 新增车辆
					startActivityForResult(new Intent(ActivityForBill.this, ActivityForCarMaintain.class), 101);
					break;
				case 4:// 发票抬头返回
					// For type 4, the typed text is returned with customInvoice true and no id,
					// even if a listed entry has the same text.
					final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(invoiceHeadEditText.getWindowToken(), 0);

					Intent i = new Intent();
					i.putExtra("value", invoiceHeadEditText.getText().toString());// 自定义发票信息
					i.putExtra("customInvoice", true);// 是否使用自定义发票信息
					i.putExtra("type", infoType);
					setResult(1, i);
					finish();
					break;
				default:
					break;
			}
		} else if (v.getId() == R.id.searchbar_cancelbutton) {
			// Clearing the text before resending reloads the unfiltered list.
			searchEditText.setText("");
			sendSearchRequest();// 请求数据
		} else if (v.getId() == R.id.title_leftbutton) {
			finish();
		}
	}

	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill);

		initData();
		initView();

		// Type 1 starts with an empty screen here; onResume, which follows onCreate, sends the
		// first request.
		switch (infoType) {
			case 1:// 车号/发动机号
				// 通过网络请求数据填充该项
				break;
			default:
				// 直接填充
				showData();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs for type 1 on each return to this screen. A successful response replaces dataList;
		// the other types keep the list passed in "data".
		if (infoType == 1) {
			sendSearchRequest();
		}
	}

	@Override
	public void doRequestFailed(int requestid) {
		this.progressDialog.dismiss();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doRequestSucessed(final String requesttype, final List<Object> obj) {
		this.progressDialog.dismiss();
		// Only the first element of the reply is read, as the result map.
		final HashMap outdata = (HashMap) obj.get(0);

		// Processing below continues whatever this check reports.
		CheckResult.checkResult(outdata, this);

		if (requesttype.endsWith("getShippingAddressForHS")) {
			if (outdata != null) {
				// Each row map supplies addressid as the entry id and addressname as the shown
				// value.
				List<HashMap<String, String>> dbDataList = (List<HashMap<String, String>>) outdata.get("list");
				List<VOForBillInfo> list = new ArrayList<VOForBillInfo>();
				for (HashMap<String, String> hashMapObj: dbDataList) {
					VOForBillInfo userAddressVO = new VOForBillInfo();
					userAddressVO.id = hashMapObj.get("addressid");
					userAddressVO.value = hashMapObj.get("addressname");
					list.add(userAddressVO);
				}
				// Sending through the Handler moves the list refresh to a later pass of the
				// thread's message loop.
				Message msg = new Message();
				msg.obj = list;
				handler.sendMessage(msg);
				return;
			}
		}

		// Reached for any other request type or a null map. The list is emptied, and the empty
		// message carries no obj, so the Handler shows the no-data panel; the Handler does not
		// read the message's what value.
		dataList.clear();
		handler.sendEmptyMessage(3);
		toastMsg("无返回数据");
		return;
	}

	@Override
	public void doRequestSucessedStr(String requesttype, String obj) {
	}

}
