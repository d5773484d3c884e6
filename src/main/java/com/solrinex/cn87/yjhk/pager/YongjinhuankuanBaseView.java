/*
 * Base for pages of YongjinHuanKanView; the constructor stores the activity and parent, then
 * builds the root view once.
 */
package com.solrinex.cn87.yjhk.pager;

import android.app.Activity;
import android.view.View;

import com.solrinex.cn87.yjhk.YongjinHuanKanView;

public abstract class YongjinhuankuanBaseView {

    public Activity activity ;
    public YongjinHuanKanView viewParent;
    private View rootView ;

    public YongjinhuankuanBaseView(Activity activity, YongjinHuanKanView viewParent) {
        this.activity = activity;
        this.viewParent = viewParent;
        // This runs before subclass field initialisers, so initView overrides must not read their
        // own fields.
        rootView = initView();
    }

    public abstract View initView();

    public View getRootView(){
        return rootView;
    }
}
