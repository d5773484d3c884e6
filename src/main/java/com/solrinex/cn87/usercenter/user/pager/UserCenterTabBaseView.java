/*
 * Base for views that build their root view in initView, which the constructor calls before any
 * subclass field initializers run; getRootView returns that result.
 */
package com.solrinex.cn87.usercenter.user.pager;

import android.app.Activity;
import android.view.View;

/**
 * 个人中心详情列表
 */
public abstract class  UserCenterTabBaseView {

	public Activity activity;

	public UserCenterTabBaseView(Activity activity) {
		this.activity = activity;
		rootView = initView();
	}

	private View rootView;
	
	public View getRootView() {
		return rootView;
	}

	/**
	 * 初始化View
	 */
	public abstract View initView();
}
