/*
 * Drives a two-step order confirmation screen. The customer edits quantities, a validity date and
 * a vehicle/engine selection, the order goes to the server for checking, and the server's priced
 * result is then shown for final submission. onCreate binds the views and loads the commodity list
 * from intent extras or the stored shopping cart. It then renders the editable form with showView
 * and requests the expected date. The isCheck flag switches the title buttons between the form and
 * the check page, and successful replies reach doRequestSucessed, which either posts a handler
 * message code for UI work or opens ActivityForBill, whose choice returns through onActivityResult
 * into detail. chosenList and commodirtitems must stay index-aligned, because quantities are
 * copied between them by position.
 */
package com.aldelin.agencyfin.orders;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.app.hs.pub.Formatter;
import com.app.hs.util.PreferencesUtil;
import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.CheckResult;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackPARAMDetail;
import com.aldelin.agencyfin.connect.param.NetPARAM;
import com.aldelin.agencyfin.connect.param.NetVALUEList;
import com.aldelin.agencyfin.connect.param.NetValueObject;
import com.aldelin.agencyfin.orders.adapts.ShoppingTrolley;
import com.aldelin.agencyfin.orders.bean.VOForBill;
import com.aldelin.agencyfin.orders.bean.VOForBillInfo;
import com.aldelin.agencyfin.orders.bean.VOForInventory;
import com.aldelin.agencyfin.orders.bean.VOForOrderOrg;
import com.aldelin.agencyfin.view.BodyForBill;
import com.aldelin.agencyfin.view.BodyForConfirm;
import com.aldelin.agencyfin.view.BodyForOrder;
import com.aldelin.agencyfin.view.BodyForOrderInventory;
import com.aldelin.agencyfin.view.BodyForOrg;
import com.example.agencyfin.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 确认订单界面
 */
@SuppressLint("ResourceAsColor")
public class ActivityForConfirm extends CommonActivity implements
		ActivityListener, OnClickListener, OnDateSetListener,
		OnEditorActionListener {
	private Button leftButton;
	private TextView title;

	private RelativeLayout infoPanel;

	private Button creditButton;
	private TextView amountPriceChecked;

	/**
	 * Form rows in display order; showView adds the validity-date row at index 0 and the
	 * vehicle/engine row at index 1, and showCheckOrder, onDateSet and sendConfirmRequest read
	 * them by those indexes.
	 */
	private List<BodyForBill> viewList;

	/**
	 * Editable row views, one per chosenList entry at the same index; each row's location field
	 * holds that index and is shifted down when an earlier row is deleted.
	 */
	private List<BodyForOrderInventory> commodirtitems;

	/**
	 * Commodities being ordered; quantities typed into the rows are written back into each entry's
	 * count by syncData or syncCountData before a request is built.
	 */
	private List<VOForInventory> chosenList = new ArrayList<VOForInventory>();

	/**
	 * Selections for the new order, taken from the "receiptinfo" extra and updated by
	 * onActivityResult; addressid and addressname are cleared in initData, so a vehicle/engine row
	 * must be picked before syncData lets the order through.
	 */
	private VOForBill detail;
	private BodyForOrg infoGroup;
	private RelativeLayout.LayoutParams newParams;

	/**
	 * Which picker was opened last (1 to 4), forwarded to ActivityForBill as "type" so its result
	 * can be routed back to the matching row and field.
	 */
	private int infoType;

	/**
	 * True while the editable form is shown, false on the check page; the title buttons and
	 * showStatics branch on it.
	 */
	private boolean isCheck;
	private Handler handler;

	/**
	 * Order as returned by checkNewOrder; sendCommitReuqest submits these server values rather
	 * than the ones held in detail.
	 */
	private VOForBill checkOrderDetail;
	/**
	 * Priced groups from the check response, each with its own commodity list; cleared at the
	 * start of every check request so repeated checks do not stack groups.
	 */
	private List<VOForOrderOrg> checkOrderGroups;

	private TextView amountPrice;
	private TextView classCount;

	private Button rightButton;
	private EditText remarkEditText;

	private boolean customInvoice = false;

	private ProgressDialog progressDialog;

	private boolean directlyBuy = false;
	private Calendar calendar;
	private String expectdate = "";
	private String from = null;
	/**
	 * Quantity used by the order-detail total; it is also overwritten by the row loop in showView
	 * and by each quantity text change.
	 */
	private float count;
	private float total_price;
	private float per_price;
	private float countValue;
	/**
	 * Currency prefix for the form total, taken from the first chosen commodity in showView.
	 */
	private String currencyS;

	/**
	 * Options for the picker most recently requested; each reply type clears and refills it before
	 * ActivityForBill is started.
	 */
	private List<VOForBillInfo> receiptList = new ArrayList<VOForBillInfo>();
	/**
	 * Display width in pixels, set in onCreate and used to scale the remark text size and margins
	 * on the check page.
	 */
	private float screenWidth = 0;
	private String serviceCode = null;
	/**
	 * Set from the "FromShoppingCart" extra; besides choosing the list source, it makes the
	 * quantity watcher read the stored count instead of the typed text.
	 */
	private boolean fromShoppingCart;

	private void end() {
		this.finish();
	}

	/**
	 * Loads the commodity list and prepares shared state; it must run before showView, which fills
	 * viewList and commodirtitems created here and relies on the handler for later messages.
	 */
	private void initData() {	
		directlyBuy = getIntent().getBooleanExtra("isDirectlyBuy", false);
		isCheck = true;
		detail = (VOForBill) getIntent().getSerializableExtra("receiptinfo");
		detail.addressid = "";
		detail.addressname = "";
		checkOrderDetail = new VOForBill();
		checkOrderGroups = new ArrayList<VOForOrderOrg>();

		fromShoppingCart = getIntent()
				.getBooleanExtra("FromShoppingCart", false);
		from = getIntent().getStringExtra("from");
		// The list source is settled by later checks overriding earlier ones: the cart extra
		// first, then the "commodityList" extra for order detail or direct purchase, and finally
		// the stored cart when nothing usable arrived.
		if(fromShoppingCart){	
			chosenList = (List<VOForInventory>) getIntent()
					.getSerializableExtra("ShoppingCartList");
		}
		// Coming from an order detail, the first commodity's quantity and unit price seed count
		// and per_price, which showStatics multiplies for the total; a blank or "null" quantity
		// counts as 0 and a blank price as 0.
		if(from != null && from.equals("orderdetail")){
			chosenList = (List<VOForInventory>) getIntent()
					.getSerializableExtra("commodityList");
			String str_count = chosenList.get(0).countString;
			if (str_count == null || str_count.trim().length() <= 0
					|| str_count.trim().equals("null")) {
				count = 0;
			} else {
				count = Float.valueOf(str_count);
			}
			String str_price = chosenList.get(0).price;
			per_price = TextUtils.isEmpty(str_price) ? 0 : Float.valueOf(str_price);
		}
		
		if (directlyBuy) {
			chosenList = (List<VOForInventory>) getIntent()
					.getSerializableExtra("commodityList");
		}

		if( chosenList == null || chosenList.size() == 0){
			chosenList = ShoppingTrolley.readShoppingCart(this);
		}
		
		calendar = Calendar.getInstance();
		try {
			if (expectdate != null && expectdate.length() > 0) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse(expectdate);
				calendar.setTime(date);
			}

			newParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			newParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			viewList = new ArrayList<BodyForBill>();
			commodirtitems = new ArrayList<BodyForOrderInventory>();
			// The handler is created on the thread running onCreate, so request callbacks route UI
			// changes through message codes: 1 shows the check page, 2 reports a saved order, 3 a
			// failed save, and 4 rebuilds the form.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						showCheckOrder();
						break;
					case 2:
						// 下订单成功
						if (ShoppingTrolley.isClearable()) {
							chosenList.clear();
							ShoppingTrolley.writeShoppingCart(
									ActivityForConfirm.this, chosenList);
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(
								ActivityForConfirm.this);
						builder.setTitle("下单成功！");
						builder.setCancelable(true);
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Confirming opens the order list and then finishes this
										// screen, so going back from the order list does not
										// return to the submitted form.
										Intent intnet = new Intent(
												ActivityForConfirm.this,
												ActivityForOrder.class);
										ActivityForConfirm.this
												.startActivity(intnet);
										end();
									}
								});
						builder.show();
						break;
					case 3:
						// 下订单失败
						AlertDialog.Builder builder_error = new AlertDialog.Builder(
								ActivityForConfirm.this);
						builder_error.setTitle("下单失败");
						builder_error.setCancelable(true);
						builder_error.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
									}
								});
						builder_error.show();
						break;
					// Case 4 falls through to default, which only breaks, so its sole effect is
					// rebuilding the form.
					case 4:
						showView();
					default:
						break;
					}
				}
			};
			// The default validity date is tomorrow; Calendar is lenient by default, so adding one
			// to the last day of a year rolls into the next year.
			calendar.set(Calendar.DAY_OF_YEAR,
					(calendar.get(Calendar.DAY_OF_YEAR) + 1));
		} catch (Exception e) {
			// If anything above throws, the date is still moved to tomorrow and the list is
			// reloaded from the stored cart.
			calendar.set(Calendar.DAY_OF_YEAR,
					(calendar.get(Calendar.DAY_OF_YEAR) + 1));
			chosenList = ShoppingTrolley.readShoppingCart(this);
		}
	}

	/**
	 * Binds the fixed views and wires the title and credit buttons to onClick; showView and the
	 * request methods use these fields, so it runs first in onCreate.
	 */
	private void initView() {
		// 设置进度条
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("加载中...");
		// 设置进度条是否不明确
		progressDialog.setIndeterminate(true);
		// 设置进度条是否可以按退回键取消
		progressDialog.setCancelable(true);
		remarkEditText = (EditText) this
				.findViewById(R.id.activity_confirmorder_remarktext);
		amountPriceChecked = (TextView) this
				.findViewById(R.id.activity_confirmorder_total_static_checked);
		title = (TextView) this.findViewById(R.id.title_name);

		leftButton = (Button) this.findViewById(R.id.title_leftbutton);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		infoPanel = (RelativeLayout) this
				.findViewById(R.id.activity_confirmorder_infopanel);

		rightButton = (Button) this.findViewById(R.id.title_rightbutton);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		creditButton = (Button) this
				.findViewById(R.id.activity_confirmorder_down_button);
		creditButton.setOnClickListener(this);
		amountPrice = (TextView) this
				.findViewById(R.id.activity_confirmorder_total_static);
	}

	// =====================请求服务========================
	private void sendCommitReuqest() {
		// 提交订单
		CallBackPARAMDetail actionVO = CallBackPARAMDetail
				.createCommonActionVO("saveNewOrder", getApp());
		// Builds the final saveNewOrder call entirely from checkOrderDetail and checkOrderGroups,
		// so it only makes sense after a successful checkNewOrder; the customer id comes from
		// saved preferences.
		actionVO.setServicecode(serviceCode);
		actionVO.addPar("customerid", PreferencesUtil.readPreference(this,
				"CUSTOMERID"));
		actionVO.addPar("orderlisttotal", checkOrderDetail.total);
		actionVO.addPar("tid", checkOrderDetail.tid);
		actionVO.addPar("aid", checkOrderDetail.addressid);
		actionVO.addPar("sid", checkOrderDetail.sid);
		actionVO.addPar("edate", checkOrderDetail.date);
		actionVO.addPar("remark", checkOrderDetail.remark);
		actionVO.addPar("invoicename", checkOrderDetail.invoicehead);
		if (checkOrderDetail.aareaid == null) {
			actionVO.addPar("aareaid", checkOrderDetail.aareaid);
		}

		NetVALUEList orderList = new NetVALUEList();
		// Each checked group becomes one orderlist entry carrying its commodities under "list",
		// the same nesting the check reply was parsed from in doRequestSucessed.
		for (Iterator it = checkOrderGroups.iterator(); it.hasNext();) {
			VOForOrderOrg group = (VOForOrderOrg) it.next();
			NetValueObject orderItem = new NetValueObject();
			orderItem.addField("groupname", group.groupname);
			orderItem.addField("currencyid", group.currencyid);
			orderItem.addField("orgid", group.orgid);
			orderItem.addField("totalamount", group.totalprice);

			NetVALUEList commidityList = new NetVALUEList();
			for (Iterator it2 = group.commoditylist.iterator(); it2.hasNext();) {
				VOForInventory commidity = (VOForInventory) it2.next();
				NetValueObject valueobj = new NetValueObject();

				valueobj.addField("id", commidity.id);
				valueobj.addField("stdprice", commidity.stdprice);
				valueobj.addField("price", commidity.price);
				valueobj.addField("taxrat", commidity.taxrat);
				valueobj.addField("unit", commidity.unitid);
				// Quantity is sent as the countString returned by the check, not as the local
				// float count.
				valueobj.addField("count", commidity.countString);
				valueobj.addField("sum", commidity.sum);
				valueobj.addField("stdpricenotax", commidity.stdpricenotax);
				valueobj.addField("pricenotax", commidity.pricenotax);
				commidityList.addItem(valueobj);
			}
			orderItem.addField("list", commidityList);
			orderList.addItem(orderItem);
		}
		NetPARAM oregroupparam = new NetPARAM("orderlist", orderList);
		actionVO.addPar(oregroupparam);
		// The progress dialog is dismissed in doRequestSucessed or doRequestFailed, whichever the
		// request reaches.
		progressDialog.show();
		this.request(CommonServers.getServerAddress(this)
				+ CommonServers.SERVER_SERVLET_WA, actionVO, this);
	}

	/**
	 * Sends the edited order to checkNewOrder; onClick runs syncData first, so each count already
	 * holds the typed quantity, and the reply fills checkOrderGroups before the check page is
	 * shown.
	 */
	private void sendConfirmRequest() {
		checkOrderGroups.clear();
		// 校验新订单
		CallBackPARAMDetail actionVO = CallBackPARAMDetail
				.createCommonActionVO("checkNewOrder", getApp());
		actionVO.setServicecode("");
		NetVALUEList commList = new NetVALUEList();
		for (Iterator iterator = chosenList.iterator(); iterator.hasNext();) {
			VOForInventory commidty = (VOForInventory) iterator.next();
			NetValueObject commodity = new NetValueObject();
			commodity.addField("id", commidty.id);
			// The count goes out as the float's string form, so a quantity of 2 is sent as "2.0".
			commodity.addField("count", String.valueOf(commidty.count));
			commList.addItem(commodity);
		}

		NetVALUEList orderList = new NetVALUEList();
		NetValueObject value = new NetValueObject();
		// The validity date is read back from the first form row's text, in the yyyy-MM-dd form
		// written by showView or onDateSet.
		value.addField("edate", viewList.get(0).getInfo());
		value.addField("remark", remarkEditText.getText().toString());

		value.addField("customerid", PreferencesUtil.readPreference(this,
				"CUSTOMERID"));
		value.addField("tid", detail.tid);
		value.addField("addressid", detail.addressid);
		value.addField("sid", detail.sid);
		value.addField("invoicename", detail.invoicehead);
		value.addField("list", commList);
		orderList.addItem(value);

		NetPARAM param = new NetPARAM("neworderlist", orderList);
		actionVO.addPar(param);
		progressDialog.show();

		this.request(CommonServers.getServerAddress(this)
				+ CommonServers.SERVER_SERVLET_WA, actionVO, this);

	}

	/**
	 * 发送请求,获取提货方式，结算方式，运输方式，发票信息
	 * 
	 * @param type
	 *            1 提货地址 2 结算方式 3运输方式 4 发票
	 */
	private void sendReceiptRequest(int type) {
		// The four option types differ only in the action name; each sends the customer id, and
		// the reply type in doRequestSucessed decides which list is built and whether the picker
		// opens.
		switch (type) {
		case 1:
			CallBackPARAMDetail actionVO1 = CallBackPARAMDetail
					.createCommonActionVO("getShippingAddress", getApp());
			actionVO1.addPar("customerid", PreferencesUtil.readPreference(this,
					"CUSTOMERID"));
			this.request(CommonServers.getServerAddress(this)
					+ CommonServers.SERVER_SERVLET_WA, actionVO1, this);
			progressDialog.show();
			break;
		case 2:
			CallBackPARAMDetail actionVO2 = CallBackPARAMDetail
					.createCommonActionVO("getSettleMode", getApp());
			actionVO2.addPar("customerid", PreferencesUtil.readPreference(this,
					"CUSTOMERID"));
			this.request(CommonServers.getServerAddress(this)
					+ CommonServers.SERVER_SERVLET_WA, actionVO2, this);
			progressDialog.show();
			break;
		case 3:
			CallBackPARAMDetail actionVO3 = CallBackPARAMDetail
					.createCommonActionVO("getTransportMode", getApp());
			actionVO3.addPar("customerid", PreferencesUtil.readPreference(this,
					"CUSTOMERID"));
			this.request(CommonServers.getServerAddress(this)
					+ CommonServers.SERVER_SERVLET_WA, actionVO3, this);
			progressDialog.show();
			break;
		case 4:
			CallBackPARAMDetail actionVO4 = CallBackPARAMDetail
					.createCommonActionVO("getInvoice", getApp());
			actionVO4.addPar("customerid", PreferencesUtil.readPreference(this,
					"CUSTOMERID"));
			progressDialog.show();
			this.request(CommonServers.getServerAddress(this)
					+ CommonServers.SERVER_SERVLET_WA, actionVO4, this);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示整单确认信息
	 */
	private void showCheckOrder() {
		// Switches to the check page: isCheck goes false, so the right button now submits and the
		// left button returns to the form. It needs showView to have run, because rows 0 and 1 of
		// viewList are reused read-only for the server's date and address name.
		remarkEditText.setVisibility(View.GONE);
		title.setText("订单确认");
		isCheck = false;
		rightButton.setText("提交");

		TextView customerName = (TextView) this
				.findViewById(R.id.activity_confirmorder_textlabel2);
		customerName.setVisibility(View.GONE);

		for (Iterator iter = viewList.iterator(); iter.hasNext();) {
			BodyForBill item = (BodyForBill) iter.next();
			item.showArrow(false);
		}

		BodyForBill deliveryDateItem = viewList.get(0);
		deliveryDateItem.setInfo(checkOrderDetail.date);
		deliveryDateItem.setClickable(false);

		BodyForBill tihuoItem = viewList.get(1);
		tihuoItem.setInfo(checkOrderDetail.addressname);
		tihuoItem.setClickable(false);

		LinearLayout confirmcontent = (LinearLayout) this
				.findViewById(R.id.activity_confirmorder_commodityinfogroup);
		// Clearing this container replaces the editable commodity rows with the remark panel and
		// one panel per checked group.
		confirmcontent.removeAllViews();
		RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// 备注
		BodyForOrg groupPanel = new BodyForOrg(this);
		TextView textView = new TextView(this);
		textView.setText(checkOrderDetail.remark);
		// Text size and margins scale with screen width; at 1080 pixels the text is 49 px and each
		// margin 22 px after truncation.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (0.046 * screenWidth));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins((int) (0.02083 * screenWidth),
				(int) (0.02083 * screenWidth), 0,
				(int) (0.02083 * screenWidth));
		groupPanel.addChildView(textView, params);
		confirmcontent.addView(groupPanel, newParams);

		// Every group returned by the check is rendered, then the bottom line counts their lines.
		for (Iterator groups = checkOrderGroups.iterator(); groups.hasNext();) {
			VOForOrderOrg group = (VOForOrderOrg) groups.next();
			BodyForOrg bodyPanel = new BodyForOrg(this);
			BodyForOrder orderhead = new BodyForOrder(this);
			orderhead.setOrgname(group.groupname);
			orderhead.setTotalprice(group.currency
					+ Formatter.thousandGroup(group.totalprice,
							group.accuracy));
			bodyPanel.addChildView(orderhead);
			for (Iterator it = group.commoditylist.iterator(); it.hasNext();) {
				VOForInventory commodity = (VOForInventory) it.next();
				BodyForConfirm priceView = new BodyForConfirm(this);
				priceView.setName(commodity.name);
				// Each line reads as currency, unit price, "/" unit, "*" quantity, with price and
				// quantity formatted to their own accuracies from the check reply, followed by a
				// 小计 line for the line sum.
				priceView.setPrice(commodity.currency
						+ Formatter.thousandGroup(commodity.price,
								commodity.priceacc) + "/"
						+ commodity.unit + "*"
						+ Formatter.thousandGroup(
								commodity.countString, commodity.countacc));
				priceView.setTotal("小计:"
						+ commodity.currency
						+ Formatter.thousandGroup(commodity.sum,
								commodity.priceacc));
				bodyPanel.addChildView(priceView);
			}
			confirmcontent.addView(bodyPanel);
		}
		showStatics();
	}

	// 显示全局合计信息
	private void showStatics() {
		// Refreshes the bottom totals for whichever page isCheck says is showing; classCount must
		// already be bound by showView.
		float totaPrice = 0;
		if (!isCheck) {
			amountPrice.setVisibility(View.INVISIBLE);
			classCount.setVisibility(View.INVISIBLE);

			amountPriceChecked.setVisibility(View.VISIBLE);
			// On the check page allitem adds up commodity lines across groups; groups of 2 and 3
			// lines show "商品清单: 5种". A group whose totalprice fails to parse is left out of the
			// count too, since both steps share one try.
			int allitem = 0;
			for (Iterator iterator = checkOrderGroups.iterator(); iterator
					.hasNext();) {
				VOForOrderOrg group = (VOForOrderOrg) iterator.next();
				try {
					float orgPrice = Float.valueOf(group.totalprice);
					totaPrice = totaPrice + orgPrice;
					allitem = allitem + group.commoditylist.size();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			amountPriceChecked.setText("商品清单: " + String.valueOf(allitem) + "种");
		} else {
			amountPrice.setVisibility(View.VISIBLE);
			classCount.setVisibility(View.VISIBLE);

			amountPriceChecked.setVisibility(View.INVISIBLE);
			try {
				// The order-detail path multiplies the seeded unit price by count and formats the
				// result to 4 decimals.
				if(from != null && from.equals("orderdetail")){
					total_price = per_price * count;
					amountPrice.setText("合计: " + currencyS + Formatter.thousandGroup(total_price, 4));					
				}else{
					// Otherwise the total is count times price over all entries, rewritten after
					// each one so the last write holds the full sum; items of 2 at "3.5" and 1 at
					// "10" show 7 and then 17, to 2 decimals. A price that fails to parse ends the
					// loop in the catch, leaving the total of the earlier entries and skipping the
					// classCount reset.
					for (Iterator iterator = chosenList.iterator(); iterator
							.hasNext();) {
						VOForInventory item = (VOForInventory) iterator
								.next();				
						float temp = item.count;
						float pricePer = Float.valueOf(item.price);
						totaPrice = totaPrice + temp * pricePer;
						String priceShow = Formatter.thousandGroup(totaPrice,
								2);
						amountPrice.setText("合计: " + currencyS + priceShow);
	
					}				
				}
				classCount.setText("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示新订单
	 */
	private void showView() {
		// Rebuilds the editable form from chosenList and detail; both row lists are cleared first,
		// so repeated calls from onClick or handler message 4 do not accumulate stale rows.
		commodirtitems.clear();
		viewList.clear();
		title.setText("新订单");

		rightButton.setText("确认");
		leftButton.setText("返回");

		classCount = (TextView) this
				.findViewById(R.id.activity_confirmorder_class_static);
		classCount.setText(String.valueOf(chosenList.size()) + "种");
		remarkEditText.setVisibility(View.VISIBLE);
		TextView customerName = (TextView) this
				.findViewById(R.id.activity_confirmorder_textlabel1);
		customerName.setText(getApp().getMobileUser().getCustname());
		customerName = (TextView) this
				.findViewById(R.id.activity_confirmorder_textlabel2);
		customerName.setVisibility(View.VISIBLE);
		// 用于处理发票，结算方式，运输方式，收货地址信息
		LinearLayout customFieldGroup = (LinearLayout) this
				.findViewById(R.id.activity_confirmorder_receiptinfogroup);
		customFieldGroup.removeAllViews();
		if (infoGroup == null) {
			infoGroup = new BodyForOrg(this);
		}
		infoGroup.removeAllViews();

		// 添加订单有效期
		BodyForBill selectDate = new BodyForBill(this);
		selectDate.setTitle("订单有效期至");
		selectDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(ActivityForConfirm.this,
						ActivityForConfirm.this,
						calendar.get(Calendar.YEAR), calendar
								.get(Calendar.MONTH), calendar
								.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		// Calendar months are zero-based, so MONTH 8 prints as "09" while MONTH 9 prints as "10";
		// days below 10 get a leading zero as well.
		String nowyear = String.valueOf(calendar.get(Calendar.YEAR));
		String nowmonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		String nowday = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		if (calendar.get(Calendar.MONTH) < 9) {
			nowmonth = "0" + nowmonth;
		}
		if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
			nowday = "0" + nowday;
		}
		selectDate.setInfo(nowyear + "-" + nowmonth + "-" + nowday);
		viewList.add(selectDate);
		infoGroup.addChildView(selectDate);

		// 增加分割线
		ImageView line = new ImageView(this);
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		line.setLayoutParams(para);
		line.setBackgroundColor(R.color.layout_divide_line_color);
		infoGroup.addChildView(line);

		// 添加提货方式
		BodyForBill tihuoItem = new BodyForBill(this);
		tihuoItem.setTitle("车号/发动机号");
		// This row shows detail.addressname, which stays empty until a selection returns through
		// onActivityResult with type 1.
		tihuoItem.setInfo(detail.addressname);
		tihuoItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				infoType = 1;
				sendReceiptRequest(1);
			}
		});
		viewList.add(tihuoItem);
		infoGroup.addChildView(tihuoItem);

		BodyForBill settleItem = new BodyForBill(this);
		settleItem.setTitle("结算方式");
		settleItem.setInfo(detail.sname);
		settleItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				infoType = 2;
				sendReceiptRequest(2);
			}
		});

		BodyForBill transportItem = new BodyForBill(this);
		transportItem.setTitle("运输方式");
		transportItem.setInfo(detail.tname);
		transportItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				infoType = 3;
				sendReceiptRequest(3);
			}
		});

		BodyForBill invoiceItem = new BodyForBill(this);
		invoiceItem.setTitle("发票信息");
		invoiceItem.setInfo(detail.invoicehead);
		invoiceItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				infoType = 4;
				sendReceiptRequest(4);
			}
		});

		customFieldGroup.addView(infoGroup);

		LinearLayout confirmcontent = (LinearLayout) this
				.findViewById(R.id.activity_confirmorder_commodityinfogroup);
		confirmcontent.removeAllViews();
		BodyForOrg groupPanel = new BodyForOrg(this);

		// With no commodities nothing below runs, so neither currencyS nor the totals are
		// refreshed.
		if (chosenList.size() != 0) {
			currencyS = chosenList.get(0).currency;
			int length = chosenList.size();
			for (int i = 0; i < length; i++) {
				final BodyForOrderInventory itemView = new BodyForOrderInventory(
						this, i);
				// location equals i at this point; the row keeps it so its listeners can find the
				// matching entry after earlier rows are deleted.
				final VOForInventory item = chosenList.get(itemView.location); // 每一行
				final String currency = chosenList.get(i).currency;
				itemView.setEditable(true);
				itemView.setName(chosenList.get(i).name);
				if (!TextUtils.isEmpty(chosenList.get(i).price)) {
					itemView.setPrice(chosenList.get(i).currency,
							Formatter.thousandGroup(chosenList.get(i).price,
									chosenList.get(i).priceacc),
							chosenList.get(i).unit);
				} else {
					itemView.setPrice(chosenList.get(i).currency,
							Formatter.thousandGroup("0",
									chosenList.get(i).priceacc),
							chosenList.get(i).unit);
				}
				// Quantity text that is null, blank or "null" counts as 0, which the amount field
				// then shows as 1; a whole value such as "2.0" shows as "2" and "2.5" stays "2.5".
				String str_count = chosenList.get(i).countString;
				if (str_count == null || str_count.trim().length() <= 0
						|| str_count.trim().equals("null")) {
					count = 0;
				} else {
					count = Float.valueOf(str_count);
				}
				if (String.valueOf(count).equals("")) {
					count = 0;					
				}		
				countValue = Float.valueOf(count);
				// per_price takes this entry's price, with null, "null" or blank treated as "0".
				String str_price = chosenList.get(i).price;
				if (str_price == null || str_price.equals("null")
						|| str_price.trim().equals("")) {
					str_price = "0";
				}
				per_price = Float.valueOf(str_price);
				
				int number = (int)countValue;
				if (countValue == 0) {
					itemView.setAmount("1");
				} else if (countValue == number) {
					itemView.setAmount(String.valueOf(number));
				} else {
					itemView.setAmount(String.valueOf(countValue));
				}
				// With fromShoppingCart the quantity comes from the entry's stored count, which
				// only changes in syncCountData or syncData; otherwise the typed text is parsed,
				// an empty field counting as 0. afterTextChanged then calls showStatics to refresh
				// the totals.
				TextWatcher watcher = new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						float flag_count = 0;
						if (fromShoppingCart) {
							int commodirtitemslocation = itemView.location;
							VOForInventory item = chosenList
									.get(commodirtitemslocation);
							flag_count = item.count;
						} else {
							String str_count = itemView.getAmount();
							if(str_count.equals("")){
								str_count = "0";
							}
							flag_count = Float.valueOf(str_count);
						}
						ActivityForConfirm.this.count = flag_count;
						total_price = per_price * flag_count;
						amountPrice.setText("合计:" + currency + Formatter.thousandGroup(total_price, 4));
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					public void afterTextChanged(Editable s) {
						showStatics();
					}
				};
				itemView.removeTextChangedListener(watcher);
				itemView.addTextChangedListener(watcher);

				itemView.setCode(chosenList.get(i).code);
				// Editor actions on the row reach onEditorAction, which copies every row's amount
				// into chosenList and refreshes the totals.
				itemView.setOnEditListener(this);
				itemView.setOnCommodityItemClickListener(new BodyForOrderInventory.onCommodityItemInOrderClick() {
					@Override
					public void OnCommodityItemInOrderClick(int location) {
						// Each later row's location drops by one before removal, so locations keep
						// matching list indexes; deleting row 1 of rows 0, 1, 2 turns row 2 into
						// row 1. The entry, its view and its divider line are then removed at the
						// reported location, and the panel hides once the list is empty.
						for (int j = itemView.location + 1; j < commodirtitems
								.size(); j++) {
							BodyForOrderInventory body = (BodyForOrderInventory) commodirtitems
									.get(j);
							body.location = body.location - 1;
						}
						if (location < chosenList.size()) {
							chosenList.remove(location);
							commodirtitems.remove(location);
							groupPanel.removeView(itemView);
							groupPanel.removeLine(location);
							if (chosenList.size() == 0) {
								groupPanel.hide();
							}
							showStatics();
						}
					}
				});
				groupPanel.addChildView(itemView);
				commodirtitems.add(itemView);
			}
			confirmcontent
					.addView(
							groupPanel,
							new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
			showStatics();
		}
	}

	// 同步商品数据
	private boolean syncCountData() {
		// 数据同步
		int length = commodirtitems.size();
		// Copies each row's amount into the entry at the same index; blank text keeps the old
		// count, and text that fails to parse sets that entry's count to 0 and returns false,
		// leaving later rows unsynced.
		for (int i = 0; i < length; i++) {
			try {
				if (commodirtitems.get(i).getAmount().trim().length() > 0) {
					chosenList.get(i).count = Float.valueOf(commodirtitems
							.get(i).getAmount());
				}
			} catch (Exception e) {
				chosenList.get(i).count = 0;
				return false;
			}
		}
		return true;
	}

	// 同步数据
	private boolean syncData() {
		if ("".equals(detail.invoicehead)) {
		}
		// Runs before both requests: an empty list and a missing vehicle/engine selection are
		// refused with a toast before any row is read.
		if (chosenList.size() == 0) {
			toastMsg("您没有选择任何商品");
			return false;
		}
		if (detail.addressid == null || "".equals(detail.addressid)) {
			toastMsg("请输入车号和发动机号");
			return false;
		}
		// 数据同步
		int length = commodirtitems.size();
		for (int i = 0; i < length; i++) {
			try {
				// Missing or empty stock is normalised to "0" on each entry before its quantity is
				// checked.
				if (chosenList.get(i).stock == null) {
					chosenList.get(i).stock = "0";
				}
				if ("".equals(chosenList.get(i).stock)) {
					chosenList.get(i).stock = "0";
				}
				// An empty amount is refused first, then amounts below 0.0000001 as zero. An amount
				// that cannot be parsed lands in the catch, which sets the count to 0 and returns
				// false without a message.
				if (commodirtitems.get(i).getAmount().trim().length() == 0) {
					toastMsg("商品数量不能为空");
					return false;
				}
				if (Float.valueOf(commodirtitems.get(i).getAmount()) < 0.0000001d) {
					toastMsg("商品数量不能为0");
					return false;
				}
				chosenList.get(i).count = Float.valueOf(commodirtitems.get(i)
						.getAmount());
			} catch (Exception e) {
				chosenList.get(i).count = 0;
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode rather than requestCode; only result 1 is handled, and a
		// missing "type" extra (-1) updates no row.
		switch (resultCode) {
		case 1:
			int type = data.getIntExtra("type", -1);
			if (type != -1) {
				viewList.get(type).setInfo(data.getStringExtra("value"));
			}
			// type picks the detail field for the returned data: 1 sets the address id and name, 2
			// the settlement id, 3 the transport id, and 4 the invoice head along with whether it
			// was entered by hand.
			switch (type) {
			case 1:
				detail.addressid = data.getStringExtra("id");
				detail.addressname = data.getStringExtra("value");
				break;
			case 2:
				detail.sid = data.getStringExtra("id");
				break;
			case 3:
				detail.tid = data.getStringExtra("id");
				break;
			case 4:
				detail.invoicehead = data.getStringExtra("value");
				customInvoice = data.getBooleanExtra("customInvoice", false);
				break;
			default:
				break;
			}
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// On the form the left button closes the screen; on the check page it sets isCheck back
		// and rebuilds the form from chosenList, which still holds the synced quantities.
		if (view.getId() == R.id.title_leftbutton) {
			if (isCheck) {
				finish();
			} else {
				isCheck = true;
				showView();
			}
		} else if (view.getId() == R.id.title_rightbutton) {
			// The soft keyboard is hidden before checking; getCurrentFocus returns null when
			// nothing has focus, and the empty catch absorbs the resulting exception.
			if (isCheck) {
				InputMethodManager inputManager = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputManager.isActive()) {
					try {
						inputManager.hideSoftInputFromWindow(this
								.getCurrentFocus().getWindowToken(), 0);
					} catch (Exception e) {
					}
				}
				if (syncData()) {
					sendConfirmRequest();
				}
			} else {
				// On the check page syncData runs again against the rows still held in
				// commodirtitems before saveNewOrder is sent.
				if (syncData()) {
					sendCommitReuqest();
				}
			}
		} else if (view.getId() == R.id.activity_confirmorder_down_button) {
			sendCreditRequest();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views are bound and the screen width read before data is loaded and the form built; the
		// progress dialog shown here closes when the expected-date reply or a failure arrives.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm);
		Display display = this.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		initView();
		initData();
		showView();
		progressDialog.show();
		sendGetExpectDateRequest();
	}

	/**
	 * Requests getExpectDate for the customer id in saved preferences; onCreate shows the progress
	 * dialog before calling it.
	 */
	public void sendGetExpectDateRequest() {
		CallBackPARAMDetail actionVO = CallBackPARAMDetail
				.createCommonActionVO("getExpectDate", getApp());
		actionVO.addPar("customerid", PreferencesUtil.readPreference(this,
				"CUSTOMERID"));
		this.request(CommonServers.getServerAddress(this)
				+ CommonServers.SERVER_SERVLET_WA, actionVO, this);
	}

	@Override
	public void onDateSet(DatePicker datepicker, int year, int month, int day) {
		// Dates are compared as year*10000 + zero-based month*100 + day, which orders correctly
		// because month*100 + day stays below 10000. calendar holds tomorrow at first and the last
		// accepted pick afterwards, so an earlier date is refused with a toast.
		int picked = year * 10000 + month * 100 + day;
		int now = calendar.get(Calendar.YEAR) * 10000
				+ calendar.get(Calendar.MONTH) * 100
				+ calendar.get(Calendar.DAY_OF_MONTH);
		if (picked < now) {
			toastMsg("您选择的日期有误");
		} else {
			// The picked month is shifted to one-based and padded the same way showView formats
			// the default date.
			String nmon = String.valueOf(month + 1);
			String nday = String.valueOf(day);
			if (month < 9) {
				nmon = "0" + String.valueOf(month + 1);
			}
			if (day < 10) {
				nday = "0" + String.valueOf(day);
			}
			viewList.get(0).setInfo(year + "-" + nmon + "-" + nday);
			calendar.set(year, month, day);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Counts are synced and totals refreshed on every editor action; returning false leaves
		// the action to the default handling.
		syncCountData();
		showStatics();
		return false;
	}

	@Override
	public void doRequestFailed(int reason) {
		// Only the progress dialog is closed; no message is shown for a failed request.
		progressDialog.dismiss();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doRequestSucessed(String respType, List<Object> dataModel) {
		// The dialog is closed first for every reply type; the branch is then chosen by how
		// respType ends.
		progressDialog.dismiss();
		if (respType.endsWith("checkNewOrder")) {
			HashMap<String, Object> rObj = (HashMap<String, Object>) dataModel.get(0);
			// CheckResult decides whether the reply counts as a success; otherwise this branch
			// does nothing more and the form stays in place.
			if (CheckResult.checkResult(
					((HashMap<String, String>) dataModel.get(0)), this)) {
				rObj = (HashMap<String, Object>) dataModel.get(0);
				List orglist = (List) rObj.get("orderlist");
				checkOrderDetail.sid = (String) rObj.get("sid");
				checkOrderDetail.date = (String) rObj.get("edate");
				checkOrderDetail.remark = (String) rObj.get("remark");
				checkOrderDetail.invoiceid = (String) rObj.get("iid");
				checkOrderDetail.total = (String) rObj.get("orderlisttotal");
				checkOrderDetail.tname = (String) rObj.get("tname");
				checkOrderDetail.tid = (String) rObj.get("tid");
				// aareaid is set to "" only when the reply lacks it; otherwise it keeps its
				// earlier value.
				if (rObj.get("aareaid") == null) {
					checkOrderDetail.aareaid = "";
				}
				checkOrderDetail.addressid = (String) rObj.get("aid");
				checkOrderDetail.sname = (String) rObj.get("sname");
				checkOrderDetail.invoicehead = (String) rObj.get("ihead");
				checkOrderDetail.addressname = (String) rObj.get("aname");
				checkOrderDetail.customername = (String) rObj
						.get("customername");
				// Each group in orderlist becomes a VOForOrderOrg whose commodity list is filled
				// from its own "list", keeping the server's display and accuracy strings for
				// showCheckOrder.
				for (Iterator iterator = orglist.iterator(); iterator.hasNext();) {
					HashMap<String, Object> orgbean = (HashMap<String, Object>) iterator
							.next();
					VOForOrderOrg org = new VOForOrderOrg();

					org.accuracy = (String) orgbean.get("accuracy");
					org.groupname = (String) orgbean.get("groupname");
					org.currencyid = (String) orgbean.get("currencyid");
					org.currency = (String) orgbean.get("currency");
					org.orgid = (String) orgbean.get("orgid");
					org.tpshow = (String) orgbean.get("tpshow");
					org.totalprice = (String) orgbean.get("totalprice");
					List commList = (List) orgbean.get("list");
					for (Iterator iterator2 = commList.iterator(); iterator2
							.hasNext();) {
						HashMap<String, String> commObj = (HashMap<String, String>) iterator2
								.next();
						VOForInventory item = new VOForInventory();
						item.stdshow = (String) commObj.get("stdshow");
						item.sumshow = (String) commObj.get("sumshow");
						item.sum = (String) commObj.get("sum");
						item.countString = (String) commObj.get("count");
						item.countacc = (String) commObj.get("countacc");
						item.sumacc = (String) commObj.get("sumacc");
						item.code = (String) commObj.get("code");
						item.stdprice = (String) commObj.get("stdprice");
						item.currency = (String) commObj.get("currency");
						item.id = (String) commObj.get("id");
						item.taxrat = (String) commObj.get("taxrat");
						item.unit = (String) commObj.get("unitname");
						item.unitid = (String) commObj.get("unit");
						item.price = (String) commObj.get("price");
						item.priceacc = (String) commObj.get("priceacc");
						item.priceshow = (String) commObj.get("priceshow");
						item.name = (String) commObj.get("name");
						item.accuracy = (String) commObj.get("accuracy");
						item.stdpricenotax = (String) commObj.get("stdpricenotax");
						item.pricenotax = (String) commObj.get("pricenotax");

						org.commoditylist.add(item);
					}
					checkOrderGroups.add(org);
				}
				// The check page is built through handler message 1 rather than directly in this
				// callback.
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		} else if (respType.endsWith("saveNewOrder")) {
			Message msg = Message.obtain();
			// A confirmed save posts 2, which may clear the cart and leads to the order list; any
			// other result posts 3 for the failure dialog.
			if (CheckResult.checkResult(
					((HashMap<String, String>) dataModel.get(0)), this)) {
				msg.what = 2;
				handler.sendMessage(msg);
			} else {
				msg.what = 3;
				handler.sendMessage(msg);
			}
		} else if (respType.endsWith("getTransportMode")) {
			// Transport modes arrive nested under transportmodelist and transportmode and are
			// stored as name and id pairs in receiptList.
			receiptList.clear();
			// 处理运输方式
			HashMap<String, List> rObj = (HashMap<String, List>) dataModel
					.get(0);
			if (CheckResult.checkResult(
					((HashMap<String, String>) dataModel.get(0)), this)) {
				rObj = (HashMap<String, List>) rObj.get("transportmodelist");
				List<HashMap<String, String>> tMode = (List<HashMap<String, String>>) rObj
						.get("transportmode");
				VOForBillInfo receiptInfo = null;
				for (Iterator iterator = tMode.iterator(); iterator.hasNext();) {
					HashMap<String, String> info = (HashMap<String, String>) iterator
							.next();
					receiptInfo = new VOForBillInfo();
					receiptInfo.value = info.get("tname");
					receiptInfo.id = info.get("tid");
					receiptList.add(receiptInfo);
				}
			}
			this.handler.sendEmptyMessage(5);
		} else if (respType.endsWith("getSettleMode")) {
			receiptList.clear();
			// 处理结算方式
			HashMap<String, List> rObj = (HashMap<String, List>) dataModel
					.get(0);
			if (CheckResult.checkResult(
					((HashMap<String, String>) dataModel.get(0)), this)) {
				// Settlement modes are read the same way from settlemodelist and settlemode; on
				// success message 4 rebuilds the form through showView.
				rObj = (HashMap<String, List>) rObj.get("settlemodelist");
				List<HashMap<String, String>> sMode = (List<HashMap<String, String>>) rObj
						.get("settlemode");
				VOForBillInfo receiptInfo = null;
				for (Iterator iterator = sMode.iterator(); iterator.hasNext();) {
					HashMap<String, String> info = (HashMap<String, String>) iterator
							.next();
					receiptInfo = new VOForBillInfo();
					receiptInfo.value = info.get("sname");
					receiptInfo.id = info.get("sid");
					receiptList.add(receiptInfo);
				}
				this.handler.sendEmptyMessage(4);
			}
		} else if (respType.endsWith("getInvoice")) {
			HashMap<String, HashMap> rObj = (HashMap<String, HashMap>) dataModel
					.get(0);
			if (CheckResult.checkResult(
					((HashMap<String, String>) dataModel.get(0)), this)) {
				receiptList.clear();
				if (rObj.get("invoicelist") != null) {
					HashMap invoicelist = rObj.get("invoicelist"); // 获得子项
					List<HashMap<String, String>> invList = (List<HashMap<String, String>>) invoicelist
							.get("invoice");
					VOForBillInfo receiptInfo = null;
					for (Iterator iterator = invList.iterator(); iterator
							.hasNext();) {
						HashMap<String, String> info = (HashMap<String, String>) iterator
								.next();
						receiptInfo = new VOForBillInfo();
						receiptInfo.value = info.get("invoicehead");
						receiptInfo.id = info.get("invoiceid");
						// An invoice whose id matches detail.invoiceid is pre-marked as chosen for
						// the picker.
						if (receiptInfo.id != null && (detail.invoiceid) != null
								&& (detail.invoiceid).equals(receiptInfo.id)) {
							receiptInfo.isChosen = true;
						}
						receiptList.add(receiptInfo);
					}
				}
				// The picker is started with request code 1, and its choice comes back through
				// onActivityResult.
				Intent intent = new Intent(this, ActivityForBill.class);
				intent.putExtra("type", infoType);
				intent.putExtra("data", (Serializable) receiptList);
				if (customInvoice == false) {
					intent.putExtra("invoicehead", "");
				}
				intent.putExtra("invoicehead", detail.invoicehead);
				this.startActivityForResult(intent, 1);
			}
		} else if (respType.endsWith("getCreditSum")) {
			// The creditsum string from the reply is shown unchanged in a dialog.
			if (CheckResult.checkResult(
					((HashMap<String, String>) dataModel.get(0)), this)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("信用额度");
				builder.setMessage(((HashMap<String, String>) dataModel.get(0))
						.get("creditsum"));
				builder.setPositiveButton("确定", null);
				builder.show();
			}
		} else if (respType.endsWith("getShippingAddress")) {
			receiptList.clear();

			if (CheckResult.checkResult((HashMap<String, String>) dataModel
					.get(0), this)) {
				HashMap<String, List> rObj = (HashMap<String, List>) dataModel
						.get(0);
				List<HashMap<String, String>> addressList = (List<HashMap<String, String>>) rObj
						.get("list");
				VOForBillInfo address = null;
				for (Iterator iterator = addressList.iterator(); iterator
						.hasNext();) {
					HashMap<String, String> addre = (HashMap<String, String>) iterator
							.next();
					address = new VOForBillInfo();
					address.value = addre.get("addressname");
					address.id = addre.get("addressid");
					// The current vehicle/engine selection is pre-marked by comparing ids.
					if (detail.addressid != null && address.id != null
							&& detail.addressid.equals(address.id)) {
						address.isChosen = true;
					}
					receiptList.add(address);
				}
			}
			// The picker opens even when the check fails, and then it opens with an empty list.
			Intent intent = new Intent(this, ActivityForBill.class);
			intent.putExtra("type", infoType);
			intent.putExtra("data", (Serializable) receiptList);
			this.startActivityForResult(intent, 1);
		}
	}

	/**
	 * Fetches the customer's credit sum for the credit button; the getCreditSum branch of
	 * doRequestSucessed shows the reply.
	 */
	public void sendCreditRequest() {
		progressDialog.show();
		CallBackPARAMDetail actionVO = CallBackPARAMDetail
				.createCommonActionVO("getCreditSum", getApp());
		actionVO.addPar("customerid", PreferencesUtil.readPreference(this,
				"CUSTOMERID"));
		this.request(CommonServers.getServerAddress(this)
				+ CommonServers.SERVER_SERVLET_WA, actionVO, this);
	}

	/**
	 * The body is empty, so replies delivered in string form have no effect on this screen.
	 */
	@Override
	public void doRequestSucessedStr(String respType, String dataModel) {
		
	}
}
