/*
 * Lists maps with "data", "sum", "sy" and "flag" keys as checkbox rows and lets a tap toggle each
 * row. A row's touch listener flips that map's "flag" between "0" and "1" and adds or subtracts
 * the row's "sy" value from the static BackMoneyActivity.balance. That running total is therefore
 * state shared with the activity, and it tracks the selection only while every change to a flag
 * goes through these toggles.
 */
package com.app.hs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hs.activity.receipt.BackMoneyActivity;
import com.example.agencyfin.R;

import java.util.List;
import java.util.Map;

/**
 * 返点信息列表的适配器
 *
 */
public class MyBackAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held by reference; the touch handler writes the new "flag" value back into these maps.
	 */
	List<Map<String,String>> list;
	public MyBackAdapter(Context context,List<Map<String,String>> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		 //定义ViewHolder对象 
	  final ViewHolder clickHolder;
      if (convertView == null) {  
    	  clickHolder = new ViewHolder();  
          //根据from(context)取得一个LayoutInflater  
          convertView=LayoutInflater.from(context).inflate(R.layout.back_money_item_list, null,false);
  		  convertView.setTag(clickHolder);
    	  clickHolder.im= (ImageView) convertView.findViewById(R.id.back_im);
    	  clickHolder.tv_data= (TextView) convertView.findViewById(R.id.back_tv_data);
    	  clickHolder.tv_sum= (TextView) convertView.findViewById(R.id.back_tv_money);
    	  clickHolder.tv_sy = (TextView) convertView.findViewById(R.id.back_tv_sy);
      }else{
    	  clickHolder = (ViewHolder) convertView.getTag();  
      } 
      // A recycled row shows this position's values and selection, not those of its last row.
      clickHolder.tv_data.setText(list.get(position).get("data"));
      clickHolder.tv_sum.setText(list.get(position).get("sum"));
      // Appends ".00" to the sy text, so "25" is shown as "25.00".
      clickHolder.tv_sy.setText(list.get(position).get("sy")+".00");
      // Every map needs a "flag" entry; a missing one throws NullPointerException here.
      clickHolder.im.setImageResource(list.get(position).get("flag").equals("1") ? R.drawable.checkbox_checked : R.drawable.checkbox_default);

	
      // A new listener is set on every call and captures this call's position and holder, so a
      // recycled row toggles the item it now shows.
      convertView.setOnTouchListener(new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the release acts, so one tap toggles once; returning true consumes every touch
			// event on the row.
			if (event.ACTION_UP==event.getAction()) {
				if (list.get(position).get("flag").equals("0")) {//选中状态
					list.get(position).put("flag", "1");
					clickHolder.im.setImageResource(R.drawable.checkbox_checked);
					// Checking adds sy to the shared balance and unchecking subtracts it: from 100
					// with sy "25", a check gives 125 and an uncheck brings it back to 100. sy
					// must parse as a float, or NumberFormatException is thrown.
					float balance=BackMoneyActivity.balance;
					BackMoneyActivity.balance=balance+Float.parseFloat(list.get(position).get("sy"));
				}else{//没选中状态
					list.get(position).put("flag", "0");
					clickHolder.im.setImageResource(R.drawable.checkbox_default);
					BackMoneyActivity.balance=BackMoneyActivity.balance-Float.parseFloat(list.get(position).get("sy"));
				}
			}
			return true;
		}
	});

		return convertView;

      
	}

	static class ViewHolder{
    	ImageView im;
    	TextView tv_data;
    	TextView tv_sum;
    	TextView tv_sy;
    }
	
}
