/*
 * Shows a paged list of records for a date range and company given in the launching Intent, with
 * two labels for the server's cumulative amount and cumulative returned amount, and opens a
 * record's detail screen on tap. The first onResume and each pull-down reset the row cursor and
 * request the first page; each pull-up requests the next COUNT rows. doRequestSucessedStr reads
 * total and ntotal from the reply, parses the rows and posts a message. handleMessage then updates
 * the labels, fills the shared lists and the adapter, and ends the refresh state. actionType, set
 * before each request, decides whether the adapter's list is replaced or extended.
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

import com.app.hs.activity.report.beans.MobileUser_YH;
import com.app.hs.activity.report.beans.PreferentialVO;
import com.app.hs.adapter.AdapterForPreferentialDetailList;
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

public class PreferentialDetailActivity extends CommonActivity implements AdapterView.OnItemClickListener,ActivityListener,XListView.OnRefreshListener,View.OnClickListener
{
	/**
	 * Holds all rows received since the last refresh; its size tells loadMore whether the previous
	 * page came back full.
	 */
	private List<PreferentialVO> m_PreferentialVO;
	/**
	 * Holds only the newest load-more page, so the adapter appends those rows alone.
	 */
	private List<PreferentialVO> tempList;
	
	private XListView mainListView;
	private AdapterForPreferentialDetailList adapter;	
	
    /**
     * Row cursor sent as pageNum: 1 on refresh, then 26, 51 and so on as pages are added.
     */
    private int startline=1;  
   
    private ProgressDialog progressDialog;
    /**
     * data_sum shows the cumulative amount. data_sum_back is bound to view data_sum_num, made
     * visible in initViews, and shows the cumulative returned amount.
     */
    private TextView data_sum,data_sum_back;
    private String cubasdocid,pk_corp,startdate,enddate,selectcorp,action_name,method_name;
    
	private static int COUNT = 25;
	private int actionType = 0;
	private static int REFRESH = 0;
	private static int LOADMORE = 1;
	private int index=0;
	private float sum;
	/**
	 * Raw strings from the latest reply that carried them; while still null, the handler leaves
	 * the matching label unchanged.
	 */
	private String total;
	private String total_sum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rpt_fund_detail);	
		
		initViews();		
		startdate=(String) getIntent().getSerializableExtra("startdate");
		enddate=(String) getIntent().getSerializableExtra("enddate");
		selectcorp=(String) getIntent().getSerializableExtra("pk_corp");
		action_name=(String) getIntent().getSerializableExtra("action_name");
		method_name=(String) getIntent().getSerializableExtra("method_name");	
	}

	private void initViews()
	{	
		data_sum=(TextView)findViewById(R.id.data_sum);
		data_sum_back=(TextView)findViewById(R.id.data_sum_num);
		data_sum_back.setVisibility(View.VISIBLE);
		
		pk_corp = getApp().getCurCorpInfo().getPk_corp();
		cubasdocid=getApp().getMobileUser().getCustbasid56();	
		m_PreferentialVO = new ArrayList<PreferentialVO>();
		tempList=new ArrayList<PreferentialVO>();
		progressDialog= new ProgressDialog(this);
	    progressDialog.setTitle(null);
	    progressDialog.setMessage("加载中...");
	    progressDialog.setIndeterminate(true);
	    progressDialog.setCancelable(true);
		
	    ((TextView) findViewById(R.id.title_name)).setText("优惠明细");
	    
		mainListView = (XListView) findViewById(R.id.my_fund_detail_lv);
		mainListView.setOnRefreshListener(this);
		mainListView.setCanLoad(true);
		
		adapter = new  AdapterForPreferentialDetailList(PreferentialDetailActivity.this,true);
	  
	    mainListView.setAdapter(adapter); 	    
	    
	    mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	      public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id)
	      {
	    	  // The position is shifted by one before the lookup, so position 1 opens adapter item
	    	  // 0; a null lookup does nothing.
	    	  if (adapter.getChildDetail(position-1)!=null)
	    	  {
	    		  Intent intent=new Intent(PreferentialDetailActivity.this,PreferentialInfoActivity.class);
	    		  intent.putExtra("PreferentialVO", adapter.getChildDetail(position-1));
				  startActivityForResult(intent,0);
	    	  }	    	  
	      }
	    });
		
	    Button button=(Button)findViewById(R.id.title_leftbutton);
		button.setText("返回");
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
	}
	

	boolean isqueryed=false;
	@Override
	protected void onResume() 
	{
		// Only the first resume triggers a load, so returning from the detail screen keeps the
		// current list and cursor.
		if(!isqueryed)
	    {	
			startline=1;
			actionType = REFRESH;
			sendInitRequest();
			isqueryed=true;
	    }
		super.onResume();
	}
	

	private void refresh() 
	{
		int size = m_PreferentialVO.size();
		actionType = REFRESH;
		index = 0;//刷新
		m_PreferentialVO.clear();
		tempList.clear();
		startline=1;
		sendInitRequest();		
	}
	
	private void loadMore() 
	{
		// More rows are requested only when the last page was full. Example: with startline 26, 50
		// rows satisfy 50 >= 50, so the cursor moves to 51; 43 rows show the latest-data toast
		// instead.
		if (m_PreferentialVO.size() < startline+COUNT-1) 
		{
			toastMsg(getString(R.string.latest_data));
			mainListView.onRefreshComplete();
		} 
		else
		{
			actionType = LOADMORE;
			// The cursor moves ahead of the request; the handler subtracts COUNT again if the
			// reply is not code 1.
			startline+=COUNT;
			tempList.clear();
			sendInitRequest();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{

	}

	private void showView() 
	{
		if (LOADMORE == actionType) 
		{  
			// The adapter gets only the new rows on load-more; on refresh it gets the whole list
			// and is reattached, with selection set to position 1.
			adapter.addList(tempList);
			adapter.notifyDataSetChanged();
		} 
		else if (REFRESH == actionType) 
		{
			adapter.setList(m_PreferentialVO);
			mainListView.setAdapter(adapter);
			mainListView.setSelection(1);	
		}
	}
	
	 @Override
	 public void onDownRefresh()
	 {
		loadMore();
	 }

	 @Override
	 public void onUpRefresh()
	 {
		refresh();
	 }
	 
	 
	@Override
	public void doRequestSucessed(String action, List<Object> objectlist) 
	{

	}
	
	/**
	 * The Handler is built with the activity, so UI updates run on the thread that created it.
	 * Code 1 carries parsed rows, code 9 carries the server's description, and code 4 comes from
	 * doRequestFailed and falls to default.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
				case 1:
					// This depends on total already being parsed from the same response.
					// doRequestSucessedStr sets it before posting code 1. sum grows on every page,
					// but the labels show the server totals directly; a label stays as it is while
					// no response has carried its total.
					if (total != null) {
						sum = Float.parseFloat(total)+sum;
						data_sum.setText("累计金额："+MyTools.getString(total));
					}
					if (total_sum != null) {
						data_sum_back.setText("累计已返金额："+MyTools.getString(total_sum));
					}
					
					MobileUser_YH user=(MobileUser_YH) msg.obj;
					List<PreferentialVO> preferentialList = user.getFundlist();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
					int count=preferentialList.size();
					// Each row is kept in m_PreferentialVO; during a load-more it also goes into
					// tempList so only the new rows are appended.
					for(int i = 0;i<count;i++)
					{
						PreferentialVO bill = preferentialList.get(i);
						if (actionType == LOADMORE)
						{
							tempList.add(bill);
						}				
						m_PreferentialVO.add(bill);	
					}
					showData();

					break;
				case 9:
					String errmsg=  (String)msg.obj;
					if (errmsg != null) {
						toastMsg(errmsg);
					}
					break;
				default:
					break;
			}
			// A failed or refused load-more gives its page back, so the next pull asks for it again.
			if (msg.what != 1 && actionType == LOADMORE) {
				startline -= COUNT;
			}
			// This is reached for every message code, so the pull indicator stops after success,
			// refusal or failure.
			mainListView.onRefreshComplete();
		}
	};
	
	private void showData() 
	{
		showView();
	}

	@Override
	public void doRequestFailed(int httperror) 
	{
		progressDialog.dismiss();
		handler.sendEmptyMessage(4);
	}

	@Override
	public void doRequestSucessedStr(String action, String result) 
	{
		// The dialog is dismissed before the action is checked, so it closes even for replies this
		// screen ignores.
		progressDialog.dismiss();		
		Log.d("优惠明细",result);
		if (action.equals("getPreferentialDetail"))
		{
			if (result != null) 
			{  
				JSONObject json;
				try {
					// getString throws JSONException when a key is missing. Because total is read
					// first, a reply without total also leaves total_sum unread, and both keep
					// their previous values.
					json = new JSONObject(result);
					//累计金额
					total = json.getString("total");
					//累计已返
					total_sum = json.getString("ntotal");			
				} catch (JSONException e) {
					e.printStackTrace();
				}				
				MobileUser_YH user = JsonUtil.getMobileUser_YH(result,PreferentialVO.items_yh );
				System.out.println("优惠"+user);
				// YES posts the parsed user as code 1; any other flag posts getDesc as code 9 for
				// the handler to toast.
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
	
	private void sendInitRequest() {			
		CallBackPARAMDetail param = CallBackPARAMDetail.createCommonActionVO56(method_name);
		param.addPar("ncversion", "5.0");
		param.addPar("startDate",startdate);
		param.addPar("endDate",enddate);
		param.addPar("custid", this.getApp().getMobileUser().getCustid());
		// Each request asks for COUNT rows starting at the row cursor.
		param.addPar("pageNum", String.valueOf(startline));
		param.addPar("pageSize", String.valueOf(COUNT));		
		param.addPar("pk_corp", selectcorp);	

		progressDialog.show();
		request(CommonServers.getReportUrl(this, action_name), param, this);
		
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			
		// The title back button is the only view wired here; it closes the screen.
		case R.id.title_leftbutton:// 返回
			
			this.finish();
			break;

		default:
			break;
		}		
	}
}
