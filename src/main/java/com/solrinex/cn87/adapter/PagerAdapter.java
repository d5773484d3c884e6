package com.solrinex.cn87.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tabs are registered by fragment class with their arguments. Each fragment is created on first
 * request with its arguments and cached by position, so getItem returns the same instance.
 */
public class PagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	private final Context mContext;
	private final HashMap<Integer, Fragment> mTabMap = new HashMap<Integer, Fragment>();

	public PagerAdapter(Activity activity, FragmentManager fm) {
		super(fm);
		mContext = activity;
	}

	static final class TabInfo {
		private final Class<?> mClss;
		private final Bundle mArgs;

		TabInfo(Class<?> _clss, Bundle _args) {
			mClss = _clss;
			mArgs = _args;
		}
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo info = mTabs.get(position);
		Fragment fragment = mTabMap.get(position);
		if (fragment == null) {
			fragment = Fragment.instantiate(mContext, info.mClss.getName(), info.mArgs);
			mTabMap.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	/**
	 * Tab positions follow the order of addTab calls. The arguments are copied here, so a caller
	 * may change and reuse its Bundle for the next tab.
	 */
	public void addTab(Class<?> _clss, Bundle args) {
		mTabs.add(new TabInfo(_clss, args == null ? null : new Bundle(args)));
		notifyDataSetChanged();
	}
}
