/*
 * Shows a basketball win/loss betting list and tracks the user's picks. loadData asks the Match
 * singleton for schedules, and complete receives the answer. The first answer builds the pick
 * state on a background task and then hands the schedules to an expandable list grouped by date.
 * Later answers go through handlerRefresh, which keeps existing picks by match id. mSelection
 * mirrors the schedules index for index and is read by the adapter and the footer actions.
 * mRecorder holds the ids of matches that have picks, and the footer shows its size. A scroll
 * listener pins a copy of the top group header in mIndicator.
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
import com.solrinex.cn87.activity.BasketballSelectionEditSFActivity;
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

// 篮球胜负
public class FragmentBasketballSF extends BaseMatchFragment implements
        ActionListener, AbsListView.OnScrollListener {

    /**
     * Used only by the log line written when the pinned header binds to a new group.
     */
    private final static String TAG = "FragmentBasketballHHGG";
    private View mFragment;
    private LayoutInflater mInflater;
    private Context mContext;
    private MatchAdapter mAdapter;
    private MatchFooterView mFooter;
    /**
     * Ids of matches whose SelectionItem count is above zero. Each add is guarded by a contains
     * check, so an id appears once. Its size is the selected-match count shown in the footer.
     */
    private List<String> mRecorder;

    private ExpandableListView mList;
    private FrameLayout mIndicator;
    /**
     * Group currently drawn in the pinned header. -1 means none, so the next onScroll rebinds
     * whatever group is at the top.
     */
    private int mIndicatorGroupId = -1;
    /**
     * Height of a group row, measured in onScroll only when a group row sits at the top. It stays
     * zero until then, and the header is not bound before that.
     */
    private int mIndicatorHeight;

    /**
     * Same shape as the schedules: mSelection.get(i).get(j) belongs to match j of schedule i in
     * mData. The adapter, onClick and onAction all index it by those positions, so it must be
     * rebuilt whenever mData changes shape.
     */
    private List<List<SelectionItem>> mSelection;

    /**
     * Null until the first successful response. complete uses that null to tell the first load
     * apart from a refresh.
     */
    private DataMatchRoot mData;

    /**
     * Arguments of the last handled onScroll call, used to skip identical repeat calls. -1 makes
     * the first call always run.
     */
    private int mFirstVisibleItem = -1, mVisibleItemCount = -1,
            mTotalItemCount = -1;

    @Override
    public void onTabSelected(final Activity parent) {
        super.onTabSelected(parent);
    }

    @Override
    public boolean showSp() {
        return true;
    }

    /**
     * Creates one empty SelectionItem per match, copying the match's id and number. Each item gets
     * this fragment as its listener, so its changes can reach onAction. The lists are built
     * locally and assigned to mSelection only at the end. It runs on the background thread of
     * InitSelectionAsyncTask and does nothing while mData is null.
     */
    public void initSelection() {
        if (mData != null) {
            List<List<SelectionItem>> selection = new ArrayList<List<SelectionItem>>();
            for (int i = 0; i < mData.getSchedules().size(); i++) {
                List<SelectionItem> selectionSchedule = new ArrayList<SelectionItem>();
                for (int j = 0; j < mData.getSchedules().get(i).getList()
                        .size(); j++) {
                    SelectionItem item = new SelectionItem(
                            MatchConstant.B_COUNT_ALL[0]);
                    item.setListener(this);
                    item.setId(mData.getSchedules().get(i).getList().get(j)
                            .getId());
                    item.setmNo(mData.getSchedules().get(i).getList().get(j)
                            .getNo());
                    selectionSchedule.add(item);
                }
                selection.add(selectionSchedule);
            }
            mSelection = selection;
        }
    }

    /**
     * Clears each item in place, so the adapter keeps pointing at the same objects. It does not
     * touch mRecorder or the footer; the ACTION_CLEAR branch clears mRecorder itself.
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
     * Resets the pinned-header state so it rebinds after the new data, then shows the progress
     * dialog and fires the request. The response arrives in complete.
     */
    @Override
    public void loadData() {
        clearIndicatorBar();
        showProgressDialog();

        // The listener is set before request() so that the response is delivered to this fragment.
        Match.getInstance().setListener(this);
        Match.getInstance()
                .setParams("228", MatchConstant.BASKETBALL_TYPE[0]).request();
    }

    /**
     * Needs mFragment and mInflater, which onCreateView sets first. The adapter starts with null
     * data, so getGroupCount returns 0 and the empty view shows until data arrives.
     */
    public void initViews() {
        mList = (ExpandableListView) mFragment.findViewById(R.id.id_list);
        View v = mFragment.findViewById(R.id.id_empty);
        mList.setEmptyView(v);

        mIndicator = (FrameLayout) mFragment.findViewById(R.id.id_indicator);
        // Inflates a group row into the indicator frame. onScroll later rebinds this child at
        // index 0 through getGroupView. It has no holder tag yet, which getGroupView handles.
        mInflater.inflate(R.layout.list_item_group, mIndicator, true);

        mFooter = (MatchFooterView) mFragment.findViewById(R.id.id_footer);
        mFooter.setActionListener(this);
        // The footer starts at zero selected matches. That is the same first argument later taken
        // from mRecorder's size.
        mFooter.setInfo(0, 2);

        mAdapter = new MatchAdapter(null);
        mList.setAdapter(mAdapter);
        mList.setOnScrollListener(this);
    }

    /**
     * Footer ACTION_CLEAR clears all picks and ACTION_SURE opens the edit page. ACTION_SELECTION
     * comes from a SelectionItem, whose listener is this fragment.
     */
    @Override
    public void onAction(Object owner, int action) {
        if (owner == mFooter) {
            if (action == MatchFooterView.ACTION_CLEAR) {
                mRecorder.clear();
                clearSelection();
                mAdapter.notifyDataSetChanged();
            } else if (action == MatchFooterView.ACTION_SURE) {
                // Gathers only matches with at least one pick and keeps both lists aligned index
                // by index. For example, picks on match 0 of group 0 and match 2 of group 1 give
                // two entries in each list, in that order. This relies on mSelection having the
                // same shape as mData.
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
                BasketballSelectionEditSFActivity.action_main(mContext, data,
                        selection);
            }
        } else if (action == ACTION_SELECTION) {
            SelectionItem item = (SelectionItem) owner;
            // The footer changes only when a match gains its first pick or loses its last one. For
            // example, going from one pick to two on the same match leaves mRecorder and the
            // footer as they are.
            if (item.getCount() > 0 && (!mRecorder.contains(item.getId()))) {
                mRecorder.add(item.getId());
                mFooter.setInfo(mRecorder.size(), 2);
            } else if (item.getCount() == 0 && (mRecorder.contains(item.getId()))) {
                mRecorder.remove(item.getId());
                mFooter.setInfo(mRecorder.size(), 2);

            }
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        mFragment = inflater.inflate(R.layout.fragment_match_basketball,
                container, false);
        mContext = getActivityContext();
        mInflater = inflater;
        MobclickAgent.onEvent(getContext(), "lottery_click", "竞篮胜负");
        initViews();
        loadData();
        mRecorder = new ArrayList<String>();
        return mFragment;
    }

    /**
     * Rebuilds mRecorder from the current item counts, adding ids that gained picks and removing
     * ids that lost them, then refreshes the footer count. It does nothing before the selections
     * exist.
     */
    public void validateFooter() {
        if (mSelection != null) {
            for (int i = 0; i < mSelection.size(); i++) {
                for (int j = 0; j < mSelection.get(i).size(); j++) {
                    SelectionItem item = mSelection.get(i).get(j);
                    if (item.getCount() > 0 && (!mRecorder.contains(item.getId()))) {
                        mRecorder.add(item.getId());
                    } else if (item.getCount() == 0
                            && (mRecorder.contains(item.getId()))) {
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
        MobclickAgent.onPageStart("竞篮胜负");
        // Only after the first data arrives: redraws the cells from the current SelectionItem
        // states and resyncs the footer.
        if (mData != null) {
            mAdapter.notifyDataSetChanged();
            validateFooter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("竞篮胜负");
    }

    /**
     * Keeps picks across a reload by match id. Items with picks are cached by id, and mSelection
     * is then rebuilt in the new schedule shape. A cached item is reused when its id is still
     * present; otherwise a fresh item is made. For example, old picks on ids A and B with new data
     * holding A and C: A keeps its object and picks, C starts empty, B is dropped, and the footer
     * shows 1.
     */
    private void handlerRefresh(DataMatchRoot newData) {
        HashMap<String, SelectionItem> selectionCache = new HashMap<String, SelectionItem>();
        for (int i = 0; i < mSelection.size(); i++) {
            for (int j = 0; j < mSelection.get(i).size(); j++) {
                if (mSelection.get(i).get(j).getCount() > 0) {
                    selectionCache.put(mSelection.get(i).get(j).getId(),
                            mSelection.get(i).get(j));
                }
            }
        }
        // Cleared only after the cache is filled. The picked items live on through the map while
        // the list is rebuilt.
        mSelection.clear();

        for (int i = 0; i < newData.getSchedules().size(); i++) {
            List<SelectionItem> selectionSchedule = new ArrayList<SelectionItem>();
            for (int j = 0; j < newData.getSchedules().get(i).getList().size(); j++) {
                String id = newData.getSchedules().get(i).getList().get(j)
                        .getId();
                SelectionItem item = selectionCache.get(id);
                if (item == null) {
                    item = new SelectionItem(MatchConstant.B_COUNT_ALL[0]);
                    item.setListener(this);
                    item.setId(id);
                    item.setmNo(newData.getSchedules().get(i).getList().get(j).getNo());
                }
                selectionSchedule.add(item);
            }
            mSelection.add(selectionSchedule);
        }
        // mData is replaced only after mSelection matches its shape, so the adapter redraw below
        // reads aligned data.
        mData = newData;
        mAdapter.setData(mData.getSchedules());
        mAdapter.notifyDataSetChanged();

        // Counts matches with picks and rebuilds mRecorder in the same pass. The footer gets this
        // count rather than mRecorder's size.
        int selectedMatch = 0;
        mRecorder.clear();
        for (int i = 0; i < mSelection.size(); i++) {
            for (int j = 0; j < mSelection.get(i).size(); j++) {
                if (mSelection.get(i).get(j).getCount() > 0) {
                    ++selectedMatch;
                    if (!mRecorder.contains(mSelection.get(i).get(j).getId())) {
                        mRecorder.add(mSelection.get(i).get(j).getId());
                    }
                }
            }
        }
        mFooter.setInfo(selectedMatch, 2);
    }

    /**
     * NET_SUCCESS with data is a successful response. The first one builds selections in the
     * background and hides the dialog there. Later ones refresh in place.
     */
    @Override
    public void complete(final Object owner, final Object data, final int code) {
        super.complete(owner, data, code);
        if (code == NET_SUCCESS) {
            // A success code with no body hides the dialog and shows a data error. The existing
            // list stays as it is.
            if (data == null) {
                hideProgressDialog();
                Notice.show(R.string.data_error);
            } else {
                if (mData == null) {
                    // first load
                    mData = ((com.solrinex.cn87.business.response.Match) data)
                            .getData();
                    // The dialog stays up until the task's onPostExecute hides it after the
                    // selections are built.
                    new InitSelectionAsyncTask().execute(0);
                } else {
                    // refresh
                    DataMatchRoot newData = ((com.solrinex.cn87.business.response.Match) data)
                            .getData();
                    // A refresh runs on the calling thread, so the dialog is hidden right after.
                    handlerRefresh(newData);
                    hideProgressDialog();
                }
            }
        } else {
            // Any other code only hides the dialog and keeps whatever data is already shown.
            hideProgressDialog();
        }
    }

    /**
     * Forgets the bound group and the last first visible item. The next onScroll call is then not
     * skipped, and the pinned header rebinds.
     */
    public void clearIndicatorBar() {
        mIndicatorGroupId = -1;
        mFirstVisibleItem = -1;
    }

    /**
     * Caches the title and arrow views of a group row so reused rows skip findViewById.
     */
    private class GroupViewHolder {
        TextView text;
        ImageView image;
    }

    /**
     * Caches the views of a match row. type_0_0 and type_0_1 are the two pick cells for
     * sub-positions 0 and 1.
     */
    private class ChildViewHolder {
        TextView zhu;
        TextView ke;

        TextView rang;
        TextView liansai;
        TextView index;
        TextView endtime;
        TextView type_0_0;
        TextView type_0_1;
    }

    /**
     * Groups are schedule entries and children are their matches. It is also the click listener
     * for both pick cells of every row.
     */
    class MatchAdapter extends BaseExpandableListAdapter implements
            View.OnClickListener {
        private List<DataMatchSchedules> data;

        /**
         * Expands every group only when going from no data to data. The first load therefore opens
         * every group, while refreshes leave the user's collapsed groups alone.
         */
        private void setData(final List<DataMatchSchedules> data) {
            boolean needExpandAll = false;
            if (this.data == null && data != null) {
                needExpandAll = true;
            }

            this.data = data;
            notifyDataSetChanged();
            // expend all
            if (needExpandAll) {
                for (int i = 0; i < getGroupCount(); i++) {
                    mList.expandGroup(i);
                }
            }
        }

        MatchAdapter(final List<DataMatchSchedules> data) {
            this.data = data;
        }

        @Override
        public int getGroupCount() {
            // Null data reports no groups, so the empty view shows.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getGroup(final int groupPosition) {
            return data.get(groupPosition);
        }

        @Override
        public Object getChild(final int groupPosition, final int childPosition) {
            return data.get(groupPosition).getList().get(childPosition);
        }

        @Override
        public long getGroupId(final int groupPosition) {
            // Ids are the positions themselves.
            return groupPosition;
        }

        @Override
        public long getChildId(final int groupPosition, final int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition,
                final boolean isExpanded, View convertView, final ViewGroup parent) {// 父视图
            GroupViewHolder holder = null;

            // A reused row may have no holder, as with the indicator's row inflated in initViews.
            // The holder is then built and tagged on demand. A tag of another type falls into the
            // catch and the row is returned unbound.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_group, null);
                holder = new GroupViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.id_image);
                holder.text = (TextView) convertView.findViewById(R.id.id_text);
                convertView.setTag(holder);
            } else {
                try {
                    holder = (GroupViewHolder) convertView.getTag();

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

            // The title is the formatted date followed by the group's match count, for example 5
            // for a group of five matches.
            String groupTitle = String
                    .format("%s %s场可投注",
                            DateUtils.getYMDWFromYMD(data.get(groupPosition)
                                    .getDate()),
                            data.get(groupPosition).getList().size());
            holder.text.setText(groupTitle);
            // The arrow icon follows the group's expanded state.
            if (isExpanded) {
                holder.image.setImageResource(R.drawable.icon_retract);
            } else {
                holder.image.setImageResource(R.drawable.icon_expand);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(final int groupPosition,
                final int childPosition) {
            return true;
        }

        @Override
        public int getChildrenCount(final int groupPosition) {
            return data == null ? 0 : data.get(groupPosition).getList().size();
        }

        @Override
        public View getChildView(final int groupPosition,
                final int childPosition, final boolean isLastChild,
                View convertView, final ViewGroup parent) {// 子视图
            ChildViewHolder holder = null;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_sf, null);
                holder = new ChildViewHolder();
                holder.liansai = (TextView) convertView
                        .findViewById(R.id.id_liansai);
                holder.index = (TextView) convertView
                        .findViewById(R.id.id_index);
                holder.endtime = (TextView) convertView
                        .findViewById(R.id.id_end_time);
                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                holder.type_0_0 = (TextView) convertView
                        .findViewById(R.id.id_0_0);
                holder.type_0_1 = (TextView) convertView
                        .findViewById(R.id.id_0_1);
                convertView.setTag(holder);
            } else {
                // A reused row whose tag is not a ChildViewHolder is returned without binding.
                try {
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception e) {
                    return convertView;
                }
            }

            DataPlay dataPlay = data.get(groupPosition).getList()
                    .get(childPosition);
            String lid = dataPlay.getLn();
            String no = dataPlay.getNo();
            // Numbers of four or more characters are cut to characters 1 to 3, so "5001" becomes
            // "001". Shorter ones are shown as they are.
            if (no.length() >= 4)
                no = no.substring(1, 4);
            String closeTime = dataPlay.getSaleCloseTime();
            // Keeps the last five characters, for example "19:30" from a longer time string, and
            // passes them to handleTime with the data's aheadtime. Strings shorter than five are
            // shown unchanged and get no suffix.
            if (closeTime.length() >= 5) {
                closeTime = closeTime.substring(closeTime.length() - 5,
                        closeTime.length());
                closeTime = handleTime(closeTime, mData.getAheadtime()) + "截止";
            }
            String zhu = String.format("%1$s(主)", dataPlay.getHn());
            String ke = String.format("%1$s(客)", dataPlay.getAn());
            String t_0_0, t_0_1;
            // Odds count as present when the first entry is non-empty, and then entries 0 and 1
            // are both formatted. Otherwise both cells show the disabled text and lose their click
            // listener, so they cannot be picked.
            if (dataPlay.getSpTypeGg().size() > 0
                    && dataPlay.getSpTypeGg().get(0).length() > 0) {
                List<String> odds = dataPlay.getSpTypeGg();
                t_0_0 = String.format(MatchConstant.B_STR_0[0], odds.get(0));
                t_0_1 = String.format(MatchConstant.B_STR_0[1], odds.get(1));
            } else {
                t_0_0 = null;
                t_0_1 = null;
            }
            holder.liansai.setText(lid);
            holder.index.setText(no);
            holder.endtime.setText(closeTime);
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);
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

            // The tag is "group:child", for example "1:3". onClick parses it back to find the
            // SelectionItem. Both cells share it, and onClick tells them apart by view id.
            String tag = groupPosition + ":" + childPosition;
            holder.type_0_0.setTag(tag);
            holder.type_0_1.setTag(tag);

            SelectionItem item = mSelection.get(groupPosition).get(
                    childPosition);
            // Colours are set on every bind in both branches because recycled rows still carry the
            // previous row's colours.
            if (item.getSelection(0)) {
                holder.type_0_0.setBackgroundColor(getResources().getColor(
                        R.color.block_red));
                StringUtil.setSpW(holder.type_0_0);
            } else {
                holder.type_0_0.setBackgroundColor(getResources().getColor(
                        R.color.block_normal));
                StringUtil.setSp(holder.type_0_0);
            }

            if (item.getSelection(1)) {
                holder.type_0_1.setBackgroundColor(getResources().getColor(
                        R.color.block_red));
                StringUtil.setSpW(holder.type_0_1);
            } else {
                holder.type_0_1.setBackgroundColor(getResources().getColor(
                        R.color.block_normal));
                StringUtil.setSp(holder.type_0_1);
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Positions come from the "group:child" tag set in getChildView. id_0_1 selects
            // sub-position 1 and anything else selects 0.
            String tag = (String) v.getTag();
            int[] positions = StringUtil.parseDataByColon(tag);

            SelectionItem item = mSelection.get(positions[0]).get(positions[1]);

            int subPosition = 0;
            if (v.getId() == R.id.id_0_1) {
                subPosition = 1;
            }
            // Toggles the pick and recolours only the tapped cell, with no full list refresh.
            item.switchSelection(subPosition);
            if (item.getSelection(subPosition)) {
                v.setBackgroundColor(getResources().getColor(R.color.block_red));
                StringUtil.setSpW((TextView) v);
            } else {
                v.setBackgroundColor(getResources().getColor(
                        R.color.block_normal));
                StringUtil.setSp((TextView) v);
            }
        }
    }

    /**
     * Builds mSelection off the main thread. onPostExecute runs on the main thread, hands the
     * schedules to the adapter (which triggers the first expand-all) and hides the dialog. The
     * Integer argument and result are not read.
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

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
        // Scroll callbacks repeat with the same values, and those repeats are skipped.
        if (mFirstVisibleItem == firstVisibleItem
                && mVisibleItemCount == visibleItemCount
                && mTotalItemCount == totalItemCount)
            return;
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        mTotalItemCount = totalItemCount;

        final ExpandableListView listView = (ExpandableListView) view;
        // Finds the adapter position under the list's top-left pixel. Nothing is done when no row
        // is there.
        final int npos = view.pointToPosition(0, 0);
        if (npos == AdapterView.INVALID_POSITION)
            return;

        final long pos = listView.getExpandableListPosition(npos);
        int childPos = ExpandableListView.getPackedPositionChild(pos);

        final int groupPos = ExpandableListView.getPackedPositionGroup(pos);

        // A group row at the top is its own header, so the pinned copy is hidden and that row's
        // height is recorded. A match row at the top shows the pinned copy.
        if (childPos == AdapterView.INVALID_POSITION) {
            final View groupView = listView.getChildAt(npos
                    - listView.getFirstVisiblePosition());
            mIndicatorHeight = groupView.getHeight();
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }

        // Don't do anything until the group height is known
        if (mIndicatorHeight == 0) {
            return;
        }
        // Bind the indicator bar to the group at the top of the list
        if (groupPos != mIndicatorGroupId) {
            // Passing the indicator's child as convertView makes the adapter rewrite that row in
            // place with this group's title and arrow.
            mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos),
                    mIndicator.getChildAt(0), null);
            mIndicatorGroupId = groupPos;
            Log.e(TAG, "bind to new group,group position = " + groupPos);

            mIndicator.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mIndicatorGroupId is read at click time, so a tap collapses whichever group
                    // is bound then.
                    listView.collapseGroup(mIndicatorGroupId);

                }
            });
        } else if (mIndicatorGroupId == -1) {
        }

    }

    /**
     * Required by OnScrollListener. Only onScroll does work.
     */
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }
}
