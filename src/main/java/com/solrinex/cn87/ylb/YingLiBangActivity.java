/*
 * Shows a profit leaderboard in a ListView. Pages are loaded through YingLiBangModel and rows are
 * bound by YingLiBangAdapter. Pull-to-refresh restarts at page 1, and scrolling to the end asks
 * for the next page while mCanFetchMore is true and mIsFetching is false. Each response reaches
 * one success callback. For page 1 it replaces the list; for later pages it appends. It advances
 * mPageIndex only after a full page of 30, sets the footer text and keeps the explanation URL used
 * by the header's info icon.
 */
package com.solrinex.cn87.ylb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.ylb.adapter.YingLiBangAdapter;
import com.solrinex.cn87.ylb.bean.YingLiBangBean;
import com.solrinex.cn87.ylb.bean.YingLiBangBeans;
import com.solrinex.cn87.ylb.model.YingLiBangModel;

import java.util.ArrayList;
import java.util.List;

public class YingLiBangActivity extends BaseActivity {
    public static void action_main(Context context){
        Intent intent = new Intent(context,YingLiBangActivity.class);
        context.startActivity(intent);
    }

    private HeaderView mHeader;
    private SwipeRefreshLayout mPullRefresh;
    private ListView mList;
    private TextView mListFooter;
    private LinearLayout ll_empty;
    /**
     * Page number sent by the next request; a refresh resets it to 1, and only a full page
     * advances it.
     */
    private int mPageIndex = 1;
    private TextView mTitle;
    private String mUpdateDay = "";
    private String mExplainUrl = "";

    private YingLiBangAdapter mAdapter;
    private List<YingLiBangBean> mDataList = new ArrayList<>();
    /**
     * Set true only after a full page, so a short page stops scroll-triggered loading.
     */
    private boolean mCanFetchMore = false;
    /**
     * Stops repeated onScroll calls from starting another page request before the callback clears
     * this flag.
     */
    private boolean mIsFetching = false;

    /**
     * A page with fewer rows than this counts as the last one; YingLiBangModel also asks for 30
     * per page.
     */
    private final int PAGE_SIZE = 30;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinglibang);
        initView();
    }

    private void initView() {
        mHeader = (HeaderView) findViewById(R.id.id_header);
        mHeader.setTitle("盈利榜");
        mHeader.showRightIcon(R.drawable.icon_info, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //排行榜说明
                if(mExplainUrl == null || mExplainUrl.length() == 0) {
                    // mExplainUrl stays empty until a response succeeds, so a tap before that only
                    // shows this notice.
                    Notice.show("暂未获取到数据，请稍候再试");
                    return;
                }
                MyWebView.action_main(context,mExplainUrl,true,"排行榜说明",false);
            }
        });

        mPullRefresh = (SwipeRefreshLayout) findViewById(R.id.id_swipeLayout);
        mPullRefresh.setColorSchemeResources(R.color.skyblue, R.color.grassgreen, R.color.orange, R.color.red);
        mPullRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mPullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateData(true);
            }
        });

        mList = (ListView) findViewById(R.id.id_list);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });
        // The footer is added before any adapter is set and stays hidden until a full first page
        // arrives.
        mListFooter = (TextView) getLayoutInflater().inflate(R.layout.recycle_footer, null);
        mListFooter.setText("数据加载中");
        mListFooter.setVisibility(View.GONE);
        mList.addFooterView(mListFooter);
        View empty = findViewById(R.id.id_empty);
        mList.setEmptyView(empty);
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When firstVisibleItem is 0, child 0 is the first row, so a top of 0 means the
                // list is scrolled fully up.
                View firstView = mList.getChildAt(firstVisibleItem);
                //只有列表滚动到顶部时才允许下拉刷新
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    mPullRefresh.setEnabled(true);
                } else {
                    mPullRefresh.setEnabled(false);
                }
                // totalItemCount counts the footer too, so with 30 rows it is 31 and a load fires
                // once the footer is on screen.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (mCanFetchMore && !mIsFetching && lastItem == totalItemCount) {
                    updateData(false);
                }

            }
        });

        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);

        // The first load calls requestData directly, so it neither shows the spinner nor sets
        // mIsFetching.
        requestData();
    }

    /**
     * When isFromTop is true, the method restarts at page 1, hides the footer and shows the
     * spinner. When false, it fetches the page already held in mPageIndex.
     */
    private void updateData(boolean isFromTop) {
        if(isFromTop) {
            mPageIndex = 1;
            mListFooter.setVisibility(View.GONE);
            mPullRefresh.setRefreshing(true);
        }
        requestData();

        // Both success and failed clear this again; until then onScroll starts no further page.
        mIsFetching = true;
    }

    private void requestData() {
        MyLog.d("YLB","requestData");
        YingLiBangModel yingLiBangModel = new YingLiBangModel();
        yingLiBangModel.setCallBackListener(new BaseModel.CallBackListener<YingLiBangBeans>() {
            @Override
            public void success(YingLiBangBeans model) {
                mExplainUrl = model.explainURL;
                // The empty layout follows the size of the page just returned, not of the whole
                // list.
                if (model.liBangBeen.size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                }else {
                    ll_empty.setVisibility(View.GONE);
                }
                // Example: page 1 returns 30 rows, so the footer reads loading and mPageIndex
                // becomes 2. If page 2 then returns 12 rows, the footer shows the bottom-reached
                // text and mCanFetchMore turns false.
                if (mPageIndex == 1) {
                    mDataList.clear();
                    mDataList.addAll(model.liBangBeen);
                    if (mDataList.size() < PAGE_SIZE) {
                        mListFooter.setVisibility(View.GONE);
                        mCanFetchMore = false;
                    } else {
                        mListFooter.setVisibility(View.VISIBLE);
                        mListFooter.setText("数据加载中");
                        mPageIndex ++;
                        mCanFetchMore = true;
                    }
                }  else {
                    mDataList.addAll(model.liBangBeen);
                    if (model.liBangBeen.size() < PAGE_SIZE) {
                        mListFooter.setVisibility(View.VISIBLE);
                        mListFooter.setText("已到底部啦");
                        mCanFetchMore = false;
                    } else {
                        mListFooter.setVisibility(View.VISIBLE);
                        mListFooter.setText("数据加载中");
                        mPageIndex ++;
                        mCanFetchMore = true;
                    }
                }
                mPullRefresh.setRefreshing(false);
                // The adapter is built on the first success around mDataList itself, so later
                // pages need only notifyDataSetChanged.
                if(mAdapter == null) {
                    mAdapter = new YingLiBangAdapter(YingLiBangActivity.this, mDataList);
                    mList.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                mIsFetching = false;
            }

            @Override
            public void failed(String message) {
                // mPageIndex is unchanged, so the next scroll-triggered load asks for the same
                // page again.
                mIsFetching = false;
                mPullRefresh.setRefreshing(false);
                ll_empty.setVisibility(View.VISIBLE);
            }
        });
        yingLiBangModel.request(this,mPageIndex + "");
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
