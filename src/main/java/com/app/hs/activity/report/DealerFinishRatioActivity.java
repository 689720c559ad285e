/*
 * Shows a paged list of dealer completion-ratio rows fetched from the report server, and opens a
 * detail screen for a tapped row. onResume sends the first request once. The network callback
 * parses the reply and posts a message to the handler, which appends the rows to
 * m_DealerFinishERatioVO and hands them to the adapter. A pull in one direction calls refresh,
 * which clears everything and restarts from startline 1; a pull in the other calls loadMore, which
 * advances startline by COUNT. actionType is set before each request and decides, when the reply
 * arrives, whether its rows replace the list or extend it.
 */
package com.app.hs.activity.report;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hs.activity.report.beans.DealerFinishERatioVO;
import com.app.hs.activity.report.beans.MobileUser_WCL;
import com.app.hs.adapter.AdapterForDealerFinishRatioDetailList;
import com.app.hs.util.JsonUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.aldelin.agencyfin.view.XListView;
import com.example.agencyfin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：这是 -> 经销商完成率明细这个类
 */
public class DealerFinishRatioActivity extends CommonActivity implements AdapterView.OnItemClickListener, ActivityListener, XListView.OnRefreshListener, View.OnClickListener{

	private XListView mainListView;// ListView
	private AdapterForDealerFinishRatioDetailList adapter;
	/**
	 * Row offset sent to the server as pageNum: 1 for the first page, then 26, 51 and so on as
	 * each loadMore adds COUNT.
	 */
	private int startline = 1;
	private ProgressDialog progressDialog;			//对话框

	private static int LOADMORE = 1;		//加载更多标记

	private static int COUNT = 25;			// 每页请求条数

	private static int REFRESH = 0; 		//刷新 标记
	/**
	 * Set by refresh or loadMore before a request is sent and read when the reply is handled; it
	 * starts as REFRESH, so the first load replaces the list rather than appending to it.
	 */
	private int actionType = REFRESH;	//当前操作标记（是刷新还是加载更多）
	private int index = 0;									//类似下标
	
	/**
	 * Every row received since the last refresh, in arrival order; loadMore compares its size
	 * against the current offset to tell whether the last page came back full.
	 */
	private List<DealerFinishERatioVO> m_DealerFinishERatioVO;			//数据源
	/**
	 * Holds only the rows of the latest load-more reply; it is cleared before each such request so
	 * the adapter receives just the new page.
	 */
	private List<DealerFinishERatioVO> tempList;						//临时数据源

	/**
	 * 查询开始时间
	 */
	private String startdate;

	private TextView dealer_choice_date;
	private String pk_corp;
	private String cubasdocid;


	/**
	 * Passed to CommonServers.getReportUrl to build the request address.
	 */
	private String action_name = "WCLdetail.action";
	private String method_name;

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// More pages are assumed only while every page so far came back full. With COUNT 25 and
		// startline 1 the bound is 25: with 25 rows the next request asks for startline 26, while
		// 18 rows show the latest-data toast and stop the pull indicator without sending a
		// request.
		if (m_DealerFinishERatioVO.size() < startline + COUNT - 1) {
			toastMsg(getString(R.string.latest_data));
			mainListView.onRefreshComplete();
		} else {
			actionType = LOADMORE;
			startline += COUNT;
			tempList.clear();
			sendInitRequest();
		}
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		if (0 < m_DealerFinishERatioVO.size()) {
		}
		actionType = REFRESH;
		index = 0;
		// Both lists are emptied and the offset is reset before the request, so the reply rebuilds
		// the list from the first row.
		m_DealerFinishERatioVO.clear();
		tempList.clear();
		startline = 1;
		sendInitRequest();
	}


	/**
	 * 刷新界面
	 */
	private void showView() {
			// A load-more appends only the new page to the adapter. A refresh gives the adapter
			// the full list and sets it on the list view again.
			if (LOADMORE == actionType) {
				adapter.addList(tempList);
				adapter.notifyDataSetChanged();
			} else if (REFRESH == actionType) {
				adapter.setList(m_DealerFinishERatioVO);
				mainListView.setAdapter(adapter);
				mainListView.setSelection(1);
			}
	}

	private void showData() {
		showView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_finish_ratio);

		initViews();

	}

	private void initViews() {
		pk_corp = getApp().getCurCorpInfo().getPk_corp();

		cubasdocid = getApp().getMobileUser().getCustbasid56();
		m_DealerFinishERatioVO = new ArrayList<DealerFinishERatioVO>();
		tempList = new ArrayList<DealerFinishERatioVO>();

		dealer_choice_date = (TextView) findViewById(R.id.dealer_choice_date);

		// One dialog serves every request; sendInitRequest shows it and both network callbacks
		// dismiss it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("经销商完成率明细");

		mainListView = (XListView) findViewById(R.id.my_fund_detail_lv);
		mainListView.setOnRefreshListener(this);
		mainListView.setCanLoad(true);
		adapter = new AdapterForDealerFinishRatioDetailList(this, true);

		mainListView.setAdapter(adapter);
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped list position is one ahead of the adapter index, so position - 1
				// picks the row; the detail screen opens only when that row is not null.
				if (adapter.getChildDetail(position - 1) != null) {
					Intent intent = new Intent(DealerFinishRatioActivity.this, InvoicesInfoActivity.class);
					intent.putExtra("DealerFinishERatioVO", adapter.getChildDetail(position - 1));
					DealerFinishRatioActivity.this.startActivityForResult(intent, 0);
				}
			}
		});
		
		Button button = (Button) findViewById(R.id.title_leftbutton);
		button.setText("返回");
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
	}
	
	
	/**
	 * Keeps onResume from re-sending the first request each time the screen returns to the
	 * foreground, such as after the detail screen closes.
	 */
	boolean isqueryed=false;

	@Override
	protected void onResume() {
		if(!isqueryed){
			startline = 1;
			sendInitRequest();
			isqueryed=true;
		}
		super.onResume();
	}

	/**
	 * 发送请求
	 */
	private void sendInitRequest() {

		CallBackPARAMDetail params = CallBackPARAMDetail.createCommonActionVO56("getDealerFinishRatioDetail");
		params.addPar("ncversion", "5.0");
		params.addPar("startDate", this.startdate);
		params.addPar("custid", getApp().getMobileUser().getCustid());
		// pageNum carries the row offset startline, not a page count; pageSize is COUNT.
		params.addPar("pageNum", String.valueOf(startline));
		params.addPar("pageSize", String.valueOf(COUNT));

		progressDialog.show();
		request(CommonServers.getReportUrl(this, action_name), params, this);// 发送网络请求
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 加载数据
				// Message 1 carries the parsed reply. Every row goes into the full list, and
				// during a load-more also into tempList, before showData updates the adapter.
				MobileUser_WCL user_ad = (MobileUser_WCL) msg.obj;
				//查询数据
				List<DealerFinishERatioVO> items = user_ad.getFundlist();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				for (int i = 0; i < items.size(); i++) {
					DealerFinishERatioVO item_ad = items.get(i);
					if (actionType == LOADMORE) {
						tempList.add(item_ad);
					}
					m_DealerFinishERatioVO.add(item_ad);
				}
				showData();
				break;
			// Message 9 carries the server's description of a reply whose flag was not YES.
			case 9:
				String errmsg = (String) msg.obj;
				toastMsg(errmsg);
				break;
			}
			// A failed or refused load-more gives its page back, so the next pull asks for it again.
			if (msg.what != 1 && actionType == LOADMORE) {
				startline -= COUNT;
			}
			// Runs after every message, including the 4 posted on network failure, which matches
			// no case, so the pull indicator stops whatever the outcome.
			mainListView.onRefreshComplete();// 停止刷新
		}
	};




	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void doRequestFailed(int arg0) {
		progressDialog.dismiss();
		// Message 4 matches no case in the handler; it only triggers the load-more rollback and
		// stops the pull indicator.
		handler.sendEmptyMessage(4);
	}

	@Override
	public void doRequestSucessed(String arg0, List<Object> arg1) {

	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		progressDialog.dismiss();
		// Replies for any other actiontype are ignored, and a null result posts nothing to the
		// handler.
		if (actiontype.equals("getDealerFinishRatioDetail")) {
			if (result != null) {

				MobileUser_WCL user_ad = JsonUtil.getMobileUser_WCL(result,
						DealerFinishERatioVO.items_finish_ratio);
				// A flag of YES posts the parsed rows as message 1; any other flag posts the
				// reply's description as message 9.
				if (user_ad.getFlag().equals("YES")) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = user_ad;
					handler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = 9;
					msg.obj = user_ad.getDesc();
					handler.sendMessage(msg);
				}
			}
			return;
		}

	}

	@Override
	public void onDownRefresh() {
		// A pull in this direction pages forward, while onUpRefresh restarts from the first row.
		loadMore();
	}

	@Override
	public void onUpRefresh() {
		refresh();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.title_leftbutton == id) {
			finish();
		}
	}
}
