/*
 * Lists CDJP_VO detail rows for the date range and company passed in the starting Intent, together
 * with the method and action names that select the report request. The first onResume fetches the
 * first page. Pulls on the XListView either reload from the start or fetch the next COUNT rows.
 * The string reply is parsed and handed to a Handler, which adds the rows and updates the adapter.
 * actionType, startline and the two row lists are shared by the request, the reply and the
 * Handler, so a second request sent before a reply would move startline again. Tapping a row opens
 * CDJPInfoActivity with that row.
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

import com.app.hs.activity.report.beans.CDJP_VO;
import com.app.hs.activity.report.beans.MobileUser_CDJP;
import com.app.hs.adapter.AdapterForCDJPDetailList;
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

public class CDJPDetailActivity extends CommonActivity implements AdapterView.OnItemClickListener, ActivityListener,
		XListView.OnRefreshListener, View.OnClickListener {

	private XListView mainListView;
	private AdapterForCDJPDetailList adapter;
	private List<CDJP_VO> m_CDJP_VO;
	/**
	 * Row offset of the page being requested, sent as pageNum: 1 for the first page, then 26, 51
	 * and so on as COUNT is added.
	 */
	private int startline = 1;
	private static int REFRESH = 0;
	private static int LOADMORE = 1;
	/**
	 * Tells the Handler whether a reply is a new first page (REFRESH) or an extra page (LOADMORE);
	 * it is set just before each request.
	 */
	private int actionType = REFRESH;
	/**
	 * Holds only the rows of the latest load-more reply, so the adapter can append them without
	 * adding earlier rows again.
	 */
	private List<CDJP_VO> tempList;
	private static int COUNT = 25;
	private int index = 0;
	private ProgressDialog progressDialog;
	private String total;
	private float sum;
	private TextView data_sum;
	private String startdate;
	private String enddate;
	private String pk_corp;
	private String cubasdocid;
	private String selectcorp;
	private String method_name;
	private String action_name;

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
		data_sum = (TextView) findViewById(R.id.data_sum);
		pk_corp = getApp().getCurCorpInfo().getPk_corp();
		cubasdocid = getApp().getMobileUser().getCustbasid56();
		m_CDJP_VO = new ArrayList<com.app.hs.activity.report.beans.CDJP_VO>();
		tempList = new ArrayList<com.app.hs.activity.report.beans.CDJP_VO>();

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		((TextView) findViewById(R.id.title_name)).setText("承兑奖赔明细");
		mainListView = (XListView) findViewById(R.id.my_fund_detail_lv);
		mainListView.setOnRefreshListener(this);
		mainListView.setCanLoad(true);
		adapter = new AdapterForCDJPDetailList(this, true);
		mainListView.setAdapter(adapter);
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final android.view.View view, final int position,
					final long id) {

				// The click position is shifted down by one before the lookup; a null row opens
				// nothing.
				if (adapter.getChildDetail(position - 1) != null) {
					Intent intent = new Intent(CDJPDetailActivity.this, CDJPInfoActivity.class);
					intent.putExtra("CDJP_VO", adapter.getChildDetail(position - 1));
					startActivityForResult(intent, 0);
				}
			};
		});
		Button titleBack = (Button) findViewById(R.id.title_leftbutton);
		titleBack.setText("返回");
		titleBack.setVisibility(View.VISIBLE);
		titleBack.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Only the first resume queries, so coming back from CDJPInfoActivity keeps the pages
		// already loaded.
		if (!isqueryed) {
			startline = 1;
			actionType = REFRESH;
			sendInitRequest();
			isqueryed = true;
		}
		super.onResume();
	}

	private void sendInitRequest() {
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56(method_name);
		param.addPar("ncversion", "5.0");
		param.addPar("startDate", startdate);
		param.addPar("endDate", enddate);
		param.addPar("custid", getApp().getMobileUser().getCustid());
		param.addPar("pageNum", String.valueOf(startline));
		param.addPar("pageSize", String.valueOf(COUNT));
		param.addPar("pk_corp", selectcorp);

		progressDialog.show();
		request(CommonServers.getReportUrl(this, action_name), param, this);

	}

	/**
	 * The list's clicks go to the anonymous listener set in initViews; this method is not
	 * registered with the list.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final android.view.View view, final int position,
			final long id) {

	}

	@Override
	public void doRequestFailed(final int code) {
		progressDialog.dismiss();
		// Code 4 falls to the Handler's default case, which still rolls back a load-more page and
		// ends the pull animation.
		handler.sendEmptyMessage(4);
	}

	@Override
	public void doRequestSucessed(final String actiontype, final List<Object> values) {

	}

	/**
	 * Set after the first request so later resumes don't reload; as an instance field it starts
	 * false again whenever the activity is re-created.
	 */
	boolean isqueryed = false;

	@Override
	public void doRequestSucessedStr(final String actiontype, final String result) {
		progressDialog.dismiss();
		System.out.println("actiontype=" + actiontype);
		if (actiontype.equals("getCDJPDetail")) {
			if (result != null) {
				try {
					JSONObject o = new JSONObject(result);
					// On a parse error, total keeps the value from the previous reply.
					total = o.getString("total");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only a flag of "YES" counts as success; otherwise the server's description goes
				// to the Handler as an error toast.
				MobileUser_CDJP user_ad = JsonUtil.getMobileUser_CDJP(result, CDJP_VO.items_cdjp);
				System.out.println("承兑奖赔"+user_ad);
				if (user_ad.getFlag().equals("YES")) {
					Message msg = Message.obtain();
					msg.what = MESSAGE_REMIND_SUCCESS;
					msg.obj = user_ad;
					handler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = MESSAGE_REMIND_FAILD;
					msg.obj = user_ad.getDesc();
					handler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	public void onDownRefresh() {
		// The down callback fetches the next page and the up callback reloads from the start.
		loadMore();
	}

	@Override
	public void onUpRefresh() {
		refresh();
	}

	private void loadMore() {
		// Loading stops once a page came back short. With startline 26 the list must hold 26 + 25
		// - 1 = 50 rows: 50 rows fetch from row 51 next, while 35 rows show the latest-data toast.
		if (m_CDJP_VO.size() < startline + COUNT - 1) {

			toastMsg(getString(R.string.latest_data));
			mainListView.onRefreshComplete();
		} else {
			actionType = LOADMORE;
			startline += COUNT;
			tempList.clear();
			sendInitRequest();
		}

	}

	private void refresh() {
		int num = m_CDJP_VO.size();
		actionType = REFRESH;
		index = 0;
		// Both lists are emptied before the request, so the reply's rows become the whole list.
		m_CDJP_VO.clear();
		tempList.clear();
		startline = 1;
		sendInitRequest();
	}

	private void showView() {
		if (LOADMORE == actionType) {
			// A load-more appends only the new page, while a refresh gives the adapter the full
			// list and sets it on the view again before selecting position 1.
			adapter.addList(tempList);
			adapter.notifyDataSetChanged();

		} else if (REFRESH == actionType) {
			adapter.setList(m_CDJP_VO);
			mainListView.setAdapter(adapter);
			mainListView.setSelection(1);
		}
	}

	private void showData() {
		showView();
	}

	public final static int MESSAGE_REMIND_SUCCESS = 1;
	public final static int MESSAGE_REMIND_FAILD = 9;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			switch (msg.what) {
			case MESSAGE_REMIND_SUCCESS:
				// The label shows the latest response's total as sent by the server; it stays as it
				// is while no response has carried one.
				if (total != null) {
					sum = Float.parseFloat(total) + sum;
					data_sum.setText("累计金额：" + MyTools.getString(total));
				}
				MobileUser_CDJP user_ad = (MobileUser_CDJP) msg.obj;
				List<CDJP_VO> cdjpList = user_ad.getFundlist();

				@SuppressWarnings("unused")
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				// Every row goes into m_CDJP_VO; on a load-more it also goes into tempList, which
				// was cleared just before the request.
				for (int i = 0; i < cdjpList.size(); i++) {
					CDJP_VO bill = cdjpList.get(i);
					if (actionType == LOADMORE) {
						tempList.add(bill);
					}
					m_CDJP_VO.add(bill);

				}

				showData();
				break;
			case MESSAGE_REMIND_FAILD:
				String errmsg = (String) msg.obj;
				if (errmsg != null) {
					toastMsg(errmsg);
				}
				break;
			default:
				break;
			}
			// A failed or refused load-more gives its page back, so the next pull asks for it again.
			if (msg.what != MESSAGE_REMIND_SUCCESS && actionType == LOADMORE) {
				startline -= COUNT;
			}
			mainListView.onRefreshComplete();
		}
	};

	@Override
	public void onClick(final View view) {
		int id = view.getId();
		switch (id) {
		case R.id.title_leftbutton:
			finish();
			break;
		}
	}
}
