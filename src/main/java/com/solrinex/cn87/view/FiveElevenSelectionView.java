/*
 * Shows three rows of 11 numbered balls for picking numbers, stores each ball's picked state in a
 * list indexed by the ball's tag, and shows the bet count and cost of the current picks. Tapping a
 * ball toggles it, removes the same number from another row, and recounts. setMode picks which
 * rows are visible and clears the stored buy list and all picks. The confirm button turns the
 * picks into a bet code row by row, passes it with mLicenseId and the mode to
 * FiveOutOfElevenActivity, and then finishes the host Activity.
 */
package com.solrinex.cn87.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.FiveOutOfElevenActivity;
import com.solrinex.cn87.activity.FiveOutOfElevenChartActivity;
import com.solrinex.cn87.utils.LocalConfig;

import java.util.ArrayList;
import java.util.List;

public class FiveElevenSelectionView extends LinearLayout implements View.OnClickListener {
    public static final int ACTION_CLEAR = 0;
    public static final int ACTION_SURE = 1;
    public static final int ACTION_CENTER = 2;

    private Context mContext;
    private TextView mSure;
    private TextView mQi;
    private TextView mZhu;
    private TextView mMoney;
    private TextView mEndTime;
    private List<LinearLayout> mLines;
    private List<FrameLayout> mItems;
    private LinearLayout mContainer;

    /**
     * One flag per ball, in the same order as mItems, so indexes 0–10 are row one, 11–21 row two
     * and 22–32 row three; initLines fills both lists together.
     */
    private List<Boolean> mItemSelection;
    private ActionListener mListener;

    private String mLicenseId;
    private int mMode = 0;

    public FiveElevenSelectionView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public FiveElevenSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public void initLines() {
        mLines = new ArrayList<LinearLayout>();
        mItems = new ArrayList<FrameLayout>();
        mItemSelection = new ArrayList<Boolean>();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Inflating into mContainer appends, so getChildAt(i) returns the line just added only
        // when the container starts empty; this must run once, on an empty container.
        for (int i = 0; i < 3; i++) {
            layoutInflater.inflate(R.layout.five_eleven_line, mContainer);
            mLines.add((LinearLayout) mContainer.getChildAt(i));
            LinearLayout subLine = (LinearLayout) mLines.get(i).findViewById(R.id.id_ball_section);
            ((TextView) mLines.get(i).findViewById(R.id.id_desc)).setText("第"
                    + (i == 0 ? "一" : (i == 1 ? "二" : "三")) + "位");
            for (int j = 0; j < 11; j++) {
                layoutInflater.inflate(R.layout.ball_item, subLine);
                // Each ball_item is a FrameLayout with the ball image as child 0 and the number
                // label as child 1, and the other methods depend on that order.
                FrameLayout item = (FrameLayout) subLine.getChildAt(j);
                ((TextView) item.getChildAt(1)).setText((j + 1) + "");
                // The tag is the ball's flat index into mItems and mItemSelection, e.g. ball 5 in
                // the second row gives 1*11+4 = 15.
                item.setTag(i * 11 + j);
                item.setOnClickListener(this);
                mItems.add(item);
                mItemSelection.add(false);
            }
        }
    }

    public void initView(Context context) {
        // With attachToRoot true, inflate returns this view, so the later findViewById for the
        // container searches the same tree.
        View convertView = LayoutInflater.from(context).inflate(R.layout.five_eleven_selection, this, true);
        mQi = (TextView) convertView.findViewById(R.id.id_issue);
        mEndTime = (TextView) convertView.findViewById(R.id.id_end_time);
        mZhu = (TextView) convertView.findViewById(R.id.id_zhu);
        mMoney = (TextView) convertView.findViewById(R.id.id_money);
        mSure = (TextView) convertView.findViewById(R.id.id_sure);
        mSure.setOnClickListener(this);

        mContainer = (LinearLayout) findViewById(R.id.id_container);
        mZhu.setText("0");
        mMoney.setText("0");
        initLines();
    }

    public FiveElevenSelectionView setActionListener(ActionListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 设置期号和截止时间
     */
    public FiveElevenSelectionView setInfo(String qi, String endTime) {
        if (qi != null) {
            mQi.setText(qi);
        }
        if (mEndTime != null) {
            mEndTime.setText(endTime);
        }
        return this;
    }

    /**
     * 设置彩种ID号
     */
    public FiveElevenSelectionView setLicenseId(String licenseId) {
        mLicenseId = licenseId;
        return this;
    }

    /**
     * 设置玩法
     */
    public FiveElevenSelectionView setMode(int mode) {
        // Any picks made before this call are lost, because onModeChanged clears them.
        mMode = mode;
        onModeChanged();
        return this;
    }

    private void clearData() {
        for (int i = 0; i < mItems.size(); i++) {
            ((ImageView) mItems.get(i).getChildAt(0)).setImageResource(R.drawable.icon_ball_white);
            ((TextView) mItems.get(i).getChildAt(1)).setTextColor(getResources().getColor(R.color.text_red));
            mItemSelection.set(i, false);
        }
    }

    /**
     * Starts from a single row labelled 选号 and shows rows two and three only for the two
     * direct-pick modes, matched by name; mMode must be a valid index into FIVE_ELEVEN_MODES or
     * the lookup throws.
     */
    private void onModeChanged() {
        ((TextView) mLines.get(0).findViewById(R.id.id_desc)).setText("选号");
        mLines.get(1).setVisibility(View.GONE);
        mLines.get(2).setVisibility(View.GONE);

        if (FiveOutOfElevenChartActivity.FIVE_ELEVEN_MODES[mMode].equals("前二直选")) {
            ((TextView) mLines.get(0).findViewById(R.id.id_desc)).setText("第一位");
            mLines.get(1).setVisibility(View.VISIBLE);
        } else if (FiveOutOfElevenChartActivity.FIVE_ELEVEN_MODES[mMode].equals("前三直选")) {
            ((TextView) mLines.get(0).findViewById(R.id.id_desc)).setText("第一位");
            mLines.get(1).setVisibility(View.VISIBLE);
            mLines.get(2).setVisibility(View.VISIBLE);
        }
        LocalConfig.delBuyList("11xuan5");
        clearData();
        onSelectedChanged();
    }

    /**
     * Joins the numbers as two-digit codes separated by commas, e.g. [3, 11] gives "03,11"; the
     * last character is cut off, so the list must not be empty.
     */
    private String getBetCode(List<Integer> numbers) {
        String result = "";
        for (int k = 0; k < numbers.size(); k++) {
            result += (numbers.get(k) < 10 ? "0" : "")
                    + numbers.get(k)
                    + ",";
        }
        return result.substring(0, result.length() - 1);
    }

    @Override
    public void onClick(View view) {
        if (view == mSure) {
            // 点击买按钮进行投注
            String result = "";
            // Walks all 33 flags whatever the mode and adds | before rows two and three, so hidden
            // rows still add their separators: with only 3 and 11 picked in row one, the result is
            // "03,11,||" and each code keeps its trailing comma.
            for (int i = 0; i < 11 * 3; i++) {
                if (i == 11 || i == 22) {
                    result += "|";
                }
                if (mItemSelection.get(i)) {
                    int code;
                    // Turns the flat index back into the ball number 1–11 within its row, e.g. i =
                    // 24 gives 24 − 22 + 1 = 3.
                    if (i < 11) {
                        code = i + 1;
                    } else if (i < 22) {
                        code = i - 11 + 1;
                    } else {
                        code = i - 22 + 1;
                    }
                    result += (code < 10 ? ("0" + code) : ("" + code))
                            + ",";
                }
            }

            // finish() below casts mContext to Activity, so this view has to be hosted in an
            // Activity.
            Intent intent = new Intent(mContext, FiveOutOfElevenActivity.class);
            intent.putExtra("id", mLicenseId);
            intent.putExtra("mode", mMode);
            intent.putExtra("betcode", result);
            mContext.startActivity(intent);

            ((Activity) mContext).finish();
        } else {
            int i = (Integer) view.getTag();
            if (mItemSelection.get(i)) {
                ((ImageView) mItems.get(i).getChildAt(0)).setImageResource(R.drawable.icon_ball_white);
                ((TextView) mItems.get(i).getChildAt(1)).setTextColor(getResources().getColor(R.color.text_red));
            } else {
                ((ImageView) mItems.get(i).getChildAt(0)).setImageResource(R.drawable.icon_ball_red);
                ((TextView) mItems.get(i).getChildAt(1)).setTextColor(getResources().getColor(R.color.white));
                // Before a ball is picked, the same number is cleared from one other row by
                // calling onClick again on that ball, which then takes the unpick branch. The
                // else-if stops at the first match: row one checks rows two then three, row two
                // checks one then three, and row three checks two then one.
                if (i < 11) {
                    if (mItemSelection.get(i + 11)) {
                        onClick(mItems.get(i + 11));
                    } else if (mItemSelection.get(i + 11 * 2)) {
                        onClick(mItems.get(i + 11 * 2));
                    }
                } else if (i >= 11 && i < (11 * 2)) {
                    if (mItemSelection.get(i - 11)) {
                        onClick(mItems.get(i - 11));
                    } else if (mItemSelection.get(i + 11)) {
                        onClick(mItems.get(i + 11));
                    }
                } else if (i >= (11 * 2)) {
                    if (mItemSelection.get(i - 11)) {
                        onClick(mItems.get(i - 11));
                    } else if (mItemSelection.get(i - (11 * 2))) {
                        onClick(mItems.get(i - (11 * 2)));
                    }
                }
            }

            // The flip comes after any cross-row unpick, so the nested call recounts first and
            // this call recounts again below.
            mItemSelection.set(i, !mItemSelection.get(i));

            onSelectedChanged();
        }
    }

    private void onSelectedChanged() {
        int betnum = 0;
        int[] counts = new int[3];
        for (int i = 0; i < 11 * 3; i++) {
            if (mItemSelection.get(i)) {
                if (i < 11) {
                    counts[0]++;
                } else if (i < (11 * 2)) {
                    counts[1]++;
                } else {
                    counts[2]++;
                }
            }
        }
        // Modes 0–6 choose 2 to 8 balls from row one, 7 counts row one, 8 multiplies rows one and
        // two, 9 is C(n,2), 10 multiplies all three rows and 11 is C(n,3); any other mode gives 0.
        // E.g. mode 1 with 5 balls in row one gives C(5,3) = 10 bets.
        if (mMode == 0) {
            betnum = combination(counts[0], 2);
        } else if (mMode == 1) {
            betnum = combination(counts[0], 3);
        } else if (mMode == 2) {
            betnum = combination(counts[0], 4);
        } else if (mMode == 3) {
            betnum = combination(counts[0], 5);
        } else if (mMode == 4) {
            betnum = combination(counts[0], 6);
        } else if (mMode == 5) {
            betnum = combination(counts[0], 7);
        } else if (mMode == 6) {
            betnum = combination(counts[0], 8);
        } else if (mMode == 7) {
            betnum = counts[0];
        } else if (mMode == 8) {
            betnum = counts[0] * counts[1];
        } else if (mMode == 9) {
            betnum = combination(counts[0], 2);
        } else if (mMode == 10) {
            betnum = counts[0] * counts[1] * counts[2];
        } else if (mMode == 11) {
            betnum = combination(counts[0], 3);
        }

        // Each bet costs 2, so 10 bets show 20.
        int currBetMoney = betnum * 2;
        mZhu.setText(betnum + "");
        mMoney.setText(currBetMoney + "");
    }

    /**
     * 组合公式： C(n,m)=n!/(m!*(n-m)!) 由于n和m均较小，所以可以简化公式
     */
    public int combination(int n, int m) {
        // Fewer than m picks cannot make a bet, so 0 is returned; m = 0 skips the loop and returns
        // 1.
        if (n < m) /* 组合数无定义 */
            return 0;
        else {
            int k = 1;
            int j = 1;
            // k builds n(n−1)…(n−m+1) and j builds m!, then k/j divides exactly: C(5,3) gives 60/6
            // = 10. With at most 11 balls and m ≤ 8, k is at most 11·10·…·4 = 6,652,800, which
            // fits in an int.
            for (int i = m; i >= 1; i--) {
                k = k * n;
                j = j * m;
                n = n - 1;
                m = m - 1;
            }
            return k / j;
        }
    }
}
