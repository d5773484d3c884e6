/*
 * Shows a paged, pull-to-refresh list of recommended orders fetched from
 * "/recommendedOrder/recommendList", with a selection mode for hiding finished orders. getData
 * posts the page request, and its handler fills mData, which the adapter shares by reference, so a
 * refresh, an append or a removal shows up after notifyDataSetChanged. Taps open a detail screen
 * chosen by licenseId, or toggle selection while selection mode is on. Single deletes go through
 * the shared HideOrder instance and finish in complete, while bulk deletes send one HideOrder
 * request per selected order and trim the list at once. getView renders each row from
 * string-valued map fields that must parse as numbers.
 */
package com.solrinex.cn87.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.activity.OrderGendanActivity;
import com.solrinex.cn87.activity.OrderJingcaiActivity;
import com.solrinex.cn87.activity.OrderListActivity;
import com.solrinex.cn87.activity.OrderShuzicaiActivity;
import com.solrinex.cn87.activity.WiningListActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.base.BaseRecordListFragment;
import com.solrinex.cn87.business.bo.HideOrder;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DateUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GendanRecordFragment extends BaseRecordListFragment implements
        View.OnClickListener {

    /**
     * Built once in initAdapter around mData itself, so both see the same rows.
     */
    private MyAdapter mAdapter;

    private PullToRefreshListView mPullListView;
    /**
     * Holds the raw row maps from the server. Page 1 replaces its contents and later pages are
     * appended to it.
     */
    private ArrayList<Map<String, Object>> mData = new ArrayList<>();
    private ListView listView;

    /**
     * One-based page number sent as "pageNo". It is reset to 1 on pull-down and derived from
     * mData's size on pull-up.
     */
    private int pagNo = 1;
    /**
     * Used both as the requested page size and as the divisor when the next page number is
     * computed.
     */
    private int pagSize = 10;

    /**
     * Defaults to true when the "GENDAN" argument is absent. It only decides which detail screen
     * opens for licenseId 227 and 228.
     */
    private boolean mIsGendan = false;

    // Edit
    private View mEditBar;
    private View mEditSelectAll;
    private View mEditDelete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recordlist);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        mIsGendan = getArguments().getBoolean("GENDAN", true);

        // Loads the first page as soon as the fragment is created. initAdapter reads listView and
        // mPullListView, so those must already be set when it runs.
        initAdapter();
    }

    @Override
    public void initViews() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.listview_lottery);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        View emptyView = LayoutInflater.from(getActivityContext()).inflate(
                R.layout.empty_view, null);
        mPullListView.setEmptyView(emptyView);
        listView = mPullListView.getRefreshableView();

        // Edit
        mEditBar = findViewById(R.id.id_edit_bar);
        // Kept hidden until startSelection shows it, and hidden again by clearSelection.
        mEditBar.setVisibility(View.GONE);
        mEditSelectAll = findViewById(R.id.id_select_all);
        mEditDelete = findViewById(R.id.id_select_delete);

        mEditSelectAll.setOnClickListener(this);
        mEditDelete.setOnClickListener(this);
    }

    @Override
    public void addListener()
    {
		/*
         * Set OnRefreshListener
		 * 
		 */
        mPullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    /*
                     * onPullDownToRefresh will be called only when the user has Pulled from
                     * the start (and reached the beginning of the list).
                     */
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Restarting at page 1 makes the success handler clear mData before adding
                        // rows, so stale rows are dropped.
                        pagNo = 1;
                        getData(true);
                    }

                    /*
                     * onPullUpToRefresh will be called only when the user has Pulled from
                     * the end (and reached the end of the list).
                     */
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Rounds the loaded row count up to whole pages, then asks for the page
                        // after that. For example, 20 rows give 20/10 = 2, so page 3; 15 rows give
                        // 15/10 + 1 = 2, so page 3 as well.
                        pagNo = (mData.size() % pagSize == 0 ? mData.size() / pagSize
                                : mData.size() / pagSize + 1) + 1;
                        getData(true);
                    }

                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ListView listview = (ListView) parent;
                final Map<String, Object> item = (Map<String, Object>) listview
                        .getItemAtPosition(position);

                // In selection mode a tap only toggles the order's id, and only for rows that
                // isItemDeleteable accepts. Other rows ignore the tap.
                if (getSelectionStatus()) {
                    if (isItemDeleteable(item)) {
                        setSelection(String.valueOf(item.get("orderId")));

                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    String licenseId = String.valueOf(item.get("licenseId"));
                    // Ids 227 and 228 open the gendan or jingcai screen depending on mIsGendan.
                    // Every other id opens the shuzicai screen.
                    if (licenseId.equals("227") || licenseId.equals("228")) {

                        if (mIsGendan) {
                            OrderGendanActivity.action_main(
                                    getActivityContext(),
                                    String.valueOf(item.get("orderId")));
                        } else {
                            OrderJingcaiActivity.action_main(
                                    getActivityContext(),
                                    String.valueOf(item.get("orderId")));
                        }
                    } else {
                        OrderShuzicaiActivity.action_main(
                                getActivityContext(),
                                String.valueOf(item.get("orderId")));
                    }
                }

            }
        });

        // Delete.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                ListView listview = (ListView) parent;
                final Map<String, Object> item = (Map<String, Object>) listview
                        .getItemAtPosition(position);

                // Rows that fail the check get a notice instead of a confirmation dialog.
                if (isItemDeleteable(item)) {
                    new PopupDialog(getActivityContext()).hideTitle()
                            .setMessage("是否删除该条记录？").setCancelButtonEnabled()
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // Stores the row on the shared HideOrder so complete can find
                                    // and remove it when the reply arrives. The listener makes
                                    // this fragment receive that reply.
                                    HideOrder.getInstance().setItem(item);
                                    HideOrder.getInstance().setListener(
                                            GendanRecordFragment.this);
                                    HideOrder
                                            .getInstance()
                                            .setParams(
                                                    String.valueOf(item
                                                            .get("orderId")),
                                                    "", "1").request();

                                    // The dialog stays up until complete, which hides it on every
                                    // callback.
                                    showProgressDialog();
                                }

                            }).show();
                } else {
                    Notice.show("订单未完成，无法删除");
                }

                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });

    }

    @Override
    public void complete(Object owner, Object data, int status) {
        super.complete(owner, data, status);

        // Runs for every callback, whatever the owner or status, so the dialog shown after a
        // delete request is always dismissed.
        hideProgressDialog();

        // HideOrder is a shared instance, so only its callbacks are handled here, and only when
        // status is NET_SUCCESS. Other owners pass through to the base class alone.
        if (status == NET_SUCCESS && owner == HideOrder.getInstance()) {

            Map<String, Object> item = HideOrder.getInstance().getItem();
            // A null item means nothing was stored on the shared instance, so the list is left
            // unchanged.
            if (item != null) {
                mAdapter.removeItem(item);
                mAdapter.notifyDataSetChanged();
                Notice.show("记录删除成功");
            }
        }
    }

    // Judge item could delete ?
    boolean isItemDeleteable(Map<String, Object> item) {
        int status = Integer.parseInt(String.valueOf(item.get("status")));
        int ticketState = Integer.parseInt(String.valueOf(item.get("ticketStatus")));

        if (status == 4 || status == 7 || status == 6 && ticketState == 3) {

            return true;
        }
        return false;
    }

    /**
     * The null check means repeated calls reuse the adapter, but each call still reloads page 1.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new MyAdapter(mData, getActivityContext());
            listView.setAdapter(mAdapter);
        }
        pagNo = 1;
        getData(true);

    }

    /**
     * isClean only controls whether the pull view shows its refreshing state. Whether rows are
     * replaced or appended depends on pagNo alone.
     */
    private void getData(boolean isClean) {
        if (isClean) {
            mPullListView.setRefreshing();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Empty filters and status "0" are sent unchanged on every request. Only pageNo and
            // pageSize vary.
            jsonObject.put("licenseId", "");
            jsonObject.put("beginDate", "");
            jsonObject.put("endDate", "");
            jsonObject.put("pageSize", pagSize);
            jsonObject.put("status", "0");
            jsonObject.put("pageNo", pagNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(getActivityContext(), "/recommendedOrder/recommendList",
                jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonData,
                                          Map<String, Object> errorResponse) {
                        myToast(R.string.connect_failure);
                        // Passing false ends the refresh animation without a success state. mData
                        // is left as it was.
                        GendanRecordFragment.this.mPullListView.onRefreshComplete(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String rawJsonResponse, Map<String, Object> response) {
                        if (null != response) {
                            mPullListView.onRefreshComplete(true);
                            // "0" is the success code. The "data" value is cast to a list of maps,
                            // so the parsed reply must already contain a decoded list.
                            if (response.get("status").toString().equals("0")) {
                                // Page 1 replaces the list, and later pages are appended to it.
                                if (pagNo == 1) {
                                    mData.clear();
                                }
                                mData.addAll((ArrayList<Map<String, Object>>) response
                                        .get("data"));


                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else if (response.get("status").toString()
                                    .equals("200")) {
                                myToast(response.get("message").toString());
                                Config.delToken();
                                LoginNewActivity
                                        .action_main(getActivityContext());
                            } else {
                                myToast(String.valueOf(response.get("message")));
                            }
                        } else {
                            // A null parsed reply counts as a failed refresh.
                            mPullListView.onRefreshComplete(false);
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(
                            String rawJsonData, boolean isFailure) throws Throwable {
                        // Arrays sent as escaped strings are decoded in place. The success path
                        // needs this because it casts "data" to a list.
                        return converter.convertReply(rawJsonData);
                    }

                });
    }

    /**
     * Reads and edits the fragment's own mData, because its constructor keeps the list reference
     * and ignores the context.
     */
    private class MyAdapter extends BaseAdapter {
        private ArrayList<Map<String, Object>> list;

        public MyAdapter(ArrayList<Map<String, Object>> list,
                         Context context) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, so ids shift when rows are removed.
            return position;
        }

        public void removeItem(Map<String, Object> item) {
            // Removes by map equality. Because the list is mData, the row is also gone from the
            // fragment's data.
            list.remove(item);
        }

        /**
         * Adds only rows that isItemDeleteable accepts. It skips ids already in the selection, so
         * each id is passed to setSelection at most once.
         */
        public void selectAll() {
            for (int i = 0; i < list.size(); i++) {
                if (isItemDeleteable(list.get(i))) {
                    if (!getSelection().contains(
                            String.valueOf(list.get(i).get("orderId")))) {
                        setSelection(String
                                .valueOf(list.get(i).get("orderId")));
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Each selected row gets its own new HideOrder request, separate from the shared instance,
         * and is removed right away without waiting for a reply.
         */
        public void deleteSelection() {
            for (int i = 0; i < list.size(); i++) {
                String orderId = String.valueOf(list.get(i).get("orderId"));
                if (getSelection().contains(orderId)) {
                    new HideOrder().setParams(orderId, "", "1").request();
                    list.remove(i);
                    // Stepping back keeps the row that shifted into index i from being skipped.
                    // For example, removing index 2 of five rows moves the old index 3 to 2, and
                    // the next pass checks 2 again.
                    i--;
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in the tag, so findViewById runs only once per
            // inflated view.
            if (v == null) {
                v = LayoutInflater.from(getActivityContext()).inflate(
                        R.layout.item_buy_record_list, null);
                holder = new ViewHolder();

                holder.ivBuyrecordIcon = (ImageView) v
                        .findViewById(R.id.iv_buyrecord_icon);
                holder.ivCheck = ((ImageView) v.findViewById(R.id.id_check));
                holder.llBuyrecordItem = (LinearLayout) v
                        .findViewById(R.id.ll_buyrecord_item);
                holder.tvBuyrecordLotterytype = (TextView) v
                        .findViewById(R.id.tv_buyrecord_lotterytype);
                holder.tvBuyrecordMoney = (TextView) v
                        .findViewById(R.id.tv_buyrecord_money);
                holder.tvBuyrecordDate = (TextView) v
                        .findViewById(R.id.tv_buyrecord_date);
                holder.tvBuyrecordGr = (TextView) v
                        .findViewById(R.id.tv_buyrecord_gr);
                holder.tvBuyrecordDcp = (TextView) v
                        .findViewById(R.id.tv_buyrecord_dcp);
                holder.tvBuyrecordCpz = (TextView) v
                        .findViewById(R.id.tv_buyrecord_cpz);
                v.setTag(holder);
            } else {

                holder = (ViewHolder) v.getTag();
            }

            // The check image appears only in selection mode. Rows that cannot be deleted show an
            // empty check image rather than none at all.
            if (getSelectionStatus()) {
                holder.ivCheck.setVisibility(View.VISIBLE);

                if (isItemDeleteable(list.get(position))) {
                    if (getSelection().contains(
                            String.valueOf(list.get(position).get("orderId")))) {
                        holder.ivCheck
                                .setImageResource(R.drawable.cb_bg_pressed);
                    } else {
                        holder.ivCheck
                                .setImageResource(R.drawable.cb_bg_normal);
                    }
                } else {
                    holder.ivCheck.setImageDrawable(null);
                }
            } else {
                holder.ivCheck.setVisibility(View.GONE);
            }

            holder.tvBuyrecordGr.setText("复制跟单");
            // "betTime" must hold a long; anything else throws here.
            long betTime = Long.parseLong(String.valueOf(list.get(
                    position).get("betTime")));
            holder.tvBuyrecordDate.setText(DateUtils.format(betTime));

            String strbonus = String.valueOf(list.get(position).get(
                    "bonus"));
            String str = "";
            double bonus = 0;
            // bonus stays 0 when the string is blank. BigDecimal.toPlainString turns exponent
            // forms such as "1E+2" into "100" before parsing and display.
            if (!StringUtil.isBlank(strbonus)) {
                strbonus = new BigDecimal(strbonus).toPlainString();
                bonus = Double.parseDouble(strbonus);
            }
            int status = Integer.parseInt(String.valueOf(list.get(position)
                    .get("status")));
            int license = Integer.parseInt(String.valueOf(list.get(
                    position).get("licenseId")));
            String orderTitle = String.valueOf(list.get(position).get(
                    "orderTitle"));
            // A positive bonus shows the amount in red. Otherwise the row is gray and shows a
            // fixed text for status 4 or 7, or the server's "orderStatus" for any other status.
            if (bonus > 0) {
                str = "中" + strbonus + "元";
                holder.tvBuyrecordDcp.setText(str);
                holder.tvBuyrecordDcp.setTextColor(getResources().getColor(
                        R.color.red));
            } else {
                holder.tvBuyrecordDcp.setTextColor(getResources().getColor(
                        R.color.text_gray));
                if (status == 7 || status == 4) {
                    str = "一一";
                    holder.tvBuyrecordDcp.setText(str);
                } else {
                    holder.tvBuyrecordDcp.setText(String.valueOf(
                            list.get(position).get("orderStatus")));
                }
            }

            // Starts from the status label. An unmatched status gives an empty string.
            String cpz = lotteryStatus(status).toString();
            int ticketState = 0;
            // A missing or non-numeric "ticketStatus" is swallowed here and leaves ticketState at
            // 0, so neither override below applies.
            try {
                ticketState = Integer.parseInt(String.valueOf(list.get(position).get("ticketStatus")));
            } catch (Exception e) {
            }
            // The overrides apply only when there is a bonus. ticketState 3 and 9 then replace the
            // status label.
            if (bonus > 0 && ticketState == 3) {
                cpz = "店主已兑奖";
            } else if (bonus > 0 && ticketState == 9) {
                cpz = "待兑奖";
            }
            holder.tvBuyrecordCpz.setText(cpz);
            // catchLotteryImg returns 0 for unknown ids, and setBackgroundResource(0) clears the
            // background.
            holder.ivBuyrecordIcon
                    .setBackgroundResource(catchLotteryImg(
                            license, orderTitle));
            holder.tvBuyrecordLotterytype.setText(orderTitle);
            holder.tvBuyrecordMoney.setText(String.valueOf(list.get(
                    position).get("betAmount")) + "元");
            return v;
        }

        private class ViewHolder {
            private ImageView ivCheck;
            private ImageView ivBuyrecordIcon;
            private LinearLayout llBuyrecordItem;
            private TextView tvBuyrecordLotterytype;
            private TextView tvBuyrecordMoney;
            private TextView tvBuyrecordDate;
            private TextView tvBuyrecordGr;
            private TextView tvBuyrecordDcp;
            private TextView tvBuyrecordCpz;
        }
    }

    /**
     * Returns an empty string for any licenseId without a case.
     */
    public String lotteryType(int licenseId) {
        String type = "";
        switch (licenseId) {
            case 163:
                type = "排列三";
                break;
            case 164:
                type = "排列五";
                break;
            case 165:
                type = "七星彩";
                break;
            case 172:
                type = "胜负彩";
                break;
            case 188:
                type = "大乐透";
                break;
            case 210:
                type = "上海11选5";
                break;
            case 211:
                type = "山东十一运夺金";
                break;
            case 216:
                type = "黑龙江11选5";
                break;
            // 竞彩足球
            case 227:
                type = "竞彩足球";
                break;
            // 竞彩篮球
            case 228:
                type = "竞彩篮球";
                break;
        }
        return type;
    }

    /**
     * 172 is the only id that also checks the title: a title starting with "任" picks a different
     * icon. Ids 2100 to 2102 reuse the 211 icon, and unmatched ids return 0.
     */
    public int catchLotteryImg(int licenseId, String title) {
        int icon = 0;
        switch (licenseId) {
            case 163:
                icon = R.drawable.icon_pailiesan;
                break;
            case 164:
                icon = R.drawable.icon_pailiewu;
                break;
            case 165:
                icon = R.drawable.icon_qixingcai;
                break;
            case 172:
                if (title.startsWith("任")) {
                    icon = R.drawable.icon_renxuanjiu;
                } else {
                    icon = R.drawable.icon_shengfucai;
                }
                break;
            case 188:
                icon = R.drawable.icon_daletou;
                break;
            case 210:
                icon = R.drawable.icon_five_eleven_sh;
                break;
            case 211:
                icon = R.drawable.icon_five_eleven_sd;
                break;
            case 212:
                icon = R.drawable.icon_five_eleven_sx;
                break;
            case 213:
                icon = R.drawable.icon_five_eleven_ah;
                break;
            case 214:
                icon = R.drawable.icon_five_eleven_fj;
                break;
            case 215:
                icon = R.drawable.icon_five_eleven_jx;
                break;
            case 216:
                icon = R.drawable.icon_five_eleven_hlj;
                break;
            case 217:
                icon = R.drawable.icon_five_eleven_gd;
                break;
            case 218:
                icon = R.drawable.icon_five_eleven_zj;
                break;
            // 竞彩足球
            case 227:
                icon = R.drawable.icon_football;
                break;
            // 竞彩篮球
            case 228:
                icon = R.drawable.icon_basketball;
                break;
            case 2100:
                icon = R.drawable.icon_five_eleven_sd;
                break;
            case 2101:
                icon = R.drawable.icon_five_eleven_sd;
                break;
            case 2102:
                icon = R.drawable.icon_five_eleven_sd;
                break;
        }
        return icon;
    }

    /**
     * Returns an empty string for any status other than 1, 4, 6 and 7. getView then shows that
     * empty label unless a bonus override replaces it.
     */
    public CharSequence lotteryStatus(int lotteryStatus) {
        String status = "";
        switch (lotteryStatus) {
            case 1:
                status = "出票中";
                break;
            case 4:
                status = "店主撤销";
                break;
            case 6:
                status = "店主已处理";
                break;
            case 7:
                status = "逾期撤销";
                break;
        }
        return status;
    }

    @Override
    public void startSelection() {

        super.startSelection();

        mEditBar.setVisibility(View.VISIBLE);
        // Rebinding every row makes getView show the check images now that selection mode is on.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearSelection() {
        super.clearSelection();

        mEditBar.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();

        // Only these two host activity types get their header reset. Under any other host the
        // header is left unchanged.
        if (getActivityContext() instanceof OrderListActivity) {
            ((OrderListActivity) getActivityContext()).getHeader()
                    .setRightText("编辑");
        } else if (getActivityContext() instanceof WiningListActivity) {
            ((WiningListActivity) getActivityContext()).getHeader().setRightText("编辑");
        }
    }

    @Override
    public void onClick(View view) {
        // Select-all reports the selection size after adding the deletable rows, which includes
        // ids selected earlier.
        if (view == mEditSelectAll) {
            mAdapter.selectAll();
            Notice.show("已选中" + getSelection().size() + "项");
        } else if (view == mEditDelete) {
            // An empty selection shows a notice and skips the confirmation dialog.
            if (getSelection().size() <= 0) {
                Notice.show("无已选中项");
            } else {
                new PopupDialog(getActivityContext()).hideTitle().setMessage("删除选中的记录吗？").setCancelButtonEnabled().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the selection after deletion hides the edit bar and resets the
                        // header text.
                        mAdapter.deleteSelection();
                        clearSelection();
                    }
                }).show();
            }
        }
    }

    @Override
    public void onTabSelected(Context owner) {
        super.onTabSelected(owner);

        // Leaves selection mode when the tab is selected again, so stale checks are not shown.
        if (getSelectionStatus()) {
            clearSelection();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause using the same page name.
        MobclickAgent.onPageStart("跟单记录"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("跟单记录");
    }
}
