/*
 * A ListView with a pull-down header for refresh and a footer row for loading more. The header is
 * inflated once, measured, and hidden by a negative top padding equal to its height; onTouchEvent
 * tracks vertical drag from the ACTION_DOWN point, divides it by RATIO, and moves header and
 * footer through DONE, PULL, RELEASE and REFRESHING. Releasing in RELEASE starts the matching
 * listener callback, and the owner must call onRefreshComplete when its work ends so both ends
 * return to DONE and can trigger again.
 */
package com.aldelin.agencyfin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.agencyfin.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的列表：位置0是表头，行之后是表尾（点击或上拉加载更多）。
 */
public class XListView extends ListView {

	public interface OnRefreshListener {
		/** 上拉或点击表尾：加载更多 */
		void onDownRefresh();

		/** 下拉：刷新 */
		void onUpRefresh();
	}

	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	/**
	 * Finger travel is divided by this, so a 200-pixel drag moves the header 100 pixels.
	 */
	private static final int RATIO = 2;

	private View header;
	private View footer;
	private TextView headerState;
	private TextView headerInfo;
	private TextView footerState;
	private int headerHeight;
	private int headerStatus = DONE;
	private int footerStatus = DONE;
	private boolean canLoad = true;
	/**
	 * -1 means no drag start is recorded; the next MOVE then takes its own point as the start.
	 */
	private float startY = -1;
	private OnRefreshListener listener;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.loadlistview_header, this, false);
		headerState = (TextView) header.findViewById(R.id.loadlistviewheader_stateTextView);
		headerInfo = (TextView) header.findViewById(R.id.loadlistviewheader_infoTextView);
		// measure(0, 0) gives the unconstrained height used both to hide the header and as the
		// release threshold.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		header.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(header, null, false);

		footer = inflater.inflate(R.layout.loadlistview_footer, this, false);
		footerState = (TextView) footer.findViewById(R.id.loadlistviewfooter_stateTextView);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setCanLoad(boolean canLoad) {
		this.canLoad = canLoad;
		footer.setVisibility(canLoad ? View.VISIBLE : View.GONE);
	}

	/** 刷新或加载结束，表头表尾复原 */
	public void onRefreshComplete() {
		// The last-refresh time is stamped only when a pull refresh has ended, not after a footer
		// load.
		if (headerStatus == REFRESHING) {
			headerInfo.setText(getContext().getString(R.string.LastRefresh)
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		}
		setHeaderStatus(DONE, 0);
		footerStatus = DONE;
		footerState.setText(R.string.ScrollUpToLoadMore);
	}

	private void loadMore() {
		// Repeated taps or pulls during a load are ignored, and nothing happens without a
		// listener.
		if (canLoad && footerStatus != REFRESHING && listener != null) {
			footerStatus = REFRESHING;
			footerState.setText(R.string.Loading);
			listener.onDownRefresh();
		}
	}

	private void setHeaderStatus(int status, int pulled) {
		headerStatus = status;
		switch (status) {
		case PULL:
			headerState.setText(R.string.PullToRefresh);
			// Top padding of pulled minus headerHeight uncovers the header as the drag grows:
			// height 80 and pulled 30 give padding -50.
			header.setPadding(0, pulled - headerHeight, 0, 0);
			break;
		case RELEASE:
			headerState.setText(R.string.ReleaseToRefresh);
			header.setPadding(0, pulled - headerHeight, 0, 0);
			break;
		case REFRESHING:
			headerState.setText(R.string.Refreshing);
			header.setPadding(0, 0, 0, 0);
			break;
		default:
			headerState.setText(R.string.PullToRefresh);
			header.setPadding(0, -headerHeight, 0, 0);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0) {
				startY = ev.getY();
			}
			int moved = (int) (ev.getY() - startY) / RATIO;
			// The header reacts only at the first row on a downward drag; with a header of 80, a
			// 170-pixel drag gives moved 85, which reaches RELEASE.
			if (headerStatus != REFRESHING && getFirstVisiblePosition() == 0 && moved > 0) {
				setHeaderStatus(moved >= headerHeight ? RELEASE : PULL, moved);
			} else if (canLoad && footerStatus != REFRESHING && moved < 0
					&& getLastVisiblePosition() == getCount() - 1) {
				// The upward drag is compared with the footer's laid-out height to choose between
				// PULL and RELEASE.
				footerStatus = -moved >= footer.getHeight() ? RELEASE : PULL;
				footerState.setText(footerStatus == RELEASE ? R.string.ReleaseToLoad
						: R.string.ScrollUpToLoad);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			// Without a listener a header in RELEASE simply falls back to DONE.
			if (headerStatus == RELEASE && listener != null) {
				setHeaderStatus(REFRESHING, 0);
				listener.onUpRefresh();
			} else if (headerStatus == PULL || headerStatus == RELEASE) {
				setHeaderStatus(DONE, 0);
			}
			if (footerStatus == RELEASE) {
				loadMore();
			} else if (footerStatus == PULL) {
				footerStatus = DONE;
				footerState.setText(R.string.ScrollUpToLoadMore);
			}
			break;
		default:
			break;
		}
		// The event is always passed on, so normal scrolling and row clicks still work.
		return super.onTouchEvent(ev);
	}
}
