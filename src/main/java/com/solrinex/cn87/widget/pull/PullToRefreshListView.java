/*
 * Puts a ListView inside PullToRefreshBase and tells it, through isReadyForPullStart and
 * isReadyForPullEnd, whether the list rests at its top or bottom edge. Any empty view goes through
 * setEmptyView on this layout, even when a caller sets it on the list itself. That method places
 * the view over the list in the wrapper. It then hands the view to ListView's own empty-view
 * handling through the EmptyViewMethodAccessor bridge, so the wrapper and the list always agree on
 * one empty view.
 */
package com.solrinex.cn87.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.solrinex.cn87.widget.pull.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh around a ListView. The empty view is placed over the list inside the wrapper.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	/**
	 * The empty view now in the wrapper, kept so the next setEmptyView call can remove it before
	 * adding another.
	 */
	private View mEmptyView;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context, attrs);
		// 与外层布局的id区分开
		lv.setId(android.R.id.list);
		return lv;
	}

	/**
	 * Adds the empty view over the list; the list shows it while its adapter is empty.
	 */
	public void setEmptyView(View newEmptyView) {
		// Removing the earlier view first leaves at most one empty view in the wrapper, however
		// often this is called.
		if (mEmptyView != null) {
			getRefreshableViewWrapper().removeView(mEmptyView);
		}
		mEmptyView = newEmptyView;
		if (newEmptyView != null) {
			// A clickable empty view takes the touch, so a pull on an empty list still reaches
			// this layout.
			newEmptyView.setClickable(true);
			// A view can have only one parent, and addView throws IllegalStateException for a view
			// that already has one, so it is detached first.
			ViewParent parent = newEmptyView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(newEmptyView);
			}
			getRefreshableViewWrapper().addView(newEmptyView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(newEmptyView);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		Adapter adapter = lv.getAdapter();
		// A missing or empty adapter, or a list with no laid-out rows, counts as being at the top,
		// so a pull still works on an empty list.
		if (adapter == null || adapter.isEmpty() || lv.getChildCount() == 0) {
			return true;
		}
		// At the top only when adapter position 0 is the first visible row and its top is not
		// above the top padding. For example, with paddingTop 8, a first row at top 8 is ready,
		// while one at top 3 is partly scrolled off and is not.
		return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		Adapter adapter = lv.getAdapter();
		if (adapter == null || adapter.isEmpty() || lv.getChildCount() == 0) {
			return true;
		}
		// The last attached child is the lowest row on screen.
		View last = lv.getChildAt(lv.getChildCount() - 1);
		// Ready when the last adapter position is visible and its row ends inside the bottom
		// padding. For example, with height 800 and paddingBottom 10, a row ending at 790 is ready
		// and one ending at 795 is still clipped.
		return lv.getLastVisiblePosition() >= lv.getCount() - 1
				&& last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}

	/**
	 * The outer setEmptyView calls setEmptyViewInternal, not the list's setEmptyView, because the
	 * list's setEmptyView calls back into the outer one and would recurse. setEmptyViewInternal
	 * reaches ListView's real behaviour.
	 */
	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
