/*
 * Shows a paged, pull-to-refresh list of delivery records for a date range and company, fetched
 * from a report endpoint whose action and method names come from the launching intent. onResume
 * sends the first request once. Pulls on the list call refresh, which clears everything and
 * restarts at row 1, or loadMore, which moves startline on by COUNT. Each reply arrives through
 * the ActivityListener callbacks, which post a message to the handler; the handler appends rows,
 * updates the total label and ends the list's pull state. Tapping a row opens
 * SendCommidityInfoActivity with that record.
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

import com.app.hs.activity.report.beans.MobileUser_FH;
import com.app.hs.activity.report.beans.SendCommidityVO;
import com.app.hs.adapter.AdapterForSendCommDetailList;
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

public class SendCommidityDetailActivity extends CommonActivity implements
		AdapterView.OnItemClickListener, ActivityListener, XListView.OnRefreshListener,
		View.OnClickListener {

	/**
	 * Page size sent as pageSize, and the step startline moves by on each load-more.
	 */
	private static int COUNT = 25;
	/**
	 * Sent as pageNum: 1 after a refresh, then 26, 51 and so on as load-more pulls follow, and
	 * stepped back by COUNT when a load-more reply fails.
	 */
	private int startline = 1;
	private static int LOADMORE = 1;
	private static int REFRESH = 0;

	private XListView mainListView;

	private List<SendCommidityVO> m_SendCommidityVO;

	/**
	 * Holds only the rows of the current load-more reply, so the adapter can append them without
	 * adding earlier rows again.
	 */
	private List<SendCommidityVO> tempList;

	private AdapterForSendCommDetailList adapter;

	private ProgressDialog progressDialog;

	/**
	 * Tells the handler and showView whether a reply replaces the list or is appended to it; set
	 * before each request.
	 */
	private int actionType = REFRESH;

	private int index = 0;

	private TextView data_sum;
	private float sum;
	private String total;
	private String cubasdocid;
	private String pk_corp;// 公司
	private String startdate;// 开始日期
	private String enddate;// 结束日期
	private String selectcorp;// 选择的公司id
	private String action_name;
	private String method_name;

	/**
	 * Created with the activity on the main thread, so messages and view updates run there.
	 * Message 1 carries a parsed reply and 9 an error text; any other code, such as the 4 from
	 * doRequestFailed, matches no case and runs only the shared tail after the switch.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// total is set by doRequestSucessedStr before this message is posted. The label
				// shows only the latest response's total, not the running sum, and stays as it is
				// while no response has carried one.
				if (total != null) {
					sum = Float.parseFloat(total) + sum;
					data_sum.setText("累计数量：" + MyTools.getString(total));
				}
				MobileUser_FH user_ad = (MobileUser_FH) msg.obj;
				List<SendCommidityVO> fundList = user_ad.getFundlist();

				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				for (int i = 0; i < fundList.size(); i++) {
					SendCommidityVO sendCommidityVO = fundList.get(i);
					// On load-more each row also goes into tempList for the adapter, while
					// m_SendCommidityVO keeps every row so loadMore can count them.
					if (actionType == LOADMORE) {
						tempList.add(sendCommidityVO);
					}
					m_SendCommidityVO.add(sendCommidityVO);
				}
				showData();

				break;

			case 9:
				String errmsg = (String) msg.obj;
				if (errmsg != null) {
					toastMsg(errmsg);
				}

				break;

			}
			// A failed or refused load-more gives its page back, so the next pull asks for it again.
			if (msg.what != 1 && actionType == LOADMORE) {
				startline -= COUNT;
			}
			// Runs for every message, success or not, so the pull indicator always stops.
			mainListView.onRefreshComplete();

		};
	};

	/**
	 * Example with COUNT 25: on the first pull startline is 1, so 25 rows are needed to go on; 24
	 * rows ends with the toast, while 25 moves startline to 26 and asks again, after which 50 rows
	 * are needed.
	 */
	private void loadMore() {
		// fewer rows than the pages requested so far means there is nothing more to load
		if (m_SendCommidityVO.size() < startline + COUNT - 1) {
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
	 * Resets paging and both lists before the request, so the reply rebuilds the list from the
	 * start.
	 */
	private void refresh() {
		m_SendCommidityVO.size();
		actionType = REFRESH;
		index = 0;
		m_SendCommidityVO.clear();
		tempList.clear();
		startline = 1;
		sendInitRequest();
	}

	private void showView() {
		// Load-more appends only the new rows; refresh hands over the full list, sets the adapter
		// again and selects position 1.
		if (LOADMORE == actionType) {
			adapter.addList(tempList);
			adapter.notifyDataSetChanged();
		} else if (REFRESH == actionType) {
			adapter.setList(m_SendCommidityVO);
			mainListView.setAdapter(adapter);
			mainListView.setSelection(1);
		}
	}

	private void showData() {
		showView();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rpt_fund_detail);
		initViews();
		// Extras are read here, before onResume sends the first request that uses them.
		startdate = (String) getIntent().getSerializableExtra("startdate");
		enddate = (String) getIntent().getSerializableExtra("enddate");
		selectcorp = (String) getIntent().getSerializableExtra("pk_corp");
		action_name = (String) getIntent().getSerializableExtra("action_name");
		method_name = (String) getIntent().getSerializableExtra("method_name");
	}

	private void initViews() {
		this.data_sum = (TextView) findViewById(R.id.data_sum);
		pk_corp = getApp().getCurCorpInfo().getPk_corp();
		cubasdocid = getApp().getMobileUser().getCustbasid56();

		m_SendCommidityVO = new ArrayList<SendCommidityVO>();

		tempList = new ArrayList<SendCommidityVO>();

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("发货明细");

		mainListView = (XListView) findViewById(R.id.my_fund_detail_lv);
		mainListView.setOnRefreshListener(this);
		mainListView.setCanLoad(true);

		adapter = new AdapterForSendCommDetailList(this, true);
		mainListView.setAdapter(adapter);
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions sit one above adapter rows, so position 1 maps to row 0; when
				// getChildDetail gives null, nothing opens.
				if (adapter.getChildDetail(position - 1) == null)
					return;
				Intent intent = new Intent(SendCommidityDetailActivity.this,
						SendCommidityInfoActivity.class);
				intent.putExtra("SendCommidityVO",
						adapter.getChildDetail(position - 1));
				startActivityForResult(intent, 0);
			}

		});

		Button leftButton = (Button) findViewById(R.id.title_leftbutton);
		leftButton.setText("返回");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
	}

	/**
	 * Set after the first request so onResume, which runs again on returning from the info screen,
	 * does not reload the list.
	 */
	boolean isqueryed = false;

	protected void onResume() {
		if (!isqueryed) {
			startline = 1;
			actionType = REFRESH;
			sendInitRequest();
			isqueryed = true;
		}
		super.onResume();
	}

	/**
	 * pageNum carries startline as it stands; the progress dialog stays up until one of the
	 * callbacks dismisses it.
	 */
	private void sendInitRequest() {

		CallBackPARAMDetail pb = CallBackPARAMDetail
				.createCommonActionVO56(method_name);
		pb.addPar("ncversion", "5.0");
		pb.addPar("startDate", startdate);
		pb.addPar("endDate", enddate);
		pb.addPar("custid", getApp().getMobileUser().getCustid());
		pb.addPar("pageNum", String.valueOf(startline));
		pb.addPar("pageSize", String.valueOf(COUNT));
		pb.addPar("pk_corp", selectcorp);
		progressDialog.show();
		request(CommonServers.getReportUrl(this, action_name), pb, this);

	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void doRequestFailed(int code) {
		// Posts 4 so the handler steps a load-more back and ends the pull.
		progressDialog.dismiss();
		handler.sendEmptyMessage(4);
	}

	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {
	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		progressDialog.dismiss();
		// 获取发货明细
		if (actiontype.equals("getSendCommitdityDetail") && result != null) {
			MobileUser_FH user_ad = JsonUtil.getMobileUser_FH(result,
					SendCommidityVO.items_fh);

			try {
				JSONObject obj = new JSONObject(result);
				// If the reply has no total field, getString throws and total keeps the value from
				// the previous reply.
				total = obj.getString("total");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Only a flag of exactly YES counts as success; any other flag shows the reply's desc
			// text through message 9.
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
	}

	/**
	 * A down pull loads the next page; an up pull reloads from the start.
	 */
	public void onDownRefresh() {
		loadMore();
	}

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
