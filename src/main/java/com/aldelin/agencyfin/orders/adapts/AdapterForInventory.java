/*
 * Shows up to 50 inventory items, each as a prebuilt BodyForInventory row that starts checked.
 * setList stores the items and rebuilds viewList as one row per item in the same order. The
 * show/hide methods and setChecked act on those rows, and getCommodityList reads their check state
 * back against dataList by index. After setOverSize the count reports one extra position, which is
 * served by a plain text view.
 */
package com.aldelin.agencyfin.orders.adapts;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.hs.pub.Formatter;
import com.aldelin.agencyfin.orders.bean.VOForInventory;
import com.aldelin.agencyfin.view.BodyForInventory;

import java.util.ArrayList;
import java.util.List;

public class AdapterForInventory extends BaseAdapter {
	private Context context;
	private List<VOForInventory> dataList;
	private List<BodyForInventory> viewList;
	/**
	 * Once set, getCount reports 51 no matter how many items are held.
	 */
	private boolean overSize = false;

	public AdapterForInventory(Context context) {
		this.context = context;
		dataList = new ArrayList<VOForInventory>();
		viewList = new ArrayList<BodyForInventory>();
	}

	/**
	 * Truncates the result: 68 dp at density 1.5 gives 102 px.
	 */
	private int dp2px(int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density);
	}

	/**
	 * Rows are new objects each time, so arrow and checkbox visibility set earlier is not carried
	 * over; call the show/hide methods again after setList.
	 */
	private void generateViewList() {
		viewList.clear();
		for (VOForInventory data : dataList) {
			BodyForInventory bodyForInventory = new BodyForInventory(context);
			// Price text is the currency, then the price grouped by thousands to accuracy digits,
			// then "/" and the unit.
			bodyForInventory.setPrice(data.currency
					+ Formatter.thousandGroup(data.price, data.accuracy) + "/"
					+ data.unit);
			bodyForInventory.setName(data.name);
			bodyForInventory.setAmount(Formatter.thousandGroup(data.countString,
					data.countacc) + data.unit);
			bodyForInventory.setChecked(true);
			viewList.add(bodyForInventory);
		}
	}

	public void showRightArrow() {
		for (BodyForInventory viewRow : viewList) {
			viewRow.showRightArrow();
		}
	}

	public void hideRightArrow() {
		for (BodyForInventory viewRow : viewList) {
			viewRow.hideRightArrow();
		}
	}

	public void showCheckbox() {
		for (BodyForInventory view : viewList) {
			view.showCheckBox();
		}
	}

	public void hideCheckbox() {
		for (BodyForInventory view : viewList) {
			view.hideCheckBox();
		}
	}

	public List<VOForInventory> getCommodityList() {
		List<VOForInventory> list = new ArrayList<VOForInventory>();
		// Index i in viewList matches index i in dataList because generateViewList builds the two
		// lists in step.
		for (int i = 0; i < viewList.size(); i++) {
			if (viewList.get(i).getChecked()) {
				// Sets count to 1 on the adapter's own item object, and that same object is placed
				// in the result.
				dataList.get(i).count = 1;
				list.add(dataList.get(i));
			}
		}
		return list;
	}

	public void setList(List<VOForInventory> dataList) {
		this.dataList.clear();
		int index = 0;
		for (VOForInventory commodity : dataList) {
			// Items beyond the first 50 are dropped.
			if (index >= 50) {
				break;
			}
			this.dataList.add(commodity);
			index++;
		}
		generateViewList();
	}

	/**
	 * Toggles the row's check state; an index outside viewList throws IndexOutOfBoundsException.
	 */
	public void setChecked(int index) {
		if (viewList.get(index).getChecked()) {
			viewList.get(index).setChecked(false);
		} else {
			viewList.get(index).setChecked(true);
		}
	}

	public void setOverSize() {
		this.overSize = true;
	}

	@Override
	public int getCount() {
		return overSize ? 51 : dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int location, View arg1, ViewGroup arg2) {
		View result;
		// Positions 0 to 49 return the prebuilt rows. A higher position, which getCount only
		// reaches after setOverSize, gets a new centred 14 sp TextView that is 68 dp high.
		if (location < 50) {
			result = viewList.get(location);
		} else {
			TextView tv = new TextView(context);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setGravity(Gravity.CENTER);
			AbsListView.LayoutParams paraTv = new AbsListView.LayoutParams(
					LayoutParams.FILL_PARENT, dp2px(68));
			tv.setLayoutParams(paraTv);
			result = tv;
		}
		return result;
	}
}
