package com.solrinex.cn87.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.solrinex.cn87.MainActivity;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.converter.JsonMessageConverter;
import com.solrinex.cn87.converter.MessageConverter;
import com.solrinex.cn87.view.ProgressDialog;

/**
 * Base of the app's fragments. A subclass calls setContentView in onCreate; the view is made at
 * once, so findViewById works on the next line, and initViews and addListener have already run.
 * onCreateView then returns that view.
 */
public abstract class BaseFragment extends Fragment implements Pipe {

    protected MessageConverter converter = new JsonMessageConverter();

    private View mContentView;
    private ProgressDialog mProgressDialog;

    protected abstract String getClassName();

    /**
     * Inflated with the activity's inflater, so fragments declared in the layout join the
     * activity's fragment manager.
     */
    public void setContentView(int layoutResID) {
        Activity activity = getActivity();
        mContentView = activity.getLayoutInflater().inflate(layoutResID, new FrameLayout(activity), false);
        initViews();
        addListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    public View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    /**
     * Finds the views; called by setContentView.
     */
    public void initViews() {
    }

    /**
     * Sets the listeners; called by setContentView after initViews.
     */
    public void addListener() {
    }

    /**
     * Called by MainActivity each time this fragment's tab is chosen.
     */
    public void onTabSelected(Context context) {
    }

    /**
     * @return true when the fragment has used the back key itself
     */
    public boolean onBackPressed() {
        return false;
    }

    public Activity getActivityContext() {
        return getActivity();
    }

    /**
     * Whether MainActivity's current tab is the given one; false outside MainActivity.
     */
    public boolean isCurrent(int index) {
        Activity activity = getActivity();
        return activity instanceof MainActivity && ((MainActivity) activity).isCurrent(index);
    }

    @Override
    public void complete(Object owner, Object data, int code) {
    }

    public void myToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    public void myToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
