package com.solrinex.cn87.widget.bannerview;

/**
 * Extends the switch listener so one indicator object also receives view-switch events from the
 * ViewFlow it is attached to.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    public void setViewFlow(ViewFlow view);

	/**
	 * Set the current scroll position. This will cause a realignment of the
	 * current item on the flow indicator if it is a type of indicator which
	 * does not have a "fixed" position.
	 * 
	 * @param h
	 *            Current horizontal scroll position in pixels.
	 * @param v
	 *            Current vertical scroll position in pixels.
	 * @param oldh
	 *            Old horizontal scroll position in pixels.
	 * @param oldv
	 *            Old vertical scroll position in pixels.
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);
}
