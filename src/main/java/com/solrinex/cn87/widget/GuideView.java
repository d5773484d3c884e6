/*
 * Builder writes settings straight into one GuideView, and build() moves the guide view into it.
 * show() skips ids recorded in SharedPreferences, adds the overlay over the decor view, registers
 * a layout listener and records the id. Each layout caches the target's bounds in mTarget and
 * places the guide view from them, and onDraw cuts the hole from the same rect.
 */
package com.solrinex.cn87.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 新手引导蒙层。A full-screen overlay added to the activity's decor view: it dims the screen,
 * leaves the target view visible through a hole of the chosen shape and places the custom guide
 * view beside the target (by direction, plus the offset). Each guide id is shown only once; the
 * ids already shown are kept in SharedPreferences.
 */
public class GuideView extends FrameLayout {

	public enum Direction {
		LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
	}

	public enum MyShape {
		CIRCULAR, ELLIPSE, RECTANGULAR
	}

	public interface OnClickCallback {
		void onClickedGuideView();
	}

	/**
	 * Boolean keys in this file are guide ids, set to true once that guide is shown.
	 */
	private static final String PREFS_NAME = "guide_view";

	private View targetView;
	private View customGuideView;
	private String guideId;
	private int offsetX;
	private int offsetY;
	private Direction direction = Direction.BOTTOM;
	private MyShape shape = MyShape.CIRCULAR;
	private OnClickCallback onClickCallback;
	private boolean mShowing;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	/**
	 * Written by onLayout and read by onDraw and the layout listener.
	 */
	private final RectF mTarget = new RectF();

	/**
	 * A moved or resized target, such as one in a scrolled list, yields a different rect and a
	 * relayout; an unchanged one costs only the comparison.
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// 目标位置变化时重新布局
			if (!mTarget.equals(targetRect())) {
				requestLayout();
				invalidate();
			}
		}
	};

	private GuideView(Context context) {
		super(context);
		// FrameLayout skips onDraw when it has no background; without this the dim layer is never
		// drawn.
		setWillNotDraw(false);
		mPaint.setColor(0xb2000000);
		// A set callback replaces the default hide, so it must call hide() itself to dismiss the
		// overlay.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickCallback != null) {
					onClickCallback.onClickedGuideView();
				} else {
					hide();
				}
			}
		});
	}

	/**
	 * Shows the guide unless its id was shown before.
	 */
	public void show() {
		if (mShowing) {
			return;
		}
		SharedPreferences sp = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A null id is never checked or stored, so that guide shows on every call.
		if (guideId != null && sp.getBoolean(guideId, false)) {
			return;
		}
		ViewGroup root = getRoot();
		// With nowhere to attach, mShowing stays false so a later call can retry.
		if (root == null) {
			return;
		}
		root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
		mShowing = true;
		if (guideId != null) {
			// The id is stored when shown, not when dismissed, so a guide left without a click
			// still counts as seen.
			sp.edit().putBoolean(guideId, true).apply();
		}
	}

	public void hide() {
		getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
		ViewParent parent = getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(this);
		}
		mShowing = false;
	}

	private ViewGroup getRoot() {
		Context context = getContext();
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (context instanceof Activity) {
			return (ViewGroup) ((Activity) context).getWindow().getDecorView();
		}
		View root = targetView == null ? null : targetView.getRootView();
		return root instanceof ViewGroup ? (ViewGroup) root : null;
	}

	/**
	 * The target's bounds in this overlay's coordinates (empty without a target).
	 */
	private RectF targetRect() {
		RectF rect = new RectF();
		if (targetView != null) {
			int[] target = new int[2];
			int[] self = new int[2];
			targetView.getLocationInWindow(target);
			getLocationInWindow(self);
			// Both positions are window coordinates, so a target at (100, 300) under an overlay at
			// (0, 50) gives left 100 and top 250.
			float left = target[0] - self[0];
			float top = target[1] - self[1];
			rect.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());
		}
		return rect;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mTarget.set(targetRect());
		if (customGuideView == null) {
			return;
		}
		int w = customGuideView.getMeasuredWidth();
		int h = customGuideView.getMeasuredHeight();
		int l = (int) mTarget.left;
		int t = (int) mTarget.top;
		int r = (int) mTarget.right;
		int b = (int) mTarget.bottom;
		int x;
		int y;
		// Anchors the guide's top-left at a target edge or corner. The default covers BOTTOM:
		// target left 40 and bottom 200 place it at (40, 200), and offset (0, 10) then moves it to
		// (40, 210).
		switch (direction) {
			case LEFT:
				x = l - w;
				y = t;
				break;
			case TOP:
				x = l;
				y = t - h;
				break;
			case RIGHT:
				x = r;
				y = t;
				break;
			case LEFT_TOP:
				x = l - w;
				y = t - h;
				break;
			case LEFT_BOTTOM:
				x = l - w;
				y = b;
				break;
			case RIGHT_TOP:
				x = r;
				y = t - h;
				break;
			case RIGHT_BOTTOM:
				x = r;
				y = b;
				break;
			default:
				x = l;
				y = b;
				break;
		}
		x += offsetX;
		y += offsetY;
		// A guide view wider or taller than the room left is cut to the overlay.
		customGuideView.layout(x, y, Math.max(x, Math.min(x + w, getWidth())),
				Math.max(y, Math.min(y + h, getHeight())));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		// With no target or shape the path is empty and its inverse fill dims the whole overlay.
		if (targetView != null && shape != null) {
			switch (shape) {
				case ELLIPSE:
					mPath.addOval(mTarget, Path.Direction.CW);
					break;
				case RECTANGULAR:
					mPath.addRect(mTarget, Path.Direction.CW);
					break;
				default:
					// The diameter is the longer side: a 100x40 target gets radius 50, spanning
					// the full width and reaching 30px above and below it.
					float radius = Math.max(mTarget.width(), mTarget.height()) / 2;
					mPath.addCircle(mTarget.centerX(), mTarget.centerY(), radius, Path.Direction.CW);
					break;
			}
		}
		// Everything outside the path is dimmed.
		mPath.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(mPath, mPaint);
	}

	public static class Builder {
		private final GuideView guiderView;

		private Builder(Context context) {
			guiderView = new GuideView(context);
		}

		public static Builder newInstance(Context context) {
			return new Builder(context);
		}

		public Builder setTargetView(View target) {
			guiderView.targetView = target;
			return this;
		}

		public Builder setCustomGuideView(View view) {
			guiderView.customGuideView = view;
			return this;
		}

		public Builder setGuideId(String id) {
			guiderView.guideId = id;
			return this;
		}

		public Builder setOffset(int x, int y) {
			guiderView.offsetX = x;
			guiderView.offsetY = y;
			return this;
		}

		public Builder setDirection(Direction dir) {
			guiderView.direction = dir;
			return this;
		}

		public Builder setShape(MyShape shape) {
			guiderView.shape = shape;
			return this;
		}

		public Builder setBgColor(int color) {
			guiderView.mPaint.setColor(color);
			return this;
		}

		public Builder setOnclickListener(OnClickCallback callback) {
			guiderView.onClickCallback = callback;
			return this;
		}

		public GuideView build() {
			View custom = guiderView.customGuideView;
			// A view has one parent at a time, so it is detached first; only its width and height
			// carry over, so margins are dropped, and missing params mean wrap content.
			if (custom != null) {
				ViewGroup.LayoutParams lp = custom.getLayoutParams();
				ViewParent parent = custom.getParent();
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(custom);
				}
				guiderView.addView(custom, new LayoutParams(lp == null ? LayoutParams.WRAP_CONTENT : lp.width,
						lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
			}
			return guiderView;
		}
	}
}
