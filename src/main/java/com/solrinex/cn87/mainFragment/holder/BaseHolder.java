/*
 * Base for view holders: the constructor builds the view through initView and tags the view with
 * the holder. setData stores a value and then calls refreshView to bind it, with subclasses
 * supplying both hooks.
 */
package com.solrinex.cn87.mainFragment.holder;

import android.app.Activity;
import android.view.View;

public abstract class BaseHolder<T> {

    protected View contentView;
    protected T info;

    public Activity activity;
    public int position;// 可供子类使用

    protected abstract void refreshView();

    protected abstract View initView();

    public BaseHolder(Activity activity) {
        this.activity = activity;
        // initView runs inside this super constructor, before any subclass constructor body, so it
        // must not read fields the subclass sets there.
        contentView = initView();
        // The tag lets code that holds only the view get its holder back.
        contentView.setTag(this);
    }

    // 在此方法中绑定数据
    public void setData(T info) {
        this.info = info;
        refreshView();
    }

    public T getInfo() {
        return info;
    }

    public View getContentView() {
        return contentView;
    }

    public void setPosition(int position) {
        this.position = position;
    }


}
