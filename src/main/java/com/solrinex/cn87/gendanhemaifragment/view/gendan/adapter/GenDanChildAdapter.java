/*
 * Adapter that shows each GenDanHemaiGendanRenqiView page through its root view, which getRootView
 * hands to the base adapter. The constructor passes its list straight to the base class.
 */
package com.solrinex.cn87.gendanhemaifragment.view.gendan.adapter;

import android.view.View;

import com.solrinex.cn87.adapter.RootViewPagerAdapter;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.pager.GenDanHemaiGendanRenqiView;

import java.util.List;

/**
 * List pages of the 跟单 view, one per tab.
 */
public class GenDanChildAdapter extends RootViewPagerAdapter<GenDanHemaiGendanRenqiView> {

    public GenDanChildAdapter(List<GenDanHemaiGendanRenqiView> list) {
        super(list);
    }

    @Override
    protected View getRootView(GenDanHemaiGendanRenqiView item) {
        return item.getRootView();
    }
}
