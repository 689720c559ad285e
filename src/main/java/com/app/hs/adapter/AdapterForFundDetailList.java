/*
 * Pairs each FundVO record with a BodyForFundDetail row that shows its DJCODE, TJDATE, MNY and
 * BALNAME values, keeping records and rows in two lists indexed alike. setList replaces the data
 * and rebuilds every row, addList appends and builds only the new rows, and removeAt removes one
 * index from both lists. The list view gets these stored rows from getView instead of recycled
 * ones.
 */
package com.app.hs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.app.hs.activity.report.beans.FundVO;
import com.app.hs.activity.report.view.BodyForFundDetail;

import java.util.ArrayList;
import java.util.List;

public class AdapterForFundDetailList extends BaseAdapter {

	private List<FundVO> dataList = new ArrayList<FundVO>();
	private Context context;
	boolean buttonShow;
	private float screenWidth;
	private List<BodyForFundDetail> viewList;
	public AdapterForFundDetailList(Context context, boolean buttonShow) {
		this.buttonShow = buttonShow;
		this.context = context;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The screen width is taken once, here, from the default display of this context.
		screenWidth = wm.getDefaultDisplay().getWidth();
		viewList = new ArrayList<BodyForFundDetail>();
	}

	/**
	 * Clearing viewList first means a rebuild never leaves rows from an earlier data set.
	 */
	private void generateViewList(){
		viewList.clear();
		List<FundVO> tempList = new ArrayList<FundVO>();
		for (int i = 0; i < dataList.size(); i++) {
			FundVO temp = dataList.get(i);
			BodyForFundDetail bill = new BodyForFundDetail(context);
			bill.setcode(temp.getDJCODE());
			bill.setdate(temp.getTJDATE());
			bill.setmoney(temp.getMNY());
			bill.settype(temp.getBALNAME());
			viewList.add(bill);
		}
		
	}
	public FundVO getChildDetail(int position) {
		return dataList.get(position);
	}

	public void addList(List<FundVO> list) {
		for (FundVO temp : list) {
			dataList.add(temp);

			BodyForFundDetail bill = new BodyForFundDetail(context);
			bill.setcode(temp.getDJCODE());
			bill.setdate(temp.getTJDATE());
			bill.setmoney(temp.getMNY());
			bill.settype(temp.getBALNAME());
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
	 * The bound check keeps the two lists the same length; an index at or past the end changes
	 * nothing.
	 */
	public void removeAt(int position) {
		if (position < dataList.size()){
			dataList.remove(position);
			viewList.remove(position);
		}
	}
	public void setList(List<FundVO> list) {
		dataList.clear();
		try {
			for(FundVO temp:list){
				dataList.add(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		generateViewList();
	}
	
}
