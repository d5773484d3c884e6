package com.solrinex.cn87.widget.pull;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A vertical LinearLayout holding a loading header, the refreshable view and a loading footer.
 * Pulling down while the view is at its top (or up while it is at its bottom) shows the header (or
 * footer); releasing past the threshold starts the refresh and calls the listener. The caller
 * ends it with onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showHeader() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooter() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * onPullDownToRefresh will be called only when the user has Pulled from the start, and
	 * onPullUpToRefresh will be called only when the user has Pulled from the end.
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	// 手指移动距离与头部拉出距离之比
	private static final float FRICTION = 2.0f;

	private Mode mMode = Mode.PULL_FROM_START;
	private T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private LoadingLayout mPulling;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mIsRefreshing;
	private boolean mIsBeingDragged;
	private float mInitialY;
	private int mTouchSlop;
	private int mThreshold;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新");
		mFooterLayout = new LoadingLayout(context, "上拉加载更多", "松开加载更多");
		mRefreshableView = createRefreshableView(context, attrs);
		// The attributes of this view were handed on; its id and visibility stay with this view.
		mRefreshableView.setVisibility(VISIBLE);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		super.addView(mRefreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/**
	 * Children declared inside this view in a layout go into the refreshable view.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup");
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	protected FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	public void setMode(Mode mode) {
		if (mode != null && mode != mMode) {
			mMode = mode;
			resetLayouts();
		}
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/**
	 * Shows the refreshing state (header, or footer for PULL_FROM_END) without calling the
	 * listener: the caller starts its own request and ends it with onRefreshComplete.
	 */
	public void setRefreshing() {
		if (mMode == Mode.DISABLED || mIsRefreshing) {
			return;
		}
		startRefreshing(mMode.showHeader() ? mHeaderLayout : mFooterLayout, false);
	}

	/**
	 * Ends the refresh. A successful one stamps the header's last-updated time.
	 */
	public void onRefreshComplete(boolean success) {
		mIsRefreshing = false;
		mIsBeingDragged = false;
		if (success) {
			mHeaderLayout.setLastUpdatedLabel("最后更新："
					+ new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
		}
		resetLayouts();
	}

	private void resetLayouts() {
		setPullHeight(mHeaderLayout, 0);
		setPullHeight(mFooterLayout, 0);
		mHeaderLayout.setState(LoadingLayout.PULL);
		mFooterLayout.setState(LoadingLayout.PULL);
	}

	private void setPullHeight(LoadingLayout layout, int height) {
		LayoutParams lp = (LayoutParams) layout.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			layout.setLayoutParams(lp);
		}
	}

	private void startRefreshing(LoadingLayout layout, boolean callListener) {
		mIsRefreshing = true;
		setPullHeight(layout, mThreshold);
		layout.setState(LoadingLayout.REFRESHING);
		if (!callListener) {
			return;
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (layout == mHeaderLayout) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/**
	 * Starts a drag once the finger has moved past the touch slop towards an edge the view has
	 * reached.
	 */
	private void checkStartDrag(float y) {
		float dy = y - mInitialY;
		if (dy > mTouchSlop && mMode.showHeader() && isReadyForPullStart()) {
			mPulling = mHeaderLayout;
		} else if (dy < -mTouchSlop && mMode.showFooter() && isReadyForPullEnd()) {
			mPulling = mFooterLayout;
		} else {
			return;
		}
		mIsBeingDragged = true;
		mInitialY = y;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mIsRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInitialY = ev.getY();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					checkStartDrag(ev.getY());
				}
				break;
			default:
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mIsRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInitialY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					checkStartDrag(ev.getY());
				}
				if (mIsBeingDragged) {
					int distance = (int) ((ev.getY() - mInitialY) / FRICTION);
					if (mPulling == mFooterLayout) {
						distance = -distance;
					}
					distance = Math.max(0, distance);
					setPullHeight(mPulling, distance);
					mPulling.setState(distance >= mThreshold ? LoadingLayout.RELEASE : LoadingLayout.PULL);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					if (ev.getAction() == MotionEvent.ACTION_UP
							&& mPulling.getLayoutParams().height >= mThreshold) {
						startRefreshing(mPulling, true);
					} else {
						resetLayouts();
					}
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * The header or footer text: the label of the current state and, below it, the last update.
	 */
	static class LoadingLayout extends TextView implements ILoadingLayout {
		static final int PULL = 0;
		static final int RELEASE = 1;
		static final int REFRESHING = 2;

		private CharSequence mPullLabel;
		private CharSequence mReleaseLabel;
		private CharSequence mRefreshingLabel = "正在加载...";
		private CharSequence mLastUpdated;
		private int mState;

		LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel) {
			super(context);
			mPullLabel = pullLabel;
			mReleaseLabel = releaseLabel;
			setGravity(Gravity.CENTER);
			setTextColor(Color.GRAY);
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			updateText();
		}

		void setState(int state) {
			mState = state;
			updateText();
		}

		private void updateText() {
			CharSequence label = mState == RELEASE ? mReleaseLabel
					: mState == REFRESHING ? mRefreshingLabel : mPullLabel;
			setText(mLastUpdated == null ? label : label + "\n" + mLastUpdated);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
			updateText();
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
			updateText();
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
			updateText();
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mLastUpdated = label;
			updateText();
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			setTypeface(tf);
		}
	}
}
