/*
 * Holds a list of Bills alongside one prebuilt BodyForAccountDetail row per bill, and hands those
 * rows straight to the list view. setList replaces the bills and rebuilds all rows, addList
 * appends bills and rows together, and removeAt drops the same index from both, so row i shows
 * bill i. getView ignores the recycled view and returns the stored row.
 */
package com.app.hs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.app.hs.activity.receipt.beans.Bills;
import com.app.hs.activity.receipt.view.BodyForAccountDetail;

import java.util.ArrayList;
import java.util.List;

public class AdapterForAccountAppList extends BaseAdapter {

	private List<Bills> dataList = new ArrayList<Bills>();
	private Context context;
	boolean buttonShow;
	private float screenWidth;
	private List<BodyForAccountDetail> viewList;
	public AdapterForAccountAppList(Context context, boolean buttonShow) {
		this.buttonShow = buttonShow;
		this.context = context;
		// The width is read once, at construction, from the default display.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		viewList = new ArrayList<BodyForAccountDetail>();
	}

	/**
	 * Clears the rows and refills them in dataList order, copying each bill's vtranstype,
	 * dapplydate, intype and napplymny into a new row.
	 */
	private void generateViewList(){
		viewList.clear();
		List<Bills> tempList = new ArrayList<Bills>();
		for (int i = 0; i < dataList.size(); i++) {
			Bills temp = dataList.get(i);
			BodyForAccountDetail row = new BodyForAccountDetail(context);
			row.setAction(temp.getVtranstype());
			row.setdapplydate(temp.getDapplydate());
			row.setintype(temp.getIntype());
			row.setnapplymny(temp.getNapplymny());
			viewList.add(row);
		}
		
	}
	public Bills getChildDetail(int position) {
		return dataList.get(position);
	}

	public void addList(List<Bills> list) {
		for (Bills temp : list) {
			dataList.add(temp);

			BodyForAccountDetail row = new BodyForAccountDetail(context);
			row.setAction(temp.getVtranstype());
			row.setdapplydate(temp.getDapplydate());
			row.setintype(temp.getIntype());
			row.setnapplymny(temp.getNapplymny());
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
	 * Ids are positions, so they shift after removeAt.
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
	 * A null list throws inside the loop and is caught, which leaves dataList empty and the
	 * rebuilt rows empty too.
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
