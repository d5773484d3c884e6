/*
 * Shows basketball matches as an expandable list, with one group per schedule and one row per
 * match, lets the user toggle odds cells on each row, and passes the picked matches to
 * BasketballSelectionEditDGActivity. loadData sends the request. complete keeps the first response
 * and builds mSelection in a background task, and it merges each later response through
 * handlerRefresh so that existing picks are kept. mSelection mirrors mData.getSchedules() index
 * for index, and the adapter, onAction and handlerRefresh all read both with the same
 * [schedule][match] pair. mRecorder holds the id of every match with at least one pick and feeds
 * the footer count, while onScroll keeps a pinned copy of the top group header in mIndicator.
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
import com.solrinex.cn87.activity.BasketballSelectionEditDGActivity;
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
import com.solrinex.cn87.view.ShowAllView;
import com.solrinex.cn87.view.ViewAllBasketballHHGG;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 竞篮-单关
 */
public class FragmentBasketballDG extends BaseMatchFragment implements ActionListener, AbsListView.OnScrollListener {
    private static final String TAG = "FragmentBasketballHHGG";

    /**
     * Its data is null until the first response has gone through InitSelectionAsyncTask, so until
     * then it reports zero groups.
     */
    private MatchAdapter mAdapter;
    private View mFragment;
    private ExpandableListView mList;
    private MatchFooterView mFooter;
    private ShowAllView mShowAll;
    /**
     * Stays null until the first successful non-null response. complete checks it to choose
     * between the first build and the merge in handlerRefresh.
     */
    private DataMatchRootHHGG mData;
    /**
     * Outer index is the schedule and inner index the match, matching
     * mData.getSchedules().get(i).getList().get(j); rows, clicks and the footer assume that shape.
     */
    private List<List<SelectionItemHHGG>> mSelection;
    /**
     * Ids of matches whose item count is above zero, each held once; its size is the first number
     * given to the footer.
     */
    private List<String> mRecorder;
    /**
     * Pinned header over the list. Its only child is a list_item_group view, which onScroll
     * rebinds through the adapter's getGroupView.
     */
    private FrameLayout mIndicator;
    private ViewAllBasketballHHGG mViewAll;
    private Context mContext;

    /**
     * Height of the last group header seen at the top of the list. Until one has been measured,
     * onScroll does not bind the indicator.
     */
    private int mIndicatorHeight;
    /**
     * Group shown in mIndicator; -1 means none is bound yet, so the next onScroll with a measured
     * header rebinds it.
     */
    private int mIndicatorGroupId = -1;
    /**
     * Arguments of the last onScroll that did work. Calls with the same three values are skipped,
     * and -1 forces the next call to run.
     */
    private int mFirstVisibleItem = -1;
    private int mVisibleItemCount = -1;
    private int mTotalItemCount = -1;

    private LayoutInflater mInflater;
    
    /**
     * Redraws the list when chart data arrives, so open chart sections that were showing the
     * spinner get filled in by getChildView.
     */
    @Override
    public void onChartDataLoaded() {
        super.onChartDataLoaded();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean showSp() {
        return false;
    }

    /**
     * Builds one empty SelectionItemHHGG per match, using the id and number of the match's first
     * DataMatch entry and this fragment as the listener. The new list is assigned to mSelection
     * only after both loops finish. Nothing happens while mData is null.
     */
    public void initSelection() {
        if (mData != null) {
            List<List<SelectionItemHHGG>> selection = new ArrayList<List<SelectionItemHHGG>>();
            for (int i = 0; i < mData.getSchedules().size(); i++) {
                List<SelectionItemHHGG> selectionSchedule = new ArrayList<SelectionItemHHGG>();
                for (int j = 0; j < mData.getSchedules().get(i).getList().size(); j++) {
                    SelectionItemHHGG item = new SelectionItemHHGG(MatchConstant.B_COUNT_ALL);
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
     * Resets the picks inside every item but leaves mRecorder and the footer alone, so callers
     * clear those themselves (see ACTION_CLEAR).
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
     * Resetting the indicator first makes the next onScroll rebind the pinned header for whatever
     * data arrives. The response comes back through complete with this fragment as listener.
     */
    @Override
    public void loadData() {
        clearIndicatorBar();
        showProgressDialog();
        MatchHHGG.getInstance().setListener(this);
        MatchHHGG.getInstance().setParams("228").request();
    }

    /**
     * The header layout is inflated into mIndicator here so that onScroll has a child view to hand
     * to getGroupView as convertView. The adapter starts with null data and gets real data in
     * InitSelectionAsyncTask or handlerRefresh.
     */
    public void initViews() {
        mList = (ExpandableListView) mFragment.findViewById(R.id.id_list);
        View v = mFragment.findViewById(R.id.id_empty);
        mList.setEmptyView(v);
        mIndicator = (FrameLayout) mFragment.findViewById(R.id.id_indicator);
        mInflater.inflate(R.layout.list_item_group, mIndicator, true);

        // Requires the host activity to be a BasketballActivity, since the view-all panel belongs
        // to it.
        mViewAll = ((BasketballActivity) getActivityContext()).getViewAllHHGG();
        mViewAll.setActionListener(this);
        mFooter = (MatchFooterView) mFragment.findViewById(R.id.id_footer);
        mFooter.setActionListener(this);
        // Starts the footer at zero picked matches.
        mFooter.setInfo(0, 1);
        mShowAll = (ShowAllView) mFragment.findViewById(R.id.id_show_all);
        mShowAll.setVisibility(View.GONE);
        mShowAll.setActionListener(this);
        mShowAll.setSelection(false);
        mAdapter = new MatchAdapter(null);
        mList.setAdapter(mAdapter);
        mList.setOnScrollListener(this);
    }

    /**
     * ACTION_DONE from the view-all panel redraws the list. Footer ACTION_CLEAR clears all picks,
     * and footer ACTION_SURE passes the picked matches, in schedule order, to the edit screen.
     * ACTION_SELECTION from a selection item adds or removes its id, so mRecorder holds each
     * picked match id once.
     */
    @Override
    public void onAction(Object owner, int action) {
        if (owner == mViewAll) {
            if (action == ViewAllBasketballHHGG.ACTION_DONE) {
                mAdapter.notifyDataSetChanged();
            }
        } else if (owner == mFooter) {
            if (action == MatchFooterView.ACTION_CLEAR) {
                mRecorder.clear();
                clearSelection();
                mAdapter.notifyDataSetChanged();
            } else if (action == MatchFooterView.ACTION_SURE) {
                // data and selection are parallel lists: with schedules [[A, B], [C]] where B and
                // C are picked, data is [B, C] and selection is [itemB, itemC]. Only matches with
                // a count above zero go in.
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
                BasketballSelectionEditDGActivity.action_main(mContext, data, selection);
            }
        } else if (owner == mShowAll) {
            mShowAll.getSelection();
        } else {
            if (action == ACTION_SELECTION) {
                SelectionItemHHGG item = (SelectionItemHHGG) owner;
                // Both checks keep the id in the list at most once. A count still above zero after
                // another toggle, or a zero count for an id already gone, leaves the list and
                // footer as they are.
                if (item.getCount() > 0 && !mRecorder.contains(item.getId())) {
                    mRecorder.add(item.getId());
                    mFooter.setInfo(mRecorder.size(), 1);
                } else if (item.getCount() == 0 && mRecorder.contains(item.getId())) {
                    // Removes by object, so the first equal id string goes.
                    mRecorder.remove(item.getId());
                    mFooter.setInfo(mRecorder.size(), 1);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragment = inflater.inflate(R.layout.fragment_match_basketball, container, false);
        mContext = getActivityContext();
        mInflater = inflater;
        MobclickAgent.onEvent(getContext(), "lottery_click","竞篮单关");

        initViews();
        
        loadData();

        // Only the ACTION_SELECTION, ACTION_CLEAR, validateFooter and handlerRefresh paths read
        // this list.
        mRecorder = new ArrayList<String>();
        return mFragment;
    }
    
    /**
     * Brings mRecorder back in line with each item's current count and then updates the footer.
     * This covers counts that changed without an ACTION_SELECTION reaching onAction.
     */
    public void validateFooter(){
        // Runs only after selections exist; with a null mSelection the footer keeps its current
        // number.
        if (mSelection!=null) {
            for (int i = 0; i < mSelection.size(); i++) {
                for (int j = 0; j < mSelection.get(i).size(); j++) {
                    SelectionItemHHGG item = mSelection.get(i).get(j);
                    if (item.getCount() > 0 && !mRecorder.contains(item.getId())) {
                        mRecorder.add(item.getId());
                    } else if (item.getCount() == 0 && mRecorder.contains(item.getId())) {
                        // Ids of items cleared elsewhere, such as through the view-all panel, are
                        // removed here, so the footer matches the items after returning to this
                        // screen.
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
        MobclickAgent.onPageStart("竞篮单关"); //统计页面
        // Before the first response there is nothing to redraw or count, so this is skipped.
        if(mData!=null){
            mAdapter.notifyDataSetChanged();
            validateFooter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("竞篮单关");
    }

    /**
     * Picked items are reused as the same objects, so their picks carry over to the new data by
     * match id. Example: picks on ids X and Y, and new data holding X and Z, give X its old item,
     * Z a new empty one, and drop Y; the footer then shows 1. mSelection must already exist, so
     * this runs only after the first load. If two old items share an id, the one put last wins.
     */
    private void handlerRefresh(DataMatchRootHHGG newData) {
        //合并操作：1 找到之前有选择的比赛  2 清除原始数据，重新构建selections  3 同步状态  4 更新底部栏
        HashMap<String, SelectionItemHHGG> selectionCache = new HashMap<String, SelectionItemHHGG>();
        for (int i = 0; i < mSelection.size(); i++) {//1
            for (int j = 0; j < mSelection.get(i).size(); j++) {
                if (mSelection.get(i).get(j).getCount() > 0) {
                    selectionCache.put(mSelection.get(i).get(j).getId(), mSelection.get(i).get(j));
                }
            }
        }
        // Cleared in place rather than replaced, so any holder of the list reference sees the
        // rebuilt contents.
        mSelection.clear();
        for (int i = 0; i < newData.getSchedules().size(); i++) {//2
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
        // mData is replaced only after mSelection has the new shape, so rows bound by the
        // following notify index two lists of equal size.
        mData = newData;
        mAdapter.setData(mData.getSchedules());
        mAdapter.notifyDataSetChanged();
        int selectedMatch = 0;
        // Rebuilt from scratch because ids of dropped matches must leave the list too.
        mRecorder.clear();
        for (int i = 0; i < mSelection.size(); i++) {
            for (int j = 0; j < mSelection.get(i).size(); j++) {
                if (mSelection.get(i).get(j).getCount() > 0) {
                    mRecorder.add(mSelection.get(i).get(j).getId());
                    selectedMatch++;
                }
            }
        }
        mFooter.setInfo(selectedMatch, 1);// 4
    }

    /**
     * Builds mSelection off the main thread for the first response. onPostExecute then runs on the
     * main thread, so the adapter gets its data only when the selections exist.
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
            // First non-null data, so setData also expands every group.
            mAdapter.setData(mData.getSchedules());
            hideProgressDialog();
        }

    }

    @Override
    public void complete(Object owner, Object data, int success) {
        super.complete(owner, data, success);
        // A failed request only hides the dialog; mData and the picks stay as they were.
        if (success == NET_SUCCESS) {
            if (data == null) {
                hideProgressDialog();
                Notice.show(R.string.data_error);
            } else {
                // mData being null marks the first response; every later response is merged
                // instead of rebuilt.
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

    class MatchAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
        private List<DataMatchSchedulesHHGG> data;

        /**
         * Expands all groups only on the change from null to non-null data, so a later refresh
         * keeps the groups the user collapsed. notifyDataSetChanged runs first so getGroupCount
         * reflects the new list before expanding.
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
            // Ids are plain positions; with hasStableIds true, the list treats an item at the same
            // position as the same item after a refresh.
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
            // onScroll passes the indicator's child as convertView. That view was inflated without
            // a tag, so the null-holder branch below builds and attaches one the first time.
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
                    return convertView;
                }
            }
            // Group title is the formatted schedule date followed by the number of matches in that
            // schedule.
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
            return data == null ? 0 : data.get(groupPosition).getList().size();
        }

        @SuppressLint("StringFormatMatches")
        @Override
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
                holder.tvs = new TextView[4];
                holder.tvs[0] = holder.type_0_0;
                holder.tvs[1] = holder.type_0_1;
                holder.tvs[2] = holder.type_1_0;
                holder.tvs[3] = holder.type_1_1;
                convertView.setTag(holder);
            } else {
                try {
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception e) {
                    return convertView;
                }
            }
            // Each match is a list of at least two DataMatch entries. Entry 0 drives the first
            // pair of odds cells and entry 1 the second pair; only entry 1's spTypeGg is read for
            // rang.
            List<DataMatch> dataMatch = data.get(groupPosition).getList().get(childPosition);
            String lid = dataMatch.get(0).getPlay().getLn();
            String no = dataMatch.get(0).getPlay().getNo();
            // Keeps the characters at indexes 1 to 3. For a four-character number such as "X012",
            // "012" is shown; shorter values are shown as they are.
            if (no.length() >= 4) {
                no = no.substring(1, 4);
            }
            String closeTime = dataMatch.get(0).getPlay().getSaleCloseTime();
            // Keeps the last five characters, for example "19:30" from a value ending that way,
            // and passes them to handleTime with the data's ahead time before adding the suffix.
            // Shorter values are shown unchanged.
            if (closeTime.length() >= 5) {
                closeTime = closeTime.substring(closeTime.length() - 5, closeTime.length());
                closeTime = handleTime(closeTime, mData.getAheadtime()) + "截止";
            }
            String zhu = String.format("%1$s(主)", dataMatch.get(0).getPlay().getHn());
            String ke = String.format("%1$s(客)", dataMatch.get(0).getPlay().getAn());
            String rang = "";
            // Only runs when the first spTypeGg entry is non-empty; otherwise rang stays empty and
            // the row uses the green style below.
            if (dataMatch.get(1).getPlay().getSpTypeGg().size() > 0 && dataMatch.get(1).getPlay().getSpTypeGg().get(0).length() > 0) {
                rang = dataMatch.get(1).getPlay().getSpTypeGg().get(2);
            }

            // A leading "+" selects red text and badge; every other value, including empty,
            // selects green.
            if (rang.startsWith("+")) {
                holder.rang.setTextColor(getResources().getColor(R.color.match_text_red));
                holder.rangCircle.setBackgroundResource(R.drawable.match_block_red);
                holder.rangCircle.setTextColor(getResources().getColor(R.color.match_text_red));
            } else {
                holder.rang.setTextColor(getResources().getColor(R.color.match_text_green));
                holder.rangCircle.setBackgroundResource(R.drawable.match_block_green);
                holder.rangCircle.setTextColor(getResources().getColor(R.color.match_text_green));
            }

            String t_0_0 = null, t_1_0 = null, t_0_1 = null, t_1_1 = null;
            List<String> odds;
            // A pair of cells gets odds text only when that entry's game type is "dg" and its
            // first spTypeDg value is non-empty. A null t_0_0 or t_1_0 means the pair is disabled
            // below.
            if (dataMatch.get(0).getPlay().getGameType().equals("dg") && dataMatch.get(0).getPlay().getSpTypeDg().size() > 0 && dataMatch
                    .get(0).getPlay().getSpTypeDg().get(0).length() > 0) {
                odds = dataMatch.get(0).getPlay().getSpTypeDg();
                t_0_0 = String.format(MatchConstant.B_STR_0[0], odds.get(0));
                t_0_1 = String.format(MatchConstant.B_STR_0[1], odds.get(1));
            }
            if (dataMatch.get(1).getPlay().getGameType().equals("dg") && dataMatch.get(1).getPlay().getSpTypeDg().size() > 0 && dataMatch
                    .get(1).getPlay().getSpTypeDg().get(0).length() > 0) {
                odds = dataMatch.get(1).getPlay().getSpTypeDg();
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
                // Disabled cells show DISABLED[3] and lose their click listener, so a tap on them
                // never reaches onClick.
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

            // The "group:child" tag is written on every bind because recycled views still carry
            // the tag of the row they showed before; onClick parses it back into mSelection
            // indexes.
            String tag = groupPosition + ":" + childPosition;
            holder.left.setTag(tag);
            holder.left.setOnClickListener(this);
            holder.type_0_0.setTag(tag);
            holder.type_1_0.setTag(tag);
            holder.type_0_1.setTag(tag);
            holder.type_1_1.setTag(tag);
            holder.expand.setTag(tag);

            // 设置投注状态
            SelectionItemHHGG item = mSelection.get(groupPosition).get(childPosition);

            // tvs index is i * 2 + j, matching how tvs was filled: i = 1, j = 0 gives index 2,
            // which is type_1_0.
            for (int i = 0; i < 2; i++)
                for (int j = 0; j < 2; j++) {
                    if (item.getSelection(i, j)) {
                        holder.tvs[i * 2 + j].setBackgroundColor(getResources().getColor(R.color.block_red));
                        StringUtil.setSpW(holder.tvs[i * 2 + j]);
                    } else {
                        holder.tvs[i * 2 + j].setBackgroundColor(getResources().getColor(R.color.block_normal));
                        StringUtil.setSp(holder.tvs[i * 2 + j]);
                    }
                }

            // The expand button shows the pick count in red when the match has picks, and the
            // all-games label otherwise.
            if (item.getCount() > 0) {
                holder.expand.setText(String.format(getString(R.string.number_selected), item.getCount()));
                holder.expand.setBackgroundColor(getResources().getColor(R.color.block_red));
                holder.expand.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.expand.setText(getString(R.string.all_game));
                holder.expand.setBackgroundColor(getResources().getColor(R.color.block_normal));
                holder.expand.setTextColor(getResources().getColor(R.color.black));
            }

            String id = dataMatch.get(0).getPlay().getId();
            ImageView er = (ImageView) holder.left.findViewById(R.id.id_er);
            er.setVisibility(View.VISIBLE);
            // The chart section is found two parents up from the left section. This and onClick
            // depend on list_item_b_hhgg keeping that nesting.
            FrameLayout chartParent = (FrameLayout) ((ViewGroup) holder.left.getParent().getParent())
                    .findViewById(R.id.id_bottom_section);
            if (isChartOpen(id)) {
                er.setImageResource(R.drawable.icon_match_retract);
                chartParent.setVisibility(View.VISIBLE);
                DataMatchChartBasketball dataMatchChart = ((BasketballActivity) getActivity()).getChartData(id);
                ImageView loading = (ImageView) chartParent.findViewById(R.id.id_waiting);
                // With no cached chart the activity is asked to load it and a spinner shows.
                // onChartDataLoaded later redraws the list, and this branch then fills the
                // section.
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
                    // The tag holds the chart's match data url only while a loaded chart is shown;
                    // it is null in every other state.
                    chartParent.setTag(dataMatchChart.getMatchDataUrl());
                }
            } else {
                chartParent.setVisibility(View.GONE);
                er.setImageResource(R.drawable.icon_match_expand);
                chartParent.setTag(null);
            }
            return convertView;
        }

        private class ChildViewHolder {
            View left;
            TextView liansai;
            TextView index;
            TextView zhu;
            TextView ke;
            TextView endtime;
            TextView rang;
            TextView rangCircle;
            TextView type_0_0;
            TextView type_1_0;
            TextView type_0_1;
            TextView type_1_1;
            TextView expand;
            TextView[] tvs;
        }

        private class GroupViewHolder {
            ImageView image;
            TextView text;
        }

        @SuppressLint("StringFormatMatches")
        @Override
        public void onClick(View v) {
            // Reads the "group:child" tag set in getChildView, so a click on a view that has not
            // been bound would have no tag.
            String tag = (String) v.getTag();
            int[] positions = StringUtil.parseDataByColon(tag);
            SelectionItemHHGG item = mSelection.get(positions[0]).get(positions[1]);
            // Toggles the chart open state through removeChart/addChart and updates only this
            // row's views, without redrawing the list.
            if (v.getId() == R.id.id_left_section) {
                String id = mData.getSchedules().get(positions[0]).getList().get(positions[1]).get(0).getPlay().getId();
                FrameLayout chartParent = (FrameLayout) ((ViewGroup) v.getParent().getParent()).findViewById(R.id.id_bottom_section);
                boolean isOpen = isChartOpen(id);
                if (isOpen) {
                    removeChart(id);
                    ImageView er = (ImageView) v.findViewById(R.id.id_er);
                    er.setImageResource(R.drawable.icon_match_expand);
                    chartParent.setVisibility(View.GONE);
                    chartParent.findViewById(R.id.id_waiting).setVisibility(View.GONE);
                } else {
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
                // The view-all panel edits the same item object, so when it reports ACTION_DONE
                // the redraw shows its changes.
                mViewAll.setData(data, item, 5).setVisibility(View.VISIBLE);
            } else {
                // Defaults to cell (0, 0) when the id matches no case.
                int[] subPosition = {0, 0};
                switch (v.getId()) {
                    case R.id.id_0_0:
                        subPosition[0] = 0;
                        subPosition[1] = 0;
                        break;
                    case R.id.id_0_1:
                        subPosition[0] = 0;
                        subPosition[1] = 1;
                        break;
                    case R.id.id_1_0:
                        subPosition[0] = 1;
                        subPosition[1] = 0;
                        break;
                    case R.id.id_1_1:
                        subPosition[0] = 1;
                        subPosition[1] = 1;
                        break;
                }
                // Only the tapped cell and the row's expand button are updated here, so the whole
                // list is not redrawn. The item's own listener reports the count change through
                // ACTION_SELECTION.
                item.switchSelection(subPosition[0], subPosition[1]);
                if (item.getSelection(subPosition[0], subPosition[1])) {
                    v.setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW((TextView) v);
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp((TextView) v);
                }
                // The expand button is three parents up from an odds cell in list_item_b_hhgg.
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
    }

    @Override
    public void onTabSelected(Activity parent) {
        super.onTabSelected(parent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The scroll callback fires often, and the work below runs only when one of the three
        // values changed since the last call.
        if (mFirstVisibleItem != firstVisibleItem || mVisibleItemCount != visibleItemCount || mTotalItemCount != totalItemCount) {
            mFirstVisibleItem = firstVisibleItem;
            mVisibleItemCount = visibleItemCount;
            mTotalItemCount = totalItemCount;
            final ExpandableListView listView = (ExpandableListView) view;
            // Finds the flat position at the top-left corner, the row the pinned header covers.
            int npos = view.pointToPosition(0, 0);
            if (npos == AbsListView.INVALID_POSITION) {
                return;
            } else {
                long pos = listView.getExpandableListPosition(npos);
                int childPos = ExpandableListView.getPackedPositionChild(pos);
                int groupPos = ExpandableListView.getPackedPositionGroup(pos);
                // A group header at the top is already visible, so the pinned copy is hidden and
                // that header's height is recorded. A match row at the top shows the pinned copy
                // instead.
                if (childPos == ExpandableListView.INVALID_POSITION) {
                    View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
                    mIndicatorHeight = groupView.getHeight();
                    mIndicator.setVisibility(View.GONE);
                } else {
                    mIndicator.setVisibility(View.VISIBLE);
                }

                // No group header has been measured yet, so binding the indicator is skipped.
                if (mIndicatorHeight == 0) {
                    return;
                }
                if (groupPos != this.mIndicatorGroupId) {
                    // Rebinds the indicator's child through the adapter, only when the top group
                    // changed, so it shows that group's date, count and expand icon.
                    mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos), mIndicator.getChildAt(0), null);
                    mIndicatorGroupId = groupPos;
                    Log.e(TAG, "bind to new group,group position = " + groupPos);
                    mIndicator.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Reads the field when clicked, so the click collapses whichever group
                            // is bound at that moment.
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

    /**
     * Resetting the group id makes the next onScroll rebind the pinned header, and resetting
     * mFirstVisibleItem keeps that call from being skipped as unchanged.
     */
    public void clearIndicatorBar() {
        mIndicatorGroupId = -1;
        mFirstVisibleItem = -1;
    }
}
