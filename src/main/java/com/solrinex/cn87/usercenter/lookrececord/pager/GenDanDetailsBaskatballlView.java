/*
 * Basketball detail tab. When the base constructor calls initView, it inflates a list layout and
 * wires its RecyclerView with a vertical LinearLayoutManager, a default item animator and a
 * basketball adapter. The adapter is built from the inherited activity, user and match list.
 */
package com.solrinex.cn87.usercenter.lookrececord.pager;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn87.lottery.R;
import com.solrinex.cn87.usercenter.lookrececord.adapter.GenDanDetailBaskatballAdapter;
import com.solrinex.cn87.usercenter.lookrececord.bean.MatchBean;
import com.solrinex.cn87.usercenter.lookrececord.bean.UserBean;

import java.util.ArrayList;

public class GenDanDetailsBaskatballlView extends GenDanDetailTabBase {

    private RecyclerView id_list;
    private LinearLayoutManager mLayoutManager;
    private GenDanDetailBaskatballAdapter adapter;


    public GenDanDetailsBaskatballlView(Activity activity, UserBean userBean,
                                       ArrayList<MatchBean> matchBeanArrayList) {
        super(activity, userBean, matchBeanArrayList);
    }

    @Override
    public View initView() {

        // This uses the same layout resource as the football tab, which must contain a
        // RecyclerView with id id_list.
        View view = View.inflate(activity, R.layout.pager_gendan_fangan_football, null);

        initDataView(view);
        return view;
    }


    private void initDataView(View view) {
        id_list = (RecyclerView) view.findViewById(R.id.id_list);
        // The adapter receives the base fields, which are already set because this runs from
        // inside the base constructor.
        adapter = new GenDanDetailBaskatballAdapter(activity,userBean,matchBeanArrayList);

        mLayoutManager = new LinearLayoutManager(activity);
        id_list.setLayoutManager(mLayoutManager);
        id_list.setItemAnimator(new DefaultItemAnimator());
        id_list.setAdapter(adapter);
    }



}
