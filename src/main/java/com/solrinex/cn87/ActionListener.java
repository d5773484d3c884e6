/*
 * Declares a callback through which a sender reports an action code.
 */
package com.solrinex.cn87;

public interface ActionListener {
	public static final int ACTION_SELECTION = 1001;

	void onAction(Object sender, int action);
}
