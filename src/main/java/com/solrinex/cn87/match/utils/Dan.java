/*
 * Keeps one boolean flag per position, caps how many may be true at once, and reports accepted
 * changes, refused selections and resets to an optional ActionListener through the ACTION_ codes.
 * set, remove and setLimit each re-check the number of true flags against size and limit, so the
 * cap holds whatever order they are called in.
 */
package com.solrinex.cn87.match.utils;

import com.solrinex.cn87.ActionListener;

import java.util.ArrayList;
import java.util.List;

public class Dan {
    public static final int ACTION_CLEAR = 0;
    public static final int ACTION_CHANGE = 1;
    public static final int ACTION_WARNING = 2;

    private ActionListener mListener;

    private List<Boolean> mDan;
    private int limit;

    public Dan(int count) {
        mDan = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            mDan.add(false);
        }
        // The starting cap is never above 7 or above size minus one: a count of 5 gives 4, and a
        // count of 0 gives -1.
        limit = Math.min(count - 1, 7);
    }

    public int getCount() {
        int count = 0;
        for (boolean selection : mDan) {
            if (selection)
                count++;
        }
        return count;
    }

    public void setListener(ActionListener listener) {
        mListener = listener;
    }

    public void setLimit(int limit) {
        this.limit = limit;
        // Exceeding a lowered limit resets every flag and sends WARNING, not CLEAR.
        if (getCount() > limit) {
            for (int i = 0; i < mDan.size(); i++) {
                mDan.set(i, false);
            }
            if (mListener != null)
                mListener.onAction(this, ACTION_WARNING);
        }

    }

    public int getLimit() {
        return limit;
    }

    public int size() {
        return mDan.size();
    }

    public void clearSelection() {
        for (int i = 0; i < mDan.size(); i++) {
            mDan.set(i, false);
        }
        if (mDan.size() > 0) {
            if (mListener != null)
                mListener.onAction(this, ACTION_CLEAR);
        }
    }

    public int[] getSelection() {
        int[] selection = new int[getCount()];
        for (int i = 0, d = 0; i < mDan.size(); i++) {
            if (get(i)) {
                selection[d] = i;
                d++;
            }
        }
        return selection;
    }

    /**
     * If the flags left after removal fill the whole list or pass the limit, clearSelection wipes
     * them and false is returned. For example, with two of three flagged, removing the unflagged
     * one leaves a count of 2 against a size of 2.
     */
    public boolean remove(int index) {
        boolean res = true;
        mDan.remove(index);
        if (getCount() >= size() || getCount() > limit) {
            clearSelection();
            res = false;
        } else {
            if (mListener != null)
                mListener.onAction(this, ACTION_CHANGE);
        }
        return res;
    }


    public boolean set(int position, boolean value) {
        boolean res = true;
        // Clearing a flag always succeeds. Setting one needs a count below both size - 1 and
        // limit, so with size 5 and limit 4 at most four flags can be true.
        if (!value || (value && getCount() < size() - 1 && getCount() < limit)) {
            mDan.set(position, value);
            if (mListener != null)
                mListener.onAction(this, ACTION_CHANGE);
        } else {
            res = false;
            if (mListener != null)
                mListener.onAction(this, ACTION_WARNING);
        }
        return res;
    }


    public boolean get(int index) {
        return mDan.get(index);
    }
}
