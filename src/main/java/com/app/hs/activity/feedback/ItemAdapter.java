/*
 * Turns a list of Feedbacklist entries into list rows, each showing the question text and whether
 * it has been answered. setData stores the caller's list itself, and AddData appends to that same
 * list. Both getCount and getView read the stored list, so setData must be called first. Rows are
 * reused through a ViewHolder kept as each row view's tag.
 */
package com.app.hs.activity.feedback;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.agencyfin.R;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {
	private ArrayList<Feedbacklist> feedbacklist;

	private LayoutInflater inflater;
	private String feedback_question, feedback_askresult;

	public ItemAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<Feedbacklist> feedbacklist) {
		this.feedbacklist = feedbacklist;
	}

	/**
	 * Appends to the list passed to setData, so the caller's list grows too; it does not notify
	 * the attached view.
	 */
	public void AddData(ArrayList<Feedbacklist> feedbacklist) {
		this.feedbacklist.addAll(feedbacklist);
	}

	/**
	 * feedbacklist starts out null, so setData must run before the list is shown.
	 */
	public int getCount() {
		return feedbacklist.size();
	}

	public Object getItem(int position) {
		return feedbacklist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row inflates the layout and finds its two TextViews; a reused row gets them
		// back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_feedback_historyitem,
					null);
			holder.feedback_question = (TextView) convertView
					.findViewById(R.id.feedback_question);
			holder.feedback_askresult = (TextView) convertView
					.findViewById(R.id.feedback_askresult);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.feedback_question.setText(feedbacklist.get(position)
				.getContent());
		// Only the literal text "null" counts as unanswered and is shown in grey; any other value,
		// Java null included, is shown in red as answered.
		if ("null".equals(feedbacklist.get(position).getAnswers())) {
			holder.feedback_askresult.setText("未回复");
			holder.feedback_askresult.setTextColor((Color
					.parseColor("#AFAFAF")));
		} else {
			holder.feedback_askresult.setText("已回复");
			holder.feedback_askresult.setTextColor(Color.RED);

		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView feedback_question;
		public TextView feedback_askresult;
	}
}
