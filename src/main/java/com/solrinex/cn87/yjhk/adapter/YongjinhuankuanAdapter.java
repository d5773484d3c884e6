/*
 * Feeds the 佣金还款 page objects to RootViewPagerAdapter. The list passes straight to the base, and
 * getRootView gives each page object's root view as the page shown.
 */
package com.solrinex.cn87.yjhk.adapter;

import android.view.View;

import com.solrinex.cn87.adapter.RootViewPagerAdapter;
import com.solrinex.cn87.yjhk.pager.YongjinhuankuanBaseView;

import java.util.ArrayList;

/**
 * Pages of the 佣金还款 dialog (amount, then payment method).
 */
public class YongjinhuankuanAdapter extends RootViewPagerAdapter<YongjinhuankuanBaseView> {

    public YongjinhuankuanAdapter(ArrayList<YongjinhuankuanBaseView> list) {
        super(list);
    }

    @Override
    protected View getRootView(YongjinhuankuanBaseView item) {
        return item.getRootView();
    }
}
