/*
 * Shows a list of football matches grouped by schedule date, where each match row offers two
 * clickable picks and can expand an inline chart. loadData sends a request with this fragment as
 * listener, and complete receives the response. The first response is filtered and turned into
 * selection state on a background task before the adapter is bound. Later responses are filtered
 * and merged in place by match id so existing picks survive. mSelection mirrors mData's schedules
 * index for index, and the adapter, onAction and onClick all address both with the same
 * [group][child] pair. Pick changes come back through onAction, which keeps the footer count in
 * mRecorder up to date.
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
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.FootballActivity;
import com.solrinex.cn87.activity.FootballSelectionEditHT2X1Activity;
import com.solrinex.cn87.business.bean.DataMatch;
import com.solrinex.cn87.business.bean.DataMatchChart;
import com.solrinex.cn87.business.bean.DataMatchRootHHGG;
import com.solrinex.cn87.business.bean.DataMatchSchedulesHHGG;
import com.solrinex.cn87.business.bo.MatchHHGG;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.match.utils.MatchUtils;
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
 * Acts as listener for the footer buttons, every SelectionItem, the network request (complete) and
 * the list's scroll events, so all state changes funnel through this one object on the main
 * thread, except the first calibration pass.
 */
public class FragmentFootballHT2X1 extends BaseMatchFragment implements ActionListener, AbsListView.OnScrollListener {
    @SuppressWarnings("unused")
    private static final String TAG = "FragmentFootballHHGG";
    private Context mContext;
    private LayoutInflater mInflater;
    private View mFragment;// 本页面的fragment对象
    private ExpandableListView mList;//列表
    private MatchFooterView mFooter;//底边栏
    /**
     * Holds the id of each match that has at least one pick, with no duplicates; its size is the
     * number shown in the footer.
     */
    private List<String> mRecorder;//已选择的比赛
    
    /**
     * Outer index is the schedule (list group), inner index is the match (list child), matching
     * mData.getSchedules() exactly; it must be rebuilt whenever mData's lists change shape.
     */
    private List<List<SelectionItem>> mSelection;//每个selection相当于一场比赛的选择记录

    private MatchAdapter mAdapter;
    /**
     * Stays null until the first successful response; complete uses that null to tell a first load
     * from a refresh.
     */
    private DataMatchRootHHGG mData;
    /**
     * Floating copy of a group header laid over the top of the list, filled by onScroll with the
     * group currently at the top.
     */
    private FrameLayout mIndicator;
    
    //indicator 相关控制变量
    private int mIndicatorGroupId = -1;//当前indicator所绑定的组id
    /**
     * Stays 0 until a real group header has been seen at the top of the list; onScroll binds
     * nothing before then.
     */
    private int mIndicatorHeight;//indicator的高度等于group的高度
    /**
     * These three cache the last scroll callback values so repeated identical callbacks are
     * skipped; -1 guarantees the first callback is processed.
     */
    private int mFirstVisibleItem = -1;
    private int mVisibleItemCount = -1;
    private int mTotalItemCount = -1;
    
    /**
     * 图表数据加载完成
     */
    public void onChartDataLoaded() {
        super.onChartDataLoaded();
        // Chart data arrives asynchronously, so rows are rebound and getChildView can swap the
        // spinner for the loaded chart.
        mAdapter.notifyDataSetChanged();
    }
    
    public void onTabSelected(Activity parent){
        super.onTabSelected(parent);
    }
    
    /**
     * 是否显示sp
     * @return
     */
    public boolean showSp(){
        return false;
    }
    
    /**
     * Filters the data in place: a match survives only if its list has a second entry, both
     * entries have a game type containing "g", and both have a hand of "1" or "-1". Everything
     * else is removed, and later code relies on this, since getChildView reads entry 1 and the
     * hand value without checks.
     */
    public void calibrationData(DataMatchRootHHGG data){
        if (data != null) {
            //循环处理schedules
            for (int i = 0; i < data.getSchedules().size(); i++) {
                //循环处理list中的每一个元素
                for (int j = 0; j < data.getSchedules().get(i).getList().size(); j++) {
                    // Entry 0 holds the primary record; a list with only one entry leaves
                    // dataMatchRQ null and is removed below.
                    DataMatch dataMatch = data.getSchedules().get(i).getList().get(j).get(0);
                    DataMatch dataMatchRQ = null;
                    if (data.getSchedules().get(i).getList().get(j).size() > 1) {
                        dataMatchRQ = data.getSchedules().get(i).getList().get(j).get(1);
                    }
                    //只保留两条信息都为让球玩法且让球数为1或-1的比赛
                    if (dataMatchRQ != null && dataMatch.getPlay().getGameType().contains("g")
                            && dataMatchRQ.getPlay().getGameType().contains("g")
                            && (dataMatch.getPlay().getHand().equals("1") || dataMatch.getPlay().getHand().equals("-1"))
                            && (dataMatchRQ.getPlay().getHand().equals("1") || dataMatchRQ.getPlay().getHand()
                                    .equals("-1"))) {
                    } else {
                        // Removing shifts later items down one index, so j is stepped back to
                        // recheck the same index. Example: with three matches where index 1 fails,
                        // index 1 is removed, j goes back to 0 and then up to 1, which now holds
                        // the former index 2.
                        data.getSchedules().get(i).getList().remove(j);
                        j--;
                    }
                }
            }
        }
    }

    /**
     * 根据数据信息初始化selection
     */
    public void initSelection() {
        // Builds one SelectionItem per match at the same indexes as mData; the two options each
        // row offers are addressed as positions 0 and 1 in onClick and getChildView.
        if (mData != null) {
            List<List<SelectionItem>> selection = new ArrayList<List<SelectionItem>>();
            for (int i = 0; i < mData.getSchedules().size(); i++) {
                List<SelectionItem> selectionSchedule = new ArrayList<SelectionItem>();
                for (int j = 0; j < mData.getSchedules().get(i).getList().size(); j++) {
                    SelectionItem item = new SelectionItem(2);
                    // Registering this fragment lets each item report changes to onAction, which
                    // casts the owner back to SelectionItem.
                    item.setListener(this);
                    item.setId(mData.getSchedules().get(i).getList().get(j).get(0).getPlay().getId());// 此为比赛id
                    item.setmNo(mData.getSchedules().get(i).getList().get(j).get(0).getPlay().getNo());// 此为场次
                    selectionSchedule.add(item);
                }
                selection.add(selectionSchedule);
            }
            // Assigned only once fully built, replacing any previous structure as a whole.
            mSelection = selection;
        }
    }
    
    /**
     * 清空selection
     */
    public void clearSelection() {
        // Clears picks inside the existing items rather than replacing them, so the index
        // alignment with mData stays intact; mRecorder is left to the caller.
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
        // Resetting the indicator binding makes the next scroll callback rebind the floating
        // header against the new data.
        clearIndicatorBar();
        showProgressDialog();
        // The listener is set before the request so the response reaches complete on this
        // fragment.
        MatchHHGG.getInstance().setListener(this);
        MatchHHGG.getInstance().setParams("227").request();
    }

    public void initViews() {
        //列表布局
        mList = (ExpandableListView) mFragment.findViewById(R.id.id_list);
        View v = mFragment.findViewById(R.id.id_empty);
        mList.setEmptyView(v);
        //懸浮框
        mIndicator = (FrameLayout) this.mFragment.findViewById(R.id.id_indicator);
        mInflater.inflate(R.layout.list_item_group, mIndicator, true);
        //指示框
        mFooter = (MatchFooterView) mFragment.findViewById(R.id.id_footer);
        mFooter.setActionListener(this);
        // Starts the footer at zero selected matches; the second argument is passed as 2 here and
        // at every other call.
        mFooter.setInfo(0, 2);
        
        // The adapter starts with null data and reports zero groups until setData is called from
        // the load path.
        mAdapter = new MatchAdapter(null);
        mList.setAdapter(mAdapter);
        mList.setOnScrollListener(this);
    }

    @Override
    public void onAction(Object owner, int action) {
        // ACTION_CLEAR clears every pick. ACTION_SURE collects the selected pairs and their items
        // in display order as two parallel lists for the edit screen.
        if(owner==mFooter){
            // ACTION_CLEAR clears every pick. ACTION_SURE collects the selected pairs and their
            // items in display order as two parallel lists for the edit screen.
            if(action==MatchFooterView.ACTION_CLEAR){
                mRecorder.clear();
                clearSelection();
                mAdapter.notifyDataSetChanged();
            }else if(action==MatchFooterView.ACTION_SURE){
                //跳转至下一个页面
                List<List<DataMatch>> data = new ArrayList<List<DataMatch>>();
                List<SelectionItem> selection = new ArrayList<SelectionItem>();
                for(int i=0;i<mData.getSchedules().size();i++){
                    for(int j=0;j<mData.getSchedules().get(i).getList().size();j++){
                        // Indexes mSelection with the same i and j as mData, which holds because
                        // both are rebuilt together after each load.
                        if(mSelection.get(i).get(j).getCount()>0){
                            data.add(mData.getSchedules().get(i).getList().get(j));
                            selection.add(mSelection.get(i).get(j));
                        }
                    }
                }
                FootballSelectionEditHT2X1Activity.action_main(mContext,data,selection);
            }
        }else if(action==ACTION_SELECTION){
            SelectionItem item = (SelectionItem) owner;
            // Only transitions change mRecorder: an item gaining its first pick is added once, and
            // an item dropping to zero picks is removed; further toggles on an already-counted
            // item leave the count unchanged.
            if(item.getCount()>0&&!mRecorder.contains(item.getId())){
                mRecorder.add(item.getId());
                mFooter.setInfo(mRecorder.size(), 2);
            }else if(item.getCount()==0&&mRecorder.contains(item.getId())){
                mRecorder.remove(item.getId());
                mFooter.setInfo(mRecorder.size(), 2);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragment = inflater.inflate(R.layout.fragment_match_football, container, false);
        mContext = this.getActivityContext();
        mInflater = inflater;
        //统计日志
        MobclickAgent.onEvent(this.getContext(), "lottery_click", "竞足混投2选1");
        
        // The views and adapter are created before the request starts, because complete and the
        // async task write to mFooter and mAdapter.
        initViews();
        loadData();
        
        mRecorder = new ArrayList<String>();
        
        return mFragment;
    }
    
    /**
     * 根据selection重新同步已选择的比赛和底边栏
     */
    public void validateFooter(){
        // Re-derives mRecorder from the current pick counts, since the counts may have changed
        // while another screen was in front; onResume calls it after loading.
        if(mSelection!=null){
            for(int i =0;i<mSelection.size();i++){
                for(int j =0;j<mSelection.get(i).size();j++){
                    SelectionItem item = mSelection.get(i).get(j);
                    if(item.getCount()>0&&!mRecorder.contains(item.getId())){
                        mRecorder.add(item.getId());
                    }else if(item.getCount()==0&&mRecorder.contains(item.getId())){
                        mRecorder.remove(item.getId());
                    }
                }
            }
            mFooter.setInfo(mRecorder.size(), 2);
        }
    }
    
    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("竞足混投2选1");
        // Skipped before the first load, when there is no list data or selection to sync.
        if(mData!=null){
            mAdapter.notifyDataSetChanged();
            validateFooter();
        }
    }
    
    @Override
        public void onPause(){
            super.onPause();
            MobclickAgent.onPageEnd("竞足混投2选1"); 
        }
    
    /**
     * Carries existing picks over to new data by match id. Example: picks on ids A and C, new data
     * holds A and B; A reuses its old item with its picks, B gets a fresh empty item, C is
     * dropped, and the footer ends at 1.
     */
    private void handlerRefresh(DataMatchRootHHGG newData){
        int i,j;
        //刷新此时原来的selection
        HashMap<String,SelectionItem> selectionCache = new HashMap<String,SelectionItem>();
        // Only items with at least one pick are cached; unpicked matches simply get fresh items
        // below.
        for(i=0;i<mSelection.size();i++){
            for(j=0;j<mSelection.get(i).size();j++){
                if(mSelection.get(i).get(j).getCount()>0){
                    selectionCache.put(mSelection.get(i).get(j).getId(), mSelection.get(i).get(j));
                }
            }
        }
        //根据新的数据,重新生成selection
        mSelection.clear();
        for (i = 0; i < newData.getSchedules().size(); i++) {
            List<SelectionItem> selectionSchedule = new ArrayList<SelectionItem>();
            for ( j = 0; j < newData.getSchedules().get(i).getList().size(); j++) {
                String id = newData.getSchedules().get(i).getList().get(j).get(0).getPlay().getId();
                SelectionItem item = selectionCache.get(id);
                if(item==null){
                    item = new SelectionItem(2);
                    item.setListener(this);
                    item.setId(id);
                    item.setmNo(newData.getSchedules().get(i).getList().get(j).get(0).getPlay().getNo());// 此为场次
                }
                selectionSchedule.add(item);
            }
            mSelection.add(selectionSchedule);
        }
        //刷新信息
        mData = newData;
        // The adapter already holds data here, so setData does not re-expand every group on
        // refresh.
        mAdapter.setData(mData.getSchedules());
        mAdapter.notifyDataSetChanged();
        //计算出已经选择的场次
        int selectedMatch = 0;
        // mRecorder is rebuilt from scratch so ids of matches that vanished in the refresh are not
        // counted.
        mRecorder.clear();
        for(i=0;i<mSelection.size();i++){
            for(j=0;j<mSelection.get(i).size();j++){
                if(mSelection.get(i).get(j).getCount()>0){
                    selectedMatch++;
                    mRecorder.add(mSelection.get(i).get(j).getId());
                }
            }
        }
        mFooter.setInfo(selectedMatch, 2);
    }
    
    /**
     * 处理完成
     */
    @Override
    public void complete(Object owner, Object data, int success) {
        super.complete(owner, data, success);
        if (success == NET_SUCCESS) {
            // A successful call with no payload is treated as a data error and only dismisses the
            // progress dialog.
            if (data == null) {
                hideProgressDialog();
                Notice.show(R.string.data_error);
            } else {
                // On the first response, filtering and selection building run on a background
                // task, and the progress dialog stays up until its onPostExecute.
                if(mData==null){
                    mData = ((com.solrinex.cn87.business.response.MatchHHGG) data).getData();
                    new InitSelectionAsyncTask().execute(0);//开启线程校正数据以及初始化选择
                }else{
                    //自动刷新或点击刷新之后,重新生成selection
                    DataMatchRootHHGG newData = ((com.solrinex.cn87.business.response.MatchHHGG) data).getData();
                    // Filtering runs before the merge so the rebuilt selection matches the
                    // filtered list the adapter will show.
                    calibrationData(newData);
                    handlerRefresh(newData);
                    hideProgressDialog();
                }
            }
        } else {
            hideProgressDialog();
        }
    }
    
    /**** 处理懸浮框 ****/
    /**
     * 清除指示框的绑定数据
     */
    public void clearIndicatorBar(){
        // A group id of -1 forces the next scroll to rebind the header, and clearing the first
        // visible item stops the skip check from ignoring identical scroll values.
        mIndicatorGroupId = -1;
        mFirstVisibleItem = -1;
    }
    
    /**
     * 处理ExpandableListView 页面滚动事件,实现懸浮框:
     * 根据ListView当前显示的内容, 将懸浮框绑定到顶部所在的组(Group)
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list can report the same values many times; only a change in position or counts is
        // worth recomputing.
        if (mFirstVisibleItem == firstVisibleItem&& mVisibleItemCount == visibleItemCount
            && mTotalItemCount == totalItemCount) {
            return;
        }
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        mTotalItemCount = totalItemCount;
        final ExpandableListView listView = (ExpandableListView) view;
        // Finds the flat row under the top-left corner of the list, which decides which group the
        // floating header should show.
        int npos = view.pointToPosition(0, 0);
        if (npos == AdapterView.INVALID_POSITION)
            return;
        // Converts the flat row into a packed group and child position; a group row yields an
        // invalid child position.
        long pos = listView.getExpandableListPosition(npos);
        final int childPos = ExpandableListView.getPackedPositionChild(pos);
        final int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        // When a real group header is at the top, the floating copy is hidden so the two don't
        // overlap, and the header's height is recorded.
        if (childPos == AdapterView.INVALID_POSITION) {
            View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
            mIndicatorHeight = groupView.getHeight();
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
        
        // Until a group header has been measured, no binding happens, so the indicator is never
        // filled before the list has laid out a group row.
        if (mIndicatorHeight == 0) {
            return;
        }
        
        if (groupPos != mIndicatorGroupId) {
            // Reuses the adapter's own group binding with the indicator's inflated row as
            // convertView. That row has no tag the first time, so getGroupView creates and
            // attaches a holder for it.
            mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos), mIndicator.getChildAt(0), null);
            mIndicatorGroupId = groupPos;
            Log.e(TAG, "bind to new group,group position = " + groupPos);
            // The handler reads mIndicatorGroupId when clicked, so it collapses whichever group is
            // bound at that moment.
            mIndicator.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    //点击懸浮框收起这个组
                    listView.collapseGroup(mIndicatorGroupId);
                }
            });
        }
        if(mIndicatorGroupId == -1) return ;
        
        
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // DO NOTHING
    }
    
    class MatchAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

        /**
         * The same list object as mData.getSchedules(), so group and child positions line up with
         * mSelection.
         */
        private List<DataMatchSchedulesHHGG> data;

        /**
         * Expands every group only on the first null-to-data transition; later calls leave each
         * group's expanded state as the user set it.
         */
        private void setData(List<DataMatchSchedulesHHGG> data) {
            boolean needExpandAll = false;
            if (this.data == null && data != null) {
                needExpandAll = true;
            }
            this.data = data;
            notifyDataSetChanged();
            if (needExpandAll) {
                // 首次加载列表数据, 全部展开
                for (int i = 0; i < getGroupCount(); i++) {
                    mList.expandGroup(i);
                }
            }
        }

        MatchAdapter(List<DataMatchSchedulesHHGG> data) {
            super();
            this.data = data;
        }

        @Override
        public int getGroupCount() {
            // Null data reports zero groups, which lets the list show its empty view before
            // loading completes.
            return this.data == null ? 0 : this.data.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.data.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return data.get(groupPosition).getList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, declared stable.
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
                // Handles recycled views: a view with no tag is given a holder here, and a tag of
                // another type makes the cast fail, so the view is returned without binding.
                try {
                    holder = (GroupViewHolder) convertView.getTag();
                    if(holder==null){
                        holder = new GroupViewHolder();
                        holder.image = (ImageView) convertView.findViewById(R.id.id_image);
                        holder.text = (TextView) convertView.findViewById(R.id.id_text);
                        convertView.setTag(holder);
                    }
                } catch (Exception e) {
                    return convertView;
                }
            }
            // The title joins the formatted schedule date with the number of matches in that
            // group.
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
            return this.data == null ? 0 : this.data.get(groupPosition).getList().size();
        }

        private class GroupViewHolder {
            ImageView image;
            TextView text;
        }

        private class ChildViewHolder {
            View left;
            TextView liansai;
            TextView index;
            TextView endtime;
            TextView zhu;
            TextView ke;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ChildViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_ht2x1, null);
                holder = new ChildViewHolder();
                holder.left = convertView.findViewById(R.id.id_left_section);
                holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai);
                holder.index = (TextView) convertView.findViewById(R.id.id_index);
                holder.endtime = (TextView) convertView.findViewById(R.id.id_end_time);
                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                convertView.setTag(holder);
            } else {
                try {
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception e) {
                    return convertView;
                }
            }

            // 填充信息
            List<DataMatch> dataMatch = data.get(groupPosition).getList().get(childPosition);
            String lid = dataMatch.get(0).getPlay().getLn();
            String no = dataMatch.get(0).getPlay().getNo();
            // Drops the first character and keeps the next three. Example: a 5-character number
            // keeps characters 1 through 3, so "X1234" becomes "123"; numbers shorter than 4
            // characters are shown as they are.
            if (no.length() >= 4) {
                no = no.substring(1, 4);// 从第一个开始截取影藏星期
            }
            String closeTime = dataMatch.get(0).getPlay().getSaleCloseTime();
            // Only the last five characters of the close time are passed to handleTime with the
            // data's ahead time; a shorter value is shown unchanged without the suffix.
            if (closeTime.length() >= 5) {// 将原来的时间转换成截止时间
                closeTime = closeTime.substring(closeTime.length() - 5, closeTime.length());
                closeTime = handleTime(closeTime, mData.getAheadtime()) + "截止";
            }

            String zhu = "";// 主胜
            String ke = "";// 客胜
            // The "group:child" tag, for example "2:5", is how onClick finds the matching
            // SelectionItem and data after the row has been recycled.
            String tag = groupPosition + ":" + childPosition;
            holder.left.setTag(tag);
            holder.left.setOnClickListener(this);

            // 两条信息的sp都有效时才显示投注项
            if (MatchUtils.checkSp(dataMatch.get(0).getPlay().getSpTypeGg())
                    && MatchUtils.checkSp(dataMatch.get(1).getPlay().getSpTypeGg())) {
                // 让球情况
                if (dataMatch.get(0).getPlay().getHand().equals("-1")) {// 为让球负时
                    // 主胜
                    zhu = String.format(MatchConstant.HT2X1_ZHUSHENG[0], dataMatch.get(0).getPlay().getHn(), dataMatch
                            .get(0).getPlay().getSpTypeGg().get(0));
                    // 客胜
                    ke = String.format(MatchConstant.HT2X1_ZHUSHENG[1], dataMatch.get(0).getPlay().getAn(), dataMatch
                            .get(1).getPlay().getSpTypeGg().get(2));
                } else if (dataMatch.get(0).getPlay().getHand().equals("1")) {// 为让球胜时
                    // 主胜
                    zhu = String.format(MatchConstant.HT2X1_ZHUBUBAI[0], dataMatch.get(0).getPlay().getHn(), dataMatch
                            .get(1).getPlay().getSpTypeGg().get(0));
                    // 客胜
                    ke = String.format(MatchConstant.HT2X1_ZHUBUBAI[1], dataMatch.get(0).getPlay().getAn(), dataMatch
                            .get(0).getPlay().getSpTypeGg().get(2));
                }
            }

            holder.liansai.setText(lid);
            holder.index.setText(no);
            holder.endtime.setText(closeTime);
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);
            holder.zhu.setOnClickListener(this);
            holder.ke.setOnClickListener(this);
            holder.zhu.setTag(tag);
            holder.ke.setTag(tag);

            // 填充selection
            SelectionItem item = mSelection.get(groupPosition).get(childPosition);
            if (item.getSelection(0)) {// 选中了当前项
                holder.zhu.setBackgroundColor(getResources().getColor(R.color.block_red));
                StringUtil.setSpW(holder.zhu);
            } else {
                holder.zhu.setBackgroundColor(getResources().getColor(R.color.block_normal));
                StringUtil.setSp(holder.zhu);
            }
            if (item.getSelection(1)) {// 选中了当前项
                holder.ke.setBackgroundColor(getResources().getColor(R.color.block_red));
                StringUtil.setSpW(holder.ke);
            } else {
                holder.ke.setBackgroundColor(getResources().getColor(R.color.block_normal));
                StringUtil.setSp(holder.ke);
            }

            // 填充图表
            //根据判断是否存在图表
            String id = dataMatch.get(0).getPlay().getId();
            ImageView er = (ImageView) holder.left.findViewById(R.id.id_er);
            // The chart section is found through the left section's grandparent, so this depends
            // on the row layout's nesting.
            FrameLayout chartParent = (FrameLayout)((ViewGroup)holder.left.getParent().getParent()).findViewById(R.id.id_bottom_section);
            if(isChartOpen(id)){//存在图表
                er.setImageResource(R.drawable.icon_match_retract);
                chartParent.setVisibility(View.VISIBLE);
                //判断是否有数据,如果没有,则显示等待进度框
                DataMatchChart dataMatchChart = ((FootballActivity)getActivity()).getChartData(id);
                ImageView loading = (ImageView)chartParent.findViewById(R.id.id_waiting);
                // With no chart data yet, a load is requested, the spinner shown and stale chart
                // content cleared; onChartDataLoaded later rebinds the row.
                if(dataMatchChart==null){
                    ((FootballActivity)getActivity()).loadChartData(id);
                    loading.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.progress_animation);  
                    loading.setAnimation(anim);
                    chartParent.setTag(null);
                    clearChartDataFootball(chartParent);
                }else{
                    loading.clearAnimation();
                    loading.setVisibility(View.GONE);
                    setChartDataFootball(chartParent, dataMatchChart, dataMatch.get(0).getPlay().getHand());
                    // Unlike the other branches, the chart section's tag holds the chart's match
                    // data URL only once its data is shown.
                    chartParent.setTag(dataMatchChart.getMatchDataUrl());
                }
            }else{
                chartParent.setVisibility(View.GONE);
                er.setImageResource(R.drawable.icon_match_expand);
                chartParent.setTag(null);
            }

            return convertView;
        }
        
        @Override
        public void onClick(View v) {
            // The left section and both option views carry the same position tag set in
            // getChildView.
            String tag = (String) v.getTag();
            int[] positions = StringUtil.parseDataByColon(tag);
            SelectionItem item = mSelection.get(positions[0]).get(positions[1]);
            int position = 0;
            if (v.getId() == R.id.id_left_section) {
                String id = mData.getSchedules().get(positions[0]).getList().get(positions[1]).get(0).getPlay().getId();
                String rang = mData.getSchedules().get(positions[0]).getList().get(positions[1]).get(0).getPlay().getHand();
                //处理图表
                FrameLayout chartParent = (FrameLayout)((ViewGroup)v.getParent().getParent()).findViewById(R.id.id_bottom_section);
                boolean isOpen = isChartOpen(id);
                // Toggling updates only this row's views directly; the open state kept by match id
                // lets later binds reproduce it.
                if(isOpen){
                    removeChart(id);
                    ImageView img = (ImageView)v.findViewById(R.id.id_er);
                    img.setImageResource(R.drawable.icon_match_expand);
                    chartParent.setVisibility(View.GONE);
                    chartParent.findViewById(R.id.id_waiting).setVisibility(View.GONE);
                }else{
                    addChart(id);
                    ImageView img = (ImageView)v.findViewById(R.id.id_er);
                    img.setImageResource(R.drawable.icon_match_retract);
                    chartParent.setVisibility(View.VISIBLE);
                    DataMatchChart dataMatchChart = ((FootballActivity)getActivity()).getChartData(id);
                    ImageView loading = (ImageView)chartParent.findViewById(R.id.id_waiting); 
                    if(dataMatchChart==null){
                        ((FootballActivity)getActivity()).loadChartData(id);
                        loading.setVisibility(View.VISIBLE);
                        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.progress_animation);
                        loading.setAnimation(anim);
                        clearChartDataFootball(chartParent);
                    }else{
                        loading.clearAnimation();
                        loading.setVisibility(View.GONE);
                        setChartDataFootball(chartParent, dataMatchChart, rang);
                    }
                }
            } else {        // 设置selection
                
                // Maps the clicked option to position 0 (home) or 1 (away), as used by
                // getSelection in getChildView.
                if (v.getId() == R.id.id_zhu) {
                    position = 0;
                } else if (v.getId() == R.id.id_ke) {
                    position = 1;
                }
                // After toggling, only the clicked view is restyled, without rebinding the whole
                // list.
                item.switchSelection(position);
                if (item.getSelection(position)) {
                    v.setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW((TextView) v);
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp((TextView) v);
                }
                
            }
        }
    }

    /**
     * doInBackground filters mData and builds mSelection off the main thread; onPostExecute then
     * binds the data on the main thread, where the first setData expands every group.
     */
    public class InitSelectionAsyncTask extends AsyncTask<Integer,Integer,Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            calibrationData(mData);
            initSelection();
            return 0;
        }
        
        @Override
        protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Binding happens only after mSelection exists, since getChildView reads it for every
			// row.
			mAdapter.setData(mData.getSchedules());
			hideProgressDialog();
		}

    }
}
