/*
 * Adds a progress dialog and a guide-view hook to a fragment activity; subclasses supply the match
 * header that startGuideView forwards to.
 */
package com.solrinex.cn87.base;

import android.os.Bundle;

import com.solrinex.cn87.view.MatchHeaderView;
import com.solrinex.cn87.view.ProgressDialog;

public abstract class BaseMatchFragmentActivity extends BaseFragmentActivity {

    private ProgressDialog mProgressDialog;

    /**
     * mProgressDialog is assigned only in onCreate, so show and hide must not run before it.
     */
    public void showProgressDialog() {
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        mProgressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressDialog = new ProgressDialog(this.context);
    }

    public void startGuideView(boolean isDraw, int listsize) {
        final MatchHeaderView headerView = getMatchHeaderView();
        // Subclasses may return null, in which case the call does nothing.
        if (headerView != null) {
            headerView.startGuideView(isDraw, listsize);
        }
    }

    public abstract MatchHeaderView getMatchHeaderView();
}
