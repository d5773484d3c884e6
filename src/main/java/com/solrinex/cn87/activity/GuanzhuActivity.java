/*
 * Shows a paged, pull-to-refresh list of followed users, loaded thirty at a time through a
 * GuanzhuList request. updateData sends a request for mPageIndex, and complete hands the reply to
 * handleData. handleData replaces the list on page 1 or appends to it on later pages, and it
 * advances the page and allows more fetching only after a full page. The scroll listener asks for
 * the next page when the footer comes into view, and mIsFetching blocks a second request while one
 * is in flight. A row's follow button sends a Guanzhu request, and a successful reply reloads the
 * list from page 1.
 */
package com.solrinex.cn87.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataGendanExpert;
import com.solrinex.cn87.business.bean.DataGuanzhuListItem;
import com.solrinex.cn87.business.bo.Base;
import com.solrinex.cn87.business.bo.Guanzhu;
import com.solrinex.cn87.business.response.GuanzhuList;
import com.solrinex.cn87.utils.GlideCircleTransform;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuanzhuActivity extends BaseActivity {

	/**
	 * Page to request next, starting at 1. A refresh resets it to 1, and handleData raises it
	 * after each full page.
	 */
	private int mPageIndex = 1;
	/**
	 * A reply with fewer rows than this is taken as the last page.
	 */
	private static final int PAGE_SIZE = 30;
	private HeaderView mHeader;
	private ListView mList;
	private List<ListItem> mDataList;
	private MyListAdapter mAdapter;
	private SwipeRefreshLayout mPullRefresh;
	/**
	 * Created in onCreate. complete compares the owner of each reply with it to tell list replies
	 * apart from follow replies.
	 */
	private Base mRequest = null;

	private DataGendanExpert mData = null;
	private TextView mListFooter;
	/**
	 * Set to true only after a full page arrives; the scroll listener loads more only while it is
	 * true.
	 */
	private boolean mCanFetchMore = false;
	/**
	 * True from sending a list request until handleData runs or complete reports a failure, so
	 * scrolling cannot send duplicate page requests.
	 */
	private boolean mIsFetching = false;
	public static void action_main(Context context) {
		Intent intent = new Intent(context, GuanzhuActivity.class);
		context.startActivity(intent);
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		mHeader = (HeaderView) findViewById(R.id.id_header);
		mHeader.setTitle("我的关注");
		mPullRefresh = (SwipeRefreshLayout) findViewById(R.id.id_swipeLayout);

		mPullRefresh.setColorSchemeResources(R.color.skyblue, R.color.grassgreen, R.color.orange, R.color.red);
		mPullRefresh.setSize(SwipeRefreshLayout.DEFAULT);
		mPullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				updateData(true);
			}
		});

		mAdapter = new MyListAdapter();
		mList = (ListView) findViewById(R.id.id_list);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The catch also absorbs a position past the end of mDataList, such as a tap
					// on the footer row, and a userId that Long.parseLong cannot read.
					GendanZhuanjiaActivity.action_main(context, Long.parseLong((mDataList.get(position).userId)));
				} catch (Exception e) {

				}
			}
		});
		// The footer is inflated once; handleData then shows it, hides it or changes its text
		// between loading and end of list.
		mListFooter = (TextView) getLayoutInflater().inflate(R.layout.recycle_footer, null);
		mListFooter.setText("数据加载中");
		mListFooter.setVisibility(View.GONE);
		mList.addFooterView(mListFooter);
		View empty = findViewById(R.id.id_empty);
		mList.setEmptyView(empty);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				View firstView = listView.getChildAt(firstVisibleItem);
				// Pull-to-refresh is enabled only while the list sits at its top, so swiping down
				// anywhere else scrolls the list.
				if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
					mPullRefresh.setEnabled(true);
				} else {
					mPullRefresh.setEnabled(false);
				}
				// totalItemCount counts the footer row, so lastItem reaches it only when the
				// footer is on screen. For example, 30 rows plus the footer give a total of 31.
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
	 * With true, loading restarts from page 1 and the spinner shows. With false, the current
	 * mPageIndex is requested, which handleData has already moved past the last loaded page.
	 */
	public void updateData(boolean isFromTop) {
		if (isFromTop) {
			mPageIndex = 1;
			this.mListFooter.setVisibility(View.GONE);
			mPullRefresh.setRefreshing(true);
		}

		((com.solrinex.cn87.business.bo.GuanzhuList) mRequest).setParams("" + mPageIndex).request();
		mIsFetching = true;
	}

	/**
	 * A null reply changes no state.
	 */
	public void handleData(Object data) {

		if (data != null) {

			if (mDataList == null) {
				mDataList = new ArrayList<ListItem>();
			}
			List<ListItem> tempData = new ArrayList<ListItem>();
			ListItem item;
			// A reply of any other type yields an empty page, which on page 1 empties the list and
			// stops paging.
			if (data instanceof GuanzhuList) {
				for (int i = 0; i < ((GuanzhuList) data).getData().size(); i++) {
					DataGuanzhuListItem dataItem = ((GuanzhuList) data).getData().get(i);
					item = new ListItem();
					item.avatar = dataItem.getImageUrl();
					item.touzhong = dataItem.getReserved2();
					item.name = dataItem.getRecommendedUser();
					item.userId = dataItem.getRecommendedUserId();
					tempData.add(item);
				}
			}

			// Page 1 replaces the whole list, so a refresh drops rows from earlier pages. For
			// example, 30 rows keep paging on and move to page 2, while 12 rows hide the footer
			// and stop.
			if (mPageIndex == 1) {
				mDataList = tempData;
				if (tempData.size() < PAGE_SIZE) {
					this.mListFooter.setVisibility(View.GONE);
					mCanFetchMore = false;
				} else {
					this.mListFooter.setVisibility(View.VISIBLE);
					mListFooter.setText("数据加载中");
					mPageIndex++;
					mCanFetchMore = true;
				}
			} else {
				// Later pages are appended. A short page shows the end-of-list footer text and
				// stops paging, while a full page keeps the loading text and moves to the next
				// page.
				mDataList.addAll(tempData);
				if (tempData.size() < PAGE_SIZE) {
					this.mListFooter.setVisibility(View.VISIBLE);
					mListFooter.setText("已到底部啦");
					mCanFetchMore = false;
				} else {
					this.mListFooter.setVisibility(View.VISIBLE);
					mListFooter.setText("数据加载中");
					mPageIndex++;
					mCanFetchMore = true;
				}
			}

			mPullRefresh.setRefreshing(false);
			mAdapter.notifyDataSetChanged();
			mIsFetching = false;
		}

	}

	@Override
	public void complete(Object owner, Object data, int reason) {
		// The progress dialog is hidden for every reply, because it is shown before each follow
		// request.
		hideProgressDialog();
		super.complete(owner, data, reason);

		// Any value but NET_SUCCESS only stops the spinner and clears
		// mIsFetching, so a later scroll can retry.
		if (reason == NET_SUCCESS) {
			if (owner == mRequest) {
				handleData(data);
			} else if (owner == Guanzhu.getInstance()) {
				updateData(true);
			}
		} else {
			mPullRefresh.setRefreshing(false);
			mIsFetching = false;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanzhu);
		MobclickAgent.onEvent(context, "gendan_guanzhu_zhuangjia_main");
		initViews();
		// The request must exist before updateData runs, because updateData casts it to the list
		// request type.
		mRequest = new com.solrinex.cn87.business.bo.GuanzhuList();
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

	/**
	 * Display data for one row, built by handleData from a DataGuanzhuListItem; touzhong comes
	 * from its reserved2 field.
	 */
	private class ListItem {
		public String touzhong;
		public String name;
		public String flavatar;
		public String guanzhu;
		public String avatar;
		public String userId;
	}

	/**
	 * Reads mDataList directly, so handleData calls notifyDataSetChanged after each replacement or
	 * append.
	 */
	class MyListAdapter extends BaseAdapter implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The avatar frame carries the row's userId in its tag, which getView sets on each
			// bind.
			if (v.getId() == R.id.id_fl_avatar) {
				String id = (String) v.getTag();
				try {
					GendanZhuanjiaActivity.action_main(context, Long.parseLong((id)));
				} catch (Exception e) {
					Notice.show(e.getMessage());
				}
			}

		}

		@Override
		public int getCount() {
			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read mDataList by position, so getItem is not used.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Row views are recycled, and the ViewHolder kept in the tag saves repeated
			// findViewById calls. Every field below is bound again for the new position.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.list_item_guanzhu, null);
				holder = new ViewHolder();
				holder.avatar = (ImageView) view.findViewById(R.id.id_avatar);
				holder.flavatar = (FrameLayout) view.findViewById(R.id.id_fl_avatar);
				holder.guanzhu = (Button) view.findViewById(R.id.id_btn_yiguanzhu);
				holder.paimingText = (TextView) view.findViewById(R.id.id_index);
				holder.name = (TextView) view.findViewById(R.id.id_name);
				holder.touzhong = (TextView) view.findViewById(R.id.id_touzhong);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The rank shown is 1-based; for example, position 0 shows 1.
			holder.paimingText.setText((position + 1) + "");
			holder.guanzhu.setText("已关注");
			holder.guanzhu.setTag(mDataList.get(position).userId);
			// A new listener is set on each bind. It reads the userId from the button's tag and
			// points the shared Guanzhu instance at this activity before sending the request.
			holder.guanzhu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String id = (String) v.getTag();
					Guanzhu.getInstance().setParams(id).setListener(GuanzhuActivity.this);
					Guanzhu.getInstance().request();
					showProgressDialog();
				}
			});
			holder.flavatar.setOnClickListener(this);
			holder.flavatar.setTag(mDataList.get(position).userId);
			// Avatars are loaded through Glide, cropped to a circle, with the default avatar as
			// placeholder.
			Glide.with(context).load(mDataList.get(position).avatar).placeholder(R.drawable.icon_avatar_default)
					.transform(new GlideCircleTransform(context)).into(holder.avatar);
			holder.name.setText(mDataList.get(position).name);
			holder.touzhong.setText(mDataList.get(position).touzhong);
			return view;
		}

		class ViewHolder {
			TextView paimingText;
			FrameLayout flavatar;
			ImageView avatar;
			TextView name;
			TextView touzhong;
			Button guanzhu;
		}
	}

	@Override
	protected String getClassName() {
		return this.getClass().getName();

	}
}
