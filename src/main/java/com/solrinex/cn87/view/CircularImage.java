/*
 * Before the ImageView draws, clips the canvas to a circle centred in the view whose radius is
 * half the shorter side, then restores the canvas.
 */
package com.solrinex.cn87.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cut to the largest circle fitting the view (avatars).
 */
public class CircularImage extends ImageView {

	private final Path mClipPath = new Path();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The path is rebuilt on every draw so it follows size changes; a 200x120 view gives
		// centre (100, 60) and radius 60.
		mClipPath.reset();
		mClipPath.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
		// save and restoreToCount keep the clip from affecting later drawing on the same canvas.
		int count = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
