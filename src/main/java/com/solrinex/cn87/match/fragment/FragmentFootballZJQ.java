/*
 * Shows the match schedules as an expandable list of days and matches, lets the user toggle
 * per-match options, and hands the picked matches to the edit screen. loadData starts a request;
 * complete keeps the first response and builds one SelectionItem per match on a background task,
 * while later responses go through handlerRefresh, which carries picks over by match id.
 * mSelection mirrors mData day by day and match by match, so one pair of adapter positions indexes
 * both. mRecorder holds the ids of matches with at least one pick and feeds the footer count.
 * onScroll keeps a pinned copy of the current day header above the list.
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
import com.solrinex.cn87.activity.FootballSelectionEditZJQActivity;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FragmentFootballZJQ extends BaseMatchFragment implements ActionListener, AbsListView.OnScrollListener {

    private MatchAdapter mAdapter;
    private MatchFooterView mFooter;
    private LayoutInflater mInflater;
    private ExpandableListView mList;
    private FrameLayout mIndicator;
    /**
     * Group position currently drawn in the pinned header, or -1 when none is bound yet, so the
     * next onScroll rebinds it.
     */
    private int mIndicatorGroupId = -1;
    /**
     * Height of the last group header seen at the top of the list; while it is 0 onScroll stops
     * before binding the pinned header.
     */
    private int mIndicatorHeight;
    private Context mContext;
    private View mFragment;

    private DataMatchRoot mData;
    /**
     * Parallel to mData.getSchedules(): mSelection.get(i).get(j) is the pick state of match j on
     * day i, so both must be rebuilt together whenever the data changes.
     */
    private List<List<SelectionItem>> mSelection;
    /**
     * Ids of matches whose pick count is above zero, with no duplicates; its size is the number
     * shown in the footer.
     */
    private List<String> mRecorder;
    /**
     * Passed to the footer together with the current count on every footer update.
     */
    private int mMinSelectionCount = 1;

    private static final String TAG = "FragmentFootballBQC";

    @Override
    public void onChartDataLoaded() {
        // Chart data arrives asynchronously after loadChartData; rebinding the rows lets
        // getChildView find it and swap the spinner for the chart.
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
     * Runs on the InitSelectionAsyncTask worker thread, so it builds a new list and assigns it
     * only at the end. The adapter never sees a half-filled mSelection; it reads it only after
     * onPostExecute. Does nothing while mData is still null.
     */
    public void initSelection() {
        if (mData != null) {
            List<List<SelectionItem>> selection = new ArrayList<>();
            for (int i = 0; i < mData.getSchedules().size(); i++) {
                List<SelectionItem> selectionSchedule = new ArrayList<>();
                for (int j = 0; j < mData.getSchedules().get(i).getList().size(); j++) {
                    SelectionItem item = new SelectionItem(MatchConstant.F_COUNT_ALL[2]);
                    // The fragment listens to each item so that any toggle reaches onAction with
                    // ACTION_SELECTION and keeps mRecorder in step.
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
     * Clears the picks inside each existing item instead of rebuilding the lists, so the items,
     * their listeners and the positions stay the same. Callers must refresh the adapter and footer
     * themselves.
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
        // Resets the pinned header state, so the first scroll callback after the reload binds it
        // again.
        clearIndicatorBar();
        showProgressDialog();
        Match.getInstance().setListener(this);
        // The fragment registers itself as listener on the shared Match instance before
        // requesting, so the reply comes back through complete.
        Match.getInstance().setParams("227", MatchConstant.FOOTBALL_TYPE[3]).request();
    }

    public void initViews() {
        mList = (ExpandableListView) mFragment.findViewById(R.id.id_list);
        View v = mFragment.findViewById(R.id.id_empty);
        mList.setEmptyView(v);
        mIndicator = (FrameLayout) mFragment.findViewById(R.id.id_indicator);
        // The pinned header is a group row inflated into the frame with no view holder tag;
        // getGroupView later receives it as convertView and adds the holder then.
        mInflater.inflate(R.layout.list_item_group, mIndicator, true);
        mFooter = (MatchFooterView) mFragment.findViewById(R.id.id_footer);
        mFooter.setActionListener(this);
        // Starts the footer at zero picked matches.
        mFooter.setInfo(0, mMinSelectionCount);
        // Created empty; setData later supplies the schedules and expands all days the first time.
        mAdapter = new MatchAdapter(null);
        mList.setAdapter(mAdapter);
        mList.setOnScrollListener(this);
    }

    @Override
    public void onAction(Object owner, int action) {
        if (owner == mFooter) {
            if (action == MatchFooterView.ACTION_CLEAR) {
                // Footer ACTION_CLEAR resets every pick. ACTION_SURE collects the selected matches
                // in schedule order and opens the edit screen.
                mRecorder.clear();
                clearSelection();
                mAdapter.notifyDataSetChanged();
            } else if (action == MatchFooterView.ACTION_SURE) {
                List<DataPlay> data = new ArrayList<>();
                List<SelectionItem> selection = new ArrayList<>();

                for (int i = 0; i < mData.getSchedules().size(); i++) {
                    for (int j = 0; j < mData.getSchedules().get(i).getList().size(); j++) {

                        // mSelection has the same shape as the schedules, so [i][j] here names the
                        // same match as in mData.
                        if (mSelection.get(i).get(j).getCount() > 0) {
                            data.add(mData.getSchedules().get(i).getList().get(j));
                            selection.add(mSelection.get(i).get(j));
                        }
                    }
                }
                // With exactly one picked match, it can go on only if the match is a single-match
                // game with single-match odds present. Otherwise a notice asks for at least two
                // matches and the edit screen is not opened.
                if(mRecorder.size()==1&&selection.size()==1){
                    DataPlay dataPlay = data.get(0);
                    if(!dataPlay.getGameType().equals("dg")||dataPlay.getSpTypeDg()==null||dataPlay.getSpTypeDg().size()<=0){
                        Notice.show("非单关玩法至少选择两场比赛");
                        return;
                    }
                    else {
                        Notice.show("已选1场比赛，已进入单关模式");
                    }
                }
                FootballSelectionEditZJQActivity.action_main(mContext, data, selection);
            }
        } else if (action == ACTION_SELECTION) {
            // Any other owner reporting ACTION_SELECTION is a SelectionItem, whose count has just
            // changed.
            SelectionItem item = (SelectionItem) owner;
            // Only changes between zero and non-zero picks matter here. A second option on an
            // already picked match changes neither mRecorder nor the footer.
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
        mFragment = inflater.inflate(R.layout.fragment_match_football, container, false);
        mContext = this.getActivityContext();
        mInflater = inflater;
        MobclickAgent.onEvent(getContext(), "lottery_click", "竞足总进球");
        initViews();
        loadData();
        // mRecorder is created after loadData has started the request, so the list exists before a
        // reply reaches handlerRefresh or the selection callbacks.
        mRecorder = new ArrayList<>();
        return mFragment;
    }

    /**
     * Recomputes mRecorder from the current pick counts instead of relying on the step-by-step
     * updates in onAction, then redraws the footer from the result.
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
        MobclickAgent.onPageStart("竞足总进球");
        // Until the first response has arrived there are no rows or selections to refresh.
        if (mData != null) {
            mAdapter.notifyDataSetChanged();
            validateFooter();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("竞足总进球");
    }

    /**
     * Rebuilds mSelection for fresh data while keeping picks. Items with a count above zero are
     * cached by match id and reused wherever that id appears in the new schedules; every other
     * match gets a new empty item. For example, a picked match that moves from day 0 to day 1
     * keeps its SelectionItem, and a picked match missing from the new data is dropped. mRecorder
     * and the footer are then counted again from scratch.
     */
    private void handlerRefresh(DataMatchRoot newData) {

        HashMap<String, SelectionItem> selectionCache = new HashMap<String, SelectionItem>();
        // Reads mSelection, so it runs only after the first load has built it; complete sends only
        // the second and later responses here.
        for (int i = 0; i < mSelection.size(); i++) {
            for (int j = 0; j < mSelection.get(i).size(); j++) {
                if (mSelection.get(i).get(j).getCount() > 0) {
                    selectionCache.put(mSelection.get(i).get(j).getId(), mSelection.get(i).get(j));
                }
            }
        }
        // The existing outer list is cleared and refilled in place, not replaced.
        mSelection.clear();
        for (int i = 0; i < newData.getSchedules().size(); i++) {
            List<SelectionItem> selectionSchedule = new ArrayList<>();
            for (int j = 0; j < newData.getSchedules().get(i).getList().size(); j++) {
                String id = newData.getSchedules().get(i).getList().get(j).getId();
                SelectionItem item = selectionCache.get(id);
                if (item == null) {
                    item = new SelectionItem(MatchConstant.F_COUNT_ALL[2]);
                    item.setListener(this);
                    item.setId(id);
                    item.setmNo(newData.getSchedules().get(i).getList().get(j).getNo());

                }
                selectionSchedule.add(item);
            }
            mSelection.add(selectionSchedule);
        }
        mData = newData;
        // The adapter already holds data at this point, so setData does not expand all groups
        // again; the expanded state stays as the user left it.
        mAdapter.setData(mData.getSchedules());
        mAdapter.notifyDataSetChanged();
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
        return;
    }

    @Override
    public void complete(Object owner, Object data, int success) {
        super.complete(owner, data, success);
        if (success == NET_SUCCESS) {
            if (data == null) {
                hideProgressDialog();
                Notice.show(R.string.data_error);
            } else {
                // The first reply is stored, and selections are built off the main thread; the
                // progress dialog stays up until InitSelectionAsyncTask.onPostExecute. Any later
                // reply is merged at once by handlerRefresh.
                if (mData == null) {
                    mData = ((com.solrinex.cn87.business.response.Match) data).getData();
                    new InitSelectionAsyncTask().execute(new Integer[]{0});
                } else {
                    DataMatchRoot newData = ((com.solrinex.cn87.business.response.Match) data).getData();
                    handlerRefresh(newData);
                    hideProgressDialog();
                    return;
                }
            }
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Sorts the matches of each day with SortByCloseTimeMatch; empty or null day lists are
     * skipped.
     */
    protected void handlerSortByCloseTime(List<DataMatchSchedules> schedules) {
        for (DataMatchSchedules dataMatchSchedules : schedules) {
            List<DataPlay> list = dataMatchSchedules.getList();
            if (list != null && list.size() > 0) {
                Collections.sort(list, new SortByCloseTimeMatch());
            }
        }

    }

    /**
     * Builds mSelection on a worker thread, then hands the schedules to the adapter on the main
     * thread. That order makes sure rows are drawn only once each match has its SelectionItem.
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
         * Expands every group only when the adapter goes from no data to data, so the first load
         * opens all days and later refreshes keep the user's collapsed groups.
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
                // A recycled view without a holder tag, such as the pinned header built in
                // initViews, gets its holder created here. If the cast fails, the view is returned
                // unbound.
                try {
                    holder = (GroupViewHolder) convertView.getTag();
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

            // The title joins the formatted day from DateUtils with the number of matches listed
            // that day.
            String groupTitle = String.format("%s %s场可投注", DateUtils.getYMDWFromYMD(data.get(groupPosition).getDate()), data.get(groupPosition).getList().size());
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
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_zjq, null);
                holder = new ChildViewHolder();
                holder.left = convertView.findViewById(R.id.id_left_section);
                holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai);
                holder.index = (TextView) convertView.findViewById(R.id.id_index);
                holder.endtime = (TextView) convertView.findViewById(R.id.id_end_time);
                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                holder.tvs = new TextView[MatchConstant.F_COUNT_ALL[2]];
                holder.tvs[0] = (TextView) convertView.findViewById(R.id.id_0);
                holder.tvs[1] = (TextView) convertView.findViewById(R.id.id_1);
                holder.tvs[2] = (TextView) convertView.findViewById(R.id.id_2);
                holder.tvs[3] = (TextView) convertView.findViewById(R.id.id_3);
                holder.tvs[4] = (TextView) convertView.findViewById(R.id.id_4);
                holder.tvs[5] = (TextView) convertView.findViewById(R.id.id_5);
                holder.tvs[6] = (TextView) convertView.findViewById(R.id.id_6);
                holder.tvs[7] = (TextView) convertView.findViewById(R.id.id_7);
                convertView.setTag(holder);
            } else {
                try {
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception e) {
                    return convertView;
                }
            }
            final DataPlay dataPlay = data.get(groupPosition).getList().get(childPosition);
            // The selection comes from the same positions as the match, which holds only while
            // mSelection mirrors the adapter data.
            final SelectionItem selection = mSelection.get(groupPosition).get(childPosition);
            final String lid = dataPlay.getLn();
            String no = dataPlay.getNo();
            // Numbers of four or more characters keep only characters 1 to 3; for "A1234" the
            // label becomes "123". Shorter numbers are shown unchanged.
            if (no.length() >= 4) {
                no = no.substring(1, 4);
            }
            String closeTime = dataPlay.getSaleCloseTime();
            // Keeps the last five characters of the close time, such as "19:30" from a longer
            // timestamp, and passes them with the schedule's ahead time to handleTime before
            // adding the closing suffix. Shorter strings are shown as they are.
            if (closeTime.length() >= 5) {
                int len = closeTime.length();
                closeTime = closeTime.substring(len - 5, len);
                closeTime = handleTime(closeTime, mData.getAheadtime()) + "截止";
            }
            final String zhu = dataPlay.getHn();
            final String ke = dataPlay.getAn();
            holder.liansai.setText(lid);
            holder.index.setText(no);
            holder.endtime.setText(closeTime);
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);

            // Tags have the form "group:child" on the left section and "group:child:option" on
            // each option cell; onClick parses them back. For example, "1:3:5" means day 1, match
            // 3, option 5.
            String tag = groupPosition + ":" + childPosition;
            holder.left.setTag(tag);
            holder.left.setOnClickListener(this);

            for (int i = 0; i < holder.tvs.length; i++) {
                // Each option cell shows its odds from getSpTypeGg at the same index, formatted
                // with that option's pattern. The cell is drawn red when picked and normal
                // otherwise.
                holder.tvs[i].setText(String.format(MatchConstant.F_STR_ALL[2][i], dataPlay.getSpTypeGg().get(i)));
                holder.tvs[i].setOnClickListener(this);
                holder.tvs[i].setTag(tag + ":" + i);
                if (selection.getSelection(i)) {
                    holder.tvs[i].setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW(holder.tvs[i]);
                } else {
                    holder.tvs[i].setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp(holder.tvs[i]);
                }

            }

            final String id = dataPlay.getId();
            final ImageView er = (ImageView) holder.left.findViewById(R.id.id_er);

            // The chart area sits in the row two levels above the left section; onClick uses the
            // same lookup, so the layout nesting must stay as it is.
            final FrameLayout chartParent = (FrameLayout) ((ViewGroup) holder.left.getParent().getParent()).findViewById(R.id.id_bottom_section);
            // Open charts are tracked by match id rather than by view, so a recycled row shows the
            // chart state of the match it now holds.
            if (isChartOpen(id)) {
                er.setImageResource(R.drawable.icon_match_retract);
                chartParent.setVisibility(View.VISIBLE);
                DataMatchChart dataMatchChart = ((FootballActivity) getActivity()).getChartData(id);
                ImageView loading = (ImageView) chartParent.findViewById(R.id.id_waiting);
                // Without cached data a load is started, a spinner shows and the area is emptied.
                // onChartDataLoaded later rebinds the row with the data.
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
                    // The chart area carries the match data URL as its tag only while real chart
                    // data is shown; other states set it to null.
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
            // Tags set in getChildView give two positions for the left section and three for an
            // option cell.
            int[] positions = StringUtil.parseDataByColon(tag);
            // A tap on the left section toggles the match chart; any other tagged view is an
            // option cell.
            if (v.getId() == R.id.id_left_section) {
                String id = mData.getSchedules().get(positions[0]).getList().get(positions[1]).getId();
                String rang = mData.getSchedules().get(positions[0]).getList().get(positions[1]).getHand();
                final FrameLayout chartParent = (FrameLayout) ((ViewGroup) v.getParent().getParent()).findViewById(R.id.id_bottom_section);
                boolean isOpen = isChartOpen(id);
                if (isOpen) {
                    removeChart(id);
                    ((ImageView) v.findViewById(R.id.id_er)).setImageResource(R.drawable.icon_match_expand);
                    chartParent.setVisibility(View.GONE);
                    chartParent.findViewById(R.id.id_waiting).setVisibility(View.GONE);
                } else {
                    // Opening records the id first, so later rebinds of this row keep the chart
                    // open.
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
            } else {
                SelectionItem selection = mSelection.get(positions[0]).get(positions[1]);
                // Toggling the item notifies onAction through its listener, which updates
                // mRecorder and the footer. Only the tapped cell is recoloured here, without a
                // full adapter refresh.
                selection.switchSelection(positions[2]);
                if (selection.getSelection(positions[2])) {
                    v.setBackgroundColor(FragmentFootballZJQ.this.getResources().getColor(R.color.block_red));
                    StringUtil.setSpW((TextView) v);
                } else {
                    v.setBackgroundColor(FragmentFootballZJQ.this.getResources().getColor(R.color.block_normal));
                    StringUtil.setSp((TextView) v);
                }
            }

        }


        private class GroupViewHolder {
            TextView text;
            ImageView image;
        }

        private class ChildViewHolder {
            View left;
            TextView liansai, index, endtime, zhu, ke;
            TextView[] tvs;
        }

    }

    /**
     * Forgetting the bound group and the last first-visible position makes the next onScroll call
     * pass its change check and bind the header again.
     */
    public void clearIndicatorBar() {
        mIndicatorGroupId = -1;
        mFirstVisibleItem = -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    private int mFirstVisibleItem = -1;
    private int mVisibleItemCount = -1;
    private int mTotalItemCount = -1;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll callbacks repeat with unchanged values; the three cached numbers let only real
        // changes through to the header work below.
        if (mFirstVisibleItem != firstVisibleItem || mVisibleItemCount != visibleItemCount || mTotalItemCount != totalItemCount) {
            mFirstVisibleItem = firstVisibleItem;
            mVisibleItemCount = visibleItemCount;
            mTotalItemCount = totalItemCount;
        } else {
            return;
        }
        final ExpandableListView listView = (ExpandableListView) view;
        // Finds the row at the list's top edge and turns it into a packed group or child position.
        int npos = view.pointToPosition(0, 0);
        if (npos == AbsListView.INVALID_POSITION) {
            return;
        }
        long pos = listView.getExpandableListPosition(npos);
        int childPos = ExpandableListView.getPackedPositionChild(pos);
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        // When the top row is a group header itself, the pinned copy is hidden and that header's
        // height is remembered. When a child is at the top, the pinned header is shown over it.
        if (childPos == AbsListView.INVALID_POSITION) {
            View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
            mIndicatorHeight = groupView.getHeight();
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
        if (mIndicatorHeight == 0) {
            return;
        }
        if (groupPos != mIndicatorGroupId) {
            // Binds the pinned frame by passing its inflated group row as convertView, so the
            // adapter redraws the title and the expand icon for the group now at the top.
            mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos), mIndicator.getChildAt(0), null);
            mIndicatorGroupId = groupPos;
            Log.e(TAG, "bind to new group,group position = " + groupPos);
            // Tapping the pinned header collapses the group it currently shows; mIndicatorGroupId
            // is read at tap time, so the handler follows later rebinds.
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
