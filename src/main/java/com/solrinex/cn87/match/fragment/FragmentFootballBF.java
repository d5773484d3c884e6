/*
 * Shows a list of football matches grouped by date, in which each row offers nine of its score
 * options, keeps the user's picks for each match and hands them to an edit screen. loadData asks
 * the Match singleton for data, and complete receives the reply. On the first load it builds
 * mSelection, a grid with one SelectionItem per match indexed like the schedules; on later loads
 * it carries picks over by match id. MatchAdapter draws groups and rows from mData and mSelection
 * and handles taps on options, the full-options button and the chart toggle. onAction keeps
 * mRecorder, the ids of matches with picks, in step with the footer count. An overlay pinned at
 * the top mirrors the group header currently scrolled under it.
 */
package com.solrinex.cn87.match.fragment;

import android.annotation.SuppressLint;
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
import com.solrinex.cn87.activity.FootballSelectionEditBFActivity;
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
import com.solrinex.cn87.view.ViewAllBF;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as listener for the Match request, the footer, the activity's full-options view and
 * every SelectionItem, and as the list's scroll listener for the pinned header.
 */
public class FragmentFootballBF extends BaseMatchFragment implements ActionListener,
		AbsListView.OnScrollListener {
	private static final String TAG = "FragmentFootballBF";
	private Context mContext;
	private View mFragment;
	private ExpandableListView mList;
	private LayoutInflater mInflater;
	private FrameLayout mIndicator;
	private ViewAllBF mViewAll;
	private MatchFooterView mFooter;
	private MatchAdapter mAdapter;

	/**
	 * Height of a group header as last measured in onScroll; while it is 0 the pinned header is
	 * never rebound.
	 */
	private int mIndicatorHeight;

	/**
	 * Null until the first successful reply; complete uses that to choose between building
	 * selections from scratch and merging them.
	 */
	private DataMatchRoot mData;
	/**
	 * Same shape as mData's schedules: mSelection[i][j] holds the picks for match j of schedule i,
	 * so the two must be replaced together.
	 */
	private List<List<SelectionItem>> mSelection;
	/**
	 * Ids of matches with at least one pick; its size is the count given to the footer.
	 */
	private List<String> mRecorder;
	/**
	 * Group bound to the pinned header, or -1 when none is bound; reset by clearIndicatorBar so
	 * the next scroll rebinds.
	 */
	private int mIndicatorGroupId = -1;
	private int mMinSelectionCount = 1;

	/**
	 * Redraws every row so an open chart whose data has arrived swaps its spinner for the data;
	 * getChildView asks the activity for the chart again.
	 */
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
		return false;
	}

	/**
	 * Last arguments seen by onScroll; the header work runs only when one of them changes, and the
	 * -1 start lets the first call through.
	 */
	private int mFirstVisibleItem = -1;
	private int mVisibleItemCount = -1;
	private int mTotalItemCount = -1;

	/**
	 * Groups are schedule days and children are their matches, and both ids are plain positions.
	 * The left section, option cells and expand button carry a tag "group:child", with ":option"
	 * added for cells, which onClick parses back into positions.
	 */
	class MatchAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
		private List<DataMatchSchedules> data;

		/**
		 * Expands all groups only when data goes from null to a list, so later refreshes keep
		 * groups the user collapsed; the notify comes first so getGroupCount sees the new list.
		 */
		private void setData(List<DataMatchSchedules> data) {
			boolean needExpandAll = false;
			if (this.data == null && data != null) {
				needExpandAll = true;
			}
			this.data = data;
			notifyDataSetChanged();
			if (needExpandAll) {
				for (int i = 0; i < getGroupCount(); i++) {
					mList.expandGroup(i);
				}
			}
		}

		/**
		 * initViews passes null, so the list starts empty because getGroupCount returns 0 while
		 * data is null.
		 */
		MatchAdapter(List<DataMatchSchedules> data) {
			this.data = data;
		}

		@Override
		public int getGroupCount() {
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

		private class GroupViewHolder {
			ImageView image;
			TextView text;
		}

		/**
		 * onScroll also calls this with the pinned header's row as convertView and a null parent,
		 * so the same title and icon logic fills the overlay.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_group, null);

				GroupViewHolder holder = new GroupViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.id_image);
				holder.text = (TextView) convertView.findViewById(R.id.id_text);
				convertView.setTag(holder);
			} else {
				try {
					GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
					// The header row inflated in initViews has no tag, so its holder is built here
					// on first use.
					if (holder == null) {
						holder = new GroupViewHolder();
						holder.image = (ImageView) convertView.findViewById(R.id.id_image);
						holder.text = (TextView) convertView.findViewById(R.id.id_text);
						convertView.setTag(holder);
					}
				} catch (Exception e) {
					return convertView;
				}
			}

			GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
			// Joins the schedule's formatted date with its match count; a day with 7 matches shows
			// 7 after the date.
			String groupTitle = String.format("%s %s场可投注",
					DateUtils.getYMDWFromYMD(data.get(groupPosition).getDate()), data.get(groupPosition).getList()
							.size());

			holder.text.setText(groupTitle);

			// The icon follows the expanded state that the list or the overlay passes in.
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

		private class ChildViewHolder {
			View left;
			TextView liansai;
			TextView index;
			TextView[] tvs;
			TextView endtime;
			TextView zhu;
			TextView ke;
			TextView expand;
		}

		@SuppressLint("StringFormatMatches")
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_bf, null);

				ChildViewHolder holder = new ChildViewHolder();
				holder.left = convertView.findViewById(R.id.id_left_section);
				holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai);
				holder.index = (TextView) convertView.findViewById(R.id.id_index);
				holder.endtime = (TextView) convertView.findViewById(R.id.id_end_time);
				holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
				holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
				holder.expand = (TextView) convertView.findViewById(R.id.id_expand);
				holder.tvs = new TextView[9];
				holder.tvs[0] = (TextView) convertView.findViewById(R.id.id_0);
				holder.tvs[1] = (TextView) convertView.findViewById(R.id.id_1);
				holder.tvs[2] = (TextView) convertView.findViewById(R.id.id_2);
				holder.tvs[3] = (TextView) convertView.findViewById(R.id.id_3);
				holder.tvs[4] = (TextView) convertView.findViewById(R.id.id_4);
				holder.tvs[5] = (TextView) convertView.findViewById(R.id.id_5);
				holder.tvs[6] = (TextView) convertView.findViewById(R.id.id_6);
				holder.tvs[7] = (TextView) convertView.findViewById(R.id.id_7);
				holder.tvs[8] = (TextView) convertView.findViewById(R.id.id_8);
				convertView.setTag(holder);
			} else {
				try {
					ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
				} catch (Exception e) {
					return convertView;
				}
			}

			final ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
			// Picks are read from mSelection at the same positions, so the grid must already match
			// the current data when a redraw happens.
			final DataPlay dataPlay = data.get(groupPosition).getList().get(childPosition);
			final SelectionItem selection = mSelection.get(groupPosition).get(childPosition);
			String lid = dataPlay.getLn();
			String no = dataPlay.getNo();
			// Keeps characters 1 to 3 of the match number, so "x123" shows "123"; a number shorter
			// than four characters is shown whole.
			if(no.length() >= 4)
				no = no.substring(1,4);
			String closeTime = dataPlay.getSaleCloseTime();
			// A close time of five or more characters is cut to its last five and passed with the
			// data's aheadtime to handleTime; shorter values are shown unchanged and get no
			// suffix.
			if (closeTime.length() >= 5) {
				closeTime = closeTime.substring(closeTime.length() - 5, closeTime.length());
				closeTime = FragmentFootballBF.this.handleTime(closeTime, mData.getAheadtime()) + "截止";
			}
			String zhu = dataPlay.getHn();
			String ke = dataPlay.getAn();
			holder.liansai.setText(lid);
			holder.index.setText(no);
			holder.endtime.setText(closeTime);
			holder.zhu.setText(zhu);
			holder.ke.setText(ke);

			// For the sixth match of the third day the tag is "2:5".
			String tag = groupPosition + ":" + childPosition;
			holder.left.setTag(tag);
			holder.left.setOnClickListener(this);

			// start index of each row of three score options
			int offset[] = new int[] { 0, 13, 18 };
			// Cell i*3+j shows option offset[i]+j, so row 1, column 2 is cell 5 showing option 15.
			// The format string, the odds and the tag all use that same index, so a click flips
			// exactly the option shown.
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					holder.tvs[i * 3 + j].setText(String.format(
							MatchConstant.F_STR_ALL[4][offset[i] + j], dataPlay
									.getSpTypeGg().get(offset[i] + j)));
					holder.tvs[i * 3 + j].setOnClickListener(this);
					holder.tvs[i * 3 + j].setTag(tag + ":" + (offset[i] + j));
					// Both branches set background and text style because a recycled row keeps
					// whatever look it had last.
					if (selection.getSelection(offset[i] + j)) {
						holder.tvs[i * 3 + j].setBackgroundColor(getResources().getColor(R.color.block_red));
						StringUtil.setSpW(holder.tvs[i * 3 + j]);
					} else {
						holder.tvs[i * 3 + j].setBackgroundColor(getResources().getColor(R.color.block_normal));
						StringUtil.setSp(holder.tvs[i * 3 + j]);
					}
				}
			}
			holder.expand.setTag(tag);
			holder.expand.setOnClickListener(this);

			// The expand button shows the pick count in red, or the expand text in the normal
			// colours; both cases reset the look for recycled rows.
			if (selection.getCount() > 0) {
				holder.expand.setText(String.format(getString(R.string.number_selected),
						selection.getCount()));
				holder.expand.setBackgroundColor(getResources().getColor(R.color.block_red));
				holder.expand.setTextColor(getResources().getColor(R.color.white));
			} else {
				holder.expand.setText(getString(R.string.expand_all));
				holder.expand.setBackgroundColor(getResources().getColor(R.color.block_normal));
				holder.expand.setTextColor(getResources().getColor(R.color.black));
			}

			// The chart section sits two parents up from the left section. Whether it is open
			// comes from isChartOpen for the match id rather than from the view, so a recycled row
			// shows a chart only for a match that is open.
			String id = dataPlay.getId();
			ImageView er = (ImageView) holder.left.findViewById(R.id.id_er);
			FrameLayout chartParent = (FrameLayout) ((ViewGroup) holder.left.getParent().getParent())
					.findViewById(R.id.id_bottom_section);
			if (isChartOpen(id)) {
				er.setImageResource(R.drawable.icon_match_retract);
				chartParent.setVisibility(View.VISIBLE);

				DataMatchChart dataMatchChart = ((FootballActivity) getActivity()).getChartData(id);
				ImageView loading = (ImageView) chartParent.findViewById(R.id.id_waiting);
				// With no chart cached, it asks the activity to load it and starts the spinner;
				// onChartDataLoaded redraws later to fill it in.
				if (dataMatchChart == null) {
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
					// An open chart with data keeps the data's match URL as the section's tag; a
					// section that is loading or closed gets null.
					chartParent.setTag(dataMatchChart.getMatchDataUrl());
				}
			} else {
				chartParent.setVisibility(View.GONE);
				er.setImageResource(R.drawable.icon_match_expand);
				chartParent.setTag(null);
			}

			return convertView;
		}

		/**
		 * The view id picks the branch: the left section toggles the chart, id_expand opens the
		 * full-options view, and any other view is an option cell whose tag has three parts.
		 */
		@SuppressLint("StringFormatMatches")
		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			int[] positions = StringUtil.parseDataByColon(tag);

			if (v.getId() == R.id.id_left_section) {
				// Match id and handicap are read from mData at the parsed positions, so the tag
				// must still point at the same match.
				String id = mData.getSchedules().get(positions[0]).getList().get(positions[1]).getId();
				String rang = mData.getSchedules().get(positions[0]).getList().get(positions[1]).getHand();
				FrameLayout chartParent = (FrameLayout) ((ViewGroup) v.getParent().getParent())
						.findViewById(R.id.id_bottom_section);
				boolean isOpen = isChartOpen(id);
				// Updates the open set first, then only this row's views; other rows are not
				// redrawn.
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
			} else if (v.getId() == R.id.id_expand) {
				// The full option view edits the same SelectionItem as the row. ACTION_DONE from it
				// triggers a redraw.
				mViewAll.setData(mData.getSchedules().get(positions[0]).getList().get(positions[1]),
						mSelection.get(positions[0]).get(positions[1])).setVisibility(View.VISIBLE);
			} else {
				// The items have this fragment as listener, and onAction handles ACTION_SELECTION
				// from them to keep mRecorder and the footer current.
				SelectionItem selection = mSelection.get(positions[0]).get(positions[1]);
				selection.switchSelection(positions[2]);
				if (selection.getSelection(positions[2])) {
					v.setBackgroundColor(getResources().getColor(R.color.block_red));
					StringUtil.setSpW((TextView) v);
				} else {
					v.setBackgroundColor(getResources().getColor(R.color.block_normal));
					StringUtil.setSp((TextView) v);
				}

				// Updates only this cell and its row's expand button, found two parents up,
				// instead of redrawing the whole list.
				TextView expand = (TextView) ((View) v.getParent().getParent()).findViewById(R.id.id_expand);
				if (selection.getCount() > 0) {
					expand.setText(String.format(getString(R.string.number_selected),
							selection.getCount()));
					expand.setBackgroundColor(getResources().getColor(R.color.block_red));
					expand.setTextColor(getResources().getColor(R.color.white));
				} else {
					expand.setText(getString(R.string.expand_all));
					expand.setBackgroundColor(getResources().getColor(R.color.block_normal));
					expand.setTextColor(getResources().getColor(R.color.black));
				}
			}
		}
	}

	/**
	 * Does nothing while mData is null. Each item is sized by MatchConstant.F_COUNT_ALL[4], the
	 * index also used for the option formats, and holds the match id and number that onAction and
	 * handlerRefresh key on. The grid is built locally and assigned to mSelection only once
	 * complete.
	 */
	public void initSelection() {
		if (mData != null) {
			List<List<SelectionItem>> selection = new ArrayList<List<SelectionItem>>();
			for (int i = 0; i < mData.getSchedules().size(); i++) {
				List<SelectionItem> selectionSchedule = new ArrayList<SelectionItem>();
				for (int j = 0; j < mData.getSchedules().get(i).getList().size(); j++) {
					SelectionItem item = new SelectionItem(
							MatchConstant.F_COUNT_ALL[4]);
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
	 * Clears picks in place and keeps the grid and its listeners; the footer's clear path empties
	 * mRecorder and redraws separately.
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

	/**
	 * Builds the selection grid off the main thread. onPostExecute then hands the schedules to the
	 * adapter, which expands every group on this first load, and hides the dialog.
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

	/**
	 * Resets the pinned header so it rebinds for the new data, and registers this fragment as the
	 * Match listener before the request so the reply reaches complete.
	 */
	@Override
	public void loadData() {
		clearIndicatorBar();

		showProgressDialog();

		Match.getInstance().setListener(this);
		Match.getInstance().setParams("227", MatchConstant.FOOTBALL_TYPE[2]).request();
	}

	/**
	 * Needs mFragment and mInflater, which onCreateView sets first. The pinned header gets its own
	 * group row for getGroupView to fill, the full-options view is taken from the activity, and
	 * the footer starts at 0 picks.
	 */
	public void initViews() {
		mList = (ExpandableListView) mFragment.findViewById(R.id.id_list);
		View v = mFragment.findViewById(R.id.id_empty);
		mList.setEmptyView(v);

		mIndicator = (FrameLayout) mFragment.findViewById(R.id.id_indicator);
		mInflater.inflate(R.layout.list_item_group, mIndicator, true);

		mViewAll = ((FootballActivity) getActivityContext()).getViewAllBF();
		mViewAll.setActionListener(this);

		mFooter = (MatchFooterView) mFragment.findViewById(R.id.id_footer);
		mFooter.setActionListener(this);
		mFooter.setInfo(0, mMinSelectionCount);

		mAdapter = new MatchAdapter(null);
		mList.setAdapter(mAdapter);
		mList.setOnScrollListener(this);// 更改指示View 控制类
	}

	@Override
	public void onAction(Object owner, int action) {
		// The full-options view edits the row's SelectionItem directly, so a redraw is enough to
		// show its result.
		if (owner == mViewAll) {
			if (action == ViewAllBF.ACTION_DONE) {
				mAdapter.notifyDataSetChanged();
			}
		} else if (owner == mFooter) {
			// Footer ACTION_CLEAR clears every pick. ACTION_SURE moves on to the edit screen.
			if (action == MatchFooterView.ACTION_CLEAR) {
				mRecorder.clear();
				clearSelection();
				mAdapter.notifyDataSetChanged();
			} else if (action == MatchFooterView.ACTION_SURE) {
				// Collects matches with picks in schedule order, with their SelectionItems at the
				// same list positions, for the edit screen.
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

				// With exactly one match picked, going on is allowed only for a "dg" game with
				// non-empty dg odds; otherwise a notice is shown and the edit screen does not
				// open.
				if (mRecorder.size() == 1 && selection.size() == 1) {
					DataPlay dataPlay = data.get(0);
					if (dataPlay.getGameType().equals("dg")
							&& dataPlay.getSpTypeDg() != null && dataPlay.getSpTypeDg().size() > 0) {
					} else {
						Notice.show("非单关玩法至少选择两场比赛");
						return;
					}

					Notice.show("已选1场比赛，已进入单关模式");
				}

				FootballSelectionEditBFActivity.action_main(mContext, data, selection);
			}
		} else if (action == ACTION_SELECTION) {
			// The id enters mRecorder when an item first gets a pick and leaves when its count
			// falls to 0; the footer is updated only when the set changes.
			SelectionItem item = (SelectionItem) owner;
			if (item.getCount() > 0 && !mRecorder.contains(item.getId())) {
				mRecorder.add(item.getId());
				mFooter.setInfo(mRecorder.size(), mMinSelectionCount);
			} else if (item.getCount() == 0 && mRecorder.contains(item.getId())) {
				mRecorder.remove(item.getId());
				mFooter.setInfo(mRecorder.size(), mMinSelectionCount);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stores the view, context and inflater before initViews, which uses all three, and then
		// starts the first load.
		mFragment = inflater.inflate(R.layout.fragment_match_football, container, false);
		mContext = getActivityContext();
		mInflater = inflater;
		MobclickAgent.onEvent(getContext(), "lottery_click", "竞足比分");
		initViews();

		loadData();

		mRecorder = new ArrayList<String>();

		return mFragment;
	}

	/**
	 * Rebuilds mRecorder from every item's count, adding ids with picks and dropping ids without
	 * any, then gives the size to the footer. Does nothing before the grid exists.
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
			mFooter.setInfo(mRecorder.size(), mMinSelectionCount);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("竞足比分");

		// Redraws and recounts only once data has loaded, since the adapter and grid are empty
		// before that.
		if (mData != null) {
			mAdapter.notifyDataSetChanged();
			validateFooter();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("竞足比分");
	}

	/**
	 * Merges a new reply: items with picks are kept by match id and reused where that id appears
	 * again, and every other match gets a fresh item. Ids missing from newData lose their picks.
	 * For example, if match A had 2 picks and B had none, A keeps its item with both picks and B
	 * gets a new empty one.
	 */
	private void handlerRefresh(final DataMatchRoot newData) {
		HashMap<String, SelectionItem> selectionCache = new HashMap<String, SelectionItem>();
		for (int i = 0; i < mSelection.size(); i++) {
			for (int j = 0; j < mSelection.get(i).size(); j++) {
				if (mSelection.get(i).get(j).getCount() > 0) {
					selectionCache.put(mSelection.get(i).get(j).getId(), mSelection.get(i).get(j));
				}
			}
		}
		// mSelection is refilled in place, and mData is swapped before the adapter redraws, so
		// rows never read the old grid against new schedules.
		mSelection.clear();

		for (int i = 0; i < newData.getSchedules().size(); i++) {
			List<SelectionItem> selectionSchedule = new ArrayList<SelectionItem>();
			for (int j = 0; j < newData.getSchedules().get(i).getList().size(); j++) {
				String id = newData.getSchedules().get(i).getList().get(j).getId();
				SelectionItem item = selectionCache.get(id);
				if (item == null) {
					item = new SelectionItem(
							MatchConstant.F_COUNT_ALL[4]);
					item.setListener(this);
					item.setId(id);
					item.setmNo(newData.getSchedules().get(i).getList().get(j).getNo());
				}
				selectionSchedule.add(item);
			}
			mSelection.add(selectionSchedule);
		}

		mData = newData;

		mAdapter.setData(mData.getSchedules());// 刷新视图

		mAdapter.notifyDataSetChanged();

		// mRecorder is rebuilt from the merged grid so that it agrees with the count given to the
		// footer.
		int selectedMatch = 0;
		mRecorder.clear();
		for (int i = 0; i < mSelection.size(); i++) {
			for (int j = 0; j < mSelection.get(i).size(); j++) {
				if (mSelection.get(i).get(j).getCount() > 0) {
					selectedMatch++;
					mRecorder.add(mSelection.get(i).get(j).getId());
				}
			}
		}
		mFooter.setInfo(selectedMatch, mMinSelectionCount);

	}

	@Override
	public void complete(Object owner, Object data, int success) {
		super.complete(owner, data, success);
		// The first good reply stores mData and leaves building the grid to the task, which also
		// hides the dialog. Later replies merge at once. A null payload or a failed request only
		// hides the dialog, with a notice in the null case.
		if (success == NET_SUCCESS) {
			if (data == null) {
				hideProgressDialog();
				Notice.show(R.string.data_error);
			} else if (mData == null) {
				mData = ((com.solrinex.cn87.business.response.Match) data).getData();// 第一次加载数据

				new InitSelectionAsyncTask().execute(0);
			} else {
				DataMatchRoot newData = ((com.solrinex.cn87.business.response.Match) data).getData();
				handlerRefresh(newData);
				hideProgressDialog();
			}
		} else {
			hideProgressDialog();
		}
	}

	/**
	 * Forgets the bound group and the last first-visible item so the next onScroll passes its
	 * change check and rebinds the header.
	 */
	public void clearIndicatorBar() {
		mIndicatorGroupId = -1;
		mFirstVisibleItem = -1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Finds the row at the list's top-left corner. If it is a group header, the overlay is hidden
	 * because the real header shows, and that header's height is recorded; if it is a child row,
	 * the overlay is shown. Once a height is known, the overlay is refilled whenever the top row's
	 * group changes, and tapping it collapses that group.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mFirstVisibleItem != firstVisibleItem || mVisibleItemCount != visibleItemCount
				|| mTotalItemCount != totalItemCount) {
			mFirstVisibleItem = firstVisibleItem;
			mVisibleItemCount = visibleItemCount;
			mTotalItemCount = totalItemCount;
			final ExpandableListView listView = (ExpandableListView) view;
			int npos = listView.pointToPosition(0, 0);
			if (npos != AbsListView.INVALID_POSITION) {
				long pos = listView.getExpandableListPosition(npos);
				int childPos = ExpandableListView.getPackedPositionChild(pos);
				int groupPos = ExpandableListView.getPackedPositionGroup(pos);
				if (childPos == AbsListView.INVALID_POSITION) {
					// Subtracting the first visible position turns the adapter position into an
					// index among the rows on screen.
					View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
					mIndicatorHeight = groupView.getHeight();
					mIndicator.setVisibility(View.GONE);
				} else {
					mIndicator.setVisibility(View.VISIBLE);
				}

				if (mIndicatorHeight != 0) {
					if (groupPos != mIndicatorGroupId) {
						mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos),
								mIndicator.getChildAt(0), null);
						mIndicatorGroupId = groupPos;
						Log.e(TAG, "bind to new group,group position = " + groupPos);
						mIndicator.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								listView.collapseGroup(mIndicatorGroupId);
							}
						});

					}
					if (mIndicatorGroupId == -1) {
					}
				}
			}
		}
	}
}
