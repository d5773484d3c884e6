/*
 * Keeps a selection-mode flag and a list of selected record IDs as strings for a fragment list.
 * The list is created in onCreate, so every selection method needs onCreate to have run first.
 */
package com.solrinex.cn87.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class BaseRecordListFragment extends BaseFragment {

    private boolean mIsSelectionOn = false;
    private ArrayList<String> mSelection;

    public void startSelection() {
        mSelection.clear();
        mIsSelectionOn = true;
    }

    public void clearSelection() {
        mSelection.clear();
        mIsSelectionOn = false;
    }

    /**
     * Toggles the ID, returning true when it was added and false when it was removed; it works
     * whether or not selection mode is on.
     */
    public boolean setSelection(String packIDorDealingID) {
        boolean isChecked;
        if (mSelection.contains(packIDorDealingID)) {
            isChecked = false;
            mSelection.remove(packIDorDealingID);
        } else {
            isChecked = true;
            mSelection.add(packIDorDealingID);
        }

        return isChecked;
    }

    /**
     * Returns the live list, so changes made by a caller alter the fragment's selection.
     */
    public ArrayList<String> getSelection() {
        return mSelection;
    }

    public boolean getSelectionStatus() {
        return mIsSelectionOn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelection = new ArrayList<String>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }
}
