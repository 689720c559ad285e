/*
 * Keeps CDJP_VO records paired with one prebuilt BodyForCDJPDetail row each, built from the
 * record's begindate and nbounsmny values. setList rebuilds every row from scratch, and addList
 * builds rows only for the new records. removeAt deletes from both lists at one index so they stay
 * aligned. Rows are never recycled: getView returns the stored view for the position.
 */
package com.app.hs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.app.hs.activity.report.beans.CDJP_VO;
import com.app.hs.activity.report.view.BodyForCDJPDetail;

import java.util.ArrayList;
import java.util.List;

public class AdapterForCDJPDetailList extends BaseAdapter {

	private List<CDJP_VO> dataList = new ArrayList<CDJP_VO>();
	private Context context;
	boolean buttonShow;
	private float screenWidth;
	private List<BodyForCDJPDetail> viewList;
	public AdapterForCDJPDetailList(Context context, boolean buttonShow) {
		this.buttonShow = buttonShow;
		this.context = context;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		viewList = new ArrayList<BodyForCDJPDetail>();
	}

	private void generateViewList(){
		viewList.clear();
		List<CDJP_VO> tempList = new ArrayList<CDJP_VO>();
		for (int i = 0; i < dataList.size(); i++) {
			CDJP_VO temp = dataList.get(i);
			BodyForCDJPDetail bill = new BodyForCDJPDetail(context);
			bill.setMonth(temp.getBegindate());
			bill.setDifferenceBalance(temp.getNbounsmny());
			viewList.add(bill);
		}
		
	}
	public CDJP_VO getChildDetail(int position) {
		return dataList.get(position);
	}

	/**
	 * Appends to the records already held; the adapter sends no change notice itself.
	 */
	public void addList(List<CDJP_VO> list) {
		for (CDJP_VO temp : list) {
			dataList.add(temp);

			BodyForCDJPDetail bill = new BodyForCDJPDetail(context);
			bill.setMonth(temp.getBegindate());
			bill.setDifferenceBalance(temp.getNbounsmny());
			viewList.add(bill);
		}
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		return  viewList.get(position);
	}

	/**
	 * Positions at or past the end are ignored, and both lists lose the same index.
	 */
	public void removeAt(int position) {
		if (position < dataList.size()){
			dataList.remove(position);
			viewList.remove(position);
		}
	}
	/**
	 * Records are copied into the adapter's own list, so later changes to the argument list do not
	 * affect it; a null argument leaves the list empty.
	 */
	public void setList(List<CDJP_VO> list) {
		dataList.clear();
		try {
			for(CDJP_VO temp:list){
				dataList.add(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		generateViewList();
	}
	
}
