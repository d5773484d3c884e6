/*
 * Lists follow entries page by page in a RecyclerView, with pull-to-refresh and loading triggered
 * by scrolling. updateData restarts at page 1 and fetchMoreData asks for the current mPageIndex,
 * both through the same GendanList request object with this activity as its listener. complete
 * replaces or appends the adapter's data, judges from the page size whether another page may exist
 * and clears the loading flags. The scroll listener, complete and the adapter's footer text all
 * share mCanFetchMore and mIsFetching. As a result, a new page is requested only when the footer
 * row scrolls into view while no request is running.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.business.response.GendanList;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.Utility;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;

import java.util.List;

/**
 * 我的跟单
 */
public class GendanFollowListActivity extends BaseActivity {
    public RecyclerView mList;
    private RCVListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * A page shorter than this marks the end. A page of exactly 30 rows means more may follow, so
     * a last page of exactly 30 costs one more request, whose empty reply then ends paging.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * complete compares the response owner against this instance to recognise its replies.
     */
    private com.solrinex.cn87.business.bo.GendanList mGendanList;
    /**
     * Last successful response; the info icon in the header reads its explain URL from it.
     */
    private GendanList mDataParent;
    private HeaderView mHeader;
    /**
     * Page number starting at 1. updateData resets it to 1, it is raised before each
     * fetchMoreData, and it is lowered again when a later page fails.
     */
    private int mPageIndex;

    /**
     * mCanFetchMore turns true only after a full page arrives. mIsFetching stays true from each
     * request until complete runs, so repeated scroll events cannot start a second request.
     */
    private boolean mCanFetchMore = false, mIsFetching = false;

    private SwipeRefreshLayout mSRL;

    public static void action_main(Context context) {
        Intent intent = new Intent(context, GendanFollowListActivity.class);
        intent.putExtra("TYPE", 0);
        context.startActivity(intent);
    }

    public void initViews() {
        mSRL = (SwipeRefreshLayout) findViewById(R.id.id_swipeLayout);
        mSRL.setColorSchemeResources(R.color.skyblue, R.color.grassgreen, R.color.orange, R.color.red);
        mSRL.setSize(SwipeRefreshLayout.DEFAULT);
        mSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateData();
            }
        });
        mHeader = (HeaderView) findViewById(R.id.id_header);
        mHeader.showRightIcon(R.drawable.icon_info, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty explain URL shows the same waiting notice as a missing response.
                if (mDataParent != null && mDataParent.getExplainURL().length() != 0) {
                    MyWebView.action_main(context, mDataParent.getExplainURL(), true, "定制跟单说明", false);
                } else {
                    Notice.show("数据获取中，请稍候");
                }
            }
        });
        mList = (RecyclerView) findViewById(R.id.id_list);
        mAdapter = new RCVListAdapter(context);
        // Inflated without a parent, so it needs explicit layout params to fill the list's width;
        // the adapter keeps this single view as its last row.
        TextView footer = (TextView) getLayoutInflater().inflate(R.layout.recycle_footer, null);
        footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        footer.setText("数据加载中");
        mAdapter.setFooter(footer);

        mLayoutManager = new LinearLayoutManager(context);
        mList.setLayoutManager(mLayoutManager);
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.setAdapter(mAdapter);
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the first child's top is at or below the
                // list's top, or the list is empty, so a downward drag in mid-list scrolls instead
                // of refreshing.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                mSRL.setEnabled(topRowVerticalPosition >= 0);

                if (!mCanFetchMore || mIsFetching) {
                    return;
                }

                // The footer sits at the position equal to the data size, so once it is the last
                // visible item the end is reached; e.g. with 30 rows loaded, position 30 asks for
                // page 2.
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                if (mAdapter.isFooter(lastVisibleItem)) {
                    mPageIndex++;
                    fetchMoreData();
                    MyLog.d("LISI", "fetchMore:" + mPageIndex + " visibleItem:" + lastVisibleItem);
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gendan_follow_list);
        initViews();

        mGendanList = new com.solrinex.cn87.business.bo.GendanList();
        updateData();
    }

    public void updateData() {
        mPageIndex = 1;
        // Clearing this stops fetches triggered by scrolling until the first page has arrived
        // again.
        mCanFetchMore = false;
        mGendanList.setListener(this);
        // fetchMoreData sends the same three arguments with only the page number differing.
        mGendanList.setParams("" + mPageIndex, "", "0").request();
        mSRL.setRefreshing(true);
        mIsFetching = true;
    }

    public void fetchMoreData() {
        mGendanList.setListener(this);
        mGendanList.setParams("" + mPageIndex, "", "0").request();
        mSRL.setRefreshing(true);
        mIsFetching = true;

    }

    @Override
    public void complete(Object owner, Object data, int success) {
        super.complete(owner, data, success);
        if (success == NET_SUCCESS) {
            if (owner == mGendanList) {
                mDataParent = (GendanList) data;
                List<DataGendanItem> dataList = ((GendanList) data).getData();
                // Page 1 replaces the data, so a refresh drops any earlier pages; later pages are
                // added into the list the adapter already holds.
                if (mPageIndex == 1)
                    mAdapter.setDataSource(dataList);
                else
                    mAdapter.appendDataSource(dataList);

                if (dataList.size() == PAGE_SIZE) {
                    mCanFetchMore = true;
                } else {
                    mCanFetchMore = false;
                }
                // Once any page arrives, the footer gets a fixed height of 30dp, converted to
                // pixels for the current screen.
                mAdapter.getFooter().getLayoutParams().height = Utility.dpToPx(30, getResources());
                mAdapter.notifyDataSetChanged();
            }
        } else if (owner == mGendanList && mPageIndex > 1) {
            mPageIndex--;
        }
        // These run for every owner and result, ending the fetch and stopping the refresh spinner.
        mIsFetching = false;
        mSRL.setRefreshing(false);
    }

    /**
     * Positions 0 to size-1 are item rows and position size is the footer, which is present even
     * when there is no data.
     */
    public class RCVListAdapter extends RecyclerView.Adapter<RCVListAdapter.ItemHolder> implements View.OnClickListener {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_FOOTER = 1;
        private View footer, empty;
        private List<DataGendanItem> dataSource = null;
        Context context;

        public RCVListAdapter(Context context) {
            this.context = context;
        }

        public void setDataSource(List<DataGendanItem> dataSource) {
            this.dataSource = dataSource;
        }

        public void appendDataSource(List<DataGendanItem> dataSource) {
            // Adds into the list last given to setDataSource, so a first page must have been set
            // before this is called.
            this.dataSource.addAll(dataSource);
        }

        public boolean isFooter(int position) {
            // With no data the footer is at position 0, which matches the item count of 1.
            return position == (dataSource == null ? 0 : dataSource.size());
        }

        public void setFooter(View v) {
            footer = v;
        }

        public View getFooter() {
            return footer;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.d("RCVListAdapter", "onCreateViewHolder");
            ItemHolder holder = null;
            if (viewType == TYPE_FOOTER) {
                holder = new FooterHolder(footer);
            } else {
                View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_gendan_follow, parent, false);
                holder = new FollowItemHolder(itemView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            if (isFooter(position)) {
                FooterHolder footHolder = (FooterHolder) holder;
                // The footer text is chosen in this order: more pages possible gives the loading
                // text; no response yet leaves it blank; an empty result gives the no-data text; a
                // single short first page leaves it blank; anything else gives the end-of-list
                // text.
                if (mCanFetchMore)
                    footHolder.footer.setText("数据加载中");
                else if (dataSource == null)
                    footHolder.footer.setText("");
                else if (dataSource.size() == 0)
                    footHolder.footer.setText("暂无数据");
                else if (mPageIndex == 1)
                    footHolder.footer.setText("");
                else
                    footHolder.footer.setText("已到底部啦");
            } else {
                FollowItemHolder myHolder = (FollowItemHolder) holder;
                myHolder.name.setText(position + "小明");
                myHolder.time.setText("2016-12-5 10:55:42");
                myHolder.single.setText(position + "元");
                myHolder.times.setText(position + "次");
                myHolder.duration.setText(position + "小时");
                myHolder.status.setText("进行中");

                // Every row shares the adapter as its click listener, so a tap reaches onClick
                // whatever its position.
                myHolder.parent.setOnClickListener(this);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return isFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // Always one more than the data size to make room for the footer, so a missing or
            // empty list still shows it.
            return dataSource == null ? 1 : dataSource.size() + 1;
        }

        @Override
        public void onClick(View view) {
            GendanFollowDetailActivity.action_main(context, "241631");
        }

        /**
         * View holders
         */
        class ItemHolder extends RecyclerView.ViewHolder {

            public ItemHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Wraps the shared footer view itself, which must be a TextView, as initViews supplies.
         */
        class FooterHolder extends ItemHolder {
            TextView footer;

            public FooterHolder(View itemView) {
                super(itemView);
                footer = (TextView) itemView;
            }
        }

        class FollowItemHolder extends ItemHolder {
            View parent;
            TextView name, time, single, times, duration, status;

            public FollowItemHolder(View itemView) {
                super(itemView);
                parent = itemView.findViewById(R.id.id_parent);
                name = (TextView) itemView.findViewById(R.id.id_name);
                time = (TextView) itemView.findViewById(R.id.id_time);
                single = (TextView) itemView.findViewById(R.id.id_single);
                times = (TextView) itemView.findViewById(R.id.id_times);
                duration = (TextView) itemView.findViewById(R.id.id_duration);
                status = (TextView) itemView.findViewById(R.id.id_status);
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
