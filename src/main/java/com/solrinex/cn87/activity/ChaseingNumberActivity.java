/*
 * Shows the rows of one chase-number plan, lets the user page through them by pulling the list,
 * and can ask the server to stop the plan's remaining issues. action_main packs the plan id, issue
 * counts and stop flag into Intent extras, and onCreate reads them back before building the views.
 * Each request posts the plan id to an HttpUtil endpoint, and its handler updates mData, the stop
 * button and the pull list's refresh state. MyAdapter holds the same list object as mData, so
 * every change getData makes to mData shows up on screen after notifyDataSetChanged.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.base.BaseFragmentActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DateUtils;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChaseingNumberActivity extends BaseFragmentActivity{
    //=================Header==============
    HeaderView mHeader;

    private ListView listView;
    private PullToRefreshListView mPullListView;
    /**
     * The following four fields belong to this instance and are set in onCreate from the Intent extras.
     * They are read by initViews, stopChase and getData.
     */
    private String mPlanId;
    private String mAllissue;
    private String mDoneIssue;
    /**
     * When false, initViews hides the stop button. It is also hidden after the server accepts a
     * stop request.
     */
    private boolean mBtnStop; //判断是否可点击停止
    /**
     * Backing list for the adapter; getData clears it on page 1 and appends every later page.
     */
    private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    private MyAdapter mAdapter;
    /**
     * 1-based page requested by getData; set to 1 on first load and pull-down, and recomputed from
     * mData's size on pull-up.
     */
    private int pagNo = 1; //刷新时显示的页数
    private int pagSize = 10;  //刷新时每页显示的数量

    public PopupDialog mPopupDialog;
    private boolean mPlayId;

    private TextView tvIssue;
    private Button btnChaseStop;

    /**
     * Must run after onCreate has filled mAllissue and mDoneIssue, because Integer.parseInt throws
     * on a null or non-numeric extra.
     */
    private void initViews() {
        mHeader = (HeaderView) findViewById(R.id.id_header);
        mHeader.setTitle("正在追号");

        tvIssue = (TextView) findViewById(R.id.tv_chase_issue);
        btnChaseStop = (Button) findViewById(R.id.btn_chase_stop);

        mPullListView = (PullToRefreshListView) findViewById(R.id.listview_chaseing);
        // BOTH enables pull-down (reload page 1) and pull-up (next page); addListener maps each
        // gesture to a pagNo.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
        mPullListView.setEmptyView(emptyView);

        listView = mPullListView.getRefreshableView();

        // Example: allIssue "10" and doneIssue "4" show a remainder of 6; equal counts take the
        // first branch and show 0.
        int allissue = Integer.parseInt(mAllissue);
        int doneIssue = Integer.parseInt(mDoneIssue);
        if (allissue == doneIssue) {
            tvIssue.setText("共追" + mAllissue + "期,剩余0期");
        } else {
            tvIssue.setText("共追" + mAllissue + "期,剩余" + (allissue-doneIssue) + "期");
        }
        if (!mBtnStop) {
            btnChaseStop.setVisibility(View.GONE);
        } else {
            btnChaseStop.setVisibility(View.VISIBLE);
        }

        btnChaseStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop request is sent only from the confirm button's listener, so cancelling
                // the dialog sends nothing.
                mPopupDialog = new PopupDialog(context)
                        .setTitle("提示")
                        .setMessage("您是否停止剩余期次追号")
                        .setCancelButtonEnabled()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                stopChase();
                            }
                        })
                        .setButtonText("取消", "确定")
                        .show();
            }
        });

    }

    /**
     * Stores the arguments in the Intent extras before starting the activity. The screen reads
     * them from those extras in onCreate.
     */
    public static void action_main (Context context, String orderId, String allIssue,String doneIssue,boolean btnStop)
    {
        // The bundle keys must match the ones onCreate reads, or those fields stay null or false.
        Intent i = new Intent(context,ChaseingNumberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("planId", orderId);
        bundle.putString("allIssue", allIssue);
        bundle.putString("doneIssue", doneIssue);
        bundle.putBoolean("btnStop", btnStop);
        i.putExtras(bundle);
        context.startActivity(i);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaseing_list);

        Intent intent = getIntent();
        mPlanId = intent.getStringExtra("planId");
        mAllissue = intent.getStringExtra("allIssue");
        mDoneIssue = intent.getStringExtra("doneIssue");
        mBtnStop = intent.getBooleanExtra("btnStop", false);

        // Order matters: initViews sets listView, which initAdapter then uses, and initAdapter
        // starts the first page load before the refresh listener is attached.
        initViews();
        initAdapter();
        addListener();
    }

    public HeaderView getHeader()
    {
        return mHeader;
    }

    /**
     * Creates the adapter only once, then always restarts at page 1 with a full reload.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new MyAdapter(mData, context);
            listView.setAdapter(mAdapter);
        }
        pagNo = 1;
        getData(true);
    }

    public void addListener() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pagNo = 1;
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the page after the rows already loaded. Example with pagSize 10: 20
                // rows give 20/10+1 = 3; 15 rows give 15/10+2 = 3, since integer division drops
                // the partial page.
                pagNo = mData.size() % pagSize == 0 ? mData.size() / pagSize + 1 : mData.size() / pagSize + 2;
                getData(true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the map MyAdapter.getItem gives, that is, an element
                // of mData.
                ListView listview = (ListView) parent;
                Map<String, Object> item = (Map<String, Object>) listview.getItemAtPosition(position);
                String licenseId = String.valueOf(item.get("licenseId"));
                // These two ids are the ones lotteryType titles as jingcai football and
                // basketball; they open OrderJingcaiActivity, and every other id opens
                // OrderShuzicaiActivity, each with the row's orderId as text.
                if (licenseId.equals("227") || licenseId.equals("228")) {
                    OrderJingcaiActivity.action_main(context, String.valueOf(item.get("orderId")));
                } else {
                    OrderShuzicaiActivity.action_main(context, String.valueOf(item.get("orderId")));
                }
            }

        });
    }

    /**
     * 停止追期
     */
    private void stopChase() {
        // Only the plan id is sent; a JSONException on put is printed and the request is still
        // made.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("planId", mPlanId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.post(context, "/chase/chaseNumberStop", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                Notice.show(R.string.connect_failure);
                // 结束刷新
                mPullListView.onRefreshComplete(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                // A null response means parseResponse produced nothing, and the refresh is marked
                // as failed.
                if (response != null) {
                    // 结束刷新
                    mPullListView.onRefreshComplete(true);
                    // On status "0" the server's message is shown and the stop button is hidden,
                    // so the same plan cannot be stopped twice from this screen. Status "-3" only
                    // shows the message; any other status gives no feedback.
                    if (response.get("status").toString().equals("0")) {
                        // 更新UI
                        Notice.show(response.get("message").toString());
                        mPullListView.onRefreshComplete(true);
                        btnChaseStop.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();

                    } else if (response.get("status").toString().equals("-3")) {
                        // 提示信息
                        Notice.show(response.get("message").toString());
                    }
                } else {
                    // 结束刷新
                    mPullListView.onRefreshComplete(false);
                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // BaseJsonHttpResponseHandler calls this to turn the raw body into the map passed
                // to onSuccess or onFailure.
                return converter.convertStringToMap(rawJsonData);
            }
        });
    }

    /**
     * 获取追期数据
     */
    private void getData(final boolean isRefresh) {
        // 显示刷新的动画效果
        if (isRefresh) {
            // Puts the pull list into its refreshing state; each handler path ends it with
            // onRefreshComplete.
            mPullListView.setRefreshing();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("planId", mPlanId);
            jsonObject.put("pageSize", pagSize);
            // Each request asks for state "0" at the current pagNo and pagSize.
            jsonObject.put("state", "0");
            jsonObject.put("pageNo", pagNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(context, "/chase/chaseNumberPlanDetail", jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                Notice.show(R.string.connect_failure);
                // 结束刷新
                mPullListView.onRefreshComplete(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                if (response != null) {
                    // 结束刷新
                    mPullListView.onRefreshComplete(true);
                    if (response.get("status").toString().equals("0")) {

                        // Page 1 replaces the rows and later pages append, so a pull-down after
                        // paging drops the older pages.
                        if (pagNo == 1) {
                            mData.clear();
                        }
                        // The data field is itself a JSON string, so it is parsed a second time
                        // with fastjson and its list array is copied row by row into maps.
                        String dataStr = (String) response.get("data");
                        Map<String, Object> dataMap = (Map<String, Object>) JSON.parse(dataStr);
                        JSONArray js = (JSONArray) dataMap.get("list");
                        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

                        for (int j = 0; j < js.size(); j++) {
                            Map<String, Object> map = js.getObject(j, Map.class);
                            list.add(map);
                        }
                        mData.addAll(list);

                        // mAdapter is null only if a response arrives before initAdapter has
                        // assigned it.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }  else if (response.get("status").toString().equals("200")) {
                        Notice.show(response.get("message").toString());
                        Config.delToken();
                        LoginNewActivity.action_main(context);
                    } else {
                        response.get("status").toString();
                        // String.valueOf keeps a missing message from throwing; it shows the text
                        // "null" instead.
                        Notice.show(String.valueOf(response.get("message")));
                    }
                } else {
                    // 结束刷新
                    mPullListView.onRefreshComplete(false);
                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return converter.convertStringToMap(rawJsonData);
            }
        });
    }

    /**
     * 彩种类型
     */
    public String lotteryType(int licenseId) {
        String title = "";
        switch (licenseId) {
            case 164:
                title = "排列五";
                break;
            case 163:
                title = "排列三";
                break;
            case 165:
                title = "七星彩";
                break;
            case 172:
                title = "胜负彩";
                break;
            case 188:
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
     * 彩种图片
     */
    public int catchLotteryImg(int licenseId, String orderTitle) {
        int imgId = 0;
        switch (licenseId) {
            case 163:
                imgId = R.drawable.icon_pailiesan;
                break;
            case 164:
                imgId = R.drawable.icon_pailiewu;
                break;
            case 165:
                imgId = R.drawable.icon_qixingcai;
                break;
            case 172:
                if (orderTitle.startsWith("任")) {
                    imgId = R.drawable.icon_renxuanjiu;
                } else {
                    imgId = R.drawable.icon_shengfucai;
                }
                break;
            case 188:
                imgId = R.drawable.icon_daletou;
                break;
            case 227:
                imgId = R.drawable.icon_football;
                break;
            case 228:
                imgId = R.drawable.icon_basketball;
                break;
            case 210:
                imgId = R.drawable.icon_five_eleven_sh;
                break;
            case 211:
                imgId = R.drawable.icon_five_eleven_sd;
                break;
            case 212:
                imgId = R.drawable.icon_five_eleven_sx;
                break;
            case 213:
                imgId = R.drawable.icon_five_eleven_ah;
                break;
            case 214:
                imgId = R.drawable.icon_five_eleven_fj;
                break;
            case 215:
                imgId = R.drawable.icon_five_eleven_jx;
                break;
            case 216:
                imgId = R.drawable.icon_five_eleven_hlj;
                break;
            case 217:
                imgId = R.drawable.icon_five_eleven_gd;
                break;
            case 218:
                imgId = R.drawable.icon_five_eleven_zj;
                break;
            case 2100:
                imgId = R.drawable.icon_five_eleven_sd;
                break;
            case 2101:
                imgId = R.drawable.icon_five_eleven_sd;
                break;
            case 2102:
                imgId = R.drawable.icon_five_eleven_sd;
                break;
        }
        return imgId;
    }


    /**
     * 彩种状态
     */
    public CharSequence lotteryStatus(int status,int cancellationOfOrderFrom) {
        String statusTxt = "";
        switch (status) {
            case 4:
                statusTxt = "店主撤销";
                break;
            case 1:
                statusTxt = "出票中";
                break;
            case 6:
                statusTxt = "店主已处理";
                break;
            case 7:
                if (cancellationOfOrderFrom == 1){
                    statusTxt = "自主撤单";
                }else {
                    statusTxt = "逾期撤销";
                }
                break;
        }
        return statusTxt;
    }


    private class MyAdapter extends BaseAdapter {

        private ArrayList<Map<String, Object>> list;

        /**
         * Stores the caller's list by reference rather than copying it. The context argument is
         * not kept; getView inflates with the activity's own context.
         */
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
            // Uses the position as the id, so onItemClick's id matches the row index.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_buy_record_list, null);
                holder = new ViewHolder();
                holder.ivBuyrecordIcon = (ImageView) view.findViewById(R.id.iv_buyrecord_icon);
                holder.ivCheck = (ImageView) view.findViewById(R.id.id_check);
                holder.llBuyrecordItem = (LinearLayout) view.findViewById(R.id.ll_buyrecord_item);
                holder.tvBuyrecordLotterytype = (TextView) view.findViewById(R.id.tv_buyrecord_lotterytype);
                holder.tvBuyrecordMoney = (TextView) view.findViewById(R.id.tv_buyrecord_money);
                holder.tvBuyrecordDate = (TextView) view.findViewById(R.id.tv_buyrecord_date);
                holder.tvBuyrecordGr = (TextView) view.findViewById(R.id.tv_buyrecord_gr);
                holder.tvBuyrecordDcp = (TextView) view.findViewById(R.id.tv_buyrecord_dcp);
                holder.tvBuyrecordCpz = (TextView) view.findViewById(R.id.tv_buyrecord_cpz);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tvBuyrecordGr.setText("个人");
            // betTime must be a numeric string, since Long.parseLong throws for a missing value or
            // one with a decimal point.
            long strtime = Long.parseLong(String.valueOf(list.get(position).get("betTime")));
            holder.tvBuyrecordDate.setText(DateUtils.format(strtime));

            String strbonus = String.valueOf(list.get(position).get("bonus"));
            double bonus = 0;
            // BigDecimal.toPlainString removes exponent notation, so "1.5E+2" becomes "150" before
            // it is shown as the prize amount.
            if (!StringUtil.isBlank(strbonus)) {
                strbonus = new BigDecimal(strbonus).toPlainString();
                bonus = Double.parseDouble(strbonus);
            }

            int status = Integer.parseInt(String.valueOf(list.get(position).get("status")));
            int license = Integer.parseInt(String.valueOf(list.get(position).get("licenseId")));
            String orderTitle = String.valueOf(list.get(position).get("orderTitle"));
            // status, licenseId and cancellationOfOrderFrom must all be present and integral,
            // because Integer.parseInt throws on "null" or on a decimal.
            int cancellationOfOrderFrom = Integer.parseInt(String.valueOf(list.get(position).get("cancellationOfOrderFrom")));
            // A positive bonus shows the amount in red. Otherwise the text is grey, and statuses 7
            // and 4 show a dash placeholder instead of orderStatus.
            if (bonus > 0) {
                holder.tvBuyrecordDcp.setText(("中" + strbonus + "元"));
                holder.tvBuyrecordDcp.setTextColor(getResources().getColor(R.color.red));
            } else {
                holder.tvBuyrecordDcp.setTextColor(getResources().getColor(R.color.text_gray));
                if (status == 7 || status == 4) {
                    holder.tvBuyrecordDcp.setText(("一一"));
                } else {
                    holder.tvBuyrecordDcp.setText(String.valueOf(list.get(position).get("orderStatus")));
                }

            }

            String thirdLine = lotteryStatus(status, cancellationOfOrderFrom).toString();
            // A missing or unparsable ticketStatus stays 0, which matches neither override below,
            // so lotteryStatus's text is kept.
            int ticketState = 0;
            try {
                ticketState = Integer.parseInt(String.valueOf(list.get(position).get("ticketStatus")));
            } catch (Exception e) {}
            // With a positive bonus, ticketStatus 3 or 9 replaces the status text. Example: bonus
            // 150 and ticketStatus 9 show "待兑奖" whatever lotteryStatus returned.
            if (bonus > 0 && ticketState == 3) {
                thirdLine = "店主已兑奖";
            } else if (bonus > 0 && ticketState == 9) {
                thirdLine = "待兑奖";
            }
            holder.tvBuyrecordCpz.setText(thirdLine);

            //彩种图标
            holder.ivBuyrecordIcon.setBackgroundResource(catchLotteryImg(license,orderTitle));
            holder.tvBuyrecordLotterytype.setText(orderTitle);
            holder.tvBuyrecordMoney.setText(String.valueOf(list.get(position).get("betAmount")) + "元");

            return view;
        }

        /**
         * Removing through the adapter also removes the row from mData, since both refer to the
         * same list; notifyDataSetChanged is still needed to redraw.
         */
        public void removeItem(Map<String, Object> item) {
            list.remove(item);
        }

        /**
         * Cached in the row view's tag so recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            private ImageView ivCheck;
            private LinearLayout llBuyrecordItem;
            private ImageView ivBuyrecordIcon;
            private TextView tvBuyrecordLotterytype;
            private TextView tvBuyrecordMoney;
            private TextView tvBuyrecordDate;
            private TextView tvBuyrecordGr;
            private TextView tvBuyrecordDcp;
            private TextView tvBuyrecordCpz;
        }
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
