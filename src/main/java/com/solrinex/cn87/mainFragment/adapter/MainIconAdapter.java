package com.solrinex.cn87.mainFragment.adapter;

import android.app.Activity;

import com.solrinex.cn87.mainFragment.holder.BaseHolder;
import com.solrinex.cn87.mainFragment.bean.IconItemBean;
import com.solrinex.cn87.mainFragment.holder.MainFragmentIconHolder;

import java.util.ArrayList;

/**
 * 首页彩种图标 grid adapter. Each cell is a MainFragmentIconHolder, reused through the view's tag.
 */
public class MainIconAdapter extends HolderAdapter<IconItemBean> {

    public MainIconAdapter(Activity activity, ArrayList<IconItemBean> list) {
        super(activity, list);
    }

    @Override
    protected BaseHolder<IconItemBean> newHolder() {
        return new MainFragmentIconHolder(activity);
    }
}
