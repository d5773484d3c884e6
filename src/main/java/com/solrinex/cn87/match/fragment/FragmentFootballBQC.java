/*
 * Shows the football matches grouped by day in an expandable list, with a grid of nine odds cells
 * under each match that the player can toggle, and a footer that counts the matches picked and
 * leads on to the edit screen. loadData asks the Match singleton for the schedule, and complete()
 * receives the reply. The first reply builds mSelection on a background task and then binds the
 * adapter, while later replies go through handlerRefresh, which keeps earlier picks by match id.
 * mData.getSchedules() and mSelection are kept in the same nested shape, so [group][child] indexes
 * both, and mRecorder holds the ids of matches with at least one pick. onScroll keeps a floating
 * copy of the topmost group header in mIndicator.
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
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.FootballActivity;
import com.solrinex.cn87.activity.FootballSelectionEditBQCActivity;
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
 * The fragment is the listener for the footer's buttons, for every SelectionItem it creates and
 * for the list's scrolling, so onAction and onScroll are driven by those three sources.
 */
public class FragmentFootballBQC extends BaseMatchFragment implements ActionListener, AbsListView.OnScrollListener {
    private static final String TAG = "FragmentFootballBQC";

    // 父视图
    private View mFragment;
    /**
     * Outer index is the day group and inner index is the match within it, matching
     * mData.getSchedules().get(i).getList().get(j); each item is created with
     * MatchConstant.F_COUNT_ALL[3] option slots.
     */
    private List<List<SelectionItem>> mSelection; // 存放玩家选择的

    /**
     * The base class fetches chart data per match id; redrawing the rows lets getChildView find
     * the now-cached chart and replace the loading spinner with it.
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
     * Builds the selection table off the UI thread, then binds the schedule to the adapter on the
     * UI thread, so the list only shows rows after mSelection exists.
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
            // setData is reached only here and in handlerRefresh, after mSelection has been built
            // for the same schedule.
            mAdapter.setData(mData.getSchedules());
            hideProgressDialog();
        }
    }

    // 列表适配器
    class MatchAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
        private List<DataMatchSchedules> data;

        /**
         * All groups are expanded only on the first null-to-data assignment, so a refresh keeps
         * whatever groups the user has collapsed.
         */
        private void setData(List<DataMatchSchedules> data) {
            boolean needExpandAll = false;
            if (this.data == null && data != null){
                needExpandAll = true;
            }
            this.data = data;

            // Notifying before the loop makes getGroupCount report the new size, so expandGroup is
            // called for every new group.
            notifyDataSetChanged();

            if (needExpandAll) {
                for (int i = 0; i < getGroupCount(); ++i) {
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                // The same layout is inflated into mIndicator by initViews, which lets onScroll
                // pass the indicator's child back through this method as convertView.
                convertView = mInflater.inflate(R.layout.list_item_group, null);
                holder = new GroupViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.id_image);
                holder.text = (TextView) convertView.findViewById(R.id.id_text);
                convertView.setTag(holder);
            } else {
                try {
                    holder = (GroupViewHolder) convertView.getTag();

                    // A view arriving with no holder tag, such as the indicator header on its
                    // first binding, gets its holder built and attached here, so later bindings
                    // reuse it.
                    if (holder == null) {
                        holder = new GroupViewHolder();
                        holder.image = (ImageView) convertView.findViewById(R.id.id_image);
                        holder.text = (TextView) convertView.findViewById(R.id.id_text);
                        convertView.setTag(holder);
                    }
                } catch (Exception e) {
                    return  convertView;
                }
            }

            // The title is the formatted day followed by the number of matches in that group that
            // can be bet on.
            String groupTitle = String.format(
                    "%s %s场可投注", DateUtils.getYMDWFromYMD(data.get(groupPosition).getDate()),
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

        private class ChildViewHolder {
            View left;
            TextView liansai;
            TextView index;
            TextView endtime;
            TextView zhu;
            TextView ke;
            TextView[] tvs;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_bqc, null);
                holder = new ChildViewHolder();
                holder.left = convertView.findViewById(R.id.id_left_section);

                holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai);
                holder.index = (TextView) convertView.findViewById(R.id.id_index);
                holder.endtime = (TextView) convertView.findViewById(R.id.id_end_time);
                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);

                // The nine cells id_0 to id_8 are stored in option order, so cell i shows odds
                // entry i and toggles selection slot i.
                holder.tvs = new TextView[MatchConstant.F_COUNT_ALL[3]];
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
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception e) {
                    return  convertView;
                }
            }
            DataPlay dataPlay = data.get(groupPosition).getList().get(childPosition);
            SelectionItem selection = mSelection.get(groupPosition).get(childPosition);

            String lid = dataPlay.getLn();
            String no = dataPlay.getNo();
            // Keeps the characters at indexes 1 to 3; for example a number "X123Y" is shown as
            // "123", while numbers shorter than four characters are shown unchanged.
            if (no.length() >= 4) {
                no = no.substring(1, 4);
            }
            String closeTime = dataPlay.getSaleCloseTime();
            // Only the last five characters are kept (for example a value ending in "20:45"
            // becomes "20:45"), then handleTime applies mData.getAheadtime() and the close label
            // is appended; shorter strings are shown as they are.
            if (closeTime.length() >= 5) {
                closeTime = closeTime.substring(closeTime.length() - 5, closeTime.length());
                closeTime = handleTime(closeTime, mData.getAheadtime()) +"截止";
            }
            String zhu = dataPlay.getHn();
            String ke = dataPlay.getAn();

            holder.liansai.setText(lid);
            holder.index.setText(no);
            holder.endtime.setText(closeTime);
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);

            // Row views are recycled, so the tag "group:child" is rewritten on every binding;
            // onClick parses it back to find the match the tapped view belongs to now.
            String tag = groupPosition + ":" + childPosition;
            holder.left.setTag(tag);
            holder.left.setOnClickListener(this);

            for(int i = 0; i < holder.tvs.length; ++i) {
                // Each cell's text comes from the format string for option i applied to odds entry
                // i, so getSpTypeGg() needs at least as many entries as there are cells.
                holder.tvs[i].setText(String.format(MatchConstant.F_STR_ALL[3][i], dataPlay.getSpTypeGg().get(i)));
                holder.tvs[i].setOnClickListener(this);
                holder.tvs[i].setTag(tag + ":" + i);

                // The colour and text style are reset in both branches because a recycled view may
                // still carry the state of another match.
                if (selection.getSelection(i)) {
                    holder.tvs[i].setBackgroundColor(getResources().getColor(R.color.block_red)); //设置选中的背景色
                    StringUtil.setSpW(holder.tvs[i]);
                } else {
                    holder.tvs[i].setBackgroundColor(getResources().getColor(R.color.block_normal)); //设置没有选中的背景色
                    StringUtil.setSp(holder.tvs[i]);
                }
            }
            String id = dataPlay.getId();
            ImageView er = (ImageView)holder.left.findViewById(R.id.id_er);
            // The chart area is not a child of the left section, so it is found by climbing two
            // parents up to the row and searching from there.
            FrameLayout chartParent = (FrameLayout)((ViewGroup)holder.left.getParent().getParent()).findViewById(R.id.id_bottom_section);
            // Whether a chart is open is kept by match id in the base class, so the state follows
            // the match rather than the recycled view.
            if (isChartOpen(id)) {
                er.setImageResource(R.drawable.icon_match_retract);
                chartParent.setVisibility(View.VISIBLE);
                DataMatchChart dataMatchChart = ((FootballActivity)getActivity()).getChartData(id);

                ImageView loading = (ImageView)chartParent.findViewById(R.id.id_waiting);
                // With nothing cached yet, the activity is asked to load it and a spinner is
                // shown; when the data arrives, onChartDataLoaded redraws the rows and the else
                // branch fills the chart.
                if (dataMatchChart == null) {
                    // 请求数据
                    ((FootballActivity)getActivity()).loadChartData(id);
                    loading.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(mContext,R.anim.progress_animation);
                    loading.setAnimation(anim);
                    chartParent.setTag(null);
                    clearChartDataFootball(chartParent);
                } else {
                    loading.clearAnimation();
                    loading.setVisibility(View.GONE);
                    setChartDataFootball(chartParent, dataMatchChart, dataPlay.getHand());
                    // The chart area's tag holds the match data link only while a chart is filled
                    // in, and it is set to null in every other case.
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
         * Tags split by colon: the left section carries "group:child" and toggles the chart, while
         * an odds cell carries "group:child:option", for example "2:5:7" means option 7 of match 5
         * in group 2.
         */
        @Override
        public void onClick(View v) {
            String tag = (String)v.getTag();

            int[] positions = StringUtil.parseDataByColon(tag);
            if (v.getId() == R.id.id_left_section) {
                // Reads the match from mData, not the adapter list; the two are the same list
                // because setData is always given mData.getSchedules().
                String id = mData.getSchedules().get(positions[0]).getList().get(positions[1]).getId();
                String rang = mData.getSchedules().get(positions[0]).getList().get(positions[1]).getHand();
                FrameLayout chartParent = (FrameLayout)((ViewGroup)v.getParent().getParent()).findViewById(R.id.id_bottom_section);

                boolean isOpen = isChartOpen(id);
                if (isOpen) {
                    // Closing removes the id from the open set and hides both the chart area and
                    // its spinner, so a later binding of this row draws it collapsed.
                    removeChart(id);
                    ((ImageView)v.findViewById(R.id.id_er)).setImageResource(R.drawable.icon_match_expand);
                    chartParent.setVisibility(View.GONE);
                    chartParent.findViewById(R.id.id_waiting).setVisibility(View.GONE);
                } else {
                    addChart(id);
                    ((ImageView)v.findViewById(R.id.id_er)).setImageResource(R.drawable.icon_match_retract);
                    chartParent.setVisibility(View.VISIBLE);
                    DataMatchChart dataMatchChart = ((FootballActivity)getActivity()).getChartData(id);

                    ImageView loading = (ImageView)chartParent.findViewById(R.id.id_waiting);
                    if (dataMatchChart == null) {
                        // 请求数据
                        ((FootballActivity)getActivity()).loadChartData(id);
                        loading.setVisibility(View.VISIBLE);
                        Animation anim = AnimationUtils.loadAnimation(mContext,R.anim.progress_animation);
                        loading.setAnimation(anim);
                        clearChartDataFootball(chartParent);
                    } else {
                        loading.clearAnimation();
                        loading.setVisibility(View.GONE);
                        setChartDataFootball(chartParent, dataMatchChart, rang);
                    }
                }
            } else {
                // The cell is repainted in place rather than by notifying the adapter; the
                // SelectionItem's listener, set in initSelection, leads to onAction, which updates
                // the footer count.
                SelectionItem selection = mSelection.get(positions[0]).get(positions[1]);
                selection.switchSelection(positions[2]);
                if (selection.getSelection(positions[2])) {
                    v.setBackgroundColor(getResources().getColor(R.color.block_red)); //设置选中的背景色
                    StringUtil.setSpW((TextView)v);
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.block_normal)); //设置没有选中的背景色
                    StringUtil.setSp((TextView)v);
                }
            }
        }
    }

    // 列表显示
    private ExpandableListView mList;
    /**
     * Created with no data in initViews; rows appear once setData receives the schedule.
     */
    private MatchAdapter mAdapter;

    // 数据
    // 数据指针
    private DataMatchRoot mData;
    // 底部多选指示条
    private MatchFooterView mFooter;
    // 记录已选择的比赛
    private List<String> mRecorder;
    // 标题
    private FrameLayout mIndicator;
    /**
     * Height of a real group header, measured in onScroll; while it is 0 the floating header is
     * never bound.
     */
    private int mIndicatorHeight;
    /**
     * Group currently drawn in the floating header, where -1 means none, so the next onScroll
     * binds one.
     */
    private int mIndicatorGroupId = -1;
    /**
     * Passed to the footer together with the current count of picked matches.
     */
    private int mMinSelectionCount = 1;

    // 当前位置信息
    private int mFirstVisibleItem = -1;
    /**
     * The last values seen by onScroll, used to skip repeated calls that report the same scroll
     * position.
     */
    private int mVisibleItemCount = -1;
    private int mTotalItemCount = -1;

    // 上下文
    private Context mContext;

    // Inflater
    private LayoutInflater mInflater;

    /**
     * Builds one empty SelectionItem per match in the same nesting as the schedule, storing the
     * match id and number that handlerRefresh and onAction rely on; with no data it leaves
     * mSelection unchanged.
     */
    public void initSelection() {
        if (mData != null) {
            List<List<SelectionItem>> selection = new ArrayList<List<SelectionItem>>();
            for (int i = 0; i < mData.getSchedules().size(); ++i) {
                List<SelectionItem> selectionSchedule = new ArrayList<SelectionItem>();
                for (int j = 0; j < mData.getSchedules().get(i).getList().size(); ++j) {
                    SelectionItem item = new SelectionItem(MatchConstant.F_COUNT_ALL[3]);
                    item.setListener(this);
                    item.setId(mData.getSchedules().get(i).getList().get(j).getId());
                    item.setmNo(mData.getSchedules().get(i).getList().get(j).getNo());
                    selectionSchedule.add(item);
                }
                selection.add(selectionSchedule);
            }
            // The table is built in a local list and assigned in a single step, so code reading
            // mSelection never sees a half-built table.
            mSelection = selection;
        }
    }

    /**
     * Clears every pick but keeps the items, so the [group][child] shape still matches mData.
     */
    public void clearSelection() {
        if (mSelection != null) {
            for (int i = 0; i < mSelection.size(); ++i) {
                for (int j = 0; j < mSelection.get(i).size(); ++j) {
                    SelectionItem item = mSelection.get(i).get(j);
                    item.clear();
                }
            }
        }
    }

    /**
     * The floating header state is reset first so that it is bound again against the new data.
     */
    @Override
    public void loadData() {
        // 清理状态信息
        clearIndicatorBar();

        // 开启进度条
        showProgressDialog();

        // 请求数据
        Match.getInstance().setListener(this);
        // The reply arrives asynchronously in complete(), since this fragment was set as the
        // singleton's listener on the line before.
        Match.getInstance().setParams("227", MatchConstant.FOOTBALL_TYPE[4]).request();
    }

    public void initViews() {
        mList = (ExpandableListView) mFragment.findViewById(R.id.id_list);

        View v = mFragment.findViewById(R.id.id_empty);
        // 设置列表为空时的提示View
        mList.setEmptyView(v);

        // 指示条
        mIndicator = (FrameLayout) mFragment.findViewById(R.id.id_indicator);
        // The third argument attaches the inflated header to mIndicator, so
        // mIndicator.getChildAt(0) is the header view that onScroll rebinds.
        mInflater.inflate(R.layout.list_item_group, mIndicator, true);

        // 设置底部选择条
        mFooter = (MatchFooterView) mFragment.findViewById(R.id.id_footer);
        mFooter.setActionListener(this);

        // 显示未选择
        mFooter.setInfo(0, mMinSelectionCount);

        // 绑定适配器
        mAdapter = new MatchAdapter(null);
        mList.setAdapter(mAdapter);

        // 设置滚动监听
        mList.setOnScrollListener(this);
    }

    @Override
    public void onAction(Object owner, int action) {
        if (owner == mFooter) {
            // Clearing empties the picked-id record, resets every item and redraws the rows, so
            // cells lose their highlight.
            if (action == MatchFooterView.ACTION_CLEAR) {
                mRecorder.clear();
                clearSelection();
                mAdapter.notifyDataSetChanged();
            } else if (action == MatchFooterView.ACTION_SURE) {
                // 点击确认
                List<DataPlay> data = new ArrayList<DataPlay>();
                List<SelectionItem> selection = new ArrayList<SelectionItem>();
                // Collects the picked matches and their selections as two parallel lists in
                // schedule order, skipping matches with no option chosen.
                for (int i = 0; i < mData.getSchedules().size(); ++i) {
                    for (int j = 0; j < mData.getSchedules().get(i).getList().size(); ++j) {
                        if (mSelection.get(i).get(j).getCount() > 0) {
                            data.add(mData.getSchedules().get(i).getList().get(j));
                            selection.add(mSelection.get(i).get(j));
                        }
                    }
                }
                // With only one match picked, going on is allowed only when that match's game type
                // is "dg" and it has single-game odds; otherwise a notice is shown and the edit
                // screen is not opened.
                if (mRecorder.size() == 1 && selection.size() == 1) {
                    DataPlay dataPlay = data.get(0);
                    if (!dataPlay.getGameType().equals("dg") ||
                            (dataPlay.getSpTypeDg() == null || dataPlay.getSpTypeDg().size() <= 0)) {
                        Notice.show("非单关玩法至少选择两场比赛");
                        return;
                    } else {
                        Notice.show("已选1场比赛，已进入单关模式");
                    }
                }
                FootballSelectionEditBQCActivity.action_main(mContext, data, selection);
            }
        } else if (action == ACTION_SELECTION) {
            SelectionItem item = (SelectionItem)owner;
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
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mFragment = inflater.inflate(R.layout.fragment_match_football, container, false);

        // The context is kept for inflating the spinner animation and starting the edit activity.
        mContext = getActivityContext();

        mInflater = inflater;

        MobclickAgent.onEvent(getContext(), "lottery_click","竞足半全场");

        // 初始化View
        initViews();

        // 加载数据
        loadData();

        // 初始化记录器
        mRecorder = new ArrayList<String>();

        return mFragment;
    }

    /**
     * Brings mRecorder back in line with the current selections, adding ids that have picks and
     * removing ids that have none, then shows the new count.
     */
    public void validateFooter() {
        if (mSelection != null) {
            for (int i = 0; i < mSelection.size(); ++i) {
                for (int j = 0; j < mSelection.get(i).size(); ++j) {
                    SelectionItem item = mSelection.get(i).get(j);
                    if (item.getCount() > 0 && !mRecorder.contains(item.getId())) {
                        mRecorder.add(item.getId());
                    } else if (item.getCount() == 0 && mRecorder.contains(item.getId())) {
                        mRecorder.remove(item.getId());
                    }
                }
            }

            // 显示已选择数量
            mFooter.setInfo(mRecorder.size(), mMinSelectionCount);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("竞足半全场");
        // Before the first reply, mData is null and there are no rows or selections to redraw or
        // count.
        if (mData != null) {
            mAdapter.notifyDataSetChanged();
            validateFooter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("竞足半全场");
    }

    /**
     * Picked items are cached by match id before rebuilding, so a match keeps its picks even if it
     * moves to another group or position. Matches missing from the new data lose theirs, and new
     * matches get empty items.
     */
    private void handlerRefresh(DataMatchRoot newData) {
        HashMap<String, SelectionItem> selectionCache = new HashMap<>();
        // 暂存selections
        for (int i = 0; i < mSelection.size(); ++i) {
            for (int j = 0; j < mSelection.get(i).size(); ++j) {
                if (mSelection.get(i).get(j).getCount() > 0) {
                    selectionCache.put(mSelection.get(i).get(j).getId(), mSelection.get(i).get(j));
                }
            }
        }
        // 清理
        mSelection.clear();
        // 重新建立selections
        for (int i = 0; i < newData.getSchedules().size(); ++i) {
            List<SelectionItem> selectionSchedule = new ArrayList<SelectionItem>();
            for (int j = 0; j < newData.getSchedules().get(i).getList().size(); ++j) {
                String id = newData.getSchedules().get(i).getList().get(j).getId();
                SelectionItem item = selectionCache.get(id);
                if (item == null) {
                    item = new SelectionItem(MatchConstant.F_COUNT_ALL[3]);
                    item.setListener(this);
                    item.setId(id);
                    item.setmNo(newData.getSchedules().get(i).getList().get(j).getNo());
                }
                selectionSchedule.add(item);
            }
            mSelection.add(selectionSchedule);
        }

        // mData is replaced only after the new selection table is complete, so both follow the new
        // schedule when the adapter redraws.
        mData = newData;
        mAdapter.setData(mData.getSchedules());
        mAdapter.notifyDataSetChanged();

        // The record is rebuilt from scratch to match the carried-over selections, and the footer
        // count comes from that same pass.
        mRecorder.clear();
        int selectedMatch = 0;
        for (int i = 0; i < mSelection.size(); ++i) {
            for (int j = 0; j < mSelection.get(i).size(); ++j) {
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

        if (success == NET_SUCCESS) {
            if (data == null) {
                // 数据有问题
                hideProgressDialog();
                Notice.show(R.string.data_error);
            } else {
                // A null mData means this is the first reply: the selection table is built in the
                // background and the progress dialog is hidden when that task ends. Later replies
                // are merged through handlerRefresh.
                if (mData == null) {
                    mData = ((com.solrinex.cn87.business.response.Match) data).getData();
                    new InitSelectionAsyncTask().execute(0);
                } else {
                    // 记录新数据
                    DataMatchRoot newData = ((com.solrinex.cn87.business.response.Match) data).getData();
                    handlerRefresh(newData);
                    hideProgressDialog();
                }
            }
        } else {
            // 请求失败
            hideProgressDialog();
        }
    }

    /**
     * Resetting mFirstVisibleItem makes the next onScroll differ from the cached values, so the
     * header gets checked again.
     */
    public void clearIndicatorBar() {
        mIndicatorGroupId = -1;
        mFirstVisibleItem = -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mFirstVisibleItem != firstVisibleItem
                || mVisibleItemCount != visibleItemCount
                || mTotalItemCount != totalItemCount) {
            mFirstVisibleItem = firstVisibleItem;
            mVisibleItemCount = visibleItemCount;
            mTotalItemCount = totalItemCount;

            final ExpandableListView listView = (ExpandableListView) view;
            // Finds the flat list position under the top-left corner of the list and maps it to a
            // group and child, so the floating header always follows the group at the top.
            int npos = view.pointToPosition(0, 0);
            if (npos != ListView.INVALID_POSITION) {
                long pos = listView.getExpandableListPosition(npos);
                int childPos = ExpandableListView.getPackedPositionChild(pos);
                int groupPos = ExpandableListView.getPackedPositionGroup(pos);
                // When a group header itself is at the top, its height is measured and the
                // floating copy is hidden so the two are not drawn together; once a match row is
                // at the top, the copy is shown.
                if (childPos == ListView.INVALID_POSITION) {
                    // 取的分类项视图以获取高度
                    View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
                    mIndicatorHeight = groupView.getHeight();

                    mIndicator.setVisibility(View.GONE);
                } else {
                    mIndicator.setVisibility(View.VISIBLE);
                }

                if (mIndicatorHeight == 0) {
                    return;
                }

                // The header is rebound only when the top group changes, by passing the
                // indicator's own view back into getGroupView as convertView so the title and
                // arrow are updated in place.
                if (groupPos != mIndicatorGroupId) {
                    mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos),
                            mIndicator.getChildAt(0), null);
                    mIndicatorGroupId = groupPos;

                    Log.e(TAG, "bind to new group,group position = " + groupPos);

                    // Tapping the floating header collapses the group it currently shows;
                    // mIndicatorGroupId is read at click time, so it is the latest group bound.
                    mIndicator.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listView.collapseGroup(mIndicatorGroupId);
                        }
                    });
                }
            }
        }
    }
}
