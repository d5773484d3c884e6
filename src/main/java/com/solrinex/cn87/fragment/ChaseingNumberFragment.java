/*
 * Lists chase plans for one licenseId, fetched page by page from /chase/chaseNumberList, with
 * pull-down refresh and pull-up loading of more rows. onCreate reads the id and calls initAdapter.
 * initAdapter binds MyAdapter to the shared mData list and requests page 1. Each refresh or
 * load-more sets pagNo and calls getData. On success, getData's handler clears mData for page 1,
 * appends the parsed rows and notifies the adapter. Tapping a row either marks it through the base
 * class selection when selection mode is on, or opens the plan detail screen, and helper methods
 * map a licenseId to an icon or a label.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.activity.ChaseingNumberActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.base.BaseRecordListFragment;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 正在追号
 */
public class ChaseingNumberFragment extends BaseRecordListFragment implements View.OnClickListener {

    /**
     * Both pull directions of this widget end in getData, and every response path plus onResume
     * calls onRefreshComplete to stop its indicator.
     */
    private PullToRefreshListView mPullListView;
    private MyAdapter mAdapter;
    private ListView listView;

    private String mlicenseId;
    /**
     * Shared by reference with MyAdapter, so adding rows here and calling notifyDataSetChanged is
     * how they appear; it is cleared only when a page-1 response succeeds.
     */
    private ArrayList<Map<String, Object>> mData = new ArrayList<>();

    /**
     * 1-based page number sent as pageNo; set to 1 for refresh and initial load, and derived from
     * the number of loaded rows for load-more.
     */
    private int pagNo = 1;
    /**
     * Sent to the server as pageSize and also used to work out the next page number, so changing
     * it affects both.
     */
    private int pagSize = 10;

    private boolean mChaseing = true;
    /**
     * Passed unchanged to the detail screen on each row tap; nothing in this class assigns it
     * after initialisation.
     */
    private boolean btnStop = true;
    // 编辑模块
    private View mEditBar;
    private View mEditSelectAll;
    private View mEditDelete;
    private String TAGE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recordlist);
        // getArguments must be non-null here or this throws NullPointerException; a missing
        // LICENSEID key leaves mlicenseId null for the request body.
        mlicenseId = getArguments().getString("LICENSEID");
        // initAdapter calls listView.setAdapter, so listView must already have been assigned by
        // initViews at this point.
        initAdapter();
    }

    @Override
    public void initViews() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.listview_lottery);
        // 上拉加载更多 下拉刷新
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置没有数据显示的空布局
        View emptyView = LayoutInflater.from(getActivityContext()).inflate(
                R.layout.empty_view, null);
        // 添加到PullToRefreshListView里面去
        mPullListView.setEmptyView(emptyView);
        // 获取可刷新的ListView
        listView = mPullListView.getRefreshableView();
        // 编辑模块
        mEditBar = findViewById(R.id.id_edit_bar);
        // Starts hidden; row taps still check the base class selection state on their own.
        mEditBar.setVisibility(View.GONE);
        mEditSelectAll = findViewById(R.id.id_select_all);
        mEditDelete = findViewById(R.id.id_select_delete);
    }

    @Override
    public void addListener() {
        // 设置刷新加载更多监听事件
        mPullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    // 下拉刷新
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 执行请求
                        pagNo = 1;
                        // Resetting to page 1 makes onSuccess clear mData first, so the response
                        // replaces the list instead of being appended.
                        getData(true);
                    }

                    // 上拉加载更多
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Next page from the rows already loaded: 20 rows with pagSize 10 gives 20
                        // % 10 == 0 and page 3. When the count is not a multiple of pagSize the
                        // expression adds a further 1, so 25 rows gives page 4.
                        pagNo = mData.size() % pagSize == 0 ? mData.size()
                                / pagSize + 1 : mData.size() / pagSize + 1 + 1;
                        // 执行请求
                        getData(true);
                    }
                });

        // 设置listview的item的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ListView listview = (ListView) parent;
                // The item is the Map that onSuccess stored in mData, returned through the
                // adapter's getItem.
                Map<String, Object> item = (Map<String, Object>) listview.getItemAtPosition(position);
                // In selection mode, only rows passing isItemDeleteable are passed to
                // setSelection, keyed by planId as a string, and the list is redrawn. Otherwise
                // the tap opens the detail screen with planId, allIssues and doneIssues as strings
                // plus btnStop.
                if (getSelectionStatus()) {
                    if (isItemDeleteable(item)) {
                        setSelection(String.valueOf(item.get("planId")));
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    // 跳至追号单详情页面
                    ChaseingNumberActivity.action_main(getActivityContext(), String.valueOf(item.get("planId")),
                            String.valueOf(item.get("allIssues")), String.valueOf(item.get("doneIssues")), btnStop);
                }
            }
        });
    }
    // 判断是否可以被选中
    boolean isItemDeleteable(Map<String, Object> item) {
        // Selectable when status is 4 or 7, or status is 6 with ticketStatus 3; status 6 with
        // ticketStatus 2 is not. Both fields are parsed from their string form, so a missing key
        // becomes "null" and throws NumberFormatException.
        int status = Integer
                .parseInt(String.valueOf(item.get("status")));
        int ticketStatus = Integer.parseInt(String
                .valueOf(item.get("ticketStatus")));

        return (status == 4 || status == 7 || (status == 6 && ticketStatus == 3));
    }

    // 初始化适配器并请求数据
    private void initAdapter() {
        // 如果适配器为空
        if (mAdapter == null) {
            // 实例化适配器
            mAdapter = new MyAdapter(mData, getActivityContext()
                    );
            // 设置适配器
            listView.setAdapter(mAdapter);
        }
        // Only onCreate calls this method, so this is the initial load, and page 1 makes the
        // response fill an empty list.
        pagNo = 1;
        // 执行请求
        getData(true);
    }

    /**
     * 执行数据请求
     */

    private void getData(boolean pulldown) {

        // Both callers in this class pass true, so setRefreshing is called on the list before
        // every request.
        if (pulldown) {
            mPullListView.setRefreshing();
        }

        // Body fields are licenseId, pageSize, pageNo and a fixed state "0". If put throws, the
        // exception is printed and the request is still posted with the fields set so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("licenseId", mlicenseId);
            jsonObject.put("pageSize", pagSize);
            jsonObject.put("state", "0");
            jsonObject.put("pageNo", pagNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.post(getActivityContext(), "/chase/chaseNumberList", jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonData,
                                          Map<String, Object> errorResponse) {
                        // On failure a connection toast is shown and the refresh ends with false;
                        // mData keeps its previous rows.
                        myToast(R.string.connect_failure);
                        mPullListView.onRefreshComplete(false);

                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          Map<String, Object> map) {

                        if (map != null) {
                            // The refresh is completed before the status is checked, so the
                            // indicator stops for every non-null response, error statuses
                            // included.
                            mPullListView.onRefreshComplete(true);
                            // Status "0" means success; the status entry must be present, since
                            // calling toString on null throws.
                            if (map.get("status").toString().equals("0")) {
                                // Page 1 comes from a refresh or the initial load, so old rows are
                                // dropped; later pages append to what is already shown.
                                if (pagNo == 1) {
                                    mData.clear();
                                }
                                // The data field is itself a JSON string, parsed a second time
                                // with fastjson. Each object in its "list" array becomes one Map,
                                // and they are appended in server order.
                                String dataStr = (String) map.get("data");
                                Map data = (Map) JSON.parse(dataStr);
                                JSONArray js = (JSONArray) data.get("list");

                                ArrayList<Map<String,Object>> list = new ArrayList<>();
                                for(int x=0;x<js.size();x++){
                                    Map<String,Object> chaseMap = (Map<String,Object>)js.getObject(x,Map.class);
                                    list.add(chaseMap);
                                }
                                mData.addAll(list);
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }

                            } else if (map.get("status").toString().equals("200")) {
                                // Status "200" shows the server message, removes the stored token
                                // through Config.delToken and opens the login screen. Any other
                                // status only shows the message.
                                myToast(map.get("message").toString());
                                Config.delToken();
                                LoginNewActivity.action_main(getActivityContext());
                            }else{
                                myToast(String.valueOf(map.get("message")));
                            }
                        } else {
                            // A null parsed map ends the refresh with false and leaves the list
                            // unchanged.
                            mPullListView.onRefreshComplete(false);
                        }

                    }

                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        // loopj calls this for both success and failure bodies, so onSuccess's map
                        // and onFailure's errorResponse both come from this converter.
                        return converter.convertStringToMap(rawJsonData);
                    }
                });
    }


    /**
     * 点击事件的监听
     */
    @Override
    public void onClick(View v) {

    }


    // 适配器
    private class MyAdapter extends BaseAdapter {

        /**
         * Holds the same list instance as mData, since the constructor stores the reference it is
         * given.
         */
        private ArrayList<Map<String, Object>> list;

        public MyAdapter(ArrayList<Map<String, Object>> list, Context context
        ) {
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

            // The id is just the position, so ids shift whenever rows are cleared or removed.
            return position;
        }

        public void removeItem(Map<String, Object> item) {
            // Removes by Map equality from the shared list, so the row also leaves mData;
            // notifyDataSetChanged must follow for the list to redraw.
            list.remove(item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Each recycled row is inflated once and its children are cached in a ViewHolder
            // stored as the tag; reused rows read the holder back from getTag.
            if (convertView == null) {
                // 加载一个view
                convertView = LayoutInflater.from(
                        getActivityContext()).inflate(
                        R.layout.item_chase_record_list, null);
                holder = new ViewHolder();
                holder.ivChaserecordIcon = (ImageView) convertView
                        .findViewById(R.id.iv_chaserecord_icon);
                holder.ivCheck = (ImageView) convertView.findViewById(R.id.id_check_chaserecord);
                holder.llChaserecordItem = (LinearLayout) convertView
                        .findViewById(R.id.ll_chaserecord_item);
                holder.tvChaserecordLotterytype = (TextView) convertView
                        .findViewById(R.id.tv_chaserecord_lotterytype);
                holder.tvChaserecordMoney = (TextView) convertView
                        .findViewById(R.id.tv_chaserecord_money);
                holder.tvChaserecordDate = (TextView) convertView
                        .findViewById(R.id.tv_chaserecord_date);
                holder.tvChaserecordGr = (TextView) convertView
                        .findViewById(R.id.tv_chaserecord_gr);
                holder.tvChaserecordDcp = (TextView) convertView
                        .findViewById(R.id.tv_chaserecord_dcp);
                holder.tvChaserecordCpz = (TextView) convertView
                        .findViewById(R.id.tv_chaserecord_cpz);
                holder.tvChaserecordIssue = (TextView) convertView
                        .findViewById(R.id.tv_chaserecord_issue);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every row gets the same fixed label, whatever its data.
            holder.tvChaserecordGr.setText("个人");

            holder.tvChaserecordDate.setText(String.valueOf(list.get(position).get("planDate")));
            int licenseId = Integer.parseInt(String.valueOf(list.get(position).get("licenseId")));
            String planTitle = String.valueOf(list.get(position).get("planTitle"));
            // The remaining count is allIssues minus doneIssues: 10 total with 3 done shows 剩7期
            // and 追10期. A non-numeric value in either field throws NumberFormatException.
            final int schedule = Integer.parseInt(String.valueOf(list.get(position).get("doneIssues")));
            int total = Integer.parseInt(String.valueOf(list.get(position).get("allIssues")));
            int remain = total - schedule;
            holder.tvChaserecordDcp.setText("剩" + remain + "期");
            holder.tvChaserecordDcp.setTextColor(getResources().getColor(R.color.red));
            holder.tvChaserecordCpz.setText("追" + total + "期");
            // catchLotteryImg returns 0 for an unmapped licenseId, and setBackgroundResource(0)
            // clears the background instead of showing an icon.
            holder.ivChaserecordIcon.setBackgroundResource(catchLotteryImg(licenseId, planTitle));

            holder.tvChaserecordLotterytype.setText(planTitle);
            // String concatenation shows "null元" when allmoney is absent.
            holder.tvChaserecordMoney.setText(list.get(position).get(
                    "allmoney") + "元");
            return convertView;

        }

        // ViewHolder基本的要实现的各个控件
        private class ViewHolder {
            public ImageView ivChaserecordIcon;
            private ImageView ivCheck;
            private LinearLayout llChaserecordItem;
            private TextView tvChaserecordLotterytype;
            private TextView tvChaserecordMoney;
            private TextView tvChaserecordDate;
            private TextView tvChaserecordGr;
            private TextView tvChaserecordDcp;
            private TextView tvChaserecordCpz;
            private TextView tvChaserecordIssue;

        }
    }
    /**
     * Maps a licenseId to its display name; an id without a case, such as 215, returns the empty
     * string.
     */
    public String lotteryType(int licenseId){
        String s = "";
        switch (licenseId) {
            case 188:
                s = "大乐透";
                break;
            case 164:
                s = "排列五";
                break;
            case 163:
                s = "排列三";
                break;
            case 165:
                s = "七星彩";
                break;
            case 172:
                s = "胜负彩";
                break;
            case 227:
                s = "竞彩足球";
                break;
            case 228:
                s = "竞彩篮球";
                break;
            case 216:
                s = "黑龙江11选5";
                break;
            case 210:
                s = "上海11选5";
                break;
            case 211:
                s = "山东十一运夺金";
                break;
        }
        return s;
    }
    /**
     * Maps a licenseId to an icon drawable and returns 0 for an id without a case. Ids 2100, 2101
     * and 2102 share the icon used for 211.
     */
    public int catchLotteryImg(int licenseId,String orderTitle){
        int k = 0;
        switch (licenseId) {
            case 188:
                k = R.drawable.icon_daletou;
                break;
            case 164:
                k = R.drawable.icon_pailiewu;
                break;
            case 163:
                k = R.drawable.icon_pailiesan;
                break;
            case 165:
                k = R.drawable.icon_qixingcai;
                break;
            case 172:
                // For 172 the title decides: titles starting with 任 get the renxuanjiu icon and
                // all others the shengfucai icon. getView passes String.valueOf(planTitle), which
                // is never null.
                if(orderTitle.startsWith("任")){
                    k = R.drawable.icon_renxuanjiu;
                }else{
                    k = R.drawable.icon_shengfucai;
                }
                break;
            case 227:
                k = R.drawable.icon_football;
                break;
            case 228:
                k = R.drawable.icon_basketball;
                break;
            case 216:
                k = R.drawable.icon_five_eleven_hlj;
                break;
            case 215:
                k = R.drawable.icon_five_eleven_jx;
                break;
            case 214:
                k = R.drawable.icon_five_eleven_fj;
                break;
            case 213:
                k = R.drawable.icon_five_eleven_ah;
                break;
            case 212:
                k = R.drawable.icon_five_eleven_sx;
                break;
            case 211:
                k = R.drawable.icon_five_eleven_sd;
                break;
            case 210:
                k = R.drawable.icon_five_eleven_sh;
                break;
            case 217:
                k = R.drawable.icon_five_eleven_gd;
                break;
            case 218:
                k = R.drawable.icon_five_eleven_zj;
                break;
            case 2100:
                k = R.drawable.icon_five_eleven_sd;
                break;
            case 2101:
                k = R.drawable.icon_five_eleven_sd;
                break;
            case 2102:
                k = R.drawable.icon_five_eleven_sd;
                break;
        }
        return k;
    }

    /**
     * 根据状态返回状态文字
     *
     * @param cancellationOfOrderFrom 撤单来源
     * @param status 状态
     * @return 状态文字
     */
    public CharSequence lotteryStatus(int cancellationOfOrderFrom,int status){
        // The text depends only on status: 4, 7, 1 and 6 have labels, and any other value returns
        // an empty string.
        String res = "";
        switch (status) {
            case 4:
                res = "店主撤销";
                break;
            case 7:
                res = "逾期撤销";
                break;
            case 1:
                res = "出票中";
                break;
            case 6:
                res = "店主已处理";
                break;
        }
        return res;
    }
    @Override
    public void onResume() {
        super.onResume();
        // 停止刷新
        mPullListView.onRefreshComplete(true);
        // Page tracking starts under the same name that onPause ends, so the two strings must stay
        // equal.
        MobclickAgent.onPageStart("正在追号");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("正在追号");
    }


}
