/*
 * Shows a follow-order detail as a RecyclerView list built from one UserBean and a list of
 * MatchBean. Row 0 also carries the order header filled from the UserBean. Each row shows one
 * match. When the list is empty, a single row shows an end-time panel instead. Both objects are
 * held by reference, so the rows follow the caller's list, and changes show once the RecyclerView
 * is notified.
 */
package com.solrinex.cn87.usercenter.lookrececord.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn87.lottery.R;
import com.solrinex.cn87.usercenter.lookrececord.bean.MatchBean;
import com.solrinex.cn87.usercenter.lookrececord.bean.UserBean;
import com.solrinex.cn87.usercenter.lookrececord.view.BasketBallChildMethodView;
import com.solrinex.cn87.usercenter.lookrececord.view.GenDanFangAnView;
import com.solrinex.cn87.usercenter.lookrececord.view.GenDanItemView;
import com.solrinex.cn87.usercenter.user.holder.ItemHolder;
import com.solrinex.cn87.utils.MyLog;

import java.util.ArrayList;

public class GenDanDetailBaskatballAdapter extends RecyclerView.Adapter<ItemHolder> {
    private Context context;
    private UserBean userBean;
    private ArrayList<MatchBean> matchBeanArrayList;

    public GenDanDetailBaskatballAdapter(Context context, UserBean userBean, ArrayList<MatchBean> matchBeanArrayList) {
        this.context = context;
        this.userBean = userBean;
        this.matchBeanArrayList = matchBeanArrayList;
    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, which holds the header, the end-time panel, the
        // match view and the divider; binding picks which of them show.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_gendan_fangan_baskatball, parent, false);
        return new BasketBallHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BasketBallHolder.
        BasketBallHolder basketBallHolder = (BasketBallHolder) holder;
        // Holders are recycled, so each branch sets visibility both ways; otherwise a header
        // hidden for row 2 would stay hidden when that holder is reused for row 0.
        if (position == 0) {
            basketBallHolder.genDanItemView.setVisibility(View.VISIBLE);
            basketBallHolder.genDanItemView.initData(userBean);
        } else {
            basketBallHolder.genDanItemView.setVisibility(View.GONE);
        }
        if (matchBeanArrayList.size() == 0) {
            basketBallHolder.gendan_tabview.setEndTime(userBean.stopFollowDate);
            basketBallHolder.gendan_tabview.setVisibility(View.VISIBLE);
            basketBallHolder.id_basketballBall_method_view.setVisibility(View.GONE);
        } else {
            MyLog.d("GenDanDetailBaskatballAdapter", "GenDanDetailBaskatballAdapter111");
            basketBallHolder.gendan_tabview.setVisibility(View.GONE);
            basketBallHolder.id_basketballBall_method_view.setVisibility(View.VISIBLE);
            basketBallHolder.id_basketballBall_method_view.setData(matchBeanArrayList.get(position));
            // The divider separates matches: with three matches, rows 1 and 2 show it, and row 0,
            // under the header, does not.
            if (position != 0) {
                basketBallHolder.view_line.setVisibility(View.VISIBLE);
            } else {
                basketBallHolder.view_line.setVisibility(View.GONE);
            }
        }
        // Runs on every bind, even when the header is hidden, so the header always gets the
        // current stop date and order status.
        basketBallHolder.genDanItemView.setEndTime(userBean.stopFollowDate, userBean.orderStatus);
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, so the header and end-time panel appear; three
        // matches give three rows.
        return matchBeanArrayList.size() == 0 ? 1 : matchBeanArrayList.size();
    }

    public class BasketBallHolder extends ItemHolder {
        public GenDanItemView genDanItemView;
        public GenDanFangAnView gendan_tabview;
        public BasketBallChildMethodView id_basketballBall_method_view;
        public View view_line;


        public BasketBallHolder(View v) {
            super(v);
            genDanItemView = (GenDanItemView) v.findViewById(R.id.gendan_item_view);
            gendan_tabview = (GenDanFangAnView) v.findViewById(R.id.gendan_tabview);
            id_basketballBall_method_view = (BasketBallChildMethodView) v.findViewById(R.id.id_basketballBall_method_view);
            view_line = v.findViewById(R.id.view_line);

        }
    }
}
