/*
 * Draws one dot per ViewFlow count, sized in onMeasure and centered in onDraw; the ViewFlow hands
 * itself over through setViewFlow and reports each switch through onSwitched, which moves the
 * filled dot.
 */
package com.solrinex.cn87.widget.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewFlow, one per item, the current one filled white. The number of dots
 * is the ViewFlow's view count; a looping adapter's position is taken modulo that count.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewFlow mViewFlow;
	private int mCurrent;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3dp in pixels, so 6px at density 2.
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mActivePaint.setColor(0xFFFFFFFF);
		mInactivePaint.setColor(0x88FFFFFF);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrent = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// Scrolling only redraws; the filled dot moves on onSwitched alone.
		invalidate();
	}

	private int getCount() {
		return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Count dots of 2r plus count - 1 gaps of 2r, plus 1 for truncation: 3 dots of radius 6
		// need 61px besides padding, and a sum below zero is clamped.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius * 2 + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(Math.max(width, 0), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count <= 0) {
			return;
		}
		// 圆点间距为一个直径
		float step = 4 * mRadius;
		float rowWidth = (count - 1) * step + 2 * mRadius;
		// Centers the row in the padded width and adds one radius to reach the first dot's center.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// Wraps any position, negatives too, into 0..count-1: -1 with 3 dots gives 2.
		int active = ((mCurrent % count) + count) % count;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, i == active ? mActivePaint : mInactivePaint);
		}
	}
}
