/*
 * Shows a coin balance and a paged, date-grouped list of account log entries fetched from the
 * server. onCreate binds the views and wires two gestures: a swipe-down on the SwipeRefreshLayout
 * resets to page 1 and reloads both balance and log, while a pull-up on the PullToRefreshListView
 * advances pagNo and appends the next page. getBalance and getData post asynchronously through
 * HttpUtil. getData replaces mData on page 1 and appends to it otherwise, and MyAdapter renders
 * that same list, so each change to mData is followed by notifyDataSetChanged. onResume also
 * reloads page 1 and the balance, so returning to the screen refreshes it.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.widget.CusSwipeRefreshLayout;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyActivity extends BaseActivity {

    private HeaderView mTitle;
    private ListView listView;
    private MyAdapter adapter;
    private TextView mTvBalance;
    /**
     * Shared by reference with MyAdapter; getData clears or appends to it in place rather than
     * replacing it.
     */
    private ArrayList<Map<String, Object>> mData = new ArrayList<>();
    private String money;
    /**
     * 1-based number of the last requested log page; set back to 1 on every full reload and rolled
     * back by one when a later page fails.
     */
    private int pagNo = 1;
    private int pagSize = 10;
    /**
     * Sent unchanged as accountType in every log request.
     */
    private int type = 2;
    private TextView mTvrecharge;
    private String firstCoin;
    private ImageView mFirsticon;
    private SwipeRefreshLayout mPullRefresh;
    private ImageView noRecord;
    private CusSwipeRefreshLayout mSrl;
    private PullToRefreshListView mPullListView;
    /**
     * Holds the time in milliseconds of the last accepted swipe refresh, under key 0 only, and is
     * used to throttle refreshes.
     */
    private HashMap<Integer, Long> cashTimeMap = new HashMap<>();
    /**
     * Last virtualCoin value from getBalance, handed to MoneyBuyActivity; stays null until a
     * balance response succeeds.
     */
    private String virtualCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);

        // The money extra is shown as the balance until getBalance replaces it with the server
        // value.
        Bundle bundle=getIntent().getExtras();

        if(bundle != null){
            money = bundle.getString("money");
        }
        initViews();
        initAdapter();
    }

    private void initViews() {

        //Toolbar
        mTitle = (HeaderView)findViewById(R.id.id_header);
        mTvBalance = (TextView) findViewById(R.id.tv_balance);

        mTvrecharge = (TextView) findViewById(R.id.tv_recharge);
        mFirsticon = (ImageView) findViewById(R.id.iv_first_icon);
        noRecord = (ImageView) findViewById(R.id.iv_noRecord);
        mTitle.setTitle("金币");
        mTvBalance.setText(money);

        //下拉刷新
        mPullRefresh = (SwipeRefreshLayout)findViewById(R.id.id_swipeLayout);
        mPullRefresh.setColorSchemeResources(R.color.skyblue, R.color.grassgreen, R.color.orange, R.color.red);
        mPullRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mPullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MyLog.d("MoneyActivity", "onRefresh====");
                // With no earlier refresh recorded, cashTime stays 0, so the first refresh always
                // passes the check.
                long cashTime = 0;
                if (cashTimeMap.get(0) != null) {
                    cashTime = cashTimeMap.get(0);
                }
                long currentTime = System.currentTimeMillis();
                // 10秒内不重复刷新
                if (currentTime - cashTime > 10 * 1000) {
                    cashTimeMap.put(0, currentTime);
                    pagNo = 1;
                    getBalance();
                    getData();
                } else {
                    mPullRefresh.setRefreshing(false);
                }
            }
        });

        //上拉加载更多
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv);
        listView = mPullListView.getRefreshableView();
        // Only pull-from-end is enabled, so the list handles load-more while the enclosing
        // SwipeRefreshLayout handles pull-down; onPullDownToRefresh stays empty.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; getData rolls it back if this page fails.
                pagNo ++;
                getData();
            }
        });

        // No response has arrived yet, so mData is empty and the empty-state image starts visible;
        // getData hides it once records exist.
        if (mData == null || mData.size() == 0) {
            noRecord.setVisibility(View.VISIBLE);
        }
        // 仅在列表滚动到顶部时允许下拉刷新
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstView = view.getChildAt(firstVisibleItem);
                // Swipe refresh is enabled only when position 0 is the first visible item and the
                // looked-up child is missing or flush with the top, so a downward drag elsewhere
                // scrolls the list instead.
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    mPullRefresh.setEnabled(true);
                } else {
                    mPullRefresh.setEnabled(false);
                }
            }
        });

        //去充值
        mTvrecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // virtualCoin is still null here if no balance response has succeeded.
                MoneyBuyActivity.action_main(context,virtualCoin);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so on first launch both initAdapter and this method
        // request the balance and page 1.
        pagNo = 1;
        getBalance();
        getData();
    }

    /**
     * Posts an empty JSON body. On status "0", data is read as a map: firstVirtualCoin equal to
     * "1" shows the first-coin icon, and virtualCoin becomes both the shown balance (prefixed with
     * "币 ") and the value passed to the recharge screen. Any other status toasts the server
     * message. Both success and failure stop the swipe spinner.
     */
    private void getBalance() {
        JSONObject jsonObject = new JSONObject();
        HttpUtil.postNew(context, "/account/obtainAccountInfo", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                mPullRefresh.setRefreshing(false);
                myToast(R.string.connect_failure);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                mPullRefresh.setRefreshing(false);
                if(response != null){
                    if (response.get("status").toString().equals("0")) {
                        String data=response.get("data").toString();
                        Map<String, Object> map =converter.convertStringToMap(data);
                        // String.valueOf turns a missing key into "null", so an absent
                        // firstVirtualCoin hides the icon instead of throwing.
                        firstCoin=String.valueOf(map.get("firstVirtualCoin"));
                        if(firstCoin.equals("1")){
                            mFirsticon.setVisibility(View.VISIBLE);
                        }else{
                            mFirsticon.setVisibility(View.GONE);
                        }
                        virtualCoin=String.valueOf(map.get("virtualCoin"));
                        mTvBalance.setText("币 "+map.get("virtualCoin"));
                        return;
                    } else {
                        myToast(response.get("message").toString());
                        return;
                    }
                }
            }
            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // 去掉转义，使嵌套的JSON字符串成为对象
                return converter.convertReply(rawJsonData);
            }
        });

    }

    private void initAdapter() {
        // The adapter is created once and bound to mData; later calls only reload the balance and
        // page 1.
        if (adapter == null) {
            adapter = new MyAdapter(mData, context);
            listView.setAdapter(adapter);
        }
        pagNo=1;
        getBalance();
        getData();
    }

    /**
     * 账户记录
     */
    private void getData() {
        // The swipe spinner is cleared before sending, so it does not wait on the log request.
        mPullRefresh.setRefreshing(false);
        // Captured so the callback knows which page it answers even if a later pull-up or refresh
        // changes pagNo in the meantime.
        final int reqPage = pagNo;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pagNo);
            jsonObject.put("pageSize", pagSize);
            jsonObject.put("accountType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postNew(context, "/account/obtainAccountLog", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                myToast(R.string.connect_failure);
                mPullRefresh.setRefreshing(false);
                // Undoes the increment only for a later page that is still current. For example, a
                // pull-up moves pagNo from 2 to 3 and the request fails: pagNo returns to 2, so
                // the next pull-up asks for page 3 again. If a refresh has already reset pagNo to
                // 1, it is left alone.
                if (pagNo == reqPage && reqPage > 1) {
                    pagNo--;
                }
                mPullListView.onRefreshComplete(true);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                mPullRefresh.setRefreshing(false);
                if (response != null) {
                    if (String.valueOf(response.get("status")).equals("0")) {
                        // Page 1 replaces the list; later pages append to it and end the pull-up
                        // indicator.
                        if(reqPage==1){
                            mData.clear();
                        }else{
                            mPullListView.onRefreshComplete(true);
                        }
                        mData.addAll((ArrayList<Map<String, Object>>) response.get("data"));
                        // An empty later page leaves mData unchanged, so the empty-state image
                        // reflects all pages loaded so far, not just this one.
                        if (mData.size() > 0) {
                            noRecord.setVisibility(View.GONE);
                        } else {
                            noRecord.setVisibility(View.VISIBLE);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    } else if (String.valueOf(response.get("status")).equals("200")) {
                        myToast(response.get("message").toString());
                        Config.delToken();
                        LoginNewActivity.action_main(context);
                    } else {
                        myToast(String.valueOf(response.get("message")));
                    }
                    // Reached for every status other than "0", so a rejected later page also rolls
                    // pagNo back.
                    if (pagNo == reqPage && reqPage > 1) {
                        pagNo--;
                    }
                    mPullListView.onRefreshComplete(true);
                } else{
                    // A null parsed response is reported as having no more data, which ends the
                    // pull-up and leaves the list unchanged.
                    adapter.notifyDataSetChanged();
                    mPullListView.onRefreshComplete(true);
                    myToast("无更多数据");
                }
            }
            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Unlike getBalance, the raw reply goes straight to convertStringToMap.
                return converter.convertStringToMap(rawJsonData);
            }
        });
    }

    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }

    /**
     * Renders rows from the list passed in, which is the activity's mData, and reuses inflated
     * rows through a ViewHolder stored as the view tag.
     */
    private class MyAdapter extends BaseAdapter {

        private ArrayList<Map<String, Object>> list;

        public MyAdapter(ArrayList<Map<String, Object>> list,Context context){
            this.list = list;
        }
        @Override
        public int getCount() {
            // Returns 0 for a null list instead of dereferencing it.
            return  list != null && list.size() != 0 ? list.size() : 0;
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        public void removeItem(Map<String, Object> item) {
            list.remove(item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder =null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_gold_record_list, null);
                holder = new ViewHolder();
                holder.tvMonth= (TextView) convertView.findViewById(R.id.tv_month);
                holder.tvHours= (TextView) convertView.findViewById(R.id.tv_hours);
                holder.iconType= (ImageView)convertView.findViewById(R.id.icon_gold);
                holder.tvGold1= (TextView)convertView.findViewById(R.id.tv_gold1);
                holder.tvGold2= (TextView)convertView.findViewById(R.id.tv_gold2);
                holder.tvGold3= (TextView)convertView.findViewById(R.id.tv_gold3);
                holder.lldata= (LinearLayout)convertView.findViewById(R.id.ll_data);
                holder.tv_gold_record_item_time =(TextView)convertView.findViewById(R.id.tv_gold_record_item_time);
                convertView.setTag(holder);
            } else {
                holder = (MoneyActivity.MyAdapter.ViewHolder) convertView.getTag();
            }
            // operateTime must hold a date and a time separated by a space, because monthHours[1]
            // is read without a check.
            String[] monthHours = String.valueOf(list.get(position).get("operateTime")).split(" ");

            String month = monthHours[0];
            // For a date part shaped like "YYYY-MM-DD", substring(5) drops "YYYY-" and leaves
            // "MM-DD".
            if (month.length() > 5) {
                String monthTemp = month.substring(5, month.length());
                holder.tvMonth.setText(monthTemp);
            }
            holder.tvHours.setText(monthHours[1]);

            // 日期与上一条不同时显示日期栏
            if(position == 0){
                holder.lldata.setVisibility(View.VISIBLE);
                holder.tv_gold_record_item_time.setText(monthHours[0]);
            } else {
                // Only the date parts are compared with the previous row, so each day's header
                // shows on that day's first row only; for example, rows dated A, A, B show headers
                // on rows 0 and 2.
                String[] premonthHours = String.valueOf(list.get(position - 1).get("operateTime")).split(" ");

                if (!monthHours[0].equals(premonthHours[0])) {
                    holder.lldata.setVisibility(View.VISIBLE);
                    holder.tv_gold_record_item_time.setText(monthHours[0]);
                } else {
                    holder.lldata.setVisibility(View.GONE);
                }
            }

            String comments = String.valueOf(list.get(position).get("comments"));
            holder.tvGold2.setText(comments);
            // An operateStatus of "0" is a credit, shown as "+amount" in green with the plus icon;
            // any other value, including a missing one read as "null", is shown as a debit.
            if(String.valueOf(list.get(position).get("operateStatus")).toString().equals("0")){
                holder.tvGold1.setText("+" + list.get(position).get("amount"));
                holder.tvGold1.setTextColor(getResources().getColor(R.color.block_green));
                holder.iconType.setImageResource(R.drawable.icon_qianbao_plus);
            }else{
                holder.tvGold1.setText("-" + list.get(position).get("amount"));
                holder.tvGold1.setTextColor(getResources().getColor(R.color.block_red));
                holder.iconType.setImageResource(R.drawable.icon_qianbao_reduce);
            }
            // balance is shown with the unit suffix "个" appended.
            holder.tvGold3.setText(list.get(position).get("balance")+"个");
            return convertView;
        }
        /**
         * Caches one row's child views so getView skips findViewById when a row is recycled.
         */
        private class ViewHolder {

            /**
             * 金币记录查询月
             */
            private TextView tvMonth;

            /**
             * 金币记录查询时
             */

            private TextView tvHours;

            /**
             * 金币记录数额
             */
            private TextView tvGold1;

            /**
             * 金币记录说明
             */
            private TextView tvGold2;

            /**
             * 金币记录剩余数额
             */
            private TextView tvGold3;

            /**
             * 金币记录类型图片
             */
            private ImageView iconType;

            public TextView tv_gold_record_item_time;
            /**
             * 金币记录日期栏
             */
            public LinearLayout lldata;

        }


    }

}
