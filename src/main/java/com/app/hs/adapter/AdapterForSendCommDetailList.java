/*
 * Backs a list of SendCommidityVO records with one BodyForSendCommDetail row per record, filled
 * with the vehicle, tjdate, inventory name and out quantity. dataList and viewList must stay
 * index-aligned: setList rebuilds every row through generateViewList, addList appends a record and
 * its row together, and removeAt deletes both at one index. getView returns the stored row, and
 * getChildDetail returns the matching record.
 */
package com.app.hs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.app.hs.activity.report.beans.SendCommidityVO;
import com.app.hs.activity.report.view.BodyForSendCommDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据展示--已发商品数量
 * 
 * 
 */
public class AdapterForSendCommDetailList extends BaseAdapter {

	private Context context;
	private List<SendCommidityVO> dataList;

	/**
	 * One prebuilt row per record, in the same order as dataList.
	 */
	private List<BodyForSendCommDetail> viewList;

	private float screenWidth;
	boolean buttonShow=true;
	/**
	 * Clears and refills the records, then rebuilds all rows; an exception while copying is
	 * printed, leaving only the records copied before it.
	 */
	public void setList(List<SendCommidityVO> list) {
		this.dataList.clear();
		try {
			for (SendCommidityVO record : list) {
				this.dataList.add(record);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.generateViewList();
	}

	/**
	 * Extends both lists one record at a time without rebuilding earlier rows.
	 */
	public void addList(List<SendCommidityVO> list) {
		for (SendCommidityVO _sendCommidityVO : list) {
			this.dataList.add(_sendCommidityVO);
			final BodyForSendCommDetail row = new BodyForSendCommDetail(this.context);
			row.setCarNum(_sendCommidityVO.getCvehicle());
			row.setDate(_sendCommidityVO.getTjdate());
			row.setCementType(_sendCommidityVO.getInvname());
			row.setCount(_sendCommidityVO.getNoutnum());
			this.viewList.add(row);
		}
	}

	private void generateViewList() {
		this.viewList.clear();
		List<View> list = new ArrayList<View>();
		
		for (int i = 0; i < this.dataList.size(); i++) {

			SendCommidityVO record = this.dataList.get(i);

			final BodyForSendCommDetail row = new BodyForSendCommDetail(
					this.context);
			
			row.setCarNum(record.getCvehicle());
			row.setDate(record.getTjdate());
			row.setCementType(record.getInvname());
			row.setCount(record.getNoutnum());
			this.viewList.add(row);

		}
	}

	public SendCommidityVO getChildDetail(int position) {
		return dataList.get(position);
	}

	public AdapterForSendCommDetailList(Context context,boolean buttonShow) {
		this.buttonShow=buttonShow;
		this.context = context;
		WindowManager wm = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
		this.dataList = new ArrayList<SendCommidityVO>();
		this.viewList = new ArrayList<BodyForSendCommDetail>();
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
	 * Returns the prebuilt row for the position and never uses convertView.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return this.viewList.get(position);
	}

	/**
	 * Skips positions at or past the end; negative positions throw IndexOutOfBoundsException from
	 * ArrayList.
	 */
	public void removeAt(int position) {
		if (position < this.dataList.size()) {
			this.dataList.remove(position);
			this.viewList.remove(position);
		}
	}

}
