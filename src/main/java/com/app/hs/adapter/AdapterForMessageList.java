/*
 * Groups messages by their date string and flattens the groups into one prebuilt list of views: a
 * header row for each date, followed by one BodyForMessageDetail row per message in that group.
 * setList and addList both fill the parallel groupList and dataList, then call generateList.
 * generateList rebuilds views and listForReturnDetails from scratch, so their indices match list
 * positions. getView hands back those stored views, and getChildDetail maps a tapped position back
 * to its message, or to null for a header.
 */
package com.app.hs.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hs.activity.message.bean.Messages;
import com.example.agencyfin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表Adapter
 *
 **/
public class AdapterForMessageList extends BaseAdapter {

	private Context context;
	/**
	 * One inner list per date group, at the same index as its date in groupList; messages keep the
	 * order in which they were added.
	 */
	private List<List<Messages>> dataList;
	private List<String> groupList;
	private int count;
		
	// 与views一一对应，分组标题处为null
	private List<Messages> listForReturnDetails;
	
	
	
	/**
	 * Every row view, header or message, built by generateList; count equals its size after each
	 * rebuild.
	 */
	private List<View> views;
	
	/**
	 * Display width in pixels; the header height, text size and left margin are fractions of it.
	 */
	private float screenWidth;
	
	/**
	 * Replaces all groups. A date seen for the first time opens a new group at the end, so groups
	 * follow first-seen order rather than being sorted: messages dated A, B, A give groups A:[1st,
	 * 3rd] and B:[2nd].
	 */
	public void setList(List<Messages> list){
		this.dataList.clear();
		this.groupList.clear();
		boolean find;
		for(Messages message : list){
			find = false;
			for(int i = 0; i<this.groupList.size(); i++){
				if(this.groupList.get(i).equals(message.getDdate())){
					find = true;
					this.dataList.get(i).add(message);
					break;
				}
			}
			if(!find){
				this.groupList.add(message.getDdate());
				this.dataList.add(new ArrayList<Messages>());
				this.dataList.get(this.dataList.size()-1).add(message);
			}
		}
		this.generateList();
	}
	
	/**
	 * Same grouping as setList but keeps the existing groups, so a new message whose date already
	 * has a group joins it instead of getting a second header.
	 */
	public void addList(List<Messages> list){
		boolean find;
		for(Messages message : list){
			find = false;
			for(int i = 0; i<this.groupList.size(); i++){
				if(this.groupList.get(i).equals(message.getDdate())){
					find = true;
					this.dataList.get(i).add(message);
					break;
				}
			}
			if(!find){
				this.groupList.add(message.getDdate());
				this.dataList.add(new ArrayList<Messages>());
				this.dataList.get(this.dataList.size()-1).add(message);
			}
		}
		this.generateList();
	}
	
	/**
	 * Rebuilds every row view from all groups, so each setList or addList costs time in proportion
	 * to the total number of messages.
	 */
	private void generateList(){
		this.views.clear();
		this.listForReturnDetails.clear();
		this.count = 0;
		
		for(int i = 0; i<this.dataList.size(); i++){
			final RelativeLayout group = new RelativeLayout(context);
			// On a 720 px wide screen the header is 72 px tall, its text is 36 px and its left
			// margin is 18 px.
			AbsListView.LayoutParams groupParams = new AbsListView.LayoutParams(
	                AbsListView.LayoutParams.MATCH_PARENT,
	                (int) (0.1*this.screenWidth));
			group.setLayoutParams(groupParams);
			group.setBackgroundResource(R.drawable.list_group_bg);
			final TextView date = new TextView(context);
			group.setEnabled(false);
			date.setText(groupList.get(i));
			int textSize = (int) (0.05*screenWidth);
			date.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			date.setTextColor(Color.parseColor("#707373"));
	        RelativeLayout.LayoutParams groupLayoutParams = 
	        		new RelativeLayout.LayoutParams(
	        				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        groupLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
	        groupLayoutParams.setMargins((int)(0.025*screenWidth), 0, 0, 0);
	        group.addView(date, groupLayoutParams);
	        this.views.add(group);
	        this.count ++;
	        // The null placeholder keeps listForReturnDetails aligned with views, so
	        // getChildDetail returns null at a header position.
	        this.listForReturnDetails.add(null);
			for(final Messages message : this.dataList.get(i)){
				final BodyForMessageDetail messageItem = new BodyForMessageDetail(this.context);
				messageItem.setTitle(message.getTitle());
				messageItem.setSendtime(message.getSendtime());
				messageItem.setType(message.getMessage_type());
				//已查看状态
				if(message.getStatus().equals("已查看")){
					messageItem.setImage(R.drawable.tab_message_normal);
				}else{
					messageItem.setImage(R.drawable.tab_message_pressed); 
				}
				this.views.add(messageItem);
				this.count ++;
				this.listForReturnDetails.add(message);
			}
		}
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside 0..count-1; callers must treat a
	 * null result as a header tap.
	 */
	public Messages getChildDetail(int position){
		return this.listForReturnDetails.get(position);
	}
	
	/**
	 * The context must be an Activity, because the screen width comes from its window manager; any
	 * other Context throws ClassCastException here.
	 */
	public AdapterForMessageList(Context context){
		this.context = context;
		Activity activity = (Activity) context;
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		this.dataList = new ArrayList<List<Messages>>();
		this.groupList = new ArrayList<String>();
		this.listForReturnDetails = new ArrayList<Messages>();
		this.views = new ArrayList<View>();
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the stored view for the position and ignores convertView, so every row stays in
	 * memory for as long as the adapter lives.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return this.views.get(position);
	}
	
	/**
	 * Scales by display density and truncates the result: 10 dp at density 1.5 gives 15 px, and 3
	 * dp gives 4 px (4.5 truncated).
	 */
	public int dpToPx(int dp) {
	    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    int px = (int) (dp * displayMetrics.density);
	    return px;
	}
}
