/*
 * Shows a paged list of records for a date range and company given in the launching Intent, and
 * opens a record's detail screen when a row is tapped. The first onResume and each pull-down
 * (onUpRefresh) reset the row cursor and request the first page; each pull-up (onDownRefresh)
 * moves the cursor forward one page and requests again. The reply arrives in doRequestSucessedStr,
 * which parses it and posts a message to the handler. handleMessage then fills the shared lists,
 * updates the adapter through showView and ends the list's refresh state. actionType is set before
 * each request and decides whether the adapter's list is replaced or extended.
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

import com.app.hs.activity.report.beans.MobileUser_BZJ;
import com.app.hs.activity.report.beans.PledgeMoneyVO;
import com.app.hs.adapter.AdapterForPledgeMoneyDetailList;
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

public class PledgeMoneyDetailActivity extends CommonActivity implements AdapterView.OnItemClickListener,ActivityListener,XListView.OnRefreshListener,View.OnClickListener
{
	/**
	 * Holds every row received since the last refresh; loadMore compares its size with the cursor
	 * to decide whether another page can exist.
	 */
	private List<PledgeMoneyVO> m_PledgeMoneyVO;
	/**
	 * Holds only the rows of the latest load-more page, which are handed to the adapter so it
	 * appends them without repeating earlier rows.
	 */
	private List<PledgeMoneyVO> tempList;
	
	private XListView mainListView;
	private AdapterForPledgeMoneyDetailList adapter;	
	
    /**
     * Row cursor sent as pageNum; it starts at 1 and steps by COUNT, giving 1, 26, 51 for
     * successive pages.
     */
    private int startline=1;  
   
    private ProgressDialog progressDialog;
    private TextView data_sum;
    private String cubasdocid,pk_corp,startdate,enddate,selectcorp,action_name,method_name;
    
	private static int COUNT = 25;
	/**
	 * Set to REFRESH or LOADMORE before each request and read when the reply is handled, so each
	 * reply is treated according to the most recent request type.
	 */
	private int actionType = 0;
	private static int REFRESH = 0;
	private static int LOADMORE = 1;
	private int index=0;
	private float sum;
	private String total = "0.00";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rpt_fund_detail);	
		
		initViews();		
		// These extras are read after initViews; they are first used when onResume calls
		// sendInitRequest, which happens after onCreate.
		startdate=(String) getIntent().getSerializableExtra("startdate");
		enddate=(String) getIntent().getSerializableExtra("enddate");
		selectcorp=(String) getIntent().getSerializableExtra("pk_corp");
		action_name=(String) getIntent().getSerializableExtra("action_name");
		method_name=(String) getIntent().getSerializableExtra("method_name");	
	}

	private void initViews()
	{	
		data_sum=(TextView)findViewById(R.id.data_sum);
		pk_corp = getApp().getCurCorpInfo().getPk_corp();
		cubasdocid=getApp().getMobileUser().getCustbasid56();	
		m_PledgeMoneyVO = new ArrayList<PledgeMoneyVO>();
		tempList=new ArrayList<PledgeMoneyVO>();
		progressDialog= new ProgressDialog(this);
	    progressDialog.setTitle(null);
	    progressDialog.setMessage("加载中...");
	    progressDialog.setIndeterminate(true);
	    progressDialog.setCancelable(true);
		
	    ((TextView) findViewById(R.id.title_name)).setText("保证金明细");
	    
		mainListView = (XListView) findViewById(R.id.my_fund_detail_lv);
		mainListView.setOnRefreshListener(this);
		mainListView.setCanLoad(true);
      
		adapter = new  AdapterForPledgeMoneyDetailList(PledgeMoneyDetailActivity.this,true);
	  
	    mainListView.setAdapter(adapter); 
	    
	    mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	      public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id)
	      {
	    	  // The list position is shifted down by one before the adapter lookup, so position 1
	    	  // opens adapter item 0; nothing happens when the lookup returns null.
	    	  if (adapter.getChildDetail(position-1)!=null)
	    	  {
	    		  Intent intent=new Intent(PledgeMoneyDetailActivity.this,PledgeMoneyInfoActivity.class);
	    		  intent.putExtra("PledgeMoneyVO", adapter.getChildDetail(position-1));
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
		// isqueryed limits the automatic load to the first resume, so coming back from the detail
		// screen neither reloads nor resets the list.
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
		int size = m_PledgeMoneyVO.size();
		actionType = REFRESH;
		index = 0;//刷新
		m_PledgeMoneyVO.clear();
		tempList.clear();
		startline=1;
		sendInitRequest();		
	}
	
	private void loadMore() 
	{
		// The previous page was full only if the row count reached startline+COUNT-1. Example:
		// after the first page startline is 1, and 25 rows give 25 < 25, which is false, so rows
		// from 26 are requested. With 18 rows, 18 < 25 is true, so a toast says there is no newer
		// data.
		if (m_PledgeMoneyVO.size() < startline+COUNT-1) 
		{
			toastMsg(getString(R.string.latest_data));
			mainListView.onRefreshComplete();
		} 
		else
		{
			actionType = LOADMORE;
			// The cursor moves before the request is sent; the handler moves it back if this
			// request does not end with code 1.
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
			// Load-more appends only the new page. Refresh hands over the full list, reattaches
			// the adapter and selects position 1.
			adapter.addList(tempList);
			adapter.notifyDataSetChanged();
		} 
		else if (REFRESH == actionType) 
		{
			adapter.setList(m_PledgeMoneyVO);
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
	 * The Handler is created along with the activity, so handleMessage runs on the thread that
	 * built it. Code 1 carries parsed rows and code 9 carries the server's refusal text. Code 4
	 * comes from doRequestFailed and falls to default.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
				case 1:
					
					MobileUser_BZJ user=(MobileUser_BZJ) msg.obj;
					List<PledgeMoneyVO> pledgeMoneyList = user.getFundlist();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
					int count=pledgeMoneyList.size();
					// Every row goes into m_PledgeMoneyVO; during a load-more it is also collected
					// in tempList for appending.
					for(int i = 0;i<count;i++)
					{
						PledgeMoneyVO bill = pledgeMoneyList.get(i);
						if (actionType == LOADMORE)
						{
							tempList.add(bill);
						}				
						m_PledgeMoneyVO.add(bill);	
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
			// This runs for every message code, so the pull indicator stops after success, refusal
			// and failure alike.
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
		// Only the action getPledgeMoneyDetail is handled here, and a null result posts no message
		// to the handler.
		progressDialog.dismiss();
		if (action.equals("getPledgeMoneyDetail"))
		{
			if (result != null) 
			{  
				JSONObject json;
				try {
					// A reply that does not parse as a JSON object only prints a stack trace here;
					// total keeps its previous value when the key is absent.
					json = new JSONObject(result);
					if (json.has("total")) {
						total = json.getString("total");
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}				
				MobileUser_BZJ user = JsonUtil.getMobileUser_BZJ(result,PledgeMoneyVO.items_bzj );
				// A flag of YES posts the user as code 1; any other flag posts getDesc as code 9
				// so the handler can show it.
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
		// pageNum carries the row cursor and pageSize carries COUNT, so each request asks for 25
		// rows starting at startline.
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
			
		// Only the title back button registers this listener, and clicking it closes the screen.
		case R.id.title_leftbutton:// 返回
			
			this.finish();
			break;

		default:
			break;
		}		
	}
}
