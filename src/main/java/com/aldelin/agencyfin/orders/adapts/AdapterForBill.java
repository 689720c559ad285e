/*
 * Shows a list of strings as rows sized from the screen width, and draws a checked-box image at
 * the left of at most one chosen row. setList copies the strings in and setChosen picks the row.
 * getView builds a fresh RelativeLayout on each call, so both changes show at the next redraw;
 * neither method notifies the list itself.
 */
package com.aldelin.agencyfin.orders.adapts;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.agencyfin.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterForBill extends BaseAdapter {

	private Context context;
	private float screenWidth;
	/**
	 * -1 means no row is chosen; setChosen only stores indexes of rows that exist.
	 */
	private int chosenLocation = -1;

	private List<String> dataList = new ArrayList<String>();

	public AdapterForBill(Context context, float screenWidth) {
		this.context = context;
		this.screenWidth = screenWidth;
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
		return 0;
	}

	@Override
	public View getView(int i, View arg1, ViewGroup parent) {
		RelativeLayout result = new RelativeLayout(context);
		// Row height is 18.05% of screenWidth; on a 720 px screen that is (int) 129.96 = 129 px.
		AbsListView.LayoutParams paratmsResult = new LayoutParams(
				LayoutParams.FILL_PARENT, (int) (screenWidth * 0.1805));
		result.setLayoutParams(paratmsResult);

		TextView tvValue = new TextView(context);
		String value = dataList.get(i);
		tvValue.setText(value);
		tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (screenWidth * 0.0694));
		RelativeLayout.LayoutParams paratmsValue = new RelativeLayout.LayoutParams(
				(int) (screenWidth * 0.8610),
				LayoutParams.WRAP_CONTENT);
		paratmsValue.addRule(RelativeLayout.CENTER_VERTICAL);
		paratmsValue.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The text starts 13.89% in (100 px at 720), which leaves room for the tick; the tick sits
		// 25 px in and is 49 px wide, so it ends at 74 px.
		paratmsValue.setMargins((int) (screenWidth * 0.1389), 0, 0, 0);
		result.addView(tvValue, paratmsValue);

		// Only the chosen position gets the tick image, and a chosenLocation of -1 never matches.
		if (i == chosenLocation) {
			ImageView rightTick = new ImageView(context);
			rightTick.setImageResource(R.drawable.checkbox_checked);
			RelativeLayout.LayoutParams paratmsTick = new RelativeLayout.LayoutParams(
					(int) (screenWidth * 0.0694),
					(int) (screenWidth * 0.0694));
			paratmsTick.addRule(RelativeLayout.CENTER_VERTICAL);
			paratmsTick.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			paratmsTick.setMargins((int) (screenWidth * 0.0349), 0, 0, 0);
			result.addView(rightTick, paratmsTick);
		}

		return result;
	}

	/**
	 * Copies element by element, so later changes to the caller's list do not reach this adapter.
	 * The chosen index is kept even if it now points past the end.
	 */
	public void setList(List<String> dataList) {
		this.dataList.clear();
		for (String data : dataList) {
			this.dataList.add(data);
		}
	}

	public void setChosen(int location) {
		// Out-of-range indexes, including -1, are ignored and leave the previous choice in place.
		// The bound is the current list size, so call setList first.
		if (location >= dataList.size() || location <= -1)
			return;
		chosenLocation = location;
	}

}
