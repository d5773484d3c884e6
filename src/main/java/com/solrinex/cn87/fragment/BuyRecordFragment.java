/*
 * Shows a paged list of the user's lottery orders, with a multi-select mode for deleting finished
 * ones. getData posts page requests to the agent list endpoint and fills mData, which the adapter
 * renders and which pull-down and pull-up refreshes reload or extend. Tapping a row opens an order
 * detail screen picked by licenseId, or toggles the row's selection while selection mode is on. A
 * long press, or select-all followed by delete, sends hide requests through HideOrder. The host
 * activities switch the mode through startSelection and clearSelection, which show or hide the
 * edit bar.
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

/**
 * 描述:购彩记录
 *
 */
public class BuyRecordFragment extends BaseRecordListFragment implements View.OnClickListener {
    private ListView listView;
    private MyAdapter mAdapter;
    /**
     * The adapter keeps this same list reference, so it must be changed in place (clear, addAll,
     * remove) and never reassigned, or the adapter would keep drawing the old list.
     */
    private ArrayList<Map<String, Object>> mData = new ArrayList<>();
    /**
     * One-based page number sent as pageNo; it is reset to 1 for a full reload, and the response
     * handler clears mData only when it is 1.
     */
    private int pagNo = 1;
    private int pagSize = 10;
    private PullToRefreshListView mPullListView;

    private View mEditBar;
    private View mEditSelectAll;
    private View mEditDelete;
    /**
     * Both flags come from the fragment arguments: mIsGendan changes which detail screen opens for
     * licenseId 227 and 228, and mIsWinning sends status "1" instead of "0" in every list request.
     */
    private boolean mIsGendan = false;
    private boolean mIsWinning = false;
    /**
     * Overwritten for each row in getView and read right after by lotteryStatus, so it only holds
     * the value of the row being drawn last.
     */
    private int cancellationOfOrderFrom;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recordlist);
        // getArguments() must not be null here; the fragment has to be created with an arguments
        // Bundle or this line throws.
        mIsGendan = getArguments().getBoolean("GENDAN", false);
        mIsWinning = getArguments().getBoolean("WINNING", false);
        // initAdapter sets the adapter on listView and starts refreshing through mPullListView, so
        // both must already be assigned by initViews when this runs.
        initAdapter();
    }

    @Override
    public void initViews() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.listview_lottery);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page; both are handled in addListener.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        View emptyView = LayoutInflater.from(getActivityContext()).inflate(R.layout.empty_view, null);
        mPullListView.setEmptyView(emptyView);
        listView = mPullListView.getRefreshableView();

        mEditBar = findViewById(R.id.id_edit_bar);
        mEditBar.setVisibility(View.GONE);
        mEditSelectAll = findViewById(R.id.id_select_all);
        mEditDelete = findViewById(R.id.id_select_delete);
        mEditSelectAll.setOnClickListener(this);
        mEditDelete.setOnClickListener(this);
    }

    @Override
    public void addListener() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts from page 1, so the response handler clears mData before it
                // adds the new rows.
                pagNo = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Works out the next page from the rows already loaded: with 20 rows, 20 % 10 == 0
                // gives 20 / 10 + 1 = 3; with 25 rows the remainder gives 25 / 10 + 2 = 4.
                pagNo = mData.size() % pagSize == 0 ? mData.size() / pagSize + 1 : mData.size() / pagSize + 2;
                getData(true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listview = (ListView) parent;
                Map<String, Object> item = (Map<String, Object>) listview.getItemAtPosition(position);
                // In selection mode a tap only toggles the row's orderId, and only for rows that
                // isItemDeleteable accepts; other rows ignore the tap.
                if (getSelectionStatus()) {
                    if (isItemDeleteable(item)) {
                        setSelection(String.valueOf(item.get("orderId")));
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    String licenseId = String.valueOf(item.get("licenseId"));
                    // licenseId 227 and 228 open the Jingcai screen, or the Gendan screen when
                    // mIsGendan is set; every other id opens the Shuzicai screen. All three
                    // receive the orderId as a string.
                    if (licenseId.equals("227") || licenseId.equals("228")) {
                        if (mIsGendan) {
                            OrderGendanActivity.action_main(getActivityContext(), String.valueOf(item.get("orderId")));
                        } else {
                            OrderJingcaiActivity.action_main(getActivityContext(), String.valueOf(item.get("orderId")));
                        }
                    } else {
                        OrderShuzicaiActivity.action_main(getActivityContext(), String.valueOf(item.get("orderId")));
                    }
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listview = (ListView) parent;
                final Map<String, Object> item = (Map<String, Object>) listview.getItemAtPosition(position);
                // Only rows that isItemDeleteable accepts get the confirm dialog; the rest show a
                // notice instead.
                if (isItemDeleteable(item)) {
                    new PopupDialog(getActivityContext())
                            .hideTitle()
                            .setMessage("是否删除该条记录？")
                            .setCancelButtonEnabled()
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The row and this fragment are stored on the shared HideOrder
                                    // instance before the request, so complete can match the reply
                                    // to this fragment and remove that row.
                                    HideOrder.getInstance().setItem(item);
                                    HideOrder.getInstance().setListener(BuyRecordFragment.this);
                                    HideOrder.getInstance()
                                            .setParams(String.valueOf(item.get("orderId")), "", "1")
                                            .request();
                                    showProgressDialog();
                                }
                            }).show();
                } else {
                    Notice.show("订单未完成，无法删除");
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }
        });
    }

    /**
     * Only a NET_SUCCESS callback from the shared HideOrder instance removes a row. The row
     * comes from the item stored on that instance before the request.
     */
    @Override
    public void complete(Object owner, Object data, int type) {
        super.complete(owner, data, type);
        hideProgressDialog();
        if (type == NET_SUCCESS) {
            if (owner == HideOrder.getInstance()) {
                Map<String, Object> item = HideOrder.getInstance().getItem();
                if (item != null) {
                    mAdapter.removeItem(item);
                    mAdapter.notifyDataSetChanged();
                    Notice.show("记录删除成功");
                }
            }
        }
    }

    /**
     * A row counts as deletable when status is 4 or 7, or when status is 6 and ticketStatus is 3.
     * For example, status 6 with ticketStatus 9 gives false. A missing key becomes the string
     * "null", and parseInt then throws NumberFormatException.
     */
    boolean isItemDeleteable(Map<String, Object> item) {
        int status = Integer.parseInt(String.valueOf(item.get("status")));
        int ticketStatus = Integer.parseInt(String.valueOf(item.get("ticketStatus")));
        boolean cancel = status == 4 || status == 7;
        boolean winning = status == 6 && ticketStatus == 3;
        return cancel || winning;
    }

    /**
     * Creates the adapter once over mData, then starts a refreshing load of page 1.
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
     * flag asks for the refresh indicator to be shown while the request runs; every caller here
     * passes true.
     */
    private void getData(boolean flag) {
        if (flag) {
            mPullListView.setRefreshing();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("licenseId","");
            jsonObject.put("beginDate", "");
            jsonObject.put("endDate", "");
            jsonObject.put("pageSize", pagSize);
            // status "1" asks for the winning list and "0" for all orders. The empty licenseId and
            // date fields put no filter on lottery type or date range.
            jsonObject.put("status", mIsWinning ? "1" : "0");
            jsonObject.put("pageNo", pagNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The handler's callbacks change mPullListView and mData, so each request ends by calling
        // onRefreshComplete on success, on failure or on a null map.
        HttpUtil.post(getActivityContext(), "/user/agent_list", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                myToast(R.string.connect_failure);
                mPullListView.onRefreshComplete(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> map) {
                if (map != null) {
                    // Any non-null map ends the refresh as successful, even when the server status
                    // below shows an error.
                    mPullListView.onRefreshComplete(true);
                    if (map.get("status").toString().equals("0")) {
                        // Page 1 replaces the list and later pages are appended, so a pull-up adds
                        // rows under the ones already shown.
                        if (pagNo == 1) {
                            mData.clear();
                        }
                        // The cast needs "data" to be a list of maps; parseResponse below is what
                        // makes it one.
                        mData.addAll((ArrayList<Map<String, Object>>)map.get("data"));
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (map.get("status").toString().equals("200")) {
                        myToast(map.get("message").toString());
                        Config.delToken();
                        LoginNewActivity.action_main(getActivityContext());
                    } else {
                        myToast(String.valueOf(map.get("message")));
                    }
                } else {
                    mPullListView.onRefreshComplete(false);
                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Arrays sent as escaped strings are decoded in place, so "data" is a real list for
                // the cast in onSuccess.
                return converter.convertReply(rawJsonData);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both edit bar buttons are registered in initViews with this fragment as the listener, so
        // the click is told apart by comparing view references.
        if (v == mEditSelectAll) {
            mAdapter.selectAll();
            Notice.show("已选中" + getSelection().size() + "项");
        } else if (v == mEditDelete) {
            // The delete confirm dialog only opens when at least one orderId is selected.
            if (getSelection().size() > 0) {
                new PopupDialog(getActivityContext())
                        .hideTitle()
                        .setMessage("删除选中的记录吗？")
                        .setCancelButtonEnabled()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The rows are removed from the list at once, and clearSelection
                                // then leaves selection mode and hides the edit bar.
                                mAdapter.deleteSelection();
                                clearSelection();
                            }
                        })
                        .show();
            } else {
                Notice.show("无已选中项");
            }
        }
    }

    /**
     * Draws rows straight from the list it was given (mData), and reads and updates the selection
     * kept by the base class.
     */
    private class MyAdapter extends BaseAdapter {
        private ArrayList<Map<String, Object>> list;
        public MyAdapter(ArrayList<Map<String, Object>> list, Context context) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position is used as the id, so ids are not stable across reloads or
            // deletions.
            return i;
        }

        /**
         * Removes the first entry that equals item; Map equality compares entries, so a map with
         * the same entries also matches.
         */
        public void removeItem(Map<String, Object> item) {
            list.remove(item);
        }

        /**
         * Adds the orderId of each deletable row; contains is checked first so an id already
         * selected is not passed to setSelection again.
         */
        public void selectAll() {
            for (int i = 0; i < list.size(); i++) {
                if (isItemDeleteable(list.get(i))) {
                    if (!getSelection().contains(String.valueOf(list.get(i).get("orderId")))) {
                        setSelection(String.valueOf(list.get(i).get("orderId")));
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * After a removal the next row shifts into index i, so i is stepped back to check that row
         * too. A hide request is sent for each removed row, as for a single delete.
         */
        public void deleteSelection() {
            for (int i = 0; i < list.size(); i++) {
                if (getSelection().contains(String.valueOf(list.get(i).get("orderId")))) {
                    // Each removed row gets its own new HideOrder instance rather than the shared
                    // one, with no listener set here, so complete does not remove these rows; they
                    // are removed here instead.
                    new HideOrder().setParams(String.valueOf(list.get(i).get("orderId")), "", "1").request();
                    list.remove(i);
                    i --;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are inflated once and reuse their ViewHolder through the view tag, so every
            // field below must be set on each call or a reused view keeps values from another row.
            if (view == null) {
                view = LayoutInflater.from(getActivityContext()).inflate(R.layout.item_buy_record_list, null);
                viewHolder = new ViewHolder();
                viewHolder.ivBuyrecordIcon = (ImageView) view.findViewById(R.id.iv_buyrecord_icon);
                viewHolder.ivCheck = (ImageView) view.findViewById(R.id.id_check);
                viewHolder.llBuyrecordItem = (LinearLayout) view.findViewById(R.id.ll_buyrecord_item);
                viewHolder.tvBuyrecordLotterytype = (TextView) view.findViewById(R.id.tv_buyrecord_lotterytype);
                viewHolder.tvBuyrecordMoney = (TextView) view.findViewById(R.id.tv_buyrecord_money);
                viewHolder.tvBuyrecordDate = (TextView) view.findViewById(R.id.tv_buyrecord_date);
                viewHolder.tvBuyrecordGr = (TextView) view.findViewById(R.id.tv_buyrecord_gr);
                viewHolder.tvBuyrecordDcp = (TextView) view.findViewById(R.id.tv_buyrecord_dcp);
                viewHolder.tvBuyrecordCpz = (TextView) view.findViewById(R.id.tv_buyrecord_cpz);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // In selection mode the check image is shown on every row: checked or unchecked for
            // deletable rows, and blank for the others, which cannot be selected.
            if (getSelectionStatus()) {
                viewHolder.ivCheck.setVisibility(View.VISIBLE);
                if (isItemDeleteable(list.get(i))) {
                    if (getSelection().contains(String.valueOf(list.get(i).get("orderId")))) {
                        viewHolder.ivCheck.setImageResource(R.drawable.cb_bg_pressed);
                    } else {
                        viewHolder.ivCheck.setImageResource(R.drawable.cb_bg_normal);
                    }
                } else {
                    viewHolder.ivCheck.setImageDrawable(null);
                }
            } else {
                viewHolder.ivCheck.setVisibility(View.GONE);
            }

            viewHolder.tvBuyrecordGr.setText("个人");
            // betTime must be a numeric string; it is parsed as a long and passed to
            // DateUtils.format.
            long betTime = Long.parseLong(String.valueOf(list.get(i).get("betTime")));
            viewHolder.tvBuyrecordDate.setText(DateUtils.format(betTime));
            //中奖金额
            String Totalwin = String.valueOf(list.get(i).get("bonus"));
            double bonus = 0;
            if (!StringUtil.isBlank(Totalwin)){
                // BigDecimal turns forms such as "1.2E+3" into the plain "1200", so the text shown
                // and the double parsed from it use the same digits.
                Totalwin = new BigDecimal(Totalwin).toPlainString();
                bonus = Double.parseDouble(Totalwin);
            }
            int status = Integer.parseInt(String.valueOf(list.get(i).get("status")));
            int licenseId = Integer.parseInt(String.valueOf(list.get(i).get("licenseId")));
            String orderTitle = String.valueOf(list.get(i).get("orderTitle"));
            cancellationOfOrderFrom = Integer.parseInt(String.valueOf(list.get(i).get("cancellationOfOrderFrom")));

            // A positive bonus shows the prize amount in red. Otherwise the text is gray, with a
            // placeholder for cancelled orders (status 4 or 7) and the server's orderStatus for
            // the rest.
            if (bonus > 0) {
                viewHolder.tvBuyrecordDcp.setText("中" + Totalwin + "元");
                viewHolder.tvBuyrecordDcp.setTextColor(getResources().getColor(R.color.red));
            } else {
                viewHolder.tvBuyrecordDcp.setTextColor(getResources().getColor(R.color.text_gray));
                if (status == 7 || status == 4) {
                    viewHolder.tvBuyrecordDcp.setText("一一");
                } else {
                    viewHolder.tvBuyrecordDcp.setText(String.valueOf(list.get(i).get("orderStatus")));
                }
            }
            String ticketStatusText = lotteryStatus(status, cancellationOfOrderFrom).toString();
            int ticketStatus = 0;
            // A ticketStatus that does not parse leaves 0, so neither override below applies and
            // the text from lotteryStatus stays.
            try {
                ticketStatus = Integer.parseInt(String.valueOf(list.get(i).get("ticketStatus")));
            } catch (Exception e) {
            }
            // With a positive bonus, ticketStatus 3 or 9 replaces the status text with the
            // redeemed or awaiting-redemption label. For example, status 6 with bonus 50 and
            // ticketStatus 9 shows the awaiting label.
            if (bonus > 0 && ticketStatus == 3) {
                ticketStatusText = "店主已兑奖";
            } else if (bonus > 0 && ticketStatus == 9) {
                ticketStatusText = "待兑奖";
            }
            viewHolder.tvBuyrecordCpz.setText(ticketStatusText);
            // catchLotteryImg returns 0 for an unlisted licenseId, and setBackgroundResource(0)
            // removes the icon's background.
            viewHolder.ivBuyrecordIcon.setBackgroundResource(catchLotteryImg(licenseId, orderTitle));
            viewHolder.tvBuyrecordLotterytype.setText(orderTitle);
            viewHolder.tvBuyrecordMoney.setText(String.valueOf(list.get(i).get("betAmount")) + "元");

            return view;
        }

        private class ViewHolder {
            private LinearLayout llBuyrecordItem;
            private ImageView ivBuyrecordIcon;
            private ImageView ivCheck;
            private TextView tvBuyrecordLotterytype;
            private TextView tvBuyrecordMoney;
            private TextView tvBuyrecordDate;
            private TextView tvBuyrecordGr;
            private TextView tvBuyrecordDcp;
            private TextView tvBuyrecordCpz;
        }
    }


    /**
     * Maps a licenseId to its lottery name, and returns an empty string for any id not in the
     * switch.
     */
    public String lotteryType(int licenseId) {
       String lottery_type = "";
        switch (licenseId) {
            case 188:
                lottery_type = "大乐透";
                break;
            case 165:
                lottery_type = "七星彩";
                break;
            case 172:
                lottery_type = "胜负彩";
                break;
            case 164:
                lottery_type = "排列五";
                break;
            case 163:
                lottery_type = "排列三";
                break;
            case 228:
                lottery_type = "竞彩篮球";
                break;
            case 211:
                lottery_type = "山东十一运夺金";
                break;
            case 227:
                lottery_type = "竞彩足球";
                break;
            case 216:
                lottery_type = "黑龙江11选5";
                break;
            case 210:
                lottery_type = "上海11选5";
                break;
        }
        return lottery_type;
    }

    /**
     * Maps a licenseId to its icon. Ids 211, 2100, 2101 and 2102 share one icon, and any id not
     * listed returns 0.
     */
    public int catchLotteryImg(int licenseId, String lotteryName) {
        int lottery_img = 0;
        switch (licenseId) {
            case 188:
                lottery_img = R.drawable.icon_daletou;
                break;
            case 165:
                lottery_img = R.drawable.icon_qixingcai;
                break;
            case 172:
                // Id 172 covers two games, told apart by the order title: a title that starts with
                // this prefix gets the other icon.
                if (lotteryName.startsWith("任")) {
                    lottery_img = R.drawable.icon_renxuanjiu;
                } else {
                    lottery_img = R.drawable.icon_shengfucai;
                }
                break;
            case 164:
                lottery_img = R.drawable.icon_pailiewu;
                break;
            case 163:
                lottery_img = R.drawable.icon_pailiesan;
                break;
            case 228:
                lottery_img = R.drawable.icon_basketball;
                break;
            case 211:
                lottery_img = R.drawable.icon_five_eleven_sd;
                break;
            case 2100:
                lottery_img = R.drawable.icon_five_eleven_sd;
                break;
            case 2101:
                lottery_img = R.drawable.icon_five_eleven_sd;
                break;
            case 2102:
                lottery_img = R.drawable.icon_five_eleven_sd;
                break;
            case 227:
                lottery_img = R.drawable.icon_football;
                break;
            case 212:
                lottery_img = R.drawable.icon_five_eleven_sx;
                break;
            case 210:
                lottery_img = R.drawable.icon_five_eleven_sh;
                break;
            case 214:
                lottery_img = R.drawable.icon_five_eleven_fj;
                break;
            case 216:
                lottery_img = R.drawable.icon_five_eleven_hlj;
                break;
            case 213:
                lottery_img = R.drawable.icon_five_eleven_ah;
                break;

            case 215:
                lottery_img = R.drawable.icon_five_eleven_jx;
                break;

            case 217:
                lottery_img = R.drawable.icon_five_eleven_gd;
                break;

            case 218:
                lottery_img = R.drawable.icon_five_eleven_zj;
                break;
        }
        return lottery_img;
    }

    /**
     * Turns an order status into the label shown on the row: 1, 4, 6 and 7 have labels and any
     * other status gives an empty string. For status 7, refundFrom 1 means the user cancelled, and
     * any other value means it was cancelled as overdue.
     */
    public CharSequence lotteryStatus(int status, int refundFrom) {
        String ticketStatus = "";
        switch (status) {
            case 1:
                ticketStatus = "出票中";
                break;
            case 4://店主撤销
                ticketStatus = "店主撤销";
                break;
            case 7://自主撤单或逾期撤销
                if(refundFrom == 1){
                    ticketStatus = "自主撤单";
                }else{
                    ticketStatus = "逾期撤销";
                }
                break;
            case 6:
                ticketStatus = "店主已处理";
                break;
        }
        return ticketStatus;
    }

    /**
     * Shows the edit bar and redraws the rows so the check images appear.
     */
    public void startSelection() {
        super.startSelection();
        mEditBar.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearSelection() {
        super.clearSelection();
        mEditBar.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
        // The header text is reset only when the host is an OrderListActivity or a
        // WiningListActivity; other hosts are left unchanged.
        if (getActivityContext() instanceof OrderListActivity) {
            ((OrderListActivity) getActivityContext()).getHeader().setRightText("编辑");
        } else if (getActivityContext() instanceof WiningListActivity) {
            ((WiningListActivity) getActivityContext()).getHeader().setRightText("编辑");
        }
    }

    /**
     * Switching tabs leaves selection mode, so no selection or edit bar carries over to the newly
     * shown tab.
     */
    public void onTabSelected(Context context) {
        super.onTabSelected(context);
        if (getSelectionStatus()) {
            clearSelection();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so analytics time this
        // screen while it is in the foreground.
        MobclickAgent.onPageStart("订单记录");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单记录");
    }
}
