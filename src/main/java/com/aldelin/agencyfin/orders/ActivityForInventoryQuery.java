/*
 * Shows a page of commodity search results passed in the intent. The user can search again, pull
 * to refresh, load further 25-row pages, or tap a row to open its detail screen. Every network
 * reply ends in doRequestSucessed or doRequestFailed, which turn it into handler messages, and the
 * handler, created in onCreate, updates the views. Icons are fetched one at a time in row order:
 * index names the awaited row, imageList runs parallel to dataList, and each reply asks for the
 * next row until the end, when imageLoadComplete is set. startline, actionType and tempList carry
 * the paging state from sendRequest to its reply.
 */
package com.aldelin.agencyfin.orders;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hs.util.PreferencesUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CheckResult;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.aldelin.agencyfin.orders.adapts.AdapterForInventoryQuery;
import com.aldelin.agencyfin.orders.bean.BitMapUtil;
import com.aldelin.agencyfin.orders.bean.VOForInventory;
import com.aldelin.agencyfin.orders.bean.VOForInventoryQuery;
import com.aldelin.agencyfin.view.XListView;
import com.example.agencyfin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ActivityForInventoryQuery extends CommonActivity implements View.OnClickListener, ActivityListener, XListView.OnRefreshListener {

	
	private Handler handler;
	private ProgressDialog progressDialog;
	private AdapterForInventoryQuery adapter;
	private EditText searchEditText;
	private Button cleanSearchText;
	private XListView mainListView;
	private RelativeLayout noDataPanel;
	private String condition = "";
	/**
	 * Every row shown, starting as the intent's list; a search or refresh clears it, and each
	 * reply's rows are appended to it.
	 */
	private List<VOForInventory> dataList;
	/**
	 * One icon per row, kept the same length and order as dataList; an entry stays null until that
	 * row's icon arrives, or for good if it has none.
	 */
	private List<Bitmap> imageList;
	/**
	 * Set once the icon chain has passed the last row or a request failed; loadComplete reads it
	 * to decide whether a new page must restart the chain.
	 */
	private boolean imageLoadComplete = false;
	/**
	 * The row whose icon is requested next or awaited; each icon reply moves it on by one.
	 */
	private int index = 0;
	/**
	 * 1 for a load-more page, 2 for a search or refresh; the search reply uses it to choose
	 * message 2 or 0 and whether to fill tempList.
	 */
	private int actionType;
	/**
	 * One shared object, filled for each tapped row and sent to the detail screen; each tap
	 * overwrites it.
	 */
	VOForInventoryQuery queryDetail = new VOForInventoryQuery();
	/**
	 * Id of the commodity whose detail was last requested, copied into queryDetail when the reply
	 * arrives.
	 */
	String m_nextid;
	/**
	 * Copies of the rows from the last load-more reply, which loadComplete hands to the adapter.
	 */
	private List<VOForInventory> tempList = new ArrayList<VOForInventory>();
	/**
	 * The 1-based first row the next page request asks for; 26 follows a first page of 25 rows.
	 */
	private int startline = 26;

	/**
	 * Restarts the icon chain at row 0 by sending its first request.
	 */
	private void initLoadImage() {
		imageLoadComplete = false;
		index = 0;
		Log.d("index", "initload index=" + String.valueOf(index));
		loadImage();
	}

	/**
	 * Handles message 2 by appending the new page to the adapter. If the chain had already stopped
	 * at the old end, it resumes at the first new row, where index equals the old size. A chain
	 * still running needs no restart, since it is bounded by dataList.size(), which has just
	 * grown.
	 */
	private void loadComplete() {
		mainListView.onRefreshComplete();
		adapter.addList(tempList);
		adapter.notifyDataSetChanged();
		if (imageLoadComplete) {
			if (index < dataList.size()) {
				imageLoadComplete = false;
				Log.d("index", "loadcomplete index=" + String.valueOf(index));
				loadImage();
			}
		}

	}

	/**
	 * Example: the intent holds 25 rows and startline is 26, so 25 < 25 fails and rows from 26 on
	 * are requested, leaving startline at 51. If that page brings 15 rows, 40 < 50 holds, and the
	 * next pull only reports that there is no more data.
	 */
	private void loadMore() {
		// fewer rows than requested so far means there is no further page
		if (dataList.size() < startline - 1) {
			toastMsg("已为最新数据");
			mainListView.onRefreshComplete();
		} else {
			tempList.clear();
			actionType = 1;
			sendRequest();
			// sendRequest has already read startline, so this increment only affects the following
			// page.
			startline = startline + 25;
		}

	}

	private void refresh() {
		searchOrRefresh();
	}

	/**
	 * With no rows, the empty panel replaces the list. Otherwise the adapter gets dataList, the
	 * view moves to position 1, and icons load from row 0.
	 */
	private void refreshComplete() {
		adapter.notifyDataSetChanged();
		if (dataList.size() == 0) {

			noDataPanel.setVisibility(View.VISIBLE);
			mainListView.setVisibility(View.GONE);
		} else {
			mainListView.setVisibility(View.VISIBLE);
			noDataPanel.setVisibility(View.GONE);
			adapter.setList(dataList);
			mainListView.setSelection(1);
			initLoadImage();
		}
	}

	/**
	 * An empty keyword only shows a toast and sends nothing. Otherwise the progress dialog stays
	 * up until a reply or a failure dismisses it.
	 */
	private void search() {
		condition = searchEditText.getText().toString();
		if (condition.length() == 0) {
			toastMsg("您的关键字不能为空");
		} else {
			progressDialog.show();
			searchOrRefresh();
		}
	}

	private void searchOrRefresh() {
		actionType = 2;
		// A response to an icon request still out for the old rows is dropped; the new rows' icons
		// start again from row 0.
		if (!imageLoadComplete && index < dataList.size()) {
			throwImage = true;
		}
		index = 0;
		// Both lists are cleared together so they stay the same length while the reply refills
		// them.
		imageList.clear();
		dataList.clear();
		// sendRequest reads startline while it builds the parameters, so this request asks from
		// row 1 and later load-more pulls start again at row 26.
		startline = 1;
		sendRequest();
		startline = 26;
	}

	/**
	 * The id is kept in m_nextid because the reply is matched only by action name and carries no
	 * id.
	 */
	private void sendCommodityDetailRequest(String commodityID) {

		progressDialog.show();
		CallBackPARAMDetail vo = CallBackPARAMDetail.createCommonActionVO("queryCommoditydetail", this.getApp());
		vo.addPar("customerid", PreferencesUtil.readPreference(this, "CUSTOMERID"));
		vo.addPar("id", commodityID);
		m_nextid = commodityID;
		request(CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA, vo, this);
	}

	/**
	 * Pads imageList with one null per intent row, so both lists line up before any icon arrives.
	 */
	public void initData() {
		index = 0;
		imageList = new ArrayList<Bitmap>();
		dataList = (List<VOForInventory>) getIntent().getSerializableExtra("commoditylist");
		for (int i = 0; i < dataList.size(); i++) {
			imageList.add(null);
		}
		adapter = new AdapterForInventoryQuery(this, true);
		condition = getIntent().getStringExtra("condition");
	}

	public void initView() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		((TextView) findViewById(R.id.title_name)).setText("搜索结果");
		cleanSearchText = (Button) findViewById(R.id.searchbar_cancelbutton);
		cleanSearchText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditText.setText("");

			}
		});
		noDataPanel = (RelativeLayout) findViewById(R.id.activity_search_commodity_nodata_panel);
		Button leftButton = (Button) findViewById(R.id.title_leftbutton);
		leftButton.setOnClickListener(this);
		leftButton.setVisibility(View.VISIBLE);
		mainListView = (XListView) findViewById(R.id.activity_search_commodity_mainlist);
		mainListView.setOnRefreshListener(this);
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Item positions are taken as one more than the dataList index.
				sendCommodityDetailRequest(dataList.get(position - 1).id);
				queryDetail.id = dataList.get(position - 1).id;
				queryDetail.iconid = dataList.get(position - 1).iconid;
			}

		});

		searchEditText = (EditText) findViewById(R.id.searchbar_edittext);
		searchEditText.setText(condition);
		searchEditText.addTextChangedListener(textWatcher);
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only IME_NULL, which is sent for the enter key, starts a search; returning false
				// leaves the event to its default handling.
				if (actionId == EditorInfo.IME_NULL) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(ActivityForInventoryQuery.this.getCurrentFocus().getWindowToken(), 0);
					}
					search();
				}
				return false;
			}
		});
		adapter.setList(dataList);
		mainListView.setAdapter(adapter);
		Message msg = new Message();
		msg.what = 0;
		// Message 0 shows the intent's rows and starts the icon chain once the views exist.
		handler.sendMessage(msg);
	}

	/**
	 * Requests the icon for row index at 80*80 without showing the dialog; the reply arrives under
	 * getCommodityIcon. Callers keep index below dataList.size().
	 */
	public void loadImage() {
		CallBackPARAMDetail vo = CallBackPARAMDetail.createCommonActionVO("getCommodityIcon", this.getApp());
		vo.addPar("id", dataList.get(index).iconid);
		vo.addPar("size", "80*80");
		requestInSilence(CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA, vo, this);
		Log.d("index", "request index=" + String.valueOf(index));

	}

	@Override
	public void onClick(View v) {
		if (R.id.title_leftbutton == v.getId()) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventoryquery);
		// Message 0 shows the rows of the intent or of a search or refresh, 1 installs a received
		// icon, 2 appends a load-more page, 3 stops the refresh indicator, and 4 follows an icon
		// response without content.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					refreshComplete();
					break;
				case 1:
					// The reply has already advanced index, so this icon belongs to row index - 1.
					adapter.setImage(imageList.get(index - 1), index - 1);
					if (index < dataList.size()) {
						loadImage();
					}
					break;
				case 2:
					loadComplete();
					break;
				case 3:
					mainListView.onRefreshComplete();
					break;
				}
				// Only message 4 moves the icon chain on here; 0, 1 and 2 start or continue it
				// themselves. After the last row's icon response the chain is over.
				if (msg.what == 4 && index < dataList.size()) {
					loadImage();
				} else if ((msg.what == 1 || msg.what == 4) && index >= dataList.size()) {
					imageLoadComplete = true;
				}
			}
		};

		// initData runs first because initView uses adapter, condition and dataList.
		initData();
		initView();
	}

	@Override
	public void onDownRefresh() {
		loadMore();
	}

	/**
	 * Every failed request, whether search, detail or icon, ends here, so the dialog is closed and
	 * the refresh indicator stopped.
	 */
	@Override
	public void doRequestFailed(int reqeustType) {
		progressDialog.dismiss();
		// A failed icon request ends the chain; the next page restarts it from the same row.
		imageLoadComplete = true;
		handler.sendEmptyMessage(3);
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void doRequestSucessed(String actiontype, List<Object> result) {
		progressDialog.dismiss();
		// Each reply is first checked by CheckResult on its first map; a rejected reply sends no
		// message at all.
		if (CheckResult.checkResult((HashMap<String, String>) result.get(0), this)) {
			if (actiontype.endsWith("searchCommodity")) {
				progressDialog.dismiss();
				try {
					// The refresh indicator stops even when the reply holds no list.
					handler.sendEmptyMessage(3);
					HashMap<String, Object> resultMap = ((HashMap<String, Object>) result.get(0));

					if (resultMap.get("list") != null) {
						tempList.clear();
						List<HashMap<String, String>> commodityList = (List<HashMap<String, String>>) resultMap.get("list");
						Iterator<HashMap<String, String>> iterator = commodityList.iterator();
						while (iterator.hasNext()) {
							HashMap<String, String> map = iterator.next();
							VOForInventory commodity = new VOForInventory();
							commodity.iconid = map.get("iconid");
							commodity.id = map.get("id");
							commodity.code = map.get("code");
							commodity.currency = map.get("currency");
							commodity.name = map.get("name");
							commodity.priceacc = map.get("priceacc");
							commodity.price = map.get("price");
							commodity.priceshow = map.get("priceshow");
							commodity.stock = map.get("stock");
							commodity.stockacc = map.get("stockacc");
							commodity.unit = map.get("unit");
							commodity.stocktype = map.get("stocktype");
							// A search has already emptied dataList, so appending serves both
							// kinds of request; imageList gets a matching null.
							dataList.add(commodity);
							imageList.add(null);
							if (actionType == 1) {
								tempList.add(commodity.copy());
							}
						}
						handler.sendEmptyMessage(actionType == 1 ? 2 : 0);
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			} else if (actiontype.endsWith("queryCommoditydetail")) {
				HashMap<String, Object> resultMap = ((HashMap<String, Object>) result.get(0));

				if (resultMap != null) {
					queryDetail.brand = (String) resultMap.get("brand");
					queryDetail.code = (String) resultMap.get("code");
					queryDetail.currency = (String) resultMap.get("currency");
					queryDetail.iscollected = (String) resultMap.get("iscollected");
					queryDetail.name = (String) resultMap.get("name");
					queryDetail.price = (String) resultMap.get("price");
					queryDetail.priceacc = (String) resultMap.get("priceacc");
					queryDetail.productline = (String) resultMap.get("productline");
					queryDetail.stdprice = (String) resultMap.get("stdprice");
					queryDetail.stock = (String) resultMap.get("stock");
					queryDetail.stockacc = (String) resultMap.get("stockacc");
					queryDetail.unit = (String) resultMap.get("unit");
					queryDetail.org = (String) resultMap.get("org");
					queryDetail.stocktype = (String) resultMap.get("stocktype");
					// The detail reply has no id field, so the requested id is set here.
					queryDetail.id = m_nextid;
					Intent intent = new Intent(this, ActivityForInventoryDetail.class);
					intent.putExtra("commoditydetail", queryDetail);
					startActivity(intent);
				}
			} else if (actiontype.endsWith("getCommodityIcon")) {
				HashMap<String, Object> resultMap = ((HashMap<String, Object>) result.get(0));
				// A dropped reply neither advances index nor sends a message; the chain that
				// refreshComplete started carries on.
				if (throwImage) {
					throwImage = false;
					Log.d("index", "throwimage=true");
				} else {
					if (resultMap.get("content") != null) {
						String base64String = (String) resultMap.get("content");
						Bitmap bitmap = BitMapUtil.genBitmap(base64String);
						Log.d("index", "receive index" + String.valueOf(index));
						// The decoded bitmap is stored at the awaited row, then index moves on
						// before message 1 installs the icon.
						imageList.set(index, bitmap);
						index++;
						handler.sendEmptyMessage(1);
					} else {
						// A reply without content leaves the row's icon null and moves to the next
						// row through message 4.
						index++;
						handler.sendEmptyMessage(4);
					}
				}
			}
		}
	}

	@Override
	public void onUpRefresh() {
		refresh();
	}

	/**
	 * Asks for 25 rows from startline that match condition. actionType must already be set,
	 * because the reply reads it.
	 */
	public void sendRequest() {
		CallBackPARAMDetail vo = CallBackPARAMDetail.createCommonActionVO("searchCommodity", this.getApp());
		vo.addPar("customerid", PreferencesUtil.readPreference(this, "CUSTOMERID"));
		vo.addPar("startline", String.valueOf(startline));
		vo.addPar("count", "25");
		vo.addPar("condition", condition);
		request(CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA, vo, this);
	}

	@Override
	public void doRequestSucessedStr(String actiontype, String result) {

	}

	/**
	 * Shows the clear button only while the search box holds text.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String str = searchEditText.getText().toString();
			if (str != null && str.length() > 0) {
				cleanSearchText.setVisibility(View.VISIBLE);
			} else {
				cleanSearchText.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Set when a search or refresh starts while an icon request is still out, so that request's
	 * reply is ignored once.
	 */
	private boolean throwImage = false;
}
