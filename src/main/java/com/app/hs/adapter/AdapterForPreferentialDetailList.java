/*
 * Backs a list of PreferentialVO records with one BodyForPreferentialDetail row per record,
 * showing its bill date, nsubmny and ntotalsubmny values. dataList and viewList are kept at
 * matching indices: setList replaces both through generateViewList, addList appends to both, and
 * removeAt removes one index from each. getView returns the stored row, and getChildDetail returns
 * the record behind a position.
 */
package com.app.hs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.app.hs.activity.report.beans.PreferentialVO;
import com.app.hs.activity.report.view.BodyForPreferentialDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据展示--优惠额度列表
 * 
 * 
 */
public class AdapterForPreferentialDetailList extends BaseAdapter {

	private Context context;
	private List<PreferentialVO> dataList;

	/**
	 * Prebuilt rows; the row at index i displays the record at index i of dataList.
	 */
	private List<BodyForPreferentialDetail> viewList;

	private float screenWidth;
	boolean buttonShow=true;
	/**
	 * Replaces the records and rebuilds all rows. An exception during the copy is only printed,
	 * and rows come from the records copied before it.
	 */
	public void setList(List<PreferentialVO> list) {
		this.dataList.clear();
		try {
			for (PreferentialVO record : list) {
				this.dataList.add(record);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.generateViewList();
	}

	/**
	 * Adds records and builds rows just for them, leaving the rows already present untouched.
	 */
	public void addList(List<PreferentialVO> list) {
		for (PreferentialVO _preferentialVO : list) {
			this.dataList.add(_preferentialVO);
			final BodyForPreferentialDetail row = new BodyForPreferentialDetail(this.context);
			row.setBillsDate(_preferentialVO.getDbilldate());
			row.setPreferentialLimit(_preferentialVO.getNsubmny());
			row.setPreferentialLimitback(_preferentialVO.getNtotalsubmny());
			this.viewList.add(row);
		}
	}

	private void generateViewList() {
		this.viewList.clear();
		List<View> list = new ArrayList<View>();
		
		for (int i = 0; i < this.dataList.size(); i++) {

			PreferentialVO record = this.dataList.get(i);

			final BodyForPreferentialDetail row = new BodyForPreferentialDetail(
					this.context);
			row.setBillsDate(record.getDbilldate());
			row.setPreferentialLimit(record.getNsubmny());
			row.setPreferentialLimitback(record.getNtotalsubmny());
			this.viewList.add(row);

		}
	}

	public PreferentialVO getChildDetail(int position) {
		return dataList.get(position);
	}

	public AdapterForPreferentialDetailList(Context context,boolean buttonShow) {
		this.buttonShow=buttonShow;
		this.context = context;
		WindowManager wm = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
		this.dataList = new ArrayList<PreferentialVO>();
		this.viewList = new ArrayList<BodyForPreferentialDetail>();
	}

	@Override
	public int getCount() {
		return this.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Hands back the stored row and ignores convertView, so row views are never recycled.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return this.viewList.get(position);
	}

	/**
	 * Does nothing for a position at or beyond the size; a negative position throws
	 * IndexOutOfBoundsException.
	 */
	public void removeAt(int position) {
		if (position < this.dataList.size()) {
			this.dataList.remove(position);
			this.viewList.remove(position);
		}
	}

}
