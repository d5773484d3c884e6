/*
 * Shows a panel of 31 tappable odds blocks for one DataPlay and lets the user toggle their
 * selection flags on a working copy of a SelectionItem. The constructor inflates the layout and
 * collects the blocks, and setData must be called afterwards to fill the texts, colours, tags and
 * click listeners. Tapping a block flips the copy's flag and recolours that block. The sure button
 * merges the copy into the caller's item and the cancel button discards it; both hide the panel
 * and report ACTION_DONE or ACTION_CANCEL to the ActionListener.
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
import com.solrinex.cn87.business.bean.DataPlay;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.match.utils.SelectionItem;
import com.solrinex.cn87.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewAllBF extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Codes passed to ActionListener.onAction: ACTION_CANCEL after the cancel button, ACTION_DONE
     * after the sure button.
     */
    public static final int ACTION_CANCEL = 0;
    public static final int ACTION_DONE = 1;

    private TextView mZhu;
    private TextView mKe;
    private Button mCancel;
    private Button mSure;
    private List<TextView> mBlocks;

    private ActionListener mListener;

    private DataPlay mData;
    /**
     * The caller's item is changed only when the sure button merges mSelection into it; block taps
     * change only mSelection.
     */
    private SelectionItem mOriginalSelectionItem;
    private SelectionItem mSelection;

    public ViewAllBF(Context context) {
        super(context);
        initView(context);
    }

    public ViewAllBF(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The selection is copied, so toggles made before confirming never reach the caller's item;
     * selection must be non-null because copy() is called on it.
     */
    public ViewAllBF setData(DataPlay data, SelectionItem selection) {
        mData = data;
        mOriginalSelectionItem = selection;
        mSelection = mOriginalSelectionItem.copy();
        setupTextViews();
        return this;
    }

    public ViewAllBF setActionListener(ActionListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Because inflate attaches to this layout and returns it, convertView is this view itself, so
     * the touch listener below sits on the whole panel.
     */
    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.view_all_bf, this, true);

        mZhu = (TextView) convertView.findViewById(R.id.id_zhu);
        mKe = (TextView) convertView.findViewById(R.id.id_ke);
        mCancel = (Button) convertView.findViewById(R.id.id_button_cancel);
        mSure = (Button) convertView.findViewById(R.id.id_button_sure);

        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);

        // onTouch always returns true, so touches on the panel are consumed and do not pass
        // through to views underneath.
        convertView.setOnTouchListener(this);

        initBlock(convertView);
    }

    @Override
    public void onClick(View v) {
        // Every other click comes from a block, which gets this listener and an Integer tag only
        // in setupTextViews.
        if (v == mSure || v == mCancel) {
            this.setVisibility(View.GONE);

            if (v == mSure) {
                // The merge happens before the listener is told, so ACTION_DONE handlers already
                // see the updated item.
                mOriginalSelectionItem.merge(mSelection);
            }

            if (mListener != null) {
                mListener.onAction(this, (v == mSure) ? ACTION_DONE : ACTION_CANCEL);
            }
        } else {
            // The tag is the block's position in mBlocks, so block 7 toggles selection index 7;
            // the state is read back after toggling to choose red or normal styling.
            int index = (Integer) v.getTag();
            mSelection.switchSelection(index);

            boolean isSelected = mSelection.getSelection(index);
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
     * The list order defines each block's index: id_4_k lands at position k, and that position
     * becomes both its tag and its selection index.
     */
    private void initBlock(View parent) {
        mBlocks = new ArrayList<TextView>();
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_0));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_1));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_2));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_3));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_4));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_5));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_6));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_7));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_8));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_9));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_10));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_11));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_12));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_13));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_14));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_15));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_16));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_17));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_18));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_19));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_20));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_21));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_22));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_23));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_24));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_25));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_26));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_27));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_28));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_29));
        mBlocks.add((TextView) parent.findViewById(R.id.id_4_30));
    }

    /**
     * Does nothing until mData is set; for each index below F_COUNT_ALL[4], formats template
     * F_STR_ALL[4][i] with the i-th getSpTypeGg value and styles the block from the copy's current
     * flag.
     */
    private void setupTextViews() {
        if (mData != null) {
            mZhu.setText(mData.getHn());
            mKe.setText(mData.getAn());

            for (int i = 0; i < MatchConstant.F_COUNT_ALL[4]; i++) {

                String bf = String.format(MatchConstant.F_STR_ALL[4][i], mData.getSpTypeGg().get(i));
                mBlocks.get(i).setText(bf);

                if (mSelection.getSelection(i)){
                    mBlocks.get(i).setBackgroundColor(getResources().getColor(R.color.block_red));
                    mBlocks.get(i).setTextColor(getResources().getColor(R.color.white));
                    StringUtil.setSpW(mBlocks.get(i));
                }else {
                    mBlocks.get(i).setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp(mBlocks.get(i));
                }
                // Listener and tag are attached here rather than in initView, so blocks stay inert
                // until setData has run.
                mBlocks.get(i).setOnClickListener(this);
                mBlocks.get(i).setTag(i);
            }
        }
    }
}
