/*
 * Shows one of three user ranking boards, picked by an int extra, as a paged ListView with
 * pull-to-refresh and scroll-to-load-more. onCreate reads the type, builds the views, creates the
 * matching request object and calls updateData(true). updateData sends a request for mPageIndex
 * and marks a fetch as running; complete receives the result and passes successful responses to
 * handleData. handleData turns the response rows into ListItem objects, replaces or extends
 * mDataList, moves the page forward and decides whether more pages exist, then refreshes
 * MyListAdapter. All of these steps share mType, mDataList, mPageIndex and the two fetch flags.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataDaihongItem;
import com.solrinex.cn87.business.bean.DataHongdanItem;
import com.solrinex.cn87.business.bean.DataShiliItem;
import com.solrinex.cn87.business.bo.Base;
import com.solrinex.cn87.business.bo.DaihongList;
import com.solrinex.cn87.business.bo.HongdanList;
import com.solrinex.cn87.business.bo.ShiliList;
import com.solrinex.cn87.usercenter.user.UserCenterActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.GlideCircleTransform;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 红单榜、连红榜、带红榜
 */
public class BangDanActivity extends BaseActivity {

    /**
     * These values index TYPE_NAME and the adapter's iconLeft array, so their order must stay in
     * step with both arrays.
     */
    public static final int TYPE_HONGDAN = 0;
    public static final int TYPE_SHILI = 1;
    public static final int TYPE_DAIHONG = 2;

    /**
     * Set once per screen in onCreate; updateData, handleData and the
     * adapter all read it to choose the request class, response class and row layout.
     */
    private int mType = 0;

    public static final String[] TYPE_NAME = {"红单榜", "连红榜", "带红榜"};

    /**
     * A response with fewer rows than this is treated as the last page; a full page lets scrolling
     * fetch the next one.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * Only the "TYPE" extra is passed; onCreate reads it back and falls back to TYPE_HONGDAN when
     * it is absent.
     */
    public static void action_main(Context ctx, int type) {
        Intent intent = new Intent(ctx, BangDanActivity.class);
        intent.putExtra("TYPE", type);
        ctx.startActivity(intent);
    }

    private HeaderView mHeader;
    private ListView mList;
    private TextView mListFooter;
    private MyListAdapter mAdapter;
    private SwipeRefreshLayout mPullRefresh;
    private TextView mTitle;

    /**
     * Holds the next page to request. It starts at 1, is reset to 1 by a refresh from the top, and
     * advances only after a full page arrives, so a failed or short page is never skipped.
     */
    private int mPageIndex = 1;
    /**
     * Holds a HongdanList, ShiliList or DaihongList chosen in onCreate; updateData casts it back
     * by mType, so the two must match.
     */
    private Base mRequest = null;
    private String mUpdateDay = "";
    /**
     * Stays empty until the first successful response, and the header info icon refuses to open
     * the page until then.
     */
    private String mExplainUrl = "";

    /**
     * mCanFetchMore says whether another page exists, and mIsFetching blocks a second request
     * while one is running; onScroll needs both before it loads more.
     */
    private boolean mCanFetchMore = false;
    private boolean mIsFetching = false;

    private void initViews() {
        mHeader = findViewById(R.id.id_header);
        mHeader.setTitle(TYPE_NAME[mType]);
        mHeader.showRightIcon(R.drawable.icon_info, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check covers null as well as empty, because a response may carry no explain
                // URL.
                if (mExplainUrl == null || mExplainUrl.length() == 0) {
                    Notice.show("暂未获取到数据，请稍候再试");
                } else {
                    MyWebView.action_main(context, mExplainUrl, true, "排行榜说明", false);
                }
            }
        });

        mPullRefresh = findViewById(R.id.id_swipeLayout);
        mPullRefresh.setColorSchemeResources(R.color.skyblue, R.color.grassgreen, R.color.orange, R.color.red);
        mPullRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mPullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateData(true);
            }
        });

        mTitle = findViewById(R.id.id_title);
        mTitle.setVisibility(View.GONE);

        mAdapter = new MyListAdapter();
        mList = findViewById(R.id.id_list);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view has no list item behind it
                if (mDataList == null || position >= mDataList.size()) {
                    return;
                }
                if (Config.getIsLogin()) {
                    UserCenterActivity.action_main(context, mDataList.get(position).userId);
                } else {
                    LoginNewActivity.action_main(context);
                }
            }
        });

        mListFooter = (TextView) getLayoutInflater().inflate(R.layout.recycle_footer, null);
        mListFooter.setText("数据加载中");
        mListFooter.setVisibility(View.GONE);
        mList.addFooterView(mListFooter);
        View view = findViewById(R.id.id_empty);
        mList.setEmptyView(view);

        mList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The scroll position decides whether pull-to-refresh is allowed. It is enabled
                // only when row 0 is first and its top is flush with the list (or it is not laid
                // out yet), so a downward swipe from mid-list scrolls instead of refreshing.
                View firstView = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    mPullRefresh.setEnabled(true);
                } else {
                    mPullRefresh.setEnabled(false);
                }
                // totalItemCount includes the footer view. For example, with 30 rows plus the
                // footer the total is 31; showing rows 20 to 30 gives 20 + 11 = 31, which triggers
                // page 2.
                int lastItem = firstVisibleItem + visibleItemCount;

                if (mCanFetchMore && !mIsFetching) {
                    if (lastItem == totalItemCount) {
                        updateData(false);
                    }
                }
            }
        });
    }

    /**
     * A refresh from the top resets paging to page 1 and shows the spinner. Otherwise the request
     * asks for the page stored in mPageIndex. The page number is sent as a string.
     */
    public void updateData(boolean updateFromTop) {
        if (updateFromTop) {
            mPageIndex = 1;
            mListFooter.setVisibility(View.GONE);
            mPullRefresh.setRefreshing(true);
        }

        switch (mType) {
            // Only a type that matches one of these cases sends a request. The cast must agree
            // with the object that onCreate created for the same mType.
            case TYPE_HONGDAN:
                ((HongdanList) mRequest).setParams("" + mPageIndex).request();
                break;
            case TYPE_SHILI:
                ((ShiliList) mRequest).setParams("" + mPageIndex).request();
                break;
            case TYPE_DAIHONG:
                ((DaihongList) mRequest).setParams("" + mPageIndex).request();
                break;
            default:
                break;
        }

        // The flag is set after the request call and cleared by handleData or by the failure
        // branch of complete.
        mIsFetching = true;
    }

    private List<ListItem> mDataList;


    /**
     * A null response leaves the list, flags and spinner unchanged. A response whose class does
     * not match mType adds no rows; on page 1 that empties the list.
     */
    public void handleData(Object rsp) {
        if (rsp == null) {
            return;
        }

        // The list is created lazily so the adapter and the click handler can treat null as "no
        // data yet".
        if (mDataList == null) {
            mDataList = new ArrayList<ListItem>();
        }

        List<ListItem> tempData = new ArrayList<ListItem>();

        ListItem item;

        switch (mType) {
            case TYPE_HONGDAN:
                if (rsp instanceof com.solrinex.cn87.business.response.HongdanList) {
                    // Each branch also stores the update date and explain URL from the latest
                    // page.
                    mUpdateDay = ((com.solrinex.cn87.business.response.HongdanList) rsp).getUpdateDate();
                    mExplainUrl = ((com.solrinex.cn87.business.response.HongdanList) rsp).getExplainURL();
                    for (int i = 0; i < ((com.solrinex.cn87.business.response.HongdanList) rsp).getData().size(); i++) {
                        DataHongdanItem dI = ((com.solrinex.cn87.business.response.HongdanList) rsp).getData().get(i);
                        item = new ListItem();
                        item.avatar = dI.getImageUrl();
                        // All three bean types map the same way. The three reserved fields become
                        // the left text, the right value and the right label; the row layout shows
                        // only some of them, depending on the type.
                        item.textLeft = dI.getReserved1();
                        item.textRight = dI.getReserved2();
                        item.textRightBottom = dI.getReserved3();
                        item.userId = dI.getRecommendedUserId();
                        item.name = dI.getRecommendedUser();
                        tempData.add(item);
                    }
                }
                break;
            case TYPE_SHILI:
                if (rsp instanceof com.solrinex.cn87.business.response.ShiliList) {
                    mUpdateDay = ((com.solrinex.cn87.business.response.ShiliList) rsp).getUpdateDate();
                    mExplainUrl = ((com.solrinex.cn87.business.response.ShiliList) rsp).getExplainURL();
                    for (int i = 0; i < ((com.solrinex.cn87.business.response.ShiliList) rsp).getData().size(); i++) {
                        DataShiliItem dI = ((com.solrinex.cn87.business.response.ShiliList) rsp).getData().get(i);
                        item = new ListItem();
                        item.avatar = dI.getImageUrl();
                        item.textLeft = dI.getReserved1();
                        item.textRight = dI.getReserved2();
                        item.textRightBottom = dI.getReserved3();
                        item.userId = dI.getRecommendedUserId();
                        item.name = dI.getRecommendedUser();
                        tempData.add(item);
                    }
                }

                break;
            case TYPE_DAIHONG:
                if (rsp instanceof com.solrinex.cn87.business.response.DaihongList) {
                    mUpdateDay = ((com.solrinex.cn87.business.response.DaihongList) rsp).getUpdateDate();
                    mExplainUrl = ((com.solrinex.cn87.business.response.DaihongList) rsp).getExplainURL();
                    for (int i = 0; i < ((com.solrinex.cn87.business.response.DaihongList) rsp).getData().size(); i++) {
                        DataDaihongItem dI = ((com.solrinex.cn87.business.response.DaihongList) rsp).getData().get(i);
                        item = new ListItem();
                        item.avatar = dI.getImageUrl();
                        item.textLeft = dI.getReserved1();
                        item.textRight = dI.getReserved2();
                        item.textRightBottom = dI.getReserved3();
                        item.userId = dI.getRecommendedUserId();
                        item.name = dI.getRecommendedUser();
                        tempData.add(item);
                    }
                }

                break;
            default:
                break;
        }

        // On page 1 the new rows replace the old list, so a refresh also drops pages loaded
        // earlier. For example, 30 rows move mPageIndex to 2 and allow more fetching, while 12
        // rows hide the footer and stop paging.
        if (mPageIndex == 1) {
            mDataList = tempData;
            if (tempData.size() < PAGE_SIZE) {
                mListFooter.setVisibility(View.GONE);
                mCanFetchMore = false;
            } else {
                mListFooter.setVisibility(View.VISIBLE);
                mListFooter.setText("数据加载中");
                mPageIndex = mPageIndex + 1;
                mCanFetchMore = true;
            }
        } else {
            // Later pages are appended. For example, after 30 rows a second page of 12 gives 42
            // rows and shows the end-of-list footer text, while another full 30 shows the loading
            // text and moves on to page 3.
            mDataList.addAll(tempData);
            if (tempData.size() < PAGE_SIZE) {
                mListFooter.setVisibility(View.VISIBLE);
                mListFooter.setText("已到底部啦");
                mCanFetchMore = false;
            } else {
                mListFooter.setVisibility(View.VISIBLE);
                mListFooter.setText("数据加载中");
                mPageIndex = mPageIndex + 1;
                mCanFetchMore = true;
            }
        }

        // The spinner stops and mIsFetching is cleared only after the list and flags are updated,
        // so onScroll cannot start the next page before mPageIndex has advanced.
        mPullRefresh.setRefreshing(false);
        mAdapter.notifyDataSetChanged();
        mIsFetching = false;
    }

    @Override
    public void complete(Object req, Object rsp, int errorCode) {
        hideProgressDialog();
        super.complete(req, rsp, errorCode);
        // On failure mPageIndex is left as it was, so the next scroll to the bottom or pull asks
        // for the same page again.
        if (errorCode == NET_SUCCESS) {
            handleData(rsp);
        } else {
            mPullRefresh.setRefreshing(false);
            mIsFetching = false;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangdan);

        // initViews must run before updateData, because updateData touches the footer and the
        // refresh layout. The request object must exist and have its listener set before the first
        // updateData(true).
        mType = getIntent().getIntExtra("TYPE", TYPE_HONGDAN);
        initViews();

        // Any type other than 0 or 1 falls into the last branch and gets a DaihongList request.
        if (mType == TYPE_HONGDAN) {
            mRequest = new HongdanList();
            MobclickAgent.onEvent(context, "followCenter_rank_display", "红单榜");
        } else if (mType == TYPE_SHILI) {
            mRequest = new ShiliList();
            MobclickAgent.onEvent(context, "followCenter_rank_display", "实力榜");
        } else {
            mRequest = new DaihongList();
            MobclickAgent.onEvent(context, "followCenter_rank_display", "带红榜");
        }
        mRequest.setListener(this);
        updateData(true);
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

    /**
     * This is a flattened row that holds only what the adapter and the click handler read. userId
     * is passed to UserCenterActivity when a logged-in user taps the row.
     */
    private class ListItem {
        public String avatar;
        public String name;
        public String textLeft;
        public String textRight;
        public String textRightBottom;
        public long userId;
    }

    /**
     * Rows come from mDataList. getCount leaves out the footer, which ListView adds itself, so
     * positions passed to getView are always valid indexes into mDataList.
     */
    class MyListAdapter extends BaseAdapter {

        /**
         * The first three positions show these images in place of the rank number. iconLeft is
         * indexed by mType, so its order must follow TYPE_HONGDAN, TYPE_SHILI, TYPE_DAIHONG.
         */
        final int[] paimingIcon = new int[]{R.drawable.icon_paiming_1, R.drawable.icon_paiming_2, R.drawable.icon_paiming_3};
        final int[] iconLeft = new int[]{R.drawable.icon_bd_hd_left, R.drawable.icon_bd_sl_left, R.drawable.icon_bd_dh_left};
        final int[] iconRight = new int[]{R.drawable.icon_bd_hd_right, R.drawable.icon_bd_sl_right, R.drawable.icon_bd_dh_right};

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            ImageView paimingIcon;
            TextView paimingText;
            ImageView avatar;
            TextView name;
            ImageView iconLeft;
            TextView textLeft;
            ImageView iconRight;
            TextView textRight;

            TextView valueLeft;
            TextView valueRight;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_bangdan, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.avatar = convertView.findViewById(R.id.id_avatar);
                viewHolder.paimingIcon = convertView.findViewById(R.id.id_index_image);
                viewHolder.paimingText = convertView.findViewById(R.id.id_index);
                viewHolder.name = convertView.findViewById(R.id.id_name);
                viewHolder.iconLeft = convertView.findViewById(R.id.id_image_left);
                viewHolder.iconRight = convertView.findViewById(R.id.id_image_right);
                viewHolder.textLeft = convertView.findViewById(R.id.id_text_left);
                viewHolder.textRight = convertView.findViewById(R.id.id_text_right);
                viewHolder.valueLeft = convertView.findViewById(R.id.id_value_left);
                viewHolder.valueRight = convertView.findViewById(R.id.id_value_right);
                convertView.setTag(viewHolder);
            }

            final ViewHolder vh = (ViewHolder) convertView.getTag();

            // Rank is position + 1, so position 0 shows as 1. The text is set for every row
            // because recycled views may later show the text instead of an image.
            vh.paimingText.setText("" + (position + 1));

            // Both branches set visibility explicitly. A recycled top-three row can therefore show
            // a plain number again, and the other way round.
            if (position < 3) {
                vh.paimingIcon.setVisibility(View.VISIBLE);
                vh.paimingIcon.setImageResource(paimingIcon[position]);
                vh.paimingText.setVisibility(View.GONE);
            } else {
                vh.paimingIcon.setVisibility(View.GONE);
                vh.paimingText.setVisibility(View.VISIBLE);
            }

            // Glide shows the default avatar as a placeholder while the image loads, then crops
            // the picture to a circle.
            Glide.with(context).load(mDataList.get(position).avatar).placeholder(R.drawable.icon_avatar_default).transform(new GlideCircleTransform(context)).into(vh.avatar);

            vh.name.setText(mDataList.get(position).name);

            // For the first two types the whole container of the left icon is hidden. Since mType
            // is fixed for the life of the screen, every recycled row needs the same setting.
            if (mType == TYPE_HONGDAN || mType == TYPE_SHILI) {
                ((View) vh.iconLeft.getParent()).setVisibility(View.GONE);
            } else {
                vh.iconLeft.setImageResource(iconLeft[mType]);
                // The text goes through Html.fromHtml, so the string returned by changeNumColor is
                // read as HTML markup, with the given color applied by that helper.
                Spanned colorText = Html.fromHtml(StringUtil.changeNumColor(mDataList.get(position).textLeft, "#e04241"));
                vh.textLeft.setText(colorText);
            }

            // textRightBottom fills the right label view and textRight fills the right value view.
            vh.textRight.setText(mDataList.get(position).textRightBottom);

            vh.valueRight.setText(mDataList.get(position).textRight);
            return convertView;
        }
    }
}
