/*
 * Declares a public and an internal way to set a list's empty view.
 */
package com.solrinex.cn87.widget.pull.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);
	
	public void setEmptyViewInternal(View emptyView);
}
