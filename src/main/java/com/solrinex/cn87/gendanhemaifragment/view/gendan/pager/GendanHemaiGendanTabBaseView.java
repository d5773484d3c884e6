/*
 * Base for a tab page. The constructor calls initView once and keeps its result as the root view,
 * so initView runs before the subclass constructor body and its field initializers.
 */
package com.solrinex.cn87.gendanhemaifragment.view.gendan.pager;

import android.app.Activity;
import android.view.View;

public abstract class GendanHemaiGendanTabBaseView {
    public Activity activity;

    private View rootView;

    public GendanHemaiGendanTabBaseView(Activity activity) {
        this.activity = activity;

        this.rootView = initView();
    }

    /**
     * 子类必须实现此方法
     */
    public abstract View initView();

    public View getRootView() {
        return rootView;
    }
}
