/*
 * Builds the 热门赛事 home module in code. The constructor adds a fixed title and an empty container,
 * and setData replaces the container's rows, one for each non-null DataPlay. Each row shows the
 * league, match number and closing time, the two team names, and, when at least three odds exist,
 * a 胜/平/负 line split into equal thirds. Every row opens the same football betting screen, whatever
 * match it shows.
 */
package com.solrinex.cn87.mainFragment.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrinex.cn87.activity.FootballActivity;
import com.solrinex.cn87.business.bean.DataPlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热门赛事: a title row and one row per match (league, number and closing time; home VS away;
 * the 胜/平/负 odds). A row opens the football betting screen. The views are built in code.
 */
public class HotMatchView extends LinearLayout {

    /**
     * Weekday characters, indexed by the match number's first digit minus one: digit 1 is 一 and
     * digit 7 is 日.
     */
    private static final String WEEK = "一二三四五六日";
    /**
     * Labels for the first three odds, in order. Their count also sets the minimum size an odds
     * list needs before any odds are shown.
     */
    private static final String[] ODDS_NAMES = {"胜 ", "平 ", "负 "};

    private LinearLayout ll_items;

    public HotMatchView(Context context) {
        this(context, null);
    }

    public HotMatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        TextView title = newText(16, 0xFF333333);
        title.setText("热门赛事");
        title.setPadding(dp(12), dp(10), dp(12), dp(10));
        addView(title);
        ll_items = new LinearLayout(context);
        ll_items.setOrientation(VERTICAL);
        addView(ll_items);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView newText(float sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setSingleLine(true);
        return tv;
    }

    /**
     * Rows are cleared first, so a null list leaves only the title.
     */
    public void setData(ArrayList<DataPlay> list) {
        ll_items.removeAllViews();
        if (list == null) {
            return;
        }
        for (DataPlay play : list) {
            if (play != null) {
                ll_items.addView(createItem(play));
            }
        }
    }

    /**
     * A match number such as "1001" starts with its weekday: 周一001.
     */
    private static String formatNo(String no) {
        // Only four-character numbers starting with 1 to 7 are rewritten. "3045" gives index 2,
        // which is 三, so it shows as 周三045, and "7123" shows as 周日123. Anything else, such as
        // "12345" or "8001", is shown as it is.
        if (no != null && no.length() == 4 && no.charAt(0) >= '1' && no.charAt(0) <= '7') {
            return "周" + WEEK.charAt(no.charAt(0) - '1') + no.substring(1);
        }
        return no == null ? "" : no;
    }

    private View createItem(DataPlay play) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(VERTICAL);
        row.setPadding(dp(12), dp(8), dp(12), dp(8));

        TextView info = newText(12, 0xFF999999);
        String close = play.getSaleCloseTime() == null ? "" : play.getSaleCloseTime();
        // "yyyy-MM-dd HH:mm:ss" is shown as "MM-dd HH:mm"
        if (close.length() >= 16) {
            close = close.substring(5, 16);
        }
        info.setText(play.getLn() + "  " + formatNo(play.getNo()) + "  " + close + " 截止");
        row.addView(info);

        TextView teams = newText(15, 0xFF333333);
        teams.setGravity(Gravity.CENTER);
        teams.setText(play.getHn() + "  VS  " + play.getAn());
        teams.setPadding(0, dp(4), 0, dp(4));
        row.addView(teams, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        List<String> odds = play.getSpTypeGg();
        // A list with fewer than three odds gets no odds line at all, and entries beyond the third
        // are ignored.
        if (odds != null && odds.size() >= ODDS_NAMES.length) {
            LinearLayout oddsRow = new LinearLayout(getContext());
            for (int i = 0; i < ODDS_NAMES.length; i++) {
                TextView odd = newText(13, 0xFFE73736);
                odd.setGravity(Gravity.CENTER);
                odd.setText(ODDS_NAMES[i] + odds.get(i));
                // Zero width with weight 1 gives each odd an equal third of the row.
                oddsRow.addView(odd, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            row.addView(oddsRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 竞彩足球投注页
                FootballActivity.action_main(getContext(), 6);
            }
        });
        return row;
    }
}
