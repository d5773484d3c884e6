/*
 * Binds a follow-order detail with football matches to a RecyclerView: one row per MatchBean, or a
 * single row when the list is empty. Row 0 also shows the order header from the UserBean. In the
 * empty case an end-time panel replaces the match view. The adapter reads the caller's list and
 * UserBean directly, so both must be non-null before the first layout pass.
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
import com.solrinex.cn87.usercenter.lookrececord.view.FootBallChildMethodView;
import com.solrinex.cn87.usercenter.lookrececord.view.GenDanFangAnView;
import com.solrinex.cn87.usercenter.lookrececord.view.GenDanItemView;
import com.solrinex.cn87.usercenter.user.holder.ItemHolder;

import java.util.ArrayList;

public class GenDanDetailFootballAdapter extends RecyclerView.Adapter<ItemHolder> {
    private Context context;
    private UserBean userBean;
    private ArrayList<MatchBean> matchBeanArrayList;


    @Override
    public int getItemCount() {
        // Never fewer than one row: an empty list gives one row for the header and end-time panel,
        // while five matches give five rows.
        return matchBeanArrayList.size() == 0 ? 1 : matchBeanArrayList.size();
    }

    public GenDanDetailFootballAdapter(Context context, UserBean userBean, ArrayList<MatchBean> matchBeanArrayList) {
        this.context = context;
        this.userBean = userBean;
        this.matchBeanArrayList = matchBeanArrayList;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type: every row inflates the football layout, and
        // onBindViewHolder decides which parts show.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_gendan_fangan_football, parent, false);
        return new FootBallHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The cast holds since onCreateViewHolder returns only FootBallHolder.
        FootBallHolder footBallHolder = (FootBallHolder) holder;
        // Visibility is set on both branches because recycled holders keep whatever state the last
        // row left.
        if (position == 0) {
            footBallHolder.genDanItemView.setVisibility(View.VISIBLE);
            footBallHolder.genDanItemView.initData(userBean);
        } else {
            footBallHolder.genDanItemView.setVisibility(View.GONE);
        }
        if (matchBeanArrayList.size() == 0) {
            footBallHolder.gendan_tabview.setVisibility(View.VISIBLE);
            footBallHolder.gendan_tabview.setEndTime(userBean.stopFollowDate);
            footBallHolder.footBall_method_view.setVisibility(View.GONE);
        } else {
            footBallHolder.gendan_tabview.setVisibility(View.GONE);
            footBallHolder.footBall_method_view.setVisibility(View.VISIBLE);
            // The row position indexes the list directly, which holds because getItemCount equals
            // the list size whenever the list is not empty.
            footBallHolder.footBall_method_view.setData(matchBeanArrayList.get(position));
            // Row 0 sits under the header and gets no divider; every later row shows one.
            if (position != 0) {
                footBallHolder.view_line.setVisibility(View.VISIBLE);
            } else {
                footBallHolder.view_line.setVisibility(View.GONE);
            }
        }
        // Called on every bind, including rows where the header is hidden.
        footBallHolder.genDanItemView.setEndTime(userBean.stopFollowDate, userBean.orderStatus);
    }

    class FootBallHolder extends ItemHolder {
        public GenDanItemView genDanItemView;
        public GenDanFangAnView gendan_tabview;
        public FootBallChildMethodView footBall_method_view;
        public View view_line;

        public FootBallHolder(View itemView) {
            super(itemView);
            genDanItemView = (GenDanItemView) itemView.findViewById(R.id.gendan_item_view);
            gendan_tabview = (GenDanFangAnView) itemView.findViewById(R.id.gendan_tabview);
            footBall_method_view = (FootBallChildMethodView) itemView.findViewById(R.id.footBall_method_view);
            view_line = itemView.findViewById(R.id.view_line);
        }
    }
}
