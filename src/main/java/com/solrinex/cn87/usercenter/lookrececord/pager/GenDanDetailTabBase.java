/*
 * Base for match-detail tabs: stores the activity, user and match list, then builds the root view
 * once through the subclass's initView.
 */
package com.solrinex.cn87.usercenter.lookrececord.pager;

import android.app.Activity;
import android.view.View;

import com.solrinex.cn87.usercenter.lookrececord.bean.MatchBean;
import com.solrinex.cn87.usercenter.lookrececord.bean.UserBean;

import java.util.ArrayList;

public abstract class GenDanDetailTabBase {

    public UserBean userBean;
    public ArrayList<MatchBean> matchBeanArrayList;
    public Activity activity;

    private View rootView;

    public GenDanDetailTabBase(Activity activity, UserBean userBean, ArrayList<MatchBean> matchBeanArrayList) {
        this.activity = activity;
        this.userBean = userBean;
        this.matchBeanArrayList = matchBeanArrayList;
        // This runs before any subclass constructor body or field initializer. initView may read
        // the three fields above, but a subclass field initializer would overwrite what initView
        // assigned.
        rootView = initView();
    }

    public abstract View initView();


    public View getRootView() {
        return rootView;
    }
}
