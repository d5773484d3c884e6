/*
 * Holds selection flags for several groups, one Boolean list per group sized from mArray, with a
 * running count of set flags kept in step by setSelection and switchSelection. Both listeners hear
 * every toggle, while merge notifies only mListener and clear notifies neither. The read methods
 * turn the flags into per-group tallies (getSelectionComb), the coordinates of the n-th set flag
 * (getSelectionDetail), the count outside the first two groups, and a check against a parallel
 * DataMatch list that every group holding a selection has game type "dg".
 */
package com.solrinex.cn87.match.utils;

import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.business.bean.DataMatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectionItemHHGG {

    private int[] mArray;//每个场次（玩法）的选项数
    private List<List<Boolean>> mTypes;//每个场次各选项的选中状态
    private String mId;
    private ActionListener mListener;
    private String mNo;
    private ActionListener mSubListener;
    private int mCount = 0;

    @Override
    public String toString() {
        return "SelectionItemHHGG{" +
                "mArray=" + Arrays.toString(mArray).toString() +
                ", mCount=" + mCount +
                ", mTypes=" + mTypes +
                ", mId='" + mId + '\'' +
                ", mNo='" + mNo + '\'' +
                ", mListener=" + mListener +
                ", mSubListener=" + mSubListener +
                '}';
    }

    /**
     * mTypes is not rebuilt here. copy, merge and clear walk the groups by mArray, so mArray and
     * mTypes must keep the same shape.
     */
    public void setArray(int[] array) {
        this.mArray = array;
    }

    /**
     * The value is not checked against mTypes, yet getOthersCount subtracts from it.
     */
    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public SelectionItemHHGG(int array[]) {
        mArray = array;
        //以下代码把所有选项默认设为未选中
        mTypes = new ArrayList<>(mArray.length);
        for (int i = 0; i < mArray.length; i++) {
            mTypes.add(new ArrayList<Boolean>(mArray[i]));
            for (int j = 0; j < mArray[i]; j++) {
                mTypes.get(i).add(false);
            }
        }
    }

    //直接设置选中状态的二维列表
    public void setmTypes(List<List<Boolean>> mTypes) {
        // mArray and mCount are not recalculated from the new lists.
        this.mTypes = mTypes;
    }

    public SelectionItemHHGG copy() {

        // The new item shares this item's mArray array. Its count is first built up by
        // setSelection and then overwritten with this one's, and it gets no listeners.
        SelectionItemHHGG item = new SelectionItemHHGG(mArray);
        for (int i = 0; i < mArray.length; i++) {
            for (int j = 0; j < mArray[i]; j++) {
                item.setSelection(i, j, getSelection(i, j));
            }
        }

        item.mCount = mCount;
        item.mId = mId;
        item.mListener = null;
        return item;
    }

    public void merge(SelectionItemHHGG item) {
        // Loops run over this item's mArray, so item needs at least as many groups and options per
        // group.
        for (int i = 0; i < mArray.length; i++) {
            for (int j = 0; j < mArray[i]; j++) {
                mTypes.get(i).set(j, item.getSelection(i, j));
            }
        }
        mCount = item.mCount;
        mId = item.mId;

        if (mListener != null)
            mListener.onAction(this, ActionListener.ACTION_SELECTION);
    }

    public void clear() {

        for (int i = 0; i < mArray.length; i++) {
            for (int j = 0; j < mArray[i]; j++) {
                mTypes.get(i).set(j, false);
            }
        }
        mCount = 0;
    }

    public List<List<Boolean>> getData() {
        return mTypes;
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

    public String getmNo() {
        return mNo;
    }

    public void setmNo(String mNo) {
        this.mNo = mNo;
    }

    public int getCount() {
        return mCount;
    }

    //前两组以外的已选项数
    public int getOthersCount() {
        // Only groups 0 and 1 are scanned, so at least two groups must exist. For example, groups
        // [T, F], [T, T], [T] with mCount 4 give 4 − 3 = 1.
        int innerCount = 0;
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < mTypes.get(i).size(); j++) {
                if (mTypes.get(i).get(j))
                    innerCount++;
            }
        }

        return mCount - innerCount;
    }

    //获取组合形式：每个有选项的组各自的已选项数
    public int[] getSelectionComb() {
        // The first pass tallies the selected options in each group, and the second pass drops
        // groups that have none. For example, [T, F, T], [F, F], [T] give draft {2, 0, 1} and
        // result {2, 1}.
        int[] draft = new int[mTypes.size()];

        int count = 0;
        for (int i = 0; i < mTypes.size(); i++) {
            draft[i] = 0;
            for (int j = 0; j < mTypes.get(i).size(); j++) {
                if (mTypes.get(i).get(j))
                    draft[i]++;
            }
            if (draft[i] > 0)
                count++;
        }

        int[] result = new int[count];
        int index = 0;
        for (int i = 0; i < draft.length; i++) {
            if (draft[i] > 0) {
                result[index] = draft[i];
                index++;
            }
        }

        return result;

    }

    public void setSelection(int x, int y, boolean selection) {
        // List.set returns the old value, so the count changes only on a real flip, while both
        // listeners hear every call.
        boolean previous = mTypes.get(x).set(y, selection);
        if (previous != selection)
            mCount += selection ? 1 : -1;
        if (mListener != null)
            mListener.onAction(this, ActionListener.ACTION_SELECTION);
        if (mSubListener != null)
            mSubListener.onAction(this, ActionListener.ACTION_SELECTION);
    }

    public boolean getSelection(int x, int y) {
        return mTypes.get(x).get(y);
    }

    //第index个已选项在x,y的坐标
    public int[] getSelectionDetail(int index) {
        // Scans groups and then options in order. If fewer than index + 1 flags are set, it
        // returns {0, 0}, which looks the same as the first option of the first group.
        int count = 0;
        int[] result = new int[2];
        for (int i = 0; i < mTypes.size(); i++) {
            for (int j = 0; j < mTypes.get(i).size(); j++) {
                if (mTypes.get(i).get(j)) {
                    if (count == index) {
                        result[0] = i;
                        result[1] = j;
                        return result;
                    }
                    count++;
                }
            }
        }
        return result;
    }


    public void switchSelection(int x, int y) {
        // selection holds the value from before the flip, so true means the option was just
        // cleared and the count drops.
        boolean selection = mTypes.get(x).set(y, !mTypes.get(x).get(y));
        if (selection)
            mCount -= 1;
        else
            mCount += 1;

        if (mListener != null)
            mListener.onAction(this, ActionListener.ACTION_SELECTION);
        if (mSubListener != null)
            mSubListener.onAction(this, ActionListener.ACTION_SELECTION);
    }

    public boolean isSelectionDanguanSupported(List<DataMatch> data) {
        // Null or empty data gives false. Otherwise data is indexed by group number, so it needs
        // an entry for every group with a selection. When nothing is selected, the result is true.
        if (data == null || data.size() == 0)
            return false;

        for (int i = 0; i < mTypes.size(); i++) {
            for (int j = 0; j < mTypes.get(i).size(); j++) {
                if (mTypes.get(i).get(j)) {
                    if (data.get(i).getPlay().getGameType().equals("dg"))
                        continue;
                    else
                        return false;
                }
            }
        }
        return true;
    }
}
