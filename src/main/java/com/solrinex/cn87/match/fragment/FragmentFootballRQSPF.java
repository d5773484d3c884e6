/*
 * Shows handicap win/draw/lose football matches in an expandable list, grouped by schedule date,
 * and lets the user tap odds cells to pick outcomes per match. onCreateView builds the views and
 * starts a request through the Match singleton, and the response comes back in complete. The first
 * response stores mData and builds the selection grid on a background task. Later responses go
 * through handlerRefresh, which carries existing picks over by match id. mSelection mirrors the
 * group/child positions of mData, and mRecorder holds the ids of picked matches that drive the
 * footer count; a pinned header in mIndicator mirrors the group at the top of the list.
 */
package com.solrinex.cn87.match.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.FootballActivity;
import com.solrinex.cn87.activity.FootballSelectionEditRQSPFActivity;
import com.solrinex.cn87.business.bean.DataMatchChart;
import com.solrinex.cn87.business.bean.DataMatchRoot;
import com.solrinex.cn87.business.bean.DataMatchSchedules;
import com.solrinex.cn87.business.bean.DataPlay;
import com.solrinex.cn87.business.bo.Match;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.match.utils.SelectionItem;
import com.solrinex.cn87.utils.DateUtils;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.MatchFooterView;
import com.solrinex.cn87.view.Notice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as ActionListener for both the footer buttons and every SelectionItem, and as scroll
 * listener to keep the pinned group header in sync.
 */
public class FragmentFootballRQSPF extends BaseMatchFragment implements ActionListener, AbsListView.OnScrollListener {
	private static final String TAG = "FragmentFootballSPF";
	private FrameLayout mIndicator;
	/**
	 * Group currently bound into the pinned header; -1 means none, so the next scroll rebinds it.
	 */
	private int mIndicatorGroupId = -1;
	/**
	 * Height of a group row, measured when a group header sits at the top of the list; while it is
	 * 0 the pinned header is never bound.
	 */
	private int mIndicatorHeight;
	private ExpandableListView mList;
	private DataMatchRoot mData;
	private MatchAdapter mAdapter;
	/**
	 * Indexed [group][child] exactly like mData's schedules, because getChildView and onClick use
	 * adapter positions to index it directly; it must be rebuilt whenever mData changes.
	 */
	private List<List<SelectionItem>> mSelection;
	/**
	 * Ids of matches with at least one picked option, kept free of duplicates; its size is the
	 * count shown in the footer.
	 */
	private List<String> mRecorder;
	private Context mContext;
	private MatchFooterView mFooter;
	private View mFragment;
	private LayoutInflater mInflater;
	@Override
	public void onChartDataLoaded() {
		super.onChartDataLoaded();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onTabSelected(Activity parent) {
		super.onTabSelected(parent);
	}

	@Override
	public boolean showSp() {
		return true;
	}

	/**
	 * Creates one SelectionItem per match with F_COUNT_ALL[1] options and registers this fragment
	 * as its listener, so toggles return through onAction as ACTION_SELECTION. Runs on a
	 * background thread from InitSelectionAsyncTask; does nothing while mData is null.
	 */
	public void initSelection() {
		if (mData != null) {
			List<List<SelectionItem>> selection = new ArrayList<List<SelectionItem>>();
			for (int i = 0; i < mData.getSchedules().size(); i++) {
				List<SelectionItem> selectionSchedule = new ArrayList<SelectionItem>();
				for (int j = 0; j < mData.getSchedules().get(i).getList().size(); j++) {
					SelectionItem item = new SelectionItem(MatchConstant.F_COUNT_ALL[1]);
					item.setListener(this);
					item.setId(mData.getSchedules().get(i).getList().get(j).getId());
					item.setmNo(mData.getSchedules().get(i).getList().get(j).getNo());
					selectionSchedule.add(item);
				}
				selection.add(selectionSchedule);
			}
			mSelection = selection;
		}
	}

	/**
	 * Clears each item in place rather than recreating it, so the grid stays aligned with mData
	 * and the items keep their listener.
	 */
	public void clearSelection() {
		if (mSelection != null) {
			for (int i = 0; i < mSelection.size(); i++) {
				for (int j = 0; j < mSelection.get(i).size(); j++) {
					SelectionItem item = mSelection.get(i).get(j);
					item.clear();
				}
			}
		}
	}

	@Override
	public void loadData() {
		clearIndicatorBar();
		showProgressDialog();
		Match.getInstance().setListener(this);
		Match.getInstance().setParams("227", MatchConstant.FOOTBALL_TYPE[1]).request();
	}

	public void initViews() {
		mList = (ExpandableListView) mFragment.findViewById(R.id.id_list);
		View v = mFragment.findViewById(R.id.id_empty);
		mList.setEmptyView(v);
		mIndicator = (FrameLayout) mFragment.findViewById(R.id.id_indicator);
		mInflater.inflate(R.layout.list_item_group, mIndicator, true);
		mFooter = (MatchFooterView) mFragment.findViewById(R.id.id_footer);
		mFooter.setActionListener(this);
		mFooter.setInfo(0, 2);
		// The adapter starts with null data and reports zero groups; the first non-null setData
		// also expands every group.
		mAdapter = new MatchAdapter(null);
		mList.setAdapter(mAdapter);
		mList.setOnScrollListener(this);
	}

	@Override
	public void onAction(Object owner, int action) {
		if (owner == mFooter) {
			if (action == MatchFooterView.ACTION_CLEAR) {
				mRecorder.clear();
				clearSelection();
				mAdapter.notifyDataSetChanged();
			} else if (action == MatchFooterView.ACTION_SURE) {
				// Collects picked matches in schedule order into two parallel lists, so
				// data.get(k) and selection.get(k) always describe the same match.
				List<DataPlay> data = new ArrayList<DataPlay>();
				List<SelectionItem> selection = new ArrayList<SelectionItem>();
				for (int i = 0; i < mData.getSchedules().size(); i++) {
					for (int j = 0; j < mData.getSchedules().get(i).getList().size(); j++) {
						if (mSelection.get(i).get(j).getCount() > 0) {
							data.add(mData.getSchedules().get(i).getList().get(j));
							selection.add(mSelection.get(i).get(j));
						}
					}
				}
				FootballSelectionEditRQSPFActivity.action_main(mContext, data, selection);
			}
		} else if (action == ACTION_SELECTION) {
			SelectionItem item = (SelectionItem) owner;
			// Updates the recorder only when a match crosses between zero and nonzero picks; going
			// from one pick to two leaves it unchanged, and the contains checks prevent duplicate
			// ids.
			if (item.getCount() > 0 && !mRecorder.contains(item.getId())) {
				mRecorder.add(item.getId());
				mFooter.setInfo(mRecorder.size(), 2);
			} else if (item.getCount() == 0 && mRecorder.contains(item.getId())) {
				mRecorder.remove(item.getId());
				mFooter.setInfo(mRecorder.size(), 2);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragment = inflater.inflate(R.layout.fragment_match_football, container, false);
		mContext = getActivityContext();
		mInflater = inflater;
		MobclickAgent.onEvent(getContext(), "lottery_click", "竞足让球胜平负");
		initViews();
		loadData();
		mRecorder = new ArrayList<String>();
		return mFragment;
	}

	/**
	 * Rebuilds the recorder from the current state of every item, adding ids of picked matches and
	 * dropping ids of emptied ones, then refreshes the footer count.
	 */
	public void validateFooter() {
		if (mSelection != null) {
			for (int i = 0; i < mSelection.size(); i++) {
				for (int j = 0; j < mSelection.get(i).size(); j++) {
					SelectionItem item = mSelection.get(i).get(j);
					if (item.getCount() > 0 && !mRecorder.contains(item.getId())) {
						mRecorder.add(item.getId());
					} else if (item.getCount() == 0 && mRecorder.contains(item.getId())) {
						mRecorder.remove(item.getId());
					}
				}
			}
			mFooter.setInfo(mRecorder.size(), 2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("竞足让球胜平负"); // 统计页面
		// Skipped until the first response has been stored, since there are no rows or selections
		// before then.
		if (mData != null) {
			mAdapter.notifyDataSetChanged();
			validateFooter();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("竞足让球胜平负");
	}

	/**
	 * Preserves picks across a reload by match id. Example: the old data has A with two picks and
	 * B with none, and the new data has B and C. B and C get fresh items, while A is dropped
	 * because its id is absent.
	 */
	private void handlerRefresh(DataMatchRoot newData) {
		HashMap<String, SelectionItem> selectionCache = new HashMap<String, SelectionItem>();
		for (int i = 0; i < mSelection.size(); i++) {
			for (int j = 0; j < mSelection.get(i).size(); j++) {
				if (mSelection.get(i).get(j).getCount() > 0) {
					selectionCache.put(mSelection.get(i).get(j).getId(), mSelection.get(i).get(j));
				}
			}
		}
		// Cleared in place only after the cache holds references to the picked items, so those
		// items survive into the rebuilt grid.
		mSelection.clear();
		for (int i = 0; i < newData.getSchedules().size(); i++) {
			List<SelectionItem> selectionSchedule = new ArrayList<SelectionItem>();
			for (int j = 0; j < newData.getSchedules().get(i).getList().size(); j++) {
				String id = newData.getSchedules().get(i).getList().get(j).getId();
				SelectionItem item = selectionCache.get(id);
				if (item == null) {
					item = new SelectionItem(MatchConstant.F_COUNT_ALL[1]);
					item.setListener(this);
					item.setId(id);
					item.setmNo(newData.getSchedules().get(i).getList().get(j).getNo());
				}
				selectionSchedule.add(item);
			}
			mSelection.add(selectionSchedule);
		}
		// mData and the adapter switch over only after mSelection matches the new layout, so
		// getChildView never reads a stale grid.
		mData = newData;
		mAdapter.setData(mData.getSchedules());
		mAdapter.notifyDataSetChanged();
		int selectedMatch = 0;
		// The recorder is rebuilt from scratch, so ids of matches missing from the new data
		// disappear; selectedMatch ends equal to mRecorder.size().
		mRecorder.clear();
		for (int i = 0; i < mSelection.size(); i++) {
			for (int j = 0; j < mSelection.get(i).size(); j++) {
				if (mSelection.get(i).get(j).getCount() > 0) {
					selectedMatch++;
					mRecorder.add(mSelection.get(i).get(j).getId());
				}
			}
		}
		mFooter.setInfo(selectedMatch, 2);
	}

	@Override
	public void complete(Object owner, Object data, int success) {
		super.complete(owner, data, success);
		// NET_SUCCESS with a null payload counts as a data error.
		if (success == NET_SUCCESS) {
			// On the first response, the progress dialog stays up until InitSelectionAsyncTask
			// finishes. On later responses, the refresh runs synchronously and hides it here; any
			// non-success result only hides it.
			if (data == null) {
				hideProgressDialog();
				Notice.show(R.string.data_error);
			} else {
				if (mData == null) {
					mData = ((com.solrinex.cn87.business.response.Match) (data)).getData();
					new InitSelectionAsyncTask().execute(0);
				} else {
					DataMatchRoot newData = ((com.solrinex.cn87.business.response.Match) (data)).getData();
					handlerRefresh(newData);
					hideProgressDialog();
				}
			}
		} else {
			hideProgressDialog();
		}
	}

	/**
	 * Caches the header row's widgets in the view tag so recycled rows skip findViewById.
	 */
	private class GroupViewHolder {
		ImageView image;
		TextView text;
	}

	/**
	 * tvs holds one cell per betting option, indexed like SelectionItem's options.
	 */
	private class ChildViewHolder {
		TextView endtime, index, liansai, zhu, ke, rq;
		TextView[] tvs;
		View left;
	}

	/**
	 * Setting mFirstVisibleItem to -1 defeats the unchanged-position check in onScroll, so the
	 * next scroll event recomputes the header.
	 */
	public void clearIndicatorBar() {
		mIndicatorGroupId = -1;
		mFirstVisibleItem = -1;
	}

	/**
	 * Last values seen by onScroll; the method does nothing when all three repeat.
	 */
	private int mFirstVisibleItem = -1;
	private int mVisibleItemCount = -1;
	private int mTotalItemCount = -1;

	@Override
	public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mFirstVisibleItem != firstVisibleItem || mVisibleItemCount != visibleItemCount
				|| mTotalItemCount != totalItemCount) {
			mFirstVisibleItem = firstVisibleItem;
			mVisibleItemCount = visibleItemCount;
			mTotalItemCount = totalItemCount;
			final ExpandableListView listView = (ExpandableListView) view;
			// The row under the top-left corner decides what the pinned header shows.
			// INVALID_POSITION means no row is there.
			int npos = view.pointToPosition(0, 0);
			if (npos != AbsListView.INVALID_POSITION) {
				long pos = listView.getExpandableListPosition(npos);
				int childPos = ExpandableListView.getPackedPositionChild(pos);
				int groupPos = ExpandableListView.getPackedPositionGroup(pos);
				if (childPos == AbsListView.INVALID_POSITION) {
					// Subtracting the first visible position turns the adapter position into an
					// index among the list's current child views.
					View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
					// A group header at the top is itself visible, so the pinned copy is hidden
					// and its height is recorded.
					mIndicatorHeight = groupView.getHeight();
					mIndicator.setVisibility(View.GONE);
				} else {
					mIndicator.setVisibility(View.VISIBLE);
				}
				if (mIndicatorHeight != 0) {
					if (groupPos != mIndicatorGroupId) {
						// Reuses getGroupView to rebind the view inflated into mIndicator by
						// initViews, passing it as convertView; this happens only when the top
						// group changes.
						mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos), mIndicator.getChildAt(0),
								null);
						mIndicatorGroupId = groupPos;
						Log.e(TAG, "bind to new group,group position = " + groupPos);
						mIndicator.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reads the field at click time, so the click always collapses
								// whichever group is currently pinned.
								listView.collapseGroup(mIndicatorGroupId);
							}
						});
					}
					if (mIndicatorGroupId == -1) {
						return;
					}
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Builds the selection grid off the UI thread. The adapter receives data only in
	 * onPostExecute, because getChildView reads mSelection and must not run before the grid
	 * exists.
	 */
	public class InitSelectionAsyncTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			initSelection();
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			mAdapter.setData(mData.getSchedules());
			hideProgressDialog();
		}
	}

	class MatchAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

		private List<DataMatchSchedules> data;

		/**
		 * Expands all groups only on the change from null to non-null data, so later refreshes
		 * keep any groups the user has collapsed.
		 */
		private void setData(List<DataMatchSchedules> data) {
			boolean needExpandAll = false;
			if ((this.data == null) && (data != null)) {
				needExpandAll = true;
			}
			this.data = data;
			notifyDataSetChanged();
			if (needExpandAll) {
				// 当时一个list数据刚被填充时，展开整个list
				for (int i = 0; i < this.getGroupCount(); i++) {
					mList.expandGroup(i);
				}
			}
		}

		MatchAdapter(List<DataMatchSchedules> data) {
			this.data = data;
		}

		@Override
		public int getGroupCount() {
			// Returns zero when there is no data yet, so the list stays empty until setData is
			// called.
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return data.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return data.get(groupPosition).getList().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, which is all the list needs to track expanded groups.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_group, null);
				holder = new GroupViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.id_image);
				holder.text = (TextView) convertView.findViewById(R.id.id_text);
				convertView.setTag(holder);
			} else {
				try {
					holder = (GroupViewHolder) convertView.getTag();
					// The header copy inflated into mIndicator has no tag on its first use, so its
					// holder is built and attached here.
					if (holder == null) {
						holder = new GroupViewHolder();
						holder.image = (ImageView) convertView.findViewById(R.id.id_image);
						holder.text = (TextView) convertView.findViewById(R.id.id_text);
						convertView.setTag(holder);
					}
				} catch (Exception e) {
					// If the tag is not a GroupViewHolder, the cast throws and the view is
					// returned unbound.
					return convertView;
				}
			}
			String groupTitle = String.format("%s %s场可投注", DateUtils.getYMDWFromYMD(data.get(groupPosition).getDate()),
					data.get(groupPosition).getList().size());
			holder.text.setText(groupTitle);
			if (isExpanded) {
				holder.image.setImageResource(R.drawable.icon_retract);
			} else {
				holder.image.setImageResource(R.drawable.icon_expand);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return data == null ? 0 : data.get(groupPosition).getList().size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ChildViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_spf, null);
				holder = new ChildViewHolder();
				holder.left = convertView.findViewById(R.id.id_left_section);
				holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai);
				holder.index = (TextView) convertView.findViewById(R.id.id_index);
				holder.endtime = (TextView) convertView.findViewById(R.id.id_end_time);
				holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
				holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
				holder.rq = (TextView) convertView.findViewById(R.id.id_rqspf);
				holder.tvs = new TextView[MatchConstant.F_COUNT_ALL[1]];
				holder.tvs[0] = (TextView) convertView.findViewById(R.id.id_0);
				holder.tvs[1] = (TextView) convertView.findViewById(R.id.id_1);
				holder.tvs[2] = (TextView) convertView.findViewById(R.id.id_2);
				convertView.setTag(holder);
			} else {
				try {
					holder = (ChildViewHolder) convertView.getTag();
				} catch (Exception e) {
					return convertView;
				}
			}
			DataPlay dataPlay = data.get(groupPosition).getList().get(childPosition);
			SelectionItem selection = mSelection.get(groupPosition).get(childPosition);
			String lid = dataPlay.getLn();
			String no = dataPlay.getNo();
			// Keeps characters 1 to 3: for example, "1001" becomes "001". Shorter values are shown
			// as they are.
			if (no.length() >= 4) {
				no = no.substring(1, 4);
			}
			String closeTime = dataPlay.getSaleCloseTime();
			// Keeps the last five characters, such as "19:30" from a longer timestamp, and passes
			// them to handleTime with the data's aheadtime. Values shorter than five characters
			// are shown unchanged and get no suffix.
			if (closeTime.length() >= 5) {
				closeTime = closeTime.substring(closeTime.length() - 5, closeTime.length());
				closeTime = handleTime(closeTime, mData.getAheadtime()) + "截止";
			}
			String zhu = dataPlay.getHn();
			String ke = dataPlay.getAn();
			String rq = dataPlay.getHand();
			// A handicap without a leading minus gets a "+" and red styling: "1" becomes "+1",
			// while "-1" stays as it is and is shown in green.
			if (!rq.startsWith("-")) {
				rq = "+" + rq;
				holder.rq.setBackgroundResource(R.drawable.match_block_red);
				holder.rq.setTextColor(getResources().getColor(R.color.match_text_red));
			} else {
				holder.rq.setBackgroundResource(R.drawable.match_block_green);
				holder.rq.setTextColor(getResources().getColor(R.color.match_text_green));
			}
			holder.rq.setText(rq);
			holder.rq.setVisibility(View.VISIBLE);
			holder.liansai.setText(lid);
			holder.index.setText(no);
			holder.endtime.setText(closeTime);
			holder.zhu.setText(zhu);
			holder.ke.setText(ke);
			// Tags encode positions for onClick: "group:child" on the left section and
			// "group:child:option" on each cell. For example, group 0, child 3, option 2 gives
			// "0:3:2".
			StringBuilder builder = new StringBuilder();
			String tag = builder.append(groupPosition).append(":").append(childPosition).toString();
			holder.left.setTag(tag);
			holder.left.setOnClickListener(this);
			for (int i = 0; i < holder.tvs.length; i++) {
				holder.tvs[i].setText(String.format(MatchConstant.F_STR_ALL[0][i], dataPlay.getSpTypeGg().get(i)));
				holder.tvs[i].setOnClickListener(this);
				builder = new StringBuilder();
				holder.tvs[i].setTag(builder.append(tag).append(":").append(i).toString());
				// The cell's color follows the SelectionItem, so a recycled row always shows the
				// picks of the match it now holds.
				if (selection.getSelection(i)) {
					holder.tvs[i].setBackgroundColor(getResources().getColor(R.color.block_red));
					StringUtil.setSpW(holder.tvs[i]);
				} else {
					holder.tvs[i].setBackgroundColor(getResources().getColor(R.color.block_normal));
					StringUtil.setSp(holder.tvs[i]);
				}
			}
			String id = dataPlay.getId();
			ImageView er = (ImageView) holder.left.findViewById(R.id.id_er);
			// Finds the chart panel two parents above the left section, which depends on how
			// list_item_spf is nested.
			FrameLayout chartParent = (FrameLayout) (((ViewGroup) (holder.left.getParent().getParent()))
					.findViewById(R.id.id_bottom_section));
			// Open charts are tracked by match id rather than by row view, so the open state
			// survives row recycling.
			if (isChartOpen(id)) {
				er.setImageResource(R.drawable.icon_match_retract);
				chartParent.setVisibility(View.VISIBLE);
				DataMatchChart dataMatchChart = ((FootballActivity) getActivity()).getChartData(id);
				ImageView loading = (ImageView) chartParent.findViewById(R.id.id_waiting);
				// With no cached chart, the row starts a load and shows a spinner;
				// onChartDataLoaded later redraws the list, and this branch then finds the data.
				if (dataMatchChart == null) {
					// 加载数据并显示动画
					((FootballActivity) getActivity()).loadChartData(id);
					loading.setVisibility(View.VISIBLE);
					Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.progress_animation);
					loading.setAnimation(anim);
					chartParent.setTag(null);
					clearChartDataFootball(chartParent);
				} else {
					loading.clearAnimation();
					loading.setVisibility(View.GONE);
					setChartDataFootball(chartParent, dataMatchChart, dataPlay.getHand());
					// 缓存比赛资料地址，用于区分显示的是哪一场比赛的资料
					chartParent.setTag(dataMatchChart.getMatchDataUrl());
				}
			} else {
				chartParent.setVisibility(View.GONE);
				er.setImageResource(R.drawable.icon_match_expand);
				chartParent.setTag(null);
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			int[] positions = StringUtil.parseDataByColon(tag);
			if (v.getId() == R.id.id_left_section) {
				String id = mData.getSchedules().get(positions[0]).getList().get(positions[1]).getId();
				final String rang = mData.getSchedules().get(positions[0]).getList().get(positions[1]).getHand();
				FrameLayout chartParent = (FrameLayout) (((ViewGroup) (v.getParent().getParent()))
						.findViewById(R.id.id_bottom_section));
				// Toggles the chart open state before updating the icon and panel, so the next
				// getChildView for this match draws the same state.
				boolean isOpen = isChartOpen(id);
				if (isOpen) {
					removeChart(id);
					((ImageView) v.findViewById(R.id.id_er)).setImageResource(R.drawable.icon_match_expand);
					chartParent.setVisibility(View.GONE);
					chartParent.findViewById(R.id.id_waiting).setVisibility(View.GONE);
				} else {
					addChart(id);
					((ImageView) v.findViewById(R.id.id_er)).setImageResource(R.drawable.icon_match_retract);
					chartParent.setVisibility(View.VISIBLE);
					DataMatchChart dataMatchChart = ((FootballActivity) getActivity()).getChartData(id);
					ImageView loading = (ImageView) chartParent.findViewById(R.id.id_waiting);
					if (dataMatchChart == null) {
						// 加载数据并显示动画
						((FootballActivity) getActivity()).loadChartData(id);
						loading.setVisibility(View.VISIBLE);
						Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.progress_animation);
						loading.setAnimation(anim);
						clearChartDataFootball(chartParent);
					} else {
						loading.clearAnimation();
						loading.setVisibility(View.GONE);
						setChartDataFootball(chartParent, dataMatchChart, rang);
					}
				}
			} else {
				SelectionItem selection = mSelection.get(positions[0]).get(positions[1]);
				selection.switchSelection(positions[2]);
				if (selection.getSelection(positions[2])) {
					// Recolors only the tapped cell directly instead of refreshing the whole list.
					v.setBackgroundColor(getResources().getColor(R.color.block_red));
					StringUtil.setSpW((TextView) v);
				} else {
					v.setBackgroundColor(getResources().getColor(R.color.block_normal));
					StringUtil.setSp((TextView) v);
				}
			}
		}
	}
}
