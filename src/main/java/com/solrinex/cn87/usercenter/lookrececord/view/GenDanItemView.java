/*
 * Item row of the follow detail screen. initData copies one UserBean into the text fields:
 * declaration, commission percent, bet amount, starting amount and follower count. The win-state
 * icon is set apart from that through setEndTime, which checks DataUtils.compareTime on the stop
 * time and only then hands the state to setState. setState can also be called on its own, and the
 * last call decides the icon.
 */
package com.solrinex.cn87.usercenter.lookrececord.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.usercenter.lookrececord.bean.UserBean;
import com.solrinex.cn87.utils.DataUtils;
import com.solrinex.cn87.utils.MyLog;

// 跟单详情中的条目view
public class GenDanItemView extends LinearLayout {

    // 宣言
    private TextView id_description;
    // 佣金比例
    private TextView tv_yongjin;
    // 投注金额
    private TextView id_single;
    // 起跟金额
    private TextView tv_qigen_money;
    // 跟单人数
    private TextView tv_person_number;
    // 中奖状态
    private ImageView iv_zhognjiang_state;

    public GenDanItemView(Context context) {
        this(context, null);
    }

    public GenDanItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_look_record_gendan_item, this, true);
        id_description = (TextView) view.findViewById(R.id.id_description);
        tv_yongjin = (TextView) view.findViewById(R.id.tv_yongjin);
        id_single = (TextView) view.findViewById(R.id.id_single);
        tv_qigen_money = (TextView) view.findViewById(R.id.tv_qigen_money);
        tv_person_number = (TextView) view.findViewById(R.id.tv_person_number);
        iv_zhognjiang_state = (ImageView) view.findViewById(R.id.iv_zhognjiang_state);
    }

    // 初始化数据
    public void initData(UserBean mDatas) {
        // Each amount string is cut at its first dot before display, so "5.00" shows "5元" and a
        // commission of "8.5" shows "8%"; a null field throws at contains.
        id_description.setText(mDatas.declaration);
        String commissionRate = mDatas.commissionRate;
        if (commissionRate.contains(".")) {
            commissionRate =commissionRate.substring(0, commissionRate.indexOf("."));
        }
        tv_yongjin.setText(commissionRate+"%");

        String betAmount = mDatas.betAmount;
        if (betAmount.contains(".")) {
            betAmount =betAmount.substring(0, betAmount.indexOf("."));
        }
        id_single.setText(betAmount+"元");

        String singleAmount = mDatas.singleAmount;
        if (singleAmount.contains(".")) {
            singleAmount =singleAmount.substring(0, singleAmount.indexOf("."));
        }
        tv_qigen_money.setText(singleAmount+"元");
        tv_person_number.setText(mDatas.followNumber+"人");
    }
    // 根据中奖状态ticketState显示图标，1、2、3各有图标，其余隐藏
    public void setState(String ticketState) {
        MyLog.d("GenDanItemView","GenDanItemView ticketState"+ticketState);
        // Switching on a String throws NullPointerException when ticketState is null, and "0" and
        // unknown values both hide the icon.
        switch (ticketState) {
            case "0":
                iv_zhognjiang_state.setVisibility(GONE);
                break;
            case "1":
                iv_zhognjiang_state.setVisibility(VISIBLE);
                iv_zhognjiang_state.setImageResource(R.drawable.waiting_win);
                break;
            case "2":
                iv_zhognjiang_state.setVisibility(VISIBLE);
                iv_zhognjiang_state.setImageResource(R.drawable.not_win);
                break;
            case "3":
                iv_zhognjiang_state.setVisibility(VISIBLE);
                iv_zhognjiang_state.setImageResource(R.drawable.win);
                break;
            default:
                iv_zhognjiang_state.setVisibility(GONE);
                break;
        }
    }
    public void setEndTime(String stopTime, String ticketState) {
        MyLog.d("GenDanItemView","GenDanItemView  boolean:" + DataUtils.compareTime(stopTime));
        // When compareTime(stopTime) is true, the icon is hidden whatever ticketState says.
        if (DataUtils.compareTime(stopTime)){
            iv_zhognjiang_state.setVisibility(GONE);
        }else {
            // Visibility is set first, but setState may hide the icon again for "0" or any unknown
            // state.
            iv_zhognjiang_state.setVisibility(VISIBLE);
            setState(ticketState);
        }
    }
}
