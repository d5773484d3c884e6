/*
 * Shows a list of football matches, grouped by schedule, where the user toggles outcome picks per
 * match and then sends the picked matches to an edit screen. Data comes back through complete().
 * The first response builds the pick state on a background thread and then binds the adapter.
 * Later responses go through handlerRefresh, which carries picks over by match id. mSelection
 * mirrors the schedules and lists of mData index for index, and the adapter and click handler read
 * both with the same positions. mRecorder holds the ids of picked matches and drives the footer
 * count, while onScroll keeps a pinned group header bound to the topmost group.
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
import com.solrinex.cn87.activity.FootballSelectionEditSPFActivity;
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

public class FragmentFootballSPF extends BaseMatchFragment implements
        ActionListener, AbsListView.OnScrollListener {
    private static final String TAG = "FragmentFootballSPF";
    /**
     * Root view inflated in onCreateView; initViews looks up every child view from it, so it must
     * be assigned first.
     */
    private View mFragment;
    private ExpandableListView mList;
    /**
     * Overlay frame holding one inflated group row, which onScroll rebinds by passing that row to
     * getGroupView as its convertView.
     */
    private FrameLayout mIndicator;
    private MatchFooterView mFooter;
    private MatchAdapter mAdapter;
    /**
     * Stays null until the first successful response; complete() uses null versus non-null to
     * choose between first setup and refresh.
     */
    private DataMatchRoot mData;
    /**
     * Per-group, per-match pick state parallel to the schedules of mData; the adapter and onClick
     * index it with the same group and child positions, so it must be rebuilt whenever the shape
     * of mData changes.
     */
    private List<List<SelectionItem>> mSelection;
    /**
     * Ids of matches that have at least one pick; its size is the count shown in the footer.
     */
    private List<String> mRecorder;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Group currently bound into the pinned header, or -1 when none is bound.
     */
    private int mIndicatorGroupId = -1;
    /**
     * These three hold the last arguments seen by onScroll so repeated calls can be skipped; -1
     * makes the first call always run.
     */
    private int mFirstVisibleItem = -1;
    private int mVisibleItemCount = -1;
    private int mTotalItemCount = -1;
    /**
     * Height of the last group row measured at the top of the list; while it is zero, onScroll
     * does not bind the header.
     */
    private int mIndicatorHeight;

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
     * Builds one empty SelectionItem per match, sized by F_COUNT_ALL[0], with this fragment as
     * listener so that toggles come back to onAction as ACTION_SELECTION. It runs on the
     * background thread of InitSelectionAsyncTask and does nothing while mData is null.
     */
    public void initSelection() {
        if (mData != null) {
            List<List<SelectionItem>> selection = new ArrayList<List<SelectionItem>>();
            for (int i = 0; i < mData.getSchedules().size(); i++) {
                List<SelectionItem> selectionSchedule = new ArrayList<SelectionItem>();
                for (int j = 0; j < mData.getSchedules().get(i).getList()
                        .size(); j++) {
                    SelectionItem item = new SelectionItem(
                            MatchConstant.F_COUNT_ALL[0]);
                    item.setListener(this);
                    item.setId(mData.getSchedules().get(i).getList().get(j)
                            .getId());
                    item.setmNo(mData.getSchedules().get(i).getList().get(j)
                            .getNo());
                    selectionSchedule.add(item);
                }
                selection.add(selectionSchedule);
            }
            // Replaces the whole structure; unlike handlerRefresh it carries no earlier picks
            // over.
            mSelection = selection;
        }
    }

    /**
     * Resets every item but keeps the structure; the caller must also clear mRecorder and refresh
     * the list, as ACTION_CLEAR does.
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
        Match.getInstance().setParams("227",
                MatchConstant.FOOTBALL_TYPE[0]).request();
    }

    /**
     * The adapter starts with null data, so it reports zero groups and the empty view shows until
     * setData is called. One group row is inflated into mIndicator here so that onScroll has a
     * view to rebind.
     */
    public void initViews() {
        mList = (ExpandableListView) mFragment.findViewById(R.id.id_list);
        View v = mFragment.findViewById(R.id.id_empty);
        mList.setEmptyView(v);
        mIndicator = (FrameLayout) mFragment.findViewById(R.id.id_indicator);
        mInflater.inflate(R.layout.list_item_group, mIndicator, true);
        mFooter = (MatchFooterView) mFragment.findViewById(R.id.id_footer);
        mFooter.setActionListener(this);
        mFooter.setInfo(0, 2);
        mAdapter = new MatchAdapter(null);
        mList.setAdapter(mAdapter);
        mList.setOnScrollListener(this);
    }

    @Override
    public void onAction(Object owner, int action) {
        if (owner == mFooter) {
            // ACTION_CLEAR clears all picks and ACTION_SURE opens the edit screen with the matches
            // that have at least one pick.
            if (action == MatchFooterView.ACTION_CLEAR) {
                mRecorder.clear();
                clearSelection();
                mAdapter.notifyDataSetChanged();
            } else if (action == MatchFooterView.ACTION_SURE) {
                // Walks mData and mSelection with the same indices, which relies on both having
                // the same shape.
                List<DataPlay> data = new ArrayList<DataPlay>();
                List<SelectionItem> selection = new ArrayList<SelectionItem>();
                for (int i = 0; i < mData.getSchedules().size(); i++) {
                    for (int j = 0; j < mData.getSchedules().get(i).getList()
                            .size(); j++) {
                        if (mSelection.get(i).get(j).getCount() > 0) {
                            data.add(mData.getSchedules().get(i).getList()
                                    .get(j));
                            selection.add(mSelection.get(i).get(j));
                        }
                    }
                }
                FootballSelectionEditSPFActivity.action_main(mContext, data,
                        selection);
            }
        } else {
            // selection item switched
            if (action == ACTION_SELECTION) {
                SelectionItem item = (SelectionItem) owner;
                // The id is added only when the first pick appears and removed only when the last
                // one is cleared, so changing picks within one match leaves the count alone.
                // Example: pick outcome 0 gives count 1 and the id is added; pick outcome 1 gives
                // count 2 and nothing changes; clearing both gives count 0 and the id is removed.
                if (item.getCount() > 0 && !mRecorder.contains(item.getId())) {
                    mRecorder.add(item.getId());
                    mFooter.setInfo(mRecorder.size(), 2);
                } else if (item.getCount() == 0
                        && mRecorder.contains(item.getId())) {
                    mRecorder.remove(item.getId());
                    mFooter.setInfo(mRecorder.size(), 2);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // mFragment and mInflater must be set before initViews, which reads both.
        mFragment = inflater.inflate(R.layout.fragment_match_football,
                container, false);
        mContext = getActivityContext();
        mInflater = inflater;
        MobclickAgent.onEvent(getContext(), "lottery_click", "竞足胜平负");
        initViews();
        loadData();
        // mRecorder is created here and is needed by onAction, validateFooter and handlerRefresh.
        mRecorder = new ArrayList<String>();
        return mFragment;
    }

    /**
     * Rebuilds mRecorder from the current counts, so the footer is correct even if picks changed
     * without an ACTION_SELECTION reaching this fragment.
     */
    public void validateFooter() {
        if (mSelection != null) {
            for (int i = 0; i < mSelection.size(); i++) {
                for (int j = 0; j < mSelection.get(i).size(); j++) {
                    SelectionItem item = mSelection.get(i).get(j);
                    if (item.getCount() > 0 && !mRecorder.contains(item.getId())) {
                        mRecorder.add(item.getId());
                    } else if (item.getCount() == 0
                            && mRecorder.contains(item.getId())) {
                        mRecorder.remove(item.getId());
                    }
                }
            }
            // The footer is updated once after the full recount rather than per item.
            mFooter.setInfo(mRecorder.size(), 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("竞足胜平负");
        if (mData != null) {
            mAdapter.notifyDataSetChanged();
            validateFooter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("竞足胜平负");
    }

    /**
     * Builds the pick state off the main thread. onPostExecute then binds the schedules on the
     * main thread, so mSelection already exists when getChildView first indexes it.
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
            // The first setData call also expands every group.
            mAdapter.setData(mData.getSchedules());
            hideProgressDialog();
        }
    }

    /**
     * Keeps picks across a refresh by matching ids. Example: match A with two picks moves from
     * group 0, row 3 to group 1, row 0, and the same SelectionItem object is placed at its new
     * slot. Matches missing from the new data lose their picks, and new matches get empty items.
     * Items with no picks are not cached, so they are recreated.
     */
    private void handlerRefresh(DataMatchRoot newData) {
        // 数据刷新时选中条目也要刷新
        HashMap<String,SelectionItem> selectionCache = new HashMap<>();
        for (int i = 0; i < mSelection.size(); i++) {
            for (int j = 0; j < mSelection.get(i).size(); j++) {
                if (mSelection.get(i).get(j).getCount() > 0) {
                    selectionCache.put(mSelection.get(i).get(j).getId(), mSelection.get(i).get(j));
                }
            }
        }
        // Clears and refills the same list object, so every holder of mSelection sees the new
        // contents.
        mSelection.clear();
        for (int i = 0; i <newData.getSchedules().size() ; i++) {
            List<SelectionItem> selectionSchedule = new ArrayList<>();
            for (int j = 0; j < newData.getSchedules().get(i).getList().size(); j++) {
                String id = newData.getSchedules().get(i).getList().get(j).getId();
                SelectionItem item = selectionCache.get(id);
                if(item == null){
                    item = new SelectionItem(MatchConstant.F_COUNT_ALL[0]);
                    item.setListener(this);
                    item.setId(id);
                    item.setmNo(newData.getSchedules().get(i).getList().get(j).getNo());
                }
                selectionSchedule.add(item);
            }
            mSelection.add(selectionSchedule);
        }

        // mData is swapped only after mSelection matches its shape, so the adapter's indices line
        // up on the next draw.
        mData = newData;
        mAdapter.setData(mData.getSchedules());
        mAdapter.notifyDataSetChanged();

        // Rebuilding mRecorder from scratch drops ids of matches that vanished, and the footer
        // gets the new count.
        int selectedMatch = 0;
        mRecorder.clear();
        for (int i = 0; i < mSelection.size(); i++) {
            for (int j = 0; j < mSelection.get(i).size(); j++) {
                if(mSelection.get(i).get(j).getCount() > 0){
                    selectedMatch ++;
                    mRecorder.add(mSelection.get(i).get(j).getId());
                }
            }
        }
        mFooter.setInfo(selectedMatch, 2);
    }

    @Override
    public void complete(Object owner, Object data, int success) {
        super.complete(owner, data, success);
        if (success == NET_SUCCESS) {
            if (data == null) {
                hideProgressDialog();
                Notice.show(R.string.data_error);
            } else {
                if (mData == null) {
                    mData = ((com.solrinex.cn87.business.response.Match) data)
                            .getData();
                    new InitSelectionAsyncTask().execute(0);
                } else {
                    DataMatchRoot newData = ((com.solrinex.cn87.business.response.Match) data).getData();
                    handlerRefresh(newData);
                    hideProgressDialog();
                }
            }
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Groups are schedules and children are matches. Pick highlighting is read from mSelection,
     * and the chart state comes from the fragment's isChartOpen, addChart and removeChart plus the
     * chart cache of FootballActivity.
     */
    class MatchAdapter extends BaseExpandableListAdapter implements
            View.OnClickListener {
        private List<DataMatchSchedules> data;

        /**
         * Expands all groups only when data goes from null to non-null, so later refreshes keep
         * the user's expand and collapse state. notifyDataSetChanged runs first so getGroupCount
         * reflects the new data while expanding.
         */
        private void setData(List<DataMatchSchedules> data) {
            boolean needExpandAll = false;
            if (this.data == null && data != null) {
                needExpandAll = true;
            }
            this.data = data;
            notifyDataSetChanged();
            if (needExpandAll) {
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

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_group, null);
                holder = new GroupViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.id_image);
                holder.text = (TextView) convertView.findViewById(R.id.id_text);
                convertView.setTag(holder);
            } else {
                try {
                    // 避免因为convertView复用导致解析错误
                    holder = (GroupViewHolder) convertView.getTag();
                    // The row inflated into mIndicator by initViews has no tag, so its first bind
                    // takes this path and attaches a holder.
                    if (holder == null) {
                        holder = new GroupViewHolder();
                        holder.image = (ImageView) convertView
                                .findViewById(R.id.id_image);
                        holder.text = (TextView) convertView
                                .findViewById(R.id.id_text);
                        convertView.setTag(holder);
                    }
                } catch (Exception e) {
                    return convertView;
                }
            }
            // The title is the date converted by DateUtils followed by the number of matches in
            // the group.
            String groupTitle = String.format("%s %s场可投注",
                    DateUtils.getYMDWFromYMD(data.get(groupPosition).getDate()),
                    data.get(groupPosition).getList().size() + "");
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

        private class ChildViewHolder {
            TextView liansai;
            TextView index;
            TextView zhu;
            TextView ke;
            TextView endtime;
            TextView[] tvs;
            View left;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_spf, null);
                holder = new ChildViewHolder();
                holder.left = convertView.findViewById(R.id.id_left_section);
                holder.liansai = (TextView) convertView
                        .findViewById(R.id.id_liansai);
                holder.index = (TextView) convertView.findViewById(R.id.id_index);
                holder.endtime = (TextView) convertView
                        .findViewById(R.id.id_end_time);
                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                holder.tvs = new TextView[MatchConstant.F_COUNT_ALL[0]];
                holder.tvs[0] = (TextView) convertView.findViewById(R.id.id_0);
                holder.tvs[1] = (TextView) convertView.findViewById(R.id.id_1);
                holder.tvs[2] = (TextView) convertView.findViewById(R.id.id_2);
                convertView.setTag(holder);
            } else {
                try {
                    // 避免因为convertView复用导致解析错误
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception e) {
                    return convertView;
                }
            }
            DataPlay dataPlay = data.get(groupPosition).getList()
                    .get(childPosition);
            SelectionItem selection = mSelection.get(groupPosition).get(
                    childPosition);
            String lid = dataPlay.getLn();
            String no = dataPlay.getNo();
            // 解析 no
            if(no.length() >=4){
                no = no.substring(1,4);
            }
            String closeTime = dataPlay.getSaleCloseTime();
            // Keeps the last five characters of the sale close time and adjusts them with the
            // aheadtime of mData through handleTime. Strings shorter than five characters are
            // shown unchanged.
            if (closeTime.length() >= 5) {
                closeTime = closeTime.substring(closeTime.length() - 5,
                        closeTime.length());
                closeTime = handleTime(closeTime, mData.getAheadtime()) + "截止";
            }
            String zhu = dataPlay.getHn();
            String ke = dataPlay.getAn();
            holder.liansai.setText(lid);
            holder.index.setText(no);
            holder.endtime.setText(closeTime);
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);
            // Tag标签
            String tag = groupPosition + ":" + childPosition;
            holder.left.setTag(tag);
            holder.left.setOnClickListener(this);
            // Each outcome cell shows its label from F_STR_ALL[0][i] with the matching sp value.
            // Picked cells get the red background and the setSpW style, and the others get the
            // normal one.
            for (int i = 0; i < holder.tvs.length; i++) {
                holder.tvs[i].setText(String.format(
                                MatchConstant.F_STR_ALL[0][i],
                                dataPlay.getSpTypeGg().get(i)));
                holder.tvs[i].setOnClickListener(this);
                holder.tvs[i].setTag(tag + ":" + i);
                if (selection.getSelection(i)) {
                    holder.tvs[i]
                            .setBackgroundColor(getResources().getColor(
                                    R.color.block_red));
                    StringUtil.setSpW(holder.tvs[i]);
                } else {
                    holder.tvs[i].setBackgroundColor(getResources().getColor(
                            R.color.block_normal));
                    StringUtil.setSp(holder.tvs[i]);
                }
            }
            // 展开折叠图标初始化
            String id = dataPlay.getId();
            ImageView er = (ImageView) holder.left.findViewById(R.id.id_er);
            // 详情
            FrameLayout chartParent = (FrameLayout) ((ViewGroup)holder.left.getParent().getParent()).findViewById(R.id.id_bottom_section);
            if (FragmentFootballSPF.this.isChartOpen(id)) {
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
                    chartParent.setTag(null);
                    clearChartDataFootball(chartParent);
                } else {
                    loading.clearAnimation();
                    loading.setVisibility(View.GONE);
                    setChartDataFootball(chartParent, dataMatchChart,
                            dataPlay.getHand());
                    // The chart section's tag carries the match data URL only while a chart is
                    // shown, and it is cleared otherwise.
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
                String id = mData.getSchedules().get(positions[0]).getList()
                        .get(positions[1]).getId();
                String rang = mData.getSchedules().get(positions[0]).getList()
                        .get(positions[1]).getHand();
                FrameLayout chartParent = (FrameLayout) ((ViewGroup)v.getParent().getParent()).findViewById(R.id.id_bottom_section);
                boolean isOpen = FragmentFootballSPF.this.isChartOpen(id);
                if (isOpen) {
                    // Closing also hides the spinner, so a load still in progress leaves nothing
                    // visible.
                    FragmentFootballSPF.this.removeChart(id);
                    ImageView iv = (ImageView) v.findViewById(R.id.id_er);
                    iv.setImageResource(R.drawable.icon_match_expand);
                    chartParent.setVisibility(View.GONE);
                    chartParent.findViewById(R.id.id_waiting).setVisibility(
                            View.GONE);
                } else {
                    // The chart is marked open before the view changes, so later redraws of the
                    // recycled row keep it open.
                    FragmentFootballSPF.this.addChart(id);
                    ImageView iv = (ImageView) v.findViewById(R.id.id_er);
                    iv.setImageResource(R.drawable.icon_match_retract);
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
            } else {
                // switchSelection flips one outcome. Footer counting is kept in step through
                // onAction, which handles ACTION_SELECTION from SelectionItem owners.
                SelectionItem selection = mSelection.get(positions[0]).get(
                        positions[1]);
                selection.switchSelection(positions[2]);
                if (selection.getSelection(positions[2])) {
                    v.setBackgroundColor(getResources().getColor(
                            R.color.block_red));
                    StringUtil.setSpW((TextView) v);
                } else {
                    v.setBackgroundColor(getResources().getColor(
                            R.color.block_normal));
                    StringUtil.setSp((TextView) v);
                }

            }
        }
    }

    /**
     * With mFirstVisibleItem back at -1, the next onScroll call cannot be skipped, and the header
     * is rebound because no group is recorded.
     */
    public void clearIndicatorBar() {
        mIndicatorGroupId = -1;
        mFirstVisibleItem = -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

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
        // Position of the row under the list's top-left corner; it is invalid when no row is
        // there, for example while the list is empty.
        int npos = view.pointToPosition(0, 0);
        if (npos == AbsListView.INVALID_POSITION)
            return;
        long pos = listView.getExpandableListPosition(npos);
        int childPos = ExpandableListView.getPackedPositionChild(pos);
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        if (childPos == AbsListView.INVALID_POSITION) {
            // 组条目
            View groupView = listView.getChildAt(npos
                    - listView.getFirstVisiblePosition());
            mIndicatorHeight = groupView.getHeight();
            mIndicator.setVisibility(View.GONE);
        } else {
            // 子条目
            mIndicator.setVisibility(View.VISIBLE);
        }
        if (mIndicatorHeight == 0)
            return;
        if (groupPos != mIndicatorGroupId) {
            mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos),
                    mIndicator.getChildAt(0), null);
            mIndicatorGroupId = groupPos;
            Log.e(TAG, "bind to new group,group position = " + groupPos);
            // The listener reads mIndicatorGroupId at click time, so it always collapses the group
            // currently bound into the header.
            mIndicator.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listView.collapseGroup(mIndicatorGroupId);
                }
            });
        }
        if (mIndicatorGroupId == -1)
            return;
    }
}
