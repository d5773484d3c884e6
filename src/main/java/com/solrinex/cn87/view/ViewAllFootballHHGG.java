/*
 * Shows a selection panel with one row of outcome cells per match, under a home/away header and a
 * handicap label. setData keeps the caller's SelectionItemHHGG as the original and edits a copy.
 * setupTextViews then fills each row with formatted sp text and the copy's selection colours.
 * Tapping an enabled cell toggles that row and column in the copy and recolours it. Sure merges
 * the copy into the original and Cancel drops it; both hide the panel and report ACTION_DONE or
 * ACTION_CANCEL to the listener.
 */
package com.solrinex.cn87.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.match.utils.MatchUtils;
import com.solrinex.cn87.match.utils.SelectionItemHHGG;
import com.solrinex.cn87.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewAllFootballHHGG extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    public final static int ACTION_CANCEL = 0;
    public final static int ACTION_DONE = 1;
    private TextView mZhu, mKe, mType0, mType1, mType2, mType3;
    private Button mCancel, mSure;
    private Context mContext;
    private List<DataMatch> mData;
    private List<TextView> mBlocks;
    /**
     * mBlocks cut into rows, row i holding F_COUNT_ALL[i] cells in layout order, indexed
     * [row][column] like mSelection's data and the "i:j" tags.
     */
    private List<List<TextView>> mTextViews;
    /**
     * mSelection is the working copy that clicks edit; mOriginalSelectionItem changes only when
     * Sure merges the copy into it.
     */
    private SelectionItemHHGG mSelection, mOriginalSelectionItem;
    private ActionListener mListener;
    /**
     * Display mode given to setData: setupTextViews fills text for 6 and 7, and any other value
     * leaves the cell text empty while the cells still become clickable.
     */
    private int mMode;
    public ViewAllFootballHHGG (Context context) {
        super(context);
        mContext = context;
        initView(context);
    }
    public ViewAllFootballHHGG (Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }
    /**
     * The selection must be non-null, since copy() is called on it at once. Working on a copy
     * means Cancel needs no undo. Returns this so the call can be chained with setActionListener.
     */
    public ViewAllFootballHHGG setData(List<DataMatch> data, SelectionItemHHGG selection, int mode) {
        mData = data;
        mOriginalSelectionItem = selection;
        mSelection = mOriginalSelectionItem.copy();
        mMode = mode;
        setupTextViews();
        return this;
    }
    public ViewAllFootballHHGG setActionListener(ActionListener listener) {
        mListener = listener;
        return this;
    }
    public void initView(Context context) {
        // With attachToRoot true, inflate returns the root, so layout is this view and every
        // lookup searches its new children.
        View layout = LayoutInflater.from(context).inflate(R.layout.view_all_football_hhgg, this, true);
        mZhu = (TextView) layout.findViewById(R.id.id_zhu);
        mKe = (TextView) layout.findViewById(R.id.id_ke);
        mType0 = (TextView) layout.findViewById(R.id.id_0_type);
        mType1 = (TextView) layout.findViewById(R.id.id_1_type);
        mType2 = (TextView) layout.findViewById(R.id.id_2_type);
        mType3 = (TextView) layout.findViewById(R.id.id_3_type);
        mCancel = (Button) layout.findViewById(R.id.id_button_cancel);
        mSure = (Button) layout.findViewById(R.id.id_button_sure);
        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);
        //to avoid clicking nested view.
        layout.setOnTouchListener(this);

        // initBlock must run before initTextViews, which slices the list it builds.
        initBlock(layout);
        initTextViews();
    }
    @Override
    public void onClick(View v) {
        // Sure and Cancel both hide the panel before notifying, and only Sure writes the working
        // selection back, so Cancel leaves the caller's selection untouched.
        if (v == mSure || v == mCancel) {
            setVisibility(View.GONE);
            if (v == mSure)
                mOriginalSelectionItem.merge(mSelection);
            if (mListener != null)
                mListener.onAction(this, (v == mSure? ACTION_DONE : ACTION_CANCEL));
            return;
        }
        // Any other view that arrives here is a grid cell: only enabled cells get this listener
        // and an "i:j" tag in setupTextViews, so a tag of "2:5" toggles row 2, column 5.
        int [] pos = StringUtil.parseDataByColon((String)v.getTag());
        mSelection.switchSelection(pos[0], pos[1]);
        // The state is read back after the toggle, so the colour always follows the stored
        // selection: red with setSpW when selected, normal with setSp when not.
        boolean selected = mSelection.getSelection(pos[0], pos[1]);
        if (selected) {
            v.setBackgroundColor(getResources().getColor(R.color.block_red));
            StringUtil.setSpW((TextView)v);
        } else {
            v.setBackgroundColor(getResources().getColor(R.color.block_normal));
            StringUtil.setSp((TextView) v);
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Collects the 54 grid cells in row-major order, with 3, 3, 8, 9 and 31 cells per layout row;
     * initTextViews slices rows out of this list purely by position.
     */
    private void initBlock(View layout) {
        mBlocks = new ArrayList<>();
        mBlocks.add((TextView) layout.findViewById(R.id.id_0_0));
        mBlocks.add((TextView) layout.findViewById(R.id.id_0_1));
        mBlocks.add((TextView) layout.findViewById(R.id.id_0_2));

        mBlocks.add((TextView) layout.findViewById(R.id.id_1_0));
        mBlocks.add((TextView) layout.findViewById(R.id.id_1_1));
        mBlocks.add((TextView) layout.findViewById(R.id.id_1_2));

        mBlocks.add((TextView) layout.findViewById(R.id.id_2_0));
        mBlocks.add((TextView) layout.findViewById(R.id.id_2_1));
        mBlocks.add((TextView) layout.findViewById(R.id.id_2_2));
        mBlocks.add((TextView) layout.findViewById(R.id.id_2_3));
        mBlocks.add((TextView) layout.findViewById(R.id.id_2_4));
        mBlocks.add((TextView) layout.findViewById(R.id.id_2_5));
        mBlocks.add((TextView) layout.findViewById(R.id.id_2_6));
        mBlocks.add((TextView) layout.findViewById(R.id.id_2_7));

        mBlocks.add((TextView) layout.findViewById(R.id.id_3_0));
        mBlocks.add((TextView) layout.findViewById(R.id.id_3_1));
        mBlocks.add((TextView) layout.findViewById(R.id.id_3_2));
        mBlocks.add((TextView) layout.findViewById(R.id.id_3_3));
        mBlocks.add((TextView) layout.findViewById(R.id.id_3_4));
        mBlocks.add((TextView) layout.findViewById(R.id.id_3_5));
        mBlocks.add((TextView) layout.findViewById(R.id.id_3_6));
        mBlocks.add((TextView) layout.findViewById(R.id.id_3_7));
        mBlocks.add((TextView) layout.findViewById(R.id.id_3_8));

        mBlocks.add((TextView) layout.findViewById(R.id.id_4_0));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_1));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_2));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_3));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_4));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_5));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_6));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_7));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_8));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_9));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_10));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_11));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_12));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_13));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_14));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_15));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_16));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_17));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_18));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_19));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_20));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_21));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_22));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_23));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_24));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_25));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_26));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_27));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_28));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_29));
        mBlocks.add((TextView) layout.findViewById(R.id.id_4_30));
    }
    private void initTextViews() {
        // count runs on across rows, so row i starts where row i-1 ended. The entries of
        // F_COUNT_ALL must add up to no more than the 54 collected cells, or get throws
        // IndexOutOfBoundsException.
        mTextViews = new ArrayList<>(MatchConstant.F_COUNT_ALL.length);
        for (int i = 0, count = 0; i < MatchConstant.F_COUNT_ALL.length; i++) {
            mTextViews.add(new ArrayList<TextView>(MatchConstant.F_COUNT_ALL[i]));
            for (int j = 0; j < MatchConstant.F_COUNT_ALL[i]; j++)
                mTextViews.get(i).add(mBlocks.get(count ++));
        }
    }
    /**
     * Removes the click listeners from a whole row so its taps never reach onClick. Rows of more
     * than three cells show "--" in every cell, and rows of up to three show DISABLED[0..2] by
     * position. A null list is ignored.
     */
    private void disableTextViewsStatus(final List<TextView> data) {
        if (data != null) {
            int count = data.size();
            for (int i = 0; i < count; i++) {
                data.get(i).setText(count > 3? "--" : MatchConstant.DISABLED[i % 3]);
                data.get(i).setOnClickListener(null);
                data.get(i).setBackgroundColor(getResources().getColor(R.color.block_normal));
            }
        }
    }
    /**
     * Team names and the handicap come from the first match only, with "&nbsp;" stripped. Row i is
     * filled from match i.
     */
    private void setupTextViews() {
        // A non-null but empty list throws here, because the header reads match 0.
        if (mData != null) {
            mZhu.setText(mData.get(0).getPlay().getHn().replace("&nbsp;", ""));
            mKe.setText(mData.get(0).getPlay().getAn().replace("&nbsp;", ""));
            mType0.setText("0");
            String hand = mData.get(0).getPlay().getHand();
            // A handicap without a leading minus gets a "+" and red styling, so "1" shows as "+1",
            // while "-1" is kept as it is with green styling. Both branches set the style, so
            // calling setData again restyles the label correctly.
            if (!hand.startsWith("-")) {
                hand = "+" + hand;
                mType1.setBackgroundResource(R.drawable.match_block_red);
                mType1.setTextColor(getResources().getColor(R.color.match_text_red));
            } else {
                mType1.setBackgroundResource(R.drawable.match_block_green);
                mType1.setTextColor(getResources().getColor(R.color.match_text_green));
            }
            mType1.setText(hand);
            mType2.setText(MatchConstant.F_TYPE_NAME[2]);
            mType3.setText(MatchConstant.F_TYPE_NAME[3]);

            for (int i = 0; i < MatchConstant.F_COUNT_ALL.length; i++) {
                // A row is enabled only when its match exists, its game type contains "g" and
                // checkSp accepts the GG sp list. Otherwise the whole row is disabled, and this
                // includes every row beyond mData.size().
                if (i < mData.size() && mData.get(i).getPlay().getGameType().contains("g") && MatchUtils.checkSp(mData.get(i).getPlay().getSpTypeGg())) {
                    for (int j = 0; j < MatchConstant.F_COUNT_ALL[i]; j++) {
                        String value = "";
                        if (mMode == 6) {
                            // Mode 6 formats cell j from the j-th GG sp value, using that row's
                            // pattern in F_STR_ALL.
                            value = String.format(MatchConstant.F_STR_ALL[i][j], mData.get(i).getPlay().getSpTypeGg().get(j));
                        } else if (mMode == 7) {
                            // In mode 7 only rows whose game type is exactly "dg" can be selected.
                            // The other rows show placeholder text: rows 0 and 1 cycle through
                            // DISABLED[0..2] and later rows use DISABLED[3]. The continue skips
                            // the listener and tag setup, so those cells stay inert.
                            if (!mData.get(i).getPlay().getGameType().equals("dg")) {
                                value = i < 2? MatchConstant.DISABLED[j % 3] : MatchConstant.DISABLED[3];
                                mTextViews.get(i).get(j).setText(value);
                                mTextViews.get(i).get(j).setOnClickListener(null);
                                mTextViews.get(i).get(j).setBackgroundColor(getResources().getColor(R.color.block_normal));
                                continue;
                            } else {
                                value = String.format(MatchConstant.F_STR_ALL[i][j], mData.get(i).getPlay().getSpTypeDg().get(j));
                            }
                        }
                        mTextViews.get(i).get(j).setText(value);
                        // The selection data is read as a list of Boolean lists, one per row, so
                        // its shape must match F_COUNT_ALL or the cast or the get fails.
                        if ((Boolean) ((List) mSelection.getData().get(i)).get(j)) {
                            mTextViews.get(i).get(j).setBackgroundColor(getResources().getColor(R.color.block_red));
                            StringUtil.setSpW(mTextViews.get(i).get(j));
                        } else {
                            mTextViews.get(i).get(j).setBackgroundColor(getResources().getColor(R.color.block_normal));
                            StringUtil.setSp(mTextViews.get(i).get(j));
                        }
                        mTextViews.get(i).get(j).setOnClickListener(this);
                        // onClick parses this "i:j" tag back into row and column.
                        mTextViews.get(i).get(j).setTag((i + ":" + j));
                    }
                } else
                    disableTextViewsStatus(mTextViews.get(i));
            }
        }
    }
}
