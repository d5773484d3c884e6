/*
 * Builds a filter dialog with a grid of toggleable text items, three per row, and an optional odds
 * section holding a checkbox and a number field. Callers set the items with setItems, optionally
 * set an ActionListener, then call show(). The confirm button checks the odds value and saves it
 * through Config before reporting ACTION_DONE, and the clear link resets everything and reports
 * ACTION_CLEAR. The caller then reads the result from getSelection() and getSp(). Per-item choices
 * live in mItemSelection, indexed like the item list, and the checkbox state lives in its view
 * tag.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.utils.Config;

import java.util.ArrayList;
import java.util.List;

public class FilterView implements View.OnClickListener, DialogInterface.OnDismissListener {
    public static final int ACTION_DONE = 1;
    public static final int ACTION_CLEAR = 2;
    /**
     * Columns per grid row; setItems, clearViewSelection and the item tag indices all depend on
     * this row width.
     */
    private static final int LINE_MAX_ITEM = 3;

    private Context mContext;
    private Dialog mDialog;
    private LinearLayout mContent;
    private List<String> mItems;
    /**
     * One flag per entry of mItems, at the same index; created by setItems, flipped by onClick and
     * reset by clearViewSelection.
     */
    private List<Boolean> mItemSelection;
    private ActionListener mActionListener;
    private LinearLayout mSpSection;
    private FrameLayout mSpCheckbox;
    private EditText mSpInput;
    private TextView mClear;

    public FilterView(Context context, boolean isSpSectionVisible) {
        mContext = context;
        mDialog = new Dialog(mContext, R.style.Theme_pop_dialog);
        mDialog.setContentView(R.layout.filter_view);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        window.setAttributes(layoutParams);

        mDialog.setOnDismissListener(this);
        mContent = (LinearLayout) mDialog.findViewById(R.id.id_content);

        Button btnCancel = (Button) mDialog.findViewById(R.id.id_button_cancel);
        Button btnSure = (Button) mDialog.findViewById(R.id.id_button_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox tag holds a Boolean, so this cast reads the checked state. When it
                // is checked, the input must parse as a float above 1: "1" or "abc" keeps the
                // dialog open with a notice, while "2.5" is saved to Config before closing.
                if ((boolean) mSpCheckbox.getTag()) { // 赔率被选中
                    try {
                        float sp = Float.parseFloat(mSpInput.getText().toString());
                        if (sp <= 1) {
                            Notice.show("赔率需大于1");
                            return;
                        }
                        Config.setFilterSp(sp);
                    } catch (Exception e) {
                        Notice.show("输入的赔率不符合规范，请重新输入");
                        return;
                    }
                }
                dismiss();
                if (mActionListener != null) {
                    mActionListener.onAction(this, ACTION_DONE);
                }
            }
        });
        View.OnClickListener cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        };
        btnCancel.setOnClickListener(cancelClickListener);

        mSpSection = (LinearLayout) mDialog.findViewById(R.id.id_sp_section);
        // Hiding only changes visibility; the checkbox and input below are still wired, so getSp
        // and the confirm check work the same either way.
        if (!isSpSectionVisible) {
            mSpSection.setVisibility(View.GONE);
        }
        mSpCheckbox = (FrameLayout) mDialog.findViewById(R.id.id_sp_checkbox);
        // The tag starts as false and must stay a Boolean, because every reader casts it to
        // boolean.
        mSpCheckbox.setTag(false);
        mSpCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSpSelected = (boolean) mSpCheckbox.getTag();
                if (!isSpSelected) { // 未选定
                    ((ImageView) mSpCheckbox.getChildAt(0)).setImageResource(R.drawable.icon_checked);
                } else {
                    ((ImageView) mSpCheckbox.getChildAt(0)).setImageDrawable(null);
                }
                mSpCheckbox.setTag(!isSpSelected);
            }
        });
        mSpInput = (EditText) mDialog.findViewById(R.id.id_input_sp);
        mSpInput.clearFocus();
        float sp = Config.getFilterSp();
        // A stored value of 0 is taken as unset and replaced by 1.5, which is also written back so
        // later reads get it.
        if (sp == 0) {
            sp = (float) 1.5;
            Config.setFilterSp(sp);
        }
        mSpInput.setText("" + sp);

        mClear = (TextView) mDialog.findViewById(R.id.id_clear);
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items are reset and the checkbox unticked before the listener is told, so a
                // listener that reads getSelection() or getSp() at that point gets all-false flags
                // and 0.
                clearViewSelection();
                if ((boolean) mSpCheckbox.getTag()) { // 赔率被选中
                    mSpCheckbox.setTag(false);
                    ((ImageView) mSpCheckbox.getChildAt(0)).setImageDrawable(null);
                }
                if (mActionListener != null) {
                    mActionListener.onAction(this, ACTION_CLEAR);
                }
                dismiss();
            }
        });
    }

    public FilterView show() {
        // Without items the dialog is never shown, so setItems must run before show().
        if (mItems != null && mItems.size()!=0) { // 有筛选内容时才显示
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(true);
        }
        return this;
    }

    public FilterView dismiss() {
        mDialog.dismiss();
        return this;
    }

    /**
     * Each inflate call attaches one mode_item to the row and returns the row, so getChildAt(j) is
     * the item just added. Rows are padded to full width. With 7 items, lineCount is 7/3 + 1 = 3,
     * and the last row gets one real item at index 6 plus two blank cells with no background, tag
     * or listener. An index outside 0..size-1 selects nothing.
     */
    public FilterView setItems(ArrayList<String> items, int selectedIndex) {
        mItems = items;
        mItemSelection = new ArrayList<>();
        for (String item : items) {
            mItemSelection.add(false);
        }

        int lineCount = mItems.size()/LINE_MAX_ITEM + (mItems.size()%LINE_MAX_ITEM > 0 ? 1 : 0);
        for (int i = 0; i < lineCount; i ++) { // 创建行
            mDialog.getLayoutInflater().inflate(R.layout.mode_line, mContent);
            for (int j = 0; j < LINE_MAX_ITEM; j ++) { // 创建item
                if (i*LINE_MAX_ITEM+j >= mItems.size()) { // 最后一行已经没有item了
                    LinearLayout itemParent = (LinearLayout) mDialog.getLayoutInflater().inflate(R.layout.mode_item, (ViewGroup) mContent.getChildAt(i));
                    TextView itemView = (TextView) itemParent.getChildAt(j);
                    itemView.setBackgroundDrawable(null);
                } else {
                    LinearLayout itemParent = (LinearLayout) mDialog.getLayoutInflater().inflate(R.layout.mode_item, (ViewGroup) mContent.getChildAt(i));
                    TextView itemView = (TextView) itemParent.getChildAt(j);
                    itemView.setText(mItems.get(i*LINE_MAX_ITEM+j));
                    itemView.setOnClickListener(this);
                    itemView.setTag(i*LINE_MAX_ITEM+j);
                    if (i*LINE_MAX_ITEM+j == selectedIndex) {
                        itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.block_selected));
                        itemView.setTextColor(mContent.getResources().getColor(R.color.white));
                        mItemSelection.set(selectedIndex, true);
                    }
                }
            }
        }
        return this;
    }

    public void clearViewSelection() {
        for (int i = 0; i < mContent.getChildCount(); i++) { // 行数
            // The index bound skips the blank padding cells of the last row, which have no entry
            // in mItemSelection.
            for (int j = 0; j < ((LinearLayout) mContent.getChildAt(i)).getChildCount() && i*LINE_MAX_ITEM + j < mItems.size(); j++) { // 每行个数
                mItemSelection.set(i * LINE_MAX_ITEM + j, false);
                TextView tv = (TextView) ((LinearLayout) mContent.getChildAt(i)).getChildAt(j);
                tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.block_normal));
                tv.setTextColor(mContent.getResources().getColor(R.color.black));
            }
        }
    }

    public FilterView setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
        return this;
    }

    public FilterView setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public List<Boolean> getSelection() {
        return mItemSelection;
    }

    /**
     * Returns 0 when the checkbox is unticked or the text is not a float, so callers can read 0 as
     * no odds filter.
     */
    public float getSp() {
        float sp = 0;
        if ((boolean) mSpCheckbox.getTag()) { // 赔率被选中则返回输入框的值
            String input = mSpInput.getText().toString();
            try {
                sp = Float.parseFloat(input);
            } catch (Exception e) {
                // 输入框的内容非float
            }
        }
        return sp;
    }

    @Override
    public void onClick(View v) {
        // Only real items carry an index tag and this listener, so the tag names a position in
        // mItemSelection. Each tap flips that one item, so any number of items can be selected.
        int index = (int) v.getTag();
        if (mItemSelection.get(index)) {
            v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.block_normal));
            ((TextView) v).setTextColor(mContent.getResources().getColor(R.color.black));
        } else {
            v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.block_selected));
            ((TextView) v).setTextColor(mContent.getResources().getColor(R.color.white));
        }
        mItemSelection.set(index, !mItemSelection.get(index));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
