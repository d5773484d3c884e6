/*
 * Football detail tab. The base constructor's initView call inflates the list layout and logs the
 * setup. It then attaches a football adapter, built over the inherited activity, user and match
 * list, to a vertically scrolling RecyclerView.
 */
package com.solrinex.cn87.usercenter.lookrececord.pager;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn87.lottery.R;
import com.solrinex.cn87.usercenter.lookrececord.adapter.GenDanDetailFootballAdapter;
import com.solrinex.cn87.usercenter.lookrececord.bean.MatchBean;
import com.solrinex.cn87.usercenter.lookrececord.bean.UserBean;
import com.solrinex.cn87.utils.MyLog;

import java.util.ArrayList;

public class GenDanDetailsFootballView extends GenDanDetailTabBase {

    private RecyclerView id_list;
    private LinearLayoutManager mLayoutManager;
    private GenDanDetailFootballAdapter adapter;

    public GenDanDetailsFootballView(Activity activity, UserBean userBean,
                                     ArrayList<MatchBean> matchBeanArrayList) {
        super(activity, userBean, matchBeanArrayList);
    }

    @Override
    public View initView() {
        // This is called from the base constructor, so the fields assigned here are set before
        // this class's constructor body runs. The view is inflated without a parent.
        View view = View.inflate(activity, R.layout.pager_gendan_fangan_football, null);

        initDataView(view);
        return view;
    }

    private void initDataView(View view) {
        MyLog.d(GenDanDetailsFootballView.class.getSimpleName(),"GenDanDetailsFootballView  initDataView");
        id_list = (RecyclerView) view.findViewById(R.id.id_list);
        // This relies on activity, userBean and matchBeanArrayList having been assigned by the
        // base constructor before it invoked initView.
        adapter = new GenDanDetailFootballAdapter(activity,userBean,matchBeanArrayList);

        mLayoutManager = new LinearLayoutManager(activity);
        id_list.setLayoutManager(mLayoutManager);
        id_list.setItemAnimator(new DefaultItemAnimator());
        id_list.setAdapter(adapter);
    }
}
