/*
 * A pull-to-refresh ListView driven by the header's layout height rather than padding. Dragging
 * down at the top grows the header by the drag divided by PULL_RATIO; releasing at or above
 * trigger enters refreshing, holds the header at trigger height and calls onRefresh until
 * stopRefresh collapses it. Upward drags at the last row add to footerPull, and reaching trigger
 * on release, or tapping the footer, calls onLoadMore until stopLoadMore. The footer starts
 * hidden; setPullLoadEnable both shows it and allows loading.
 */
package com.app.hs.activity.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.agencyfin.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的列表。头部为第0行。
 */
public class XListView extends ListView {

	/** 刷新、加载更多回调 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener listener;
	private View header;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerHint, headerTime;
	private View footer;
	private ProgressBar footerProgress;
	private TextView footerHint;
	private final int trigger; // 触发刷新/加载的拉动距离
	private float lastY = -1;
	private int headerHeight = 0;
	private float footerPull = 0;
	private boolean refreshing = false;
	private boolean loading = false;
	private boolean pullLoad = false;
	private boolean pulled = false; // 本次手势拉动了头部，抬起时不算点击

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels, so on a density-2 screen trigger is 120.
		trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.xlistview_header, null);
		headerArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// A list row measures a height of 0 as wrap-content, so the header's height is set inside a row of its own.
		LinearLayout headerRow = new LinearLayout(context);
		headerRow.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerRow);
		footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.setVisibility(View.GONE);
		addFooterView(footer);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** 是否可加载更多（显示底部） */
	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		headerProgress.setVisibility(View.GONE);
		headerArrow.setVisibility(View.VISIBLE);
		headerHint.setText(R.string.xlistview_header_hint_normal);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private void setHeaderHeight(int height) {
		// Clamped at 0 so an upward drag can shrink the header but never give it a negative
		// height.
		headerHeight = Math.max(0, height);
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		lp.height = headerHeight;
		header.setLayoutParams(lp);
		// During a refresh the hint keeps its loading text.
		if (!refreshing) {
			headerHint.setText(headerHeight >= trigger ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	private void startLoadMore() {
		// Ignored while a load runs or when loading is disabled.
		if (loading || !pullLoad) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			footerPull = 0;
			pulled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			// lastY moves on every event, so dy is the step since the previous event, not since
			// the press.
			lastY = ev.getRawY();
			// headerHeight > 0 lets an upward drag shrink an open header before the list scrolls;
			// returning true skips super, so the list does not scroll meanwhile.
			if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0)) {
				// A 90-pixel step adds 50 pixels of height (90 / 1.8).
				setHeaderHeight(headerHeight + (int) (dy / PULL_RATIO));
				setSelection(0);
				pulled = true;
				return true;
			}
			if (pullLoad && getLastVisiblePosition() == getCount() - 1 && dy < 0) {
				// dy is negative going up, so footerPull grows: a step of -36 adds 20.
				footerPull -= dy / PULL_RATIO;
				if (!loading) {
					footerHint.setText(footerPull >= trigger ? R.string.xlistview_footer_hint_ready
							: R.string.xlistview_footer_hint_normal);
				}
			}
			break;
		// UP, CANCEL and every other action end the gesture here.
		default:
			lastY = -1;
			if (!refreshing && headerHeight >= trigger) {
				refreshing = true;
				headerArrow.setVisibility(View.GONE);
				headerProgress.setVisibility(View.VISIBLE);
				headerHint.setText(R.string.xlistview_header_hint_loading);
				// The open height settles at trigger, however far past it the user pulled.
				setHeaderHeight(trigger);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			if (footerPull >= trigger) {
				startLoadMore();
			}
			footerPull = 0;
			if (pulled) {
				// A gesture that moved the header ends as a cancel, so the list does not treat the
				// release as a row click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
