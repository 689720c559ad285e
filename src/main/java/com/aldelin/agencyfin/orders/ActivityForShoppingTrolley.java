/*
 * Shows the shopping cart as a list of item rows with a line count and a money total. The user can
 * switch to an edit mode to change counts or delete items, and the list is then saved back through
 * ShoppingTrolley and refreshListener is told. chosenList is reloaded on every resume and feeds
 * both showNormalView and showEditView, which rebuild mainList from scratch. The left title button
 * toggles between the two modes through isEditable. Tapping a row requests that item's detail and
 * the checkout button requests default receipt data; both replies reach doRequestSucessed, which
 * picks a branch by action name and opens the next screen.
 */
package com.aldelin.agencyfin.orders;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hs.pub.Formatter;
import com.app.hs.util.PreferencesUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.aldelin.agencyfin.orders.adapts.ShoppingTrolley;
import com.aldelin.agencyfin.orders.bean.VOForBill;
import com.aldelin.agencyfin.orders.bean.VOForInventory;
import com.aldelin.agencyfin.orders.bean.VOForInventoryQuery;
import com.aldelin.agencyfin.view.BodyForInventoryDetail;
import com.example.agencyfin.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车
 * 
 */
public class ActivityForShoppingTrolley extends CommonActivity implements
		View.OnClickListener, ActivityListener {

	/**
	 * 单个商品的展示视图列表，非编辑状态
	 */
	private List<BodyForInventoryDetail> normalViewList;

	/**
	 * 单个商品的展示视图列表，编辑状态
	 */
	private List<BodyForInventoryDetail> editableViewList;

	/**
	 * 购物车中的商品数据列表
	 */
	private List<VOForInventory> chosenList = new ArrayList<VOForInventory>();

	/**
	 * 页面是否处于编辑状态
	 */
	private boolean isEditable = false;

	/**
	 * Container for the row views; every render removes all its children before adding the current
	 * rows.
	 */
	private LinearLayout mainList;

	private ProgressDialog progressDialog;
	private Button leftButton, rightButton;
	private TextView noDataTextView;

	/**
	 * Callback for whoever must update a cart count after the cart is saved from edit mode.
	 */
	public static interface refreshCartAmountListener {
		public void refreshCartAmount();
	}

	/**
	 * Set only through setOnRefreshCartAmountListener and may stay null, so each call site checks
	 * it first.
	 */
	private refreshCartAmountListener refreshListener;

	/**
	 * Id of the item whose detail was last requested; doRequestSucessed copies it into the detail
	 * object, since no id is read from that reply.
	 */
	private String nextid = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingtrolley);
		// initData creates the view lists that showNormalView clears from onResume, so it must run
		// before the first resume.
		initData();
		initView();
	}

	public void initData() {
		editableViewList = new ArrayList<BodyForInventoryDetail>();
		normalViewList = new ArrayList<BodyForInventoryDetail>();
		chosenList = ShoppingTrolley.readShoppingCart(this);
	}

	public void initView() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		noDataTextView = (TextView) findViewById(R.id.activity_shoppingcart_nodata_text);

		((TextView) findViewById(R.id.title_name)).setText("购物车");
		leftButton = (Button) findViewById(R.id.title_leftbutton);
		rightButton = (Button) findViewById(R.id.title_rightbutton);
		mainList = (LinearLayout) findViewById(R.id.activity_shoppingcart_mainlist);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reading again here picks up any cart saved since the activity was created, before the
		// rows are rebuilt.
		chosenList = ShoppingTrolley.readShoppingCart(this);
		showNormalView();
	}

	public void showNormalView() {
		// Non-empty cart: every row is rebuilt read-only and the title buttons become Edit and
		// Checkout.
		if (chosenList.size() != 0) {
			mainList.removeAllViews();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			normalViewList.clear();
			for (final VOForInventory _c : chosenList) {
				BodyForInventoryDetail bodyForInventoryDetail = new BodyForInventoryDetail(
						this);
				bodyForInventoryDetail.setEditable(false);

				bodyForInventoryDetail.setName(_c.name);
				bodyForInventoryDetail.setPrice(_c.currency,
						Formatter.thousandGroup(_c.price, _c.priceacc),
						_c.unit);
				bodyForInventoryDetail.setCode("编号:" + _c.code);
				// The count is formatted with the item's stockacc digits and the unit is appended;
				// edit rows show the count without the unit.
				bodyForInventoryDetail.setAmount(Formatter.thousandGroup(
						"" + _c.count, _c.stockacc)
						+ _c.unit);

				bodyForInventoryDetail.data = _c;
				normalViewList.add(bodyForInventoryDetail);
				mainList.addView(bodyForInventoryDetail, layoutParams);
				bodyForInventoryDetail
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// _c is captured per row, so each row requests the detail of its
								// own item.
								sendCommodityDetailRequest(_c.id);
							}
						});
			}
			noDataTextView.setVisibility(View.GONE);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText("编辑");
			// Listeners are set again on every render; onClick tells Edit from Checkout by view id
			// and by isEditable.
			leftButton.setOnClickListener(this);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("结算");
			rightButton.setOnClickListener(this);
			showStatics();
		} else {
			// The rows and the total of an earlier, non-empty cart go too.
			mainList.removeAllViews();
			// With an empty list this shows 0 lines and the text 0.0000.
			showStatics();
			noDataTextView.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 发送商品详情请求
	 * 
	 * @param commoditytId
	 */
	private void sendCommodityDetailRequest(String commoditytId) {
		progressDialog.show();
		CallBackPARAMDetail vo = CallBackPARAMDetail.createCommonActionVO(
				"queryCommoditydetail", getApp());

		vo.addPar("customerid",
				PreferencesUtil.readPreference(this, "CUSTOMERID"));
		vo.addPar("id", commoditytId);

		nextid = commoditytId;

		request(CommonServers.getServerAddress(this)
				+ CommonServers.SERVER_SERVLET_WA, vo, this);
	}

	private void sendReceiptRequest() {
		progressDialog.show();
		CallBackPARAMDetail vo = CallBackPARAMDetail.createCommonActionVO(
				"getOrderDefault", getApp());

		vo.addPar("customerid",
				PreferencesUtil.readPreference(this, "CUSTOMERID"));

		request(CommonServers.getServerAddress(this)
				+ CommonServers.SERVER_SERVLET_WA, vo, this);
	}

	/**
	 * 显示统计信息
	 */
	private void showStatics() {
		// The total is summed as a float over price times count for every item.
		float amountValue = 0;
		for (VOForInventory _c : chosenList) {
			if (!TextUtils.isEmpty(_c.price)) {
				// Items with a null or empty price are skipped. For example, price "12.5" with
				// count 2 adds 25.0, which is shown with 4 decimals.
				amountValue += Float.parseFloat(_c.price) * _c.count;
			}
		}
		((TextView) findViewById(R.id.activity_shoppongcart_classno_text))
				.setText("" + chosenList.size());
		TextView amountView = (TextView) findViewById(R.id.activity_shoppongcart_amount_text);
		// A total is shown only when the first item has a currency and the sum is above 1e-07, and
		// that first currency prefixes the whole sum; a cart of zero counts or missing prices
		// shows 0.0000.
		if (chosenList.size() > 0 && chosenList.get(0).currency != null
				&& amountValue > 1e-07) {
			String amountStr = Formatter.thousandGroup(amountValue, 4);
			amountView.setText("" + chosenList.get(0).currency + amountStr);
		} else {
			amountView.setText("0.0000");
		}
	}

	@Override
	public void onClick(View v) {
		// In edit mode only the left Done button is handled; the right button is hidden while
		// editing.
		if (isEditable) {
			switch (v.getId()) {
			case R.id.title_leftbutton:
				// Copies each edit row's current amount into its item before the cart is written,
				// so the saved cart matches the rows.
				syncData();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// The keyboard is hidden before showNormalView removes the edit rows that held the
				// focus.
				imm.hideSoftInputFromWindow(mainList.getWindowToken(), 0);
				isEditable = false;

				// The cart is saved before the listener runs, so a listener that reads the stored
				// cart sees the new counts.
				ShoppingTrolley.writeShoppingCart(this, chosenList);
				if (refreshListener != null) {
					refreshListener.refreshCartAmount();
				}

				showNormalView();
				break;
			}
		} else {
			if (v.getId() == R.id.title_leftbutton) {
				isEditable = true;
				showEditView();
			} else if (v.getId() == R.id.title_rightbutton) { // 进入结算界面
				// Counts are summed as floats, so counts 0.4 and 0.4 give 0.8 and checkout goes on.
				float count = 0;
				for (VOForInventory _c : chosenList) {
					count += _c.count;
				}
				// A cart whose counts sum to zero or less sends no request, so the button does
				// nothing.
				if (count > 0) {// 不为零，则可以结算
					sendReceiptRequest();
				}
			}
		}
	}

	@Override
	public void doRequestFailed(int responseCode) {
		progressDialog.dismiss();
	}

	@Override
	public void doRequestSucessed(String serverAction, List<Object> responseObj) {
		progressDialog.dismiss();

		// Both request types share this callback; the ending of the action name picks the branch.
		if (serverAction.endsWith("getOrderDefault")) {
			HashMap<String, String> resultsMap;
			try {
				// The reply is read as a list whose first element is a string map; a wrong element
				// type or an empty list throws, and the catch below only logs it.
				resultsMap = (HashMap<String, String>) responseObj.get(0);
				// An empty or null map opens nothing and leaves the cart screen as it is.
				if (resultsMap == null || resultsMap.size() == 0) {
					return;
				} else {
					VOForBill voForBill = new VOForBill();
					voForBill.addressid = resultsMap.get("addressid");
					voForBill.addressname = resultsMap.get("addressname");
					voForBill.invoicehead = resultsMap.get("invoicehead");
					voForBill.invoiceid = resultsMap.get("invoiceid");
					voForBill.sid = resultsMap.get("sid");
					voForBill.sname = resultsMap.get("sname");
					voForBill.tid = resultsMap.get("tid");
					voForBill.tname = resultsMap.get("tname");

					Intent intent = new Intent(this, ActivityForConfirm.class);
					// These extras tell the confirm screen the order comes from the cart, with the
					// cart list and the receipt data attached.
					intent.putExtra("isDirectlyBuy", false);
					intent.putExtra("FromShoppingCart", true);
					intent.putExtra("ShoppingCartList",
							(Serializable) chosenList);
					intent.putExtra("receiptinfo", voForBill);
					ShoppingTrolley.setClearable(true);
					startActivityForResult(intent, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (serverAction.endsWith("queryCommoditydetail")) {
			HashMap<String, String> resultsMap;
			try {
				resultsMap = (HashMap<String, String>) responseObj.get(0);
				if (resultsMap == null || resultsMap.size() == 0) {
					return;
				} else {
					VOForInventoryQuery voForInventoryQuery = new VOForInventoryQuery();
					voForInventoryQuery.brand = resultsMap.get("brand");
					voForInventoryQuery.code = resultsMap.get("code");
					voForInventoryQuery.currency = resultsMap.get("currency");
					voForInventoryQuery.iscollected = resultsMap
							.get("iscollected");
					voForInventoryQuery.name = resultsMap.get("name");
					voForInventoryQuery.price = resultsMap.get("price");
					voForInventoryQuery.priceacc = resultsMap.get("priceacc");
					voForInventoryQuery.productline = resultsMap
							.get("productline");
					voForInventoryQuery.stdprice = resultsMap.get("stdprice");
					voForInventoryQuery.stock = resultsMap.get("stock");
					voForInventoryQuery.stockacc = resultsMap.get("stockacc");
					voForInventoryQuery.unit = resultsMap.get("unit");
					voForInventoryQuery.org = resultsMap.get("org");
					voForInventoryQuery.stocktype = resultsMap
							.get("stocktype");
					// Filled from nextid, set in sendCommodityDetailRequest when this request was
					// sent.
					voForInventoryQuery.id = nextid;
					voForInventoryQuery.iconid=resultsMap.get("iconid");
					
					Intent intent = new Intent(this,
							ActivityForInventoryDetail.class);
					intent.putExtra("commoditydetail", voForInventoryQuery);
					this.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * String replies are ignored by this screen.
	 */
	@Override
	public void doRequestSucessedStr(String serverAction, String serverStr) {

	}

	/**
	 * Re-adds the row views already built instead of creating new ones, so text typed into edit
	 * rows is kept; the delete handler uses it.
	 */
	public void refreshMainList(boolean isEdit) {
		mainList.removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (isEdit) {
			for (BodyForInventoryDetail _v : editableViewList) {
				mainList.addView(_v, layoutParams);
			}
		} else {
			for (BodyForInventoryDetail _v : normalViewList) {
				mainList.addView(_v, layoutParams);
			}
		}
	}

	public void setOnRefreshCartAmountListener(refreshCartAmountListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * On an empty cart only the no-data text is shown and the title buttons keep their state.
	 */
	public void showEditView() {
		if (chosenList.size() == 0) {
			noDataTextView.setVisibility(View.VISIBLE);
		} else {
			mainList.removeAllViews();
			leftButton.setText("完成");
			leftButton.setTextSize(16);
			// Checkout is hidden while editing; showNormalView shows it again.
			rightButton.setVisibility(View.INVISIBLE);
			editableViewList.clear();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			for (final VOForInventory _c : chosenList) {
				final BodyForInventoryDetail bodyForInventoryDetail = new BodyForInventoryDetail(
						this);
				bodyForInventoryDetail.setEditable(true);
				bodyForInventoryDetail.setName(_c.name);
				bodyForInventoryDetail.setPrice(_c.currency,
						Formatter.thousandGroup(_c.price, _c.priceacc),
						_c.unit);
				bodyForInventoryDetail.setCode("编号:" + _c.code);
				// Here the count is passed as a number and no unit is appended, unlike the
				// read-only row.
				bodyForInventoryDetail.setAmount(Formatter.thousandGroup(
						_c.count, _c.stockacc));
				bodyForInventoryDetail
						.setOnDeleteClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Deleting changes only the lists in memory; the cart is written
								// when Done is pressed or a count is edited.
								chosenList.remove(bodyForInventoryDetail.data);
								editableViewList.remove(bodyForInventoryDetail);
								refreshMainList(true);
								showStatics();
							}
						});
				bodyForInventoryDetail.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// A text that does not parse as a float, such as an empty field while the
						// user retypes, throws NumberFormatException here, which is caught and
						// logged and leaves the item's previous count.
						try {
							_c.count = Float.parseFloat(s.toString());
							// Every accepted keystroke syncs all rows, saves the cart, notifies
							// the listener and redraws the totals.
							syncData();
							ShoppingTrolley.writeShoppingCart(
									ActivityForShoppingTrolley.this,
									chosenList);
							if (refreshListener != null)
								refreshListener.refreshCartAmount();
							showStatics();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				// data links the row to its cart item; syncData and the delete handler both rely
				// on it.
				bodyForInventoryDetail.data = _c;
				editableViewList.add(bodyForInventoryDetail);
				mainList.addView(bodyForInventoryDetail, layoutParams);
				noDataTextView.setVisibility(View.GONE);
				bodyForInventoryDetail.setPrice(_c.currency,
						Formatter.thousandGroup(_c.price, _c.priceacc),
						_c.unit);
			}
		}
	}

	/**
	 * 同步显示和实际数据
	 */
	public void syncData() {
		// Only rows still in editableViewList are copied, so items deleted earlier are not
		// touched; the list is empty until showEditView has filled it.
		for (BodyForInventoryDetail _v : editableViewList) {
			_v.data.count = _v.getAmount();
		}
	}
}
