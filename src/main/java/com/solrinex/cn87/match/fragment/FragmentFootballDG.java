/*
 * Shows football matches grouped by date in an expandable list, lets the user toggle up to six
 * odds cells per match, and hands the picked matches to FootballSelectionEditDGActivity. loadData
 * asks the MatchHHGG singleton for data, and complete receives it. The first response goes through
 * InitSelectionAsyncTask, which filters with handlerShowAll and builds mSelection; later responses
 * go through handlerRefresh, which keeps existing picks by match id. mSelection mirrors mData
 * group by group and child by child, and MatchAdapter, onAction and the footer all index both by
 * the same (group, child) pair. mRecorder holds the ids of matches with at least one pick and
 * feeds the footer count, while onScroll rebinds a pinned header (mIndicator) to the group at the
 * top of the list.
 */
package com.solrinex.cn87.match.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.FootballActivity;
import com.solrinex.cn87.activity.FootballSelectionEditDGActivity;
import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.business.bean.DataMatchChart;
import com.solrinex.cn87.business.bean.DataMatchRootHHGG;
import com.solrinex.cn87.business.bean.DataMatchSchedulesHHGG;
import com.solrinex.cn87.business.bo.MatchHHGG;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.match.utils.SelectionItemHHGG;
import com.solrinex.cn87.utils.DateUtils;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.BtnListView;
import com.solrinex.cn87.view.MatchFooterView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.ViewAllFootballHHGG;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ActionListener for callbacks from the footer, the shared 'all games' panel and each
 * SelectionItemHHGG. It implements OnScrollListener for the pinned group header and OnButtonActed
 * for the two-button tab bar.
 */
public class FragmentFootballDG extends BaseMatchFragment implements
		ActionListener, AbsListView.OnScrollListener, BtnListView.OnButtonActed {

	/**
	 * the tag of this fragment
	 */
	private static final String TAG = "FragmentFootballHHGG";
	/**
	 * the match bean data
	 */
	private DataMatchRootHHGG mData;
	/**
	 * the selection of the match,every match have a SelectionItemHHGG
	 */
	private List<List<SelectionItemHHGG>> mSelection;
	/**
	 * the contents of the expandable listview
	 */
	private ExpandableListView mList;
	/**
	 * the support context of this fragment
	 */
	private Context mContext;
	/**
	 * the layout inflater of this fragment
	 */
	private LayoutInflater mInflater;
	/**
	 * the adapter of this fragment
	 */
	private MatchAdapter mAdapter;
	/**
	 * the root view
	 */
	private View mFragment;
	/**
	 * the indicator of the expandable listview
	 */
	private FrameLayout mIndicator;
	/**
	 * the footer bar of the list view
	 */
	private MatchFooterView mFooter;
	/**
	 * the 'all games' view of the expandable listview
	 */
	private ViewAllFootballHHGG mViewAll;

	/** the height of the indicator bar */
	private int mIndicatorHeight;
	/** the group position of the indicator bar */
	private int mIndicatorGroupId = -1;
	/** save the match that at least have a bet */
	private List<String> mRecorder;

	/**
	 * Chart data arrives some time after FootballActivity.loadChartData is called. Redrawing lets
	 * getChildView swap the loading spinner for the chart in any row that is open.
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
	 * initialize the selection of the match
	 */
	public void initSelection() {
		// Does nothing while mData is null, so mSelection stays unset until the first response. It
		// builds one SelectionItemHHGG per match, in the same group and child order as mData, from
		// the id and number of the match's first DataMatch entry. Each item's listener is this
		// fragment, so onAction receives the item as its owner.
		if (mData != null) {
			List<List<SelectionItemHHGG>> selection = new ArrayList<List<SelectionItemHHGG>>();
			for (int i = 0; i < mData.getSchedules().size(); ++i) {
				List<SelectionItemHHGG> selectionSchedule = new ArrayList<SelectionItemHHGG>();
				for (int j = 0; j < mData.getSchedules().get(i).getList()
						.size(); j++) {
					SelectionItemHHGG item = new SelectionItemHHGG(MatchConstant.F_COUNT_ALL);
					item.setListener(this);
					item.setId(mData.getSchedules().get(i).getList().get(j)
							.get(0).getPlay().getId());
					item.setmNo(mData.getSchedules().get(i).getList().get(j)
							.get(0).getPlay().getNo());
					selectionSchedule.add(item);
				}
				selection.add(selectionSchedule);
			}
			// The new list replaces mSelection in a single assignment, and only after every group
			// has been built.
			mSelection = selection;
		}
	}

	/**
	 * clear the football selection
	 */
	public void clearSelection() {
		// Only the picks inside each item are cleared; the items stay in place so positions still
		// line up with mData. mRecorder is not touched here, so the caller in onAction clears it
		// separately.
		if (mSelection != null) {
			for (int i = 0; i < mSelection.size(); i++) {
				for (int j = 0; j < mSelection.get(i).size(); j++) {
					SelectionItemHHGG item = mSelection.get(i).get(j);
					item.clear();
				}
			}
		}
	}

	/**
	 * load the data from net
	 */
	@Override
	public void loadData() {
		// clearIndicatorBar resets mIndicatorGroupId and mFirstVisibleItem to -1, so the next
		// onScroll passes its change check and binds the pinned header to the new data. The
		// listener is set before request() so the response reaches complete().
		clearIndicatorBar();
		// show the progress dialog
		showProgressDialog();
		// set the listener of the match appointment
		MatchHHGG.getInstance().setListener(this);
		// start the loading
		MatchHHGG.getInstance().setParams("227").request();
	}

	/**
	 * initialize the views of this fragment
	 */
	public void initViews() {
		// mFragment and mInflater must already be set, which is why onCreateView assigns them
		// before calling this method.
		mList = (ExpandableListView) mFragment.findViewById(R.id.id_list);
		View v = mFragment.findViewById(R.id.id_empty);
		// empty view will be hided when set the adapter into the list view
		mList.setEmptyView(v);
		mIndicator = (FrameLayout) mFragment.findViewById(R.id.id_indicator);
		// initialize the content of the indicator bar
		mInflater.inflate(R.layout.list_item_group, mIndicator, true);
		// The 'all games' panel belongs to the host activity, so this cast requires the fragment
		// to sit in a FootballActivity.
		mViewAll = ((FootballActivity) getActivityContext()).getViewAllHHGG();
		mViewAll.setActionListener(this);
		mFooter = (MatchFooterView) mFragment.findViewById(R.id.id_footer);
		mFooter.setActionListener(this);
		// The footer starts at zero selected matches. The second argument is 1 on every call in
		// this class.
		mFooter.setInfo(0, 1);
		// The adapter starts with null data, so getGroupCount returns 0 and the empty view stays
		// visible until setData is called.
		mAdapter = new MatchAdapter(null);
		mList.setAdapter(mAdapter);
		mList.setOnScrollListener(this);
		// The tab labels at index 0 and index 1 match the values 0 and 1 of mCurrentTab.
		mDanguanTab = (BtnListView) mFragment.findViewById(R.id.id_danguan_tab);
		mDanguanTab.setVisibility(View.VISIBLE);
		mDanguanTab.setOnBtnActed(this);
		String[] strArr = new String[]{"胜平负/让球","全部比赛"};
		mDanguanTab.setBtnString(strArr);
	}

	/**
	 * Position 0 shows the filtered list with odds cells, and position 1 shows every match with
	 * its pick summary text.
	 */
	private BtnListView mDanguanTab;
	
	/**
	 * The value -1 means no tab has been chosen yet. The first handlerShowAll call sets it to 0 or
	 * 1 from isSpfAndRqspfSupported.
	 */
	private int mCurrentTab = -1;
	@Override
	public void onClickItemBtn(int position) {
		// A tab switch first clears every pick through the footer's clear path and then reloads.
		// Because mData is already set, the response goes through handlerRefresh, which filters
		// for the new tab; its cache is empty, so no picks carry over.
		mCurrentTab = position;
		onAction(mFooter, 0);
		loadData();
	}
	
	@Override
	public void onAction(Object owner, int action) {
		// Dispatches on the owner. The panel and the footer are matched by identity, and any other
		// owner that sends ACTION_SELECTION is cast to SelectionItemHHGG.
		if (owner == mViewAll) {
			if (action == ViewAllFootballHHGG.ACTION_DONE) {
				// Picks made in the 'all games' panel change shared items, so the rows are redrawn
				// to show them.
				mAdapter.notifyDataSetChanged();
			}
		} else if (owner == mFooter) {
			if (action == MatchFooterView.ACTION_CLEAR) {
				mRecorder.clear();
				clearSelection();
				mAdapter.notifyDataSetChanged();
			} else if (action == MatchFooterView.ACTION_SURE) {
				List<List<DataMatch>> data = new ArrayList<List<DataMatch>>();
				List<SelectionItemHHGG> selection = new ArrayList<SelectionItemHHGG>();
				for (int i = 0; i < mData.getSchedules().size(); ++i) {
					for (int j = 0; j < mData.getSchedules().get(i).getList()
							.size(); ++j) {
						if (mSelection.get(i).get(j).getCount() > 0) {
							data.add(mData.getSchedules().get(i).getList()
									.get(j));
							selection.add(mSelection.get(i).get(j));
						}
					}
				}
				FootballSelectionEditDGActivity.action_main(mContext, data,
						selection);
			}
		} else if (action == ACTION_SELECTION) {
			SelectionItemHHGG item = (SelectionItemHHGG) owner;
			// mRecorder changes only when a match goes from zero picks to some or from some to
			// zero. The contains checks stop an id from being added twice or removed when absent.
			if (item.getCount() > 0 && !mRecorder.contains(item.getId())) {
				mRecorder.add(item.getId());
				mFooter.setInfo(mRecorder.size(), 1);
			} else if (item.getCount() == 0 && mRecorder.contains(item.getId())) {
				mRecorder.remove(item.getId());
				mFooter.setInfo(mRecorder.size(), 1);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without attaching it to the container; the fragment framework
		// attaches the returned view.
		mFragment = inflater.inflate(R.layout.fragment_match_football,
				container, false);
		mContext = getActivityContext();
		mInflater = inflater;
		MobclickAgent.onEvent(getContext(), "lottery_click", "竞足单关");
		// mRecorder must exist before initViews and loadData, because onAction and handlerRefresh
		// use it.
		mRecorder = new ArrayList<String>();
		initViews();
		// On this first call mData is null, so the response takes the InitSelectionAsyncTask path
		// in complete.
		loadData();
		return mFragment;
	}

	/**
	 * validate the footer
	 */
	public void validateFooter() {
		// Rebuilds mRecorder from the current counts in mSelection and then updates the footer.
		// onResume uses it so that pick changes made while the fragment was hidden show in the
		// footer.
		if (mSelection != null) {
			for (int i = 0; i < mSelection.size(); i++) {
				for (int j = 0; j < mSelection.get(i).size(); j++) {
					SelectionItemHHGG item = mSelection.get(i).get(j);
					if (item.getCount() > 0 && !mRecorder.contains(item.getId())) {
						mRecorder.add(item.getId());
					} else if (item.getCount() == 0
							&& mRecorder.contains(item.getId())) {
						mRecorder.remove(item.getId());
					}
				}
			}
			mFooter.setInfo(mRecorder.size(), 1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("竞足单关");
		// This is skipped until the first response, because mSelection and the adapter's data are
		// unset until then.
		if (mData != null) {
			mAdapter.notifyDataSetChanged();
			validateFooter();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("竞足单关");
	}

	/**
	 * handler the refresh request
	 * 
	 * @param newData
	 *            the new data
	 */
	private void handlerRefresh(DataMatchRootHHGG newData) {
		// Only items with at least one pick are cached by match id. A picked match that is still
		// in newData keeps its same SelectionItemHHGG object, and a picked match absent from
		// newData is dropped. Example: with picks on ids A and C and new data holding A and B, A's
		// item is reused, B gets a new item and C is gone.
		HashMap<String, SelectionItemHHGG> selectionCache = new HashMap<String, SelectionItemHHGG>();
		// cache the match's selection before refresh request to notice does
		// the match depart
		for (int i = 0; i < mSelection.size(); ++i) {
			for (int j = 0; j < mSelection.get(i).size(); j++) {
				if (mSelection.get(i).get(j).getCount() > 0) {
					selectionCache.put(mSelection.get(i).get(j).getId(),
							mSelection.get(i).get(j));
				}
			}
		}

		// Filtering happens before the rebuild, so mSelection takes the same shape as the filtered
		// data. handlerShowAll removes matches from newData's own lists.
		newData = handlerShowAll(newData);
		// The existing list object is emptied and refilled rather than replaced.
		mSelection.clear();

		// calculate the selection
		for (int i = 0; i < newData.getSchedules().size(); ++i) {
			List<SelectionItemHHGG> selectionSchedule = new ArrayList<SelectionItemHHGG>();
			for (int j = 0; j < newData.getSchedules().get(i).getList().size(); j++) {
				String id = newData.getSchedules().get(i).getList().get(j)
						.get(0).getPlay().getId();
				SelectionItemHHGG item = selectionCache.get(id);
				if (item == null) {
					item = new SelectionItemHHGG(MatchConstant.F_COUNT_ALL);
					item.setListener(this);
					item.setId(id);
					item.setmNo(newData.getSchedules().get(i).getList().get(j)
							.get(0).getPlay().getNo());
				}

				selectionSchedule.add(item);
			}
			mSelection.add(selectionSchedule);
		}

		// mSelection is rebuilt from the filtered newData, so the adapter reads it by the same
		// group and child positions as mData.
		mData = newData;
		mAdapter.setData(mData.getSchedules());
		mAdapter.notifyDataSetChanged();

		// calculate the bet amount of the matches
		int selectedMatch = 0;
		// mRecorder is rebuilt from scratch, so selectedMatch always ends equal to
		// mRecorder.size().
		mRecorder.clear();
		for (int i = 0; i < mSelection.size(); i++) {
			for (int j = 0; j < mSelection.get(i).size(); j++) {
				if (mSelection.get(i).get(j).getCount() > 0) {
					mRecorder.add(mSelection.get(i).get(j).getId());
					selectedMatch++;
				}
			}
		}
		
		mFooter.setInfo(selectedMatch, 1);
	}


	/**
	 * to notice does this match support the spf and rqspf of the betting
	 * 
	 * @param matchData
	 * @return
	 */
	public boolean isSpfAndRqspfSupported(DataMatchRootHHGG matchData) {
		// Returns true at the first match whose entry 0 or entry 1 has getSpTypeDg with exactly
		// three values and a non-empty first value. Matches whose first entry is null are skipped,
		// and false means no match qualified.
		for (int i = 0; i < matchData.getSchedules().size(); ++i) {
			for (int j = 0; j < matchData.getSchedules().get(i).getList()
					.size(); ++j) {
				if (matchData.getSchedules().get(i).getList().get(j).get(0) != null) {
					List<DataMatch> match = matchData.getSchedules().get(i)
							.getList().get(j);
					List<String> sp0 = match.get(0).getPlay().getSpTypeDg();
					List<String> sp1 = match.get(1).getPlay().getSpTypeDg();
					if ((sp0 != null && sp0.size() == 3 && sp0.get(0).length()>0) || (sp1 != null && sp1.size() == 3 && sp1.get(0).length()>0)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * handler the 'show all game' event
	 */
	public DataMatchRootHHGG handlerShowAll(DataMatchRootHHGG matchData) {
		/** choose the showing type */
		if (mCurrentTab == -1) {
			// This runs only on the first call. Tab 0 is chosen if any match qualifies and tab 1
			// otherwise, and the button bar is moved to match.
			if (isSpfAndRqspfSupported(matchData)) {
				mCurrentTab = 0;
			} else {
				mCurrentTab = 1;
			}
			mDanguanTab.setPosition(mCurrentTab);
		}

		// In tab 0 the matches are filtered in place. After remove(j), the next match shifts into
		// index j, so j-- makes the loop check it. Example: for [X, Y] with X failing, X is
		// removed, j becomes -1, the loop increments it to 0, and Y is checked. Tab 1 leaves the
		// data unchanged.
		if (mCurrentTab == 0) {
			for (int i = 0; i < matchData.getSchedules().size(); ++i) {
				for (int j = 0; j < matchData.getSchedules().get(i).getList()
						.size(); ++j) {
					if (matchData.getSchedules().get(i).getList().get(j).get(0) != null) {
						List<DataMatch> match = matchData.getSchedules()
								.get(i).getList().get(j);
						List<String> sp0 = match.get(0).getPlay().getSpTypeDg();
						List<String> sp1 = match.get(1).getPlay().getSpTypeDg();
						// drop the matches that support neither spf nor rqspf
						if ((sp0 == null || sp0.size() != 3 || sp0.get(0).length() <= 0)
								&& (sp1 == null || sp1.size() != 3 || sp1
										.get(0).length() <= 0)) {
							matchData.getSchedules().get(i).getList().remove(j);
							j--;
						}
					}
				}
			}
		}
		// Returns the same object it was given, possibly with matches removed from its lists.
		return matchData;
	}

	@Override
	public void complete(Object owner, Object data, int success) {
		super.complete(owner, data, success);
		// On failure, only the progress dialog is hidden, and mData and the selections are left as
		// they were.
		if (success == NET_SUCCESS) {
			if (data == null) {
				hideProgressDialog();
				Notice.show(R.string.data_error);
			} else {
				// First response: the progress dialog stays visible until
				// InitSelectionAsyncTask.onPostExecute hides it.
				if (mData == null) {
					mData = ((com.solrinex.cn87.business.response.MatchHHGG) data)
							.getData();
					new InitSelectionAsyncTask().execute(0);
				} else {
					// Later responses are merged synchronously, keeping the picks of matches that
					// are still listed.
					DataMatchRootHHGG newData = ((com.solrinex.cn87.business.response.MatchHHGG) data)
							.getData();
					handlerRefresh(newData);
					hideProgressDialog();
				}
			}
		} else {
			hideProgressDialog();
		}
	}

	/**
	 * class of the matched adapter
	 * 
	 */
	class MatchAdapter extends BaseExpandableListAdapter implements
			View.OnClickListener {

		/**
		 * This is the same list as mData.getSchedules(), so the groups and children here share
		 * positions with mSelection.
		 */
		private List<DataMatchSchedulesHHGG> data;

		/**
		 * set the data of the adapter
		 * 
		 * @param data
		 */
		private void setData(List<DataMatchSchedulesHHGG> data) {
			// All groups are expanded only on the first change from null to data. Later refreshes
			// keep whatever groups the user has collapsed.
			boolean needExpandAll = false;
			if (this.data == null && data != null) {
				needExpandAll = true;
			}
			this.data = data;
			// notifyDataSetChanged runs before expandGroup, so getGroupCount and the list both
			// reflect the new data.
			notifyDataSetChanged();
			if (needExpandAll) {
				for (int i = 0; i < getGroupCount(); ++i) {
					mList.expandGroup(i);
				}
			}
		}

		/**
		 * constructor
		 * 
		 * @param data
		 */
		MatchAdapter(List<DataMatchSchedulesHHGG> data) {
			this.data = data;
		}

		@Override
		public int getGroupCount() {
			// Null data gives zero groups, which keeps the empty view showing.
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

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// onScroll also calls this method to bind the pinned header, passing the child
			// inflated into mIndicator as convertView and null as the parent.
			GroupViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_group, null);
				holder = new GroupViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.id_image);
				holder.text = (TextView) convertView.findViewById(R.id.id_text);
				convertView.setTag(holder);
			} else {
				try {
					holder = (GroupViewHolder) convertView.getTag();
					// The header view inflated into mIndicator in initViews carries no tag at
					// first, so its holder is created on the first bind here.
					if (holder == null) {
						holder = new GroupViewHolder();
						holder.image = (ImageView) convertView
								.findViewById(R.id.id_image);
						holder.text = (TextView) convertView
								.findViewById(R.id.id_text);
						convertView.setTag(holder);
					}
				} catch (Exception ex) {
					// A tag that is not a GroupViewHolder leaves the view returned as it is,
					// without new text.
					return convertView;
				}
			}
			// The title joins the group date, formatted by DateUtils, with the number of matches
			// in that group.
			String groupTitle = String.format("%s %s场可投注",
					DateUtils.getYMDWFromYMD(data.get(groupPosition).getDate()),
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
			// Null data gives zero children.
			return data == null ? 0 : data.get(groupPosition).getList().size();
		}

		/** the holder of the child item */
		private class ChildViewHolder {
			View left, rangSection, expandSection, touzhuSection;
			TextView liansai, index, endtime, type_0_spf, type_1_rqspf, zhu,
					type_0_0, type_1_0, type_0_1, type_1_1, ke, type_0_2,
					type_1_2, expand, all;
			/**
			 * The cells are ordered 0_0, 0_1, 0_2, 1_0, 1_1, 1_2, so index i * 3 + j is the cell
			 * for pick (i, j); the loop in getChildView and SelectionItemHHGG rows depend on that
			 * order.
			 */
			List<TextView> tvs;
		}

		/**
		 * the holder of the group item
		 * 
		 */
		private class GroupViewHolder {
			TextView text;
			ImageView image;
		}

		@Override
		@SuppressLint("StringFormatMatches")
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_f_dg, null);
				holder = new ChildViewHolder();
				holder.left = convertView.findViewById(R.id.id_left_section);
				holder.liansai = (TextView) convertView
						.findViewById(R.id.id_liansai);
				holder.index = (TextView) convertView.findViewById(R.id.id_index);
				holder.endtime = (TextView) convertView
						.findViewById(R.id.id_end_time);
				holder.type_0_spf = (TextView) convertView
						.findViewById(R.id.id_type_spf);
				holder.type_1_rqspf = (TextView) convertView
						.findViewById(R.id.id_type_rqspf);
				holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);

				holder.type_0_0 = (TextView) convertView.findViewById(R.id.id_0_0);
				holder.type_1_0 = (TextView) convertView.findViewById(R.id.id_1_0);

				holder.type_0_1 = (TextView) convertView.findViewById(R.id.id_0_1);
				holder.type_1_1 = (TextView) convertView.findViewById(R.id.id_1_1);

				holder.ke = (TextView) convertView.findViewById(R.id.id_ke);

				holder.type_0_2 = (TextView) convertView.findViewById(R.id.id_0_2);
				holder.type_1_2 = (TextView) convertView.findViewById(R.id.id_1_2);

				holder.expand = (TextView) convertView.findViewById(R.id.id_expand);

				// initialize the viewholder's field.
				holder.tvs = new ArrayList<TextView>(6);
				// The order of these six adds sets the i * 3 + j mapping used when painting picks.
				holder.tvs.add(holder.type_0_0);
				holder.tvs.add(holder.type_0_1);
				holder.tvs.add(holder.type_0_2);
				holder.tvs.add(holder.type_1_0);
				holder.tvs.add(holder.type_1_1);
				holder.tvs.add(holder.type_1_2);

				holder.rangSection = convertView.findViewById(R.id.id_rang_section);
				holder.expandSection = convertView
						.findViewById(R.id.id_expand_section);
				holder.touzhuSection = convertView
						.findViewById(R.id.id_touzhu_section);

				holder.all = (TextView) convertView.findViewById(R.id.id_all);
				convertView.setTag(holder);
			} else {
				try {
					// Recycled rows are expected to carry the ChildViewHolder tag set above.
					holder = (ChildViewHolder) convertView.getTag();
				} catch (Exception ex) {
					return convertView;
				}
			}

			/** choose the showing type */
			if (mCurrentTab == 1) {
				holder.rangSection.setVisibility(View.GONE);
				holder.expandSection.setVisibility(View.GONE);
				holder.touzhuSection.setVisibility(View.GONE);
				holder.all.setVisibility(View.VISIBLE);
			} else {
				holder.rangSection.setVisibility(View.VISIBLE);
				holder.expandSection.setVisibility(View.VISIBLE);
				holder.touzhuSection.setVisibility(View.VISIBLE);
				holder.all.setVisibility(View.GONE);
			}

			List<DataMatch> dataMatch = data.get(groupPosition).getList()
					.get(childPosition);
			String lid = dataMatch.get(0).getPlay().getLn();
			String no = dataMatch.get(0).getPlay().getNo();
			// A number with at least four characters is cut to the characters at indexes 1 to 3;
			// for example, "12345" becomes "234".
			if (no.length() >= 4) {
				no = no.substring(1, 4);
			}
			String closeTime = dataMatch.get(0).getPlay().getSaleCloseTime();
			// keep the trailing "HH:mm" part
			if (closeTime.length() >= 5) {
				closeTime = closeTime.substring(closeTime.length() - 5,
						closeTime.length());
				closeTime = handleTime(closeTime, mData.getAheadtime()) + "截止";
			}
			// A hand value without a leading minus gets a "+" prefix and the red style, and a
			// negative value keeps its text with the green style. For example, "1" becomes "+1" in
			// red, while "-1" stays green.
			String greenTop = "0";
			String greenBottom = dataMatch.get(0).getPlay().getHand();
			if (!greenBottom.startsWith("-")) {
				greenBottom = "+" + greenBottom;
				holder.type_1_rqspf
						.setBackgroundResource(R.drawable.match_block_red);
				holder.type_1_rqspf.setTextColor(getResources().getColor(
						R.color.match_text_red));
			} else {
				holder.type_1_rqspf
						.setBackgroundResource(R.drawable.match_block_green);
				holder.type_1_rqspf.setTextColor(getResources().getColor(
						R.color.match_text_green));
			}

			String zhu = dataMatch.get(0).getPlay().getHn();
			String ke = dataMatch.get(0).getPlay().getAn();
			String t_0_0 = null, t_0_1 = null, t_0_2 = null, t_1_0 = null, t_1_1 = null, t_1_2 = null;
			// Row 0 is filled from entry 0 only when its type is "0", its game type is "dg" and
			// its first value is non-empty. Row 1 uses entry 0 if it is type "1" and otherwise
			// falls back to entry 1. A row left null is shown as disabled.
			if (dataMatch.size() > 0 && dataMatch.get(0).getType().equals("0") && dataMatch.get(0).getPlay().getGameType().equals("dg") && dataMatch.get(0)
					.getPlay().getSpTypeDg().get(0).length() > 0) {
				List<String> odds = dataMatch.get(0).getPlay().getSpTypeDg();
				
				t_0_0 = String.format(MatchConstant.F_STR_0[0], odds.get(0));
				t_0_1 = String.format(MatchConstant.F_STR_0[1], odds.get(1));
				t_0_2 = String.format(MatchConstant.F_STR_0[2], odds.get(2));
			}
			if (dataMatch.size() > 0 && dataMatch.get(0).getType().equals("1") && dataMatch.get(0).getPlay().getGameType().equals("dg") && dataMatch.get(0)
					.getPlay().getSpTypeDg().get(0).length() > 0) {
				List<String> odds = dataMatch.get(0).getPlay().getSpTypeDg();
				t_1_0 = String.format(MatchConstant.F_STR_1[0], odds.get(0));
				t_1_1 = String.format(MatchConstant.F_STR_1[1], odds.get(1));
				t_1_2 = String.format(MatchConstant.F_STR_1[2], odds.get(2));
			} else if (dataMatch.size() > 1 && dataMatch.get(1).getType().equals("1") && dataMatch.get(1).getPlay().getGameType().equals("dg") && dataMatch.get(1)
					.getPlay().getSpTypeDg().get(0).length() > 0) {
				List<String> odds = dataMatch.get(1).getPlay().getSpTypeDg();
				t_1_0 = String.format(MatchConstant.F_STR_1[0], odds.get(0));
				t_1_1 = String.format(MatchConstant.F_STR_1[1], odds.get(1));
				t_1_2 = String.format(MatchConstant.F_STR_1[2], odds.get(2));
			}

			holder.liansai.setText(lid);
			holder.index.setText(no);
			holder.endtime.setText(closeTime);
			holder.type_0_spf.setText(greenTop);
			holder.type_1_rqspf.setText(greenBottom);
			holder.zhu.setText(zhu);
			holder.ke.setText(ke);

			// was enable
			if (t_0_0 != null) {
				holder.type_0_0.setText(t_0_0);
				holder.type_0_1.setText(t_0_1);
				holder.type_0_2.setText(t_0_2);
				holder.type_0_0.setOnClickListener(this);
				holder.type_0_1.setOnClickListener(this);
				holder.type_0_2.setOnClickListener(this);
			} else// was disabled
			{
				holder.type_0_0.setText(MatchConstant.DISABLED[0]);
				holder.type_0_1.setText(MatchConstant.DISABLED[1]);
				holder.type_0_2.setText(MatchConstant.DISABLED[2]);
				holder.type_0_0.setOnClickListener(null);
				holder.type_0_1.setOnClickListener(null);
				holder.type_0_2.setOnClickListener(null);
			}
			if (t_1_0 != null) {
				holder.type_1_0.setText(t_1_0);
				holder.type_1_1.setText(t_1_1);
				holder.type_1_2.setText(t_1_2);
				holder.type_1_0.setOnClickListener(this);
				holder.type_1_1.setOnClickListener(this);
				holder.type_1_2.setOnClickListener(this);
			} else {
				holder.type_1_0.setText(MatchConstant.DISABLED[0]);
				holder.type_1_1.setText(MatchConstant.DISABLED[1]);
				holder.type_1_2.setText(MatchConstant.DISABLED[2]);
				holder.type_1_0.setOnClickListener(null);
				holder.type_1_1.setOnClickListener(null);
				holder.type_1_2.setOnClickListener(null);

			}

			holder.expand.setOnClickListener(this);
			// The tag "group:child", such as "1:3", is what onClick parses back with
			// parseDataByColon to find the match and its item.
			String tag = groupPosition + ":" + childPosition;
			holder.left.setTag(tag);
			holder.left.setOnClickListener(this);
			holder.type_0_0.setTag(tag);
			holder.type_1_0.setTag(tag);
			holder.type_0_1.setTag(tag);
			holder.type_1_1.setTag(tag);
			holder.type_0_2.setTag(tag);
			holder.type_1_2.setTag(tag);
			holder.expand.setTag(tag);

			holder.all.setOnClickListener(this);
			holder.all.setTag(tag);

			// update the sp background and chart icon
			SelectionItemHHGG item = mSelection.get(groupPosition).get(
					childPosition);
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 3; j++) {
					if (item.getSelection(i, j)) {
						holder.tvs.get(i * 3 + j).setBackgroundColor(
								getResources().getColor(R.color.block_red));
						StringUtil.setSpW(holder.tvs.get(i * 3 + j));
					} else {
						holder.tvs.get(i * 3 + j).setBackgroundColor(
								getResources().getColor(R.color.block_normal));
						StringUtil.setSp(holder.tvs.get(i * 3 + j));
					}
				}
			}

			// update the 'all game'
			if (item.getCount() > 0) {
				String all = "";
				// For each picked (i, j), the odds come from the first entry whose type equals ""
				// + i. They are wrapped in the S[...]E markers that changeBracketColor rewrites
				// before Html.fromHtml. An entry that never matches adds nothing.
				for (int i = 0; i < MatchConstant.F_STR_ALL.length; i++) {
					for (int j = 0; j < MatchConstant.F_STR_ALL[i].length; j++) {
						if (item.getSelection(i, j)) {
							for (int k = 0; k < dataMatch.size(); k++) {
								if (dataMatch.get(k).getType()
										.equals("" + i)) {
								all += String.format(
										MatchConstant.F_STR_ALL_DG[i][j] + "S[%1$s]E  ",
										dataMatch.get(k).getPlay().getSpTypeDg().get(j));
									break;
								}
							}
						}
					}
				}
				holder.all.setText(Html.fromHtml(StringUtil
						.changeBracketColor(all)));
			} else {
				holder.all.setText("");
			}
			// The expand button shows the number of picks when there is at least one, and the 'all
			// games' label otherwise.
			if (item.getCount() > 0) {

				holder.expand.setText(String.format(
						getString(R.string.number_selected), item.getCount()));
				holder.expand.setBackgroundColor(getResources().getColor(
						R.color.block_red));
				holder.expand
						.setTextColor(getResources().getColor(R.color.white));

			} else {
				holder.expand.setText(getString(R.string.all_game));
				holder.expand.setBackgroundColor(getResources().getColor(
						R.color.block_normal));
				holder.expand.setTextColor(getResources().getColor(
						R.color.black));
			}

			// update the chart
			String id = dataMatch.get(0).getPlay().getId();
			ImageView er = (ImageView) holder.left.findViewById(R.id.id_er);
			// The chart container is found two parent levels above the left section, so this
			// lookup depends on the nesting of list_item_f_dg.
			FrameLayout chartParent = (FrameLayout) ((ViewGroup) holder.left
					.getParent().getParent())
					.findViewById(R.id.id_bottom_section);
			if (isChartOpen(id)) {
				er.setImageResource(R.drawable.icon_match_retract);
				chartParent.setVisibility(View.VISIBLE);
				DataMatchChart dataMatchChart = ((FootballActivity) getActivity())
						.getChartData(id);
				ImageView loading = (ImageView) chartParent
						.findViewById(R.id.id_waiting);
				// When no chart is cached, the activity is asked to load one and the spinner runs;
				// onChartDataLoaded later redraws the row. The container's tag holds the chart's
				// match data URL only while a chart is shown.
				if (dataMatchChart == null) {
					((FootballActivity) getActivity()).loadChartData(id);
					loading.setVisibility(View.VISIBLE);
					Animation anim = AnimationUtils.loadAnimation(mContext,
							R.anim.progress_animation);
					loading.setAnimation(anim);
					chartParent.setTag(null);
					// there is no data of the chart,so idle the chart's view.
					clearChartDataFootball(chartParent);
				} else {
					loading.clearAnimation();
					loading.setVisibility(View.GONE);
					setChartDataFootball(chartParent, dataMatchChart, dataMatch
							.get(0).getPlay().getHand());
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
		@SuppressLint("StringFormatMatches")
		public void onClick(View v) {
			// Every clickable view in a row carries the "group:child" tag, and the item is read
			// from mSelection at those same positions.
			String tag = (String) v.getTag();
			int[] positions = StringUtil.parseDataByColon(tag);
			SelectionItemHHGG item = mSelection.get(positions[0]).get(
					positions[1]);

			// Tapping the left section toggles the chart for this match id and updates the views
			// directly, without redrawing the whole list.
			if (v.getId() == R.id.id_left_section) {
				String id = mData.getSchedules().get(positions[0]).getList()
						.get(positions[1]).get(0).getPlay().getId();
				String rang = mData.getSchedules().get(positions[0]).getList()
						.get(positions[1]).get(0).getPlay().getHand();
				FrameLayout chartParent = (FrameLayout) ((ViewGroup) v
						.getParent().getParent())
						.findViewById(R.id.id_bottom_section);
				boolean isOpen = isChartOpen(id);
				if (isOpen) {
					removeChart(id);
					ImageView er = (ImageView) v.findViewById(R.id.id_er);
					er.setImageResource(R.drawable.icon_match_expand);
					chartParent.setVisibility(View.GONE);
					chartParent.findViewById(R.id.id_waiting).setVisibility(
							View.GONE);
				} else {
					addChart(id);
					ImageView er = (ImageView) v.findViewById(R.id.id_er);
					er.setImageResource(R.drawable.icon_match_retract);
					chartParent.setVisibility(View.VISIBLE);
					DataMatchChart dataMatchChart = ((FootballActivity) getActivity())
							.getChartData(id);
					ImageView loading = (ImageView) chartParent
							.findViewById(R.id.id_waiting);
					if (dataMatchChart == null) {
						((FootballActivity) getActivity()).loadChartData(id);
						loading.setVisibility(View.VISIBLE);
						Animation anim = AnimationUtils.loadAnimation(mContext,
								R.anim.progress_animation);
						loading.setAnimation(anim);
						clearChartDataFootball(chartParent);
					} else {
						loading.clearAnimation();
						loading.setVisibility(View.GONE);
						setChartDataFootball(chartParent, dataMatchChart, rang);
					}
				}
			} else if (v.getId() == R.id.id_expand) {
				// Both the expand button and the summary text open the shared 'all games' panel
				// with this match's entries and item. Its ACTION_DONE then redraws the list
				// through onAction.
				List<DataMatch> data = mData.getSchedules().get(positions[0])
						.getList().get(positions[1]);
				mViewAll.setData(data, item, 7).setVisibility(
						View.VISIBLE);
			} else if (v.getId() == R.id.id_all) {
				List<DataMatch> data = mData.getSchedules().get(positions[0])
						.getList().get(positions[1]);
				mViewAll.setData(data, item, 7).setVisibility(
						View.VISIBLE);
			} else {
				
				// The view id is mapped to a (row, column) pick. An id not listed in the switch
				// leaves (0, 0).
				int[] subPosition = new int[] { 0, 0 };
				switch (v.getId()) {
				case R.id.id_0_0:
					subPosition[0] = 0;
					subPosition[1] = 0;
					break;
				case R.id.id_0_1:
					subPosition[0] = 0;
					subPosition[1] = 1;
					break;
				case R.id.id_0_2:
					subPosition[0] = 0;
					subPosition[1] = 2;
					break;
				case R.id.id_1_0:
					subPosition[0] = 1;
					subPosition[1] = 0;
					break;
				case R.id.id_1_1:
					subPosition[0] = 1;
					subPosition[1] = 1;
					break;
				case R.id.id_1_2:
					subPosition[0] = 1;
					subPosition[1] = 2;
					break;
				}

				// After the toggle, only the tapped cell is repainted, from the item's new state
				// rather than from the old colour.
				item.switchSelection(subPosition[0], subPosition[1]);
				// update the selection bar
				if (item.getSelection(subPosition[0], subPosition[1])) {
					v.setBackgroundColor(getResources().getColor(
							R.color.block_red));
					StringUtil.setSpW((TextView) v);
				} else {
					v.setBackgroundColor(getResources().getColor(
							R.color.block_normal));
					StringUtil.setSp((TextView) v);
				}

				// Climbs five parent levels to reach the row root and its expand button, so this
				// depends on the nesting of list_item_f_dg.
				View convertView = (View) v.getParent().getParent().getParent()
						.getParent().getParent();
				TextView expand = (TextView) convertView
						.findViewById(R.id.id_expand);
				// update the 'select all game'
				if (item.getCount() > 0) {
					expand.setText(String.format(
							getString(R.string.number_selected),
							item.getCount()));
					expand.setBackgroundColor(getResources().getColor(
							R.color.block_red));
					expand.setTextColor(getResources().getColor(R.color.white));
				} else {
					expand.setText(getString(R.string.all_game));
					expand.setBackgroundColor(getResources().getColor(
							R.color.block_normal));
					expand.setTextColor(getResources().getColor(R.color.black));
				}
			}

		}

	}

	/** the last first visible item seen by the scroll listener */
	private int mFirstVisibleItem = -1;
	/** the last visible item count seen by the scroll listener */
	private int mVisibleItemCount = -1;
	/**
	 * The last total count seen. Together with the two fields above, it lets onScroll return early
	 * when a callback repeats the same values.
	 */
	private int mTotalItemCount = -1;

	/**
	 * Resetting mFirstVisibleItem makes the next onScroll pass its change check. Resetting
	 * mIndicatorGroupId forces the pinned header to rebind even if the top group position is the
	 * same.
	 */
	public void clearIndicatorBar() {
		mIndicatorGroupId = -1;
		mFirstVisibleItem = -1;
	}

	/**
	 * handle the scroll state change event
	 * 
	 * @param view
	 * @param scrollState
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mFirstVisibleItem != firstVisibleItem
				|| mVisibleItemCount != visibleItemCount
				|| mTotalItemCount != totalItemCount) {
			mFirstVisibleItem = firstVisibleItem;
			mVisibleItemCount = visibleItemCount;
			mTotalItemCount = totalItemCount;
		} else {
			return;
		}
		final ExpandableListView listView = (ExpandableListView) view;
		// Finds the flat list position of whatever sits at the top-left corner of the list.
		int npos = view.pointToPosition(0, 0);
		if (npos != AdapterView.INVALID_POSITION) {
			long pos = listView.getExpandableListPosition(npos);
			int childPos = ExpandableListView.getPackedPositionChild(pos);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);
			// When a group header is at the top, its height is recorded and the pinned header is
			// hidden because the real one is visible. When a child row is at the top, the pinned
			// header is shown.
			if (childPos == AdapterView.INVALID_POSITION) {
				View groupView = listView.getChildAt(npos
						- listView.getFirstVisiblePosition());
				mIndicatorHeight = groupView.getHeight();

				mIndicator.setVisibility(View.GONE);
			} else {
				mIndicator.setVisibility(View.VISIBLE);
			}

			// Nothing is bound to the pinned header until a real group header has been measured at
			// the top at least once.
			if (mIndicatorHeight != 0) {
				// The pinned header is rebound only when the top group changes, reusing the view
				// inflated into mIndicator.
				if (groupPos != mIndicatorGroupId) {
					mAdapter.getGroupView(groupPos,
							listView.isGroupExpanded(groupPos),
							mIndicator.getChildAt(0), null);
					mIndicatorGroupId = groupPos;
					Log.e(TAG, "bind to new group,group position = "
							+ groupPos);
					// The click handler reads mIndicatorGroupId when it runs, so it collapses
					// whichever group is bound at that moment.
					mIndicator.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listView.collapseGroup(mIndicatorGroupId);
						}
					});
				}
				if (mIndicatorGroupId == -1)
					;
			}
		}
	}

	/**
	 * the AsyncTask of initializing the selection of the matches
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
			// This runs on the UI thread. On the first load, handlerShowAll may choose the tab and
			// call mDanguanTab.setPosition; the selections are then rebuilt for the filtered mData.
			// The progress dialog shown by loadData is hidden only here for the first response.
			handlerShowAll(mData);
			initSelection();
			// This is the adapter's first non-null data, so setData also expands every group.
			mAdapter.setData(mData.getSchedules());
			hideProgressDialog();
		}

	}
}
