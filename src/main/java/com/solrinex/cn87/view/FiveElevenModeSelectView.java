/*
 * Shows a top-anchored dialog for picking one mode. It holds a fixed grid of twelve items in rows
 * of four, then an optional second grid for the entries after the first twelve. Callers call
 * hideDantuo() if needed, then setItems, setActionListener and show(). Tapping an item highlights
 * only that item, closes the dialog and reports the item's index to the ActionListener. Any
 * dismissal, including taps on the two placeholder areas, also reports ACTION_DISMISS.
 */
package com.solrinex.cn87.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FiveElevenModeSelectView implements View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Negative, so it cannot be mistaken for an item index, which is 0 or more.
     */
    public static final int ACTION_DISMISS = -1;
    private static final int LINE_MAX_ITEM = 4;

    private Context mContext;
    private Dialog mDialog;
    private LinearLayout mContent01;
    private TextView mTitle;
    private LinearLayout mContent02;
    private View mPlaceholder;
    private View mPlaceholderBottom;
    private List<String> mItems;
    private ActionListener mActionListener;
    /**
     * Read only inside setItems, so hideDantuo must be called before setItems to take effect.
     */
    private boolean mShowDantuo = true;
    private TextView mDantuoTitle;

    public FiveElevenModeSelectView(Context context) {
        mContext = context;
        mDialog = new Dialog(mContext, R.style.Theme_mode_select_dialog);
        mDialog.setContentView(R.layout.five_eleven_mode_select);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.gravity = Gravity.TOP;
        window.setAttributes(layoutParams);

        mDialog.setOnDismissListener(this);
        mTitle = (TextView) mDialog.findViewById(R.id.id_title);
        mContent01 = (LinearLayout) mDialog.findViewById(R.id.id_content_01);
        mDantuoTitle = (TextView) mDialog.findViewById(R.id.id_dantuo_title);
        mContent02 = (LinearLayout) mDialog.findViewById(R.id.id_content_02);

        mPlaceholder = mDialog.findViewById(R.id.id_placeholder);
        mPlaceholderBottom = mDialog.findViewById(R.id.id_placeholder_bottom);
        View.OnClickListener placeholderClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        };
        // Both placeholders close the dialog, so taps on these areas act as a cancel and reach the
        // listener only as ACTION_DISMISS.
        mPlaceholder.setOnClickListener(placeholderClickListener);
        mPlaceholderBottom.setOnClickListener(placeholderClickListener);
    }

    public FiveElevenModeSelectView show() {
        mDialog.show();
        // Outside touches are enabled once shown, so tapping outside the dialog also dismisses it.
        mDialog.setCanceledOnTouchOutside(true);
        return this;
    }

    public FiveElevenModeSelectView dismiss() {
        mDialog.dismiss();
        return this;
    }

    public FiveElevenModeSelectView hideDantuo() {
        mShowDantuo = false;
        return this;
    }

    /**
     * The array must hold at least twelve entries, since the first grid reads indices 0 to 11
     * without checking the length. Each inflate call with a row as parent appends one item and
     * returns that row, so getChildAt(j) is the new item. selectedIndex may fall in either grid; a
     * value that matches no index leaves every item unhighlighted.
     */
    public FiveElevenModeSelectView setItems(String[] items, int selectedIndex) {
        mItems = new ArrayList<>();
        Collections.addAll(mItems, items);

        int lineCount01 = 3; // 写死，3行
        int lineCount02 = 3; // 写死，3行
        for (int i = 0; i < lineCount01; i++) { // 创建行
            mDialog.getLayoutInflater().inflate(R.layout.mode_line, mContent01);
            for (int j = 0; j < LINE_MAX_ITEM; j++) { // 创建item
                if (i*LINE_MAX_ITEM+j >= 12) {
                    continue;
                } else {
                    LinearLayout itemParent = (LinearLayout) mDialog.getLayoutInflater().inflate(R.layout.mode_item, (ViewGroup) mContent01.getChildAt(i));
                    TextView itemView = (TextView) itemParent.getChildAt(j);
                    itemView.setText(mItems.get(i*LINE_MAX_ITEM+j));
                    itemView.setOnClickListener(this);
                    itemView.setTag(i*LINE_MAX_ITEM+j);
                    if (i*LINE_MAX_ITEM+j == selectedIndex) {
                        itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.block_selected));
                        itemView.setTextColor(mContent01.getResources().getColor(R.color.white));
                    }
                }
            }
        }

        if (mShowDantuo) {
            final int offset = 12; // 跳过头12个选项
            // The second grid maps row i, column j to item i*4+j+12 and pads the rest with idle
            // cells tagged -1 that have no listener. With 18 items, row 0 holds 12 to 15, row 1
            // holds 16 and 17 followed by two idle cells, and row 2 is all idle. The cell at row
            // 1, column 1 gets tag 17.
            for (int i = 0; i < lineCount02 && i < 12; i++) { // 创建行
                mDialog.getLayoutInflater().inflate(R.layout.mode_line, mContent02);
                for (int j = 0; j < LINE_MAX_ITEM; j++) { // 创建item
                    if (i*LINE_MAX_ITEM+j+offset >= mItems.size()) {
                        LinearLayout itemParent = (LinearLayout) mDialog.getLayoutInflater().inflate(R.layout.mode_item_idle, (ViewGroup) mContent02.getChildAt(i));
                        TextView itemView = (TextView) itemParent.getChildAt(j);
                        itemView.setTag(-1);
                    } else {
                        LinearLayout itemParent = (LinearLayout) mDialog.getLayoutInflater().inflate(R.layout.mode_item, (ViewGroup) mContent02.getChildAt(i));
                        TextView itemView = (TextView) itemParent.getChildAt(j);
                        itemView.setText(mItems.get(i*LINE_MAX_ITEM+offset+j));
                        itemView.setOnClickListener(this);
                        itemView.setTag(i*LINE_MAX_ITEM+offset+j);
                        if (i*LINE_MAX_ITEM+offset+j == selectedIndex) {
                            itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.block_selected));
                            itemView.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                    }
                }
            }
        } else { // 不展示胆拖，则隐藏相关View
            // Hides the top title as well as the second grid's title and content, leaving only the
            // first grid visible.
            mTitle.setVisibility(View.GONE);
            mDantuoTitle.setVisibility(View.GONE);
            mContent02.setVisibility(View.GONE);
        }
        return this;
    }

    public void clearViewSelection() {
        for (int i = 0; i < mContent01.getChildCount(); i++) { // 行数
            for (int j = 0; j < ((LinearLayout) mContent01.getChildAt(i)).getChildCount(); j++) { // 每行个数
                TextView itemView = (TextView) ((LinearLayout) mContent01.getChildAt(i)).getChildAt(j);
                // Idle cells carry tag -1 and keep their own look; every real item goes back to
                // the normal background and black text.
                if ((int) itemView.getTag() >= 0) {
                    itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.block_normal));
                    itemView.setTextColor(mContext.getResources().getColor(R.color.black));
                }
            }
        }
        for (int i = 0; i < mContent02.getChildCount(); i++) { // 行数
            for (int j = 0; j < ((LinearLayout) mContent02.getChildAt(i)).getChildCount(); j++) { // 每行个数
                TextView itemView = (TextView) ((LinearLayout) mContent02.getChildAt(i)).getChildAt(j);
                if ((int) itemView.getTag() >= 0) {
                    itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.block_normal));
                    itemView.setTextColor(mContext.getResources().getColor(R.color.black));
                }
            }
        }
    }

    public FiveElevenModeSelectView setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
        return this;
    }

    public FiveElevenModeSelectView setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Resetting every cell first keeps exactly one item highlighted.
        clearViewSelection();
        v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.block_selected));
        ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.white));
        mDialog.dismiss();
        if (mActionListener != null) {
            // The tag is the item's index in the array passed to setItems. The mDialog.dismiss()
            // call above also triggers onDismiss, so on every item tap the listener receives
            // ACTION_DISMISS as well.
            mActionListener.onAction(this, (int) v.getTag());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs whenever the dialog closes: on an item tap, a placeholder tap, an outside touch,
        // the back key when cancelable, or dismiss().
        if (mActionListener != null) {
            mActionListener.onAction(this, ACTION_DISMISS);
        }
    }
}
