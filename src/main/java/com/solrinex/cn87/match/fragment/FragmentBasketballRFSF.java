/*
 * Shows basketball matches grouped by date, each match with two tappable odds cells, and tracks
 * which matches the user has picked. loadData() asks the Match singleton for data, and the answer
 * comes back through complete(). The first answer builds a parallel grid of SelectionItem objects
 * on a background task; later answers go through handlerRefresh, which carries existing picks over
 * by match id. The adapter, onAction and onClick all index mData's schedules and mSelection by the
 * same group and child positions, so the two must stay aligned. mRecorder holds the ids of picked
 * matches and drives the footer count, while onScroll keeps a floating header bound to the group
 * at the top of the list.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.BasketballSelectionEditRFSFActivity;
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

public class FragmentBasketballRFSF extends BaseMatchFragment implements ActionListener, AbsListView.OnScrollListener {

	private final static String TAG = "FragmentBasketballHHGG";
	private final static String NOTICE = "分值仅供参考，请以出票为准";

	private Context mContext;
	private LayoutInflater mInflater;
	private View mFragment;

	private DataMatchRoot mData;
	/**
	 * Holds one SelectionItem per match, indexed [schedule][match] exactly like
	 * mData.getSchedules().get(i).getList().get(j); every reader assumes this alignment.
	 */
	private List<List<SelectionItem>> mSelection;
	private ExpandableListView mList;
	private MatchAdapter mAdapter;
	private FrameLayout mIndicator;
	/**
	 * Height of a group row, measured in onScroll when a group row sits at the top; while it is
	 * zero, the indicator is never bound.
	 */
	private int mIndicatorHeight;
	/**
	 * -1 means the floating indicator is bound to no group yet, so the next scroll rebinds it.
	 */
	private int mIndicatorGroupId = -1;
	/**
	 * Last values seen by onScroll; starting at -1 makes the first scroll callback always run.
	 */
	private int mFirstVisibleItem = -1;
	private int mVisibleItemCount = -1;
	private int mTotalItemCount = -1;
	private MatchFooterView mFooter;
	/**
	 * Ids of matches whose item count is above zero; adds are guarded by contains, so each id
	 * appears once and the list size is the footer count.
	 */
	private List<String> mRecorder;

	@Override
	public boolean showSp() {
		return true;
	}

	@Override
	public void onTabSelected(Activity parent) {
		super.onTabSelected(parent);
	}

	/**
	 * Builds a fresh grid from mData with one empty item per match, each reporting back to this
	 * fragment. It runs on the background task, and mSelection is replaced only once the whole
	 * grid is built.
	 */
	public void initSelection() {
		if (mData == null)
			return;

		List<List<SelectionItem>> selection = new ArrayList<List<SelectionItem>>();
		for (int i = 0; i < mData.getSchedules().size(); i++) {
			List<SelectionItem> selectionSchedule = new ArrayList<SelectionItem>();
			for (int j = 0; j < mData.getSchedules().get(i).getList().size(); j++) {
				SelectionItem item = new SelectionItem(MatchConstant.B_COUNT_ALL[1]);
				item.setListener(this);
				item.setId(mData.getSchedules().get(i).getList().get(j).getId());
				item.setmNo(mData.getSchedules().get(i).getList().get(j).getNo());
				selectionSchedule.add(item);
			}
			selection.add(selectionSchedule);
		}
		mSelection = selection;
	}

	/**
	 * Resets each item but keeps the grid itself; mRecorder is not touched here, so callers must
	 * clear it themselves, as the footer clear action does.
	 */
	public void clearSelection() {
		if (mSelection == null)
			return;

		for (int i = 0; i < mSelection.size(); i++) {
			for (int j = 0; j < mSelection.get(i).size(); j++) {
				SelectionItem item = mSelection.get(i).get(j);
				item.clear();
			}
		}
	}

	@Override
	public void loadData() {
		// Resetting the indicator state makes the first scroll after new data rebind the floating
		// header.
		clearIndicatorBar();
		showProgressDialog();
		Match server = Match.getInstance();
		// The response comes back through complete(), which handles both the first load and later
		// refreshes.
		server.setListener(this);
		server.setParams("228", MatchConstant.BASKETBALL_TYPE[1]).request();
	}

	public void initViews() {
		mList = (ExpandableListView) mFragment.findViewById(R.id.id_list);
		View v = mFragment.findViewById(R.id.id_empty);
		mList.setEmptyView(v);
		mIndicator = (FrameLayout) mFragment.findViewById(R.id.id_indicator);
		// The indicator holds one inflated group row, which onScroll later passes to getGroupView
		// as its convertView to rebind it.
		mInflater.inflate(R.layout.list_item_group, mIndicator, true);

		mFooter = (MatchFooterView) mFragment.findViewById(R.id.id_footer);
		mFooter.setActionListener(this);
		mFooter.setInfo(0, 2, "分值仅供参考，请以出票为准");

		// With null data the group count is 0, so the empty view shows; the first setData with
		// real data then expands all groups.
		mAdapter = new MatchAdapter(null);
		mList.setAdapter(mAdapter);
		mList.setOnScrollListener(this);
	}

	/**
	 * Footer ACTION_CLEAR clears every pick. ACTION_SURE opens the edit screen with the selected
	 * matches and their items, in schedule order. ACTION_SELECTION comes from a SelectionItem,
	 * whose listener is this fragment.
	 */
	@Override
	public void onAction(Object owner, int action) {
		if (owner == mFooter) {
			if (action == MatchFooterView.ACTION_CLEAR) {
				mRecorder.clear();
				clearSelection();
				mAdapter.notifyDataSetChanged();
			} else if (action == MatchFooterView.ACTION_SURE) {
				List<DataPlay> data = new ArrayList<DataPlay>();
				List<SelectionItem> selection = new ArrayList<SelectionItem>();
				for (int i = 0; i < mData.getSchedules().size(); i++) {
					for (int j = 0; j < mData.getSchedules().get(i).getList().size(); j++) {
						// Both lists are walked with the same indices, so match j of schedule i
						// pairs with item [i][j]; for example, a pick only on match 1 of schedule
						// 0 yields one DataPlay and its one item.
						if (mSelection.get(i).get(j).getCount() > 0) {
							data.add(mData.getSchedules().get(i).getList().get(j));
							selection.add(mSelection.get(i).get(j));
						}
					}
				}
				BasketballSelectionEditRFSFActivity.action_main(mContext, data, selection);
			}
		} else if (action == ACTION_SELECTION) {
			SelectionItem item = (SelectionItem) owner;
			// The id is added only when getCount() rises above zero and removed only when it falls
			// to zero, so changes while the count stays positive leave the footer alone.
			if ((item.getCount() > 0) && !mRecorder.contains(item.getId())) {
				mRecorder.add(item.getId());
				mFooter.setInfo(mRecorder.size(), 2, NOTICE);
			} else if ((item.getCount() == 0) && mRecorder.contains(item.getId())) {
				mRecorder.remove(item.getId());
				mFooter.setInfo(mRecorder.size(), 2, NOTICE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragment = inflater.inflate(R.layout.fragment_match_basketball, container, false);
		mContext = getActivityContext();
		mInflater = inflater;
		MobclickAgent.onEvent(getContext(), "lottery_click", "竞篮让分胜负");
		initViews();
		loadData();
		mRecorder = new ArrayList<String>();
		return mFragment;
	}

	/**
	 * Brings mRecorder in line with current item counts without going through onAction, then shows
	 * the new size in the footer; ids no longer present in mSelection are left in place.
	 */
	public void validateFooter() {
		if (mSelection != null) {
			for (int i = 0; i < mSelection.size(); i++) {
				for (int j = 0; j < mSelection.get(i).size(); j++) {
					SelectionItem item = mSelection.get(i).get(j);
					if ((item.getCount() > 0) && !mRecorder.contains(item.getId())) {
						mRecorder.add(item.getId());
					} else if ((item.getCount() == 0) && mRecorder.contains(item.getId())) {
						mRecorder.remove(item.getId());
					}
				}
			}
			mFooter.setInfo(mRecorder.size(), 2, NOTICE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("竞篮让分胜负");
		// A null mData means the first load has not finished, so there is neither a grid nor a
		// footer count to refresh.
		if (mData != null) {
			mAdapter.notifyDataSetChanged();
			validateFooter();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("竞篮让分胜负");
	}

	/**
	 * Keeps picks across a reload. Items with a count above zero are cached by match id, and the
	 * grid is rebuilt in newData's order, reusing a cached item when its id reappears and creating
	 * an empty one otherwise. For example, old picks on A and B with new matches B and C give the
	 * reused B, a new C, and a footer count of 1; the pick on A is dropped.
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
		// The list is cleared in place, so the same list object stays in use.
		mSelection.clear();
		for (int i = 0; i < newData.getSchedules().size(); i++) {
			List<SelectionItem> selectionSchedule = new ArrayList<SelectionItem>();
			for (int j = 0; j < newData.getSchedules().get(i).getList().size(); j++) {
				String id = newData.getSchedules().get(i).getList().get(j).getId();
				SelectionItem item = selectionCache.get(id);
				if (item == null) {
					item = new SelectionItem(MatchConstant.B_COUNT_ALL[1]);
					item.setListener(this);
					item.setId(id);
					item.setmNo(newData.getSchedules().get(i).getList().get(j).getNo());
				}
				selectionSchedule.add(item);
			}
			mSelection.add(selectionSchedule);
		}
		// mData is swapped only after the grid matches newData, so the adapter never sees indices
		// that disagree with mSelection.
		mData = newData;
		mAdapter.setData(mData.getSchedules());
		mAdapter.notifyDataSetChanged();
		int selectedMatch = 0;
		// mRecorder is rebuilt from scratch, so ids of matches that disappeared are removed.
		mRecorder.clear();
		for (int i = 0; i < mSelection.size(); i++) {
			for (int j = 0; j < mSelection.get(i).size(); j++) {
				if (mSelection.get(i).get(j).getCount() > 0) {
					selectedMatch++;
					mRecorder.add(mSelection.get(i).get(j).getId());
				}
			}
		}
		mFooter.setInfo(selectedMatch, 2, NOTICE);
	}

	@Override
	public void complete(Object owner, Object data, int success) {
		super.complete(owner, data, success);
		// A null payload shows an error. The first payload builds the grid in the background, and
		// later payloads refresh synchronously; the progress dialog is hidden on every branch.
		if (success == NET_SUCCESS) {
			if (data == null) {
				hideProgressDialog();
				Notice.show(R.string.data_error);
			} else if (mData == null) {
				mData = ((com.solrinex.cn87.business.response.Match) data).getData();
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
	 * Builds the selection grid off the main thread; its parameter and result values carry no
	 * meaning.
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
			// The adapter receives data only after mSelection exists, because getChildView reads
			// mSelection at the same positions.
			mAdapter.setData(mData.getSchedules());
			hideProgressDialog();
		}
	}

	class MatchAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

		private List<DataMatchSchedules> data;

		/**
		 * Expands every group only when data goes from null to non-null, so the first load opens
		 * all dates and later refreshes keep the user's expand and collapse state.
		 */
		private void setData(List<DataMatchSchedules> data) {
			boolean needExpandAll = false;
			if ((this.data == null) && (data != null)) {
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

		MatchAdapter(List<DataMatchSchedules> data) {
			this.data = data;
		}

		@Override
		public int getGroupCount() {
			return (data == null) ? 0 : data.size();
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
			// Ids are plain positions within the current data.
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

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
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
					if (holder == null) {
						holder = new GroupViewHolder();
						holder.image = (ImageView) convertView.findViewById(R.id.id_image);
						holder.text = (TextView) convertView.findViewById(R.id.id_text);
						convertView.setTag(holder);
					}
				} catch (Exception e) {
					// A tag of some other type leaves the recycled view unchanged.
					return convertView;
				}
			}
			// The title joins the formatted schedule date with the number of matches in that
			// group.
			String groupTitle = String.format("%s %s场可投注", DateUtils.getYMDWFromYMD(data.get(groupPosition).getDate()), data
					.get(groupPosition).getList().size());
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
			return (data == null) ? 0 : data.get(groupPosition).getList().size();
		}

		private class ChildViewHolder {
			TextView liansai;
			TextView index;
			TextView endtime;
			TextView zhu;
			TextView ke;
			TextView rang;
			TextView rangCircle;
			TextView type_0_0;
			TextView type_0_1;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_rfsf, null);
				holder = new ChildViewHolder();
				holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai);
				holder.index = (TextView) convertView.findViewById(R.id.id_index);
				holder.endtime = (TextView) convertView.findViewById(R.id.id_end_time);
				holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
				holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
				holder.rang = (TextView) convertView.findViewById(R.id.id_rang);
				holder.rangCircle = (TextView) convertView.findViewById(R.id.id_type_rfsf);
				holder.type_0_0 = (TextView) convertView.findViewById(R.id.id_0_0);
				holder.type_0_1 = (TextView) convertView.findViewById(R.id.id_0_1);
				convertView.setTag(holder);
			} else {
				try {
					holder = (ChildViewHolder) convertView.getTag();
				} catch (Exception e) {
					return convertView;
				}
			}

			DataPlay dataPlay = data.get(groupPosition).getList().get(childPosition);
			String lid = dataPlay.getLn();
			String no = dataPlay.getNo();
			// Keeps characters 1 to 3 of the match number, so "1001" shows as "001"; shorter
			// numbers are shown unchanged.
			if (no.length() >= 4) {
				no = no.substring(1, 4);
			}
			String closeTime = dataPlay.getSaleCloseTime();
			// Takes the last five characters, for example a value ending in "21:30" gives "21:30",
			// adjusts it with the feed's ahead time and appends a suffix; shorter values are shown
			// raw without the suffix.
			if (closeTime.length() >= 5) {
				closeTime = closeTime.substring(closeTime.length() - 5, closeTime.length());
				closeTime = handleTime(closeTime, mData.getAheadtime()) + "截止";
			}
			String zhu = String.format("%1$s(主)", dataPlay.getHn());
			String ke = String.format("%1$s(客)", dataPlay.getAn());
			String rang = "";
			// The handicap is entry 2 of the odds list, used only when entry 0 is non-empty.
			if ((dataPlay.getSpTypeGg().size() > 0) && (dataPlay.getSpTypeGg().get(0).length() > 0)) {
				rang = dataPlay.getSpTypeGg().get(2);
			}
			// A leading "+" colours the handicap red; anything else, including an empty string,
			// colours it green.
			if (rang.startsWith("+")) {
				holder.rang.setTextColor(getResources().getColor(R.color.match_text_red));
				holder.rangCircle.setBackgroundResource(R.drawable.match_block_red);
				holder.rangCircle.setTextColor(getResources().getColor(R.color.match_text_red));
			} else {
				holder.rang.setTextColor(getResources().getColor(R.color.match_text_green));
				holder.rangCircle.setBackgroundResource(R.drawable.match_block_green);
				holder.rangCircle.setTextColor(getResources().getColor(R.color.match_text_green));
			}
			String t_0_0 = null;
			String t_0_1 = null;
			// Entries 0 and 1 fill the two odds cells. Without odds, both cells show a disabled
			// label and lose their click listener, so onClick only ever receives cells that have
			// odds.
			if ((dataPlay.getSpTypeGg().size() > 0) && (dataPlay.getSpTypeGg().get(0).length() > 0)) {
				List<String> odds = dataPlay.getSpTypeGg();
				t_0_0 = String.format(MatchConstant.B_STR_0[0], odds.get(0));
				t_0_1 = String.format(MatchConstant.B_STR_0[1], odds.get(1));
			}

			holder.liansai.setText(lid);
			holder.index.setText(no);
			holder.endtime.setText(closeTime);
			holder.zhu.setText(zhu);
			holder.ke.setText(ke);
			holder.rang.setText(rang);

			if (t_0_0 != null) {
				holder.type_0_0.setText(t_0_0);
				holder.type_0_1.setText(t_0_1);
				holder.type_0_0.setOnClickListener(this);
				holder.type_0_1.setOnClickListener(this);
			} else {
				holder.type_0_0.setText(MatchConstant.DISABLED[3]);
				holder.type_0_1.setText(MatchConstant.DISABLED[3]);
				holder.type_0_0.setOnClickListener(null);
				holder.type_0_1.setOnClickListener(null);
			}
			// The tag "group:child", for example "2:5", is what onClick parses back into grid
			// indices.
			String tag = new StringBuilder().append(groupPosition).append(":").append(childPosition).toString();
			holder.type_0_0.setTag(tag);
			holder.type_0_1.setTag(tag);

			// Recycled rows may carry another match's look, so both cells are restyled from the
			// item's state on every bind.
			SelectionItem item = mSelection.get(groupPosition).get(childPosition);
			if (item.getSelection(0)) {
				holder.type_0_0.setBackgroundColor(getResources().getColor(R.color.block_red));
				StringUtil.setSpW(holder.type_0_0);
			} else {
				holder.type_0_0.setBackgroundColor(getResources().getColor(R.color.block_normal));
				StringUtil.setSp(holder.type_0_0);
			}
			if (item.getSelection(1)) {
				holder.type_0_1.setBackgroundColor(getResources().getColor(R.color.block_red));
				StringUtil.setSpW(holder.type_0_1);
			} else {
				holder.type_0_1.setBackgroundColor(getResources().getColor(R.color.block_normal));
				StringUtil.setSp(holder.type_0_1);
			}
			return convertView;
		}

		/**
		 * Toggles one side of the match: the id_0_1 cell maps to sub-position 1 and any other cell
		 * to 0. Only the tapped view is restyled rather than the whole list; the footer count
		 * changes only through onAction when the item reports ACTION_SELECTION.
		 */
		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			int[] positions = StringUtil.parseDataByColon(tag);
			SelectionItem item = mSelection.get(positions[0]).get(positions[1]);
			int subPosition = 0;
			if (v.getId() == R.id.id_0_1) {
				subPosition = 1;
			}
			item.switchSelection(subPosition);
			if (item.getSelection(subPosition)) {
				v.setBackgroundColor(getResources().getColor(R.color.block_red));
				StringUtil.setSpW((TextView) v);
			} else {
				v.setBackgroundColor(getResources().getColor(R.color.block_normal));
				StringUtil.setSp((TextView) v);
			}
		}
	}

	/**
	 * Clearing these makes the next onScroll pass its change check and rebind the header.
	 */
	public void clearIndicatorBar() {
		mIndicatorGroupId = -1;
		mFirstVisibleItem = -1;
	}

	// Keeps the floating group header bound to the group at the top of the list.
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Work is done only when one of the three scroll values changed since the last call.
		if ((mFirstVisibleItem != firstVisibleItem) || (mVisibleItemCount != visibleItemCount)
				|| (mTotalItemCount != totalItemCount)) {
			mFirstVisibleItem = firstVisibleItem;
			mVisibleItemCount = visibleItemCount;
			mTotalItemCount = totalItemCount;
			final ExpandableListView listView = (ExpandableListView) view;
			// The row at the list's top-left corner decides which group the header shows.
			int npos = view.pointToPosition(0, 0);
			if (npos == AdapterView.INVALID_POSITION) {
				return;
			}
			long pos = listView.getExpandableListPosition(npos);
			int childPos = ExpandableListView.getPackedPositionChild(pos);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);
			// When a real group row is at the top, its height is recorded and the floating copy is
			// hidden; when a child row is at the top, the floating header is shown instead.
			if (childPos == AdapterView.INVALID_POSITION) {
				View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
				mIndicatorHeight = groupView.getHeight();
				mIndicator.setVisibility(View.GONE);
			} else {
				mIndicator.setVisibility(View.VISIBLE);
			}
			if (mIndicatorHeight == 0) {
				return;
			}
			// The header is rebound only on a group change. Its click collapses whichever group
			// mIndicatorGroupId names at the moment of the click.
			if (groupPos != mIndicatorGroupId) {
				mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos), mIndicator.getChildAt(0), null);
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
				return;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
