/*
 * Renders one football match row: team names, issue, league, a result or stop time and a marker
 * shown when isDan is "1", plus three groups of betting cells. setData fills the three-cell
 * voteItem group and the rvoteItem group, whose header shows matchBean.rang, then builds the
 * voteItemOther group from inflated three-cell rows. Each entry splits on '|' into a label, a
 * value appended unless it contains a hyphen, and a state code that selects text and background
 * colors.
 */
package com.solrinex.cn87.usercenter.lookrececord.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.usercenter.lookrececord.bean.MatchBean;
import com.solrinex.cn87.utils.DensityUtils;
import com.solrinex.cn87.utils.MyLog;

import java.util.ArrayList;

public class FootBallChildMethodView extends LinearLayout {

    private Activity context;
    private LinearLayout view;
    private TextView tv_dan;
    private TextView tv_time;
    private TextView tv_changci;
    private TextView id_zhu;
    private TextView id_ke;
    private TextView tv_result;
    private LinearLayout id_0_spf;
    private TextView id_0_0;
    private TextView id_0_1;
    private TextView id_0_2;
    private LinearLayout id_1_rqspf;
    private TextView id_1_type;
    private TextView id_1_0;
    private TextView id_1_1;
    private TextView id_1_2;
    private LinearLayout ll_other;
    private LinearLayout id_2_zjq;


    public FootBallChildMethodView(Context context) {
        this(context, null);
    }

    /**
     * This requires an Activity context, because the context is cast and later used to inflate the
     * extra rows; any other context throws ClassCastException.
     */
    public FootBallChildMethodView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView(context);

    }

    private void initView(Context context) {

        // attachToRoot is true, so the inflated children become children of this view and the
        // returned root is this instance.
        view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_look_record_child_footbal_method_view, this, true);
        tv_dan = (TextView) view.findViewById(R.id.tv_dan);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_changci = (TextView) view.findViewById(R.id.tv_changci);
        id_zhu = (TextView) view.findViewById(R.id.id_zhu);
        id_ke = (TextView) view.findViewById(R.id.id_ke);
        tv_result = (TextView) view.findViewById(R.id.tv_result);
        id_0_spf = (LinearLayout) view.findViewById(R.id.id_0_spf);
        id_0_0 = (TextView) view.findViewById(R.id.id_0_0);
        id_0_1 = (TextView) view.findViewById(R.id.id_0_1);
        id_0_2 = (TextView) view.findViewById(R.id.id_0_2);
        id_1_rqspf = (LinearLayout) view.findViewById(R.id.id_1_rqspf);
        id_1_type = (TextView) view.findViewById(R.id.id_1_type);
        id_1_0 = (TextView) view.findViewById(R.id.id_1_0);
        id_1_1 = (TextView) view.findViewById(R.id.id_1_1);
        id_1_2 = (TextView) view.findViewById(R.id.id_1_2);

        ll_other = (LinearLayout) view.findViewById(R.id.ll_other);
        id_2_zjq = (LinearLayout) view.findViewById(R.id.id_2_zjq);

    }

    /**
     * Visibility is set both ways for every section, so rebinding the same instance to another
     * match stays consistent. vsData, isDan and voteItemOther must not be null.
     */
    public void setData(MatchBean matchBean) {
        id_ke.setText(matchBean.guestName);
        id_zhu.setText(matchBean.hostName);
        tv_time.setText(matchBean.issue);
        tv_changci.setText(matchBean.leagueName);
        // Any hyphen in vsData switches the result slot to matchStopTime.
        if (matchBean.vsData.contains("-")) {
            tv_result.setText(matchBean.matchStopTime);
        } else {
            tv_result.setText(matchBean.vsData);
        }

        tv_dan.setVisibility(matchBean.isDan.equals("1") ? VISIBLE : INVISIBLE);

        // A non-empty voteItem needs three entries with at least three '|' fields each.
        // String.split drops trailing empty fields, so "A|1.85|" yields only two.
        if (matchBean.voteItem == null || matchBean.voteItem.size() == 0) {
            id_0_spf.setVisibility(GONE);
        } else {
            id_0_spf.setVisibility(VISIBLE);
            String spf_s[] = matchBean.voteItem.get(0).split("\\|");
            setTextFormat(id_0_0, spf_s[0], spf_s[1]);
            setBackground(id_0_0, spf_s[2]);

            String spf_p[] = matchBean.voteItem.get(1).split("\\|");
            setTextFormat(id_0_1, spf_p[0], spf_p[1]);
            setBackground(id_0_1, spf_p[2]);

            String spf_f[] = matchBean.voteItem.get(2).split("\\|");
            setTextFormat(id_0_2, spf_f[0], spf_f[1]);
            setBackground(id_0_2, spf_f[2]);
        }

        if (matchBean.rvoteItem == null || matchBean.rvoteItem.size() == 0) {
            id_1_rqspf.setVisibility(GONE);
        } else {
            // The header text is set only when the group is shown, so a hidden group keeps its
            // earlier text.
            id_1_type.setText(matchBean.rang);
            id_1_rqspf.setVisibility(VISIBLE);
            String rspf_s[] = matchBean.rvoteItem.get(0).split("\\|");
            setTextFormat(id_1_0, rspf_s[0], rspf_s[1]);
            setBackground(id_1_0, rspf_s[2]);

            String rspf_p[] = matchBean.rvoteItem.get(1).split("\\|");
            setTextFormat(id_1_1, rspf_p[0], rspf_p[1]);
            setBackground(id_1_1, rspf_p[2]);

            String rspf_f[] = matchBean.rvoteItem.get(2).split("\\|");
            setTextFormat(id_1_2, rspf_f[0], rspf_f[1]);
            setBackground(id_1_2, rspf_f[2]);
        }

        ArrayList<String> other = matchBean.voteItemOther;
        if (other.size() > 0) {
            id_2_zjq.setVisibility(VISIBLE);
            ll_other.setVisibility(VISIBLE);
            // Rows hold three entries, rounded up: 4 entries give 4 / 3 = 1 plus one for the
            // remainder, so 2 rows; 3 entries give 1 row; 9 give 3 rows. The starting 0 is always
            // replaced.
            int count = 0;
            if (other.size() <= 3) {
                count = 1;
            } else {
                if (other.size() % 3 == 0) {
                    count = other.size() / 3;
                } else {
                    count = other.size() / 3 + 1;
                }
            }

            // This drops rows left by a previous setData call so repeated binding does not
            // duplicate them.
            ll_other.removeAllViews();

            MyLog.d("FootBallMethodHolder", "FootBallMethodHolder==other.size()===" + other.size());

            for (int i = 0; i < count; i++) {
                MyLog.d("FootBallMethodHolder", "FootBallMethodHolder=====" + i);

                View linearLayout = View.inflate(context, R.layout.activity_look_record_child_other_footbal_method_view, null);
                TextView id_2_0 = (TextView) linearLayout.findViewById(R.id.id_2_0);
                MyLog.d("FootBallMethodHolder", "FootBallMethodHolder===other.get(i*3)==" + other.get(i * 3));
                // Row i starts at entry i*3, which exists for every i below count.
                final String[] others = other.get(i * 3).split("\\|");

                // The extra space here, plus the one setTextFormat inserts, puts two spaces
                // between label and value in this first cell only. "A|1.85|1" shows "A  1.85"
                // here, while the other two cells show "A 1.85".
                setTextFormat(id_2_0, others[0] + " ", others[1]);
                setBackground(id_2_0, others[2]);
                MyLog.d("FootBallMethodHolder", "FootBallMethodHolder===other.get(i*3+1)==" + (i * 3 + 1));
                MyLog.d("FootBallMethodHolder", "FootBallMethodHolder===other.get(other.size())==" + other.size());

                TextView id_2_1 = (TextView) linearLayout.findViewById(R.id.id_2_1);
                TextView id_2_2 = (TextView) linearLayout.findViewById(R.id.id_2_2);
                // With 4 entries the second row (i = 1) holds only entry 3, so id_2_1 and id_2_2
                // are both hidden. With 5 entries only id_2_2 is hidden.
                if (i * 3 + 1 < other.size()) {
                    MyLog.d("FootBallMethodHolder", "FootBallMethodHolder===other.get(other.size()ddd 进来了)==");

                    MyLog.d("FootBallMethodHolder", "FootBallMethodHolder===other.get(other.size()ddd 111进来了)==" + other.get(i * 3 + 1));
                    String others1[] = other.get(i * 3 + 1).split("\\|");
                    MyLog.d("FootBallMethodHolder", "FootBallMethodHolder===other.get(other.size()ddd 222进来了)=others1.length=" + others1.length);
                    setTextFormat(id_2_1, others1[0], others1[1]);
                    setBackground(id_2_1, others1[2]);

                    if (i * 3 + 2 < other.size()) {
                        final String others2[] = other.get(i * 3 + 2).split("\\|");
                        setTextFormat(id_2_2, others2[0], others2[1]);

                        setBackground(id_2_2, others2[2]);
                        MyLog.d("FootBallMethodHolder", "FootBallMethodHolder===other.get(other.size()ddd 222进来了)=others2.length=" + others2.length);


                    } else {
                        id_2_2.setVisibility(View.INVISIBLE);
                    }

                } else {
                    // INVISIBLE keeps the empty cells' space in the row.
                    id_2_2.setVisibility(View.INVISIBLE);
                    id_2_1.setVisibility(View.INVISIBLE);
                }

                // Inflated with a null parent, the row has no layout params. It gets full width
                // and a height from DensityUtils.dp2px(context, 36), against 50 in the basketball
                // view.
                linearLayout.setLayoutParams(getLayoutParams(context));
                ll_other.addView(linearLayout);
            }
        } else {
            id_2_zjq.setVisibility(GONE);
            ll_other.setVisibility(GONE);
        }
    }


    /**
     * 设置每个布局的高度
     */
    private LinearLayout.LayoutParams getLayoutParams(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 36));
        return layoutParams;
    }

    /**
     * This uses the same color mapping as the basketball view: "0" black on white, "1" white on a
     * highlight color, "2" black on light gray. Other codes leave the cell's current colors.
     */
    private void setBackground(TextView tv, String state) {
        switch (state) {
            case "0":
                tv.setTextColor(Color.parseColor("#FF000000"));
                tv.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                break;
            case "1":
                tv.setTextColor(Color.parseColor("#FFFFFFFF"));
                tv.setBackgroundColor(Color.parseColor("#FFE95146"));
                break;
            case "2":
                tv.setTextColor(Color.parseColor("#FF000000"));
                tv.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the basketball version, this joins label and value with a space. A value with a
     * hyphen shows the label alone, so "A|-|0" shows "A".
     */
    private void setTextFormat(TextView tv, String label, String value) {
        if (!value.contains("-")) {
            tv.setText(label + " " + value);
        } else {
            tv.setText(label);
        }

    }
}
