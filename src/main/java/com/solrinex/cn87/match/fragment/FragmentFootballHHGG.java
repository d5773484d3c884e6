/*
 * Shows a football match list grouped by schedule date, lets the user pick outcomes per match, and
 * hands the picked matches to an editor screen. loadData asks the MatchHHGG singleton for data,
 * and complete receives it. On the first response, a background task builds mSelection, a grid of
 * SelectionItemHHGG shaped like mData's schedules, before the adapter is bound; later responses go
 * through handlerRefresh, which keeps picked items by match id. mRecorder holds the ids of matches
 * that have at least one pick and drives the footer count, and the footer's confirm action opens
 * either the single-match editor or the mixed editor. While scrolling, mIndicator mirrors the
 * group header currently at the top of the list.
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
import com.solrinex.cn87.activity.FootballSelectionEditHHGGActivity;
import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.business.bean.DataMatchChart;
import com.solrinex.cn87.business.bean.DataMatchRootHHGG;
import com.solrinex.cn87.business.bean.DataMatchSchedulesHHGG;
import com.solrinex.cn87.business.bo.MatchHHGG;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.match.utils.MatchUtils;
import com.solrinex.cn87.match.utils.SelectionItemHHGG;
import com.solrinex.cn87.utils.DateUtils;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.MatchFooterView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.ViewAllFootballHHGG;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentFootballHHGG extends BaseMatchFragment implements
        ActionListener, AbsListView.OnScrollListener {
    private static final String TAG = "FragmentFootballHHGG";
    private LayoutInflater mInflater;
    private ExpandableListView mList;
    private MatchAdapter mAdapter;
    private ViewAllFootballHHGG mViewAll;
    private DataMatchRootHHGG mData;
    /**
     * Picks, indexed like mData.getSchedules(): mSelection.get(i).get(j) belongs to schedule i,
     * match j; the adapter and onClick rely on this alignment, so both must always be rebuilt
     * together.
     */
    private List<List<SelectionItemHHGG>> mSelection;
    /**
     * Ids of matches whose item count is above zero, kept unique by contains checks before each
     * add; its size is the count shown in the footer.
     */
    private List<String> mRecorder;
    /**
     * Sticky header overlay; its only child is a list_item_group view inflated in initViews, which
     * onScroll rebinds through getGroupView.
     */
    private FrameLayout mIndicator;
    /**
     * Group currently shown by mIndicator; -1 means none, so the next scroll that reaches the
     * rebind step always binds a group.
     */
    private int mIndicatorGroupId = -1;
    /**
     * Height of the last group row seen at the top of the list; while it is 0, onScroll does not
     * bind the indicator.
     */
    private int mIndicatorHeight;
    private MatchFooterView mFooter;
    private Context mContext;
    /**
     * Passed to the footer together with the current pick count on every footer update.
     */
    private int mMinSelectionCount = 1;
    private View mFragment;

    /**
     * Redraws the rows so that getChildView finds the newly cached chart data for any match whose
     * chart is open and still shows the loading spinner.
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

        return true;
    }

    /**
     * Builds one fresh item per match with F_COUNT_ALL, taking its id and number from the first
     * DataMatch's play and setting this fragment as its listener. It runs on a background thread
     * from InitSelectionAsyncTask, and mSelection is only assigned once the whole grid is built.
     * It does nothing while mData is null.
     */
    public void initSelection() {
        if (mData != null) {
            List<List<SelectionItemHHGG>> selection = new ArrayList<List<SelectionItemHHGG>>();
            for (int i = 0; i < mData.getSchedules().size(); i++) {
                List<SelectionItemHHGG> selectionSchedule = new ArrayList<SelectionItemHHGG>();
                for (int j = 0; j < mData.getSchedules().get(i).getList().size(); j++) {
                    SelectionItemHHGG item = new SelectionItemHHGG(
                            MatchConstant.F_COUNT_ALL);
                    item.setListener(this);
                    item.setId(mData.getSchedules().get(i).getList().get(j).get(0)
                            .getPlay().getId());
                    item.setmNo(mData.getSchedules().get(i).getList().get(j).get(0).getPlay().getNo());
                    selectionSchedule.add(item);
                }
                selection.add(selectionSchedule);
            }
            mSelection = selection;
        }
    }

    /**
     * Clears the picks in every item but keeps the grid's shape; mRecorder is left untouched, so
     * callers must clear it themselves, as ACTION_CLEAR does.
     */
    public void clearSelection() {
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
     * Resetting the indicator state makes onScroll rebind the header after new data arrives. The
     * listener is registered before request so that complete() receives the response; the "227"
     * parameter is passed through as given.
     */
    @Override
    public void loadData() {
        clearIndicatorBar();
        showProgressDialog();
        MatchHHGG.getInstance().setListener(this);
        MatchHHGG.getInstance().setParams("227").request();
    }

    /**
     * Needs mFragment and mInflater set first, which onCreateView does. The hosting activity must
     * be a FootballActivity because of the cast. The adapter starts with null data, so the list
     * shows zero groups, and therefore the empty view, until setData runs.
     */
    public void initViews() {
        mList = (ExpandableListView) mFragment.findViewById(R.id.id_list);
        View v = mFragment.findViewById(R.id.id_empty);
        mList.setEmptyView(v);
        mIndicator = (FrameLayout) mFragment.findViewById(R.id.id_indicator);
        // Gives mIndicator a group-row child at index 0, which onScroll passes to getGroupView as
        // the convertView to rebind.
        mInflater.inflate(R.layout.list_item_group, mIndicator, true);
        mViewAll = ((FootballActivity) getActivityContext()).getViewAllHHGG();
        mViewAll.setActionListener(this);
        mFooter = (MatchFooterView) mFragment.findViewById(R.id.id_footer);
        mFooter.setActionListener(this);
        mFooter.setInfo(0, mMinSelectionCount);
        mAdapter = new MatchAdapter(null);
        mList.setAdapter(mAdapter);
        mList.setOnScrollListener(this);
    }

    /**
     * Dispatches by owner: the view-all panel, then the footer, and otherwise a SelectionItemHHGG
     * reporting ACTION_SELECTION.
     */
    @Override
    public void onAction(Object owner, int action) {
        if (owner == mViewAll) {
            if (action == ViewAllFootballHHGG.ACTION_DONE) {
                mAdapter.notifyDataSetChanged();
            }
        } else if (owner == mFooter) {
            // Footer ACTION_CLEAR clears every pick and the recorded ids.
            if (action == MatchFooterView.ACTION_CLEAR) {
                mRecorder.clear();
                clearSelection();
                mAdapter.notifyDataSetChanged();
            } else if (action == MatchFooterView.ACTION_SURE) {
                // Footer ACTION_SURE collects the picked matches in schedule order. data and
                // selection are parallel lists, so entry k in one belongs with entry k in the
                // other.
                List<List<DataMatch>> data = new ArrayList<List<DataMatch>>();
                List<SelectionItemHHGG> selection = new ArrayList<SelectionItemHHGG>();
                for (int i = 0; i < mData.getSchedules().size(); i++) {
                    for (int j = 0; j < mData.getSchedules().get(i).getList().size(); j++) {
                        if (mSelection.get(i).get(j).getCount() > 0) {
                            data.add(mData.getSchedules().get(i).getList().get(j));
                            selection.add(mSelection.get(i).get(j));
                        }
                    }
                }
                // The single-match path runs only when exactly one match is recorded and exactly
                // one was collected. If isSelectionDanguanSupported accepts it, the single-match
                // editor opens and a notice is shown; if not, only a notice is shown and no screen
                // opens. Every other combination, including none, goes to the mixed editor.
                if (mRecorder.size() == 1 && selection.size() == 1) {
                    SelectionItemHHGG si = selection.get(0);
                    List<DataMatch> dataMatch = data.get(0);

                    if (si.isSelectionDanguanSupported(dataMatch)) {
                        FootballSelectionEditDGActivity.action_main(mContext, data, selection);
                        Notice.show("已选1场比赛，已进入单关模式");
                    } else {
                        Notice.show("非单关玩法至少选择两场比赛");
                    }
                } else {
                    FootballSelectionEditHHGGActivity.action_main(mContext, data,
                            selection);
                }

            }
        } else if (action == ACTION_SELECTION) {
            // Keeps mRecorder in step with one item: its id is added when the count rises above
            // zero and removed when it drops to zero. The footer is updated only when the list
            // actually changes.
            SelectionItemHHGG item = (SelectionItemHHGG) owner;
            if (item.getCount() > 0 && !mRecorder.contains(item.getId())) {
                mRecorder.add(item.getId());
                mFooter.setInfo(mRecorder.size(), mMinSelectionCount);
            } else if (item.getCount() == 0 && mRecorder.contains(item.getId())) {
                // The id is a String, so this is List.remove(Object) and removes by equality, not
                // by index.
                mRecorder.remove(item.getId());
                mFooter.setInfo(mRecorder.size(), mMinSelectionCount);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // mContext and mInflater are stored before initViews, which uses both; loadData then
        // starts the request and returns before any data exists.
        mFragment = inflater.inflate(R.layout.fragment_match_football,
                container, false);
        mContext = getActivityContext();
        mInflater = inflater;
        // Records an analytics click event with a fixed label.
        MobclickAgent.onEvent(getContext(), "lottery_click", "竞足混合过关");
        initViews();
        loadData();
        mRecorder = new ArrayList<String>();
        return mFragment;
    }

    /**
     * Rebuilds mRecorder from the items themselves. Picks can change while this fragment is not
     * showing, for example in the editor screens, and no ACTION_SELECTION reaches this fragment
     * then.
     */
    public void validateFooter() {
        // Skipped until the grid exists. Each item is checked against mRecorder with the same add
        // and remove rules as ACTION_SELECTION, and the footer is refreshed once after the full
        // pass.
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
            mFooter.setInfo(mRecorder.size(), mMinSelectionCount);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart is paired with onPageEnd in onPause so the analytics library can time the
        // page.
        MobclickAgent.onPageStart("竞足混合过关"); // 统计页面
        // Only once data has loaded: redraws the rows and recounts the footer, since picks may
        // have changed in another screen.
        if (mData != null) {
            mAdapter.notifyDataSetChanged();
            validateFooter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("竞足混合过关");
    }

    /**
     * Carries picks over a reload. Picked items are cached by match id. The grid is then rebuilt
     * in the new data's shape, reusing a cached item when the id matches and creating a fresh one
     * otherwise. Example: the old data has A (picked) and B (unpicked) and the new data has B and
     * C, so B and C get fresh items and A's pick is dropped. Needs mSelection to be non-null,
     * which holds because this is reached only after the first load has set mData.
     */
    private void handlerRefresh(DataMatchRootHHGG newData) {
        HashMap<String, SelectionItemHHGG> selectionCache = new HashMap<String, SelectionItemHHGG>();
        for (int i = 0; i < mSelection.size(); i++) {
            for (int j = 0; j < mSelection.get(i).size(); j++) {
                if (mSelection.get(i).get(j).getCount() > 0) {
                    selectionCache.put(mSelection.get(i).get(j).getId(),
                            mSelection.get(i).get(j));
                }
            }
        }
        // Cleared in place, so the same list object stays referenced from mSelection.
        mSelection.clear();
        for (int i = 0; i < newData.getSchedules().size(); i++) {
            List<SelectionItemHHGG> selectionSchedule = new ArrayList<SelectionItemHHGG>();
            for (int j = 0; j < newData.getSchedules().get(i).getList().size(); j++) {
                String id = newData.getSchedules().get(i).getList().get(j)
                        .get(0).getPlay().getId();
                SelectionItemHHGG item = selectionCache.get(id);
                if (item == null) {
                    item = new SelectionItemHHGG(MatchConstant.F_COUNT_ALL);
                    item.setListener(this);
                    item.setId(id);
                    item.setmNo(newData.getSchedules().get(i).getList().get(j).get(0).getPlay().getNo());
                }
                selectionSchedule.add(item);
            }
            mSelection.add(selectionSchedule);
        }
        // mData is swapped only after the grid matches its shape, so the adapter never sees
        // schedules without matching items.
        mData = newData;
        mAdapter.setData(mData.getSchedules());
        mAdapter.notifyDataSetChanged();
        // mRecorder is rebuilt from scratch, so ids of dropped matches disappear; after the loop
        // selectedMatch equals mRecorder.size().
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
        // On success with data, the first response sets mData and builds the grid on a background
        // thread, and the progress dialog stays up until that task finishes. Later responses
        // refresh synchronously. Null data shows an error notice, and a failure only hides the
        // dialog.
        super.complete(owner, data, success);
        if (success == NET_SUCCESS) {
            if (data == null) {
                hideProgressDialog();
                Notice.show(R.string.data_error);
            } else {
                if (mData == null) {
                    mData = ((com.solrinex.cn87.business.response.MatchHHGG) data)
                            .getData();
                    // The argument is ignored by doInBackground.
                    new InitSelectionAsyncTask().execute((Integer) 0);
                } else {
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
     * Groups are schedules and children are matches. Each child is a List of DataMatch whose
     * entries 0 and 1 feed the two rows of odds cells. The adapter also handles clicks for every
     * cell, finding the item through the "group:child" tag set in getChildView.
     */
    class MatchAdapter extends BaseExpandableListAdapter implements
            View.OnClickListener {
        private List<DataMatchSchedulesHHGG> data;

        /**
         * Expands every group only when the data goes from null to non-null, so later refreshes
         * keep whatever groups the user has collapsed.
         */
        private void setData(List<DataMatchSchedulesHHGG> data) {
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

        MatchAdapter(List<DataMatchSchedulesHHGG> data) {
            this.data = data;
        }

        @Override
        public int getGroupCount() {

            // Null data yields zero groups, which is the state before InitSelectionAsyncTask
            // finishes.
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

        /**
         * Also called by onScroll with parent null to bind the sticky indicator, whose child has
         * no holder tag on its first use.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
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
                    // the indicator view is inflated without a holder
                    if (holder == null) {
                        holder = new GroupViewHolder();
                        holder.image = (ImageView) convertView.findViewById(R.id.id_image);
                        holder.text = (TextView) convertView.findViewById(R.id.id_text);
                        convertView.setTag(holder);
                    }
                } catch (Exception e) {
                    // A tag of another type raises ClassCastException, and the view is then
                    // returned without being bound.
                    return convertView;
                }
            }
            // Title is the formatted date followed by the group's match count.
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

            return data == null ? 0 : data.get(groupPosition).getList().size();
        }

        /**
         * Binds one match row: the single-match badge, league, number, close time, handicap
         * labels, two rows of three odds cells, the pick highlights, the expand cell and the
         * optional chart section.
         */
        @SuppressLint("StringFormatMatches")
        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_f_hhgg, null);
                holder = new ChildViewHolder();
                holder.left = convertView.findViewById(R.id.id_left_section);
                holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai);
                holder.index = (TextView) convertView.findViewById(R.id.id_index);
                holder.endtime = (TextView) convertView.findViewById(R.id.id_end_time);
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
                holder.tvs = new ArrayList<>(6);
                holder.tvs.add(holder.type_0_0);
                holder.tvs.add(holder.type_0_1);
                holder.tvs.add(holder.type_0_2);
                holder.tvs.add(holder.type_1_0);
                holder.tvs.add(holder.type_1_1);
                holder.tvs.add(holder.type_1_2);
                holder.danguan = convertView.findViewById(R.id.id_danguan);
                holder.bottomSection = (FrameLayout) convertView.findViewById(R.id.id_bottom_section);
                convertView.setTag(holder);
            } else {
                try {
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception e) {
                    return convertView;
                }
            }
            // dataMatch.get(0) is read unconditionally below, so every match needs at least one
            // entry.
            List<DataMatch> dataMatch = data.get(groupPosition).getList().get(childPosition);
            boolean isDanguanSupported = false;
            // The badge appears only when the first entry has type "0" and game type exactly "dg";
            // the same flag gives unpicked row-0 cells the single-match background.
            if (dataMatch.size() > 0 && dataMatch.get(0).getType().equals("0") &&
                    dataMatch.get(0).getPlay().getGameType().equals("dg")) {
                holder.danguan.setVisibility(View.VISIBLE);
                isDanguanSupported = true;
            } else {
                holder.danguan.setVisibility(View.GONE);
            }
            String lid = dataMatch.get(0).getPlay().getLn();
            String no = dataMatch.get(0).getPlay().getNo();
            // For numbers of four or more characters, characters 1 to 3 are kept, e.g. "5001"
            // becomes "001"; shorter numbers are shown unchanged.
            if (no.length() >= 4) {
                no = no.substring(1, 4);
            }
            String closeTime = dataMatch.get(0).getPlay().getSaleCloseTime();
            // Keeps the last five characters, e.g. a value ending in "19:30" becomes "19:30",
            // passes them with mData.getAheadtime() to handleTime and appends a suffix; shorter
            // values are shown as they are.
            if (closeTime.length() >= 5) {
                closeTime = closeTime.substring(closeTime.length() - 5,
                        closeTime.length());
                closeTime = handleTime(closeTime, mData.getAheadtime()) + "截止";
            }
            // Row 0's handicap label is always "0". Row 1 shows the play's hand, with "+"
            // prepended unless it starts with "-": "1" becomes "+1" on red, and "-1" stays as it
            // is on green.
            String greenTop = "0";
            String greenBottom = dataMatch.get(0).getPlay().getHand();
            if (!greenBottom.startsWith("-")) {
                greenBottom = "+" + greenBottom;
                holder.type_1_rqspf.setBackgroundResource(R.drawable.match_block_red);
                holder.type_1_rqspf.setTextColor(getResources().getColor(R.color.match_text_red));
            } else {
                holder.type_1_rqspf.setBackgroundResource(R.drawable.match_block_green);
                holder.type_1_rqspf.setTextColor(getResources().getColor(R.color.match_text_green));
            }
            String zhu = dataMatch.get(0).getPlay().getHn();
            String ke = dataMatch.get(0).getPlay().getAn();

            String t_0_0, t_0_1, t_0_2;
            // Row 0's odds are shown only when the first entry's game type contains "g" and
            // checkSp accepts its spTypeGg list; the three values are formatted with the F_STR_0
            // patterns. Null marks the row as unavailable.
            if (dataMatch.size() > 0
                    && dataMatch.get(0).getPlay().getGameType().contains("g")
                    && MatchUtils.checkSp(dataMatch.get(0).getPlay()
                            .getSpTypeGg())) {
                List<String> odds = dataMatch.get(0).getPlay().getSpTypeGg();
                t_0_0 = String.format(MatchConstant.F_STR_0[0], odds.get(0));
                t_0_1 = String.format(MatchConstant.F_STR_0[1], odds.get(1));
                t_0_2 = String.format(MatchConstant.F_STR_0[2], odds.get(2));
            } else {
                t_0_0 = null;
                t_0_1 = null;
                t_0_2 = null;
            }

            String t_1_0, t_1_1, t_1_2;
            // Same as row 0, but it needs a second entry and uses the F_STR_1 patterns.
            if (dataMatch.size() > 1
                    && dataMatch.get(1).getPlay().getGameType().contains("g")
                    && MatchUtils.checkSp(dataMatch.get(1).getPlay()
                            .getSpTypeGg())) {
                List<String> odds = dataMatch.get(1).getPlay().getSpTypeGg();
                t_1_0 = String.format(MatchConstant.F_STR_1[0], odds.get(0));
                t_1_1 = String.format(MatchConstant.F_STR_1[1], odds.get(1));
                t_1_2 = String.format(MatchConstant.F_STR_1[2], odds.get(2));
            } else {
                t_1_0 = null;
                t_1_1 = null;
                t_1_2 = null;
            }

            holder.liansai.setText(lid);
            holder.index.setText(no);
            holder.endtime.setText(closeTime);
            holder.type_0_spf.setText(greenTop);
            holder.type_1_rqspf.setText(greenBottom);
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);
            // Unavailable rows show the DISABLED labels and lose their click listeners so they
            // cannot be picked; listeners are set in both branches because recycled views keep
            // those from the last match they showed.
            if (t_0_0 != null) {
                holder.type_0_0.setText(t_0_0);
                holder.type_0_1.setText(t_0_1);
                holder.type_0_2.setText(t_0_2);
                holder.type_0_0.setOnClickListener(this);
                holder.type_0_1.setOnClickListener(this);
                holder.type_0_2.setOnClickListener(this);
            } else {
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
            // Tag of the form "group:child", e.g. "2:5", which onClick parses back to find the
            // item; it is reset on every bind because recycled views carry old tags.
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

            SelectionItemHHGG item = mSelection.get(groupPosition).get(
                    childPosition);
            // tvs maps (row i, column j) to index i*3+j, matching the order at 444 to 449: (0,2)
            // is index 2 for type_0_2, and (1,2) is index 5 for type_1_2.
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 3; j++) {
                    if (item.getSelection(i, j)) {
                        holder.tvs.get(i * 3 + j).setBackgroundColor(getResources().getColor(R.color.block_red));
                        StringUtil.setSpW(holder.tvs.get(i * 3 + j));
                    } else {
                        if (i == 0 && isDanguanSupported) {
                            holder.tvs.get(i * 3 + j).setBackgroundResource(R.drawable.block_normal_danguan);
                        } else {
                            holder.tvs.get(i * 3 + j).setBackgroundColor(getResources().getColor(R.color.block_normal));
                        }
                        StringUtil.setSp(holder.tvs.get(i * 3 + j));
                    }
                }
            }
            // The expand cell shows the pick count on red when anything is picked; otherwise it
            // shows the all-games label.
            if (item.getCount() > 0) {
                holder.expand.setText(String.format(
                        getString(R.string.number_selected), item.getCount()));
                holder.expand.setBackgroundColor(getResources().getColor(
                        R.color.block_red));
                holder.expand.setTextColor(getResources().getColor(
                        R.color.white));
            } else {
                holder.expand.setText(getString(R.string.all_game));
                holder.expand.setBackgroundColor(getResources().getColor(
                        R.color.block_normal));
                holder.expand.setTextColor(getResources().getColor(
                        R.color.black));
            }

            // Open charts are tracked per match id through isChartOpen, so the state follows the
            // match across recycled rows. If a chart is open with no cached data, a load is
            // requested and a spinner shown, and onChartDataLoaded later redraws the row. The
            // section's tag holds the chart URL only while data is shown.
            String id = dataMatch.get(0).getPlay().getId();
            ImageView er = (ImageView) holder.left.findViewById(R.id.id_er);
            FrameLayout chartParent = holder.bottomSection;
            if (isChartOpen(id)) {
                er.setImageResource(R.drawable.icon_match_retract);
                chartParent.setVisibility(View.VISIBLE);
                DataMatchChart dataMatchChart = ((FootballActivity) getActivity())
                        .getChartData(id);
                ImageView loading = (ImageView) chartParent.findViewById(R.id.id_waiting);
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
                    setChartDataFootball(chartParent, dataMatchChart, dataMatch.get(0).getPlay().getHand());
                    chartParent.setTag(dataMatchChart.getMatchDataUrl());
                }
            } else {
                chartParent.setVisibility(View.GONE);
                er.setImageResource(R.drawable.icon_match_expand);
                chartParent.setTag(null);
            }
            return convertView;
        }

        private class GroupViewHolder {
            ImageView image;
            TextView text;
        }

        /**
         * Caches one row's views; tvs lists the six odds cells in i*3+j order for the highlight
         * loop.
         */
        private class ChildViewHolder {
            View left;
            TextView expand;
            TextView liansai; // 联赛
            TextView index; // 编号
            TextView endtime; // 结束时间
            TextView type_0_spf;
            TextView type_1_rqspf;
            TextView zhu; // 主
            TextView ke; // 客
            TextView type_0_0;
            TextView type_1_0;
            TextView type_0_1;
            TextView type_1_1;
            TextView type_0_2;
            TextView type_1_2;
            List<TextView> tvs;
            View danguan;
            FrameLayout bottomSection;
        }

        @SuppressLint("StringFormatMatches")
        @Override
        public void onClick(View v) {
            // Every clickable view carries a "group:child" tag, so parsing it yields the schedule
            // and match index into both mData and mSelection.
            String tag = (String) v.getTag();
            int[] positions = StringUtil.parseDataByColon(tag);
            SelectionItemHHGG item = mSelection.get(positions[0]).get(
                    positions[1]);
            // The left section toggles the chart, the expand cell opens the full-odds panel, and
            // any other view is treated as an odds cell.
            if (v.getId() == R.id.id_left_section) {
                String id = mData.getSchedules().get(positions[0]).getList()
                        .get(positions[1]).get(0).getPlay().getId();
                String rang = mData.getSchedules().get(positions[0]).getList()
                        .get(positions[1]).get(0).getPlay().getHand();
                // Walks three parents up from the left section to the row, which depends on the
                // nesting inside list_item_f_hhgg.
                FrameLayout chartParent = (FrameLayout) ((ViewGroup) v
                        .getParent().getParent().getParent())
                        .findViewById(R.id.id_bottom_section);
                // Repeats getChildView's chart logic directly on the visible row, so the list does
                // not need a redraw.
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
                List<DataMatch> data = mData.getSchedules()
                        .get(positions[0]).getList().get(positions[1]);
                // Opens the full-odds panel for the match, passing the same item so picks made
                // there land in mSelection. The panel's ACTION_DONE refreshes the list.
                mViewAll.setData(data, item, 6).setVisibility(View.VISIBLE);
            } else {
                // Maps the cell id to (row, column); an id not listed leaves {0, 0}.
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
                // Toggles the pick, then restyles only this cell instead of redrawing the whole
                // list.
                item.switchSelection(subPosition[0], subPosition[1]);
                if (item.getSelection(subPosition[0], subPosition[1])) {
                    v.setBackgroundColor(getResources().getColor(
                            R.color.block_red));
                    StringUtil.setSpW((TextView) v);
                } else {
                    String gameType = mData.getSchedules().get(positions[0])
                            .getList().get(positions[1]).get(0).getPlay()
                            .getGameType();
                    // Unpicked row-0 cells of matches whose game type is "dg" get the single-match
                    // background, as in getChildView.
                    if (subPosition[0] == 0 && gameType.equals("dg")) {
                        v.setBackgroundResource(R.drawable.block_normal_danguan);
                    } else {
                        v.setBackgroundColor(getResources().getColor(
                                R.color.block_normal));
                    }
                    StringUtil.setSp((TextView) v);
                }
                // Two parents up from the cell is the row view that holds the expand cell; the
                // count label is updated the same way getChildView does it.
                View convertView = (View) v.getParent().getParent();
                TextView expand = (TextView) convertView.findViewById(R.id.id_expand);
                if (item.getCount() > 0) {
                    expand.setText(String.format(
                            getString(R.string.number_selected),
                            item.getCount()));
                    expand.setBackgroundColor(getResources().getColor(
                            R.color.block_red));
                    expand.setTextColor(getResources().getColor(
                            R.color.white));
                } else {
                    expand.setText(getString(R.string.all_game));
                    expand.setBackgroundColor(getResources().getColor(
                            R.color.block_normal));
                    expand.setTextColor(getResources().getColor(
                            R.color.black));
                }

            }
        }

    };


    /**
     * Resetting both values stops onScroll from taking its "nothing changed" early return and
     * makes it rebind the header on its next call.
     */
    public void clearIndicatorBar() {
        mIndicatorGroupId = -1;
        mFirstVisibleItem = -1;
    }

    /**
     * The last values seen by onScroll, used to ignore repeated calls with identical arguments.
     */
    private int mFirstVisibleItem = -1;
    private int mVisibleItemCount = -1;
    private int mTotalItemCount = -1;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Finds the list item under the top-left pixel and converts it to a packed group/child
     * position. If a group row is at the top, its height is recorded and the indicator hidden; if
     * a child is at the top, the indicator is shown. When the top group changes, the indicator is
     * rebound through getGroupView.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (mFirstVisibleItem == firstVisibleItem
                && mVisibleItemCount == visibleItemCount
                && mTotalItemCount == totalItemCount) {
            return;
        }
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        mTotalItemCount = totalItemCount;
        final ExpandableListView listView = (ExpandableListView) view;
        int npos = view.pointToPosition(0, 0);
        // No item under that point, e.g. an empty list, so nothing is updated.
        if (npos == AdapterView.INVALID_POSITION) {
            return;
        }

        long pos = listView.getExpandableListPosition(npos);
        int childPos = ExpandableListView.getPackedPositionChild(pos);
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        // An invalid child position means the row at the top is the group header itself.
        if (childPos == AdapterView.INVALID_POSITION) {
            View groupView = listView.getChildAt(npos
                    - listView.getFirstVisiblePosition());
            mIndicatorHeight = groupView.getHeight();
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }

        if (mIndicatorHeight == 0) {
            return;
        }

        // rebind the sticky header to the group at the top of the list
        if (groupPos != mIndicatorGroupId) {
            // mIndicator's child is passed as the convertView so the existing view is rebound
            // instead of a new one being inflated.
            mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos),
                    mIndicator.getChildAt(0), null);
            mIndicatorGroupId = groupPos;

            Log.e("FragmentFootballHHGG", "bind to new group,group position = " + groupPos);

            // The listener reads mIndicatorGroupId at click time, so it always collapses the group
            // shown at that moment.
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

    /**
     * Runs initSelection off the UI thread. onPostExecute then runs on the UI thread, binds the
     * schedules and hides the dialog, so the adapter gets data only after mSelection exists for
     * getChildView to index.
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
}
