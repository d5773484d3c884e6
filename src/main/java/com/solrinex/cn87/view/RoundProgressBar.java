/*
 * Shows a 3 dp ring: grey background, red subscribed arc from the top clockwise, orange guaranteed
 * arc straight after it, and the subscribed percentage centred. Both values are clamped to 0..100
 * and the setters call postInvalidate, so they can be called off the UI thread.
 */
package com.solrinex.cn87.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress of a group buy: a grey ring, the subscribed part in red from the top clockwise,
 * the guaranteed part (保底) in orange after it, and the subscribed percentage in the middle.
 */
public class RoundProgressBar extends View {

	private static final int MAX = 100;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final float mRingWidth;
	private int progress;
	private int progressSub;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRingWidth = 3 * density;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public synchronized void setProgress(int progress) {
		// Out-of-range values are clamped: 120 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(progress, MAX));
		postInvalidate();
	}

	public synchronized void setProgressSub(int progressSub) {
		this.progressSub = Math.max(0, Math.min(progressSub, MAX));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is pulled in by half the stroke width so the whole ring stays inside the
		// view.
		float radius = Math.min(cx, cy) - mRingWidth / 2;
		// A view too small for the ring draws nothing, not even the text.
		if (radius <= 0) {
			return;
		}
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mRingWidth);
		mPaint.setColor(0xFFE5E5E5);
		canvas.drawCircle(cx, cy, radius, mPaint);

		// With progress 70 and progressSub 50, progressAngle is 252 and subAngle is min(180, 108)
		// = 108, so the orange arc stops back at the top.
		float progressAngle = 360f * progress / MAX;
		// 保底部分接在认购进度之后，最多画满一圈
		float subAngle = Math.min(360f * progressSub / MAX, 360f - progressAngle);
		if (subAngle > 0) {
			mPaint.setColor(0xFFFFB74D);
			// Canvas angle 0 is three o'clock and angles grow clockwise, so -90 is the top and the
			// orange arc starts where the red one ends.
			canvas.drawArc(mOval, -90 + progressAngle, subAngle, false, mPaint);
		}
		if (progressAngle > 0) {
			mPaint.setColor(0xFFE73736);
			canvas.drawArc(mOval, -90, progressAngle, false, mPaint);
		}

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(radius * 0.6f);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// ascent is negative and descent positive, so moving the baseline down by minus half their
		// sum centres the text vertically on cy.
		canvas.drawText(progress + "%", cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
	}
}
