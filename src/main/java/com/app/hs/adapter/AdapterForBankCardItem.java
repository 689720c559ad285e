/*
 * Fills list rows from a list of BankCardInfo and keeps the caller's list by reference rather than
 * as a copy. Each new row is inflated from layout_bank_item with its selected mark hidden. A
 * ViewHolder in the view's tag keeps the logo, name and number views, so a recycled row is
 * refilled without new lookups. setIndex stores a chosen position and redraws the list.
 */
package com.app.hs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hs.activity.bank.beans.BankCardInfo;
import com.example.agencyfin.R;

import java.util.List;

/**
 * 银行卡下拉视图适配器
 */
public class AdapterForBankCardItem extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<BankCardInfo> cards;
	private int index;
	/**
	 * Both arguments are stored as given, so a null card list fails on the first getCount.
	 */
	public AdapterForBankCardItem(Context aContext,List<BankCardInfo> aCards) {
		this.context = aContext;
		this.cards = aCards;
	}
	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder mHolder;
		// Only a new view is inflated and looked up; a recycled view reuses its holder. Both are
		// filled with this position's card.
		if (view == null) {
			mHolder = new ViewHolder();
			inflater = LayoutInflater.from(context);
			// With a null parent, the layout root's own layout parameters are not applied.
			view = inflater.inflate(R.layout.layout_bank_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.ic_bank_selected);
			imageView.setVisibility(View.GONE);
			mHolder.current_bank_logo = (ImageView) view.findViewById(R.id.current_bank_logo);
			mHolder.current_bank_name = (TextView) view.findViewById(R.id.current_bank_name);
			mHolder.last_card_number = (TextView) view.findViewById(R.id.last_card_number);
			
			view.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) view.getTag();
		}

		BankCardInfo card = cards.get(position);

		// Only the banktypename and accountcode change per row; the logo is not set here.
		mHolder.setCurrent_bank_name(card.getBanktypename());
		mHolder.setLast_card_number(card.getAccountcode());
		return view;
	}
	
	class ViewHolder{
		private ImageView current_bank_logo;
		private TextView current_bank_name;
		private TextView last_card_number;
		public void setCurrent_bank_logo(int icon) {
			this.current_bank_logo.setBackgroundResource(icon);
		}
		public void setCurrent_bank_name(String current_bank_name) {
			this.current_bank_name.setText(current_bank_name);
		}
		public void setLast_card_number(String last_card_number) {
			this.last_card_number.setText(last_card_number);
		}
		
	}
	
	/**
	 * Stores the index and redraws every visible row; getView does not read it.
	 */
	public void setIndex(int index) {
		this.index = index;
		notifyDataSetChanged();
	}
	
	public int getIndex() {
		return index;
	}
	
}
