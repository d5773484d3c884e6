/*
 * Setters for a pull-to-refresh loading layout: its pull, release and refreshing labels,
 * last-updated text, loading drawable and text typeface.
 */
package com.solrinex.cn87.widget.pull;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);


    public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	// 设置字体
	public void setTextTypeface(Typeface tf);
}
