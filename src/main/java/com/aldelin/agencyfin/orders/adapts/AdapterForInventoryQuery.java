/*
 * Lists inventory query results as BodyForInventoryCom rows built up front, and acts as the
 * handler for those rows' add-to-cart requests. setList replaces the items and rebuilds every row,
 * marking the rows already in the saved cart; addList appends rows without reading the cart.
 * removeAt keeps row numbers equal to list positions, because AddToCart uses that number to find
 * the item. The cart is read and written through ShoppingTrolley with the context cast to
 * CommonActivity, so the context must be one.
 */
package com.aldelin.agencyfin.orders.adapts;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.app.hs.pub.Formatter;
import com.aldelin.agencyfin.common.CommonActivity;
import com.aldelin.agencyfin.orders.bean.VOForInventory;
import com.aldelin.agencyfin.view.BodyForInventoryCom;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are prebuilt. Each row reports its index as the id in AddToCart, and this adapter is the
 * listener for every row.
 */
public class AdapterForInventoryQuery extends BaseAdapter implements
		BodyForInventoryCom.AddToCartListener {
	private Context context;
	private float screenWidth;

	private List<VOForInventory> dataList = new ArrayList<VOForInventory>();

	private List<BodyForInventoryCom> viewList;

	/**
	 * When false, each row built afterwards has its button hidden.
	 */
	boolean buttonShow;

	public AdapterForInventoryQuery(Context context, boolean buttonShow) {
		this.buttonShow = buttonShow;
		this.context = context;
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Width in pixels; the name field of each row is given 85% of it.
		screenWidth = display.getWidth();
		viewList = new ArrayList<BodyForInventoryCom>();
	}

	private void generateViewList() {
		viewList.clear();

		// A null cart is treated as empty.
		List<VOForInventory> cartList = ShoppingTrolley
				.readShoppingCart((CommonActivity) context);
		if (cartList == null) {
			cartList = new ArrayList<VOForInventory>();
		}

		for (int i = 0; i < dataList.size(); i++) {
			dataList.get(i).deNull();
			BodyForInventoryCom bodyForInventoryCom = new BodyForInventoryCom(
					context, i);
			bodyForInventoryCom.setName(dataList.get(i).name,
					(float) (0.85 * screenWidth));
			// A null or empty price shows a fixed no-price text instead of currency + price + "/"
			// + unit.
			if (!TextUtils.isEmpty(dataList.get(i).price))
				bodyForInventoryCom.setPrice(dataList.get(i).currency
						+ dataList.get(i).price + "/" + dataList.get(i).unit);
			else
				bodyForInventoryCom.setPrice("无价格");// 无价格

			try {
				// A stocktype other than "0" shows the stock grouped by thousands, followed by the
				// unit. A stocktype of "0" shows the no-stock text when the stock parses to zero
				// or less, and otherwise the raw stock without a unit. Any exception here, such as
				// a stock value Float.valueOf cannot parse, falls back to the no-stock text.
				if (!dataList.get(i).stocktype.equals("0")) {
					bodyForInventoryCom
							.setStock("库存"
									+ Formatter.thousandGroup(
											dataList.get(i).stock,
											dataList.get(i).stockacc)
									+ dataList.get(i).unit);
				} else {
					if (Float.valueOf(dataList.get(i).stock) <= 0)
						bodyForInventoryCom.setStock("库存无");
					else
						bodyForInventoryCom.setStock("库存"
								+ dataList.get(i).stock);// stockvalue
				}
			} catch (Exception e) {
				bodyForInventoryCom.setStock("库存无");
			}

			if (!buttonShow) {
				bodyForInventoryCom.showButton(false);
			}

			bodyForInventoryCom.setAddToCartListener(this);
			boolean isAdded = false;
			// A row shows the added image when any cart entry has the same code; cart entries with
			// a null code are skipped.
			for (VOForInventory commodity : cartList) {
				if (commodity.code != null) {
					if (commodity.code.equals(dataList.get(i).code)) {
						isAdded = true;
					}
				}
			}

			bodyForInventoryCom.setAddToCartImage(isAdded);
			viewList.add(bodyForInventoryCom);
		}
	}

	@Override
	public boolean AddToCart(int id) {
		// A null or empty price is refused with a toast, and the method returns false.
		if (TextUtils.isEmpty(dataList.get(id).price)) {
			Toast.makeText(context, "价格为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		try {
			// stock must be numeric before the item goes into the cart
			Float.valueOf(dataList.get(id).stock);

			// The cart is read fresh on every add and written back whole below.
			List<VOForInventory> cartList = ShoppingTrolley
					.readShoppingCart((CommonActivity) context);
			if (cartList == null) {
				cartList = new ArrayList<VOForInventory>();
			}

			boolean isInCart = false;
			// Cart entries are matched on id here, while generateViewList matches on code. A match
			// gets count + 1, and the scan stops at the first one.
			for (VOForInventory voForInventory : cartList) {
				if (voForInventory.id != null) {
					if (voForInventory.id.equals(dataList.get(id).id)) {
						isInCart = true;
						voForInventory.count += 1;
						break;
					}
				}
			}

			// When no entry matched, copy() of the item is added with count 1.
			if (!isInCart) {
				VOForInventory voForInventory = dataList.get(id).copy();
				voForInventory.count = 1;
				cartList.add(voForInventory);
			}
			if (!ShoppingTrolley.writeShoppingCart((CommonActivity) context,
					cartList)) {
				Toast.makeText(context, "保存失败", Toast.LENGTH_LONG).show();
				return false;
			}

			Toast.makeText(context, "成功加入购物车", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// Any exception, including a null or non-numeric stock in Float.valueOf, ends with
			// false after the stack trace is printed.
			e.printStackTrace();
			return false;
		}
		return true;

	}

	/**
	 * Calls deNull on the caller's objects before copying them. Unlike generateViewList, rows
	 * built here do not check the cart, do not group the stock or price, and their price text
	 * carries a fixed prefix.
	 */
	public void addList(List<VOForInventory> dataList) {
		for (VOForInventory data : dataList) {
			data.deNull();
			this.dataList.add(data.copy());

			// The row number is the position of the item just added, which keeps row number and
			// list position equal.
			BodyForInventoryCom bodyForInventoryCom = new BodyForInventoryCom(
					context, this.dataList.size() - 1);

			bodyForInventoryCom.setName(data.name, (float) (0.85 * screenWidth));
			if (!TextUtils.isEmpty(data.price)) {
				bodyForInventoryCom.setPrice("价格" + data.currency + data.price
						+ "/" + data.unit); // price数值组成
			} else {
				bodyForInventoryCom.setPrice("没有价格");// 没有价格
			}
			bodyForInventoryCom.setStock("库存" + data.stock + data.unit);// stockvalue
			if (!buttonShow) {
				bodyForInventoryCom.showButton(false);
			}
			bodyForInventoryCom.setAddToCartListener(this);
			viewList.add(bodyForInventoryCom);
		}
	}

	/**
	 * Removes from both lists together so that positions stay aligned, and renumbers the rows
	 * after k. A k at or past the end is ignored.
	 */
	public void removeAt(int k) {
		if (k < dataList.size()) {
			dataList.remove(k);
			viewList.remove(k);
			// Rows after k have each moved down by one and are given their new position; for
			// example, removing k = 2 of 5 turns the old rows 3 and 4 into rows 2 and 3.
			for (int i = k; i < viewList.size(); i++) {
				viewList.get(i).setPosition(i);
			}
		}
	}

	public void setList(List<VOForInventory> dataList) {
		this.dataList.clear();
		// If a copy() throws, the items copied before it stay and the rest are dropped; rows are
		// still rebuilt for whatever was kept.
		try {
			for (VOForInventory data : dataList) {
				this.dataList.add(data.copy());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		generateViewList();
	}

	public void setImageList(List<Bitmap> bitmaps) {
		// bitmaps must hold at least as many entries as there are rows, and they are matched by
		// position.
		for (int i = 0; i < viewList.size(); i++) {
			viewList.get(i).setImage(bitmaps.get(i));
		}
	}

	public void setImage(Bitmap bitmap, int location) {
		// Locations at or past the end are ignored.
		if (viewList.size() <= location)
			return;
		viewList.get(location).setImage(bitmap);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		// The id is the position itself.
		return arg0;
	}

	@Override
	public View getView(int i, View arg1, ViewGroup parent) {
		// Returns the prebuilt row and ignores the recycled view, so each row object keeps its own
		// state.
		if (viewList.size() <= i) {
			return null;
		} else {
			return viewList.get(i);
		}
	}

}
