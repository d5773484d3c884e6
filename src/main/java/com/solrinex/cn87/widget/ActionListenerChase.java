package com.solrinex.cn87.widget;

/**
 * Action 能够发送几乎任意的对象
 */
public interface ActionListenerChase {
	/** 选择 */
	int ACTION_SELECTION = 1002;

	/** 发送Action */
	void onAction(Object obj, int action);
}
