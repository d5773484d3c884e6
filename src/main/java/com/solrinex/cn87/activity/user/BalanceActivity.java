/*
 * Shows the in-store balance screen: a summary of total, available and frozen amounts, with a
 * paged list of balance records below it. getData posts to /recharge/shopchannel and fills the
 * three summary texts. getBalanceData posts to /user/details and appends record pages to mData,
 * one list shared by two adapters. transType picks which list is shown and requested: 1 for
 * records drawn by MyAdapter, 2 for frozen-fund records drawn by MyAdapter1. The header menu, the
 * swipe refresh and onResume all reset pagNo to 1 and call both loaders, and pulling up on a list
 * asks for the next page.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.PopupTopMenu;
import com.solrinex.cn87.widget.CusSwipeRefreshLayout;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the recharge and withdraw texts, which onClick tells apart
 * by identity.
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView header;
    private TextView mTvBalance;
    private TextView mTvUse;
    private TextView mTvfreeze;
    private TextView mTvTixian;
    private TextView mTvRecharge;
    /**
     * Backing rows for both adapters, each element one record map from the /user/details reply.
     * Because both adapters hold this same list, it must be cleared whenever transType changes,
     * before the other list is shown.
     */
    private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

    /**
     * Outer pull-down refresh around both lists; the lists' scroll listeners switch its enabled
     * state.
     */
    private SwipeRefreshLayout mPullRefresh;
    private PullToRefreshListView mPullListView;
    private PullToRefreshListView mPullListView1;
    private ImageView noRecord;

    /**
     * Inner ListViews taken from the two pull wrappers; the adapters are attached to these.
     */
    private ListView listView;
    private ListView listView1;
    private MyAdapter mAdapter;
    private MyAdapter1 mAdapter1;

    /**
     * Page number sent as pageNo. It is set back to 1 on every full reload and raised by one on
     * each pull-up, then lowered again if that page request fails.
     */
    private int pagNo = 1;
    /**
     * Rows requested per page, sent as pageSize.
     */
    private int pagSize = 10;
    private String balance;
    private String reserved2;
    /**
     * Record kind sent as transType, which also chooses the visible list and the adapter to
     * notify: 1 while the first menu entry is selected, 2 for the second.
     */
    private int transType = 1;

    private int i = 1;

    private CusSwipeRefreshLayout mSrl;
    /**
     * Index of the selected header-menu entry, handed to PopupTopMenu each time it opens.
     */
    private int mPopupTopMenucheckPosition = 0;

    /**
     * Withdrawal gate read from the launching intent in initViews; only "1" blocks the withdraw
     * screen.
     */
    private String drawSwitch = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        // initViews must run before initAdapter, since attaching the adapters needs listView and
        // listView1 already bound.
        initViews();
        initAdapter();
    }

    private void initViews() {
        header = (HeaderView) findViewById(R.id.id_header);
        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mTvUse = (TextView) findViewById(R.id.tv_use);
        mTvfreeze = (TextView) findViewById(R.id.tv_freeze);
        mTvTixian = (TextView) findViewById(R.id.tv_tixian);
        mTvRecharge = (TextView) findViewById(R.id.tv_recharge);
        mTvRecharge.setOnClickListener(this);
        mTvTixian.setOnClickListener(this);

        // getStringExtra returns null when the extra is absent, which replaces the "0" default;
        // onClick copes with null through TextUtils.isEmpty.
        drawSwitch = getIntent().getStringExtra("drawSwitch");


        header.setTitle("店内余额");
        header.showRightIcon(R.drawable.icon_balance_choise, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu entries are passed as "<icon id>_<label>" strings. Index 0 is the available
                // balance and index 1 the frozen funds.
                String[] arr = new String[2];
                arr[0] = R.drawable.icon_balance_use + "_可用余额";
                arr[1] = R.drawable.icon_balance_freeze + "_冻结资金";
                List<String> list = Arrays.asList(arr);
                // Picking an entry swaps the visible list, drops the rows already loaded and
                // fetches page 1 of the chosen kind.
                new PopupTopMenu(context, mPopupTopMenucheckPosition).setData(list).setActionListener(new ActionListener() {
                    @Override
                    public void onAction(Object owner, int action) {
                        // Action 0 is the available-balance entry; any other action value selects
                        // frozen funds. Both the inner ListView and its pull wrapper are toggled,
                        // so only one list and its pull footer show.
                        if (action == 0) {
                            mPopupTopMenucheckPosition = 0;
                            transType = 1;
                            pagNo = 1;
                            listView.setVisibility(View.VISIBLE);
                            listView1.setVisibility(View.GONE);
                            mPullListView.setVisibility(View.VISIBLE);
                            mPullListView1.setVisibility(View.GONE);
                        } else {
                            mPopupTopMenucheckPosition = 1;
                            transType = 2;
                            pagNo = 1;
                            listView.setVisibility(View.GONE);
                            listView1.setVisibility(View.VISIBLE);
                            mPullListView.setVisibility(View.GONE);
                            mPullListView1.setVisibility(View.VISIBLE);
                        }
                        // mData is shared, so it is emptied and both adapters notified before the
                        // new kind loads; otherwise the adapter being shown would briefly draw
                        // rows of the other kind.
                        if (mData != null) {
                            mData.clear();
                            mAdapter.notifyDataSetChanged();
                            mAdapter1.notifyDataSetChanged();
                        }
                        // The spinner is started by hand because this reload does not come from a
                        // swipe; the success and failure handlers of both requests stop it.
                        mPullRefresh.setRefreshing(true);
                        getData();
                        getBalanceData();
                    }
                }).show();
            }
        });
        noRecord = (ImageView) findViewById(R.id.iv_noRecord);

        mPullRefresh = (SwipeRefreshLayout) findViewById(R.id.id_swipeLayout);
        // A swipe here reloads the summary and page 1 of the current record kind.
        mPullRefresh.setColorSchemeResources(R.color.skyblue, R.color.grassgreen, R.color.orange,
                R.color.red);
        mPullRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mPullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                pagNo = 1;
                getData();
                getBalanceData();
            }
        });

        mPullListView = (PullToRefreshListView) findViewById(R.id.lv);
        listView = mPullListView.getRefreshableView();
        // PULL_FROM_END makes these lists page forward only on pull-up. Pull-down refresh belongs
        // to the outer SwipeRefreshLayout, which is why onPullDownToRefresh is empty.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // pagNo is raised before the request so getBalanceData sends the next page; its
                // failure handler lowers it again.
                pagNo++;
                getBalanceData();
            }

        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The outer swipe is enabled only while the list sits at its top: first visible
                // position 0 and that row's top at 0, or no child laid out yet, as with an empty
                // list. Otherwise a downward drag inside the list would start the outer refresh.
                View firstView = listView.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    mPullRefresh.setEnabled(true);
                } else {
                    mPullRefresh.setEnabled(false);
                }
            }
        });

        mPullListView1 = (PullToRefreshListView) findViewById(R.id.lv1);
        // The second list starts hidden because transType starts at 1.
        mPullListView1.setVisibility(View.GONE);
        listView1 = mPullListView1.getRefreshableView();
        mPullListView1.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullListView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                pagNo++;
                getBalanceData();
            }
        });
        // Same top-of-list rule as the first list, so the outer swipe behaves the same for
        // whichever list is visible.
        listView1.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstView = listView.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    mPullRefresh.setEnabled(true);
                } else {
                    mPullRefresh.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // onResume also runs after onCreate on first start, so at launch both loaders are called
        // from initAdapter and then again here.
        super.onResume();
        // Refreshes the balances and the records each time the screen returns to the foreground.
        // pagNo is reset so the records are reloaded from page 1.
        pagNo = 1;
        getData();
        getBalanceData();
    }

    /**
     * Both adapters are built once around the same mData and attached to their own ListView; the
     * null checks keep a later call from replacing them.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new MyAdapter(mData, context);
            listView.setAdapter(mAdapter);
        }

        if (mAdapter1 == null) {
            mAdapter1 = new MyAdapter1(mData, context);
            listView1.setAdapter(mAdapter1);
        }
        // Loads page 1 of the records and the summary as soon as the adapters are attached.
        pagNo = 1;
        getData();
        getBalanceData();
    }

    private void getBalanceData() {
        // type and reqPage are captured at send time so the callbacks can tell whether the user
        // switched lists or paged again while this request was in flight.
        final int type = transType;
        final int reqPage = pagNo;
        JSONObject jsonObject = new JSONObject();
        try {
            // type is always 0 and the date range is empty here; only pageNo, pageSize and
            // transType vary between calls.
            jsonObject.put("type", 0);
            jsonObject.put("beginDate", "");
            jsonObject.put("endDate", "");
            jsonObject.put("pageNo", pagNo);
            jsonObject.put("pageSize", pagSize);
            jsonObject.put("transType", transType);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HttpUtil.post(context, "/user/details", jsonObject, new BaseJsonHttpResponseHandler<Map<String, Object>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                myToast(R.string.connect_failure);
                mPullRefresh.setRefreshing(false);
                // A failed pull-up is rolled back: if pagNo still equals the page that was sent
                // and that page was above 1, it goes back one, so the next pull-up retries the
                // same page. Example: page 2 sent and failed leaves pagNo at 1; a failed page-1
                // load leaves pagNo at 1.
                if (pagNo == reqPage && reqPage > 1) {
                    pagNo--;
                }
                // Both pull indicators are completed, since either list may be the one that
                // started the request.
                mPullListView.onRefreshComplete(true);
                mPullListView1.onRefreshComplete(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                mPullRefresh.setRefreshing(false);
                // A reply for the list shown before a switch no longer belongs in mData.
                if (type != transType) {
                    mPullListView.onRefreshComplete(true);
                    mPullListView1.onRefreshComplete(true);
                    return;
                }
                if (null != response) {
                    if (response.get("status").toString().equals("0")) {
                        // Page 1 replaces the list content, while later pages complete the pull-up
                        // indicator and are appended. Example: with 10 rows shown, page 2 adds its
                        // rows from index 10 onward.
                        if (reqPage == 1) {
                            mData.clear();

                        } else {
                            mPullListView.onRefreshComplete(true);
                            mPullListView1.onRefreshComplete(true);
                        }
                        // data is cast to a list of record maps; the adapters read tradeDate,
                        // money, balance, comments, billType, tradeType and transType from each
                        // one.
                        mData.addAll((ArrayList) response.get("data"));
                        // Only the adapter of the list on screen is notified; the hidden one is
                        // refreshed when the menu clears mData and switches lists.
                        if (transType == 1) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (transType == 2) {
                            if (mAdapter1 != null) {
                                mAdapter1.notifyDataSetChanged();
                            }
                        }
                    } else if (response.get("status").toString().equals("200")) {
                        myToast(response.get("message").toString());
                        Config.delToken();
                        LoginNewActivity.action_main(context);
                    } else {
                        myToast(String.valueOf(response.get("message")));
                        mPullListView.onRefreshComplete(true);
                        mPullListView1.onRefreshComplete(true);
                    }
                } else {
                    mAdapter.notifyDataSetChanged();
                    mAdapter1.notifyDataSetChanged();
                    mPullListView.onRefreshComplete(true);
                    mPullListView1.onRefreshComplete(true);
                    myToast("无更多数据");


                }
            }

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // the data array may arrive as an escaped string; unwrap it so it parses as a JSON array
                return converter.convertReply(rawJsonData);
            }
        });
    }

    /**
     * Loads the summary shown above the list. The reply's data field arrives as a string and is
     * parsed a second time into a map, whose reserved1, reserved2 and reserved3 entries fill the
     * available, total and frozen texts.
     */
    public void getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // type is sent here as the string "2", not as a number.
            jsonObject.put("type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.postNew(context, "/recharge/shopchannel", jsonObject, new
                BaseJsonHttpResponseHandler<Map<String, Object>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonData,
                                          Map<String, Object> errorResponse) {
                        // This callback also stops the swipe spinner, so whichever of the two
                        // parallel requests finishes first ends it.
                        mPullRefresh.setRefreshing(false);
                        myToast(R.string.connect_failure);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String rawJsonResponse,
                                          Map<String, Object> response) {
                        mPullRefresh.setRefreshing(false);
                        if (response != null) {
                            if (response.get("status").toString().equals("0")) {
                                String data = response.get("data").toString();
                                Map<String, Object> map = converter.convertStringToMap(data);
                                // reserved2 keeps the total as text; String.valueOf turns a
                                // missing entry into "null".
                                reserved2 = String.valueOf(map.get("reserved2"));

                                mTvBalance.setText("¥ " + map.get("reserved2"));
                                String useMoney = map.get("reserved1") + "元";
                                String useText = "可用余额:" + useMoney;
                                // makeString receives the full label, the amount substring within
                                // it and two colour resources; the frozen line below uses the same
                                // pattern.
                                mTvUse.setText(StringUtil.makeString(context, useText, useMoney, R.color.text_title, R.color.text_red));

                                String freezeMoney = map.get("reserved3") + "元";
                                String freezeText = "冻结资金:" + freezeMoney;
                                mTvfreeze.setText(StringUtil.makeString(context, freezeText, freezeMoney, R.color.text_title, R.color.text_red));
                            } else {
                                myToast(response.get("message").toString());
                            }
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(
                            String rawJsonData, boolean isFailure)
                            throws Throwable {
                        // The summary reply is parsed straight into a map, without the reply
                        // conversion used by the records request.
                        return converter.convertStringToMap(rawJsonData);
                    }
                });
    }


    /**
     * Draws transType 1 records from the shared mData list with item_balance_record_list rows,
     * grouping rows under a day header.
     */
    private class MyAdapter extends BaseAdapter {

        private ArrayList<Map<String, Object>> list;

        public MyAdapter(ArrayList<Map<String, Object>> list, Context context) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // An empty or null list reports 0 rows; any rows hide the noRecord image.
            int size;
            if (list == null || list.size() == 0) {
                size = 0;
            } else {
                noRecord.setVisibility(View.GONE);
                size = list.size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * removeItem edits the shared list by reference, so the row also leaves mData and
         * MyAdapter1's data; the caller must notify the adapter.
         */
        public void removeItem(Map<String, Object> hashMap) {
            list.remove(hashMap);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_balance_record_list, null);
                holder = new ViewHolder();
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tvData = (TextView) convertView.findViewById(R.id.tv_data);
                holder.tvBalance2 = (TextView) convertView.findViewById(R.id.tv_balance2);
                holder.tvBalance3 = (TextView) convertView.findViewById(R.id.tv_balance3);
                holder.tvBalance4 = (TextView) convertView.findViewById(R.id.tv_balance4);
                holder.tvBalance5 = (TextView) convertView.findViewById(R.id.tv_balance5);
                holder.lldata = (LinearLayout) convertView.findViewById(R.id.ll_data);
                holder.tv_balance_record_item_time = (TextView) convertView.findViewById(R.id.tv_balance_record_item_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The date text is always hidden in this layout; the day appears only in the group
            // header.
            holder.tvData.setVisibility(View.GONE);
            // tradeDate is split on a space into day and time, so it must contain one: arr[1] is
            // the row time and arr[0] drives the grouping.
            String[] arr = String.valueOf(list.get(position).get("tradeDate")).split(" ");
            holder.tvTime.setText(arr[1]);
            // A day header is shown on the first row and on each row whose day differs from the
            // row above. Example: rows with days A, A, B show headers on rows 0 and 2 only. Every
            // branch sets visibility because recycled views keep their last state.
            if (position == 0) {
                holder.lldata.setVisibility(View.VISIBLE);
                holder.tv_balance_record_item_time.setText(arr[0]);
            } else {
                String[] prevArr = String.valueOf(list.get(position - 1).get("tradeDate")).split(" ");
                if (!arr[0].equals(prevArr[0])) {
                    holder.lldata.setVisibility(View.VISIBLE);
                    holder.tv_balance_record_item_time.setText(arr[0]);
                } else {
                    holder.lldata.setVisibility(View.GONE);
                }
            }
            // Rows whose billType equals the income label get a plus sign in green; every other
            // billType shows a minus sign in red.
            if (String.valueOf(list.get(position).get("billType")).equals("收入")) {
                holder.tvBalance2.setText("+" + list.get(position).get("money"));
                holder.tvBalance2.setTextColor(getResources().getColor(R.color.block_green));
            } else {
                holder.tvBalance2.setText("-" + list.get(position).get("money"));
                holder.tvBalance2.setTextColor(getResources().getColor(R.color.block_red));
            }

            holder.tvBalance3.setText("账户余额:" + list.get(position).get("balance"));

            // Missing or empty comments still set an empty text, so a recycled row does not keep
            // the previous record's note.
            if (list.get(position).get("comments") == null || list.get(position).get("comments").equals("")) {
                holder.tvBalance4.setText("");
            } else {
                holder.tvBalance4.setText(String.valueOf(list.get(position).get("comments")));
            }

            holder.tvBalance5.setText("类型:" + list.get(position).get("tradeType"));

            return convertView;
        }

        private class ViewHolder {
            private TextView tvTime;
            private TextView tvData;
            private TextView tvBalance2;
            private TextView tvBalance3;
            private TextView tvBalance4;
            private TextView tvBalance5;
            public LinearLayout lldata;
            private TextView tv_balance_record_item_time;
        }
    }

    /**
     * Draws frozen-fund records for transType 2 from the same mData list, using
     * item_balance_dongjie_record_list rows.
     */
    private class MyAdapter1 extends BaseAdapter {

        private ArrayList<Map<String, Object>> list;

        public MyAdapter1(ArrayList<Map<String, Object>> list, Context context) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Same count rule as MyAdapter: any rows hide noRecord.
            int size;
            if (list == null || list.size() == 0) {
                size = 0;
            } else {
                noRecord.setVisibility(View.GONE);
                size = list.size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void removeItem(Map<String, Object> hashMap) {
            list.remove(hashMap);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_balance_dongjie_record_list, null);
                holder = new ViewHolder();
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tvData = (TextView) convertView.findViewById(R.id.tv_data);
                holder.tvBalance1 = (TextView) convertView.findViewById(R.id.tv_balance1);
                holder.tvBalance2 = (TextView) convertView.findViewById(R.id.tv_balance2);
                holder.tvBalance3 = (TextView) convertView.findViewById(R.id.tv_balance3);
                holder.tv_fronze_record_item_time = (TextView) convertView.findViewById(R.id.tv_fronze_record_item_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String[] arr = String.valueOf(list.get(position).get("tradeDate")).split(" ");
            holder.tvTime.setText(arr[1]);
            // Unlike MyAdapter, the day text is set on every row and only its visibility changes,
            // using the same first-row-or-new-day rule.
            holder.tv_fronze_record_item_time.setText(arr[0]);
            if (position == 0) {
                holder.tv_fronze_record_item_time.setVisibility(View.VISIBLE);
            } else {
                String[] prevArr = String.valueOf(list.get(position - 1).get("tradeDate")).split(" ");
                if (!arr[0].equals(prevArr[0])) {
                    holder.tv_fronze_record_item_time.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_fronze_record_item_time.setVisibility(View.GONE);
                }
            }
            String temp = arr[0];
            // tvData shows the day with its first five characters dropped, so the day part must be
            // at least five characters long or substring throws.
            String tempdata = temp.substring(5, temp.length());

            holder.tvData.setText(tempdata);

            // The record's transType code picks the freeze-reason label; codes 1, 2, 3, 4 and 6
            // each have one. toString requires the key to be present.
            if (list.get(position).get("transType").toString().equals("1")) {
                holder.tvBalance2.setText("投注冻结");
            } else if (list.get(position).get("transType").toString().equals("2")) {
                holder.tvBalance2.setText("用户冻结");
            } else if (list.get(position).get("transType").toString().equals("3")) {
                holder.tvBalance2.setText("追号冻结");
            } else if (list.get(position).get("transType").toString().equals("4")) {
                holder.tvBalance2.setText("合买冻结");
            } else if (list.get(position).get("transType").toString().equals("6")) {
                holder.tvBalance2.setText("抵扣冻结");
            }


            if (list.get(position).get("comments") == null || list.get(position).get("comments").equals("")) {

                holder.tvBalance3.setText("");
            } else {
                holder.tvBalance3.setText(String.valueOf(list.get(position).get("comments")));
            }

            // The amount is shown with the yuan suffix and no sign, unlike MyAdapter's plus and
            // minus formatting.
            holder.tvBalance1.setText(list.get(position).get("money") + "元");

            return convertView;
        }

        private class ViewHolder {
            private TextView tvTime;
            private TextView tvData;
            private TextView tvBalance1;
            private TextView tvBalance2;
            private TextView tvBalance3;
            private TextView tv_fronze_record_item_time;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvRecharge) {
            startActivity(new Intent(context, TopUpActivity.class));
        }
        if (v == mTvTixian) {
            // Only a drawSwitch of exactly "1" blocks withdrawal with a toast; null, empty or any
            // other value opens WithdrawalsActivity.
            if (!TextUtils.isEmpty(drawSwitch) && drawSwitch.equals("1")) {
                showCloseNotice();
            } else {
                startActivity(new Intent(context, WithdrawalsActivity.class));
            }
        }
    }

    private void showCloseNotice() {
        // The notice shows the function_close string resource as a long toast.
        Toast.makeText(this, getString(R.string.function_close), Toast.LENGTH_LONG).show();
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
