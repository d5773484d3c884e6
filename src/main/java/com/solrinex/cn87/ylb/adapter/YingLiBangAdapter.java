package com.solrinex.cn87.ylb.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrinex.cn87.ylb.bean.YingLiBangBean;
import com.solrinex.cn87.ylb.holder.YingLiBangHolder;

import java.util.List;

/**
 * 盈利榜 list adapter. Each row is a YingLiBangHolder, reused through the view's tag; the holder
 * gets the row position for the rank badge.
 */
public class YingLiBangAdapter extends BaseAdapter {

    private Activity activity;
    private List<YingLiBangBean> list;

    public YingLiBangAdapter(Activity activity, List<YingLiBangBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public YingLiBangBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YingLiBangHolder holder;
        if (convertView == null) {
            holder = new YingLiBangHolder(activity);
        } else {
            holder = (YingLiBangHolder) convertView.getTag();
        }
        holder.setPosition(position);
        holder.setData(list.get(position));
        return holder.getContentView();
    }
}
