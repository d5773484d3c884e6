/*
 * Keeps a fixed number of selection flags together with a running count of set flags, which
 * setSelection and switchSelection adjust and which copy and merge carry over as a stored number.
 * setSelection and switchSelection notify both listeners, merge notifies only mListener, and clear
 * notifies neither. getSelectionDetail and getSelectionCombHT2X1 turn the flags back into
 * positions and groupings.
 */
package com.solrinex.cn87.match.utils;

import com.solrinex.cn87.ActionListener;

/**
 * Fixed-size selection flags. mCount is kept beside the flags rather than recounted, and every
 * toggle notifies both listeners with ActionListener.ACTION_SELECTION.
 */
public class SelectionItem {

    private String mId;
    private boolean[] mSelection;
    private int mSize = 0;
    private ActionListener mListener;
    private String mNo;
    private ActionListener mSubListener;
    private int mCount = 0;

    public SelectionItem(int size) {
        mSize = size;
        mSelection = new boolean[mSize];
        for (int i = 0; i < mSize; i++) {
            mSelection[i] = false;
        }
    }

    public SelectionItem copy() {
        // The loop goes through setSelection, which raises the new item's count as it goes; the
        // count is then overwritten with this one's. Both listeners of the new item start null.
        SelectionItem item = new SelectionItem(mSelection.length);
        for (int i = 0; i < mSelection.length; i++) {
            item.setSelection(i, getSelection(i));
        }
        item.mCount = mCount;
        item.mId = mId;
        item.mListener = null;
        return item;
    }

    /**
     * item must have at least as many flags as this one, or getSelection throws.
     */
    public void merge(SelectionItem item) {
        for (int i = 0; i < mSelection.length; i++) {
            mSelection[i] = item.getSelection(i);
        }
        mCount = item.mCount;
        mId = item.mId;
        if (mListener != null)
            mListener.onAction(this, ActionListener.ACTION_SELECTION);
    }

    /**
     * Neither listener is told about the reset.
     */
    public void clear() {
        for (int i = 0; i < mSize; i++) {
            mSelection[i] = false;
        }
        mCount = 0;
    }

    public int getSize() {
        return mSize;
    }

    /**
     * This is the live array, so writes through it change flags without touching mCount or
     * notifying anyone.
     */
    public boolean[] getData() {
        return mSelection;
    }

    public void setListener(ActionListener listener) {
        mListener = listener;
    }

    public void setSubListener(ActionListener listener) {
        this.mSubListener = listener;
    }

    public void clearSubListener() {
        this.mSubListener = null;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getId() {
        return mId;
    }

    public int getCount() {
        return mCount;
    }

    public void setmNo(String mNo) {
        this.mNo = mNo;
    }

    public String getmNo() {
        return mNo;
    }

    //获取组合形式：每个已选项各占一组，每组选项数为1
    public int[] getSelectionCombHT2X1() {
        // Three selected flags give {1, 1, 1}; none selected gives an empty array.
        int[] draft = new int[getCount()];
        for (int i = 0; i < getCount(); i++) {
            draft[i] = 1;
        }
        return draft;

    }

    public void setSelection(int index, boolean selection) {
        // The count moves only on a real flip, so setting an already-set flag leaves mCount alone,
        // but the listeners are still notified.
        boolean changed = mSelection[index] != selection;
        mSelection[index] = selection;
        if (changed && selection)
            mCount += 1;
        else if (changed)
            mCount -= 1;
        if (mListener != null)
            mListener.onAction(this, ActionListener.ACTION_SELECTION);
        if (mSubListener != null)
            mSubListener.onAction(this, ActionListener.ACTION_SELECTION);
    }

    public boolean getSelection(int index) {
        return mSelection[index];
    }

    //获取已经选择的场次中index的真正位置
    public int getSelectionDetail(int index) {
        // Counts set flags in order until the index-th one: flags {F, T, F, T} with index 1 return
        // 3. If fewer than index + 1 flags are set, the result is 0.
        int count = 0;
        for (int i = 0; i < mSelection.length; i++) {
            if (mSelection[i]) {
                if (index == count) {
                    return i;
                }
                count++;
            }
        }
        return 0;
    }

    public void switchSelection(int index) {
        // Every call flips the flag, so the count always moves by exactly one.
        mSelection[index] = !mSelection[index];
        if (mSelection[index])
            mCount += 1;
        else
            mCount -= 1;

        if (mListener != null)
            mListener.onAction(this, ActionListener.ACTION_SELECTION);
        if (mSubListener != null)
            mSubListener.onAction(this, ActionListener.ACTION_SELECTION);
    }

}
