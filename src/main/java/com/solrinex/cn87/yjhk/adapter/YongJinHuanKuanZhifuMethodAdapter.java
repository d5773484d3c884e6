/*
 * Builds a row holder for each 还款/充值 payment-method bean. HolderAdapter takes the activity and the
 * list. newHolder gives each new row its own YongJinHuankuanMethodHolder, built on the adapter's
 * activity so the holder can reach resources and screens.
 */
package com.solrinex.cn87.yjhk.adapter;

import android.app.Activity;

import com.solrinex.cn87.mainFragment.adapter.HolderAdapter;
import com.solrinex.cn87.mainFragment.holder.BaseHolder;
import com.solrinex.cn87.yjhk.bean.YongJinHuankuanZhiFuMethodBean;
import com.solrinex.cn87.yjhk.holder.YongJinHuankuanMethodHolder;

import java.util.ArrayList;

/**
 * 还款/充值方式 list adapter. Each row is a YongJinHuankuanMethodHolder, reused through the view's
 * tag.
 */
public class YongJinHuanKuanZhifuMethodAdapter extends HolderAdapter<YongJinHuankuanZhiFuMethodBean> {

    public YongJinHuanKuanZhifuMethodAdapter(Activity activity, ArrayList<YongJinHuankuanZhiFuMethodBean> list) {
        super(activity, list);
    }

    @Override
    protected BaseHolder<YongJinHuankuanZhiFuMethodBean> newHolder() {
        return new YongJinHuankuanMethodHolder(activity);
    }
}
