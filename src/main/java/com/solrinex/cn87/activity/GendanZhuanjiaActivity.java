/*
 * Shows one expert's profile page. The page is a scrolling list whose first row is a profile
 * header, whose last row is a status footer, and whose middle rows are the expert's items, loaded
 * a page at a time. onCreate reads the user id and calls updateData, which requests page 1 through
 * GendanExpertList. complete receives each result, replaces or appends the adapter's list, decides
 * whether another page may exist, and refills the header through updateViews. Scrolling the footer
 * into view raises mPageIndex and calls fetchMoreData, with mCanFetchMore and mIsFetching keeping
 * one request in flight. The attention icon's Guanzhu result also arrives in complete, and share
 * choices come back through onAction.
 */
package com.solrinex.cn87.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.DataAttention;
import com.solrinex.cn87.business.bean.DataGendanExpert;
import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.business.bean.ImageInfo;
import com.solrinex.cn87.business.bo.GendanExpertList;
import com.solrinex.cn87.business.bo.Guanzhu;
import com.solrinex.cn87.business.bo.ImageWorker;
import com.solrinex.cn87.utils.FileUtil;
import com.solrinex.cn87.utils.GlideCircleTransform;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.ShareUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.utils.Utility;
import com.solrinex.cn87.view.GendanDialog;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.ShareView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GendanZhuanjiaActivity extends BaseActivity implements Pipe, ActionListener {
    /**
     * A returned page holding exactly this many entries is taken as a sign that another page may
     * follow. It is only compared against in complete and is never sent with the request.
     */
    public static final int PAGE_SIZE = 30;

    private HeaderView mHeader;
    private LinearLayout mListHeader;
    SwipeRefreshLayout srlRefresh;
    private RecyclerView mList;
    private RCVListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private Button mFollow;

    private ImageView mAvatar;
    private TextView mName;
    private TextView mZhanji;
    private TextView mMingZhong;
    private TextView mDaihong;
    private TextView mYingLi;
    private TextView mMingZhongDay;
    private TextView mDaihongDay;
    private TextView mYingLiDay;
    private ImageView mGuanzhu;
    private TextView mZhuanfen;

    /**
     * Holds the most recent successful page response. It stays null until the first one arrives,
     * which is why the follow button checks it before use.
     */
    private DataGendanExpert mData=null;
    /**
     * Holds the 1-based page being requested or shown. The scroll listener raises it before
     * fetchMoreData, and a failed later page lowers it again in complete.
     */
    private int mPageIndex;
    /**
     * True only when the last page came back full. It gates both the scroll-triggered load and the
     * footer's loading text.
     */
    private boolean mCanFetchMore = false;
    /**
     * Set when a list request is sent and cleared in complete whatever the status, so scrolling
     * cannot start a second request while one is pending.
     */
    private boolean mIsFetching = false;
    private GendanExpertList mGendanExpertList;
    /**
     * Read from the "USERID" extra, defaulting to 0 when absent. It is sent with the list,
     * attention and share requests.
     */
    private long mUserId;
    private int mType;
    private ShareView mShareView;
    private ShareUtil mShareUtil;

    public static void action_main(Context context, Long userId){
        Intent intent = new Intent(context, GendanZhuanjiaActivity.class);
        // onCreate reads this back with getLongExtra under the same key.
        intent.putExtra("USERID", userId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gendan_zhuanjia);

        MobclickAgent.onEvent(context, "followCenter_userinfo_display");
        mUserId = getIntent().getLongExtra("USERID", 0);
        // initViews has to run before updateData, because updateData calls srlRefresh, which
        // initViews assigns.
        initViews();

        mShareView = new ShareView(this);
        mShareView.setActionListener(this);
        // The request object is created once and reused for every page; complete identifies its
        // results by comparing owner to this instance.
        mGendanExpertList = new GendanExpertList();
        updateData();
    }

    /**
     * 从头获取
     */
    public void updateData(){
        // Resetting to page 1 makes complete replace the adapter's list rather than append to it.
        // Clearing mCanFetchMore stops scrolling from loading more until this response decides
        // again.
        mPageIndex = 1;
        mCanFetchMore = false;
        mGendanExpertList.setListener(this);
        // The arguments are the page number as a string, the expert's user id, and a constant "0".
        mGendanExpertList.setParams("" + mPageIndex, mUserId, "" + 0).request();
        srlRefresh.setRefreshing(true);
        mIsFetching = true;
    }

    /**
     * 加载下一页
     */
    public void fetchMoreData() {
        mGendanExpertList.setListener(this);
        mGendanExpertList.setParams("" + mPageIndex, mUserId, "" + 0).request();
        srlRefresh.setRefreshing(true);
        mIsFetching = true;
    }

    @Override
    public void complete(Object owner, Object data, int status){
        super.complete(owner, data, status);

        // Closes the progress dialog opened by the attention tap; list requests show the refresh
        // spinner instead.
        hideProgressDialog();

        // A nonzero status skips all view updates. The spinner and fetch flag below are still
        // reset.
        if (status == NET_SUCCESS) {
            if (owner == mGendanExpertList) {
                mData = ((com.solrinex.cn87.business.response.GendanExpertList) data).getData();
                // Page 1 replaces the adapter's list with this response's list, while any later
                // page, for example page 3, is appended after the entries already shown.
                if (mPageIndex == 1) {
                    mAdapter.setDataSource(mData.getPeopleList());
                } else {
                    mAdapter.appendDataSource(mData.getPeopleList());
                }

                // For example, 30 entries allow another fetch and 12 end paging. When a final page
                // holds exactly 30, one further request is made and ends paging when it returns
                // fewer.
                if (mData.getPeopleList().size() == PAGE_SIZE) {
                    mCanFetchMore = true;
                } else {
                    mCanFetchMore = false;
                }

                updateViews();
                // Gives the footer row a fixed 30dp height before the whole list is redrawn.
                mAdapter.getFooter().getLayoutParams().height = Utility.dpToPx(30, getResources());
                mAdapter.notifyDataSetChanged();
            } else if (owner == Guanzhu.getInstance()) {
                DataAttention dataAttention = ((com.solrinex.cn87.business.response.Guanzhu) data).getData();
                updateAttention(dataAttention);
            }
        } else if (owner == mGendanExpertList && mPageIndex > 1) {
            mPageIndex--;
        }

        mIsFetching = false;
        srlRefresh.setRefreshing(false);

    }

    /**
     * Wires the header, pull-to-refresh, list and follow button; the list's header and footer rows
     * are created here and handed to the adapter.
     */
    public void initViews(){
        mHeader = (HeaderView) findViewById(R.id.id_header);
        mHeader.setTitle("个人信息");
        mHeader.showRightIcon(R.drawable.icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "zhuanjia_detail_share_click");
                mShareView.show();
            }
        });

        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.id_srl);
        srlRefresh.setColorSchemeResources(R.color.skyblue, R.color.grassgreen, R.color.orange, R.color.red);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts from page 1 instead of refreshing the current page.
                updateData();
            }
        });

        //recycleview
        mListHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.gendan_zhuanjia_header, null);
        mList = (RecyclerView) findViewById(R.id.id_list);
        mAdapter = new RCVListAdapter(context);
        mListHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdapter.setHeader(mListHeader);
        // FooterHolder casts this view to TextView, so the recycle_footer layout's root must be a
        // TextView.
        TextView footer = (TextView) ((Activity) context).getLayoutInflater().inflate(R.layout.recycle_footer, null);
        footer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdapter.setFooter(footer);
        footer.setText("数据加载中");
        mLayoutManager = new LinearLayoutManager(context);
        mList.setLayoutManager(mLayoutManager);
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.setAdapter(mAdapter);
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Both flags must allow it, so a page is requested only after a full page has
                // arrived and while no request is pending.
                if (mCanFetchMore && !mIsFetching) {
                    int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    // The footer sits at position size+1, so seeing it means the user has scrolled
                    // past the last loaded entry.
                    if (mAdapter.isFooter(lastVisibleItem)) {
                        mPageIndex++;
                        fetchMoreData();
                        MyLog.d("XIAOLV", "fetchMore:" + mPageIndex + " visibleItem:" + lastVisibleItem);
                    }
                }
            }
        });

        mFollow = (Button) findViewById(R.id.id_follow);
        // The button starts hidden.
        mFollow.setVisibility(View.GONE);
        mFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mData is null until the first page arrives, so an early tap shows a wait notice
                // instead of opening the follow screen.
                if (mData != null) {
                    GendanAddActivity.action_main(context, mData.getUsernick(), mUserId);
                } else {
                    Notice.show("数据获取中，请稍候");
                }
            }
        });
    }

    /**
     * Applies a Guanzhu result to the attention icon and fan count. It uses views that updateViews
     * assigns, and the request is sent only from a listener that updateViews installs. A state of
     * "0" or "1" picks the icon; any other non-null state keeps the icon but still updates the
     * count. A null state hides both views.
     */
    public void updateAttention(DataAttention dataAttention) {
        if (dataAttention.getAttentionState() != null) {
            if (dataAttention.getAttentionState().equals("0")) {
                mGuanzhu.setImageResource(R.drawable.icon_guanzhu);
            } else if (dataAttention.getAttentionState().equals("1")) {
                mGuanzhu.setImageResource(R.drawable.icon_yiguanzhu);
            }

            mZhuanfen.setText("砖粉:" + dataAttention.getAttentionNums() + "人");
        } else {
            mGuanzhu.setVisibility(View.GONE);
            mZhuanfen.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after every successful page, so the views are looked up and filled again each time with
     * the newest response's profile fields.
     */
    public void updateViews(){
        if (mData != null) {
            mAvatar = (ImageView) mListHeader.findViewById(R.id.id_avatar);
            mName = (TextView) mListHeader.findViewById(R.id.id_name);
            mZhanji = (TextView) mListHeader.findViewById(R.id.id_zhanji);
            mMingZhong = (TextView) mListHeader.findViewById(R.id.id_mingzhonglv);
            mYingLi = (TextView) mListHeader.findViewById(R.id.id_yinglilv);
            mDaihong = (TextView) mListHeader.findViewById(R.id.id_daihong);
            mMingZhongDay = (TextView) mListHeader.findViewById(R.id.id_mingzhong_day);
            mYingLiDay = (TextView) mListHeader.findViewById(R.id.id_yingli_day);
            mDaihongDay = (TextView) mListHeader.findViewById(R.id.id_daihong_day);

            // These two views come from the activity layout, not from the list header.
            mGuanzhu = (ImageView) findViewById(R.id.id_gendan_guanzhu);
            mZhuanfen = (TextView) findViewById(R.id.id_gendan_zhuanfen);

            // A null avatar URL sets the default image directly.
            if (mData.getHeadicon() != null) {
                Glide.with(this)
                        .load(mData.getHeadicon())
                        .placeholder(R.drawable.icon_avatar_default)
                        .transform(new GlideCircleTransform(this))
                        .into(mAvatar);
            } else {
                mAvatar.setImageResource(R.drawable.icon_avatar_default);
            }


            Glide.with(this)
                    .load(mData.getHeadicon())
                    .placeholder(R.drawable.icon_avatar_default)
                    .transform(new GlideCircleTransform(this))
                    .into(mAvatar);
            mName.setText(mData.getUsernick());

            // The total count and pay amount are joined with a space, passed to changeNumColor
            // with a red colour, and the returned string is parsed as HTML into styled text.
            Spanned colorText = Html.fromHtml(StringUtil.changeNumColor(mData.getTotalcount()+" "+mData.getPayAmount(), "#e04241"));
            mZhanji.setText(colorText);
            Spanned colorMingzhong = Html.fromHtml(StringUtil.changeNumColor(mData.getHitRatioCount(), "#e04241"));
            mMingZhong.setText(colorMingzhong);
            Spanned colorYingli = Html.fromHtml(StringUtil.changeNumColor(mData.getProfitCount(), "#e04241"));
            mYingLi.setText(colorYingli);
            Spanned colorDaihong = Html.fromHtml(StringUtil.changeNumColor(mData.getWinCount(), "#e04241"));
            mDaihong.setText(colorDaihong);
            mMingZhongDay.setText(mData.getHitRatiotitle());
            mYingLiDay.setText(mData.getProfittitle());
            mDaihongDay.setText(mData.getWinCounttitle());
            // A non-null attention state shows the icon and fan count and makes the icon
            // clickable; a null state hides both and installs no listener.
            if (mData.getAttentionState() != null) {
                if (mData.getAttentionState().equals("0")) {
                    mGuanzhu.setImageResource(R.drawable.icon_guanzhu);
                } else if (mData.getAttentionState().equals("1")) {
                    mGuanzhu.setImageResource(R.drawable.icon_yiguanzhu);
                }

                mZhuanfen.setText("砖粉:" + mData.getAttentionNums() + "人");

                mGuanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Guanzhu is a shared instance, so this activity is set as its listener on
                        // each tap. complete then recognises the result by comparing owner to
                        // getInstance().
                        Guanzhu.getInstance().setParams("" + mUserId).setListener(GendanZhuanjiaActivity.this);
                        Guanzhu.getInstance().request();
                        showProgressDialog();
                    }
                });
            } else {
                mGuanzhu.setVisibility(View.GONE);
                mZhuanfen.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps adapter positions onto a list with one header and one footer row. Position 0 is the
     * header, positions 1..n show dataSource[position-1], and n+1 is the footer. For example, 30
     * items give a count of 32 with the footer at 31; a null list gives count 2 with the footer at
     * 1. It reads the activity's mCanFetchMore and mPageIndex to choose the footer text.
     */
    public class RCVListAdapter extends RecyclerView.Adapter<RCVListAdapter.ItemHolder> implements View.OnClickListener {
        Context context;
        private List<DataGendanItem> dataSource = null;

        private final static int TYPE_HEADER = 0;
        private final static int TYPE_ITEM = 1;
        private final static int TYPE_FOOTER = 2;

        private View header;
        private View footer;
        private View empty;

        public RCVListAdapter(Context context){
            this.context=context;
        }

        public void setDataSource(List<DataGendanItem> dataSource) {
            // Keeps the given list object itself, and appendDataSource later adds into that same
            // object.
            this.dataSource = dataSource;
        }

        public void appendDataSource(List<DataGendanItem> dataSource) {
            this.dataSource.addAll(dataSource);
        }

        public boolean isHeader(int position) {
            return position == 0;
        }

        public boolean isFooter(int position) {
            // With no data the footer is the row right after the header; otherwise it is the row
            // after the last item.
            return position == (dataSource == null ? 1 : dataSource.size() + 1);
        }

        public void setHeader(View v) {
            header = v;
        }

        public View getHeader() {
            return header;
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

            // Header and footer are single view instances set from outside, and each holder of
            // those types wraps that same view.
            if (viewType == TYPE_HEADER) {
                holder = new HeaderHolder(header);
            } else if (viewType == TYPE_FOOTER) {
                holder = new FooterHolder(footer);
            } else {
                View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_gendan_expert, parent, false);
                holder = new GendanItemHolder(itemView);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            if (isHeader(position)) {
                //header
            } else if (isFooter(position)) {
                // The footer text is picked in order: loading while more pages may exist; blank
                // with no data; empty-list text for zero items; blank when everything fit on page
                // 1; otherwise the reached-bottom text.
                FooterHolder footHolder = (FooterHolder) holder;
                if (mCanFetchMore) {
                    footHolder.footer.setText("数据加载中");
                } else if (dataSource == null) {
                    footHolder.footer.setText("");
                } else if (dataSource.size() == 0){
                    footHolder.footer.setText("暂无数据");
                } else if (mPageIndex == 1) {
                    footHolder.footer.setText("");
                } else {
                    footHolder.footer.setText("已到底部啦");
                }
            } else {
                GendanItemHolder myHolder = (GendanItemHolder)holder;
                // The minus one skips the header row.
                final DataGendanItem item = dataSource.get(position-1);
                // A license id of 227 shows the football icon, and every other id shows the
                // basketball icon.
                myHolder.ballType.setImageResource(item.getLicenseId() == 227 ? R.drawable.icon_football : R.drawable.icon_basketball);
                myHolder.desc.setText(item.getDeclaration());
                myHolder.end.setText("截止时间：" + item.getStopFollowDate());
                myHolder.piaoyang.setVisibility(View.GONE);
                // Reserved2 chooses the row's state. "0" shows the copy button and hides the bonus
                // row and result icon. "1" shows the bonus with an icon chosen by whether the pay
                // amount is above zero. "2" shows the bonus with a fixed icon.
                if (item.getReserved2().equals("0")) {
                    ((View)myHolder.bonus.getParent()).setVisibility(View.GONE);
                    myHolder.copy.setVisibility(View.VISIBLE);
                    myHolder.win.setVisibility(View.GONE);
                } else if (item.getReserved2().equals("1")) {
                    myHolder.copy.setVisibility(View.GONE);
                    ((View)myHolder.bonus.getParent()).setVisibility(View.VISIBLE);
                    myHolder.bonus.setText(item.getPayAmount() + "元");
                    myHolder.win.setVisibility(View.VISIBLE);
                    if (item.getPayAmount() > 0) {
                        myHolder.win.setImageResource(R.drawable.icon_gendan_yizhongjiang);
                    } else if (item.getReserved2().equals("1")) {
                        myHolder.win.setImageResource(R.drawable.icon_gendan_weizhongjiang);
                    }
                } else if (item.getReserved2().equals("2")) {
                    myHolder.copy.setVisibility(View.GONE);
                    ((View)myHolder.bonus.getParent()).setVisibility(View.VISIBLE);
                    myHolder.bonus.setText(item.getPayAmount() + "元");
                    myHolder.win.setVisibility(View.VISIBLE);
                    myHolder.win.setImageResource(R.drawable.icon_gendan_daikaijiang);
                }

                myHolder.total.setText(item.getBetAmount() + "元");
                myHolder.single.setText("" + item.getSingleAmount() + "元");
                myHolder.follow.setText("" + item.getFollowNumber() + "人");
                // The tag carries the whole item so the shared onClick can pass it to
                // GendanDialog.
                myHolder.copy.setTag(item);
                myHolder.copy.setOnClickListener(this);

                if (position < 0) {
                    myHolder.hongbao.setVisibility(View.VISIBLE);
                    // The tag holds the bet id boxed as a Long, which onClick unboxes to build the
                    // red-packet screen's argument.
                    myHolder.hongbao.setTag(item.getBetId());
                    myHolder.hongbao.setOnClickListener(this);
                } else {
                    myHolder.hongbao.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public int getItemViewType(int position) {
            // Compares header first, then footer, so with a null list position 0 is the header and
            // position 1 the footer.
            return isHeader(position) ? TYPE_HEADER : (isFooter(position) ? TYPE_FOOTER : TYPE_ITEM);
        }

        @Override
        public int getItemCount() {
            // Two is added for the header and footer rows.
            return dataSource == null ? 2 : dataSource.size() + 2;
        }

        class HeaderHolder extends ItemHolder {
            public HeaderHolder(View itemView) {
                super(itemView);
            }
        }

        class FooterHolder extends ItemHolder {
            /**
             * The footer view itself, cast once so onBindViewHolder can set its text.
             */
            TextView footer;

            public FooterHolder(View itemView) {
                super(itemView);
                footer = (TextView)itemView;
            }
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            public ItemHolder(View itemView){
                super(itemView);
            }
        }

        /**
         * Looks up every child view once per inflated row, so rebinding only sets values.
         */
        class GendanItemHolder extends ItemHolder{
            TextView end;
            TextView total;
            TextView single;
            TextView follow;
            ImageView ballType;
            TextView desc;
            View copy;
            TextView bonus;
            TextView piaoyang;
            ImageView win;
            View hongbao;

            public GendanItemHolder(View itemView) {
                super(itemView);
                end = (TextView) itemView.findViewById(R.id.id_end_time);
                total = (TextView) itemView.findViewById(R.id.id_total);
                single = (TextView) itemView.findViewById(R.id.id_single);
                follow = (TextView) itemView.findViewById(R.id.id_follow);
                ballType = (ImageView) itemView.findViewById(R.id.id_ball_type);
                desc = (TextView) itemView.findViewById(R.id.id_description);
                copy = itemView.findViewById(R.id.id_copy);
                bonus = (TextView) itemView.findViewById(R.id.id_bonus);
                piaoyang = (TextView) itemView.findViewById(R.id.id_piaoyang);
                win = (ImageView) itemView.findViewById(R.id.id_win);
                hongbao = itemView.findViewById(R.id.id_hongbao);
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.id_copy) {
                new GendanDialog(context).setData((DataGendanItem)view.getTag()).show();
            } else if (view.getId() == R.id.id_piaoyang) {
                // A fixed file name is used, so each download first deletes the file at that path
                // and then writes to it.
                final String filePath = FileUtil.getDownloadCachePath(context) + "/" + "piaoyang.jpg";
                FileUtil.deleteFolderAndFiles(filePath, false);
                ImageInfo ii = new ImageInfo();
                ii.setUrl((String)view.getTag());
                ii.setPath(filePath);
                ImageWorker iw = new ImageWorker();
                iw.setImageInfo(ii);
                iw.request();
                showProgressDialog();

                iw.setListener(new Pipe() {
                    @Override
                    public void complete(Object owner, Object data, int status) {
                        hideProgressDialog();

                        if (status == NET_SUCCESS) {
                            ImageWorker iW = (ImageWorker) owner;
                            ImageInfo iI = iW.getImageInfo();
                            if (FileUtil.isExistsFile(iI.getPath()) && FileUtil.getFileSize(iI.getPath())>0) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.parse("file://" + iI.getPath()), "image/*");
                                context.startActivity(intent);
                            } else {
                                Notice.show("获取票样失败，请稍后再试");
                            }
                        } else {
                            Notice.show("获取票样失败，请稍后再试");
                        }
                    }
                });
            } else if (view.getId() == R.id.id_hongbao) {
                // Reads the Long stored by onBindViewHolder and passes it on as a string.
                long id = (Long) view.getTag();
                GendanDetailActivity.action_hongbao(context, "" + id);
            }
        }
    }

    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }

    @Override
    public void onAction(Object owner, int action) {
        if (owner == mShareView) {
            if (mShareUtil == null) {
                mShareUtil = new ShareUtil(context);
            }

            mShareUtil.request("" + mUserId, "4", action);
        }
    }
}
