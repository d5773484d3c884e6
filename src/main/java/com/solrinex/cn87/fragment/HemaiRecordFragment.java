/*
 * Shows a paged list of records fetched from "/user/hemailist" in a pull-to-refresh list, and lets
 * the user hide finished records one at a time or in bulk. Page 1 is requested from onCreate, and
 * later pulls set pagNo before calling getData. Each reply fills mData, which MyAdapter holds by
 * reference, so the fragment and adapter always edit the same list. A long-press hide goes through
 * the shared HideOrder instance with this fragment as listener, and complete() drops the row only
 * when that request succeeds. Bulk actions use selection mode from the base class, with the edit
 * bar shown only while it is active.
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
import com.solrinex.cn87.activity.HemaiDetailActivity;
import com.solrinex.cn87.activity.OrderListActivity;
import com.solrinex.cn87.activity.WiningListActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.base.BaseRecordListFragment;
import com.solrinex.cn87.business.bo.HideOrder;
import com.solrinex.cn87.utils.Config;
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

public class HemaiRecordFragment extends BaseRecordListFragment implements View.OnClickListener {

    private PullToRefreshListView mPullListView;
    /**
     * Backing list for the adapter; the constructor keeps this same reference, so changes made
     * here must be followed by notifyDataSetChanged.
     */
    private ArrayList<Map<String,Object>> mData = new ArrayList<Map<String,Object>>();
    private MyAdapter mAdapter;
    /**
     * One-based page number sent as "pageNo". Pull-down resets it to 1, and a response for page 1
     * replaces mData instead of appending to it.
     */
    private int pagNo = 1;
    /**
     * Sent as "pageSize" and also used to work out the next page from how many rows are already
     * loaded.
     */
    private int pagSize = 10;
    /**
     * Bar holding the select-all and delete buttons; it is hidden until startSelection and hidden
     * again by clearSelection.
     */
    private View mEditBar;
    private View mEditSelectAll;
    private View mEditDelete;

    private ListView listView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recordlist);
        // initAdapter reads listView and mPullListView, so initViews must have assigned them
        // before this point.
        initAdapter();
    }

    @Override
    public void initViews() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.listview_lottery);
        // BOTH enables pull-down (reload) and pull-up (next page), which the listener in
        // addListener handles separately.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);

        View emptyView = LayoutInflater.from(getActivityContext()).inflate(R.layout.empty_view,null);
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
                pagNo = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Derives the next page from the rows already loaded. For example, 20 rows with
                // pagSize 10 gives 20 % 10 == 0, so pagNo = 20 / 10 + 1 = 3.
                pagNo = (mData.size() % pagSize == 0) ? mData.size() / pagSize + 1: mData.size() / pagSize + 2;
                getData(true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listview = (ListView)parent;
                final Map<String, Object> item = (Map<String, Object>) listview.getItemAtPosition(position);
                // In selection mode a tap only toggles deletable rows and never opens details.
                // Outside selection mode, every row opens the detail screen keyed by "codeid".
                if (getSelectionStatus()) {
                    if (isItemDeleteable(item)) {
                        setSelection(String.valueOf(item.get("codeid")));
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    HemaiDetailActivity.action_main(getActivityContext(), String.valueOf(item.get("codeid")));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listview = (ListView)parent;
                final Map<String, Object> item = (Map<String, Object>) listview.getItemAtPosition(position);
                // Only rows that pass isItemDeleteable get the confirm dialog; all other rows just
                // show a notice. Returning true consumes the long press so no click follows it.
                if(isItemDeleteable(item)) {
                    new PopupDialog(getActivityContext())
                            .hideTitle()
                            .setMessage("是否删除该条记录？")
                            .setCancelButtonEnabled()
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The row is stored on the shared HideOrder before the request
                                    // is sent, because complete() reads it back from there to find
                                    // which row to remove.
                                    HideOrder.getInstance().setItem(item);
                                    HideOrder.getInstance().setListener(HemaiRecordFragment.this);
                                    // The third argument "2" is passed unchanged, the same as in
                                    // deleteSelection.
                                    HideOrder.getInstance().setParams(String.valueOf(item.get("accountId")),
                                            String.valueOf(item.get("codeid")), "2").request();
                                    showProgressDialog();
                                }
                            })
                            .show();
                } else {
                    Notice.show("订单未完成，无法删除");
                }
                return true;
            }
        });

    }

    @Override
    public void complete(Object tag, Object data, int code) {
        super.complete(tag, data, code);
        hideProgressDialog();
        // The identity check matches only replies tagged with the shared HideOrder. Requests from
        // other sources, including the separate instances in deleteSelection, never remove a row
        // here.
        if(code == NET_SUCCESS && tag == HideOrder.getInstance()) {
            Map<String,Object> item = HideOrder.getInstance().getItem();
            // A null item means nothing was stored on the shared instance, so nothing is removed
            // and no success notice appears.
            if (item != null) {
                mAdapter.removeItem(item);
                mAdapter.notifyDataSetChanged();
                Notice.show("记录删除成功");
            }
        }
    }

    /**
     * The adapter is created only once, so a second call just reloads page 1 into the existing
     * list.
     */
    private void initAdapter() {
        if(mAdapter == null){
            mAdapter = new MyAdapter(mData,getActivityContext());
            listView.setAdapter(mAdapter);
        }
        pagNo = 1;
        getData(true);
    }

    /**
     * With showWaiting set, the refresh spinner is shown first. Every reply path then calls
     * onRefreshComplete to stop it again.
     */
    private void getData(boolean showWaiting) {
        if (showWaiting) {
            mPullListView.setRefreshing();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Empty license, dates and type, together with status "0", are sent as literal filter
            // values. Only the page fields change between calls.
            jsonObject.put("licenseId","");
            jsonObject.put("beginDate","");
            jsonObject.put("endDate","");
            jsonObject.put("pageSize",pagSize);
            jsonObject.put("status","0");
            jsonObject.put("pageNo",pagNo);
            jsonObject.put("type","");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.post(getActivityContext(), "/user/hemailist",
                jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // A list sent as an escaped string, such as "data":"[{\"a\":1}]", is decoded in
                // place.
                return converter.convertReply(rawJsonData);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                // A network or parse failure shows a toast and ends the refresh, and it leaves
                // mData unchanged.
                myToast(R.string.connect_failure);
                mPullListView.onRefreshComplete(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                if (response != null) {
                    mPullListView.onRefreshComplete(true);
                    // Status "0" is a success carrying a "data" list. Status "200" clears the
                    // stored token and opens the login screen. Any other status only shows the
                    // server's message. In every case a null response just ends the refresh as
                    // failed.
                    if (response.get("status").toString().equals("0")) {
                        if (pagNo == 1) {
                            mData.clear();
                        }
                        // The cast assumes "data" is already a list of maps, which the converter
                        // in parseResponse provides.
                        mData.addAll((ArrayList<Map<String,Object>>)response.get("data"));
                        if(mAdapter != null){
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (response.get("status").toString().equals("200")) {
                        myToast(response.get("message").toString());
                        Config.delToken();
                        LoginNewActivity.action_main(getActivityContext());
                    } else {
                        myToast(String.valueOf(response.get("message")));
                    }
                } else {
                    mPullListView.onRefreshComplete(false);
                }

            }
        });

    }
    /**
     * A record counts as deletable when hemaiState is 2 or dostate is 2 or 3. Both fields are
     * parsed from their string form, so a missing key becomes "null" and makes parseInt throw.
     */
    boolean isItemDeleteable(Map<String, Object> item){
        int hemaiState = Integer.parseInt(String.valueOf(item.get("hemaiState")));
        int doState = Integer.parseInt(String.valueOf(item.get("dostate")));
        return hemaiState == 2 || doState == 2 || doState == 3;
    }

    /**
     * List adapter over the shared record list. It also does the bulk select and delete work for
     * selection mode.
     */
    private class MyAdapter extends BaseAdapter {

        private ArrayList<Map<String,Object>> list;

        public MyAdapter(ArrayList<Map<String,Object>> list, Context mContext) {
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
            // The row position doubles as the id, so ids move whenever a row above is removed.
            return position;
        }

        public void removeItem(Map<String,Object> item){
            // Removes by equals on the map, which takes out the first entry equal to the given
            // record.
            list.remove(item);
        }

        /**
         * Adds every deletable row's "codeid" to the selection. The contains check keeps rows that
         * are already selected from being passed to setSelection again.
         */
        public void selectAll(){
            for(int i = 0; i < list.size(); i ++){
                if(isItemDeleteable(list.get(i))){
                    if(!getSelection().contains(String.valueOf(list.get(i).get("codeid")))){
                        setSelection(String.valueOf(list.get(i).get("codeid")));
                    }
                }
            }
            // One refresh after the loop redraws every check box together.
            notifyDataSetChanged();
        }

        public void deleteSelection(){
            // After a remove, i-- keeps the index on the row that shifted into this slot, so two
            // selected rows next to each other are both removed. A hide request is sent for each
            // removed row, as for a single delete.
            for (int i = 0; i < list.size(); i++){
                if(getSelection().contains(String.valueOf(list.get(i).get("codeid")))){
                    new HideOrder().setParams(String.valueOf(list.get(i).get("accountId")),
                            String.valueOf(list.get(i).get("codeid")), "2").request();
                    list.remove(i);
                    i--;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
           // Rows are recycled, so every branch below must set the check box and texts explicitly;
           // otherwise a reused view would keep the previous row's state.
           ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivityContext()).inflate(R.layout.item_buy_record_list, null);
                holder = new ViewHolder();
                holder.ivBuyrecordIcon=(ImageView) convertView.findViewById(R.id.iv_buyrecord_icon);
                holder.ivCheck = (ImageView) convertView.findViewById(R.id.id_check);
                holder.llBuyrecordItem=(LinearLayout) convertView.findViewById(R.id.ll_buyrecord_item);
                holder.tvBuyrecordLotterytype=(TextView) convertView.findViewById(R.id.tv_buyrecord_lotterytype);
                holder.tvBuyrecordMoney=(TextView) convertView.findViewById(R.id.tv_buyrecord_money);
                holder.tvBuyrecordDate=(TextView) convertView.findViewById(R.id.tv_buyrecord_date);
                holder.tvBuyrecordGr=(TextView) convertView.findViewById(R.id.tv_buyrecord_gr);
                holder.tvBuyrecordDcp=(TextView) convertView.findViewById(R.id.tv_buyrecord_dcp);
                holder.tvBuyrecordCpz=(TextView) convertView.findViewById(R.id.tv_buyrecord_cpz);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Map<String, Object> item = list.get(position);
            // The check box appears only in selection mode. Non-deletable rows show it with no
            // image, so they have no visible check state.
            if(getSelectionStatus()){
                holder.ivCheck.setVisibility(View.VISIBLE);
                if(isItemDeleteable(item)){
                    if(getSelection().contains(String.valueOf(item.get("codeid")))){
                        holder.ivCheck.setImageResource(R.drawable.cb_bg_pressed);
                    } else {
                        holder.ivCheck.setImageResource(R.drawable.cb_bg_normal);
                    }
                } else {
                    holder.ivCheck.setImageDrawable(null);
                }
            } else {
                holder.ivCheck.setVisibility(View.GONE);
            }

            holder.tvBuyrecordGr.setText(String.valueOf(item.get("lotterytype")));
            holder.tvBuyrecordDate.setText(String.valueOf(item.get("hemaiDate")));

            // "reserved2" is the winnings shown on the row. Passing it through BigDecimal turns
            // exponent notation into plain digits, for example "1.5E+2" becomes "150", before it
            // is parsed and displayed.
            String strbonus = String.valueOf(item.get("reserved2"));
            double bonus = 0.0;
            if (!StringUtil.isBlank(strbonus)) {
                strbonus = new BigDecimal(strbonus).toPlainString();
                bonus = Double.parseDouble(strbonus);
            }
            int hemaiState = Integer.parseInt(String.valueOf(item.get("hemaiState")));
            String hemaiStateStr = "";
            // hemaiState 0, 1 and 2 map to labels. Any other value leaves the label empty.
            switch (hemaiState){
                case 0:
                    hemaiStateStr = "未满员";
                    break;
                case 1:
                    hemaiStateStr = "已满员";
                    break;
                case 2:
                    hemaiStateStr = "已撤单";
                    break;
            }
            // Positive winnings take priority and show in red as "中…元". Otherwise the grey text
            // shows the hemaiState label instead.
            if(bonus > 0){
                holder.tvBuyrecordDcp.setText("中" + strbonus + "元");
                holder.tvBuyrecordDcp.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.tvBuyrecordDcp.setTextColor(getResources().getColor(R.color.text_gray));
                holder.tvBuyrecordDcp.setText(hemaiStateStr);
            }

            int doState = Integer.parseInt(String.valueOf(item.get("dostate")));
            String currentStatus = "";
            // dostate drives the status column. A dostate of 0 combined with hemaiState 2 shows
            // the failure text rather than the in-progress text, and values outside 0 to 4 leave
            // the column blank.
            if (doState == 0) {
                //进行中
                if (hemaiState == 2) {
                    currentStatus = "方案失败";
                } else {
                    currentStatus = "进行中";
                }
            } else if (doState == 1) {
                //出票中
                currentStatus = "待出票";
            } else if (doState == 2) {
                //中奖
                currentStatus = "已中奖";
            } else if (doState == 3) {
                currentStatus = "未中奖";
            } else if (doState == 4) {
                //已出票
                currentStatus = "已出票";
            }
            holder.tvBuyrecordCpz.setText(currentStatus);

            String orderTitle = String.valueOf(item.get("programDesc"));
            // licenseId must parse as an int. It picks the icon, and for licence 172 the title's
            // first character also matters.
            int license = Integer.parseInt(String.valueOf(item.get("licenseId")));
            holder.ivBuyrecordIcon.setBackgroundResource(catchLotteryImg(license, orderTitle));
            holder.tvBuyrecordLotterytype.setText(orderTitle);
            // Concatenation writes "null元" when "allmoney" is absent.
            holder.tvBuyrecordMoney.setText(item.get("allmoney") + "元");

            return convertView;
        }

        private class ViewHolder {
            private ImageView ivBuyrecordIcon;
            private ImageView ivCheck;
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
     * Maps a licence id to a display name and returns an empty string for ids not listed.
     */
    public String lotteryType(int licenseId) {
        String title = "";
        //彩种
        switch (licenseId) {
            case 163://p3
                title = "排列三";
                break;
            case 164://p5
                title = "排列五";
                break;
            case 165://7x
                title = "七星彩";
                break;
            case 172:
                title = "胜负彩";
                break;
            case 188://大乐透
                title = "大乐透";
                break;
            case 210:
                title = "上海11选5";
                break;
            case 211:
                title = "山东十一运夺金";
                break;
            case 216:
                title = "黑龙江11选5";
                break;
            case 227:
                title = "竞彩足球";
                break;
            case 228:
                title = "竞彩篮球";
                break;
        }
        return title;
    }

    /**
     * Maps a licence id to a drawable id and returns 0 for unlisted ids. For 172, a title starting
     * with "任" selects a different icon from other 172 titles. Ids 2100, 2101 and 2102 reuse the
     * 211 icon.
     */
    public int catchLotteryImg(int licenseId, String orderTitle) {
        int lotteryIcon = 0;
        switch (licenseId) {
            case 163://p3
                lotteryIcon = R.drawable.icon_pailiesan;
                break;
            case 164://p5
                lotteryIcon = R.drawable.icon_pailiewu;
                break;
            case 165://7x
                lotteryIcon = R.drawable.icon_qixingcai;
                break;
            case 172:
                if (orderTitle.startsWith("任")) {
                    lotteryIcon = R.drawable.icon_renxuanjiu;
                } else {
                    lotteryIcon = R.drawable.icon_shengfucai;
                }
                break;
            case 188://大乐透
                lotteryIcon = R.drawable.icon_daletou;
                break;
            case 210:
                lotteryIcon = R.drawable.icon_five_eleven_sh;
                break;
            case 211:
                lotteryIcon = R.drawable.icon_five_eleven_sd;
                break;
            case 212:
                lotteryIcon = R.drawable.icon_five_eleven_sx;
                break;
            case 213:
                lotteryIcon = R.drawable.icon_five_eleven_ah;
                break;
            case 214:
                lotteryIcon = R.drawable.icon_five_eleven_fj;
                break;
            case 215:
                lotteryIcon = R.drawable.icon_five_eleven_jx;
                break;
            case 216:
                lotteryIcon = R.drawable.icon_five_eleven_hlj;
                break;
            case 217:
                lotteryIcon = R.drawable.icon_five_eleven_gd;
                break;
            case 218:
                lotteryIcon = R.drawable.icon_five_eleven_zj;
                break;

            case 2100:
                lotteryIcon = R.drawable.icon_five_eleven_sd;
                break;
            case 2101:
                lotteryIcon = R.drawable.icon_five_eleven_sd;
                break;
            case 2102:
                lotteryIcon = R.drawable.icon_five_eleven_sd;
                break;
            case 227:
                lotteryIcon = R.drawable.icon_football;
                break;
            case 228:
                lotteryIcon = R.drawable.icon_basketball;
                break;
        }
        return lotteryIcon;
    }

    /**
     * Maps a few numeric states to labels; any state not listed yields an empty string.
     */
    public CharSequence lotteryStatus(int lotteryState) {
        String str = "";
        switch (lotteryState) {
            case 1:
                str = "出票中";
                break;
            case 4:
                str = "店主撤销";
                break;
            case 6:
                str = "店主已处理";
                break;
            case 7:
                str = "逾期撤销";
                break;
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        if(v == mEditSelectAll){
            mAdapter.selectAll();
            // The count shown is the size of the whole selection after selectAll, including rows
            // that were already selected.
            Notice.show("已选中" + getSelection().size() + "项");
        } else if(v == mEditDelete){
            // With nothing selected no dialog opens, so deleteSelection only runs when at least
            // one "codeid" is selected.
            if(getSelection().size() > 0){
                new PopupDialog(getActivityContext())
                        .hideTitle()
                        .setMessage("删除选中的记录吗？")
                        .setCancelButtonEnabled()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rows are removed locally first and selection mode is then left.
                                // clearSelection also resets the header's right-hand text.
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

    @Override
    public void startSelection() {
        super.startSelection();
        // Showing the bar and redrawing rows makes the check boxes appear at once.
        mEditBar.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void clearSelection() {
        super.clearSelection();
        mEditBar.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
        // The header text reset applies only when the host is one of these two activity types; any
        // other host keeps its header as it is.
        if (getActivityContext() instanceof OrderListActivity) {
            ((OrderListActivity) getActivityContext()).getHeader().setRightText("编辑");
        } else if (getActivityContext() instanceof WiningListActivity) {
            ((WiningListActivity) getActivityContext()).getHeader().setRightText("编辑");
        }
    }


    @Override
    public void onTabSelected(Context context) {
        super.onTabSelected(context);
        // Switching tabs drops any selection in progress, so the edit bar and check boxes do not
        // carry over to the next visit.
        if(getSelectionStatus()){
            clearSelection();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and is closed in onPause under the same page name. The two
        // names must match for the start and end to pair up.
        MobclickAgent.onPageStart("合买记录");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("合买记录");
    }
}
