/*
 * Down and move touches report TOUCH_SCROLL. Up or cancel starts a 50 ms poll of scrollY: a
 * changed value reports FLING and polls again, an unchanged one reports IDLE. setScrollState
 * passes on only real changes of state, and offsets are forwarded on every scroll change.
 */
package com.solrinex.cn87.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * ScrollView that reports scroll offsets and scroll states (idle, touch scroll, fling; the values
 * of AbsListView.OnScrollListener) to one listener.
 */
public class ScrollViewExtend extends ScrollView {

	public interface OnScrollListener {
		void onScrollChanged(ScrollViewExtend scrollView, int x, int y, int oldx, int oldy);

		void onScrollStateChanged(ScrollView view, int scrollState);
	}

	private static final long CHECK_DELAY = 50;

	private OnScrollListener mOnScrollListener;
	/**
	 * Starts as IDLE, so the first report comes only when a touch changes the state.
	 */
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private int mLastScrollY;

	// 手指离开后每隔一段时间检查是否停止滚动
	private final Runnable mScrollChecker = new Runnable() {
		@Override
		public void run() {
			// If the finger lifts at scrollY 400 and 50 ms later it is 460, FLING is reported and
			// 460 stored; at the next check 460 again gives IDLE. A touch that leaves no movement
			// goes straight from TOUCH_SCROLL to IDLE.
			if (mLastScrollY == getScrollY()) {
				setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			} else {
				mLastScrollY = getScrollY();
				setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
				postDelayed(this, CHECK_DELAY);
			}
		}
	};

	public ScrollViewExtend(Context context) {
		super(context);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	private void setScrollState(int state) {
		// Repeated move events keep the same state, so the listener is not called again for each
		// one.
		if (mScrollState != state) {
			mScrollState = state;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// A new touch cancels a pending check, so a poll started by the earlier gesture
				// cannot report FLING or IDLE during this one.
				removeCallbacks(mScrollChecker);
				setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mLastScrollY = getScrollY();
				postDelayed(mScrollChecker, CHECK_DELAY);
				break;
			default:
				break;
		}
		// super's result is returned, so scrolling itself works as in ScrollView.
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the self-reposting check from running after the view leaves the window.
		removeCallbacks(mScrollChecker);
	}
}
