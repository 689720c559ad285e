/*
 * Shows the customer's favourite commodities in a paged pull-to-refresh list and lets the user
 * switch to an editable copy of the rows to add checked items to the cart, buy them directly, or
 * remove them from favourites. Every server call names this activity as its listener, and
 * doRequestSucessed dispatches replies by action name, mostly by posting a code to the handler.
 * dataList, imageList and the editable rows are kept parallel by position, so index i means the
 * same commodity in each. Icons are fetched one at a time, and each icon reply triggers the
 * request for the next row.
 */
package com.aldelin.agencyfin.orders;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.hs.pub.Formatter;
import com.app.hs.util.PreferencesUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CheckResult;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.aldelin.agencyfin.connect.CallBackParam;
import com.aldelin.agencyfin.orders.adapts.AdapterForInventoryQuery;
import com.aldelin.agencyfin.orders.adapts.PriceTools;
import com.aldelin.agencyfin.orders.adapts.ShoppingTrolley;
import com.aldelin.agencyfin.orders.bean.BitMapUtil;
import com.aldelin.agencyfin.orders.bean.VOForBill;
import com.aldelin.agencyfin.orders.bean.VOForInventory;
import com.aldelin.agencyfin.orders.bean.VOForInventoryQuery;
import com.aldelin.agencyfin.view.BodyForStoreupComp;
import com.aldelin.agencyfin.view.XListView;
import com.example.agencyfin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the listener for its own requests; replies arrive in doRequestSucessed and failures in
 * doRequestFailed.
 */
public class ActivityForStoreup extends CommonActivity implements
		View.OnClickListener, ActivityListener {
	
	public interface HideBottomBarListener{
		void hideBottomBarListener(boolean isHide);
	}
	
	/**
	 * Holds REFRESH or LOADMORE and tells showNormalView whether to replace the adapter's rows or
	 * append the last page.
	 */
	private int actionType = 0;
	/**
	 * Page size that loadMore uses to step startline and to decide whether a further page may
	 * exist.
	 */
	private static int COUNT = 10;
	private static int REFRESH = 0;
	private static int LOADMORE = 1;
	private AdapterForInventoryQuery adapter;
	
	private XListView mainListView;
	private Button leftButton;
	private Button rightButton;
	private Handler handler;

	private LinearLayout bottomPanel;
	private LinearLayout editableLayout;
	private ScrollView editableScrollView;
	private RelativeLayout noDataPanel;
	private List<BodyForStoreupComp> editableList;
	private ProgressDialog progressDialog;
	private boolean isEditable = false;
	private VOForInventoryQuery queryDetail = new VOForInventoryQuery();
	/**
	 * One-based position of the first row of the latest requested page, so 1, then 11, then 21.
	 */
	private int startline = 1;

	private List<VOForInventory> checklist;
	private List<VOForInventory> dataList;
	/**
	 * Holds only the rows of the latest load-more page, which showNormalView appends to the
	 * adapter.
	 */
	private List<VOForInventory> tempList;
	
	/**
	 * Position in dataList of the row whose icon was last requested. It is -1 before the first
	 * request and is left at dataList.size() - 1 once the chain runs out of rows.
	 */
	private int index;
	/**
	 * Has one slot per dataList row, and a slot stays null until that row's icon arrives.
	 */
	private List<Bitmap> imageList;
	private List<String> removeList;
	/**
	 * Set by refresh while an icon request is still out, so that one reply is discarded.
	 */
	private boolean throwImage = false;
	/** True from an icon request until its reply or a failure. */
	private boolean imageLoading = false;

	private ActivityForShoppingTrolley.refreshCartAmountListener refreshListener;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storeup);
		initData();
		initView();
		// Makes the onResume that follows creation perform the first load.
		this.putGlobalVariable("favoriteChanged", "Y");
	}

	private void initData() {
		index = -1;
		tempList = new ArrayList<VOForInventory>();
		dataList = new ArrayList<VOForInventory>();
		editableList = new ArrayList<BodyForStoreupComp>();
		imageList = new ArrayList<Bitmap>();
		removeList = new ArrayList<String>();
		adapter = new AdapterForInventoryQuery(this, false);

		// Message codes: 0 shows the list after a favourites reply, 1 stores a received icon, 2
		// skips a row without an icon, 3 reloads after a removal, and 4 follows a failure. Every
		// case except case 1 with rows still left ends the pull indicator at the bottom.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					showNormalView();
					// Starts the icon chain only when the previous chain has reached the end of
					// the earlier rows. After the first page startline is 1 and index is -1, so
					// startline - 2 equals index; after a second page startline is 11, and the
					// chain must have stopped at index 9.
					if(startline <= dataList.size() && (startline-2) == index){
						loadImage();
					}
					break;
				case 1:
					// index still points at the row whose reply was just stored.
					adapter.setImage(imageList.get(index), index);
					// Requests the next icon and returns early, so the pull indicator is left
					// alone while the chain is running.
					if(index < dataList.size()-1){
						loadImage();
						return;
					}
					break;
				case 2:
					if(index >= dataList.size()-1){
						Log.d("index", "loadFailed index="+String.valueOf(index));
					}
					// loadImage moves on to the next row, or clamps index and stops if this was
					// the last row.
					loadImage();
					break;
				case 3:
					// Reached after a successful removal, and reloads the list from its first
					// page.
					progressDialog.show();
					refresh();
					break;
				case 4:
					break;
				}
				mainListView.onRefreshComplete();
			}
		};

	}

	private void initView() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		leftButton = (Button) findViewById(R.id.title_leftbutton);
		leftButton.setOnClickListener(this);
		leftButton.setText("取消");
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		rightButton = (Button) findViewById(R.id.title_rightbutton);
		// Stays hidden until showNormalView finds at least one row.
		rightButton.setVisibility(View.INVISIBLE);
		rightButton.setOnClickListener(this);
		rightButton.setText("选择");

		Button button = (Button) findViewById(R.id.activity_editable_favorite_addtocart_button);
		button.setOnClickListener(this);
		button = (Button) findViewById(R.id.activity_editable_favorite_buy_button);
		button.setOnClickListener(this);
		button = (Button) findViewById(R.id.activity_editable_favorite_remove_button);
		button.setOnClickListener(this);
		editableLayout = (LinearLayout) findViewById(R.id.activity_editable_favorite_mainlist);
		editableScrollView = (ScrollView) findViewById(R.id.activity_editable_favorite_scrollview);
		noDataPanel = (RelativeLayout)findViewById(R.id.activity_favorite_nodatapanel);
		
		bottomPanel = (LinearLayout) findViewById(R.id.activity_editable_favorite_bottom);
		bottomPanel.setVisibility(View.GONE);

		mainListView = (XListView) findViewById(R.id.activity_favorite_mainlist);

		mainListView.setAdapter(adapter);
		// onDownRefresh loads the next page, and onUpRefresh reloads from the first row.
		mainListView.setOnRefreshListener(new XListView.OnRefreshListener() {
			public void onDownRefresh() {
				loadMore();
			}

			public void onUpRefresh() {
				refresh();
			}
		});
		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("收藏夹");

		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// positions are shifted by one for the list header
				if(dataList.size() <= position -1){
					// A position past the last data row, such as a footer, asks for the next page
					// instead.
					loadMore();
				}else{
					// Only id and iconid are set here; the detail reply fills the rest of
					// queryDetail before it opens the detail screen.
					sendCommodityDetailRequest(dataList.get(position - 1).id);
					queryDetail.id = dataList.get(position -1).id;
					queryDetail.iconid = dataList.get(position -1).iconid;
				}
			}
		});
	}

	/**
	 * Advances index and requests that row's icon at 80*80 without a progress dialog. Past the end
	 * it sets index back to the last row and sends nothing, which ends the chain until a later
	 * page restarts it.
	 */
	private void loadImage() {
		index++;
		if (index >= dataList.size()) {
			index = dataList.size() - 1;
			return;
		}
		Log.d("index", "loadimage index=" + String.valueOf(index)
				+ "  dataSize=" + String.valueOf(dataList.size()));
		CallBackPARAMDetail wavo = CallBackPARAMDetail
				.createCommonActionVO("getCommodityIcon", getApp());
		wavo.addPar("id", dataList.get(index).iconid);
		wavo.addPar("size", "80*80");

		requestInSilence(CommonServers.getServerAddress(this)
				+ CommonServers.SERVER_SERVLET_WA, wavo, this);
		imageLoading = true;
	}

	/**
	 * Loads a further page only when the current page came back full. With startline 1 and COUNT
	 * 10, a next page is requested only if dataList holds at least 10 rows; with 7 rows the user
	 * is told the data is already the latest.
	 */
	private void loadMore() {
		if (dataList.size() < startline + COUNT - 1) {
			toastMsg(this.getString(R.string.latest_data));
			mainListView.onRefreshComplete();
		} else {
			actionType = LOADMORE;
			// startline is advanced before the request, and the reply is appended because
			// actionType is LOADMORE.
			startline += COUNT;
			sendFavoriteRequest();
		}
	}

	/**
	 * Resets paging, index and the parallel lists, then asks for the first page; showNormalView
	 * rebuilds the adapter from the reply.
	 */
	private void refresh() {
		// The reply to an icon request still out belongs to the rows cleared here; it is dropped.
		if (imageLoading) {
			this.throwImage = true;
		}

		imageList.clear();
		actionType = REFRESH;
		index = -1;
		dataList.clear();
		startline = 1;
		sendFavoriteRequest();
	}

	String m_nextid;

	/**
	 * Stores the id in m_nextid because the detail reply sets queryDetail.id from it.
	 */
	private void sendCommodityDetailRequest(String id) {
		progressDialog.show();
		CallBackPARAMDetail wavo = CallBackPARAMDetail
				.createCommonActionVO("queryCommoditydetail", getApp());

		wavo.addPar("customerid",
				PreferencesUtil.readPreference(this, "CUSTOMERID"));
		wavo.addPar("id", id);

		this.m_nextid = id;

		request(CommonServers.getServerAddress(this)
				+ CommonServers.SERVER_SERVLET_WA, wavo, this);
	}

	/**
	 * Asks for the rows starting at startline for the current customer; the getFavourite branch of
	 * doRequestSucessed handles the reply.
	 */
	private void sendFavoriteRequest() {
		CallBackPARAMDetail wavo = CallBackPARAMDetail.createCommonActionVO(
				"getFavourite", getApp());
		
		wavo.addPar("startline", String.valueOf(startline));
		wavo.addPar("count", "10");
		wavo.addPar("customerid",
				PreferencesUtil.readPreference(this, "CUSTOMERID"));

		request(CommonServers.getServerAddress(this)
				+ CommonServers.SERVER_SERVLET_WA, wavo, this);
	}

	/**
	 * Hands copies of the checked items, with their typed amounts, to PriceTools along with a
	 * getOrderDefault action for this customer, and marks the purchase as direct in the extras.
	 */
	private void sendReceiptRequest() {
		Bundle extras = new Bundle();
		extras.putBoolean("isDirectlyBuy", true);
		ShoppingTrolley.setClearable(false);
		PriceTools priceTools = new PriceTools(this);

		List<String> idList = new ArrayList<String>();
		ArrayList<VOForInventory> commoditylist = new ArrayList<VOForInventory>();
		for (Iterator<VOForInventory> iterator = checklist.iterator(); iterator
				.hasNext();) {
			VOForInventory item = iterator.next();
			idList.add(item.id);
			commoditylist.add(item.copy());
		}
		CallBackPARAMDetail wavo = CallBackPARAMDetail.createCommonActionVO(
				"getOrderDefault", getApp());
		wavo.addPar("customerid",
				PreferencesUtil.readPreference(this, "CUSTOMERID"));
		CallBackParam paramVo = new CallBackParam(null);
		paramVo.addWAActionVO(wavo);

		priceTools.request(extras, commoditylist, progressDialog, paramVo);
	}
	
	/**
	 * Sends every id in removeList in one request. A reply with flag "0" leads to handler code 3
	 * and a full reload.
	 */
	private void sendRemoveRequest() {
		progressDialog.show();
		CallBackPARAMDetail wavo = CallBackPARAMDetail.createCommonActionVO(
				"delCommodityFromFavourite", getApp());

		wavo.addPar("customerid",
				PreferencesUtil.readPreference(this, "CUSTOMERID"));
		wavo.addPar("commodids", removeList);

		request(CommonServers.getServerAddress(this)
				+ CommonServers.SERVER_SERVLET_WA, wavo, this);
	}

	/**
	 * Builds one editable row per dataList entry, in the same order, each starting at amount 1,
	 * and hides the list view. The click handlers rely on that order to map a row back to its
	 * dataList position.
	 */
	private void showEditableView() {
		editableLayout.removeAllViews();
		editableList.clear();
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		bottomPanel.setVisibility(View.VISIBLE);
		isEditable = true;
		mainListView.setVisibility(View.GONE);
		for (Iterator<VOForInventory> iterator = dataList.iterator(); iterator
				.hasNext();) {
			VOForInventory vo = iterator.next();
			BodyForStoreupComp row = new BodyForStoreupComp(this);
			vo.deNull();
			row.setPrice("价格:" + vo.currency
					+ Formatter.thousandGroup(vo.price, vo.priceacc) + "/"
					+ vo.unit);
			row.setName(vo.name);
			row.setStock("库存:"
					+ Formatter.thousandGroup(vo.stock, vo.stockacc)
					+ vo.unit);
			row.setAmount("1");
			editableList.add(row);
			editableLayout.addView(row);
		}
		// imageList has one slot per dataList row, so each row gets its icon, or null if the icon
		// has not arrived yet.
		for (int i = 0; i < dataList.size(); i++) {
			editableList.get(i).setImage(imageList.get(i));
		}

		editableScrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves edit mode and shows either the list or the empty panel, depending on whether any rows
	 * are held.
	 */
	private void showNormalView() {
		mainListView.onRefreshComplete();
		if (dataList.size() > 0) {
			noDataPanel.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			mainListView.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			// A refresh installs a new adapter over all of dataList and selects position 1, the
			// first row below the header. A load-more appends only tempList to the existing
			// adapter.
			if(actionType == REFRESH){
				adapter = new AdapterForInventoryQuery(this, false);
				mainListView.setAdapter(adapter);
				adapter.setList(dataList);
				adapter.setImageList(imageList);
				adapter.notifyDataSetChanged();
				mainListView.setSelection(1);
			}else{
				adapter.addList(tempList);
				adapter.setImageList(imageList);
				adapter.notifyDataSetChanged();
			}
		} else {
			rightButton.setVisibility(View.INVISIBLE);
			noDataPanel.setVisibility(View.VISIBLE);
			mainListView.setVisibility(View.GONE);
		}
		leftButton.setVisibility(View.INVISIBLE);
		isEditable = false;
		editableScrollView.setVisibility(View.GONE);
		bottomPanel.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 5 from a screen started from here reloads the favourites.
		if (resultCode == 5) {
			progressDialog.show();
			refresh();
		}
	}

	public void onClick(View view) {
		int id = view.getId();
		if (R.id.title_rightbutton == id) {
			showEditableView();
		} else if (R.id.title_leftbutton == id) {
			// Clearing tempList stops showNormalView from appending the last page again while
			// actionType is still LOADMORE.
			tempList.clear();
			showNormalView();
		} else if (R.id.activity_editable_favorite_buy_button == id) {

			int n = editableList.size();
			int selectedCount = 0;
			for (int i = 0; i < n; i++) {
				if (editableList.get(i).getChecked()) {
					selectedCount++;
				}
			}
			if (selectedCount == 0) {
				toastMsg("您没有选中任何商品");
				return;
			}
			// checklist holds copies, so setting count here leaves dataList unchanged.
			checklist = new ArrayList<VOForInventory>();
			for (int i = 0; i < editableList.size(); i++) {
				if (editableList.get(i).getChecked()) {
					VOForInventory vo = dataList.get(i).copy();
					vo.count = editableList.get(i).getAmount();
					vo.countString = String.valueOf(vo.count);
					checklist.add(vo);
				}
			}
			sendReceiptRequest();
		} else if (R.id.activity_editable_favorite_remove_button == id) {
			removeList.clear();
			// Editable rows share positions with dataList, so row i gives the id of dataList entry
			// i.
			for(int i = 0; i < editableList.size();i++){
				if(editableList.get(i).getChecked()){
					removeList.add(dataList.get(i).id);
				}
			}
			if(removeList.size() == 0){
				toastMsg("您没有选中任何商品");
				return;
			}
			sendRemoveRequest();
			
		} else if (R.id.activity_editable_favorite_addtocart_button == id) {
			// 加入购物车
			int n = editableList.size();
			int selectedCount = 0;
			for (int i = 0; i < n; i++) {
				if (editableList.get(i).getChecked()) {
					selectedCount++;
				}
			}
			if (selectedCount == 0) {
				toastMsg("您没有选中任何商品");
				return;
			}
			// 加入购物车
			List<VOForInventory> lastList = ShoppingTrolley
					.readShoppingCart(this);
			// Set when any checked amount reaches its row's stock. It only changes the message
			// shown, and the item is still added.
			boolean notifyStore = false;
			for (int i = 0; i < n; i++) {
				if (editableList.get(i).getChecked()) {
					// A null, empty or non-numeric stock counts as none.
					String stockText = dataList.get(i).stock;
					float stock = stockText != null && stockText.matches("\\d+\\.?\\d*")
							? Float.valueOf(stockText) : 0;
					float count = editableList.get(i).getAmount();
					// An amount equal to the stock, or above it, counts as a shortage. Stock 5
					// with amount 5 gives 0, which is below 0.00001 and sets the flag; stock 5
					// with amount 3 gives 2 and does not.
					if (stock - count < 0.00001) {
							notifyStore = true;
					}
					boolean inCart = false;
					// An item already in the cart has this amount added to its count; otherwise a
					// copy with this amount is appended.
					for (VOForInventory vo : lastList) {
						if (dataList.get(i).id.equals(vo.id)) {
							vo.count = vo.count + editableList.get(i).getAmount();
							inCart = true;
						}
					}
					if (!inCart) {
						VOForInventory newItem = dataList.get(i).copy();
						newItem.count = editableList.get(i).getAmount();
						lastList.add(newItem);
					}
				}
			}
			// The cart is written back once, after all checked items are merged. If the write
			// fails, the screen stays in edit mode.
			if (!ShoppingTrolley.writeShoppingCart(this, lastList)) {
				toastMsg("加入购物车失败");
				return;
			}
			if (notifyStore) {
				toastMsg("部分商品库存不足，加入购物车成功");
			} else {
				toastMsg("成功添加入购物车");
			}
			tempList.clear();
			showNormalView();
			// Tells the listener, if one is set, that the cart amount changed.
			if (refreshListener != null) {
				refreshListener.refreshCartAmount();
			}
		}

	}

	@Override
	public void doRequestFailed(int errorCode) {
		Log.d("index", "failed index=" + String.valueOf(index));
		// Ends the pull indicator; no icon request is out any more. No further icon is requested
		// after a failure.
		imageLoading = false;
		handler.sendEmptyMessage(4);
		progressDialog.dismiss();
	}

	/**
	 * Dismisses the progress dialog for every reply, silent icon replies included. It then checks
	 * the first value with CheckResult before dispatching on the action name's suffix.
	 */
	@Override
	public void doRequestSucessed(String actiontype, List<Object> values) {
		progressDialog.dismiss();
		if (actiontype.endsWith("getCommodityIcon")) {
			imageLoading = false;
			if (throwImage) {
				throwImage = false;
				return;
			}
		}
		if (CheckResult.checkResult((HashMap<?, ?>) values.get(0), this)) {
			if (actiontype.endsWith("getCommodityIcon")) {
				Log.d("index", "receiveimage index=" + String.valueOf(index));
				HashMap<?, ?> innerMap = (HashMap<?, ?>) values.get(0);
				Bitmap image = null;
				if (innerMap.get("content") != null) {
					String content = (String) innerMap.get("content");
					image = BitMapUtil.genBitmap(content);
					// When imageList has no slot at index, the icon is dropped and no further icon
					// is requested.
					if (imageList.size() > index) {
						imageList.set(index, image);
						handler.sendEmptyMessage(1);
						Log.d("index", "load succ index=" + String.valueOf(index));
						Log.d("index", "dataList size=" + String.valueOf(dataList.size()));
					}
				} else {
					// No icon for this row: the chain moves on to the next one.
					handler.sendEmptyMessage(2);
				}
			} else if (actiontype.endsWith("getFavourite")) {
				progressDialog.dismiss();
				HashMap<?, ?> sourceMap = (HashMap<?, ?>) values.get(0);
				// A non-empty desc is shown as a message, and the view is redrawn with the rows
				// already held.
				if(sourceMap.get("desc") != null && sourceMap.get("desc").toString().length()>0){
					handler.sendEmptyMessage(0);
					toastMsg(sourceMap.get("desc").toString());
				}else if(sourceMap.get("flag") != null && sourceMap.get("flag").toString().equals("0")){
					if(sourceMap.get("list") != null){
						tempList.clear();
						List<?> list = (List<?>) sourceMap.get("list");
						if (list.iterator().hasNext()) {
							for (Iterator<?> iterator = list.iterator(); iterator
									.hasNext();) {
								HashMap<?, ?> map = (HashMap<?, ?>) iterator
										.next();

								VOForInventory vo = new VOForInventory();
								vo.iconid = (String) map.get("iconid");
								vo.id = (String) map.get("id");
								vo.code = (String) map.get("code");
								vo.currency = (String) map.get("currency");
								vo.name = (String) map.get("name");
								vo.price = (String) map.get("price");
								vo.priceshow = (String) map.get("priceshow");
								vo.priceacc = (String) map.get("priceacc");
								vo.stock = (String) map.get("stock");
								vo.stockacc = (String) map.get("stockacc");
								vo.unit = (String) map.get("unit");
								vo.stocktype = (String) map.get("stocktype");
								// On a refresh tempList stays empty, because showNormalView then
								// uses the whole of dataList.
								if(LOADMORE == this.actionType){
									tempList.add(vo);
								}
								dataList.add(vo);
								imageList.add(null);
							}
							handler.sendEmptyMessage(0);
						}else{
							handler.sendEmptyMessage(0);
						}
					}else{
						handler.sendEmptyMessage(0);
					}	
				}
			} else if (actiontype.endsWith("queryCommoditydetail")) {
				// Fills the rest of queryDetail from the reply and opens the detail screen with
				// it.
				HashMap<?, ?> detail = (HashMap<?, ?>) values.get(0);
				queryDetail.brand = (String)detail.get("brand");
				queryDetail.code = (String)detail.get("code");
				queryDetail.currency = (String)detail.get("currency");
				queryDetail.iscollected = (String)detail.get("iscollected");
				queryDetail.name = (String)detail.get("name");
				queryDetail.price = (String)detail.get("price");
				queryDetail.priceacc = (String)detail.get("priceacc");
				queryDetail.productline = (String)detail.get("productline");
				queryDetail.stdprice = (String)detail.get("stdprice");
				queryDetail.stock = (String)detail.get("stock");
				queryDetail.stockacc = (String)detail.get("stockacc");
				queryDetail.unit = (String)detail.get("unit");
				queryDetail.org = (String)detail.get("org");
				queryDetail.stocktype = (String)detail.get("stocktype");
				queryDetail.id = m_nextid;
				Intent intent = new Intent(this, ActivityForInventoryDetail.class);
				intent.putExtra("commoditydetail", this.queryDetail);
				this.startActivity(intent);
			} else if (actiontype.endsWith("getOrderDefault")) {
				HashMap<?, ?> sourceMap = (HashMap<?, ?>) values.get(0);
				HashMap<?, ?> map = (HashMap<?, ?>) sourceMap.get("orderdefault");
				VOForBill vo = new VOForBill();
				vo.addressid = (String) map.get("addressid");
				vo.addressname = (String) map.get("addressname");
				vo.invoicehead = (String) map.get("invoicehead");
				vo.invoiceid = (String) map.get("invoiceid");
				vo.sid = (String) map.get("sid");
				vo.sname = (String) map.get("sname");
				vo.tid = (String) map.get("tid");
				vo.tname = (String) map.get("tname");

				ArrayList<VOForInventory> commoditylist = new ArrayList<VOForInventory>();

				// Copies the amounts typed in the editable rows into the dataList entries at the
				// same positions, then passes copies of those entries to the bill screen.
				for (int i = 0; i < this.editableList.size(); i++) {
					dataList.get(i).count = editableList.get(i).getAmount();
					commoditylist.add(dataList.get(i).copy());
				}

				Intent intent = new Intent(this, ActivityForBill.class);
				intent.putExtra("isDirectlyBuy", true);
				intent.putExtra("commodityList", commoditylist);
				intent.putExtra("receiptinfo", vo);
				ShoppingTrolley.setClearable(false);

				this.startActivity(intent);
			} else if (actiontype.endsWith("delCommodityFromFavourite")) {
				HashMap<?, ?> sourceMap = (HashMap<?, ?>) values.get(0);
				// Any other flag shows the reply's des text and leaves the list as it is.
				if (sourceMap.get("flag") != null && sourceMap.get("flag").toString().equals("0")) {
					toastMsg("取消收藏成功");
					handler.sendEmptyMessage(3);
				}else{
					toastMsg((String)sourceMap.get("des"));
				}
			}
		}
	}

	@Override
	public void doRequestSucessedStr(String actiontype, String values) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only while the flag is "Y". It resets the flag first, so a later resume does not
		// reload unless the flag is set back.
		if ("Y".equals((String) this.getGlobalVariable("favoriteChanged"))) {
			this.putGlobalVariable("favoriteChanged", "N");
			progressDialog.show();
			this.refresh();
		}
	}
	
	
	 /**
	  * Stores the listener that is told when items have been added to the cart.
	  */
	 public void setOnRefreshCartAmountListener(ActivityForShoppingTrolley.refreshCartAmountListener listener){
   	  this.refreshListener = listener;
     }
	 
	 public void setHideBottomBarListener(HideBottomBarListener listener){
	 }
}
