/*
 * Shows a paged list of account-application bills for the current company and customer, filtered
 * by a product-type spinner and a month spinner. The first resume, or a resume after the company
 * changes, resets paging and loads product types, either from the app-wide cache or through a
 * getReceiptType request whose reply fills the type spinner and then sends the first
 * getAccountAppDetail request. Replies arrive in doRequestSucessedStr and are posted to the
 * handler, which replaces the list on refresh or appends a page on load-more. The paging state
 * (startline, actionType, bills, tempList) is shared by loadMore, refresh, the failure callback
 * and the handler.
 */
package com.app.hs.activity.receipt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.app.hs.activity.receipt.beans.Bills;
import com.app.hs.activity.receipt.beans.ReceiptTypeVO;
import com.app.hs.adapter.AdapterForAccountAppList;
import com.app.hs.beans.MobileUser_ad;
import com.app.hs.util.JsonUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.aldelin.agencyfin.view.XListView;
import com.example.agencyfin.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShowAccountAppActivity extends CommonActivity implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, ActivityListener, XListView.OnRefreshListener{

	//参数，每次访问行数
	private static int COUNT = 10;
	/**
	 * These are the two values of actionType; the handler and showView use them to choose between
	 * appending one page and replacing the whole list.
	 */
	private static int LOADMORE=1;
	private static int REFRESH=0;
	private AdapterForAccountAppList adapter;
	/**
	 * Holds only the rows of the latest load-more reply, so showView can append just that page to
	 * the adapter.
	 */
	private List<Bills> tempList;
	/**
	 * This is the 1-based first row sent as startNo, and it moves in steps of COUNT: 1, then 11,
	 * then 21.
	 */
	private int startline = 1;
	private int actionType = 0;
	private ArrayAdapter<String> tm_adaptor;
	private ArrayAdapter<String> tp_adaptor;
	private Spinner total_products_spn;
	private Spinner total_months_spn;

	private int index = 0;

	/**
	 * Holds every row loaded since the last refresh; loadMore compares its size with startline to
	 * decide whether another page can exist.
	 */
	private List<Bills> bills;

	/**
	 * Stays true from onCreate until the first onResume, which forces that first resume to load
	 * data.
	 */
	boolean isactivitycreate = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated from getParent(), as the progress dialog is built below, so this
		// activity has to run embedded in a parent activity.
		View view = LayoutInflater.from(getParent()).inflate(
				R.layout.show_accountapp_list, null);
		setContentView(view);
		initViews();
		isactivitycreate = true;
	}
	private ProgressDialog progressDialog;
	private String pk_corp;
	private String cubasdocid;
	private void initViews()
	{
		// This company key is remembered so onResume can detect that the current company changed
		// and reload.
		pk_corp = this.getApp().getCurCorpInfo().getPk_corp();
		cubasdocid = this.getApp().getMobileUser().getCustbasid56();
		
		bills = new ArrayList<Bills>();
		tempList = new ArrayList<Bills>();
		
		total_products_spn = (Spinner) findViewById(R.id.total_products_appspinner);
		total_months_spn = (Spinner) findViewById(R.id.total_months_appspinner);
		total_products_spn.setOnItemSelectedListener(this);
		total_months_spn.setOnItemSelectedListener(this);
		
		progressDialog = new ProgressDialog(this.getParent());
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		
		mainListView = (XListView) findViewById(R.id.my_income_applv);
		mainListView.setOnRefreshListener(this);
		mainListView.setCanLoad(true);
		adapter = new AdapterForAccountAppList(this, true);
		mainListView.setAdapter(adapter);		
		mainListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int pos, long id) {
				// List positions are one ahead of adapter rows (pos 1 is row 0); a position with
				// no detail is ignored.
				if (adapter.getChildDetail(pos - 1) == null)
					return;
				Intent intent = new Intent(ShowAccountAppActivity.this, ShowAccountAppDetailsActivity.class);
				intent.putExtra("Bills", adapter.getChildDetail(pos - 1));
				startActivityForResult(intent, 0);
			}
		});
		initMothtype();
	}

	@Override
	protected void onResume() {
		// The list reloads only on the first resume or when the app's current company differs from
		// pk_corp; otherwise returning to the screen keeps the loaded rows.
		if (isactivitycreate || !pk_corp.equals(this.getApp().getCurCorpInfo().getPk_corp()) ) {
			pk_corp = this.getApp().getCurCorpInfo().getPk_corp();
			actionType = REFRESH;
			index = 0;
			bills.clear();
			startline = 1;
			initReceipttype();
			isactivitycreate = false;
		} 
		super.onResume();
	}
	
	/**
	 * The month choices are the all-months label followed by twelve yyyy-MM values: the current
	 * month first, then each of the eleven before it.
	 */
	private void initMothtype()
	{
		tm_adaptor = new ArrayAdapter<String>(this, R.layout.myspinner);
		tm_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tm_adaptor.add("所有月份");
		Calendar c = Calendar.getInstance();
		for(int i=0; i<12; i++)
		{		
			tm_adaptor.add(new SimpleDateFormat("yyyy-MM").format(c.getTime()));
			c.add(Calendar.MONTH, -1);
		}

		total_months_spn.setAdapter(tm_adaptor);		
	}
	
	private void initReceipttype() 
	{
		// An empty or missing cache triggers a request whose reply (message 2) builds the spinner
		// and sends the first detail request; a filled cache only rebuilds the spinner here.
		if (this.getApp().getReceiptlist() == null || this.getApp().getReceiptlist().size() == 0) {
			sendReceiptTypeRequest();
		} else {
			tp_adaptor = new ArrayAdapter<String>(this, R.layout.myspinner);
			tp_adaptor
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			tp_adaptor.add("全部产品");
			for(ReceiptTypeVO receipttype :this.getApp().getReceiptlist())
			{
				tp_adaptor.add(receipttype.getVtypename());
			}
			total_products_spn.setAdapter(tp_adaptor);
		}
	}

	/**
	 * Converts each returned bill to a ReceiptTypeVO, replaces the app-wide cache and lists the
	 * names after the all-products label; a null or empty list leaves the cache as it was and the
	 * spinner with that label alone. It always ends by requesting the first detail page.
	 */
	private void setAppReceiptTypeInfo(List<Bills> list) 
	{
		tp_adaptor = new ArrayAdapter<String>(this, R.layout.myspinner);
		tp_adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tp_adaptor.add("全部产品");
		if (list!=null && list.size() > 0) {
			ArrayList<ReceiptTypeVO> al = new ArrayList<ReceiptTypeVO>();
			for(Bills bill : list)
			{
				al.add(bill.toReceiptTypeVO());
			}
			this.getApp().setReceiptlist(al);

			for(ReceiptTypeVO vo : this.getApp().getReceiptlist())
			{
				tp_adaptor.add(vo.getVtypename());
			}
		} 		
		total_products_spn.setAdapter(tp_adaptor);	
		sendInitRequest();
	}
	
	private void sendInitRequest()
	{
		String actiontype = "getAccountAppDetail";
		CallBackPARAMDetail postData = CallBackPARAMDetail
				.createCommonActionVO56(actiontype);
		postData.addPar("ncversion", "5.0");
		postData.addPar("pk_corp", pk_corp);
		postData.addPar("cubasdocid", cubasdocid);
		// startNo and maxCount give the row window; startline 11 with COUNT 10 asks for rows 11 to
		// 20.
		postData.addPar("startNo", String.valueOf(startline));
		postData.addPar("maxCount", String.valueOf(COUNT));
		
		// The all-products and all-months labels become null, so the server gets no type or month
		// filter for them.
		String typename = m_strIncometype;
		if (typename != null) {
			if (typename.equals("全部产品")) {
				typename = null;
			}
		}
		String month = m_strMonth;
		if (month != null) {
			if (month.equals("所有月份")) {
				month = null;
			}
		}
		postData.addPar("typename", typename);
		postData.addPar("month", month);	
		
		progressDialog.show();
		request(CommonServers.getActionUrlV5(this), postData, this);
	}
	
	private void sendReceiptTypeRequest() 
	{
		String actiontype = "getReceiptType";
		CallBackPARAMDetail postData = CallBackPARAMDetail
				.createCommonActionVO56(actiontype);
		postData.addPar("ncversion", "5.0");
		
		progressDialog.show();
		request(CommonServers.getActionUrlV5(this), postData, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	private XListView mainListView;
	@Override
	public void doRequestFailed(int requestType) {
		progressDialog.dismiss();
		// A failed load-more gives its page back, so the next pull asks for it again.
		if (actionType == LOADMORE) {
			startline -= COUNT;
		}
		// No handler case matches 4, so it only reaches the final onRefreshComplete, which stops
		// the list's refresh indicator.
		handler.sendEmptyMessage(4);
	}

	@Override
	public void doRequestSucessed(String requestType, List<Object> result) {

	}

	@Override
	public void doRequestSucessedStr(String requestType, String response) {
		// Replies are told apart by requestType; flag "0" means success and is posted as message 1
		// (details) or 2 (types), while any other flag posts message 9 with the server's
		// description.
		progressDialog.dismiss();
		Log.d("数据",String.valueOf(response));
		if(requestType.equals("getAccountAppDetail")){
			if (response != null) {
				MobileUser_ad mobileuser = JsonUtil
						.getMobileUser_ad(
								response,
								Bills.items_AccountAppDetail);
				if (mobileuser.getFlag().equals("0")) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = mobileuser;
					handler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = 9;
					msg.obj = mobileuser.getDesc();
					handler.sendMessage(msg);
				}
			}
		}
		else if(requestType.equals("getReceiptType"))
		{
			if (response != null) {
				MobileUser_ad mobileuser = JsonUtil
						.getMobileUser_ad(response,
								Bills.items_ReceiptType);
				if (mobileuser.getFlag().equals("0")) {
					Message msg = Message.obtain();
					msg.what = 2;
					msg.obj = mobileuser;
					handler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = 9;
					msg.obj = mobileuser.getDesc();
					handler.sendMessage(msg);
				}
			}
		} 		
	}	
	/**
	 * Created without a Looper, this handler is bound to the thread that constructs the activity.
	 * Every message, handled or not, ends with onRefreshComplete.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				MobileUser_ad mobileuser = (MobileUser_ad) msg.obj;
				List<Bills> beanlist = mobileuser.getBILLS();
				// A refresh reply replaces all rows; a load-more reply is appended to bills and
				// also copied to tempList so only the new page is added to the adapter.
				if (actionType == REFRESH) {
					tempList.clear();
					bills.clear();
					bills.addAll(beanlist);
					showData();
					break;
				} else {
					tempList.clear();
					for (int i = 0; i < beanlist.size(); i++) {
						Bills bean = (Bills) beanlist.get(i);
						if (actionType == LOADMORE) {
							tempList.add(bean);
						}
						bills.add(bean);
					}
					showData();
				}
				break;

			case 2:
				MobileUser_ad typeinfo = (MobileUser_ad) msg.obj;
				List<Bills> list = typeinfo.getBILLS();
				setAppReceiptTypeInfo(list);
				break;
			case 9:
				String serror = (String) msg.obj;
				// An error reply resets paging to the first page and clears the rows before the
				// message is toasted, showing "未知错误" when the server gave no description.
				index = 0;
				bills.clear();
				startline = 1;
				showData();
				toastMsg(serror == null ? "未知错误" : serror);
				break;
			default:
				break;
			}
			mainListView.onRefreshComplete();
		}
	};

	private void loadMore() {
		// A full window up to the current page is needed before asking for more. With startline 1
		// and COUNT 10, at least 10 rows are required, so 7 rows show the latest-data toast
		// instead; after page two (startline 11), at least 20 rows are required.
		if (bills.size() < startline + COUNT - 1) {
			toastMsg(getString(R.string.latest_data));
			mainListView.onRefreshComplete();
			return;
		}
		actionType = LOADMORE;
		// startline advances before the request; doRequestFailed subtracts COUNT again when the
		// load-more fails.
		startline += COUNT;
		tempList.clear();
		sendInitRequest();
	}

	private void refresh() {
		// 跳过第一次调用
		if (refreshCalls < 2)
		{
			refreshCalls++;	
			if(refreshCalls == 1) return;
		}
		
		int size = bills.size();
		actionType = REFRESH;
		index = 0;
		bills.clear();
		startline = 1;
		sendInitRequest();
	}

	int refreshCalls = 0;
	private void showData() {
		showView();
	}

	/**
	 * Load-more appends tempList and notifies the adapter. Refresh hands over the full list,
	 * reattaches the adapter and selects position 1, the first data row given the one-position
	 * offset.
	 */
	private void showView() {
		if (LOADMORE == actionType) {
			adapter.addList(tempList);
			adapter.notifyDataSetChanged();
		} else if (REFRESH == actionType) {
			adapter.setList(bills);
			mainListView.setAdapter(adapter);
			mainListView.setSelection(1);
		}
	}

	private String m_strIncometype = null;
	private String m_strMonth = null;
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Each spinner choice stores its label for sendInitRequest and reloads from the first page
		// through refresh.
		if (parent.getId() == R.id.total_products_appspinner) {
			m_strIncometype = tp_adaptor.getItem(position).toString();
			refresh();
		}
		if (parent.getId() == R.id.total_months_appspinner) {
			m_strMonth = tm_adaptor.getItem(position).toString();
			refresh();
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	@Override
	public void onDownRefresh() {
		// load more
		loadMore();
	}

	/**
	 * Pulling the other way reloads from the first page, discarding all loaded rows.
	 */
	@Override
	public void onUpRefresh() {
		refresh();
	}

}
