package com.solrinex.cn87.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

/**
 * Tabs of the chase-number list (正在追号 / 追号结束) and the bill screens: a PagerAdapter, which
 * does the work, under the name those screens use.
 */
public class ChaseNumberPagerAdapter extends PagerAdapter {

	public ChaseNumberPagerAdapter(Activity activity, FragmentManager fm) {
		super(activity, fm);
	}
}
