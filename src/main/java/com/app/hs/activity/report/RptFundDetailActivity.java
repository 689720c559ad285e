/*
 * Pages through a fund-detail report for one date range and company, showing it in a pull-to-load
 * list with a running-total label. The first onResume sends the first request; each request
 * carries startline as pageNum and COUNT as pageSize. The reply comes back through
 * doRequestSucessedStr, which parses it and posts a message to handler. handler appends the rows
 * to m_FundVO, and on a load-more also to tempList; showView then either re-binds the whole list
 * or adds just the new rows. actionType and startline are shared by these steps, and a load-more
 * that does not succeed moves startline back.
 */
package com.app.hs.activity.report;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hs.activity.report.beans.FundVO;
import com.app.hs.activity.report.beans.MobileUser_fund;
import com.app.hs.adapter.AdapterForFundDetailList;
import com.app.hs.tools.MyTools;
import com.app.hs.util.JsonUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.aldelin.agencyfin.view.XListView;
import com.example.agencyfin.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RptFundDetailActivity extends CommonActivity implements AdapterView.OnItemClickListener, ActivityListener,
		XListView.OnRefreshListener, View.OnClickListener {
	/**
	 * actionType holds one of these two values, and it decides whether a reply replaces the
	 * adapter's list or extends it.
	 */
	private static int LOADMORE = 1;
	private static int REFRESH = 0;
	private String startdate, enddate, cubasdocid;
	private String total; // 累计金额
	private ProgressDialog progressDialog;
	private XListView mainListView;
	/**
	 * Rows per request. startline steps by this amount, giving 1, 11, 21 and so on.
	 */
	private static int COUNT = 10;
	private int startline = 1;
	private AdapterForFundDetailList adapter;
	private List<FundVO> m_FundVO;
	/**
	 * Holds only the rows of the latest load-more reply, which are what showView adds to the
	 * adapter.
	 */
	private List<FundVO> tempList;
	// 记录刷新或加载更多动作
	private int actionType = 0;
	private int index = 0;
	private String pk_corp, selectcorp, action_name, method_name;
	private float sum;
	
	private TextView data_sum;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The server refused the request, and its description is shown if there is one.
			case 9:
				String errmsg = (String) msg.obj;
				if (errmsg != null) {
					toastMsg(errmsg);
				}
				break;
			case 1:
				// The label stays as it is while no response has carried a total.
				if (total != null) {
					Log.d("数据总额", total);
					data_sum.setText("累计金额：" + MyTools.getString(total));
				}
				MobileUser_fund user = (MobileUser_fund) msg.obj;
				List<FundVO> fundList = user.getFundlist();
				LinearLayout.LayoutParams pram = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				// Every row goes into m_FundVO, so its size counts all rows loaded so far. On a
				// load-more the same rows also go to tempList for showView.
				for (int j = 0; j < fundList.size(); j++) {
					FundVO fundVO = fundList.get(j);
					if (actionType == LOADMORE) {
						tempList.add(fundVO);
					}
					m_FundVO.add(fundVO);
				}
				showData();
				break;
			default:
				break;
			}
			// A failed or refused load-more gives its page back, so the next pull asks for it again.
			if (msg.what != 1 && actionType == LOADMORE) {
				// Code 4 from doRequestFailed has no case above but still reaches this step. For
				// example, a failed load-more that asked for startline 11 puts startline back to
				// 1.
				startline -= COUNT;
			}
			// Runs for every handled message, so the list's pull indicator is released on success,
			// refusal and failure alike.
			mainListView.onRefreshComplete();// 加载更多或刷新处理完成
		}

	};

	private void loadMore() {
		// A short last reply means nothing is left. With startline 1 the limit is 1 + 10 - 1 = 10,
		// so 7 loaded rows gives 7 < 10 and only the toast appears. With 10 rows, startline
		// becomes 11 and the limit for the next check is 20.
		if (m_FundVO.size() < (startline + COUNT - 1)) {
			toastMsg(getString(R.string.latest_data));
			mainListView.onRefreshComplete();
		} else {
			actionType = LOADMORE;
			startline = startline + COUNT;
			tempList.clear();
			sendInitRequest();
		}
	}

	/**
	 * Drops all rows and starts over from startline 1. The REFRESH flag makes showView re-bind the
	 * adapter when the reply arrives.
	 */
	private void refresh() {
		int curSize = m_FundVO.size();
		actionType = REFRESH;
		index = 0;
		m_FundVO.clear();
		tempList.clear();
		startline = 1;
		sendInitRequest();
	}

	private void showView() {
		if (LOADMORE == actionType) {
			adapter.addList(tempList);
			adapter.notifyDataSetChanged();
		} else if (REFRESH == actionType) {
			adapter.setList(m_FundVO);
			mainListView.setAdapter(adapter);
			// Position 0 is not a data row here, matching the position - 1 used on item clicks.
			mainListView.setSelection(1);
		}
	}

	private void showData() {
		showView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rpt_fund_detail);
		initViews();
		startdate = (String) getIntent().getSerializableExtra("startdate");
		enddate = (String) getIntent().getSerializableExtra("enddate");
		selectcorp = (String) getIntent().getSerializableExtra("pk_corp");
		action_name = (String) getIntent().getSerializableExtra("action_name");
		method_name = (String) getIntent().getSerializableExtra("method_name");
	}

	private void initViews() {
		data_sum = (TextView)findViewById(R.id.data_sum);
		pk_corp = getApp().getCurCorpInfo().getPk_corp();
		cubasdocid = getApp().getMobileUser().getCustbasid56();
		m_FundVO = new ArrayList<FundVO>();
		tempList = new ArrayList<FundVO>();
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		// 标题
		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("交款明细");

		mainListView = (XListView) findViewById(R.id.my_fund_detail_lv);
		mainListView.setOnRefreshListener(this);
		mainListView.setCanLoad(true);

		adapter = new AdapterForFundDetailList(this, true);
		mainListView.setAdapter(adapter);
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one ahead of adapter indices, so position - 1 picks the row.
				// A null detail opens nothing.
				if (adapter.getChildDetail(position - 1) != null) {
					Intent intent = new Intent(RptFundDetailActivity.this, FundDetailInfoActivity.class);
					intent.putExtra("FundVO", adapter.getChildDetail(position - 1));
					startActivityForResult(intent, 0);
				}
			}
		});

		Button leftButton = (Button) findViewById(R.id.title_leftbutton);
		leftButton.setText("返回");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

	}
	
	/**
	 * Set after the first load, so coming back from the detail screen keeps the list instead of
	 * querying again.
	 */
	boolean isqueryed = false;

	@Override
	protected void onResume() {
		if (false == isqueryed) {
			startline = 1;
			actionType = REFRESH;
			sendInitRequest();
			isqueryed = true;
		}
		super.onResume();
	}

	private void sendInitRequest() {

		// doRequestSucessedStr handles a reply only when its action type is getCommitFundDetail,
		// the method the query form sends for 交款明细.
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56(method_name);
		param.addPar("ncversion", "5.0");
		param.addPar("startDate", startdate);
		param.addPar("endDate", enddate);
		param.addPar("custid", getApp().getMobileUser().getCustid());
		param.addPar("pageNum", String.valueOf(startline));
		param.addPar("pageSize", String.valueOf(COUNT));
		// Sends selectcorp, the company chosen on the query form, not the pk_corp read in
		// initViews.
		param.addPar("pk_corp", selectcorp);
		progressDialog.show();
		this.request(CommonServers.getReportUrl(this, action_name), param, this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void doRequestFailed(int paramInt) {
		progressDialog.dismiss();
		// Code 4 matches no case, so handler runs only its shared tail: it gives back a load-more
		// page and ends the refresh.
		handler.sendEmptyMessage(4);
	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {

	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		progressDialog.dismiss();
		if (actiontype.equals("getCommitFundDetail")) {
			if (result != null) {
				// total is read separately from the same JSON. If the key is missing, the
				// exception is only printed and total keeps its earlier value.
				MobileUser_fund user = JsonUtil.getMobileUser_fund(result, FundVO.items_fund);
				JSONObject mJsonObject = null;
				try {
					mJsonObject = new JSONObject(result);
					// 总金额
					total = mJsonObject.getString("total");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Flag YES sends the parsed rows as code 1; anything else sends the server's
				// description as code 9.
				if (user.getFlag().equals("YES")) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = user;
					handler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = 9;
					msg.obj = user.getDesc();
					handler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	public void onDownRefresh() {
		// This pull asks for the next page, while onUpRefresh reloads from the first.
		loadMore();

	}

	@Override
	public void onUpRefresh() {
		refresh();

	}

	@Override
	public void onClick(View arg0) {
		int rid = arg0.getId();
		if (R.id.title_leftbutton == rid) {
			finish();
		}

	}

}
