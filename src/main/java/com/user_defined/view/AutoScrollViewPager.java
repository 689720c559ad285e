/*
 * Pages a ViewPager forward on a timer. startAutoScroll posts a self-reposting task to the
 * main-thread handler, and each run moves one page. At the last page, slideBorderMode decides
 * whether to jump back to page 0 or stay put. stopAutoScroll and detaching from the window cancel
 * pending runs, and only startAutoScroll resumes them.
 */
package com.user_defined.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的ViewPager：startAutoScroll后每隔interval毫秒翻到下一页
 */
public class AutoScrollViewPager extends ViewPager {

	/** 到最后一页时不再翻 */
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	/** 到最后一页时回到第一页 */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;

	private long interval = 1500;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private boolean isAutoScroll = false;
	/**
	 * Bound to the main looper, so page changes always run on the UI thread, whichever thread
	 * calls start.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Reposts itself only while isAutoScroll is true. stopAutoScroll both clears the flag and
	 * removes any queued run, so the chain ends either way.
	 */
	private final Runnable scrollTask = new Runnable() {
		public void run() {
			scrollOnce();
			if (isAutoScroll) {
				handler.postDelayed(this, interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing first keeps repeated start calls from running two chains at once, which would
		// double the paging rate.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// With no adapter or a single page there is nowhere to go. The task still keeps reposting
		// while auto scroll is on.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= adapter.getCount()) {
			// In NONE mode the pager stays on the last page, and runs keep arriving without effect
			// until stopped.
			if (slideBorderMode != SLIDE_BORDER_MODE_CYCLE) {
				return;
			}
			// The jump back to page 0 is not animated. Sliding back across every page would look
			// like a rewind.
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	/**
	 * The new interval applies from the next post. A run already queued keeps its old delay.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels pending runs so the handler no longer holds this view after it leaves the
		// window. isAutoScroll stays true, but paging resumes only after another startAutoScroll.
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
