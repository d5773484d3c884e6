/*
 * Adapter for the pages of the 跟单·合买 tab. Each page is shown through the root view of its
 * GenDanHemaiBaseView, and the constructor passes its list straight to the base adapter.
 */
package com.solrinex.cn87.gendanhemaifragment.view;

import android.view.View;

import com.solrinex.cn87.adapter.RootViewPagerAdapter;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.GenDanHemaiBaseView;

import java.util.ArrayList;

/**
 * Pages of the 跟单·合买 tab (跟单, 合买, 开奖).
 */
public class GenDanHemaiAdapter extends RootViewPagerAdapter<GenDanHemaiBaseView> {

    public GenDanHemaiAdapter(ArrayList<GenDanHemaiBaseView> list) {
        super(list);
    }

    @Override
    protected View getRootView(GenDanHemaiBaseView item) {
        return item.getRootView();
    }
}
