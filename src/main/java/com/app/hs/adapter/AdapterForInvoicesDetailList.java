/*
 * Keeps InvoicesVO records and, in a parallel list at matching indexes, one BodyForInvoicesDetail
 * row per record showing its tjdate and ntotalsummny values. setList copies the records and
 * rebuilds all rows, addList extends both lists, and removeAt shortens both at one index. getView
 * returns the row stored for the position, so each row's view lives as long as its record stays in
 * the adapter.
 */
package com.app.hs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.app.hs.activity.report.beans.InvoicesVO;
import com.app.hs.activity.report.view.BodyForInvoicesDetail;

import java.util.ArrayList;
import java.util.List;

public class AdapterForInvoicesDetailList extends BaseAdapter {

	private List<InvoicesVO> dataList = new ArrayList<InvoicesVO>();
	private Context context;
	boolean buttonShow;
	private float screenWidth;
	private List<BodyForInvoicesDetail> viewList;
	public AdapterForInvoicesDetailList(Context context, boolean buttonShow) {
		this.buttonShow = buttonShow;
		this.context = context;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		viewList = new ArrayList<BodyForInvoicesDetail>();
	}

	/**
	 * Rows are rebuilt in dataList order so that row indexes match record indexes.
	 */
	private void generateViewList(){
		viewList.clear();
		List<InvoicesVO> tempList = new ArrayList<InvoicesVO>();
		for (int i = 0; i < dataList.size(); i++) {
			InvoicesVO temp = dataList.get(i);
			BodyForInvoicesDetail bill = new BodyForInvoicesDetail(context);
			bill.setDate(temp.getTjdate());
			bill.setInvoicesBalance(temp.getNtotalsummny());
			viewList.add(bill);
		}
		
	}
	public InvoicesVO getChildDetail(int position) {
		return dataList.get(position);
	}

	public void addList(List<InvoicesVO> list) {
		for (InvoicesVO temp : list) {
			dataList.add(temp);

			BodyForInvoicesDetail bill = new BodyForInvoicesDetail(context);
			bill.setDate(temp.getTjdate());
			bill.setInvoicesBalance(temp.getNtotalsummny());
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

	/**
	 * The convertView argument is ignored; the list view gets the row built for this record.
	 */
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
	 * Works on a copy of the elements, and a failure while copying is printed rather than thrown.
	 */
	public void setList(List<InvoicesVO> list) {
		dataList.clear();
		try {
			for(InvoicesVO temp:list){
				dataList.add(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		generateViewList();
	}
	
}
