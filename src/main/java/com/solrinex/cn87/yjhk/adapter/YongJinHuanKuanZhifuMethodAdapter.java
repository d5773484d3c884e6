package com.solrinex.cn87.yjhk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrinex.cn87.yjhk.bean.YongJinHuankuanZhiFuMethodBean;
import com.solrinex.cn87.yjhk.holder.YongJinHuankuanMethodHolder;

import java.util.ArrayList;

/**
 * 还款/充值方式 list adapter. Each row is a YongJinHuankuanMethodHolder, reused through the view's
 * tag.
 */
public class YongJinHuanKuanZhifuMethodAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<YongJinHuankuanZhiFuMethodBean> list;

    public YongJinHuanKuanZhifuMethodAdapter(Activity activity, ArrayList<YongJinHuankuanZhiFuMethodBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public YongJinHuankuanZhiFuMethodBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YongJinHuankuanMethodHolder holder;
        if (convertView == null) {
            holder = new YongJinHuankuanMethodHolder(activity);
        } else {
            holder = (YongJinHuankuanMethodHolder) convertView.getTag();
        }
        holder.setPosition(position);
        holder.setData(list.get(position));
        return holder.getContentView();
    }
}
