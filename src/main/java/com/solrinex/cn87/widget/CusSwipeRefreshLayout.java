/*
 * On ACTION_DOWN the start point is stored and the flag cleared. Once a move is past the touch
 * slop horizontally and is more horizontal than vertical, every later move of that gesture is left
 * to the children. In all other cases SwipeRefreshLayout decides.
 */
package com.solrinex.cn87.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves mostly horizontal drags to its children, so pagers and
 * horizontal lists inside it can still be swiped sideways.
 */
public class CusSwipeRefreshLayout extends SwipeRefreshLayout {

	private final int mTouchSlop;
	private float mStartX;
	private float mStartY;
	// 横向滑动时不拦截
	private boolean mHorizontalDrag;

	public CusSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public CusSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartX = ev.getX();
				mStartY = ev.getY();
				mHorizontalDrag = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// The flag holds until the next ACTION_DOWN, so a gesture that turns vertical
				// later is still not intercepted.
				if (mHorizontalDrag) {
					return false;
				}
				float dx = Math.abs(ev.getX() - mStartX);
				float dy = Math.abs(ev.getY() - mStartY);
				// With a slop of 16, dx 20 and dy 10 counts as horizontal, while dx 20 and dy 25
				// goes on to super.
				if (dx > mTouchSlop && dx > dy) {
					mHorizontalDrag = true;
					return false;
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
