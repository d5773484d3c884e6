/*
 * Holds the owning Activity and builds the root view once in the constructor through the
 * subclass's initView, which therefore runs before any subclass field initializers.
 */
package com.solrinex.cn87.gendanhemaifragment.view.gendan;

import android.app.Activity;
import android.view.View;

public abstract class GenDanHemaiBaseView {
    public
    Activity activity;

    private
    View rootView;

    public GenDanHemaiBaseView(Activity activity) {
        this.activity = activity;
        rootView = initView();

    }

    public View getRootView() {
        return rootView;
    }

    public abstract View initView();
}
