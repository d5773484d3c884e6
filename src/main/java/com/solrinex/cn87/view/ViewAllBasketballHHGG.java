/*
 * Shows a panel of 18 tappable odds blocks grouped into rows, one row per entry of a DataMatch
 * list, and lets the user toggle row/column selection flags on a working copy of a
 * SelectionItemHHGG. The constructor inflates the layout, collects the blocks in order and slices
 * them into rows sized by MatchConstant.B_COUNT_ALL. setData then fills the header fields from
 * entries 0 to 2 and the rows from each entry's odds list, disabling rows that have no usable
 * data. Block taps flip the copy's flag at the row and column parsed from the block's tag. The
 * sure button merges the copy into the caller's item and the cancel button discards it; both hide
 * the panel and notify the ActionListener.
 */
package com.solrinex.cn87.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.match.utils.SelectionItemHHGG;
import com.solrinex.cn87.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewAllBasketballHHGG extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    public static final int ACTION_CANCEL = 0;
    public static final int ACTION_DONE = 1;

    private TextView mZhu;
    private TextView mKe;
    private TextView mRang;
    private TextView mRangBlock;
    private TextView mPresetting;
    private ImageView mPresettingArrow;
    private Button mCancel;
    private Button mSure;
    private List<TextView> mBlocks;
    /**
     * Row i holds the blocks for mData.get(i) and matches row i of the selection data; it is built
     * from mBlocks by initTextViews.
     */
    private List<List<TextView>> mTextViews;

    private ActionListener mListener;

    private List<DataMatch> mData;
    /**
     * Mode 5 reads getSpTypeDg and disables rows that are not "dg" or have no such values; mode 4
     * reads getSpTypeGg; any other mode leaves enabled blocks with empty text.
     */
    private int mMode;
    private SelectionItemHHGG mOriginalSelectionItem;
    private SelectionItemHHGG mSelection;

    public ViewAllBasketballHHGG(Context context) {
        super(context);
        initView(context);
    }

    public ViewAllBasketballHHGG(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The mode is stored before setupTextViews runs because that method branches on it; selection
     * must be non-null because copy() is called on it.
     */
    public ViewAllBasketballHHGG setData(List<DataMatch> data, SelectionItemHHGG selection, int mode) {
        mData = data;
        mOriginalSelectionItem = selection;
        mSelection = mOriginalSelectionItem.copy();
        mMode = mode;
        setupTextViews();
        return this;
    }

    public ViewAllBasketballHHGG setActionListener(ActionListener listener) {
        mListener = listener;
        return this;
    }

    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.view_all_basketball_hhgg, this, true);

        mZhu = (TextView) convertView.findViewById(R.id.id_zhu);
        mKe = (TextView) convertView.findViewById(R.id.id_ke);
        mRang = (TextView) convertView.findViewById(R.id.id_rang);
        mRangBlock = (TextView) convertView.findViewById(R.id.id_1_type);
        mCancel = (Button) convertView.findViewById(R.id.id_button_cancel);
        mSure = (Button) convertView.findViewById(R.id.id_button_sure);
        mPresetting = (TextView) convertView.findViewById(R.id.id_presetting);
        mPresettingArrow = (ImageView) convertView.findViewById(R.id.id_dxf_arrow);

        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);

        convertView.setOnTouchListener(this);

        // initBlock must run first, because initTextViews slices its rows out of mBlocks.
        initBlock(convertView);
        initTextViews();
    }

    @Override
    public void onClick(View v) {
        if (v == mSure || v == mCancel) {
            this.setVisibility(View.GONE);

            if (v == mSure) {
                mOriginalSelectionItem.merge(mSelection);
            }

            if (mListener != null) {
                mListener.onAction(this, (v == mSure) ? ACTION_DONE : ACTION_CANCEL);
            }
        } else {
            // Tags are written as i + ":" + j in setupTextViews, so indexes[0] is the row and
            // indexes[1] is the column; for example "3:5" toggles row 3, column 5.
            int[] indexes = StringUtil.parseDataByColon((String) v.getTag());

            mSelection.switchSelection(indexes[0], indexes[1]);

            boolean isSelected = mSelection.getSelection(indexes[0], indexes[1]);
            if (isSelected) {
                v.setBackgroundColor(getResources().getColor(R.color.block_red));
                StringUtil.setSpW((TextView) v);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                StringUtil.setSp((TextView) v);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // To prevent touch interruption.
        return true;
    }

    /**
     * The blocks are added in row-major order, which initTextViews relies on when it cuts them
     * into consecutive rows.
     */
    private void initBlock(View parent) {
        mBlocks = new ArrayList<TextView>();
        mBlocks.add((TextView) parent.findViewById(R.id.id_0_0));
        mBlocks.add((TextView) parent.findViewById(R.id.id_0_1));
        mBlocks.add((TextView) parent.findViewById(R.id.id_1_0));
        mBlocks.add((TextView) parent.findViewById(R.id.id_1_1));
        mBlocks.add((TextView) parent.findViewById(R.id.id_2_0));
        mBlocks.add((TextView) parent.findViewById(R.id.id_2_1));
        mBlocks.add((TextView) parent.findViewById(R.id.id_3_0));
        mBlocks.add((TextView) parent.findViewById(R.id.id_3_1));
        mBlocks.add((TextView) parent.findViewById(R.id.id_3_2));
        mBlocks.add((TextView) parent.findViewById(R.id.id_3_3));
        mBlocks.add((TextView) parent.findViewById(R.id.id_3_4));
        mBlocks.add((TextView) parent.findViewById(R.id.id_3_5));
        mBlocks.add((TextView) parent.findViewById(R.id.id_3_6));
        mBlocks.add((TextView) parent.findViewById(R.id.id_3_7));
        mBlocks.add((TextView) parent.findViewById(R.id.id_3_8));
        mBlocks.add((TextView) parent.findViewById(R.id.id_3_9));
        mBlocks.add((TextView) parent.findViewById(R.id.id_3_10));
        mBlocks.add((TextView) parent.findViewById(R.id.id_3_11));
    }

    /**
     * Consumes mBlocks in sequence, so row i starts at the sum of the earlier counts; for example,
     * row 2 begins at B_COUNT_ALL[0] + B_COUNT_ALL[1].
     */
    private void initTextViews() {
        mTextViews = new ArrayList<List<TextView>>(MatchConstant.B_COUNT_ALL.length);
        int index = 0;
        for (int i = 0; i < MatchConstant.B_COUNT_ALL.length; i++) {
            mTextViews.add(new ArrayList<TextView>(MatchConstant.B_COUNT_ALL[i]));
            for (int j = 0; j < MatchConstant.B_COUNT_ALL[i]; j++) {
                mTextViews.get(i).add(mBlocks.get(index++));
            }
        }
    }

    /**
     * Removing the click listener keeps onClick from ever seeing these blocks, so their selection
     * flags cannot change; the flags themselves are left untouched.
     */
    private void disableTextViewsStatus(List<TextView> data) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setText(MatchConstant.DISABLED[3]);
                data.get(i).setOnClickListener(null);
                data.get(i).setBackgroundColor(getResources().getColor(R.color.block_normal));
            }

        }
    }

    private void setupTextViews() {
        if (mData != null) {
            // Both names come from the first match entry only.
            mZhu.setText(String.format("%1$s(主)", mData.get(0).getPlay().getHn()));
            mKe.setText(String.format("%1$s(客)", mData.get(0).getPlay().getAn()));

            String rangOdds = "";
            // The third odds value of entry 1 is shown only when its odds list and first value are
            // non-empty; otherwise it stays "".
            if(mData.get(1).getPlay().getSpTypeGg().size() > 0 &&
                    mData.get(1).getPlay().getSpTypeGg().get(0).length() > 0) {
                rangOdds = mData.get(1).getPlay().getSpTypeGg().get(2 );
            }

            // A leading "+" selects red styling; anything else, including "" or a value starting
            // with "-", selects green.
            if (rangOdds.startsWith("+")) {
                mRang.setTextColor(getResources().getColor(R.color.match_text_red));
                mRangBlock.setBackgroundResource(R.drawable.match_block_red);
            } else {
                mRang.setTextColor(getResources().getColor(R.color.match_text_green));
                mRangBlock.setBackgroundResource(R.drawable.match_block_green);
            }

            mRang.setText(rangOdds);

            String presettingOdds = "";
            if(mData.get(2).getPlay().getSpTypeGg().size() > 0) {
                presettingOdds = mData.get(2).getPlay().getSpTypeGg().get(2);
            }
            // Only the display drops the sign; for example "+5.5" is shown as "5.5".
            if (presettingOdds.startsWith("+")) {
                presettingOdds = presettingOdds.substring(1);
            }

            mPresetting.setText(presettingOdds);

            // State "0" hides the arrow, "1" shows it pointing up and "2" pointing down; any other
            // non-empty value leaves the arrow as it was.
            if (mData.get(2).getPlay().getState() != null && mData.get(2).getPlay().getState().length() > 0) {
                if (mData.get(2).getPlay().getState().equals("0")){
                    mPresettingArrow.setVisibility(View.GONE);
                } else if(mData.get(2).getPlay().getState().equals("1")){
                    mPresettingArrow.setVisibility(View.VISIBLE);
                    mPresettingArrow.setImageResource(R.drawable.icon_up);
                } else if(mData.get(2).getPlay().getState().equals("2")){
                    mPresettingArrow.setVisibility(View.VISIBLE);
                    mPresettingArrow.setImageResource(R.drawable.icon_down);
                }
            }

            // Row i reads mData.get(i), so the list needs at least B_COUNT_ALL.length entries. The
            // checks run in order: the mode 5 requirement, then an empty game type, then an empty
            // or blank odds list, each disabling the row.
            for (int i = 0; i < MatchConstant.B_COUNT_ALL.length; i++) {
                if (mMode == 5 && (!mData.get(i).getPlay().getGameType().equals("dg") || mData.get(i).getPlay().getSpTypeDg().size() == 0)) {
                    disableTextViewsStatus(mTextViews.get(i));
                } else if (mData.get(i).getPlay().getGameType().length() == 0) {
                    disableTextViewsStatus(mTextViews.get(i));
                } else if (mData.get(i).getPlay().getSpTypeGg().size() == 0 || (mData.get(i).getPlay().getSpTypeGg().get(0) != null && mData.get(i).getPlay().getSpTypeGg().get(0).length() == 0)) {
                    disableTextViewsStatus(mTextViews.get(i));

                } else {
                    for (int j = 0; j < MatchConstant.B_COUNT_ALL[i]; j++) {
                        String bf = "";
                        if (mMode == 5) {
                            bf = String.format(MatchConstant.B_STR_ALL[i][j], mData.get(i).getPlay().getSpTypeDg().get(j));
                        } else if (mMode == 4) {
                            bf = String.format(MatchConstant.B_STR_ALL[i][j], mData.get(i).getPlay().getSpTypeGg().get(j));
                        }
                        mTextViews.get(i).get(j).setText(bf);

                        // Styling comes from the working copy, so flags toggled earlier but not
                        // yet confirmed still show as selected.
                        if (mSelection.getData().get(i).get(j)) {
                            mTextViews.get(i).get(j).setBackgroundColor(getResources().getColor(R.color.block_red));
                            StringUtil.setSpW(mTextViews.get(i).get(j));
                        } else {
                            mTextViews.get(i).get(j).setBackgroundColor(getResources().getColor(R.color.block_normal));
                            StringUtil.setSp(mTextViews.get(i).get(j));
                        }
                        mTextViews.get(i).get(j).setOnClickListener(this);
                        // The tag format must stay "row:column" for the parsing in onClick to
                        // work.
                        mTextViews.get(i).get(j).setTag(i + ":" + j);
                    }
                }
            }
        }
    }
}
