/*
 * Lists basketball matches as an expandable list grouped by schedule date, lets the user toggle
 * the option cells of each match, and sends the picked matches to
 * BasketballSelectionEditSFCActivity. onCreateView builds the views and calls loadData, which
 * registers this fragment with the Match singleton; the response arrives in complete(). The first
 * response fills mSelection on a background task before the adapter gets data, and later responses
 * go through handlerRefresh, which keeps picks by match id. mSelection mirrors the schedule/match
 * shape of mData, and mRecorder holds the ids of matches with at least one pick, so the footer can
 * show how many there are. onScroll keeps a pinned copy of the group header over the list's top
 * edge.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.BasketballSelectionEditSFCActivity;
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

public class FragmentBasketballSFC extends BaseMatchFragment implements ActionListener, AbsListView.OnScrollListener {

    private View mFragment;
    private ExpandableListView mList;
    private MatchAdapter mAdapter;
    private MatchFooterView mFooter;
    private LayoutInflater mInflater;
    private DataMatchRoot mData;
    private FrameLayout mIndicator;
    private Context mContext;
    private static final String TAG = "FragmentBasketballSFC";
    /**
     * Ids of matches whose SelectionItem count is above zero, each stored once; its size is the
     * number passed to the footer.
     */
    private List<String> mRecorder;
    /**
     * Scroll state for the pinned header: the group it is bound to, the last scroll triple (so
     * repeated calls can be skipped) and a height measured from a real group row.
     */
    private int mIndicatorGroupId = -1, mFirstVisibleItem = -1, mVisibleItemCount = -1, mTotalItemCount = -1,
            mIndicatorHeight;


    /**
     * Indexed like mData: mSelection.get(i).get(j) belongs to match j of schedule group i. It is
     * volatile because InitSelectionAsyncTask fills it on a worker thread and the UI thread reads
     * it.
     */
    private volatile List<List<SelectionItem>> mSelection;

    @Override
    public void onTabSelected(Activity parent) {

        super.onTabSelected(parent);
    }

    @Override
    public boolean showSp() {
        return false;
    }

    /**
     * Builds one SelectionItem per match, in the same group/child shape as mData, each with the
     * match id, number and this fragment as listener. The finished list is assigned only at the
     * end, so mSelection never holds a partly built list. It does nothing while mData is null.
     */
    public void initSelection() {
        if (mData != null) {
            final List<List<SelectionItem>> selection = new ArrayList<>();
            for (int i = 0; i < mData.getSchedules().size(); i++) {
                final List<SelectionItem> selectionSchedule = new ArrayList<>();
                for (int j = 0; j < mData.getSchedules().get(i).getList().size(); j++) {
                    final SelectionItem item = new SelectionItem(MatchConstant.B_COUNT_ALL[3]);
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
     * Resets the picks of every item but keeps the list shape; the caller must also reset
     * mRecorder and redraw the rows.
     */
    public void clearSelection() {
        if (mSelection != null) {
            for (int i = 0; i < mSelection.size(); i++) {
                for (int j = 0; j < mSelection.get(i).size(); j++) {
                    final SelectionItem item = mSelection.get(i).get(j);
                    item.clear();
                }
            }
        }
    }

    @Override
    public void loadData() {
        // Resets the pinned-header bookkeeping so the next onScroll rebinds it to the new data;
        // the response is handled later in complete().
        clearIndicatorBar();
        showProgressDialog();
        Match.getInstance().setListener(this);
        Match.getInstance().setParams("228", MatchConstant.BASKETBALL_TYPE[2]).request();
    }

    public void initViews() {
        mList = (ExpandableListView) mFragment.findViewById(R.id.id_list);
        final View v = mFragment.findViewById(R.id.id_empty);
        mList.setEmptyView(v);

        mIndicator = (FrameLayout) mFragment.findViewById(R.id.id_indicator);
        // The indicator gets its own copy of the group-row layout, which onScroll later passes to
        // getGroupView as the view to refill.
        mInflater.inflate(R.layout.list_item_group, mIndicator, true);

        mFooter = (MatchFooterView) mFragment.findViewById(R.id.id_footer);
        mFooter.setActionListener(this);
        mFooter.setInfo(0, 2);
        // The adapter starts with null data, so it reports zero groups until setData runs.
        mAdapter = new MatchAdapter(null);
        mList.setAdapter(mAdapter);
        mList.setOnScrollListener(this);
    }


    @Override
    public void onAction(Object owner, int action) {
        if (owner == mFooter) {
            // ACTION_CLEAR clears every selection. ACTION_SURE opens the edit screen with the
            // selected matches.
            if (action == MatchFooterView.ACTION_CLEAR) {
                mRecorder.clear();
                clearSelection();
                mAdapter.notifyDataSetChanged();
            } else if (action == MatchFooterView.ACTION_SURE) {
                final List<DataPlay> data = new ArrayList<>();
                final List<SelectionItem> selection = new ArrayList<>();
                // Walks mData and mSelection with the same indices, so both must have the same
                // shape. For example, if match 2 of group 0 has a count of 1, its DataPlay and its
                // SelectionItem are added at the same position of the two lists.
                for (int i = 0; i < mData.getSchedules().size(); i++) {
                    for (int j = 0; j < mData.getSchedules().get(i).getList().size(); j++) {
                        if (mSelection.get(i).get(j).getCount() > 0) {
                            data.add(mData.getSchedules().get(i).getList().get(j));
                            selection.add(mSelection.get(i).get(j));
                        }
                    }
                }
                BasketballSelectionEditSFCActivity.action_main(mContext, data, selection);
            }
        } else if (action == ACTION_SELECTION) {
            final SelectionItem item = (SelectionItem) owner;
            if (item.getCount() > 0 && !mRecorder.contains(item.getId())) {
                mRecorder.add(item.getId());
                mFooter.setInfo(mRecorder.size(), 2);
            } else if (item.getCount() == 0 && mRecorder.contains(item.getId())) {
                mRecorder.remove(item.getId());
                mFooter.setInfo(mRecorder.size(), 2);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated before initViews, because initViews looks up every widget inside
        // mFragment.
        mFragment = inflater.inflate(R.layout.fragment_match_basketball, container, false);
        mContext = getActivityContext();
        mInflater = inflater;
        MobclickAgent.onEvent(getContext(),"lottery_click","竞篮胜分差");
        initViews();
        loadData();
        mRecorder = new ArrayList<>();
        return mFragment;
    }

    /**
     * Rebuilds mRecorder from the current counts rather than from ACTION_SELECTION events, then
     * refreshes the footer.
     */
    public void validateFooter() {
        if (mSelection != null) {
            for (int i = 0; i < mSelection.size(); i++) {
                for (int j = 0; j < mSelection.get(i).size(); j++) {
                    final SelectionItem item = mSelection.get(i).get(j);
                    if (item.getCount() > 0 && !mRecorder.contains(item.getId())) {
                        mRecorder.add(item.getId());
                    } else if (item.getCount() == 0 && mRecorder.contains(item.getId())) {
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
        MobclickAgent.onPageStart("竞篮胜分差");
        // The adapter and selections exist only after data has loaded. Redrawing and recomputing
        // the footer makes the rows and the count match the current counts in mSelection.
        if (mData != null) {
            mAdapter.notifyDataSetChanged();
            validateFooter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("竞篮胜分差");
    }

    /**
     * Group rows are schedule dates and child rows are their matches. Child rows read mSelection
     * with the same indices, so mSelection must have the data's shape before setData is called.
     */
    class MatchAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

        private List<DataMatchSchedules> data;

        /**
         * Expands every group only when data first goes from null to non-null, so later refreshes
         * keep the user's expanded or collapsed groups. notifyDataSetChanged runs first so
         * getGroupCount already reflects the new list.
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
            return (data == null ? 0 : data.size());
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

        /**
         * Group and child ids are plain positions.
         */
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

            // The title is the formatted date followed by the number of matches in that group.
            final String groupTitle = String.format("%s %s场可投注", DateUtils.getYMDWFromYMD(data.get(groupPosition).getDate()),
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
            return (data == null ? 0 : data.get(groupPosition).getList().size());
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_sfc, null);
                holder = new ChildViewHolder();
                holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai);
                holder.index = (TextView) convertView.findViewById(R.id.id_index);
                holder.endtime = (TextView) convertView.findViewById(R.id.id_end_time);
                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                holder.tvs = new TextView[MatchConstant.B_COUNT_ALL[3]];
                holder.tvs[0] = (TextView) convertView.findViewById(R.id.id_0_0);
                holder.tvs[1] = (TextView) convertView.findViewById(R.id.id_0_1);
                holder.tvs[2] = (TextView) convertView.findViewById(R.id.id_0_2);
                holder.tvs[3] = (TextView) convertView.findViewById(R.id.id_0_3);
                holder.tvs[4] = (TextView) convertView.findViewById(R.id.id_0_4);
                holder.tvs[5] = (TextView) convertView.findViewById(R.id.id_0_5);
                holder.tvs[6] = (TextView) convertView.findViewById(R.id.id_1_0);
                holder.tvs[7] = (TextView) convertView.findViewById(R.id.id_1_1);
                holder.tvs[8] = (TextView) convertView.findViewById(R.id.id_1_2);
                holder.tvs[9] = (TextView) convertView.findViewById(R.id.id_1_3);
                holder.tvs[10] = (TextView) convertView.findViewById(R.id.id_1_4);
                holder.tvs[11] = (TextView) convertView.findViewById(R.id.id_1_5);
                convertView.setTag(holder);
            } else {
                try {
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception e) {
                    return convertView;
                }
            }


            final DataPlay dataPlay = data.get(groupPosition).getList().get(childPosition);
            String lid = dataPlay.getLn();
            String no = dataPlay.getNo();
            // Numbers of four or more characters are cut to characters 1 to 3; for example "A123X"
            // becomes "123". Shorter numbers are shown as they are.
            if (no.length() >= 4) {
                no = no.substring(1, 4);
            }
            String closeTime = dataPlay.getSaleCloseTime();
            // Keeps the last five characters of the close time and passes them, with mData's ahead
            // time, to handleTime, then adds "截止". Shorter strings are shown unchanged.
            if (closeTime.length() >= 5) {
                closeTime = closeTime.substring(closeTime.length() - 5, closeTime.length());
                closeTime = FragmentBasketballSFC.this.handleTime(closeTime, mData.getAheadtime()) + "截止";
            }
            String zhu = String.format("%1$s(主)", dataPlay.getHn());
            String ke = String.format("%1$s(客)", dataPlay.getAn());

            holder.liansai.setText(lid);
            holder.index.setText(no);
            holder.endtime.setText(closeTime);
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);

            // Each cell's tag is "group:child:option". For example, option 7 of match 4 in group 1
            // gets "1:4:7", and onClick parses it back.
            final String tag = groupPosition + ":" + childPosition;

            SelectionItem selection = mSelection.get(groupPosition).get(childPosition);

            // Cells are filled and clickable only when the match has exactly one sp value per
            // cell. Otherwise every cell shows "--" and its click listener is removed, so a
            // recycled view cannot toggle a match that has no odds.
            if (dataPlay.getSpTypeGg().size() == MatchConstant.B_COUNT_ALL[3]) {
                for (int i = 0; i < MatchConstant.B_COUNT_ALL[3]; i++) {
                    // The label format is chosen by the cell index modulo the number of formats,
                    // so the formats repeat when there are fewer of them than cells.
                    holder.tvs[i].setText(String.format(
                            MatchConstant.B_STR_SFC_ONLY[i % MatchConstant.B_STR_SFC_ONLY.length], dataPlay.getSpTypeGg()
                                    .get(i)));
                    holder.tvs[i].setOnClickListener(this);
                    holder.tvs[i].setTag(tag + ":" + i);
                    // Colour and text style follow the item's current pick for that option, so
                    // picks survive scrolling and recycling.
                    if (selection.getSelection(i)) {
                        holder.tvs[i].setBackgroundColor(getResources().getColor(R.color.block_red));
                        StringUtil.setSpW(holder.tvs[i]);
                    } else {
                        holder.tvs[i].setBackgroundColor(getResources().getColor(R.color.block_normal));
                        StringUtil.setSp(holder.tvs[i]);
                    }
                }
            } else {
                for (int i = 0; i < MatchConstant.B_COUNT_ALL[3]; i++) {
                    holder.tvs[i].setText(String.format(
                            MatchConstant.B_STR_SFC_ONLY[i % MatchConstant.B_STR_SFC_ONLY.length], "--"));
                    holder.tvs[i].setOnClickListener(null);
                    holder.tvs[i].setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp(holder.tvs[i]);
                }
            }

            return convertView;
        }

        private class GroupViewHolder {
            ImageView image;
            TextView text;
        }

        private class ChildViewHolder {
            TextView liansai, index, endtime, zhu, ke;
            TextView[] tvs;
        }

        /**
         * Turns the tag back into [group, child, option], toggles that option on the matching
         * SelectionItem, and restyles only the clicked cell instead of redrawing the whole list.
         */
        @Override
        public void onClick(View v) {
            final String tag = (String) v.getTag();
            final int[] positions = StringUtil.parseDataByColon(tag);

            SelectionItem selection = mSelection.get(positions[0]).get(positions[1]);
            selection.switchSelection(positions[2]);

            if (selection.getSelection(positions[2])) {
                v.setBackgroundColor(getResources().getColor(R.color.block_red));
                StringUtil.setSpW((TextView) v);
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                StringUtil.setSp((TextView) v);
            }
        }
    }

    /**
     * Keeps picks across a reload. Items with a positive count are cached by match id, mSelection
     * is cleared in place and rebuilt in the new data's shape, and a cached item is reused
     * wherever its id appears. For example, a picked match that moves from (0,3) to (1,0) keeps
     * the same item at (1,0). Picks for ids missing from the new data are dropped.
     */
    private void handlerRefresh(final DataMatchRoot newData) {
        final HashMap<String, SelectionItem> selectionCache = new HashMap<>();
        int i, j;
        for (i = 0; i < mSelection.size(); i++) {
            for (j = 0; j < mSelection.get(i).size(); j++) {
                if (mSelection.get(i).get(j).getCount() > 0) {
                    selectionCache.put(mSelection.get(i).get(j).getId(), mSelection.get(i).get(j));
                }
            }
        }
        mSelection.clear();
        for (i = 0; i < newData.getSchedules().size(); i++) {
            List<SelectionItem> selectionSchedule = new ArrayList<>();
            for (j = 0; j < newData.getSchedules().get(i).getList().size(); j++) {
                final String id = newData.getSchedules().get(i).getList().get(j).getId();
                SelectionItem item = selectionCache.get(id);
                if (item == null) {
                    item = new SelectionItem(MatchConstant.B_COUNT_ALL[3]);
                    item.setListener(this);
                    item.setId(id);
                    item.setmNo(newData.getSchedules().get(i).getList().get(j).getNo());
                }
                selectionSchedule.add(item);
            }
            mSelection.add(selectionSchedule);
        }
        mData = newData;
        // mData is already non-null here, so setData does not expand the groups again.
        mAdapter.setData(mData.getSchedules());
        mAdapter.notifyDataSetChanged();

        // mRecorder is rebuilt from the merged counts, because the old entries may name matches
        // that no longer exist.
        mRecorder.clear();
        int selectedMatch = 0;
        for (i = 0; i < mSelection.size(); i++) {
            for (j = 0; j < mSelection.get(i).size(); j++) {
                if (mSelection.get(i).get(j).getCount() > 0) {
                    selectedMatch++;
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
                    mData = ((com.solrinex.cn87.business.response.Match) data).getData();
                    InitSelectionAsyncTask task = new InitSelectionAsyncTask();
                    task.execute(0);
                } else {
                    final DataMatchRoot newData = ((com.solrinex.cn87.business.response.Match) data).getData();
                    handlerRefresh(newData);
                    hideProgressDialog();
                }
            }
        } else {
            hideProgressDialog();
        }
    }

    /**
     * doInBackground runs initSelection on a worker thread. onPostExecute runs on the UI thread
     * and only then gives the adapter its data, so child rows never read mSelection before it
     * exists.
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

    /**
     * Setting mFirstVisibleItem to -1 makes the next onScroll fail its repeat check, and clearing
     * the group id forces the header to rebind.
     */
    public void clearIndicatorBar() {
        mIndicatorGroupId = -1;
        mFirstVisibleItem = -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * pointToPosition(0, 0) finds the row at the list's top-left corner. If that row is a group
     * header, its height is recorded and the pinned copy is hidden because the real header is
     * visible. If it is a child row, the pinned copy is shown.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mFirstVisibleItem == firstVisibleItem && mVisibleItemCount == visibleItemCount
                && mTotalItemCount == totalItemCount) {
            return;
        }
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        mTotalItemCount = totalItemCount;

        final ExpandableListView listView = (ExpandableListView) view;

        int npos = view.pointToPosition(0, 0);
        if (npos == AbsListView.INVALID_POSITION) {
            return;
        }
        long pos = listView.getExpandableListPosition(npos);
        int childPos = ExpandableListView.getPackedPositionChild(pos);
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        if (childPos == AbsListView.INVALID_POSITION) {
            View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
            mIndicatorHeight = groupView.getHeight();
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }

        // Nothing is bound until a real group header has been measured, which can only happen when
        // one reached the top.
        if (mIndicatorHeight == 0) {
            return;
        }

        if (groupPos != mIndicatorGroupId) {
            // The indicator's own child is passed as convertView, so getGroupView refills that
            // view in place; its return value is not needed.
            mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos), mIndicator.getChildAt(0), null);
            mIndicatorGroupId = groupPos;
            Log.e(TAG, "bind to new group,group position = " + groupPos);
            mIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mIndicatorGroupId when clicked, so it collapses whichever group the
                    // header is bound to at that moment.
                    listView.collapseGroup(mIndicatorGroupId);
                }
            });
        }

        if (mIndicatorGroupId == AbsListView.INVALID_POSITION) {
            return;
        }
    }
}
