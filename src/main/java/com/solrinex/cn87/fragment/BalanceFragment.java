/*
 * Shows an account's balance summary above a paged, pull-to-refresh list of balance transaction
 * records. initViews binds the summary views and the list, then getData() posts to
 * /user/information and writes four balance fields into the summary lines. initAdapter attaches
 * MyAdapter to the shared mData list, and getData(true) posts pageNo and pageSize to
 * /user/details, clearing mData for page 1 and appending for any other page. The refresh listener
 * sets pagNo before each list request: pull-down resets it, and pull-up derives it from the loaded
 * row count. complete removes a row from mData when a HideOrder request succeeds.
 */
package com.solrinex.cn87.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.bo.HideOrder;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceFragment extends BaseFragment{
    private ListView listView;
    private PullToRefreshListView mPullListView;
    /**
     * Page number sent with the next /user/details request. It is reset to 1 for a fresh load and
     * derived from mData's size when loading more.
     */
    private int pagNo = 1;
    private int pagSize = 10;// 每页显示的数据的条目个数
    private MyAdapter mAdapter;
    /**
     * Loaded transaction rows. MyAdapter holds this same list object, so clearing, adding or
     * removing here changes what the list shows once notifyDataSetChanged runs.
     */
    private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

    private LinearLayout llTransrecord;

    /**
     * Holds only the balance of the row most recently bound in getView, because every getView call
     * overwrites it.
     */
    private String balance;//账户余额
    /* 账户余额详情 */
    private TextView tvTransrecord01, tvTransrecord02, tvTransrecord03, tvTransrecord04;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recordlist);
        // initAdapter uses listView and mPullListView, so initViews must already have assigned
        // them when this runs.
        initAdapter();
    }

    @Override
    public void initViews() {
        //账户余额
        llTransrecord = (LinearLayout) findViewById(R.id.ll_transrecord);
        tvTransrecord01 = (TextView) findViewById(R.id.tv_transrecord_01);// 店内余额
        tvTransrecord02 = (TextView) findViewById(R.id.tv_transrecord_02);// 可用余额
        tvTransrecord03 = (TextView) findViewById(R.id.tv_transrecord_03);// 冻结资金
        tvTransrecord04 = (TextView) findViewById(R.id.tv_transrecord_04);// 红包余额
        llTransrecord.setVisibility(View.VISIBLE);
        /* 列表 */
        mPullListView = (PullToRefreshListView) findViewById(R.id.listview_lottery);
        // BOTH enables pulling down and pulling up, which addListener maps to a reload and to
        // loading the next page.
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        View emptyView = LayoutInflater.from(getActivityContext()).inflate(R.layout.empty_view, null);
        mPullListView.setEmptyView(emptyView);
        listView = mPullListView.getRefreshableView();
        // Fetches only the balance summary; the record list is requested separately through
        // getData(true).
        getData();
    }

    @Override
    public void complete(Object bean, Object result, int errCode) {
        super.complete(bean, result, errCode);
       hideProgressDialog();
        // The identity check against the HideOrder singleton means only completions of that
        // request remove a row.
        if (errCode == NET_SUCCESS && bean == HideOrder.getInstance()) {
            Map<String, Object> map = HideOrder.getInstance().getItem();
            if (map!=null) {
                // Removes the first row equal to this map from the adapter's list, which is mData
                // itself.
                mAdapter.removeItem(map);
                mAdapter.notifyDataSetChanged();
                Notice.show("记录删除成功");
            }
        }
    }

    @Override
    public void addListener() {
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // 下拉，刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pagNo=1;//加载第一页
                getData(true);
            }

            // 上拉，加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Turns the loaded row count into the number of pages it fills, rounding up, and
                // the next line asks for the page after that. For example, 20 rows give 20/10 = 2,
                // so page 3 is requested; 25 rows leave 25%10 = 5, so 25/10+1 = 3, and page 4 is
                // requested.
                pagNo = mData.size() % pagSize == 0 ? mData.size()
                        / pagSize : mData.size() / pagSize + 1;
                pagNo++;
                getData(true);
            }

        });
    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new MyAdapter(mData, getActivityContext());
            listView.setAdapter(mAdapter);
        }
        // Restarting at page 1 makes the first reply clear mData before filling it.
        pagNo = 1;
        getData(true);
    }

    /**
     * Posts the paging query to /user/details. show only decides whether the refresh indicator is
     * started first; the reply is handled the same way either way.
     */
    private void getData(boolean show) {
        if (show) {
            mPullListView.setRefreshing();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 0);
            // type and the empty date range are fixed values, so only pageNo and pageSize change
            // between requests.
            jsonObject.put("beginDate", "");
            jsonObject.put("endDate", "");
            jsonObject.put("pageNo", pagNo);
            jsonObject.put("pageSize", pagSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(getActivityContext(), "/user/details", jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonData,
                                          Map<String, Object> errorResponse) {
                        myToast(R.string.connect_failure);
                        mPullListView.onRefreshComplete(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String rawJsonResponse, Map<String, Object> response) {
                        if (response != null) {
                            // The refresh indicator is closed as soon as any non-null reply
                            // arrives, before its status is checked.
                            mPullListView.onRefreshComplete(true);
                            if (response.get("status").toString()
                                    .equals("0")) {
                                // Page 1 replaces the rows; every other page appends to them.
                                if (pagNo == 1) {
                                    mData.clear();
                                }
                                // The cast relies on parseResponse having turned the data field
                                // into a list of maps.
                                mData.addAll((ArrayList<Map<String, Object>>) response.get("data"));
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else if(response.get("status").toString()
                                    .equals("200")){
                                myToast(response.get("message").toString());
                                Config.delToken();
                                LoginNewActivity.action_main(getActivityContext());
                            }else {
                                // String.valueOf shows a missing message as the text null instead
                                // of throwing.
                                myToast(String.valueOf(response.get("message")));
                            }
                        } else {
                            // A null parsed reply is reported to the list as a failed refresh.
                            mPullListView.onRefreshComplete(false);
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData,
                                                                boolean isFailure) throws Throwable {
                        // The records array can arrive as an escaped string; it is decoded in place
                        // into a list.
                        return converter.convertReply(rawJsonData);
                    }
                });
    }

    /**
     * Posts type "1" to /user/information and fills the four summary lines. Unlike
     * getData(boolean), it touches neither the refresh indicator nor the list.
     */
    public void getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(getActivityContext(), "/user/information", jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonData,
                                          Map<String, Object> errorResponse) {
                        myToast(R.string.connect_failure);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String rawJsonResponse, Map<String, Object> response) {
                        if (response != null) {
                            if (response.get("status").toString()
                                    .equals("0")) {
                                //string转map
                                String data = response.get("data").toString();
                                // The data field arrives as a string holding JSON, so it is parsed
                                // a second time into its own map.
                                Map<String, Object> map = converter.convertStringToMap(data);
                                // A key missing from that map prints as null, because string
                                // concatenation turns a null reference into the text null.
                                tvTransrecord01.setText("店内余额:"+map.get("reserved2"));
                                tvTransrecord02.setText("可用余额:"+map.get("reserved1"));
                                tvTransrecord03.setText("冻结资金:"+map.get("reserved3"));
                                tvTransrecord04.setText("红包余额:"+map.get("reserved4"));
                            } else {
                                myToast(response.get("message").toString());
                            }
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData,
                                                                boolean isFailure) throws Throwable {
                        return converter.convertStringToMap(rawJsonData);
                    }
                });
    }

    /**
     * Renders one row per map in the list it was given. It keeps no copy, so it always reflects
     * mData directly.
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
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id follows the row's place in the list, not
            // the record, after removals or reloads.
            return position;
        }

        public void removeItem(Map<String, Object> map) {
            list.remove(map);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Row views are inflated and looked up only once; recycled rows reuse the ViewHolder
            // stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivityContext()).inflate(
                        R.layout.item_transaction_record_list, null);
                viewHolder = new ViewHolder();
                viewHolder.tvTradingtime = (TextView) convertView
                        .findViewById(R.id.tv_tradingtime);// 交易时间
                viewHolder.tvTradingtype = (TextView) convertView
                        .findViewById(R.id.tv_tradingtype);// 交易类型
                viewHolder.tvMoney = (TextView) convertView
                        .findViewById(R.id.tv_money);// 金额
                viewHolder.tvAccountbalance = (TextView) convertView
                        .findViewById(R.id.tv_accountbalance);// 账户余额
                viewHolder.tvNote = (TextView) convertView
                        .findViewById(R.id.tv_note);// 备注
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            balance=String.valueOf(list.get(position).get("balance"));
            viewHolder.tvTradingtime.setText(String.valueOf(list.get(position).get("tradeDate")));//交易时间
            viewHolder.tvTradingtype.setText(String.valueOf(list.get(position).get("tradeType")));//交易类型
            // Rows whose billType equals the income label are drawn red and all others black. Both
            // branches set a colour, so a recycled row never keeps the previous row's colour.
            if(String.valueOf(list.get(position).get("billType")).equals("收入")){
                viewHolder.tvMoney.setTextColor(getResources().getColor(R.color.red));
            }else{
                viewHolder.tvMoney.setTextColor(getResources().getColor(R.color.text_black));
            }
            // billType is placed before the amount, so the text reads as the label, then the
            // money, then the yuan unit.
            viewHolder.tvMoney.setText(""+list.get(position).get("billType")+list.get(position).get("money")+"元");
            viewHolder.tvAccountbalance.setText(String.valueOf(balance+"元"));//账户余额
            Object comments = list.get(position).get("comments");
            // A null comment is shown as empty text rather than as the word null.
            viewHolder.tvNote.setText(comments == null ? "" : String.valueOf(comments));//备注
            return convertView;
        }

        private class ViewHolder {
            private TextView
                    tvTradingtime,//交易时间
                    tvTradingtype,//交易类型
                    tvMoney,//金额
                    tvAccountbalance,//账户余额
                    tvNote//备注
                    ;
        }
    }
    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
