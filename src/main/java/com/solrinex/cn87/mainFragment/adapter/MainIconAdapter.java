package com.solrinex.cn87.mainFragment.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrinex.cn87.mainFragment.bean.IconItemBean;
import com.solrinex.cn87.mainFragment.holder.MainFragmentIconHolder;

import java.util.ArrayList;

/**
 * 首页彩种图标 grid adapter. Each cell is a MainFragmentIconHolder, reused through the view's tag.
 */
public class MainIconAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<IconItemBean> list;

    public MainIconAdapter(Activity activity, ArrayList<IconItemBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public IconItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainFragmentIconHolder holder;
        if (convertView == null) {
            holder = new MainFragmentIconHolder(activity);
        } else {
            holder = (MainFragmentIconHolder) convertView.getTag();
        }
        holder.setPosition(position);
        holder.setData(list.get(position));
        return holder.getContentView();
    }
}
