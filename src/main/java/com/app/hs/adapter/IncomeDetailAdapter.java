/*
 * Shows each Bills record in a newly inflated body_fixaccount row: bill number, balance, daily
 * amount, rate, and a per-ten-thousand yield derived from the rate. The caller supplies the list
 * and the inflater, and getView reads the record at the given position straight from that list.
 */
package com.app.hs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.hs.activity.receipt.beans.Bills;
import com.app.hs.util.FormatDotUtil;
import com.example.agencyfin.R;

import java.util.List;

/**
 * 
 *适配器
 *
 */
public class IncomeDetailAdapter extends BaseAdapter {

	private  Context context;
	private List<Bills> list;
    private LayoutInflater inflater;
    
    /**
     * Holds the caller's list by reference, so later changes to that list appear once the list
     * view redraws.
     */
    public IncomeDetailAdapter(Context context, List<Bills> list,
			LayoutInflater inflater) {
		this.context = context;
		this.list = list;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still need a non-null list.
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 每次都重新创建view，不复用convertView
		convertView = inflater.inflate(R.layout.body_fixaccount,
				null);
		ViewHolder holder = new ViewHolder();
		// 定义ViewHolder中的各个view
		holder.fixed_account = (TextView) convertView
				.findViewById(R.id.fixaccount_vbillno);
		holder.buy_money = (TextView) convertView
				.findViewById(R.id.fixaccount_has);
		holder.yes_income = (TextView) convertView
				.findViewById(R.id.fixaccount_yest);
		holder.year_rate = (TextView) convertView.findViewById(R.id.fixaccount_rate);
		holder.wf_income= (TextView) convertView
				.findViewById(R.id.fixaccount_income);
		
		holder.fixed_account.setText(list.get(position).getVbillno());
		holder.buy_money.setText(list.get(position).getNbalancemny());
		holder.yes_income.setText(list.get(position).getNdayrecmny());
		holder.year_rate.setText(list.get(position).getNrate());
		//最新万分收益
		Float rate=Float.valueOf(list.get(position).getNrate());
		String income_dou=FormatDotUtil.formatDotString(String.valueOf(
				rate*10000/36500),2);
		holder.wf_income.setText(income_dou);
		// 将当前的view保存为一个tag
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Only groups the row's text views; getView creates a new holder on every call.
	 */
	static class ViewHolder {
		public TextView fixed_account;
		public TextView buy_money;
		public TextView yes_income;
		public TextView year_rate;
		public TextView wf_income;

	}
}
