/*
 * Shows a paged list of a user's items in a RecyclerView for one day window, loading more when the
 * footer scrolls into view. requestData remembers user and cycle, marks a fetch as running and
 * asks UserCenterListModel for page pageIndex. Success replaces the list on page 1 or appends
 * otherwise, and further pages are allowed only after a full page of 30. The scroll listener
 * raises pageIndex and calls requestData when the footer is the last visible row, guarded by
 * mCanFetchMore and mIsFetching; a failure rolls pageIndex back. initFirstData applies the same
 * replace-or-append rule to a list supplied from outside.
 */
package com.solrinex.cn87.usercenter.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.usercenter.user.adapter.UserCenterAdapter;
import com.solrinex.cn87.usercenter.user.model.UserCenterListModel;
import com.solrinex.cn87.utils.MyLog;

import java.util.ArrayList;

public class UserCenterFragment extends Fragment {
    /**
     * A full page keeps paging open: 30 items allow another fetch, 12 end it.
     */
    public final static int PAGE_SIZE = 30; // 每页30条记录

    private static final String TAG = "UserCenterTabView";
    private RecyclerView id_list;
    private UserCenterAdapter adapter;
    /**
     * True only after a page of exactly PAGE_SIZE items; the scroll listener needs it before
     * fetching.
     */
    private boolean mCanFetchMore = false;
    /**
     * Set at the start of requestData and cleared in both callbacks, so scrolling starts no second
     * fetch while one is pending.
     */
    private boolean mIsFetching = false;
    /**
     * Page number sent to the server; 1 means the result replaces the list instead of appending.
     */
    private int pageIndex = 1;
    private LinearLayoutManager mLayoutManager;
    /**
     * userId and cycle are remembered so scroll-triggered fetches repeat the last request's user
     * and day window.
     */
    private long userId;
    private int cycle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.activity_user_center_tab_view, null);
        initView(view);
        return view;
    }

    public void initView(View view) {
        MyLog.d("UserCenterFragment", "initView");
        id_list = (RecyclerView) view.findViewById(R.id.id_list);

        adapter = new UserCenterAdapter(getActivity());


        // Zero-height placeholder that fills the adapter's header row at position 0 without
        // showing anything.
        View header = new View(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);
        header.getLayoutParams().height = 0;
        adapter.setHeader(header);

        TextView footer = (TextView) getActivity().getLayoutInflater().inflate(R.layout.recycle_footer, null);
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(footerParams);
        // Initial text only; the adapter's footer binding sets the text shown from then on.
        footer.setText("数据加载中");
        adapter.setFooter(footer);

        mLayoutManager = new LinearLayoutManager(getActivity());

        id_list.setLayoutManager(mLayoutManager);
        id_list.setItemAnimator(new DefaultItemAnimator());
        id_list.setAdapter(adapter);
        id_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (mCanFetchMore && !mIsFetching) // 判断是否要拉数据
                {
                    // With page 1 holding 30 items the footer is position 31, so seeing it raises
                    // pageIndex to 2 before the request reads it.
                    int lastPos = mLayoutManager.findLastVisibleItemPosition();

                    if (adapter.isFooter(lastPos)) {
                        pageIndex++;
                        requestData(userId, cycle);
                    }
                }
            }
        });


    }

    /**
     * Uses the current pageIndex to decide replace or append; list must be non-null because its
     * size is read.
     */
    public void initFirstData(ArrayList<DataGendanItem> list) {
        MyLog.d("UserCenterFragment", "initFirstData");
        if (pageIndex == 1) {
            adapter.setDataSource(list);
        } else {
            adapter.appendDataSource(list);
        }

        if (list.size() == PAGE_SIZE) {
            mCanFetchMore = true;
        } else {
            mCanFetchMore = false;
        }
        adapter.notifyDataSetChanged();

    }


    public void requestData(long userId, int cycle) {
        MyLog.d(TAG, "userId:" + userId);
        this.userId = userId;
        this.cycle = cycle;
        // Raised before the request so scroll events during it do not trigger another fetch.
        mIsFetching = true;
        UserCenterListModel model = new UserCenterListModel();
        model.setCallBackListener(new BaseModel.CallBackListener<ArrayList<DataGendanItem>>() {
            @Override
            public void success(ArrayList<DataGendanItem> list) {
                mIsFetching = false;

                if (pageIndex == 1) {
                    adapter.setDataSource(list);
                } else {
                    adapter.appendDataSource(list);
                }

                if (list.size() == PAGE_SIZE) {
                    mCanFetchMore = true;
                } else {
                    mCanFetchMore = false;
                }
                adapter.notifyDataSetChanged();


            }

            @Override
            public void failed(String message) {
                mIsFetching = false;
                // Undoes the increment made on scroll so the next scroll retries the same page;
                // page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }

                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
        // Page, user id and cycle are all sent as decimal strings, e.g. "2", "12345", "30".
        model.requestGuanzhu(getActivity(), pageIndex + "", userId + "", cycle + "");

    }


    protected String getClassName() {
        return getClass().getName();
    }
}
