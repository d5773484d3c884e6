/*
 * Shows a paged list of follow-bet entries in a RecyclerView, loading them through a GendanList
 * business object that calls back into complete. updateData or setGame asks for page 1, and
 * scrolling the footer into view asks for the next page through fetchMoreData. complete then
 * replaces or appends the adapter's data, decides whether more pages exist and notifies the parent
 * fragment. The scroll listener, the request methods, complete and the adapter's footer text all
 * share mPageIndex, mCanFetchMore and mIsFetching. The parent fragment must be a
 * GendanDatingFragment, because refreshStart, refreshDone and handleBangdan are called on it
 * through a cast.
 */
package com.solrinex.cn87.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn87.lottery.R;
import com.solrinex.cn87.activity.GendanDetailActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.bean.DataGendanItem;
import com.solrinex.cn87.business.response.GendanList;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.usercenter.user.UserCenterActivity;
import com.solrinex.cn87.utils.GlideCircleTransform;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.Utility;
import com.solrinex.cn87.view.GendanDialog;

import java.util.List;

public class GendanFragment extends BaseFragment {
    /**
     * A page holding exactly this many entries means another page may follow. For example, 30
     * entries enables fetching more, and 12 disables it.
     */
    public static final int PAGE_SIZE = 30;

	public RecyclerView mList;
	private RCVListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set true only by complete when a full page arrives, and cleared whenever page 1 is
     * requested.
     */
    private boolean mCanFetchMore = false;
    /**
     * True from a request until complete runs, so the scroll listener does not send a second
     * request while one is in flight.
     */
    private boolean mIsFetching = false;

    /**
     * Request object for the list; updateData and fetchMoreData set this fragment as its listener
     * before each request.
     */
    private com.solrinex.cn87.business.bo.GendanList mGendanList;
    /**
     * 1-based page number of the latest request; a response to page 1 replaces the adapter data,
     * and a response to a higher page is appended.
     */
    private int mPageIndex;
    private int mType;
    private String mGame;
    private int mTabIndex = 0;
    private GendanList mDataParent;
    /**
     * Becomes true once any successful response enables the board, and nothing shown resets it;
     * avatar clicks open the user centre only while it is true.
     */
    private boolean mIsShowBangdan = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_gendan);
		initAdapter();

		// The fragment must be created with arguments carrying TYPE, GAME and INDEX; INDEX names
		// this tab in the parent's refreshStart and refreshDone calls.
		Bundle bundle = getArguments();
        mPageIndex = 1;
        mType = bundle.getInt("TYPE");
        mGame = bundle.getString("GAME");
        mTabIndex = bundle.getInt("INDEX");

		// Created in onCreate so that updateData, called from onResume, has a request object
		// before the first resume.
		mGendanList = new com.solrinex.cn87.business.bo.GendanList();
	}

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so any earlier pages are replaced by the fresh
        // first page.
        updateData();

		MyLog.d("GendanFragment", "tabIndex:" + mTabIndex);
    }

    public void setGame(String game, boolean refresh) {
        mGame = game;
        if (null != mGendanList) {
            // Requests page 1 for the new game. With refresh set, updateData sends a second request
            // for page 1.
            mPageIndex = 1;
            mCanFetchMore = false;
            mGendanList.setParams("" + mPageIndex, mGame, "" + mType).request();
            if (refresh) {
                updateData();
            }
        }
    }

	public void updateData() {
        // Resets paging so that complete treats the answer as a new first page and replaces the
        // list instead of appending.
        mPageIndex = 1;
        mCanFetchMore = false;
        mGendanList.setListener(this);
        mGendanList.setParams("" + mPageIndex, mGame, "" + mType).request();
        ((GendanDatingFragment)getParentFragment()).refreshStart(mTabIndex);
        mIsFetching = true;
	}

	/**
	 * Requests the page number the scroll listener has already advanced; if the request fails,
	 * complete steps the number back.
	 */
	public void fetchMoreData() {
		mGendanList.setListener(this);
        mGendanList.setParams("" + mPageIndex, mGame, "" + mType).request();
        ((GendanDatingFragment)getParentFragment()).refreshStart(mTabIndex);
        mIsFetching = true;
	}

    public String getDescUrl() {
        // Stays null until the first successful response arrives.
        return (mDataParent != null) ? mDataParent.getExplainURL() : null;
    }

	@Override
	public void initViews() {
		mList = (RecyclerView) findViewById(R.id.id_list);
        mAdapter = new RCVListAdapter(getActivityContext());
        // A zero-height header takes adapter position 0, so data item n sits at position n+1 and
        // the footer comes after the last item.
        View header = new View(getActivityContext());
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.getLayoutParams().height = 0;
        mAdapter.setHeader(header);
        // The footer is a single TextView; onBindViewHolder rewrites its text to show the loading,
        // empty or end-of-list state.
        TextView footer = (TextView)getActivityContext().getLayoutInflater().inflate(R.layout.recycle_footer, null);
        footer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setText("数据加载中");
        mAdapter.setFooter(footer);
        mLayoutManager = new LinearLayoutManager(getActivityContext());
        mList.setLayoutManager(mLayoutManager);
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.setAdapter(mAdapter);

        // load the next page once the footer scrolls into view
        mList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both flags must allow a fetch. The page number is raised before the request so
                // that it names the page being fetched.
                if (mCanFetchMore && !mIsFetching) {
                    int visibleItem = mLayoutManager.findLastVisibleItemPosition();
                    if (mAdapter.isFooter(visibleItem)) {
                        mPageIndex++;
                        fetchMoreData();
                        MyLog.d("XIAOLV", "fetchMore:" + mPageIndex + " visibleItem:" + visibleItem);
                    }
                }
            }
        });
	}

	@Override
	public void addListener() {
	}

	private void initAdapter() {
	}

    public class RCVListAdapter extends RecyclerView.Adapter<RCVListAdapter.ItemHolder> implements View.OnClickListener {

        private static final int TYPE_HEADER = 0;  //说明是带有Header的

        private static final int TYPE_ITEM = 1;  //说明是不带有header和footer的

        private static final int TYPE_FOOTER = 2;  //说明是带有footer的

        private List<DataGendanItem> dataSource = null;
        private View empty;
        private View header;
        private View footer;
        Context context;

        public RCVListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the given list itself, so later appends add to that same list.
         */
        public void setDataSource(List<DataGendanItem> list) {
            dataSource = list;
        }

        /**
         * Needs an earlier setDataSource with a non-null list; complete appends only for pages
         * after page 1, which always follow a page-1 response.
         */
        public void appendDataSource(List<DataGendanItem> list) {
            dataSource.addAll(list);
        }

        public boolean isHeader(int position) {
            return position == 0;
        }

        /**
         * The footer sits one past the last data item. With 30 items, positions 1 to 30 are items
         * and position 31 is the footer; with no data yet, the footer is at position 1.
         */
        public boolean isFooter(int position) {
            return (position == ((dataSource == null) ? 1 : dataSource.size() + 1));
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
            ItemHolder holder;
            // Header and footer holders wrap the single views stored in this adapter instead of
            // inflating new ones.
            if (viewType == TYPE_HEADER) {
                holder = new HeaderHolder(header);
            } else if (viewType == TYPE_FOOTER) {
                holder = new FooterHolder(footer);
            } else {
                View itemView = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_gendan, parent, false);
                holder = new GendanItemHolder(itemView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            if (isHeader(position)) {
                return;
            } else if (isFooter(position)) {
                FooterHolder footHolder = (FooterHolder)holder;
                // The footer text is chosen in this order: loading text while more pages are
                // expected, blank before any response, no-data text for an empty list, blank when
                // the only page ended, and end-of-list text after later pages.
                if (mCanFetchMore) {
                    footHolder.footer.setText("数据加载中");
                } else {
                    if (dataSource == null) {
                        footHolder.footer.setText("");
                    } else if (dataSource.size() == 0) {
                        footHolder.footer.setText("暂无数据");
                    } else if (mPageIndex == 1) {
                        footHolder.footer.setText("");
                    } else {
                        footHolder.footer.setText("已到底部啦");
                    }
                }
            }

            if (!isFooter(position) && !isHeader(position)) {
                GendanItemHolder myHolder = (GendanItemHolder) holder;
                // Subtracts 1 to skip the header at position 0.
                DataGendanItem item = dataSource.get(position - 1);
                Glide.with(getActivityContext()).load(item.getReserved1())
                        .placeholder(R.drawable.icon_avatar_default)
                        .transform(new GlideCircleTransform(getActivityContext()))
                        .into(myHolder.avatar);
                myHolder.name.setText(item.getRecommendeduser());
                myHolder.desc.setText(item.getDeclaration());
                myHolder.end.setText(item.getStopFollowDate());
                // Licence id 227 shows one label, and every other id shows the other.
                myHolder.game.setText((item.getLicenseId() == 227)?"竞足":"竞篮");
                myHolder.mode.setText(item.getBetMode());
                myHolder.total.setText(item.getBetAmount() + "元");
                myHolder.single.setText(item.getSingleAmount() + "元");
                myHolder.follow.setText(item.getFollowNumber() + "人");
                // onClick tells views apart by id and casts each tag to the type stored here: the
                // item for the copy button, a Long user id for the avatar's parent, and a Long bet
                // id for the whole row.
                myHolder.copy.setTag(item);
                myHolder.copy.setOnClickListener(this);
                ((View) myHolder.avatar.getParent()).setOnClickListener(this);
                ((View) myHolder.avatar.getParent()).setTag(item.getRecommendedUserId());
                myHolder.parent.setTag(item.getBetId());
                myHolder.parent.setOnClickListener(this);
                // Hidden on every bind, so a recycled row never keeps it visible.
                myHolder.hongbao.setVisibility(View.GONE);
                // Each optional view is set in both branches because holders are recycled and
                // would otherwise keep a previous row's state.
                if (item.getOrderType() != null && item.getOrderType().equals("1")) {
                    // mark youhua
                    myHolder.youhua.setVisibility(View.VISIBLE);
                } else {
                    myHolder.youhua.setVisibility(View.GONE);
                }
                // The odds text is shown only when it is non-null and non-empty; otherwise the
                // view is removed from the layout.
                if (item.getSpValueStr() != null && item.getSpValueStr().length() > 0) {
                    myHolder.sp.setVisibility(View.VISIBLE);
                    myHolder.sp.setText(item.getSpValueStr());
                } else {
                    myHolder.sp.setVisibility(View.GONE);
                }
                if (item.getReserved5() != null && item.getReserved5().length() > 0) {
                    myHolder.lianhong.setVisibility(View.VISIBLE);
                    myHolder.lianhong.setText(item.getReserved5());
                } else {
                    myHolder.lianhong.setVisibility(View.GONE);
                }
                if (item.getReserved6() != null && item.getReserved6().length() > 0) {
                    myHolder.mingzhong.setText(item.getReserved6());
                } else {
                    myHolder.mingzhong.setText("");
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return TYPE_HEADER;
            } else if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // Adds two positions, for the header and the footer, so with no data the list still
            // has 2 rows and the footer can show its state.
            return (dataSource == null) ? 2 : dataSource.size() + 2;
        }

        class HeaderHolder extends ItemHolder {

            public HeaderHolder(View itemView) {
                super(itemView);
            }
        }

        class FooterHolder extends ItemHolder {
            TextView footer;

            public FooterHolder(View itemView) {
                super(itemView);
                footer = (TextView)itemView;
            }
        }

        class ItemHolder extends RecyclerView.ViewHolder {

            public ItemHolder(View itemView) {
                super(itemView);
            }
        }

        class GendanItemHolder extends ItemHolder {

            View parent;
            ImageView avatar;
            TextView name;
            TextView desc;
            TextView end;
            TextView game;
            TextView mode;
            TextView total;
            TextView single;
            TextView follow;
            View copy;
            View hongbao;
            TextView sp;
            TextView lianhong;
            TextView mingzhong;
            TextView youhua;

            public GendanItemHolder(View itemView) {
                super(itemView);
                parent = itemView.findViewById(R.id.id_parent);
                name = (TextView) itemView.findViewById(R.id.id_name);
                end = (TextView) itemView.findViewById(R.id.id_end_time);
                total = (TextView) itemView.findViewById(R.id.id_total);
                single = (TextView) itemView.findViewById(R.id.id_single);
                follow = (TextView) itemView.findViewById(R.id.id_follow);
                avatar = (ImageView) itemView.findViewById(R.id.id_avatar);
                desc = (TextView) itemView.findViewById(R.id.id_description);
                copy = itemView.findViewById(R.id.id_copy);
                game = (TextView) itemView.findViewById(R.id.id_game);
                mode = (TextView) itemView.findViewById(R.id.id_bet_mode);
                youhua = (TextView) itemView.findViewById(R.id.id_youhua);
                hongbao = itemView.findViewById(R.id.id_hongbao);
                mingzhong = (TextView) itemView.findViewById(R.id.id_mingzhong);
                lianhong = (TextView) itemView.findViewById(R.id.id_lianhong);
                sp = (TextView) itemView.findViewById(R.id.id_sp);
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.id_copy) {
                DataGendanItem item = (DataGendanItem) view.getTag();
                new GendanDialog(getActivityContext()).setData(item).show();
            } else if (view.getId() == R.id.id_avatar_section) {
                // Opening the user centre requires the board to have been enabled by an earlier
                // successful response.
                if (mIsShowBangdan) {
                    long expertId = (Long) view.getTag();
                    UserCenterActivity.action_main(getActivityContext(), expertId);
                }
            } else if (view.getId() == R.id.id_hongbao) {
                long id = (long) view.getTag();
                GendanDetailActivity.action_hongbao(getActivityContext(), "" + id);
            } else {
                long id = (long) view.getTag();
                GendanDetailActivity.action_main(getActivityContext(), "" + id);
            }
        }
    }

	/**
	 * Only a success from mGendanList changes the list. A failure of a later page steps mPageIndex
	 * back, so the next scroll retries the same page.
	 */
	@Override 
	public void complete(Object owner, Object data, int action) {
		super.complete(owner, data, action);
		if (action == NET_SUCCESS) {
			// Only NET_SUCCESS from this fragment's own request touches the list.
			if (owner == mGendanList) {
                mDataParent = (GendanList)data;
				List<DataGendanItem> list = mDataParent.getData();
                // Page 1 replaces the data even when the list is null, which clears the adapter;
                // later pages are appended only when the list is non-null.
                if (mPageIndex == 1) {
                    mAdapter.setDataSource(list);
                } else if (list != null) {
                    mAdapter.appendDataSource(list);
                }
                // A null list leaves mCanFetchMore unchanged.
                if (list != null) {
                    if (list.size() == PAGE_SIZE) {
                        mCanFetchMore = true;
                    } else {
                        mCanFetchMore = false;
                    }
                }

                // The board is shown when the response's switch status is "1" or
                // FORCE_OPEN_BANGDAN is set, and the parent is told on every successful response.
                boolean showBangdan = mDataParent.getSwitchStatus().equals("1");

                if (Constant.FORCE_OPEN_BANGDAN) {
                    showBangdan = true;
                }

                ((GendanDatingFragment)getParentFragment()).handleBangdan(showBangdan);

                if (!mIsShowBangdan && showBangdan) {
                    mIsShowBangdan = true;
                }

                // The footer starts with wrap-content height, and after a successful response it
                // gets a fixed height of 30 dp.
                mAdapter.getFooter().getLayoutParams().height = Utility.dpToPx(30, getResources());

				mAdapter.notifyDataSetChanged();
			}
		} else if (owner == mGendanList && mPageIndex > 1) {
			mPageIndex--;
		}

        // Runs for every callback, whatever the owner or result, so the in-flight flag always
        // clears and the parent's refresh state for this tab ends.
        mIsFetching = false;
        ((GendanDatingFragment)getParentFragment()).refreshDone(mTabIndex);
	}

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
