/*
 * Feeds a list of contacts to a list view, one row per entry, showing "name：number". Tapping a
 * row's phone icon opens the dialer with that number filled in. The adapter keeps the list it was
 * given and reads it on every call, so the list's size and order drive what is drawn.
 */
package com.app.hs.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hs.activity.contacthssn.beans.ContactHSVO;
import com.example.agencyfin.R;

import java.util.List;

/**
 * 联系电话列表适配器：每行显示名称和号码，点电话图标拨号
 */
public class AdapterForContactHS extends BaseAdapter {

	private Context context;
	private List<ContactHSVO> list;

	/**
	 * The list is stored by reference. Later changes to it show up only when the view asks again,
	 * for example after notifyDataSetChanged. A null list makes getCount throw.
	 */
	public AdapterForContactHS(Context context, List<ContactHSVO> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as is and a new one is inflated only when none is offered.
		// Passing false keeps the inflater from attaching the row, since the list view adds it
		// itself.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_phone_list_item, parent, false);
		}
		final ContactHSVO vo = list.get(position);
		TextView title = (TextView) view.findViewById(R.id.text_phone_title);
		title.setText(vo.getPhonename() + "：" + vo.getPhonenumber());
		ImageView logo = (ImageView) view.findViewById(R.id.phone_logo);
		// The listener is replaced on every call. A recycled row therefore dials the number of the
		// item it now shows, not the one it showed before.
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer and places no call itself. The context must be
				// able to start activities without FLAG_ACTIVITY_NEW_TASK, as an Activity can.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + vo.getPhonenumber()));
				context.startActivity(intent);
			}
		});
		return view;
	}
}
