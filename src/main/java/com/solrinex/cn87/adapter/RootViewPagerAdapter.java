package com.solrinex.cn87.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages that are the items' root views, added when the pager asks for them and removed again when
 * they leave the pager. Subclasses say how an item gives its root view.
 */
public abstract class RootViewPagerAdapter<T> extends PagerAdapter {

    private List<T> list;

    public RootViewPagerAdapter(List<T> list) {
        this.list = list;
    }

    protected abstract View getRootView(T item);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getRootView(list.get(position));
        // A root view still held by an old pager is taken from it first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
