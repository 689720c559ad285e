/*
 * Shows the orders for the customer id kept in preferences as a paged, pull-to-refresh list with
 * an order-number search, and opens a detail screen for a tapped order. The first load, load more,
 * refresh and search all send their request through sendInitRequest, with startline and COUNT
 * selecting the page. doRequestSucessed builds rows into dataList and posts a handler message that
 * redraws the list. actionType is shared between the code that starts a request and the callbacks,
 * and tells them which request is in flight. A tap stores the order's summary in orderinfoList and
 * requests getOrderDetail; that reply's commodities and the summary are passed to
 * ActivityForOrderDetail.
 */
package com.aldelin.agencyfin.orders;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hs.activity.receipt.ButtomNavigationActivity;
import com.app.hs.util.PreferencesUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.aldelin.agencyfin.orders.adapts.AdapterForOrder;
import com.aldelin.agencyfin.orders.bean.VOForInventory;
import com.aldelin.agencyfin.orders.bean.VOForOrder;
import com.aldelin.agencyfin.view.XListView;
import com.example.agencyfin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 我的订单列表页面
 */
public class ActivityForOrder extends CommonActivity implements View.OnClickListener,ActivityListener,XListView.OnRefreshListener{
	
	/**
	 * Shown instead of the list when a load leaves no orders.
	 */
	private RelativeLayout noDataPanel;
	/**
	 * Shown on resume and for detail requests; both request callbacks dismiss it, whether the
	 * request succeeded or failed.
	 */
	private ProgressDialog progressDialog;
	
	private TextView textView;
	private Button leftButton;
	
	private AdapterForOrder adapter;
	
	private Handler handler;
	
	private EditText searchEditText;
	
	private XListView mainListView;
	
	/**
	 * Rows loaded so far; a further page is appended, and any other successful list load replaces
	 * them.
	 */
	private List<VOForOrder> dataList;
	
	/**
	 * Page size sent as count; startline moves by this much for each load more.
	 */
	private static int COUNT = 10;
	
	/**
	 * Which request is in flight: 0 initial (or none, once a list is shown), 1 load more, 2
	 * pull-to-refresh, 3 search. The response handlers branch on it.
	 */
	private int actionType = 0;
	
	private String conditionString = "";
	
	// 订单信息集合
	private ArrayList<String> orderinfoList = new ArrayList<String>();
	
	/**
	 * Row at which the next requested page starts: 1, then 11, 21 and so on for pages of 10.
	 */
	private int startline = 1;
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String search = searchEditText.getText().toString();
			
			if (search != null && search.length() > 0) {
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initData();
		initView();
	}
	
	/**
	 * 初始化相关
	 */
	private void initData() {
		adapter = new AdapterForOrder(this);
		dataList = new ArrayList<VOForOrder>();
		
		// Message 0 redraws through showData and 1 through refreshView; other codes, such as the 2
		// posted for a failed refresh or load more, reach only the onRefreshComplete call, which
		// every message gets.
		handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						showData();
						break;
					case 1:
						refreshView();
						break;
	
					default:
						break;
				}
				mainListView.onRefreshComplete();
			}
		};
	}
	
	/**
	 * 初始化 view
	 */
	private void initView() {
		
		// 获取调用前一个Activity是否需要显示标题栏
		boolean isNeedTitleHeader = getIntent().getBooleanExtra("isNeedTitleHeader", true);
		// When the caller passes isNeedTitleHeader false the title bar is hidden and its button
		// and title are left unset.
		View view = findViewById(R.id.activity_myorderlist_title);
		if (!isNeedTitleHeader) {
			view.setVisibility(View.GONE);
		} else {
			leftButton = (Button) view.findViewById(R.id.title_leftbutton);
			leftButton.setText("返回");
			leftButton.setOnClickListener(this);
			leftButton.setVisibility(View.VISIBLE);
			
			textView = (TextView) view.findViewById(R.id.title_name);
			textView.setVisibility(View.VISIBLE);
			textView.setText("我的订单");
		}
		
		noDataPanel = (RelativeLayout) findViewById(R.id.activity_myorderlist_nodata_panel);
		
		Button btn = (Button) findViewById(R.id.searchbar_cancelbutton);
		btn.setOnClickListener(this);
		btn.setVisibility(View.GONE);
		btn.requestFocus();
		
		mainListView = (XListView) findViewById(R.id.activity_myorderlist_list);
		mainListView.setOnRefreshListener(this);
		mainListView.setCanLoad(true);
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions here are one ahead of adapter indexes, so position 5 is item 4; a
				// click at position getCount()+1 or beyond lands below the last order and asks for
				// the next page.
				if (adapter.getCount() <= position-1) {
					loadMore();
				} else {
					if (adapter.getChildDetail(position-1) != null) {
						
						// The seven values go in this fixed order and reach the detail screen
						// under orderinfo, so reordering them changes what that screen receives.
						orderinfoList.clear();
						orderinfoList.add(adapter.getChildDetail(position-1).id);
						orderinfoList.add(adapter.getChildDetail(position-1).date);
						orderinfoList.add(adapter.getChildDetail(position-1).total);
						orderinfoList.add(adapter.getChildDetail(position-1).status);
						orderinfoList.add(adapter.getChildDetail(position-1).orderno);
						orderinfoList.add(adapter.getChildDetail(position-1).currency);
						orderinfoList.add(adapter.getChildDetail(position-1).accuracy);
						sendOrderDetailRequest(adapter.getChildDetail(position-1).id);
					}
				}
			}
		});
		
		searchEditText = (EditText) findViewById(R.id.searchbar_edittext);
		// The field starts as TYPE_NULL so no keyboard appears; a touch enables focus and text
		// input, passes the event on itself and returns true to consume it.
		searchEditText.setInputType(InputType.TYPE_NULL);
		searchEditText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				searchEditText.setFocusable(true);
				searchEditText.setFocusableInTouchMode(true);
				searchEditText.onTouchEvent(event);
				searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
				return true;
			}
		});
		searchEditText.setHint("订单编号");
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the search action is handled; with empty text a toast is shown, false is
				// returned and nothing is sent.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!searchEditText.getText().toString().equals("")) {
						search();
						handled = true;
					} else {
						toastMsg("搜索条件不能为空");
					}
				}
				return handled;
			}
		});
		
		Button titleLeftButton = (Button) findViewById(R.id.title_leftbutton);
		titleLeftButton.requestFocus();
		titleLeftButton.setText("返回");
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);
		
		// 进度提示框
		progressDialog = new ProgressDialog(ActivityForOrder.this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
	}
	
	/**
	 * 加载更多
	 */
	public void onDownRefresh() {
		loadMore();
	}
	
	/**
	 * 刷新列表
	 */
	public void onUpRefresh() {
		refreshData();
	}
	
	private void loadMore() {
		// Reports no more data once the rows fall a full page behind startline. With 15 rows and
		// startline 21, 15 < 20, so nothing is sent; with 20 rows and startline 11, 20 < 10 fails,
		// so startline becomes 21 and a page is fetched.
		if (dataList.size() < startline - 1) {
			toastMsg("没有更多数据");
			mainListView.onRefreshComplete();
		} else {
			actionType = 1;
			startline += COUNT;
			sendInitRequest();
		}
	}
	
	private void refreshData() {
		// Refresh restarts paging at row 1 and empties the rows before sending, so the list
		// reloads from the first page.
		actionType = 2;
		startline = 1;
		dataList.clear();
		sendInitRequest();
	}
	
	private void refreshView() {
		// Reached only through message 1, which the list reply's catch posts during a search; for
		// refresh or search it shows whatever dataList holds and scrolls to position 1.
		if (actionType == 2 || actionType == 1) {
			mainListView.onRefreshComplete();
		}
		
		if (dataList.size() == 0) {
			mainListView.setVisibility(View.GONE);
			noDataPanel.setVisibility(View.VISIBLE);
		} 

		if (actionType == 2 || actionType == 3) {
			mainListView.setVisibility(View.VISIBLE);
			noDataPanel.setVisibility(View.GONE);
			adapter.setList(dataList);
			if (actionType == 0) {
				mainListView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
			mainListView.setSelection(1);
		}
	}
	
	/**
	 * 搜索
	 */
	private void search() {
		// onResume also calls this, so each return to the screen reloads the first page for the
		// current search text.
		actionType = 3;
		dataList.clear();
	
		conditionString = searchEditText.getText().toString();
		startline = 1;
		sendInitRequest();
	}
	
	/**
	 * 发送数据请求
	 */
	private void sendInitRequest() {
		
		// The condition is read from the search box at send time, so load more and refresh keep
		// the current search text as their filter.
		conditionString = null;
		if (searchEditText.getText() != null) {
			conditionString = searchEditText.getText().toString();
		}
		
		// List and detail requests go to the same servlet address; doRequestSucessed tells their
		// replies apart by action name.
		CallBackPARAMDetail requestVO = CallBackPARAMDetail.createCommonActionVO("getOrderList",
				this.getApp());
		requestVO.addPar("startline", String.valueOf(startline));// 开始行数
		requestVO.addPar("count", String.valueOf(COUNT));// 每次加载行数
		requestVO.addPar("condition", conditionString);
		requestVO.addPar("customerid", PreferencesUtil.readPreference(this, "CUSTOMERID"));
		request(CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA, requestVO, this);
	}
	
	/**
	 * 发送查询订单详情请求
	 * @param id
	 */
	private void sendOrderDetailRequest(String id) {
		// The dialog is dismissed in whichever request callback runs.
		progressDialog.show();
		
		CallBackPARAMDetail callBackPARAMDetail = CallBackPARAMDetail.createCommonActionVO("getOrderDetail", this.getApp());
		callBackPARAMDetail.addPar("orderid", id);
		request(CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA, callBackPARAMDetail, this);
	}

	private void showData() {
		if (dataList.size() == 0) {
			mainListView.setVisibility(View.GONE);
			noDataPanel.setVisibility(View.VISIBLE);
		} else {
			noDataPanel.setVisibility(View.GONE);
			mainListView.setVisibility(View.VISIBLE);
			adapter.setList(dataList);
			// A further page is added in place, so the list stays where the user scrolled it.
			if (actionType == 1) {
				adapter.notifyDataSetChanged();
			} else {
				mainListView.setAdapter(adapter);
			}
		}
		// Back to 0 marks the list idle, so a later failure neither rolls back startline nor posts
		// a message.
		actionType = 0;
	}
	
	@Override
	public void onClick(View v) {
		if (R.id.searchbar_cancelbutton == v.getId()) {
			searchEditText.setText("");
		} else if (R.id.title_leftbutton == v.getId()) {
			finish();
		}
	}
	
	@Override
	public void doRequestFailed(int type) {
		progressDialog.dismiss();
		// Message 2 has no case in the handler, so it only ends the pull or load-more indicator.
		if (actionType == 1 || actionType == 2) {
			handler.sendEmptyMessage(2);
		}
		if (actionType == 1) {
			// The page did not come, so the next load more asks for it again.
			startline -= COUNT;
			actionType = 0;
		}
	}
	
	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {
		progressDialog.dismiss();
		// A reply whose action name does not end in getOrderList is handled as an order detail
		// reply.
		if (actiontype.endsWith("getOrderList")) {
			try {
				// The first value holds orderlistgroup, a list of groups each with an eventlist of
				// order maps; each order in every group becomes one row, in reply order.
				HashMap<?, ?> hashMap = (HashMap<?, ?>) values.get(0);
				
				// Only load more keeps the rows already shown, so its page is appended after them.
				if (actionType != 1) {
					dataList.clear();
				}
				
				List<?> group = (List<?>) hashMap.get("orderlistgroup");
				for (Iterator<?> it = group.iterator(); it.hasNext();) {
					HashMap<?, ?> groupMap = (HashMap<?, ?>) it.next();

					List<?> event = (List<?>) groupMap.get("eventlist");
					for (Iterator<?> iterator = event.iterator(); iterator.hasNext();) {
						HashMap<?, ?> eventMap = (HashMap<?, ?>) iterator.next();

						VOForOrder voForOrder = new VOForOrder();
						voForOrder.id = (String) eventMap.get("id");
						voForOrder.total = (String) eventMap.get("total");
						voForOrder.listtotal = (String) eventMap.get("listtotal");
						voForOrder.status = (String) eventMap.get("status");
						voForOrder.totalshow = (String) eventMap.get("totalshow");
						voForOrder.orderno = (String) eventMap.get("orderno");
						voForOrder.date = (String) eventMap.get("date");
						voForOrder.accuracy = (String) eventMap.get("accuracy");
						voForOrder.currency = (String) eventMap.get("currency");
						dataList.add(voForOrder);
					}
				}
			} catch (Exception e) {
				// A reply of an unexpected shape lands here, possibly after rows were cleared or
				// partly added; refresh and load more only end the indicator, the idle state
				// redraws through showData and a search redraws through refreshView.
				if (actionType == 1 || actionType == 2) {
					handler.sendEmptyMessage(2);
				} else if (actionType == 0) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
				return;
			}
			// Message 0 runs showData, which sets the adapter on the list again after every
			// successful load but a further page.
			handler.sendEmptyMessage(0);
		} else {
			HashMap<?, ?> hashMap = (HashMap<?, ?>) values.get(0);
			// Without commoditylist the detail screen is not opened and a toast is shown instead.
			if (hashMap.get("commoditylist") != null) {
				ArrayList<VOForInventory> voList = new ArrayList<VOForInventory>(); 
				List<?> result = (List<?>) hashMap.get("commoditylist");
				for (Iterator<?> it = result.iterator(); it.hasNext();) {
					HashMap<?, ?> resultMap = (HashMap<?, ?>) it.next();
					
					VOForInventory vo = new VOForInventory();
					vo.id = (String) resultMap.get("id");
					vo.unit = (String) resultMap.get("unit");
					vo.price = (String) resultMap.get("price");
					vo.countString = (String) resultMap.get("count");
					vo.countacc = (String) resultMap.get("countacc");
					vo.name = (String) resultMap.get("name");
					vo.stock = (String) resultMap.get("stock");
					vo.stockacc = (String) resultMap.get("stockacc");
					vo.priceshow = (String) resultMap.get("priceshow");
					vo.countshow = (String) resultMap.get("countshow");
					vo.code = (String) resultMap.get("code");
					vo.accuracy = (String) resultMap.get("accuracy");
					vo.currency = (String) resultMap.get("currency");
					
					voList.add(vo);
				}
				
				// orderinfoList was filled when the order was tapped, before the detail request
				// was sent.
				Intent intent = new Intent(this, ActivityForOrderDetail.class);
				intent.putStringArrayListExtra("orderinfo", orderinfoList);
				intent.putExtra("ordercontent", voList);
				startActivity(intent);
			} else {
				toastMsg("无数据");
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Back opens the bottom-navigation screen before this one finishes.
		Intent intent = new Intent(this,ButtomNavigationActivity.class);
		startActivity(intent);
		super.onBackPressed();
	}
	@Override
	public void doRequestSucessedStr(String actiontype, String values) {
		
	}
	
	@Override
	protected void onResume() {
		// The dialog is shown on each resume while the list reloads, and the list callbacks
		// dismiss it.
		if (progressDialog != null) {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		// search sets startline to 1 again and runs a search with the current box text, so the
		// list is rebuilt from the first page.
		startline = 1;
		search();
		super.onResume();
	}
}
