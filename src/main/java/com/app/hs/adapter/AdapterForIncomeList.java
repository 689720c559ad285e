/*
 * Lists Bills records as BodyForIncomeDetail rows that show each bill's nincomemny, realflag,
 * dreceiptdate and vtypename values. Each row view is made once, when its bill enters through
 * setList or addList, and is kept in viewList in the same order as dataList. removeAt takes one
 * entry out of both lists, and getView hands back the kept row.
 */
package com.app.hs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.app.hs.activity.receipt.beans.Bills;
import com.app.hs.activity.receipt.view.BodyForIncomeDetail;

import java.util.ArrayList;
import java.util.List;

public class AdapterForIncomeList extends BaseAdapter {

	private List<Bills> dataList = new ArrayList<Bills>();
	private Context context;
	boolean buttonShow;
	private float screenWidth;
	private List<BodyForIncomeDetail> viewList;
	public AdapterForIncomeList(Context context, boolean buttonShow) {
		this.buttonShow = buttonShow;
		this.context = context;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		viewList = new ArrayList<BodyForIncomeDetail>();
	}

	private void generateViewList(){
		viewList.clear();
		List<Bills> tempList = new ArrayList<Bills>();
		for (int i = 0; i < dataList.size(); i++) {
			Bills temp = dataList.get(i);
			BodyForIncomeDetail row = new BodyForIncomeDetail(context);
			row.setnincomemny(temp.getNincomemny());
			row.setrealflag(temp.getRealflag());
			row.setdreceiptdate(temp.getDreceiptdate());
			row.setvtypename(temp.getVtypename());
			viewList.add(row);
		}
		
	}
	public Bills getChildDetail(int position) {
		return dataList.get(position);
	}

	/**
	 * Appends both bills and rows; no notifyDataSetChanged call is made here.
	 */
	public void addList(List<Bills> list) {
		for (Bills temp : list) {
			dataList.add(temp);

			BodyForIncomeDetail row = new BodyForIncomeDetail(context);
			row.setnincomemny(temp.getNincomemny());
			row.setrealflag(temp.getRealflag());
			row.setdreceiptdate(temp.getDreceiptdate());
			row.setvtypename(temp.getVtypename());
			viewList.add(row);
		}
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	/**
	 * Returns the position as the id, so ids are not stable across removals.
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
	 * Copies the bills one by one and then rebuilds all rows; a null list is caught and gives an
	 * empty adapter.
	 */
	public void setList(List<Bills> list) {
		dataList.clear();
		try {
			for(Bills temp:list){
				dataList.add(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		generateViewList();
	}
	
}
