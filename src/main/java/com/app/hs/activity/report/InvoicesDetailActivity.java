/*
 * Shows a paged list of invoice rows, with running totals above it, for the date range, company
 * and server action passed in by the caller, and opens InvoicesInfoActivity for a tapped row.
 * onCreate reads the query parameters from intent extras, and onResume sends the first request
 * once. The network callback reads the reply's total and num fields, then parses the rows and
 * posts a message to the handler. The handler updates the two total labels, appends the rows and
 * refreshes the adapter. refresh restarts from startline 1 and loadMore advances it by COUNT,
 * while actionType decides whether a reply replaces the list or extends it.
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

import com.app.hs.activity.report.beans.InvoicesVO;
import com.app.hs.activity.report.beans.MobileUser_FP;
import com.app.hs.adapter.AdapterForInvoicesDetailList;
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

/**
 * 功能描述：这是 -> 发票明细这个类
 */
public class InvoicesDetailActivity extends CommonActivity implements AdapterView.OnItemClickListener, ActivityListener, XListView.OnRefreshListener, View.OnClickListener{
	
	private XListView mainListView;// ListView
	private AdapterForInvoicesDetailList adapter;
	/**
	 * Row offset sent as pageNum: 1, then 26, 51 and so on as each loadMore adds COUNT.
	 */
	private int startline = 1;
	private ProgressDialog progressDialog;			//对话框

	private static int LOADMORE = 1;		//加载更多标记

	private static int COUNT = 25;			// 每页请求条数
	
	private static int REFRESH = 0; 		//刷新 标记
	private int actionType = REFRESH;	//当前操作标记（是刷新还是加载更多）
	private int index = 0;									//类似下标

	/**
	 * Every row received since the last refresh; loadMore compares its size against the current
	 * offset to tell whether the last page came back full.
	 */
	private List<InvoicesVO> m_InvoicesVO;			//数据源
	/**
	 * Holds only the rows of the latest load-more reply; it is cleared before each such request so
	 * the adapter receives just the new page.
	 */
	private List<InvoicesVO> tempList;						//临时数据源

	private TextView data_sum;
	private TextView data_sum_num;

	/**
	 * 查询开始时间
	 */
	private String startdate;

	/**
	 * 查询截至时间
	 */
	private String enddate;

	private String selectcorp;
	private String pk_corp;
	private String cubasdocid;
	private float sum;
	/**
	 * Raw total and num strings from the latest reply; they keep their previous values when a
	 * reply lacks them or is not valid JSON.
	 */
	private String total;
	private String total_num;
	
	private String action_name;
	private String method_name;
	
	/**
	 * 加载更多
	 */
	private void loadMore() {
		// After two full pages (50 rows) startline is 26 and the bound is 50, so another page is
		// requested at startline 51; with 37 rows the toast shows and no request is sent.
		if (m_InvoicesVO.size() < this.startline + COUNT -1) {
			toastMsg(getString(R.string.latest_data));
			mainListView.onRefreshComplete();
		}else{
			actionType = LOADMORE;
			this.startline += this.COUNT;
			tempList.clear();
			sendInitRequest();
		}
	}
	
	/**
	 * 刷新
	 */
	private void refresh(){
		if (0 < m_InvoicesVO.size()) {
		}
		actionType = REFRESH;
		index = 0;
		// Both lists are emptied and the offset is reset before the request, so the reply rebuilds
		// the list from the first row.
		m_InvoicesVO.clear();
		tempList.clear();
		this.startline =1;
		sendInitRequest();
	}
	
	
	/**
	 * 刷新界面
	 */
	private void showView(){	
			// A load-more appends only the new page to the adapter; a refresh gives it the full
			// list and sets it on the list view again.
			if(LOADMORE==actionType){
				adapter.addList(tempList);
				adapter.notifyDataSetChanged();
			}else if(REFRESH==actionType){
				adapter.setList(m_InvoicesVO);
				mainListView.setAdapter(adapter);
				mainListView.setSelection(1);
			}
	}
	
	private void showData(){
		showView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rpt_fund_detail);

		initViews();
		// The extras are read after initViews but before onResume runs, so the first request
		// already carries them.
		startdate = (String) getIntent().getSerializableExtra("startdate");
		enddate = (String) getIntent().getSerializableExtra("enddate");
		selectcorp = (String) getIntent().getSerializableExtra("pk_corp");
		action_name = (String) getIntent().getSerializableExtra("action_name");
		method_name = (String) getIntent().getSerializableExtra("method_name");

	}

	private void initViews() {
		
		data_sum = (TextView) findViewById(R.id.data_sum);
		data_sum_num = (TextView) findViewById(R.id.data_sum_num);
		  // The count label is made visible here; it keeps its layout text until a reply carries
		  // num.
		  data_sum_num.setVisibility(View.VISIBLE);
		pk_corp=getApp().getCurCorpInfo().getPk_corp();
		
		cubasdocid = getApp().getMobileUser().getCustbasid56();
		m_InvoicesVO=new ArrayList<InvoicesVO>();
		tempList=new ArrayList<InvoicesVO>();

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("发票明细");

		mainListView = (XListView)findViewById(R.id.my_fund_detail_lv);
		mainListView.setOnRefreshListener(this);
		mainListView.setCanLoad(true);
		adapter = new AdapterForInvoicesDetailList(this, true);
		
		mainListView.setAdapter(adapter);
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// The tapped list position is one ahead of the adapter index, so position - 1
				// picks the row; the detail screen opens only when that row is not null.
				if (adapter.getChildDetail(position - 1) != null) {
					Intent intent = new Intent(InvoicesDetailActivity.this,
							InvoicesInfoActivity.class);
					// The row is passed under the key InvoicesVO, which is the key
					// InvoicesInfoActivity reads.
					intent.putExtra("InvoicesVO",adapter.getChildDetail(position - 1));
					InvoicesDetailActivity.this.startActivityForResult(intent, 0);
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
	 * foreground.
	 */
	boolean isqueryed=false;
	@Override
	protected void onResume() {
		if(!isqueryed){
			this.startline = 1;
			// Resetting actionType makes the first reply replace the list.
			this.actionType = this.REFRESH;
			sendInitRequest();
			isqueryed=true;
		}
		super.onResume();
	}
	
	/**
	 * 发送请求
	 */
	private void sendInitRequest() {

		CallBackPARAMDetail params = CallBackPARAMDetail.createCommonActionVO56(method_name);
		params.addPar("ncversion", "5.0");
		params.addPar("startDate", this.startdate);
		params.addPar("endDate", this.enddate);
		params.addPar("custid", getApp().getMobileUser().getCustid());
		params.addPar("pageNum", String.valueOf(startline));
		params.addPar("pageSize", String.valueOf(COUNT));
		// The company sent is the one chosen by the caller, not the current company stored in the
		// pk_corp field.
		params.addPar("pk_corp", this.selectcorp);

		progressDialog.show();
		String url = CommonServers.getReportUrl(this, action_name);
		request(url, params, this);// 发送网络请求
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 加载数据
				//累计金额 (a label stays as it is while no response has carried its total)
				if (total != null) {
					// sum adds each reply's total, so totals of 120.5 and then 80 leave sum at
					// 200.5, while the label shows only the latest total as formatted by
					// MyTools.getString. A total that is not a number makes parseFloat throw
					// NumberFormatException.
					sum=Float.parseFloat(total)+sum;
					data_sum.setText("累计金额："+MyTools.getString(total));
				}
				if (total_num != null) {
					data_sum_num.setText("累计数量："+MyTools.getString(total_num));
				}
				MobileUser_FP user_ad = (MobileUser_FP)msg.obj;
				//查询数据
				List<InvoicesVO> items = user_ad.getFundlist();
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				for ( int i = 0 ; i < items.size() ; i ++){
					InvoicesVO item_ad= items.get(i);
					if (actionType == LOADMORE) {
						tempList.add(item_ad);
					}
					m_InvoicesVO.add(item_ad);
				}
				showData();
				break;
			case 9:
				String errmsg = (String) msg.obj;
				// A refused reply without a description shows no toast.
				if (errmsg != null) {
					toastMsg(errmsg);
				}
				break;
			}
			// A failed or refused load-more gives its page back, so the next pull asks for it again.
			if (msg.what != 1 && actionType == LOADMORE) {
				startline -= COUNT;
			}
			// Runs after every message, including the 4 posted on network failure, which matches
			// no case.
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
		// Message 4 matches no case; it only triggers the load-more rollback and stops the pull
		// indicator.
		handler.sendEmptyMessage(4);
	}

	@Override
	public void doRequestSucessed(String arg0, List<Object> arg1) {
		
	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {
		progressDialog.dismiss();
		
		Log.d("数量", String.valueOf(result));
		
		
		// Only replies whose actiontype is getInvoicesDetail are handled, so the caller's
		// method_name must lead to that actiontype for any rows to appear; a null result posts
		// nothing.
		if(actiontype.equals("getInvoicesDetail")){
			if(result!=null) {
				// total and num are read here, before the message is posted, so the handler finds
				// them set. getString throws at the first missing key, so a reply without total
				// leaves num unread as well.
				try {
					JSONObject json = new JSONObject(result);
					total = json.getString("total");
					total_num = json.getString("num");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				MobileUser_FP user_ad = JsonUtil.getMobileUser_FP(
						result, InvoicesVO.items_fp);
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
		if(R.id.title_leftbutton == id){
			finish();
			return;
		}
	}
}
