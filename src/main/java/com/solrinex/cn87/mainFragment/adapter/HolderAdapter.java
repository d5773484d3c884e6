package com.solrinex.cn87.mainFragment.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrinex.cn87.mainFragment.holder.BaseHolder;

import java.util.List;

/**
 * A list or grid adapter whose rows are BaseHolders, reused through the view's tag; each holder
 * gets its row position and item. Subclasses make the holder.
 */
public abstract class HolderAdapter<T> extends BaseAdapter {

    protected Activity activity;
    private List<T> list;

    public HolderAdapter(Activity activity, List<T> list) {
        this.activity = activity;
        this.list = list;
    }

    protected abstract BaseHolder<T> newHolder();

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder = convertView == null ? newHolder() : (BaseHolder<T>) convertView.getTag();
        holder.setPosition(position);
        holder.setData(list.get(position));
        return holder.getContentView();
    }
}
