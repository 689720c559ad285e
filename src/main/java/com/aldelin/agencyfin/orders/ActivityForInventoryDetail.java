/*
 * Shows one commodity, received in the launching intent as "commoditydetail", and lets the user
 * add it to the locally stored cart, buy it directly, or add it to or remove it from favourites.
 * onCreate creates the handler, then initData reads the detail, fills the views and starts a
 * silent icon request, and initView wires the buttons. Server replies arrive in doRequestSucessed,
 * which picks a branch by the action's suffix and sends the icon and favourite screen changes to
 * the handler as messages 1 to 3. Direct buying first fetches the customer's order defaults, and
 * only that reply opens ActivityForConfirm with a one-item list built from detail and amount.
 */
package com.aldelin.agencyfin.orders;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hs.pub.Formatter;
import com.app.hs.util.PreferencesUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.aldelin.agencyfin.connect.CallBackParam;
import com.aldelin.agencyfin.orders.adapts.ShoppingTrolley;
import com.aldelin.agencyfin.orders.bean.BitMapUtil;
import com.aldelin.agencyfin.orders.bean.VOForBill;
import com.aldelin.agencyfin.orders.bean.VOForInventory;
import com.aldelin.agencyfin.orders.bean.VOForInventoryQuery;
import com.example.agencyfin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

// 库存商品界面
public class ActivityForInventoryDetail extends CommonActivity implements
		View.OnClickListener, ActivityListener {
	private Button leftButton;
	/**
	 * Set from the getCommodityIcon reply just before message 1 is sent, so showIcon always reads
	 * a non-null bitmap.
	 */
	private Bitmap icon;
	private Button favoriteButton;
	private EditText amountEditText;
	/**
	 * Parsed from the amount field by addToCart and directlyBuy; the getOrderDefault reply reads
	 * whatever value was stored last.
	 */
	private float amount;
	private VOForInventoryQuery detail;
	private ProgressDialog progressDialog;
	/**
	 * Created in onCreate, so its messages run on the main thread and can touch views whatever
	 * thread delivers the reply.
	 */
	private Handler handler;

	// 直接购买
	private void sendReceiptRequest() {
		Bundle extras = new Bundle();
		extras.putBoolean("isDirectlyBuy", true);
		ShoppingTrolley.setClearable(false);
		ArrayList<String> idList = new ArrayList<String>();
		VOForInventory item = new VOForInventory();
		item.price = this.detail.price;
		item.count = this.amount;
		item.currency = this.detail.currency;
		item.name = this.detail.name;
		item.id = this.detail.id;
		item.code = this.detail.code;
		item.stock = this.detail.stock;
		item.stockacc = this.detail.stockacc;
		item.priceacc = this.detail.priceacc;
		item.unit = this.detail.unit;
		idList.add(this.detail.id);
		ArrayList<VOForInventory> dataList = new ArrayList<VOForInventory>();
		dataList.add(item);

		// Only the customer id is sent; the reply branch in doRequestSucessed rebuilds the
		// purchase item from detail and amount instead of using the objects built above.
		CallBackPARAMDetail actionVO = CallBackPARAMDetail
				.createCommonActionVO("getOrderDefault", getApp());
		actionVO.addPar("customerid",
				PreferencesUtil.readPreference(this, "CUSTOMERID"));
		CallBackParam v = new CallBackParam(null);
		v.addWAActionVO(actionVO);
		request(CommonServers.getServerAddress(this)
				+ CommonServers.SERVER_SERVLET_WA, actionVO, this);
	}

	// 添加到购物车
	public void addToCart() {
		// Checks price before parsing the amount, so an item without a price is refused even when
		// the amount is valid.
		if (!TextUtils.isEmpty(this.detail.price)) {
			// An empty or non-numeric amount adds nothing.
			try {
				this.amount = Float.valueOf(this.amountEditText.getText()
						.toString());
			} catch (NumberFormatException e) {
				toastMsg("加入购物车失败");
				return;
			}
			// Cart contents come from ShoppingTrolley storage, and a null result (no saved cart)
			// starts an empty list.
			List<VOForInventory> list = ShoppingTrolley.readShoppingCart(this);
			if (list == null) {
				list = new ArrayList<VOForInventory>();
			}
			boolean inCart = false;
			// The loop does not stop at the first match, so every entry with this id gets the
			// amount added, e.g. count 2 plus amount "3" gives 5.
			for (Iterator<VOForInventory> i = list.iterator(); i.hasNext();) {
				VOForInventory inventory = i.next();
				if (inventory.id != null
						&& inventory.id.equals(this.detail.id)) {
					inventory.count += this.amount;
					inCart = true;
				}
			}
			if (!inCart) {
				VOForInventory newItem = new VOForInventory();
				newItem.name = this.detail.name;
				newItem.code = this.detail.code;
				newItem.currency = this.detail.currency;
				newItem.price = this.detail.price;
				newItem.unit = this.detail.unit;
				newItem.id = this.detail.id;
				newItem.stock = this.detail.stock;
				// Only a newly added entry copies iconid; an existing entry keeps the fields it
				// already had and only its count changes.
				newItem.iconid = this.detail.iconid;
				newItem.stockacc = this.detail.stockacc;
				newItem.priceacc = this.detail.priceacc;
				newItem.count = this.amount;
				list.add(newItem);
			}
			// The whole list is written back, and a failed write shows the same failure message as
			// a bad amount.
			boolean success = ShoppingTrolley.writeShoppingCart(this, list);
			if (!success) {
				toastMsg("加入购物车失败");
				return;
			}
			toastMsg("成功加入购物车");
		} else {
			toastMsg("没有价格，添加失败");
		}
	}

	public void directlyBuy() {
		try {
			this.amount = Float.valueOf(this.amountEditText.getText()
					.toString());
			// 库存不是数字时抛出异常，不发送请求
			Float.valueOf(this.detail.stock);
			sendReceiptRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void doRequestFailed(int type) {
		this.progressDialog.dismiss();
	}

	@Override
	public void doRequestSucessed(String action, List<Object> values) {
		// Runs for every action, including the silent icon request, for which no dialog was shown.
		this.progressDialog.dismiss();
		if (action.endsWith("getCommodityIcon")) {
			// Returns quietly when the reply has no "content"; a bitmap that cannot be built sends
			// no message, so the placeholder image stays.
			HashMap<?, ?> resultMap = (HashMap<?, ?>) values.get(0);
			if (resultMap.get("content") == null) {
				return;
			}
			String contentString = (String) resultMap.get("content");
			this.icon = BitMapUtil.genBitmap(contentString);
			if (this.icon != null) {
				Message message = Message.obtain();
				message.what = 1;
				this.handler.sendMessage(message);
			}
		} else if (action.endsWith("addCommodityToFavourite")) {
			// Both favourite branches set "favoriteChanged" to "Y" so other screens reading that
			// global can tell the list changed.
			putGlobalVariable("favoriteChanged", "Y");
			toastMsg("成功添加到收藏夹");
			Message message = Message.obtain();
			message.what = 2;
			this.handler.sendMessage(message);
		} else if (action.endsWith("delCommodityFromFavourite")) {
			putGlobalVariable("favoriteChanged", "Y");
			Message message = Message.obtain();
			message.what = 3;
			this.handler.sendMessage(message);
			toastMsg("成功取消收藏");
		} else if (action.endsWith("getOrderDefault")) {
			try {
				VOForBill info = new VOForBill();
				HashMap<?, ?> map = (HashMap<?, ?>) values.get(0);
				if (map != null) {
					info.addressid = (String) map.get("addressid");
					info.addressname = (String) map.get("addressname");
					info.invoicehead = (String) map.get("invoicehead");
					info.invoiceid = (String) map.get("invoiceid");
					info.sid = (String) map.get("sid");
					info.sname = (String) map.get("sname");
					info.tid = (String) map.get("tid");
					info.tname = (String) map.get("tname");
					VOForInventory item = new VOForInventory();
					item.price = this.detail.price;
					item.count = this.amount;
					// countString takes the float's text, so an amount of 1 becomes "1.0".
					item.countString = String.valueOf(this.amount);
					item.currency = this.detail.currency;
					item.name = this.detail.name;
					item.id = this.detail.id;
					item.code = this.detail.code;
					item.stock = this.detail.stock;
					item.stockacc = this.detail.stockacc;
					item.priceacc = this.detail.priceacc;
					item.unit = this.detail.unit;
					ArrayList<VOForInventory> dataList = new ArrayList<VOForInventory>();
					dataList.add(item);
					// The confirm screen gets the isDirectlyBuy flag, the one-item list and the
					// receipt defaults; setClearable(false) is set again right before starting it.
					Intent intent = new Intent(this, ActivityForConfirm.class);
					intent.putExtra("isDirectlyBuy", true);
					intent.putExtra("commodityList", dataList);
					intent.putExtra("receiptinfo", info);
					ShoppingTrolley.setClearable(false);
					startActivity(intent);
				} else {
					toastMsg("没有返回数据");
				}
			} catch (RuntimeException runtime) {
				runtime.printStackTrace();
			}
		}
	}

	@Override
	public void doRequestSucessedStr(String action, String result) {
	}

	public void initData() {
		// Must run before initView, which reads detail.iscollected to label the favourite button.
		this.detail = (VOForInventoryQuery) getIntent().getSerializableExtra(
				"commoditydetail");
		showDetail();
	}

	public void initView() {
		((TextView) findViewById(R.id.title_name)).setText("商品详情");
		((Button) findViewById(R.id.activity_commoditydetail_addtocatrtbutton))
				.setOnClickListener(this);
		((Button) findViewById(R.id.activity_commoditydetail_buynowbutton))
				.setOnClickListener(this);
		this.leftButton = ((Button) findViewById(R.id.title_leftbutton));
		this.leftButton.setVisibility(View.VISIBLE);
		this.leftButton.setText("返回");
		this.leftButton.setOnClickListener(this);
		this.favoriteButton = ((Button) findViewById(R.id.activity_commoditydetail_favoritebuttonbutton));
		this.favoriteButton.setOnClickListener(this);

		// 若收藏，则设置按钮文本为“取消收藏”
		if ((this.detail.iscollected != null)
				&& ("Y".equals(this.detail.iscollected))) {
			this.favoriteButton.setText("取消收藏");
		}
		this.amountEditText = ((EditText) findViewById(R.id.activity_commoditydetail_number));
		// The field already holds "1" from showDetail, so the cursor is placed after that digit.
		int length = this.amountEditText.getText().toString().length();
		this.amountEditText.setSelection(length);
		this.amountEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only IME_ACTION_DONE hides the keyboard, but returning true consumes
						// every editor action.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							amountEditText.clearFocus();
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
									.toggleSoftInput(0, InputMethodManager
													.HIDE_NOT_ALWAYS);
						}
						return true;
					}
				});
		((ImageView) findViewById(R.id.activity_commoditydetail_icon))
				.setImageResource(R.drawable.icon_empty);
		// Cancelable, so the user can dismiss it before a favourite reply arrives; the reply still
		// updates the button.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setTitle(null);
		this.progressDialog.setMessage(getString(R.string.loading));
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_commoditydetail_addtocatrtbutton: // 添加购物车
			// A null name blocks only adding to the cart; direct buying and favourites do not
			// check it.
			if (this.detail.name == null) {
				break;
			}
			addToCart();
			break;
		case R.id.activity_commoditydetail_buynowbutton: // 直接购买
			directlyBuy();
			break;
		case R.id.activity_commoditydetail_favoritebuttonbutton: // 收藏夹
			// The handler sets iscollected to "Y" or "N" after each successful reply, so the next
			// tap sends the opposite request.
			if (this.detail.iscollected.equals("Y")) {
				sendDeleteFavouriteRequest();
			} else {
				sendFavouriteRequest();
			}
			break;
		case R.id.title_leftbutton: // 后退
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventorydetail);
		// Created before initData because showDetail starts the icon request, whose reply posts
		// message 1 to this handler.
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					showIcon();
					break;
				case 2:
					favoriteButton.setText("取消收藏");
					detail.iscollected = "Y";
					break;
				case 3:
					favoriteButton.setText("添加收藏");
					detail.iscollected = "N";
					break;
				}
			}
		};
		// Order matters: showDetail puts "1" into the amount field and initView then moves the
		// cursor to its end.
		initData();
		initView();
	}

	// 发送取消收藏请求，收到响应后按钮上显示为“添加收藏”
	public void sendDeleteFavouriteRequest() {
		// The dialog stays up until doRequestSucessed or doRequestFailed dismisses it.
		this.progressDialog.show();
		CallBackPARAMDetail actionVO = CallBackPARAMDetail
				.createCommonActionVO("delCommodityFromFavourite", getApp());
		actionVO.addPar("customerid",
				PreferencesUtil.readPreference(this, "CUSTOMERID"));
		ArrayList<String> idList = new ArrayList<String>();
		idList.add(this.detail.id);
		// The id goes in a one-element list under "commodids", the same shape the add request
		// uses.
		actionVO.addPar("commodids", idList);
		request(
				CommonServers.getServerAddress(this)
						+ CommonServers.SERVER_SERVLET_WA, actionVO, this);
	}

	// 发送收藏请求，收到响应后按钮上显示为“取消收藏”
	public void sendFavouriteRequest() {
		this.progressDialog.show();
		CallBackPARAMDetail actionVO = CallBackPARAMDetail
				.createCommonActionVO("addCommodityToFavourite", getApp());
		actionVO.addPar("customerid",
				PreferencesUtil.readPreference(this, "CUSTOMERID"));
		ArrayList<String> idList = new ArrayList<String>();
		idList.add(this.detail.id);
		actionVO.addPar("commodids", idList);
		request(
				CommonServers.getServerAddress(this)
						+ CommonServers.SERVER_SERVLET_WA, actionVO, this);
	}

	// 静默请求商品图片
	public void sendIconRequest() {
		CallBackPARAMDetail actionVO = CallBackPARAMDetail.createCommonActionVO(
				"getCommodityIcon", getApp());
		// Uses iconid, not the commodity id, and asks for an 80*80 image; requestInSilence shows
		// no progress dialog, so a failure leaves the placeholder.
		actionVO.addPar("id", this.detail.iconid);
		actionVO.addPar("size", "80*80");
		requestInSilence(
				CommonServers.getServerAddress(this)
						+ CommonServers.SERVER_SERVLET_WA, actionVO, this);
	}

	// 显示详细信息
	public void showDetail() {
		// Runs before any field is read for display or sent in a request.
		this.detail.deNULL();
		((EditText) findViewById(R.id.activity_commoditydetail_number))
				.setText("1");
		((TextView) findViewById(R.id.activity_commoditydetail_brand))
				.setText("品牌:" + this.detail.brand);
		((TextView) findViewById(R.id.activity_commoditydetail_id)).setText("编号:"
				+ this.detail.code);
		((TextView) findViewById(R.id.activity_commoditydetail_name))
				.setText(this.detail.name);
		((TextView) findViewById(R.id.activity_commoditydetail_org))
				.setText("销售组织:" + this.detail.org);

		// 控制显示价格
		TextView textView = (TextView) findViewById(R.id.activity_commoditydetail_price);
		if (TextUtils.isEmpty(this.detail.price)) {
			textView.setText("参考价:无价格");
		} else {
			// The price is grouped by thousands using priceacc, then currency and unit are added
			// around it.
			textView.setText("参考价:"
					+ this.detail.currency
					+ Formatter.thousandGroup(this.detail.price,
							this.detail.priceacc)
					+ "/" + this.detail.unit);
		}
		TextView priceView = (TextView) findViewById(R.id.activity_commoditydetail_stdprice);
		if (TextUtils.isEmpty(this.detail.stdprice)) {
			priceView.setText("基准价:无价格");
		} else {
			priceView.setText("基准价:"
					+ this.detail.currency
					+ Formatter.thousandGroup(this.detail.stdprice,
							this.detail.priceacc)
					+ "/" + this.detail.unit);
		}
		final TextView stockView = (TextView) findViewById(R.id.activity_commoditydetail_stock);
		// Any stock type other than "0" shows the formatted quantity. Type "0" shows only whether
		// stock is above zero; an empty or non-numeric stock counts as none.
		if (!this.detail.stocktype.equals("0")) {
			stockView.setText("库存:"
					+ Formatter.thousandGroup(this.detail.stock,
							this.detail.stockacc)
					+ this.detail.unit);
		} else if (this.detail.stock.matches("\\d+\\.?\\d*")
				&& Float.valueOf(this.detail.stock) > 0.0f) {
			stockView.setText("库存:有");
		} else {
			stockView.setText("库存:无");
		}
		// Fired last, after every field is filled, so the placeholder set in initView shows until
		// the reply arrives.
		this.sendIconRequest();
	}

	/**
	 * Called only from message 1, after icon has been set.
	 */
	public void showIcon() {
		((ImageView) findViewById(R.id.activity_commoditydetail_icon))
				.setImageBitmap(this.icon);
	}
}
