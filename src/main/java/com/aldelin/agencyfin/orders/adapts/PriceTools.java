/*
 * Sends one network request with its actions, then collects the answers for order defaults and
 * commodity prices into orderInfo and clist. request counts the actions in waiting and registers
 * this object as the listener. Each successful answer fills its part and counts down, and the last
 * one starts ActivityForConfirm with the commodity list, the order info and a source marker placed
 * in the caller's bundle. The progress dialog is shown when the request is sent and dismissed on
 * every answer, success or failure.
 */
package com.aldelin.agencyfin.orders.adapts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.app.hs.util.httputil.inter.CommonServers;
import com.aldelin.agencyfin.common.App;
import com.aldelin.agencyfin.common.CheckResult;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.connect.ActivityListener;
import com.aldelin.agencyfin.connect.CallBackParam;
import com.aldelin.agencyfin.connect.param.NetPARAM;
import com.aldelin.agencyfin.orders.ActivityForConfirm;
import com.aldelin.agencyfin.orders.bean.VOForBill;
import com.aldelin.agencyfin.orders.bean.VOForInventory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 获取订单的默认信息（收货地等）或商品报价，然后打开确认页面
 */
public class PriceTools implements ActivityListener {
	private Context context;
	private Dialog progress;
	private Bundle bundle;
	private List<VOForInventory> clist;
	private Handler handler;
	private VOForBill orderInfo;
	/** Answers still to come; the last one opens the confirm screen. */
	private int waiting;

	public PriceTools(Context context) {
		this.context = context;
		// The handler is bound to the looper of the thread that builds this object.
		handler = new Handler();
	}

	@Override
	public void doRequestFailed(final int type) {
		// A failed answer does not count down waiting.
		progress.dismiss();
	}

	/**
	 * 回调函数 处理默认信息或报价结果后跳转到确认页面
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void doRequestSucessed(String actiontype, List<Object> data) {
		progress.dismiss();
		// Only the first element is read, as a map of response fields.
		HashMap<String, Object> rootdate = (HashMap<String, Object>) data.get(0);
		// An answer that fails checkResult stops here and leaves waiting unchanged.
		if (CheckResult.checkResult(rootdate, (CommonActivity) context)) {
			if (actiontype.endsWith("getOrderDefault")) {// 获得默认的信息.
				// 地址等
				orderInfo.addressid = (String) rootdate.get("addressid");
				orderInfo.addressname = (String) rootdate.get("addressname");
				orderInfo.invoicehead = (String) rootdate.get("invoicehead");
				orderInfo.invoiceid = (String) rootdate.get("invoiceid");
				orderInfo.sid = (String) rootdate.get("sid");
				orderInfo.sname = (String) rootdate.get("sname");
				orderInfo.tid = (String) rootdate.get("tid");
				orderInfo.tname = (String) rootdate.get("tname");

			} else if (actiontype.endsWith("queryCommodityPrice")) {// 获得报价
				// Each quote fills accuracy, price and currency of the next clist item; more
				// quotes than items throws IndexOutOfBoundsException.
				List<Object> commodityObjects = (List<Object>) rootdate.get("commoditylist");
				Iterator<Object> commodities = commodityObjects.iterator();
				VOForInventory commodity = null;
				// The quotes come in the order of the pids sent, which is the order of clist.
				int i = 0;
				while (commodities.hasNext()) {
					while (commodities.hasNext()) {
						HashMap<String, Object> item = (HashMap<String, Object>) commodities
								.next();
						commodity = clist.get(i++);
						commodity.priceacc = (String) item.get("accuracy");
						commodity.price = (String) item.get("price");
						commodity.currency = (String) item.get("currency");
					}
				}
			}
			// Only the last answer opens the confirm screen, with the defaults and clist as quoted.
			if (--waiting > 0) {
				return;
			}
			Intent intent = new Intent(context, ActivityForConfirm.class);
			// clist is cast to Serializable, so the list passed to request must be of a
			// serializable type such as ArrayList.
			bundle.putSerializable("commodityList", (Serializable) clist);
			bundle.putSerializable("receiptinfo", orderInfo);
			bundle.putSerializable("from", "orderdetail");
			intent.putExtras(bundle);
			context.startActivity(intent);

		}
	}

	@Override
	public void doRequestSucessedStr(String actiontype, String data) {
	}

	public void request(Bundle bundle, List<VOForInventory> clist,
			Dialog dialog, CallBackParam param) {
		// The caller's bundle is kept and receives the extras when the confirm screen opens.
		this.bundle = bundle;
		// Each request gets a fresh VOForBill, so defaults from an earlier request do not carry
		// over.
		orderInfo = new VOForBill();
		// Example: params with two actiontype entries give waiting 2. The first answer drops it to
		// 1 and returns, and the second drops it to 0 and opens the confirm screen. With no such
		// entries, the first answer drops it to -1 and opens the screen.
		waiting = 0;
		for (NetPARAM par : param.getM_paramlist()) {
			// one answer comes back for each action
			if ("actiontype".equals(par.key)) {
				waiting++;
			}
		}
		param.setRequestListener(this);
		// The address is the configured server address plus the servlet path.
		App.getNetworkInstance().request(
				CommonServers.getServerAddress(context)
						+ CommonServers.SERVER_SERVLET_WA, param);
		this.clist = clist;
		progress = dialog;
		progress.show();

	}

	/**
	 * Posting through handler shows the toast on that looper's thread, even when this is called
	 * from another thread.
	 */
	private void toast(final String string) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
