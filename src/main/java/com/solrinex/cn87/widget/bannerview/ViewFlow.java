/*
 * setSelection rebuilds a window of adapter views around a position, laid out side by side one
 * width apart, and scrolls so the current one fills the view. A drag moves scrollX; on release the
 * Scroller animates to a buffer index, and when it ends computeScroll calls postViewSwitched once
 * per step to slide the window. mLoadedViews, mCurrentBufferIndex and mCurrentAdapterIndex stay in
 * step: the view at the buffer index shows the adapter item at the adapter index. The auto-flow
 * runnable reposts itself on the handler and pauses while touched or detached.
 */
package com.solrinex.cn87.widget.bannerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Horizontal flow of adapter views, one screen wide each. Only the views within the side buffer
 * of the current position are kept; a swipe or the auto-flow timer moves to the next one.
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	/**
	 * Pixels per second, since velocity is computed in units of 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;

	private Adapter mAdapter;
	private int mSideBuffer = 2;
	private int mCurrentAdapterIndex;
	private int mCurrentBufferIndex;
	/**
	 * Buffer index a running snap heads for; computeScroll acts on it once the Scroller finishes,
	 * then resets it.
	 */
	private int mNextScreen = INVALID_SCREEN;
	private final LinkedList<View> mLoadedViews = new LinkedList<View>();
	/**
	 * Views dropped from the window, offered once as convert views and cleared after each rebuild
	 * or shift.
	 */
	private final ArrayList<View> mRecycledViews = new ArrayList<View>();

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mScrolling;
	private int mTouchSlop;
	private int mMaximumVelocity;

	private FlowIndicator mIndicator;

	private final Handler mHandler = new Handler();
	private long timeSpan = 3000;
	private boolean mAutoFlow;
	// 自动轮播
	private final Runnable mAutoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			// Advances one view while one is loaded to the right, else jumps back to item 0; it
			// always reposts itself, so only removeCallbacks stops it.
			if (mAdapter != null && mAdapter.getCount() > 1) {
				if (mCurrentBufferIndex < mLoadedViews.size() - 1) {
					snapToScreen(mCurrentBufferIndex + 1);
				} else {
					setSelection(0);
				}
			}
			mHandler.postDelayed(this, timeSpan);
		}
	};

	/**
	 * Any data change rebuilds the window at the current index, which setSelection clamps to the
	 * new count.
	 */
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setSelection(mCurrentAdapterIndex);
		}

		@Override
		public void onInvalidated() {
			setSelection(mCurrentAdapterIndex);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		setSelection(0);
	}

	/**
	 * Number of views kept on each side of the current one. The banner callers set it to the
	 * number of real items, so the indicator draws one dot for each.
	 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = Math.max(1, sideBuffer);
	}

	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
		// Lets the new indicator draw the current position at once.
		mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		mHandler.removeCallbacks(mAutoFlowRunnable);
		mHandler.postDelayed(mAutoFlowRunnable, timeSpan);
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		mHandler.removeCallbacks(mAutoFlowRunnable);
	}

	@Override
	public View getSelectedView() {
		return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	/**
	 * Rebuilds the buffer around the position and shows it.
	 */
	@Override
	public void setSelection(int position) {
		// Cancels any snap and moves every loaded view to the recycle pool before the window is
		// rebuilt.
		mNextScreen = INVALID_SCREEN;
		mScroller.forceFinished(true);
		mRecycledViews.addAll(mLoadedViews);
		mLoadedViews.clear();
		removeAllViewsInLayout();
		if (mAdapter == null || mAdapter.getCount() == 0) {
			mCurrentAdapterIndex = 0;
			mCurrentBufferIndex = 0;
			requestLayout();
			return;
		}
		int count = mAdapter.getCount();
		// Out-of-range positions are clamped: 9 with 5 items becomes 4.
		position = Math.max(0, Math.min(position, count - 1));
		int first = Math.max(0, position - mSideBuffer);
		// The long arithmetic keeps a large side buffer from overflowing. Position 4, side buffer
		// 2 and 10 items load items 2..6, with the current view at buffer index 2.
		int last = (int) Math.min((long) count - 1, (long) position + mSideBuffer);
		for (int i = first; i <= last; i++) {
			mLoadedViews.addLast(makeAndAddView(i, -1));
		}
		mRecycledViews.clear();
		mCurrentAdapterIndex = position;
		mCurrentBufferIndex = position - first;
		requestLayout();
		// Before the first layout the width is 0; onLayout repeats this scroll once sized.
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
		notifySwitched();
	}

	private View makeAndAddView(int position, int index) {
		View convertView = mRecycledViews.isEmpty() ? null : mRecycledViews.remove(0);
		View child = mAdapter.getView(position, convertView, this);
		LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		// Adds without a layout request per child; index -1 appends and 0 prepends.
		addViewInLayout(child, index, lp, true);
		return child;
	}

	private void notifySwitched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every child is forced to the full width, so one fills each screen; the height is the
		// tallest child's unless fixed.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : maxHeight;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
		// Outside a drag or snap the current view is kept on screen.
		if (!mScrolling && mScroller.isFinished() && mNextScreen == INVALID_SCREEN) {
			// Realigns to the current view after relayouts such as a size change; skipped during a
			// drag or snap so they are not undone.
			scrollTo(mCurrentBufferIndex * (r - l), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = ev.getX();
				mLastMotionY = ev.getY();
				// A touch landing on a running snap is taken over at once.
				mScrolling = !mScroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - mLastMotionX);
				// Only a move past the slop that is more horizontal than vertical starts a drag;
				// other moves stay with the child.
				if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mLastMotionY)) {
					mScrolling = true;
					mLastMotionX = ev.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mScrolling = false;
				break;
			default:
				break;
		}
		return mScrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAdapter == null || getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mLastMotionX = ev.getX();
				// The timer pauses during touch; release restarts it if auto-flow is on.
				mHandler.removeCallbacks(mAutoFlowRunnable);
				break;
			case MotionEvent.ACTION_MOVE:
				float x = ev.getX();
				if (!mScrolling && Math.abs(x - mLastMotionX) > mTouchSlop) {
					mScrolling = true;
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (mScrolling) {
					int deltaX = (int) (mLastMotionX - x);
					mLastMotionX = x;
					int maxScroll = (getChildCount() - 1) * getWidth();
					// Scrolling stays within the loaded views, from 0 to (children - 1) widths.
					int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
					scrollTo(target, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mScrolling) {
					mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					int velocityX = (int) mVelocityTracker.getXVelocity();
					// Positive velocity means the finger moved right, towards the previous view;
					// otherwise the release snaps to the nearest view.
					if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
						snapToScreen(mCurrentBufferIndex - 1);
					} else if (velocityX < -SNAP_VELOCITY && mCurrentBufferIndex < getChildCount() - 1) {
						snapToScreen(mCurrentBufferIndex + 1);
					} else {
						snapToDestination();
					}
				}
				mScrolling = false;
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				if (mAutoFlow) {
					startAutoFlowTimer();
				}
				break;
			default:
				break;
		}
		return true;
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width > 0) {
			// Rounds to the nearest screen: width 720 and scrollX 1100 give (1100 + 360) / 720 =
			// 2.
			snapToScreen((getScrollX() + width / 2) / width);
		}
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mNextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// 2 ms per pixel, capped at 600 ms: a 200px move takes 400 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			// The step count is fixed before the loop; each call moves the window one item, so the
			// loop runs once per screen moved.
			int direction = mNextScreen - mCurrentBufferIndex;
			mNextScreen = INVALID_SCREEN;
			for (int i = 0; i < Math.abs(direction); i++) {
				postViewSwitched(direction);
			}
		}
	}

	/**
	 * Moves the buffer one view along: the view falling out of the side buffer is recycled into
	 * the one coming in.
	 */
	private void postViewSwitched(int direction) {
		int count = mAdapter.getCount();
		if (direction > 0) {
			mCurrentAdapterIndex++;
			mCurrentBufferIndex++;
			// Past the side buffer the leftmost view is dropped and the buffer index steps back,
			// keeping it on the same view.
			if (mCurrentBufferIndex > mSideBuffer) {
				View recycled = mLoadedViews.removeFirst();
				removeViewInLayout(recycled);
				mRecycledViews.add(recycled);
				mCurrentBufferIndex--;
			}
			// Loads the item that just came within the side buffer on the right, if it exists.
			int newPosition = mCurrentAdapterIndex + mSideBuffer;
			if (newPosition < count && newPosition >= 0) {
				mLoadedViews.addLast(makeAndAddView(newPosition, -1));
			}
		} else {
			mCurrentAdapterIndex--;
			mCurrentBufferIndex--;
			// Drops the rightmost view once more than the side buffer lie to the right of the
			// current one.
			if (mLoadedViews.size() - 1 - mCurrentBufferIndex > mSideBuffer) {
				View recycled = mLoadedViews.removeLast();
				removeViewInLayout(recycled);
				mRecycledViews.add(recycled);
			}
			int newPosition = mCurrentAdapterIndex - mSideBuffer;
			if (newPosition >= 0) {
				mLoadedViews.addFirst(makeAndAddView(newPosition, 0));
				// Prepending shifts every loaded view right, so the index follows.
				mCurrentBufferIndex++;
			}
		}
		mRecycledViews.clear();
		requestLayout();
		// The buffer shifted under the scroll, so this realigns to the same view with no visible
		// jump.
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
		notifySwitched();
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// The position the indicator sees counts from the first adapter item.
			int offset = (mCurrentAdapterIndex - mCurrentBufferIndex) * getWidth();
			mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mAutoFlowRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer removed on detach when auto-flow is on.
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}
}
