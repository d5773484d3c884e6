/*
 * Puts a ScrollView inside PullToRefreshBase and reports whether it rests at its top or bottom
 * edge, which decides when a pull may start.
 */
package com.solrinex.cn87.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView. Children given in a layout go into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		// The attributes passed to the inner ScrollView may carry the layout's id, so NO_ID keeps
		// the two views from sharing it.
		scrollView.setId(View.NO_ID);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView scrollView = getRefreshableView();
		View child = scrollView.getChildAt(0);
		// With no child there is nothing to scroll, so a pull from the bottom is allowed.
		if (child == null) {
			return true;
		}
		// The view is at the bottom once scrollY reaches the child's height minus the view's
		// height. For example, a 1200 px child in an 800 px view reaches the bottom at scrollY
		// 400.
		return scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
	}
}
