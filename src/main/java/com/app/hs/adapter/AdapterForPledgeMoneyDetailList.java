/*
 * Backs a list of PledgeMoneyVO records with one BodyForPledgeMoneyDetail row per record, each
 * showing the record's tjdate, a3 and b3 values. dataList and viewList stay index-aligned: setList
 * replaces both through generateViewList, addList appends to both, and removeAt drops the same
 * index from each. getView returns the stored row, and getChildDetail returns the record at a
 * position.
 */
package com.app.hs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.app.hs.activity.report.beans.PledgeMoneyVO;
import com.app.hs.activity.report.view.BodyForPledgeMoneyDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据展示--预付拨金/代垫货款
 * 
 * 
 */
public class AdapterForPledgeMoneyDetailList extends BaseAdapter {

	private Context context;
	private List<PledgeMoneyVO> dataList;

	/**
	 * Rows built ahead of time; entry i shows entry i of dataList.
	 */
	private List<BodyForPledgeMoneyDetail> viewList;

	private float screenWidth;
	boolean buttonShow=true;
	/**
	 * Copies the input and then rebuilds every row. An exception while copying is printed, and
	 * rows are built only from the records copied before it.
	 */
	public void setList(List<PledgeMoneyVO> list) {
		this.dataList.clear();
		try {
			for (PledgeMoneyVO record : list) {
				this.dataList.add(record);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.generateViewList();
	}

	/**
	 * Appends records and builds only their new rows, so existing rows are kept as they are and
	 * not rebuilt.
	 */
	public void addList(List<PledgeMoneyVO> list) {
		for (PledgeMoneyVO _pledgeMoneyVO : list) {
			this.dataList.add(_pledgeMoneyVO);
			final BodyForPledgeMoneyDetail row = new BodyForPledgeMoneyDetail(this.context);
			row.setMonth(_pledgeMoneyVO.getTjdate());
			row.setMonthStartIsValid(_pledgeMoneyVO.getA3());
			row.setMonthMiddleIsValid(_pledgeMoneyVO.getB3());
			this.viewList.add(row);
		}
	}

	private void generateViewList() {
		this.viewList.clear();
		List<View> list = new ArrayList<View>();
		
		for (int i = 0; i < this.dataList.size(); i++) {

			PledgeMoneyVO record = this.dataList.get(i);

			final BodyForPledgeMoneyDetail row = new BodyForPledgeMoneyDetail(
					this.context);
			row.setMonth(record.getTjdate());
			row.setMonthStartIsValid(record.getA3());
			row.setMonthMiddleIsValid(record.getB3());
			this.viewList.add(row);

		}
	}

	public PledgeMoneyVO getChildDetail(int position) {
		return dataList.get(position);
	}

	public AdapterForPledgeMoneyDetailList(Context context,boolean buttonShow) {
		this.buttonShow=buttonShow;
		this.context = context;
		WindowManager wm = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
		this.dataList = new ArrayList<PledgeMoneyVO>();
		this.viewList = new ArrayList<BodyForPledgeMoneyDetail>();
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
	 * Returns the prebuilt row and ignores convertView, so each row view lives as long as its
	 * record.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return this.viewList.get(position);
	}

	/**
	 * Ignores positions at or past the end; a negative position still throws
	 * IndexOutOfBoundsException from ArrayList.
	 */
	public void removeAt(int position) {
		if (position < this.dataList.size()) {
			this.dataList.remove(position);
			this.viewList.remove(position);
		}
	}

}
