package com.solrinex.cn87.gendanhemaifragment.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solrinex.cn87.gendanhemaifragment.view.gendan.GenDanHemaiBaseView;

import java.util.ArrayList;

/**
 * Pages of the 跟单·合买 tab (跟单, 合买, 开奖). Each page is the item's root view, added when the pager asks for it and removed again when
 * it leaves the pager.
 */
public class GenDanHemaiAdapter extends PagerAdapter {

    private ArrayList<GenDanHemaiBaseView> list;

    public GenDanHemaiAdapter(ArrayList<GenDanHemaiBaseView> list) {
        this.list = list;
    }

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
        View view = list.get(position).getRootView();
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
