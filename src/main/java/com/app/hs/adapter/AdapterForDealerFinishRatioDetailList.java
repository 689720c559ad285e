/*
 * Shows DealerFinishERatioVO records as BodyForDealerFinishRatioDetail rows, building each row
 * view once and storing it in viewList at the same index as its record in dataList. Changes to the
 * records go through setList, addList or removeAt, and each of these updates both lists. getCount
 * reports the record count, and getView uses it to index the stored rows.
 */
package com.app.hs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.app.hs.activity.report.beans.DealerFinishERatioVO;
import com.app.hs.activity.report.view.BodyForDealerFinishRatioDetail;

import java.util.ArrayList;
import java.util.List;

public class AdapterForDealerFinishRatioDetailList extends BaseAdapter {

	private List<DealerFinishERatioVO> dataList = new ArrayList<DealerFinishERatioVO>();
	private Context context;
	boolean buttonShow;
	private float screenWidth;
	private List<BodyForDealerFinishRatioDetail> viewList;
	public AdapterForDealerFinishRatioDetailList(Context context, boolean buttonShow) {
		this.buttonShow = buttonShow;
		this.context = context;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		viewList = new ArrayList<BodyForDealerFinishRatioDetail>();
	}

	/**
	 * Rebuilds all rows: custname fills the name, def5 the month plan, and custname_low each of
	 * the five remaining month and year fields.
	 */
	private void generateViewList(){
		viewList.clear();
		List<DealerFinishERatioVO> tempList = new ArrayList<DealerFinishERatioVO>();
		for (int i = 0; i < dataList.size(); i++) {
			DealerFinishERatioVO temp = dataList.get(i);
			BodyForDealerFinishRatioDetail bill = new BodyForDealerFinishRatioDetail(context);
			bill.setCustname(temp.getCustname());
			bill.setMonthPlan(temp.getDef5());
			bill.setMonthReal(temp.getCustname_low());
			bill.setMonthFinishRatio(temp.getCustname_low());
			bill.setYearPlan(temp.getCustname_low());
			bill.setYearReal(temp.getCustname_low());
			bill.setYearFinishRatio(temp.getCustname_low());
			viewList.add(bill);
		}
		
	}
	public DealerFinishERatioVO getChildDetail(int position) {
		return dataList.get(position);
	}

	/**
	 * Builds rows with the same field mapping as generateViewList, but only for the appended
	 * records, so existing rows keep their views.
	 */
	public void addList(List<DealerFinishERatioVO> list) {
		for (DealerFinishERatioVO temp : list) {
			dataList.add(temp);

			BodyForDealerFinishRatioDetail bill = new BodyForDealerFinishRatioDetail(context);
			bill.setCustname(temp.getCustname());
			bill.setMonthPlan(temp.getDef5());
			bill.setMonthReal(temp.getCustname_low());
			bill.setMonthFinishRatio(temp.getCustname_low());
			bill.setYearPlan(temp.getCustname_low());
			bill.setYearReal(temp.getCustname_low());
			bill.setYearFinishRatio(temp.getCustname_low());
			viewList.add(bill);
		}
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	/**
	 * The id is the position itself, so it changes after an earlier row is removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		return  viewList.get(position);
	}

	public void removeAt(int position) {
		if (position < dataList.size()){
			dataList.remove(position);
			viewList.remove(position);
		}
	}
	/**
	 * An exception while copying, as with a null list, is printed, and the rows are rebuilt from
	 * whatever was copied before it.
	 */
	public void setList(List<DealerFinishERatioVO> list) {
		dataList.clear();
		try {
			for(DealerFinishERatioVO temp:list){
				dataList.add(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		generateViewList();
	}
	
}
