/*
 * Shows basketball matches, grouped by schedule, in an expandable list where each match offers
 * four odds cells. The user's picks are kept in a per-match SelectionItemHHGG grid, and a footer
 * counts the matches that have picks. onCreateView wires the views and calls loadData, whose
 * response arrives in complete. The first response builds the selection grid on a background task,
 * and later responses go through handlerRefresh, which carries existing picks over by match id.
 * mSelection must keep the same group and child shape as mData's schedules, because the adapter,
 * onClick and onAction index both with the same positions. A sticky header driven by onScroll
 * mirrors the group that is at the top of the list, and tapping a match's left section toggles an
 * inline chart panel whose data is loaded through the host BasketballActivity.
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
import com.solrinex.cn87.activity.BasketballActivity;
import com.solrinex.cn87.activity.BasketballSelectionEditHHGGActivity;
import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.business.bean.DataMatchChartBasketball;
import com.solrinex.cn87.business.bean.DataMatchRootHHGG;
import com.solrinex.cn87.business.bean.DataMatchSchedulesHHGG;
import com.solrinex.cn87.business.bo.MatchHHGG;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.match.utils.SelectionItemHHGG;
import com.solrinex.cn87.utils.DateUtils;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.MatchFooterView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.ViewAllBasketballHHGG;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentBasketballHHGG extends BaseMatchFragment implements ActionListener, AbsListView.OnScrollListener{
    private static final String TAG = "FragmentBasketballHHGG";

    /**
     * One SelectionItemHHGG per match, nested exactly like mData.getSchedules() and each
     * schedule's match list, so selection [i][j] belongs to the match at group i, child j.
     */
    private List<List<SelectionItemHHGG>> mSelection;
    private DataMatchRootHHGG mData;
    /**
     * Ids of matches whose selection count is above zero, with no duplicates. Its size is the
     * number the footer shows.
     */
    private List<String> mRecorder;
    private LayoutInflater mInflater;
    private MatchAdapter mAdapter;
    private MatchFooterView mFooter;
    private ViewAllBasketballHHGG mViewAll;
    private View mFragment;
    private ExpandableListView mList;

    private Context mContext;

    /**
     * Sticky header over the list. It holds one inflated group layout that the adapter rebinds to
     * whichever group is at the top.
     */
    private FrameLayout mIndicator;
    /**
     * Group currently bound to the sticky header. -1 means none is bound, so the next onScroll
     * binds one.
     */
    private int mIndicatorGroupId = -1;
    /**
     * Last values seen by onScroll, used to skip work when a scroll event repeats them. -1 forces
     * the next call through.
     */
    private int mFirstVisibleItem = -1, mVisibleItemCount = -1, mTotalItemCount = -1;
    /**
     * Height of a group header, measured the first time one is at the top of the list. While it is
     * 0, onScroll stops before binding the sticky header.
     */
    private int mIndicatorHeight;

    @Override
    public void onChartDataLoaded() {
        // Rebinds visible rows so any open chart panel still showing the spinner picks up the
        // newly cached chart data in getChildView.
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
     * Runs on the InitSelectionAsyncTask background thread. It builds a fresh grid, one item per
     * match, each taking the id and number of the match's first play. It only swaps in the grid
     * when it is complete, and every match list must be non-empty because get(0) is read.
     */
    public void initSelection() {
        if (mData != null) {
            List<List<SelectionItemHHGG>> selection = new ArrayList<List<SelectionItemHHGG>>();
            for (int i = 0; i < mData.getSchedules().size(); i++) {
                List<SelectionItemHHGG> selectionSchedule = new ArrayList<SelectionItemHHGG>();
                for (int j = 0; j < mData.getSchedules().get(i).getList().size(); j++) {
                    SelectionItemHHGG item = new SelectionItemHHGG(MatchConstant.B_COUNT_ALL);
                    // Each item reports count changes back to onAction as ACTION_SELECTION, which
                    // keeps mRecorder and the footer in step.
                    item.setListener(this);
                    item.setId(mData.getSchedules().get(i).getList().get(j).get(0).getPlay().getId());
                    item.setmNo(mData.getSchedules().get(i).getList().get(j).get(0).getPlay().getNo());
                    selectionSchedule.add(item);
                }

                selection.add(selectionSchedule);
            }
            mSelection = selection;
        }
    }

    /**
     * Resets every item but leaves the grid's shape intact. The footer clear path clears mRecorder
     * alongside it.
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
     * Resets the sticky header state so it rebinds against the new data. The fragment registers
     * itself on the shared MatchHHGG instance before sending the request, so the response reaches
     * complete.
     */
    public void loadData() {
        clearIndicatorBar();
        showProgressDialog();
        MatchHHGG.getInstance().setListener(this);
        MatchHHGG.getInstance().setParams("228").request();
    }

    public void initViews() {
        mList = (ExpandableListView) mFragment.findViewById(R.id.id_list);
        View v = mFragment.findViewById(R.id.id_empty);
        // The empty view shows until the adapter receives data, because the adapter starts with
        // null data and reports zero groups.
        mList.setEmptyView(v);

        mIndicator = (FrameLayout) mFragment.findViewById(R.id.id_indicator);
        // Attaches one group row inside the indicator. onScroll later passes that row to
        // getGroupView as its convertView.
        mInflater.inflate(R.layout.list_item_group, mIndicator, true);

        // The host must be a BasketballActivity. The shared "view all" panel belongs to the
        // activity, and this fragment registers for its ACTION_DONE.
        mViewAll = ((BasketballActivity) getActivityContext()).getViewAllHHGG();
        mViewAll.setActionListener(this);

        mFooter = (MatchFooterView) mFragment.findViewById(R.id.id_footer);
        mFooter.setActionListener(this);
        // Starts the footer at zero selected matches.
        mFooter.setInfo(0, 2);

        mAdapter = new MatchAdapter(null);
        mList.setAdapter(mAdapter);
        mList.setOnScrollListener(this);
    }

    /**
     * Dispatches by sender. The footer's ACTION_CLEAR clears every selection and ACTION_SURE opens
     * the edit screen. ACTION_SELECTION comes from a SelectionItemHHGG whose count changed.
     */
    public void onAction(Object owner, int action) {
        if (owner == mViewAll) {
            if (action == ViewAllBasketballHHGG.ACTION_DONE) {
                mAdapter.notifyDataSetChanged();
            }
        } else if (owner == mFooter) {
            if (action == MatchFooterView.ACTION_CLEAR) {
                // The recorder is emptied here directly, because clearSelection resets items
                // without going through the per-item ACTION_SELECTION path.
                mRecorder.clear();
                clearSelection();
                mAdapter.notifyDataSetChanged();
            } else if (action == MatchFooterView.ACTION_SURE) {
                // Builds two parallel lists in schedule order, holding only matches with at least
                // one pick, so entry k of data and entry k of selection describe the same match.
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

                BasketballSelectionEditHHGGActivity.action_main(mContext, data, selection);
            }
        } else if (action == ACTION_SELECTION) {
            SelectionItemHHGG item = (SelectionItemHHGG) owner;
            // The recorder only changes when a count crosses zero. A count going from 1 to 2
            // leaves it as it is, while going from 1 to 0 removes the id and updates the footer.
            if (item.getCount() > 0 && mRecorder.contains(item.getId()) == false) {
                mRecorder.add(item.getId());
                mFooter.setInfo(mRecorder.size(), 2);
            } else if (item.getCount() == 0 && mRecorder.contains(item.getId())) {
                mRecorder.remove(item.getId());
                mFooter.setInfo(mRecorder.size(), 2);
            }
        }
    }

    /**
     * initViews runs first because the adapter, footer and list must exist before a response can
     * reach complete. A Umeng event records the page being opened.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragment = inflater.inflate(R.layout.fragment_match_basketball, container, false);
        mContext = getActivityContext();
        mInflater = inflater;
        MobclickAgent.onEvent(getContext(), "lottery_click","竞篮混合过关");

        initViews();
        loadData();
        mRecorder = new ArrayList<String>();

        return mFragment;
    }

    /**
     * Recomputes mRecorder from every item's current count, adding ids that gained picks and
     * dropping ids that lost them, then refreshes the footer total. It does nothing until the
     * selection grid exists.
     */
    public void validateFooter(){
        if (mSelection != null) {
            for (int i = 0; i < mSelection.size(); i++) {
                for (int j = 0; j < mSelection.get(i).size(); j++) {
                    SelectionItemHHGG item = mSelection.get(i).get(j);

                    if (item.getCount() > 0 && mRecorder.contains(item.getId()) == false) {
                        mRecorder.add(item.getId());
                    } else if (item.getCount() == 0 && mRecorder.contains(item.getId())){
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
        MobclickAgent.onPageStart("竞篮混合过关"); //统计页面
        // Skipped until the first load has produced data, since the adapter and grid are still
        // empty before that.
        if (mData != null) {
            mAdapter.notifyDataSetChanged();
            validateFooter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("竞篮混合过关"); //统计页面
    }

    /**
     * Expandable-list adapter over the schedules, with one group per schedule and one child row
     * per match. It is also the click handler for every row, and it finds the row's position from
     * the "group:child" string tag set during binding.
     */
    class MatchAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
        private List<DataMatchSchedulesHHGG> data;

        /**
         * Only the first assignment from null to non-null data expands every group. Later
         * refreshes keep the groups the user has collapsed. notifyDataSetChanged runs before the
         * expansion so getGroupCount already reflects the new data.
         */
        private void setData(List<DataMatchSchedulesHHGG> data) {
            boolean needExpandAll = false;
            if (this.data == null && data != null)
                needExpandAll = true;

            this.data = data;
            notifyDataSetChanged();

            if (needExpandAll) {
                for (int i = 0; i < getGroupCount(); i++)
                    mList.expandGroup(i);
            }
        }

        MatchAdapter(List<DataMatchSchedulesHHGG> data) {
            this.data = data;
        }

        public int getGroupCount() {
            return data == null ? 0 : data.size();
        }

        public Object getGroup(int groupPosition) {
            return data.get(groupPosition);
        }

        public Object getChild(int groupPosition, int childPosition) {
            return data.get(groupPosition).getList().get(childPosition);
        }

        /**
         * Ids are plain positions, so they follow the row's place in the list rather than a
         * particular match.
         */
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public boolean hasStableIds() {
            return true;
        }

        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_group, null);
                holder = new GroupViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.id_image);
                holder.text = (TextView) convertView.findViewById(R.id.id_text);
                convertView.setTag(holder);
            } else {
                // Rows passed back without a tag get a holder built on the spot. This includes the
                // sticky indicator's row, which initViews inflated without one. A view whose tag
                // is not a GroupViewHolder is returned unchanged.
                try {
                    holder = (GroupViewHolder) convertView.getTag();
                    if (holder == null) {
                        holder = new GroupViewHolder();
                        holder.image = (ImageView) convertView.findViewById(R.id.id_image);
                        holder.text = (TextView) convertView.findViewById(R.id.id_text);
                        convertView.setTag(holder);
                    }
                } catch (Exception ignore) {
                    return convertView;
                }
            }

            // The title is the schedule date, formatted by DateUtils, followed by the number of
            // matches in that group.
            String groupTitle = String.format("%s %s场可投注", DateUtils.getYMDWFromYMD(data.get(groupPosition).getDate()), data.get(groupPosition).getList().size());
            holder.text.setText(groupTitle);
            if (isExpanded)
                holder.image.setImageResource(R.drawable.icon_retract);
            else
                holder.image.setImageResource(R.drawable.icon_expand);

            return convertView;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public int getChildrenCount(int groupPosition) {
            return data == null ? 0 : data.get(groupPosition).getList().size();
        }

        /**
         * Fills one match row from the match's two plays. Play 0 feeds the first pair of odds and
         * the header fields, and play 1 feeds the handicap and the second pair. Each list must
         * therefore hold at least two entries.
         */
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_b_hhgg, null);
                holder = new ChildViewHolder();
                holder.left = convertView.findViewById(R.id.id_left_section);
                holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai);
                holder.index = (TextView) convertView.findViewById(R.id.id_index);
                holder.endtime = (TextView) convertView.findViewById(R.id.id_end_time);
                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                holder.rang = (TextView) convertView.findViewById(R.id.id_rang);
                holder.rangCircle = (TextView) convertView.findViewById(R.id.id_type_rfsf);

                holder.type_0_0 = (TextView) convertView.findViewById(R.id.id_0_0);
                holder.type_1_0 = (TextView) convertView.findViewById(R.id.id_1_0);
                holder.type_0_1 = (TextView) convertView.findViewById(R.id.id_0_1);
                holder.type_1_1 = (TextView) convertView.findViewById(R.id.id_1_1);

                holder.expand = (TextView) convertView.findViewById(R.id.id_expand);

                // tvs is ordered so that index i*2+j is the cell for selection (i,j). For example,
                // (1,0) gives 2, which is type_1_0. The binding loop and onClick both rely on this
                // order.
                holder.tvs = new TextView[4];
                holder.tvs[0] = holder.type_0_0;
                holder.tvs[1] = holder.type_0_1;
                holder.tvs[2] = holder.type_1_0;
                holder.tvs[3] = holder.type_1_1;

                convertView.setTag(holder);
            } else {
                try {
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception ignore) {
                    return convertView;
                }
            }

            List<DataMatch> dataMatch = data.get(groupPosition).getList().get(childPosition);

            String lid = dataMatch.get(0).getPlay().getLn();
            String no = dataMatch.get(0).getPlay().getNo();
            // A number of four or more characters keeps only characters 1 to 3. For example,
            // "12345" becomes "234". Shorter numbers are shown unchanged.
            if (no.length() >= 4)
                no = no.substring(1, 4);
            String closeTime = dataMatch.get(0).getPlay().getSaleCloseTime();
            // Keeps the last five characters, so a close time ending in "20:30" becomes "20:30".
            // It then passes them through handleTime with the data's ahead time and appends the
            // closing suffix. Shorter strings are shown as they are.
            if (closeTime.length() >= 5) {
                closeTime = closeTime.substring(closeTime.length() - 5, closeTime.length());
                closeTime = handleTime(closeTime, mData.getAheadtime()) + "截止";
            }
            String zhu = String.format("%1$s(主)", dataMatch.get(0).getPlay().getHn());
            String ke = String.format("%1$s(客)", dataMatch.get(0).getPlay().getAn());
            String rang = "";
            // The handicap is read from entry 2 of the second play's odds list, but only when that
            // list is non-empty and its first entry is not blank. Otherwise it stays empty.
            if (dataMatch.get(1).getPlay().getSpTypeGg().size() > 0 && dataMatch.get(1).getPlay().getSpTypeGg().get(0).length() > 0) {
                rang = dataMatch.get(1).getPlay().getSpTypeGg().get(2);
            }

            // rangColor
            if (rang.startsWith("+")) {
                holder.rang.setTextColor(getResources().getColor(R.color.match_text_red));
                holder.rangCircle.setBackgroundResource(R.drawable.match_block_red);
                holder.rangCircle.setTextColor(getResources().getColor(R.color.match_text_red));
            }
            else {
                holder.rang.setTextColor(getResources().getColor(R.color.match_text_green));
                holder.rangCircle.setBackgroundResource(R.drawable.match_block_green);
                holder.rangCircle.setTextColor(getResources().getColor(R.color.match_text_green));
            }

            // A null pair means that play is not on sale. Its cells then show the disabled text,
            // and their click listener is removed so taps do nothing.
            String t_0_0 = null, t_0_1 = null;
            if (dataMatch.get(0).getPlay().getSpTypeGg().size() > 0 && dataMatch.get(0).getPlay().getSpTypeGg().get(0).length() > 0) {
                List<String> odds = dataMatch.get(0).getPlay().getSpTypeGg();
                t_0_0 = String.format(MatchConstant.B_STR_0[0], odds.get(0));
                t_0_1 = String.format(MatchConstant.B_STR_0[1], odds.get(1));
            }

            String t_1_0 = null, t_1_1 = null;
            if (dataMatch.get(1).getPlay().getSpTypeGg().size() > 0 && dataMatch.get(1).getPlay().getSpTypeGg().get(0).length() > 0) {
                List<String> odds = dataMatch.get(1).getPlay().getSpTypeGg();
                t_1_0 = String.format(MatchConstant.B_STR_1[0], odds.get(0));
                t_1_1 = String.format(MatchConstant.B_STR_1[1], odds.get(1));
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

            if (t_1_0 != null) {
                holder.type_1_0.setText(t_1_0);
                holder.type_1_1.setText(t_1_1);
                holder.type_1_0.setOnClickListener(this);
                holder.type_1_1.setOnClickListener(this);
            } else {
                holder.type_1_0.setText(MatchConstant.DISABLED[3]);
                holder.type_1_1.setText(MatchConstant.DISABLED[3]);
                holder.type_1_0.setOnClickListener(null);
                holder.type_1_1.setOnClickListener(null);
            }

            holder.expand.setOnClickListener(this);

            // Every clickable view in the row is retagged on each bind with "group:child", so a
            // recycled row never keeps the position of the match it showed before.
            String tag = groupPosition + ":" + childPosition;
            holder.left.setTag(tag);
            holder.left.setOnClickListener(this);

            holder.type_0_0.setTag(tag);
            holder.type_1_0.setTag(tag);
            holder.type_0_1.setTag(tag);
            holder.type_1_1.setTag(tag);
            holder.expand.setTag(tag);

            SelectionItemHHGG item = mSelection.get(groupPosition).get(childPosition);
            for(int i=0;i<2;i++){
                for(int j=0;j<2;j++){
                    // Paints each cell from the item's current state, so a recycled row never
                    // shows another match's highlighting.
                    if (item.getSelection(i,j)) {
                        holder.tvs[i*2+j].setBackgroundColor(getResources().getColor(R.color.block_red));
                        StringUtil.setSpW(holder.tvs[i*2+j]);
                    } else {
                        holder.tvs[i*2+j].setBackgroundColor(getResources().getColor(R.color.block_normal));
                        StringUtil.setSp(holder.tvs[i*2+j]);
                    }
                }
            }

            // The expand cell doubles as a badge. It shows the pick count in red once anything is
            // picked, and the all-games label otherwise.
            if (item.getCount() > 0) {
                holder.expand.setText(String.format(getString(R.string.number_selected), item.getCount()));
                holder.expand.setBackgroundColor(getResources().getColor(R.color.block_red));
                holder.expand.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.expand.setText(getString(R.string.all_game));
                holder.expand.setBackgroundColor(getResources().getColor(R.color.block_normal));
                holder.expand.setTextColor(getResources().getColor(R.color.black));
            }

            // chart data operate.
            String id = dataMatch.get(0).getPlay().getId();
            ImageView er = (ImageView) holder.left.findViewById(R.id.id_er);
            er.setVisibility(View.VISIBLE);
            // The chart panel sits in the row two levels above the left section, which is why it
            // is found through the grandparent.
            FrameLayout chartParent = (FrameLayout) ((ViewGroup) holder.left.getParent().getParent()).findViewById(R.id.id_bottom_section);

            if (isChartOpen(id)) {
                er.setImageResource(R.drawable.icon_match_retract);
                chartParent.setVisibility(View.VISIBLE);

                DataMatchChartBasketball dataMatchChart = ((BasketballActivity) getActivity()).getChartData(id);
                ImageView loading = (ImageView) chartParent.findViewById(R.id.id_waiting);
                // The chart is not cached yet, so the activity is asked to load it and a spinner
                // runs. onChartDataLoaded later rebinds the row so the else branch can fill it in.
                if (dataMatchChart == null) {
                    ((BasketballActivity) getActivity()).loadChartData(id);
                    loading.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.progress_animation);
                    loading.setAnimation(anim);

                    chartParent.setTag(null);
                    clearChartDataBasketball(chartParent);
                } else {
                    loading.clearAnimation();
                    loading.setVisibility(View.GONE);
                    setChartDataBasketball(chartParent, dataMatchChart);

                    // The panel's tag holds the chart's match-data URL only while real chart data
                    // is shown. Otherwise it is null.
                    chartParent.setTag(dataMatchChart.getMatchDataUrl());
                }
            } else {
                chartParent.setVisibility(View.GONE);
                er.setImageResource(R.drawable.icon_match_expand);
                chartParent.setTag(null);
            }

            return convertView;
        }

        @SuppressLint("StringFormatMatches")
        public void onClick(View v) {
            String tag = (String) v.getTag();
            // Turns the "group:child" tag back into positions, for example "1:3" into group 1,
            // child 3, which index both mSelection and mData.
            int[] positions = StringUtil.parseDataByColon(tag);
            SelectionItemHHGG item = mSelection.get(positions[0]).get(positions[1]);
            if (v.getId() == R.id.id_left_section) { // click match
                String id = mData.getSchedules().get(positions[0]).getList().get(positions[1]).get(0).getPlay().getId();

                FrameLayout chartParent = (FrameLayout) ((ViewGroup) v.getParent().getParent()).findViewById(R.id.id_bottom_section);
                boolean isOpen = isChartOpen(id);

                // The open state is kept through the base fragment's removeChart and addChart, so
                // getChildView shows the same state when the row is rebound later.
                if (isOpen) { // currently opened
                    removeChart(id);

                    ImageView er = (ImageView) v.findViewById(R.id.id_er);
                    er.setImageResource(R.drawable.icon_match_expand);
                    chartParent.setVisibility(View.GONE);
                    chartParent.findViewById(R.id.id_waiting).setVisibility(View.GONE);
                } else { // currently closed
                    addChart(id);

                    ImageView er = (ImageView) v.findViewById(R.id.id_er);
                    er.setImageResource(R.drawable.icon_match_retract);
                    chartParent.setVisibility(View.VISIBLE);

                    DataMatchChartBasketball dataMatchChart = ((BasketballActivity) getActivity()).getChartData(id);
                    ImageView loading = (ImageView) chartParent.findViewById(R.id.id_waiting);
                    if (dataMatchChart == null) {
                        ((BasketballActivity) getActivity()).loadChartData(id);
                        loading.setVisibility(View.VISIBLE);
                        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.progress_animation);
                        loading.setAnimation(anim);

                        clearChartDataBasketball(chartParent);
                    } else {
                        loading.clearAnimation();
                        loading.setVisibility(View.GONE);
                        setChartDataBasketball(chartParent, dataMatchChart);
                    }
                }

            } else if (v.getId() == R.id.id_expand) {
                List<DataMatch> data = mData.getSchedules().get(positions[0]).getList().get(positions[1]);
                // The panel gets the whole match, its selection item and the value 4. Its
                // ACTION_DONE makes onAction redraw the list.
                mViewAll.setData(data, item, 4).setVisibility(View.VISIBLE);
            } else {
                // Maps the clicked cell's id to its (play, option) pair. This is the reverse of
                // the tvs index order used in getChildView.
                int[] subPosition = new int[]{0, 0};
                switch (v.getId()) {
                    case R.id.id_0_0: subPosition[0] = 0; subPosition[1] = 0; break;
                    case R.id.id_0_1: subPosition[0] = 0; subPosition[1] = 1; break;
                    case R.id.id_1_0: subPosition[0] = 1; subPosition[1] = 0; break;
                    case R.id.id_1_1: subPosition[0] = 1; subPosition[1] = 1; break;
                }
                // The toggle goes through the item, which reports count changes to onAction with
                // ACTION_SELECTION. Only the clicked cell and the expand cell are redrawn, not the
                // whole list.
                item.switchSelection(subPosition[0], subPosition[1]);

                if (item.getSelection(subPosition[0], subPosition[1])) {
                    v.setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW((TextView) v);
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp((TextView) v);
                }

                // The row's root view is three levels above an odds cell, and the expand badge is
                // found from there.
                View convertView = (View) v.getParent().getParent().getParent();
                TextView expand = (TextView) convertView.findViewById(R.id.id_expand);
                if (item.getCount() > 0) {
                    expand.setText(String.format(getString(R.string.number_selected), item.getCount()));
                    expand.setBackgroundColor(getResources().getColor(R.color.block_red));
                    expand.setTextColor(getResources().getColor(R.color.white));
                } else {
                    expand.setText(getString(R.string.all_game));
                    expand.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    expand.setTextColor(getResources().getColor(R.color.black));
                }
            }
        }

        private class GroupViewHolder {
            ImageView image;
            TextView text;
        }

        private class ChildViewHolder {
            View left;
            TextView liansai, index, endtime,
                    zhu, ke, rang, rangCircle,
                    type_0_0, type_1_0, type_0_1, type_1_1,
                    expand;
            TextView[] tvs;
        }
    }

    /**
     * Merges a fresh response into the existing picks. Items with a count above zero are cached by
     * match id. The grid is then rebuilt in the new data's shape, reusing a cached item whenever
     * its id appears again and creating empty items for the rest. Picks on matches missing from
     * the new data are dropped.
     */
    private void handlerRefresh(DataMatchRootHHGG newData) {
        HashMap<String, SelectionItemHHGG> selectionCache = new HashMap<String, SelectionItemHHGG>();
        for (int i = 0; i < mSelection.size(); i++) {
            for (int j = 0; j < mSelection.get(i).size(); j++) {
                if (mSelection.get(i).get(j).getCount() > 0)
                    selectionCache.put(mSelection.get(i).get(j).getId(), mSelection.get(i).get(j));
            }
        }
        // The same list object is cleared and refilled, so the grid is replaced in place rather
        // than swapped for a new list.
        mSelection.clear();

        for (int i = 0; i < newData.getSchedules().size(); i++) {
            List<SelectionItemHHGG> selectionSchedule = new ArrayList<SelectionItemHHGG>();
            for (int j = 0; j < newData.getSchedules().get(i).getList().size(); j++) {
                String id = newData.getSchedules().get(i).getList().get(j).get(0).getPlay().getId();
                SelectionItemHHGG item = selectionCache.get(id);
                if (item == null) {
                    item = new SelectionItemHHGG(MatchConstant.B_COUNT_ALL);
                    item.setListener(this);
                    item.setId(id);
                    item.setmNo(newData.getSchedules().get(i).getList().get(j).get(0).getPlay().getNo());
                }
                selectionSchedule.add(item);
            }

            mSelection.add(selectionSchedule);
        }

        mData = newData;
        mAdapter.setData(mData.getSchedules());
        mAdapter.notifyDataSetChanged();

        // The recorder is rebuilt from the merged grid. selectedMatch counts every item with
        // picks, so it matches the recorder size unless two matches share an id.
        mRecorder.clear();
        int selectedMatch = 0;
        for (int i = 0; i < mSelection.size(); i++) {
            for (int j = 0; j < mSelection.get(i).size(); j++) {
                if (mSelection.get(i).get(j).getCount() > 0) {
                    selectedMatch++;
                    if (mRecorder.contains(mSelection.get(i).get(j).getId()) == false)
                        mRecorder.add(mSelection.get(i).get(j).getId());
                }
            }
        }

        mFooter.setInfo(selectedMatch, 2);
    }

    /**
     * Only NET_SUCCESS carries the match data. The first load builds selections in the
     * background and hides the progress dialog in onPostExecute. Later loads merge synchronously
     * through handlerRefresh.
     */
    public void complete(Object owner, Object data, int success) {
        super.complete(owner, data, success);
        if (success == NET_SUCCESS) {
            if (data == null) {
                hideProgressDialog();
                Notice.show(R.string.data_error);
            } else {
                // On the first load mData is assigned before the task starts, because
                // initSelection reads it on the background thread.
                if (mData == null) {
                    mData = ((com.solrinex.cn87.business.response.MatchHHGG) data).getData();
                    new InitSelectionAsyncTask().execute(0);
                } else {
                    DataMatchRootHHGG newData = ((com.solrinex.cn87.business.response.MatchHHGG) data).getData();

                    handlerRefresh(newData);

                    hideProgressDialog();
                }
            }
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Forces onScroll to rebind the sticky header. A first-visible value of -1 never equals a real
     * position, so the change check passes.
     */
    public void clearIndicatorBar() {
        mIndicatorGroupId = -1;
        mFirstVisibleItem = -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The three comparisons are joined with a non-short-circuit OR. Work goes ahead when any
        // of the three values changed.
        if (mFirstVisibleItem != firstVisibleItem
                | mVisibleItemCount != visibleItemCount
                | mTotalItemCount != totalItemCount) {

            mFirstVisibleItem = firstVisibleItem;
            mVisibleItemCount = visibleItemCount;
            mTotalItemCount = totalItemCount;

            final ExpandableListView listView = (ExpandableListView) view;
            // Finds the flat list position at the top edge of the list and decodes it into a group
            // and child.
            int npos = view.pointToPosition(0, 0);
            if (npos == AbsListView.INVALID_POSITION)
                return;
            long pos = listView.getExpandableListPosition(npos);
            int childPos = ExpandableListView.getPackedPositionChild(pos);
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            // a group header at the top hides the sticky indicator
            if (childPos == AbsListView.INVALID_POSITION) {
                View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
                mIndicatorHeight = groupView.getHeight();
                mIndicator.setVisibility(View.GONE);
            } else {
                mIndicator.setVisibility(View.VISIBLE);
            }

            if (mIndicatorHeight == 0)
                return;

            // The sticky header is rebound only when the top group changes. getGroupView fills the
            // indicator's existing row, so the title and arrow match that group, and tapping the
            // header collapses it.
            if (groupPos != mIndicatorGroupId) {
                mAdapter.getGroupView(groupPos,
                        listView.isGroupExpanded(groupPos),
                        mIndicator.getChildAt(0), null);
                mIndicatorGroupId = groupPos;
                Log.e(TAG, "bind to new group,group position = " + groupPos);
                mIndicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listView.collapseGroup(mIndicatorGroupId);
                    }
                });
            }

            if (mIndicatorGroupId == -1)
                return;

        }

    }

    /**
     * The first load builds the selection grid off the main thread in doInBackground.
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
            // This runs on the main thread, where the adapter receives the schedules. Its data was
            // null until now, so setData also expands every group.
            mAdapter.setData(mData.getSchedules());
            hideProgressDialog();
        }
    }
}
