package com.solrinex.cn87.ylb.adapter;

import android.app.Activity;

import com.solrinex.cn87.mainFragment.adapter.HolderAdapter;
import com.solrinex.cn87.mainFragment.holder.BaseHolder;
import com.solrinex.cn87.ylb.bean.YingLiBangBean;
import com.solrinex.cn87.ylb.holder.YingLiBangHolder;

import java.util.List;

/**
 * 盈利榜 list adapter. Each row is a YingLiBangHolder, reused through the view's tag; the holder
 * gets the row position for the rank badge.
 */
public class YingLiBangAdapter extends HolderAdapter<YingLiBangBean> {

    public YingLiBangAdapter(Activity activity, List<YingLiBangBean> list) {
        super(activity, list);
    }

    @Override
    protected BaseHolder<YingLiBangBean> newHolder() {
        return new YingLiBangHolder(activity);
    }
}
