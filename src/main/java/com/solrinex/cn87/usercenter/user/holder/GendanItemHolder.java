/*
 * Binds one follow-order item (a DataGendanItem) into a list row and handles taps on that row. The
 * constructor looks up the views once, and it makes the holder the click listener for the copy
 * button and for the root layout. setData fills the texts and uses the ticket state to choose
 * which of the minimum-amount line, description, copy button, bonus and result image are shown. It
 * keeps the bean and the ticket state in fields for onClick, so setData must run before any tap is
 * handled.
 */
package com.solrinex.cn87.usercenter.user.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.usercenter.lookrececord.LookRecordActivity;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.GendanDialog;
import com.umeng.analytics.MobclickAgent;

public class GendanItemHolder extends ItemHolder implements View.OnClickListener{
    public ImageView ballType, win;
    public TextView end, total, single, follow, desc, bonus, tv_sp, piaoyang;
    private TextView tv_bonus;
    public LinearLayout ll_root;
    public View copy, hongbao;
    private DataGendanItem bean;
    public TextView id_end_time;
    public TextView id_qigen_jinge;
    private String ticketState;
    private TextView tv_match_type;

    /**
     * The view ids must exist in the inflated row layout, or the casts and setOnClickListener
     * calls fail. Both copy and ll_root send their clicks to onClick, which tells them apart by
     * id.
     */
    public GendanItemHolder(Context context, View itemView) {
        super(context, itemView);
        end = (TextView) itemView.findViewById(R.id.id_end_time);
        total = (TextView) itemView.findViewById(R.id.id_total);
        single = (TextView) itemView.findViewById(R.id.id_single);
        follow = (TextView) itemView.findViewById(R.id.id_follow);
        ballType = (ImageView) itemView.findViewById(R.id.id_ball_type);
        desc = (TextView) itemView.findViewById(R.id.id_description);
        copy = itemView.findViewById(R.id.id_copy);
        copy.setOnClickListener(this);
        bonus = (TextView) itemView.findViewById(R.id.id_bonus);
        piaoyang = (TextView) itemView.findViewById(R.id.id_piaoyang);
        win = (ImageView) itemView.findViewById(R.id.id_win);
        hongbao = itemView.findViewById(R.id.id_hongbao);
        tv_sp = (TextView) itemView.findViewById(R.id.tv_sp);
        tv_bonus = (TextView) itemView.findViewById(R.id.tv_bonus);
        ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        id_qigen_jinge = (TextView) itemView.findViewById(R.id.id_qigen_jinge);
        ll_root.setOnClickListener(this);
        tv_match_type = (TextView) itemView.findViewById(R.id.tv_match_type);
    }

    public void setData(DataGendanItem bean) {
        this.bean = bean;
        // A license id of 227 gets the first label prefix, and any other id gets the second. The
        // bet mode is added after a space either way.
        if (bean.getLicenseId() == 227) {
            tv_match_type.setText("竞足 " + bean.getBetMode());
        } else {
            tv_match_type.setText("竞篮 " + bean.getBetMode());
        }
        end.setText(bean.getStopFollowDate()+" 已截止");
        String betAmount = bean.getBetAmount()+"";
        String followAmount = bean.getFollowAmount();
        // An empty or null follow amount shows as "0元" rather than "元" or "null元".
        if (!TextUtils.isEmpty(followAmount)) {
            single.setText(followAmount+"元");
        } else {
            single.setText("0元");
        }

        String singleAmount = bean.getSingleAmount()+"";
        // Only the amount is drawn in red, between two grey fragments. For example, a single
        // amount of 10 shows the grey label, a red 10, then a grey 元.
        id_qigen_jinge.setText(Html.fromHtml("<font color='#979797'>起跟金额 </font><font color='#E73736'>"+singleAmount+"</font><font color='#979797'>元</font>"));
        String declaration = bean.getDeclaration();
        if (!TextUtils.isEmpty(declaration)) {
            desc.setText(declaration);
        } else {
            desc.setText("");
        }
        total.setText(betAmount+"元");
        tv_sp.setText(bean.getSpValueStr());
        follow.setText(bean.getFollowNumber()+"人");
        // The colour is set again on every bind, so a recycled row always ends up red here.
        follow.setTextColor(Color.parseColor("#FFE73736"));
        String payAmount = bean.getPayAmount() + "";
        ticketState = bean.getTicketState();
        // The ticket state is a string code. For "0" the copy button, minimum amount and
        // description are shown and the bonus is hidden. For "1" and "2" those are hidden and the
        // result image shows one of two drawables. Only "3" shows the bonus. Any other value only
        // hides the two bonus views.
        switch (ticketState) {
            case "0":
                copy.setVisibility(View.VISIBLE);
                id_qigen_jinge.setVisibility(View.VISIBLE);
                desc.setVisibility(View.VISIBLE);
                tv_bonus.setVisibility(View.GONE);
                bonus.setVisibility(View.GONE);
                win.setVisibility(View.GONE);
                break;
            case "1":
                id_qigen_jinge.setVisibility(View.GONE);
                desc.setVisibility(View.GONE);
                copy.setVisibility(View.GONE);
                tv_bonus.setVisibility(View.GONE);
                bonus.setVisibility(View.GONE);
                win.setVisibility(View.VISIBLE);
                win.setImageResource(R.drawable.waiting_win);
                break;
            case "2":
                id_qigen_jinge.setVisibility(View.GONE);
                desc.setVisibility(View.GONE);
                copy.setVisibility(View.GONE);
                tv_bonus.setVisibility(View.GONE);
                bonus.setVisibility(View.GONE);
                win.setVisibility(View.VISIBLE);
                win.setImageResource(R.drawable.not_win);
                break;
            case "3":
                id_qigen_jinge.setVisibility(View.GONE);
                desc.setVisibility(View.GONE);
                copy.setVisibility(View.GONE);
                tv_bonus.setVisibility(View.VISIBLE);
                bonus.setVisibility(View.VISIBLE);
                // The pay amount is turned into text by concatenation. A pay amount of 12.5 shows
                // "12.5元".
                bonus.setText(payAmount+"元");
                win.setVisibility(View.VISIBLE);
                win.setImageResource(R.drawable.win);
                break;
            default:
                bonus.setVisibility(View.GONE);
                tv_bonus.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_copy:
                // Logs an analytics event under the context, then opens a dialog filled with the
                // bean from the last setData call.
                MobclickAgent.onEvent(context, "followCenter_click");
                GendanDialog gendanDialog = new GendanDialog(context);
                gendanDialog.setData(bean).show();
                break;
            case R.id.ll_root:
                MyLog.d("GendanItemHolder", "==="+ticketState);
                // The last argument is true only when the stored state is "0". Every other state,
                // including null, opens the record screen with false. The bet id and recommender
                // id come from the bean bound last.
                if (!TextUtils.isEmpty(ticketState) &&  "0".equals(ticketState)) {
                    LookRecordActivity.action_main(context, bean.getBetId(), bean.getRecommendedUserId(), true);
                } else {
                    LookRecordActivity.action_main(context, bean.getBetId(), bean.getRecommendedUserId(), false);
                }
                break;
            default:
                break;
        }
    }
}
