/*
 * A vertical LinearLayout that watches drags over its child AdapterView. A downward drag while the
 * list shows its first row enters the pull-down state, and an upward drag at the last row enters
 * pull-up. Either state fires its listener once, when the drag passes the trigger distance or on
 * release. After a listener fires, refreshing stays true and blocks new pulls until the caller
 * calls onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.ixnonix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * 包住一个列表的竖直布局：列表在顶端时下拉触发头部刷新，在底端时上拉触发加载更多。
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = -1;

	/**
	 * Movement in pixels a finger must pass before a drag counts as a pull.
	 */
	private final int touchSlop;
	/** 拉过这个距离不等抬手即触发 */
	private final int triggerDistance;
	/**
	 * Y of the last ACTION_DOWN; every dy is measured from it.
	 */
	private float downY;
	private int pull = PULL_NONE;
	/**
	 * True from a fired listener until a completion call; while true, no pull starts or fires.
	 */
	private boolean refreshing;
	private boolean pullLoadMoreEnabled = true;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels, e.g. 180 px at density 3.0.
		triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/** false 时上拉不再加载更多，true 时恢复 */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		pullLoadMoreEnabled = enable;
	}

	public void onHeaderRefreshComplete() {
		// Both completion methods clear the same flag, so either one unblocks both directions.
		refreshing = false;
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Must be recorded here, because when a child consumes the DOWN, onTouchEvent never
			// sees it.
			downY = ev.getY();
			pull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture from the list: it receives a cancel,
			// and later moves go to onTouchEvent.
			return startPull(ev.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pull == PULL_NONE) {
				// Covers gestures that reach here without interception, such as when no child took
				// the DOWN.
				startPull(dy);
			} else if (Math.abs(dy) > triggerDistance) {
				// Fires mid-drag once past the trigger distance; firePull resets pull, and later
				// moves in the same drag are stopped in startPull by refreshing.
				firePull();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Release fires too, so a drag that entered a pull state refreshes even if it stayed
			// below triggerDistance.
			firePull();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel drops the pull without notifying anyone.
			pull = PULL_NONE;
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/** 移动超过 touch slop 且方向与列表位置相符时进入下拉或上拉状态 */
	private boolean startPull(float dy) {
		if (!refreshing && pull == PULL_NONE) {
			// A positive dy means the finger moved down from downY.
			if (dy > touchSlop && isListAtTop()) {
				pull = PULL_DOWN;
			} else if (dy < -touchSlop && pullLoadMoreEnabled && isListAtBottom()) {
				pull = PULL_UP;
			}
		}
		// Also true when a pull is already in progress, so interception stays on.
		return pull != PULL_NONE;
	}

	/** 一次拉动只通知一次 */
	private void firePull() {
		// While refreshing, pull is still cleared below, so the gesture ends without a second
		// notice.
		if (!refreshing) {
			if (pull == PULL_DOWN && headerListener != null) {
				// Set before the call, so a listener that completes synchronously leaves the flag
				// false.
				refreshing = true;
				headerListener.onHeaderRefresh(this);
			} else if (pull == PULL_UP && footerListener != null) {
				refreshing = true;
				footerListener.onFooterRefresh(this);
			}
		}
		pull = PULL_NONE;
	}

	/**
	 * Uses only the first AdapterView child; with none, both edge checks treat the list as at its
	 * edge.
	 */
	private AdapterView<?> findList() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView) {
				return (AdapterView<?>) child;
			}
		}
		return null;
	}

	private boolean isListAtTop() {
		AdapterView<?> list = findList();
		// A missing or empty list counts as at the top, so an empty page can always be pulled.
		if (list == null || list.getChildCount() == 0) {
			return true;
		}
		// Position 0 must be visible and its row must not be scrolled above the top padding.
		return list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	private boolean isListAtBottom() {
		AdapterView<?> list = findList();
		if (list == null || list.getChildCount() == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		// The last adapter item must be visible and its bottom inside the bottom padding.
		return list.getLastVisiblePosition() == list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
