/*
 * Adapter that shows each GenDanDetailTabBase page through its root view, which getRootView hands
 * to the base adapter. The constructor passes its list straight to the base class.
 */
package com.solrinex.cn87.usercenter.lookrececord.adapter;

import android.view.View;

import com.solrinex.cn87.adapter.RootViewPagerAdapter;
import com.solrinex.cn87.usercenter.lookrececord.pager.GenDanDetailTabBase;

import java.util.ArrayList;

/**
 * Pages of the order record screen (football or basketball detail).
 */
public class GenDanDetailChildAdapter extends RootViewPagerAdapter<GenDanDetailTabBase> {

    public GenDanDetailChildAdapter(ArrayList<GenDanDetailTabBase> list) {
        super(list);
    }

    @Override
    protected View getRootView(GenDanDetailTabBase item) {
        return item.getRootView();
    }
}
