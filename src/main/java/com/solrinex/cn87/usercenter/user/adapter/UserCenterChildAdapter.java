/*
 * Adapter that shows each UserCenterTabBaseView page through its root view, which getRootView
 * hands to the base adapter. The constructor passes its list straight to the base class.
 */
package com.solrinex.cn87.usercenter.user.adapter;

import android.view.View;

import com.solrinex.cn87.adapter.RootViewPagerAdapter;
import com.solrinex.cn87.usercenter.user.pager.UserCenterTabBaseView;

import java.util.ArrayList;

/**
 * Pages of the user centre (7-day and 30-day lists).
 */
public class UserCenterChildAdapter extends RootViewPagerAdapter<UserCenterTabBaseView> {

    public UserCenterChildAdapter(ArrayList<UserCenterTabBaseView> list) {
        super(list);
    }

    @Override
    protected View getRootView(UserCenterTabBaseView item) {
        return item.getRootView();
    }
}
