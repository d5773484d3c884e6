/*
 * Serves ViewPager pages from fragment classes registered with addTab. Each fragment is created
 * once from its class name and cached by position in mTabMap. Tabs are only appended, and each
 * addTab notifies the pager so it can pick up the new count.
 */
package com.solrinex.cn87.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
    private final Context mContext;
    private HashMap<Integer, Fragment> mTabMap;

    public LoginPagerAdapter(Activity activity, FragmentManager fm) {
        super(fm);
        mContext = activity;
        mTabMap = new HashMap<Integer, Fragment>();
    }
    
    public LoginPagerAdapter(FragmentActivity activity, FragmentManager fm) {
        super(fm);
        mContext = activity;
        mTabMap = new HashMap<Integer, Fragment>();
    }

    static final class TabInfo {
        private final Class<?> mClss;

        TabInfo(Class<?> _clss) {
            mClss = _clss;
        }
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        // Later calls for a position return the cached instance; because tabs are only appended, a
        // position keeps the same tab class, so the cache never holds a fragment of the wrong
        // class.
        Fragment fragment = mTabMap.get(position);
        if (fragment == null) {
            // Fragment.instantiate needs the class to have a public no-argument constructor.
            fragment = Fragment.instantiate(mContext, info.mClss.getName());
            mTabMap.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public void addTab(Class<?> _clss) {
        TabInfo info = new TabInfo(_clss);
        mTabs.add(info);
        notifyDataSetChanged();
    }
}
