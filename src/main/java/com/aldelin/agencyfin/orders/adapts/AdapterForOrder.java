/*
 * Lists orders grouped by date: each group is a header row showing the date, followed by one
 * detail row per order. setList and addList sort incoming orders into groups, with dataList and
 * groupList sharing one index per group. generateList then flattens the groups into views, the row
 * count and listForReturnDetails, which holds null at each header. As a result, getChildDetail
 * takes the same positions as getView.
 */
package com.aldelin.agencyfin.orders.adapts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hs.pub.Formatter;
import com.aldelin.agencyfin.orders.bean.VOForOrder;
import com.aldelin.agencyfin.view.BodyForOrderDetail;
import com.example.agencyfin.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterForOrder extends BaseAdapter {

	/**
	 * dataList.get(i) holds the orders whose date equals groupList.get(i).
	 */
	private List<List<VOForOrder>> dataList;
	private List<String> groupList;
	private List<VOForOrder> listForReturnDetails;

	private List<View> views;
	private int count;

	private Context context;
	private float screenWidth;

	public AdapterForOrder(Context context) {
		this.context = context;
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		// Width in pixels; header height, text size and margin all scale from it. A context that
		// is not an Activity makes the cast throw ClassCastException.
		screenWidth = display.getWidth();

		dataList = new ArrayList<List<VOForOrder>>();
		groupList = new ArrayList<String>();
		listForReturnDetails = new ArrayList<VOForOrder>();
		views = new ArrayList<View>();
	}

	private void generateList() {
		views.clear();
		listForReturnDetails.clear();

		// count ends up equal to views.size() and to listForReturnDetails.size().
		count = 0;

		for (int i = 0; i < dataList.size(); i++) {
			RelativeLayout rlGroup = new RelativeLayout(context);
			// The header is 10% of the width high: 72 px on a 720 px screen, with 36 px text and
			// an 18 px left margin.
			rlGroup.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.FILL_PARENT, (int) (0.1 * screenWidth)));
			rlGroup.setBackgroundResource(R.drawable.list_group_bg);

			TextView tv = new TextView(context);
			rlGroup.setEnabled(false);
			tv.setText(groupList.get(i));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (0.05 * screenWidth));
			tv.setTextColor(Color.parseColor("#707373"));
			RelativeLayout.LayoutParams paratms = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			paratms.addRule(RelativeLayout.CENTER_VERTICAL);
			paratms.setMargins((int) (0.025 * screenWidth), 0, 0, 0);
			rlGroup.addView(tv, paratms);

			views.add(rlGroup);
			count++;
			// null marks this position as a header.
			listForReturnDetails.add(null);

			for (VOForOrder orderInGroup : dataList.get(i)) {
				BodyForOrderDetail bodyForOrderDetail = new BodyForOrderDetail(
						context);

				bodyForOrderDetail.setDate(orderInGroup.date);

				bodyForOrderDetail.setTotal("合计"
						+ orderInGroup.currency
						+ Formatter.thousandGroup(orderInGroup.total,
								orderInGroup.accuracy));
				bodyForOrderDetail.setListtotal(orderInGroup.listtotal);
				bodyForOrderDetail.setStatus(orderInGroup.status);
				bodyForOrderDetail.setOrderno(orderInGroup.orderno);

				views.add(bodyForOrderDetail);
				count++;
				listForReturnDetails.add(orderInGroup);
			}
		}
	}

	public void setList(List<VOForOrder> dataList) {
		this.dataList.clear();
		groupList.clear();

		// Groups appear in the order their dates are first seen. For dates A, B, A the positions
		// become 0 header A, 1 first order, 2 third order, 3 header B, 4 second order, so count is
		// 5.
		for (VOForOrder order : dataList) {
			boolean isFound = false;
			for (int i = 0; i < groupList.size(); i++) {
				String group = groupList.get(i);
				if (group.equals(order.date)) {
					isFound = true;
					this.dataList.get(i).add(order);
					break;
				}
			}
			if (!isFound) {
				groupList.add(order.date);
				this.dataList.add(new ArrayList<VOForOrder>());
				this.dataList.get(this.dataList.size() - 1).add(order);
			}
		}

		generateList();
	}

	/**
	 * An order whose date already has a group joins that group, so it appears under that header
	 * rather than at the end; all views are rebuilt afterwards.
	 */
	public void addList(List<VOForOrder> orders) {

		for (VOForOrder order : orders) {
			boolean isFound = false;
			for (int i = 0; i < groupList.size(); i++) {
				String group = groupList.get(i);
				if (group.equals(order.date)) {
					isFound = true;
					this.dataList.get(i).add(order);
					break;
				}
			}
			if (!isFound) {
				groupList.add(order.date);
				this.dataList.add(new ArrayList<VOForOrder>());
				this.dataList.get(this.dataList.size() - 1).add(order);
			}
		}
		generateList();
	}

	/**
	 * position is a list position. The result is null at header positions.
	 */
	public VOForOrder getChildDetail(int position) {
		return listForReturnDetails.get(position);
	}

	/**
	 * Truncates the result: 10 dp at density 1.5 gives 15 px.
	 */
	public int dpToPx(int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		return count;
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
	public View getView(int i, View arg1, ViewGroup arg2) {
		// Returns the prebuilt view and ignores the recycled one.
		return views.get(i);
	}

}
