/*
 * Shows basketball matches from one Match request in an expandable list, with one group per
 * schedule day and one row per match, where each row has two tappable odds cells and a panel that
 * opens a chart. Picks live in mSelection, a table of SelectionItem shaped [group][child] exactly
 * like mData's schedules, so the same two indices reach a match and its picks. Item toggles come
 * back through onAction, which keeps mRecorder, the list of picked match ids, and the footer count
 * in step. A first response builds mSelection on a background task before the adapter gets data,
 * and later responses go through handlerRefresh. onScroll keeps a pinned copy of the top group's
 * header in mIndicator.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.BasketballActivity;
import com.solrinex.cn87.activity.BasketballSelectionEditDXFActivity;
import com.solrinex.cn87.business.bean.DataDxfItem;
import com.solrinex.cn87.business.bean.DataMatchRoot;
import com.solrinex.cn87.business.bean.DataMatchSchedules;
import com.solrinex.cn87.business.bean.DataPlay;
import com.solrinex.cn87.business.bo.Match;
import com.solrinex.cn87.comm.MatchConstant;
import com.solrinex.cn87.match.utils.SelectionItem;
import com.solrinex.cn87.utils.DateUtils;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.utils.Utility;
import com.solrinex.cn87.view.MatchFooterView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.widget.GuideView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentBasketballDXF extends BaseMatchFragment implements ActionListener, AbsListView.OnScrollListener {
    /**
     * Log tag used by onScroll when the pinned header is bound to a new group.
     */
    private static final String TAG = "FragmentBasketballHHGG";
    private LayoutInflater mInflater;
    private Context mContext;
    private MatchAdapter mAdapter;
    private MatchFooterView mFooter;
    /**
     * Ids of matches with at least one pick, each held once; its size is the count shown in the
     * footer.
     */
    private List<String> mRecorder;
    private DataMatchRoot mData;
    /**
     * Index-aligned with mData.getSchedules(): entry [i][j] holds the picks for match j of
     * schedule i, and getChildView and onClick index it with the adapter's positions.
     */
    private List<List<SelectionItem>> mSelection;
    private FrameLayout mIndicator;
    private ExpandableListView mList;
    private GuideView guideView;
    /**
     * Group currently drawn in the pinned header, -1 when none is bound, so the next scroll always
     * rebinds.
     */
    private int mIndicatorGroupId = -1;
    private View mFragment;
    /**
     * These three cache the last onScroll arguments so repeated callbacks with the same values are
     * skipped; -1 forces the first call through.
     */
    private int mFirstVisibleItem = -1;
    private int mVisibleItemCount = -1;
    private int mTotalItemCount = -1;
    /**
     * Height of the last group header seen at the top of the list; stays 0 until one has been
     * measured, and onScroll binds nothing before then.
     */
    private int mIndicatorHeight;
    /**
     * Notice text handed to the footer on every setInfo call in this class.
     */
    private static final String NOTICE = "\u5206\u503c\u4ec5\u4f9b\u53c2\u8003\uff0c\u8bf7\u4ee5\u51fa\u7968\u4e3a\u51c6";

    @Override
    public void onChartDataLoaded() {
        super.onChartDataLoaded();
        // Redraws the rows so any open chart that was showing the loading spinner reaches the
        // setDxfData branch of getChildView.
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
     * Builds one fresh, empty SelectionItem per match, in the same order as mData, and replaces
     * mSelection in one assignment at the end; nothing happens while mData is null.
     */
    public void initSelection() {
        if (mData != null) {
            //init selection
            List<List<SelectionItem>> selection = new ArrayList<>();
            for (int i = 0; i < mData.getSchedules().size(); ++i) {
                List<SelectionItem> selectionSchedule = new ArrayList<SelectionItem>();
                for (int j = 0; j < mData.getSchedules().get(i).getList().size(); ++j) {
                    SelectionItem item = new SelectionItem(MatchConstant.B_COUNT_ALL[2]);
                    // With this fragment as listener, each toggle on the item reports back through
                    // onAction with ACTION_SELECTION.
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
     * Empties every item's picks in place, so the table keeps its shape and stays aligned with
     * mData.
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

    @Override
    public void loadData() {
        // Resets the pinned header state so the first scroll after new data binds it again.
        clearIndicatorBar();
        showProgressDialog();
        // Registers this fragment on the shared Match instance so the response arrives in
        // complete().
        Match.getInstance().setListener(this);
        Match.getInstance().setParams("228", MatchConstant.BASKETBALL_TYPE[3]).request();
    }

    public void initViews() {
        // initViews needs mFragment and mInflater to be set first, which onCreateView does before
        // calling it.
        mList = (ExpandableListView) mFragment.findViewById(R.id.id_list);
        View v = mFragment.findViewById(R.id.id_empty);
        mList.setEmptyView(v);
        mIndicator = (FrameLayout) mFragment.findViewById(R.id.id_indicator);
        // The indicator's only child is a group-row layout; onScroll passes it to getGroupView as
        // convertView so it is drawn like a real group header.
        mInflater.inflate(R.layout.list_item_group, mIndicator, true);
        mFooter = (MatchFooterView) mFragment.findViewById(R.id.id_footer);
        mFooter.setActionListener(this);
        // Footer starts with a count of 0, as nothing is picked yet.
        mFooter.setInfo(0, 2, NOTICE);
        // The adapter starts with no data, so the list is empty until setData is called once
        // mSelection exists.
        mAdapter = new MatchAdapter(null);
        mList.setAdapter(mAdapter);
        mList.setOnScrollListener(this);
    }

    /**
     * Footer ACTION_CLEAR clears all picks and ACTION_SURE opens the edit screen with the selected
     * matches. ACTION_SELECTION comes from a SelectionItem whose count changed. mRecorder holds
     * each selected match id once.
     */
    @Override
    public void onAction(Object owner, int action) {
        if (owner == mFooter) {
            if (action == MatchFooterView.ACTION_CLEAR) {
                // All three steps are needed: mRecorder feeds the footer count, clearSelection
                // resets the items, and the notify repaints the cell colours.
                mRecorder.clear();
                clearSelection();
                mAdapter.notifyDataSetChanged();
            } else if (action == MatchFooterView.ACTION_SURE) {
                // Collects the picked matches in schedule order, with the matching SelectionItem
                // at the same index in the second list, and hands both to the edit screen.
                List<DataPlay> data = new ArrayList<>();
                List<SelectionItem> selection = new ArrayList<>();
                for (int i = 0; i < mData.getSchedules().size(); ++i) {
                    for (int j = 0; j < mData.getSchedules().get(i).getList().size(); ++j) {
                        if (mSelection.get(i).get(j).getCount() > 0) {
                            data.add(mData.getSchedules().get(i).getList().get(j));
                            selection.add(mSelection.get(i).get(j));
                        }
                    }
                }
                BasketballSelectionEditDXFActivity.action_main(mContext, data, selection);
            }
        } else if (action == ACTION_SELECTION) {
            SelectionItem item = (SelectionItem) owner;
            // The contains checks keep each id in mRecorder once; e.g. a second pick on an already
            // picked match leaves the count unchanged, and only a drop to 0 picks removes the id.
            if (item.getCount() > 0 && !mRecorder.contains(item.getId())) {
                mRecorder.add(item.getId());
                mFooter.setInfo(mRecorder.size(), 2, NOTICE);
            } else if (item.getCount() == 0 && mRecorder.contains(item.getId())) {
                mRecorder.remove(item.getId());
                mFooter.setInfo(mRecorder.size(), 2, NOTICE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in mFragment because initViews looks up all its views from it.
        mFragment = inflater.inflate(R.layout.fragment_match_basketball, container, false);
        mContext = getActivityContext();
        mInflater = inflater;
        MobclickAgent.onEvent(getContext(), "lottery_click", "竞篮大小分");
        initViews();
        loadData();
        // mRecorder starts empty here; validateFooter and handlerRefresh rebuild it from the
        // items' counts.
        mRecorder = new ArrayList<>();
        return mFragment;
    }

    /**
     * Reconciles mRecorder with the current counts of every item, adding newly picked ids and
     * removing ids whose count is back to 0, then shows the result in the footer.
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
            mFooter.setInfo(mRecorder.size(), 2, NOTICE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("竞篮大小分");
        // Skipped before the first response, when there are no rows or picks to resync.
        if (mData != null) {
            mAdapter.notifyDataSetChanged();
            validateFooter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("竞篮大小分");
    }

    /**
     * Keeps the user's picks across a reload: picked items are cached by match id, the table is
     * rebuilt in the new data's order, and a cached item is reused where its id still appears.
     * E.g. old picks on ids A and B with new data holding A and C: A keeps its item and picks, C
     * gets a new empty item, B is dropped, and the footer shows 1.
     */
    private void handlerRefresh(DataMatchRoot newData) {
        HashMap<String, SelectionItem> selectionCache =new HashMap<String, SelectionItem>();
        for (int i = 0; i < mSelection.size(); ++i) {
            for (int j = 0; j < mSelection.get(i).size(); ++j) {
                // Only items with picks are cached, so unpicked matches always get a new item.
                if (mSelection.get(i).get(j).getCount() > 0) {
                    selectionCache.put(mSelection.get(i).get(j).getId(), mSelection.get(i).get(j));
                }
            }
        }
        // Cleared and refilled in place, so the table is complete again before setData lets the
        // adapter read it.
        mSelection.clear();
        for (int i = 0; i < newData.getSchedules().size(); ++i) {
            List<SelectionItem> selectionSchedule = new ArrayList<>();
            for (int j = 0; j < newData.getSchedules().get(i).getList().size(); ++j) {
                String id = newData.getSchedules().get(i).getList().get(j).getId();
                SelectionItem item = selectionCache.get(id);
                if (item == null) {
                    item = new SelectionItem(MatchConstant.B_COUNT_ALL[2]);
                    item.setListener(this);
                    item.setId(id);
                    item.setmNo(newData.getSchedules().get(i).getList().get(j).getNo());
                }
                selectionSchedule.add(item);
            }
            mSelection.add(selectionSchedule);
        }
        // mData is swapped only after mSelection matches the new shape, which keeps the two
        // aligned when the adapter redraws.
        mData = newData;
        mAdapter.setData(mData.getSchedules());
        mAdapter.notifyDataSetChanged();
        // Recounted from the merged table, since dropped matches take their picks with them, and
        // mRecorder is rebuilt here to match.
        mRecorder.clear();
        for (int i = 0; i < mSelection.size(); ++i) {
            for (int j = 0; j < mSelection.get(i).size(); ++j) {
                SelectionItem selected = mSelection.get(i).get(j);
                if (selected.getCount() > 0 && !mRecorder.contains(selected.getId())) {
                    mRecorder.add(selected.getId());
                }
            }
        }
        mFooter.setInfo(mRecorder.size(), 2, NOTICE);
    }

    @Override
    public void complete(Object owner, Object data, int success) {
        super.complete(owner, data, success);
        // A failure closes the dialog and leaves the current data and picks as they are.
        if (success == NET_SUCCESS) {
            if (data == null) {
                hideProgressDialog();
                Notice.show(R.string.data_error);
            } else {
                // On the first response mSelection does not exist yet, so it is built off the main
                // thread and the task's onPostExecute gives the adapter its data and closes the
                // dialog.
                if (mData == null) {
                    mData = ((com.solrinex.cn87.business.response.Match) data).getData();
                    new InitSelectionAsyncTask().execute(0);
                } else {
                    DataMatchRoot newData = ((com.solrinex.cn87.business.response.Match) data).getData();
                    // On later responses the merge runs on the main thread and the dialog is
                    // closed right after.
                    handlerRefresh(newData);
                    hideProgressDialog();
                }
                // Called on every successful response with data, but startGuideView builds and
                // shows the guide only while guideView is null.
                startGuideView();
            }
        } else {
            hideProgressDialog();
        }
    }


    /**
     * Only these two are reset: -1 in mFirstVisibleItem makes the next onScroll pass the repeat
     * check, and -1 in mIndicatorGroupId makes it rebind the header.
     */
    public void clearIndicatorBar() {
        mIndicatorGroupId = -1;
        mFirstVisibleItem = -1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list can report the same position several times; skipping those keeps the header
        // from being rebound needlessly.
        if (mFirstVisibleItem == firstVisibleItem && mVisibleItemCount == visibleItemCount && mTotalItemCount == totalItemCount) {
            return;
        } else {
            mFirstVisibleItem = firstVisibleItem;
            mVisibleItemCount = visibleItemCount;
            mTotalItemCount = totalItemCount;
        }
        final ExpandableListView listView = (ExpandableListView) view;
        // Finds the flat position of the row at the list's top-left corner, the row the pinned
        // header would cover.
        int npos = view.pointToPosition(0, 0);
        if (npos == AbsListView.INVALID_POSITION) {
            return;
        } else {
            long pos = listView.getExpandableListPosition(npos);
            int childPos = ExpandableListView.getPackedPositionChild(pos);
            final int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            // The top row is a group header itself: its height is recorded and the pinned copy is
            // hidden so the real header shows. When a child row is on top, the pinned copy is
            // shown instead.
            if (childPos == AbsListView.INVALID_POSITION) {
                View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
                mIndicatorHeight = groupView.getHeight();
                mIndicator.setVisibility(View.GONE);
            } else {
                mIndicator.setVisibility(View.VISIBLE);
            }
            // Until a group header has been measured at the top, mIndicatorHeight is 0 and nothing
            // is bound.
            if (mIndicatorHeight == 0) {
                return;
            } else {
                // Rebinds only when the top row belongs to a different group, by letting the
                // adapter fill the indicator's child view.
                if (groupPos != mIndicatorGroupId) {
                    //布置 indicator
                    mAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos), mIndicator.getChildAt(0), null);
                    mIndicatorGroupId = groupPos;
                    Log.e(TAG, "bind to new group,group position = " + groupPos);
                    mIndicator.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the pinned header collapses the group it currently shows,
                            // read from the field at click time.
                            listView.collapseGroup(mIndicatorGroupId);
                        }
                    });
                }
                if (mIndicatorGroupId == AbsListView.INVALID_POSITION) {
                    return;
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void startGuideView() {
        // Posted to the list so it runs after the pending layout pass, when the list has a size to
        // anchor the guide to.
        mList.post(new Runnable() {
            @Override
            public void run() {
                if (guideView == null) {
                    ImageView iv = new ImageView(getActivityContext());
                    iv.setImageResource(R.drawable.guide_dxf);
                    iv.setAdjustViewBounds(true);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    iv.setLayoutParams(params);
                    // The 30 dp vertical offset is turned into pixels for the current screen
                    // density.
                    int marginTop = Utility.dpToPx(30f, getResources());
                    guideView = GuideView.Builder
                            .newInstance(getActivityContext())
                            .setTargetView(mList)
                            .setGuideId("dxf")
                            .setOffset(0, marginTop)
                            .setCustomGuideView(iv)
                            .setDirection(GuideView.Direction.BOTTOM)
                            .setOnclickListener(new GuideView.OnClickCallback() {
                                @Override
                                public void onClickedGuideView() {
                                    // The guide stays until it is tapped; guideView is not reset,
                                    // so later calls on this fragment do not show it again.
                                    guideView.hide();
                                }
                            }).build();
                    guideView.show();
                }
            }
        });
    }

    /**
     * Runs initSelection on a background thread; the integer parameter and result are not used.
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
            // The adapter gets the schedules only after mSelection exists, so getChildView always
            // finds an item for each row.
            mAdapter.setData(mData.getSchedules());
            hideProgressDialog();
        }
    }

    class MatchAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

        private List<DataMatchSchedules> data;

        /**
         * The first move from no data to data expands every group; later calls keep whatever the
         * user has expanded or collapsed.
         */
        private void setData(List<DataMatchSchedules> data) {
            boolean needExpandAll = false;
            if (this.data == null && data != null) {
                needExpandAll = true;
            }
            this.data = data;
            notifyDataSetChanged();

            if (needExpandAll) {
                //全部展开group
                for (int i = 0; i < getGroupCount(); ++i) {
                    // Runs after notifyDataSetChanged so getGroupCount already reports the new
                    // number of groups.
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
            // Serves both the list and the pinned header in mIndicator.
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
                    // The indicator's child is inflated in initViews without a holder tag, so on
                    // first binding a holder is built and attached here.
                    if (holder == null) {
                        holder = new GroupViewHolder();
                        holder.image = (ImageView) convertView.findViewById(R.id.id_image);
                        holder.text = (TextView) convertView.findViewById(R.id.id_text);
                        convertView.setTag(holder);
                    }
                } catch (Exception ex) {
                    return convertView;
                }
            }

            // Title is the schedule date from DateUtils plus the number of matches in that group.
            String groupTitle = String.format("%s %s场可投注",
                    DateUtils.getYMDWFromYMD(data.get(groupPosition).getDate()),
                    data.get(groupPosition).getList().size());
            holder.text.setText(groupTitle);
            // The arrow icon follows the expanded state passed in by the caller.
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
                convertView = mInflater.inflate(R.layout.list_item_dxf, null);
                holder = new ChildViewHolder();
                holder.liansai = (TextView) convertView.findViewById(R.id.id_liansai);
                holder.index = (TextView) convertView.findViewById(R.id.id_index);
                holder.endtime = (TextView) convertView.findViewById(R.id.id_end_time);
                holder.zhu = (TextView) convertView.findViewById(R.id.id_zhu);
                holder.ke = (TextView) convertView.findViewById(R.id.id_ke);
                holder.presetting = (TextView) convertView.findViewById(R.id.id_presetting);
                holder.type_0_0 = (TextView) convertView.findViewById(R.id.id_0_0);
                holder.type_0_1 = (TextView) convertView.findViewById(R.id.id_0_1);
                holder.left = convertView.findViewById(R.id.id_left_section);
                holder.dxfArrow = (ImageView) convertView.findViewById(R.id.id_dxf_arrow);
                convertView.setTag(holder);
            } else {
                try {
                    holder = (ChildViewHolder) convertView.getTag();
                } catch (Exception ex) {
                    return convertView;
                }
            }

            // Row text: league name, match number, sale close time, home and away team names, and
            // the line value from the odds list.
            DataPlay dataPlay = data.get(groupPosition).getList().get(childPosition);
            String lid = dataPlay.getLn();
            String no = dataPlay.getNo();
            // Numbers of four or more characters keep characters 1 to 3; e.g. "A123" becomes
            // "123", and shorter numbers are shown unchanged.
            if (no.length() >= 4) {
                no = no.substring(1, 4);
            }
            String closeTime = dataPlay.getSaleCloseTime();
            // Keeps the last five characters, e.g. a value ending in "19:35" keeps "19:35", and
            // passes them to handleTime with mData's ahead time before the close suffix is
            // appended; shorter values are shown as they are.
            if (closeTime.length() >= 5) {
                closeTime = closeTime.substring(closeTime.length() - 5, closeTime.length());
                closeTime = handleTime(closeTime, mData.getAheadtime()) + "截止";
            }
            String zhu = String.format("%1$s(主)", dataPlay.getHn());
            String ke = String.format("%1$s(客)", dataPlay.getAn());
            String presetting = "";
            // The line value is the third odds entry when the first one is non-empty, with a
            // leading "+" removed; e.g. "+215.5" is shown as "215.5".
            if (dataPlay.getSpTypeGg().size() > 0 && dataPlay.getSpTypeGg().get(0).length() > 0) {
                presetting = dataPlay.getSpTypeGg().get(2);
            }
            if (presetting.startsWith("+")) {
                presetting = presetting.substring(1);
            }
            String t_0_0, t_0_1;
            // Without odds, both cells show the disabled text and lose their click listener, so
            // tapping them changes no picks.
            if (dataPlay.getSpTypeGg().size() > 0 && dataPlay.getSpTypeGg().get(0).length() > 0) {
                List<String> odds = dataPlay.getSpTypeGg();
                t_0_0 = String.format(MatchConstant.B_STR_2[0], odds.get(0));
                t_0_1 = String.format(MatchConstant.B_STR_2[1], odds.get(1));
            } else {
                t_0_0 = null;
                t_0_1 = null;
            }
            holder.liansai.setText(lid);
            holder.index.setText(no);
            holder.endtime.setText(closeTime);
            holder.zhu.setText(zhu);
            holder.ke.setText(ke);
            holder.presetting.setText(presetting);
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
            // Each clickable part carries "group:child" as its tag, which onClick splits to find
            // the match and its SelectionItem again.
            String tag = groupPosition + ":" + childPosition;
            holder.type_0_0.setTag(tag);
            holder.type_0_1.setTag(tag);
            holder.left.setTag(tag);

            SelectionItem item = mSelection.get(groupPosition).get(childPosition);
            // Cell colours are set from the item on every bind, because recycled rows may carry
            // another match's colours.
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

            //dxf 箭头
            holder.dxfArrow.setVisibility(View.GONE);
            // State "1" shows an up arrow and "2" a down arrow; "0", any other value, empty or
            // null leave the arrow hidden.
            if (null != dataPlay.getState() && dataPlay.getState().length() > 0) {
                if (dataPlay.getState().equals("0")) {
                    holder.dxfArrow.setVisibility(View.GONE);
                } else if (dataPlay.getState().equals("1")) {
                    holder.dxfArrow.setVisibility(View.VISIBLE);
                    holder.dxfArrow.setImageResource(R.drawable.icon_up);
                } else if (dataPlay.getState().equals("2")) {
                    holder.dxfArrow.setVisibility(View.VISIBLE);
                    holder.dxfArrow.setImageResource(R.drawable.icon_down);
                }
            }

            //bottom
            String id = dataPlay.getId();
            ImageView er = (ImageView) holder.left.findViewById(R.id.id_er);
            er.setVisibility(View.VISIBLE);

            // The chart panel is a sibling of the left section's parent, so it is found through
            // the grandparent view.
            FrameLayout chartParent = (FrameLayout) ((ViewGroup) holder.left.getParent().getParent()).findViewById(R.id.id_bottom_section);
            holder.left.setOnClickListener(this);
            // The chart's open state is kept by match id rather than on the view, so it survives
            // row recycling.
            if (isChartOpen(id)) {
                er.setImageResource(R.drawable.icon_match_retract);
                chartParent.setVisibility(View.VISIBLE);

                List<DataDxfItem> dataMatchChart = ((BasketballActivity) getActivity()).getDxfData(id);
                ImageView loading = (ImageView) chartParent.findViewById(R.id.id_waiting);
                // With no cached chart data the activity is asked to load it and a spinner is
                // shown; the panel is cleared so a recycled row does not show another match's
                // chart.
                if (dataMatchChart == null) {
                    ((BasketballActivity) getActivity()).loadDxfData(id);
                    loading.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.progress_animation);
                    loading.setAnimation(anim);
                    chartParent.setTag(null);
                    clearDxfData(chartParent);
                } else {
                    loading.clearAnimation();
                    loading.setVisibility(View.GONE);
                    setDxfData(chartParent, dataMatchChart);
                }
            } else {
                chartParent.setVisibility(View.GONE);
                er.setImageResource(R.drawable.icon_match_expand);
                // Clearing the tag on a closed panel keeps a recycled row from carrying an old
                // chart marker.
                chartParent.setTag(null);
            }
            return convertView;
        }

        private class ChildViewHolder {
            TextView liansai;
            TextView index;
            TextView endtime;
            TextView zhu;
            TextView ke;
            TextView presetting;
            TextView rang;
            TextView type_0_0;
            TextView type_0_1;
            View left;
            ImageView dxfArrow;
        }

        private class GroupViewHolder {
            ImageView image;
            TextView text;
        }

        @Override
        public void onClick(View v) {
            // Tags are set as "group:child" in getChildView, so positions[0] is the group and
            // positions[1] the child.
            String tag = (String) v.getTag();
            int[] positions = StringUtil.parseDataByColon(tag);
            SelectionItem item = mSelection.get(positions[0]).get(positions[1]);
            // The left section toggles the chart panel; any other view with this listener is one
            // of the two odds cells.
            if (v.getId() == R.id.id_left_section) {
                String id = mData.getSchedules().get(positions[0]).getList().get(positions[1]).getId();
                FrameLayout chartParent = (FrameLayout)((ViewGroup) v.getParent().getParent()).findViewById(R.id.id_bottom_section);
                boolean isOpen = isChartOpen(id);
                if (isOpen) {
                    // Closing removes the id from the fragment's open set, so the next bind of any
                    // row for this match keeps the panel hidden.
                    FragmentBasketballDXF.this.removeChart(id);
                    ((ImageView)v.findViewById(R.id.id_er)).setImageResource(R.drawable.icon_match_expand);
                    chartParent.setVisibility(View.GONE);
                    chartParent.findViewById(R.id.id_waiting).setVisibility(View.GONE);
                } else {
                    FragmentBasketballDXF.this.addChart(id);
                    ((ImageView)v.findViewById(R.id.id_er)).setImageResource(R.drawable.icon_match_retract);
                    // Opening follows the same load-or-show steps as getChildView, so the panel
                    // looks the same before and after a redraw.
                    chartParent.setVisibility(View.VISIBLE);

                    List<DataDxfItem> dataMatchChart = ((BasketballActivity)getActivity()).getDxfData(id);
                    ImageView loading = (ImageView) chartParent.findViewById(R.id.id_waiting);
                    if (dataMatchChart == null) {
                        ((BasketballActivity) getActivity()).loadDxfData(id);
                        loading.setVisibility(View.VISIBLE);
                        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.progress_animation);
                        loading.setAnimation(anim);
                        clearDxfData(chartParent);
                    } else {
                        loading.clearAnimation();
                        loading.setVisibility(View.GONE);
                        setDxfData(chartParent, dataMatchChart);
                    }
                }
            } else {
                // id_0_0 maps to pick 0 and id_0_1 to pick 1.
                int subPosition = 0;
                if (v.getId() == R.id.id_0_1) {
                    subPosition = 1;
                }
                // switchSelection is expected to notify this fragment with ACTION_SELECTION through
                // the listener set on the item, which keeps mRecorder and the footer count current.
                item.switchSelection(subPosition);
                // Only the tapped cell is restyled here, without a full list redraw; getChildView
                // restyles from the item on later binds.
                if (item.getSelection(subPosition)) {
                    v.setBackgroundColor(getResources().getColor(R.color.block_red));
                    StringUtil.setSpW((TextView) v);
                } else {
                    v.setBackgroundColor(getResources().getColor(R.color.block_normal));
                    StringUtil.setSp((TextView) v);
                }
            }
        }
    }
}
