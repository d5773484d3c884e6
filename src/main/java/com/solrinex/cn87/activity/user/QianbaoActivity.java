/*
 * Shows a wallet screen with a balance card from /account/obtainAccountInfo and a paged
 * transaction list, loaded from the arrears log or the normal account log depending on whether the
 * static wallet string contains a minus sign. The wallet value must be stored through action_main
 * before the activity starts, because initViews binds the adapter to mData or mDataArrears once
 * and every later load repeats the same minus-sign test. Paging state lives in pagNo: swipe-down
 * and onResume reset it to 1 and replace the rows, pull-up raises it and appends, and a failed
 * page lowers it again. Two background models fill data (the usable amount) and list (payment
 * methods). The action button hands both to the repayment dialog when its text is 佣金还款; otherwise
 * it opens the withdrawal screen with canBalance.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.utils.BtnClickUtils;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.widget.CusSwipeRefreshLayout;
import com.solrinex.cn87.widget.pull.PullToRefreshBase;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;
import com.solrinex.cn87.yjhk.YongjinHuanKanView;
import com.solrinex.cn87.yjhk.bean.YongJinHuankuanZhiFuMethodBean;
import com.solrinex.cn87.yjhk.model.HuanKuanTypeModel;
import com.solrinex.cn87.yjhk.model.UserUseableAccountModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包 余额Balance
 */
public class QianbaoActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView header;
    private TextView mTvDaihai, mTvBalance, mTvUse, mTvHaikuan;
    private ImageView mIcon_use;
    private ListView listView;
    private PullToRefreshListView mPullListView;
    private SwipeRefreshLayout mPullRefresh;
    private CusSwipeRefreshLayout mSrl;
    private MyAdapter mAdapter;
    /**
     * Set from the canWallet field of each successful account-info reply and passed to the
     * withdrawal screen; null until the first such reply arrives.
     */
    private String canBalance;
    /**
     * Static, so it outlives the instance: the one-argument action_main keeps whatever the
     * previous launch stored. It decides which log endpoint and which row list every load uses. It
     * starts empty, which counts as non-negative.
     */
    private static String wallet = "";
    /**
     * Rows of the normal account log, one map per entry of the reply's data array; the adapter
     * reads this same list object.
     */
    private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    /**
     * One-based page number shared by both loaders; reset to 1 for a fresh list, raised by
     * pull-up, and lowered again when that later page fails.
     */
    private int pagNo = 1;
    private int pagSize = 10;
    /**
     * Rows of the arrears log, filled the same way as mData but used only when wallet is negative.
     */
    private ArrayList<Map<String, Object>> mDataArrears = new ArrayList<Map<String, Object>>();
    private Bundle bundle;
    private TextView noRecord;
    /**
     * Usable amount from UserUseableAccountModel, with an empty reply stored as "0"; null until
     * that reply arrives, and passed to the repayment dialog.
     */
    private String data;
    //最近一次手动刷新时间记录
    private HashMap<Integer, Long> cashTimeMap = new HashMap<>();
    /**
     * Wallet value from the latest account-info reply, sign included; it is never written back to
     * the static wallet, so it does not change which list is shown.
     */
    private String wal;
    private TextView mTvfreeze;

    /**
     * Stores the wallet string before starting the screen; a value containing "-" switches it to
     * the arrears log and the red repayment styling.
     */
    public static void action_main(Context c, String wallet) {
        Intent intent = new Intent(c, QianbaoActivity.class);
        QianbaoActivity.wallet = wallet;
        c.startActivity(intent);
    }

    /**
     * Leaves wallet untouched, so the screen reuses the value from the last call of the other
     * overload, or the empty string if there was none.
     */
    public static void action_main(Context c) {
        Intent intent = new Intent(c, QianbaoActivity.class);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qianbao);
        // initViews must run first: initData sets the header title and button look, and the
        // request callbacks touch mPullRefresh and mPullListView, all looked up in initViews.
        initViews();
        initData();
        // Both requests run in the background and only fill data and list for the repayment
        // dialog; nothing here waits for them.
        requestUserAccount();
        requestMethod();
    }

    private ArrayList<YongJinHuankuanZhiFuMethodBean> list = new ArrayList<>();


    /**
     * 请求 支付方式列表
     */
    private void requestMethod() {
        // Cleared first, so until the new reply arrives the dialog gets an empty method list;
        // success swaps in the reply's list, and failure leaves it empty.
        list.clear();
        HuanKuanTypeModel model = new HuanKuanTypeModel();
        model.setCallBackListener(new BaseModel.CallBackListener<ArrayList<YongJinHuankuanZhiFuMethodBean>>() {
            @Override
            public void success(ArrayList<YongJinHuankuanZhiFuMethodBean> yongJinHuankuanZhiFuMethodBeen) {
                list = yongJinHuankuanZhiFuMethodBeen;
            }

            @Override
            public void failed(String result) {

            }
        });
        model.request(this);

    }

    /**
     * 请求用户可利用 账号余额
     */
    private void requestUserAccount() {
        UserUseableAccountModel model = new UserUseableAccountModel();
        model.setCallBackListener(new BaseModel.CallBackListener<String>() {
            @Override
            public void success(String result) {
                // An empty reply counts as a zero usable amount; a failure leaves data as it was.
                if (TextUtils.isEmpty(result)) {
                    data = "0";
                } else {
                    data = result;
                }
            }

            @Override
            public void failed(String result) {

            }
        });
        model.request(this);
    }

    private void initViews() {
        header = (HeaderView) findViewById(R.id.id_header);
        mTvDaihai = (TextView) findViewById(R.id.tv_daihai);
        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mTvUse = (TextView) findViewById(R.id.tv_use);
        mIcon_use = (ImageView) findViewById(R.id.iv_daihai);
        mTvHaikuan = (TextView) findViewById(R.id.tv_haikuan);
        noRecord = (TextView) findViewById(R.id.iv_noRecord);
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv);
        // Only pull-up, which loads the next page, is enabled on this list; pull-down refresh is
        // handled by the SwipeRefreshLayout around it.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView = mPullListView.getRefreshableView();

        //判断是否是负数
        if (wallet.contains("-")) {//负数
            mAdapter = new MyAdapter(mDataArrears, context);
        } else {//正数
            mAdapter = new MyAdapter(mData, context);
        }
        listView.setAdapter(mAdapter);
        // mData is always empty right after construction, so the no-record label starts visible;
        // the loaders and the adapter's getCount hide it once rows arrive.
        if (mData == null || mData.size() == 0) {
            noRecord.setVisibility(View.VISIBLE);
        }
        mTvHaikuan.setOnClickListener(this);
        mPullRefresh = (SwipeRefreshLayout) findViewById(R.id.id_swipeLayout);
        //设置刷新进度的颜色
        mPullRefresh.setColorSchemeResources(R.color.skyblue, R.color.grassgreen, R.color.orange, R.color.red);
        mPullRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mPullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //获取上次刷新的时间
                long preTime;
                // Key 0 holds the time of the last accepted swipe refresh; with no entry the
                // previous time counts as 0, so the first swipe always passes.
                if (cashTimeMap.get(0) != null) {
                    preTime = cashTimeMap.get(0);
                } else {
                    preTime = 0;
                }
                long currentTime = System.currentTimeMillis();
                // Swipes less than 10 seconds apart are dropped. After an accepted swipe at time
                // T, a swipe at T+4000 ms gives 4000, which is not over 10000, so only the spinner
                // stops; a swipe at T+12000 reloads page 1 and the account card.
                if ((currentTime - preTime) > 10000) {
                    cashTimeMap.put(0, currentTime);
                    pagNo = 1;
                    getAccountInfo();
                    //请求刷新 判断是否是负数
                    if (wallet.contains("-")) {//负数
                        getArrears();
                    } else {//正数
                        getData();
                    }
                } else {
                    mPullRefresh.setRefreshing(false);
                }
            }
        });

        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request; the loader captures it as reqPage, and a failure
                // lowers pagNo again so the next pull asks for the same page.
                pagNo++;
                //请求刷新 判断是否是负数
                if (wallet.contains("-")) {//负数
                    getArrears();
                } else {//正数
                    getData();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstView = view.getChildAt(firstVisibleItem);
                // Swipe refresh is enabled only while the first row sits at the very top, so
                // dragging down in a scrolled list scrolls it instead of refreshing.
                if (0 == firstVisibleItem && (firstView == null || firstView.getTop() == 0)) {
                    mPullRefresh.setEnabled(true);
                } else {
                    mPullRefresh.setEnabled(false);
                }
            }
        });
    }

    private void initData() {
        //获取展示的内容
        getAccountInfo();
        //请求刷新 判断是否是负数
        if (wallet.contains("-")) {//负数
            getArrears();
        } else {//正数
            getData();
        }
        // replace matches the literal two characters backslash and minus, not a regex, so "-12.5"
        // stays negative, parses to -12.5 and gets the red repayment title. An empty wallet
        // becomes "0" and gets the blue withdrawal title, and parseFloat throws on any other
        // non-numeric text.
        String s = TextUtils.isEmpty(wallet) ? "0" : wallet.replace("\\-", "");
        if (Float.parseFloat(s) >= 0.00f) {
            header.setTitle("发单收益");
            mTvHaikuan.setText("提现");
            mTvHaikuan.setBackgroundResource(R.drawable.block_tikuan_bg_blue);

        } else {
            header.setTitle("佣金还款");
            mTvHaikuan.setText("佣金还款");
            mTvHaikuan.setBackgroundResource(R.drawable.block_tikuan_bg_red);
        }
    }

    /**
     * @功能描述 获取用户欠款 数据
     */
    private void getArrears() {
        // Captured so the callbacks know which page this reply belongs to, even if pagNo has moved
        // on by the time it returns.
        final int reqPage = pagNo;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountType", 1);
            jsonObject.put("pageNum", pagNo);
            // The page size is a literal 10 here, while getData sends pagSize, which also holds
            // 10.
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.postNew(context, "/account/arrearsObtainAccountLog", jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                        myToast(R.string.connect_failure);
                        // Rolls back only a later page that is still current. If page 3 fails,
                        // pagNo returns to 2, so the next pull asks for page 3 again. If a refresh
                        // has reset pagNo to 1 in the meantime, it no longer equals reqPage and is
                        // left alone. Page 1 is never rolled back.
                        if (pagNo == reqPage && reqPage > 1) {
                            pagNo--;
                        }
                        mPullRefresh.setRefreshing(false);
                        mPullListView.onRefreshComplete(true);

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String rawJsonResponse, Map<String, Object> response) {
                        mPullRefresh.setRefreshing(false);
                        if (response != null) {
                            // Status "0" is success, "200" means the session is no longer valid,
                            // and any other status carries a server message to show.
                            if (response.get("status").toString()
                                    .equals("0")) {
                                // Page 1 replaces the rows, so a refresh drops the old ones; later
                                // pages append and also end the pull-up footer.
                                if (reqPage == 1) {
                                    mDataArrears.clear();
                                } else {
                                    mPullListView.onRefreshComplete(true);
                                }
                                // The data value must already be a list, which parseResponse
                                // provides; a non-list value throws ClassCastException here and a
                                // missing one NullPointerException.
                                mDataArrears.addAll((ArrayList<Map<String, Object>>) response
                                        .get("data"));
                                if (mDataArrears.size() > 0) {
                                    noRecord.setVisibility(View.GONE);
                                } else {
                                    noRecord.setVisibility(View.VISIBLE);
                                }
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else if (response.get("status").toString()
                                    .equals("200")) {
                                myToast(response.get("message").toString());
                                // Clears the stored token and opens the login screen; this
                                // activity itself is not finished here.
                                Config.delToken();
                                LoginNewActivity.action_main(context);
                            } else {
                                myToast(String.valueOf(response.get("message")));
                                mPullListView.onRefreshComplete(true);
                            }
                        } else {
                            // A null parsed reply is reported as no more data and simply ends the
                            // pull.
                            myToast("无更多数据");
                            mAdapter.notifyDataSetChanged();
                            mPullListView.onRefreshComplete(true);
                        }

                    }

                    @Override
                    protected Map<String, Object> parseResponse(
                            String rawJsonData, boolean isFailure) throws Throwable {
                        // A data array sent as an escaped string is parsed into a real array.
                        return converter.convertReply(rawJsonData);
                    }

                });


    }

    /**
     * 获取钱包流水数据
     */
    private void getData() {
        final int reqPage = pagNo;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountType", 1);
            jsonObject.put("pageNum", pagNo);
            jsonObject.put("pageSize", pagSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same flow as getArrears, but against the normal account log, filling mData and sending
        // pagSize.
        HttpUtil.postNew(context, "/account/obtainAccountLog", jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                        myToast(R.string.connect_failure);
                        // Same rollback rule as in getArrears: only a failed later page that is
                        // still current lowers pagNo.
                        if (pagNo == reqPage && reqPage > 1) {
                            pagNo--;
                        }
                        mPullRefresh.setRefreshing(false);
                        mPullListView.onRefreshComplete(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                        mPullRefresh.setRefreshing(false);
                        if (response != null) {
                            if (response.get("status").toString()
                                    .equals("0")) {
                                // As in getArrears, page 1 replaces the rows and any later page
                                // appends and ends the pull-up footer.
                                if (reqPage == 1) {
                                    mData.clear();
                                } else {
                                    mPullListView.onRefreshComplete(true);
                                }
                                mData.addAll((ArrayList<Map<String, Object>>) response
                                        .get("data"));
                                if (mData.size() > 0) {
                                    noRecord.setVisibility(View.GONE);
                                } else {
                                    noRecord.setVisibility(View.VISIBLE);
                                }
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else if (response.get("status").toString()
                                    .equals("200")) {
                                myToast(response.get("message").toString());
                                Config.delToken();
                                LoginNewActivity.action_main(context);
                            } else {
                                myToast(String.valueOf(response.get("message")));
                                mPullListView.onRefreshComplete(true);
                            }
                        } else {
                            myToast("无更多数据");
                            mPullListView.onRefreshComplete(true);
                        }

                    }

                    @Override
                    protected Map<String, Object> parseResponse(
                            String rawJsonData, boolean isFailure) throws Throwable {
                        // Same unwrapping as in getArrears, so the cast at the addAll below holds.
                        return converter.convertReply(rawJsonData);
                    }

                });

    }

    /**
     * 回调刷新请求
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first launch requests account info twice.
        pagNo = 1;
        if (wallet.contains("-")) {//负数
            getArrears();
        } else {//正数
            getData();
        }
        getAccountInfo();
    }

    /**
     * 账户余额 待还 可提现等情况信息
     */
    public void getAccountInfo() {
        // Fills the balance card and sets the button text that onClick later reads to choose
        // between the repayment dialog and the withdrawal screen.
        JSONObject jsonObject = new JSONObject();
        HttpUtil.postNew(context, "/account/obtainAccountInfo", jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                        myToast(R.string.connect_failure);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String rawJsonResponse, Map<String, Object> response) {
                        // Only the success path stops the swipe spinner here; on failure the list
                        // loaders that run alongside it stop the spinner.
                        mPullRefresh.setRefreshing(false);
                        if (response != null) {
                            if (response.get("status").toString()
                                    .equals("0")) {
                                String data = response.get("data")
                                        .toString();

                                Map<String, Object> map = converter
                                        .convertStringToMap(data);

                                // String.valueOf turns a missing key into the text "null", so wal
                                // is never null after a successful reply.
                                wal = String.valueOf(map.get("wallet"));//钱包
                                MyLog.d("wal", "wal:" + wal);

                                canBalance = String.valueOf(map.get("canWallet"));//可提现

                                // A negative wallet is shown without its sign: "-35.00" becomes "¥
                                // 35.00" under the 待还 label, and the usable amount is fixed at 0元.
                                // substring(1) assumes the minus sign is the first character.
                                if (wal.contains("-")) {//待还
                                    String waltemp = wal.substring(1, wal.length());
                                    mTvBalance.setText("¥ " + waltemp);
                                    mTvDaihai.setText("待还");
                                    mTvHaikuan.setText("佣金还款");
                                    mIcon_use.setImageResource(R.drawable.icon_kettixian_red);
                                    String temp = "可用余额:0元";
                                    mTvUse.setText(StringUtil.makeString(context, temp, "0元", R.color.text_title, R.color.text_red));
                                } else {//发单收益
                                    mTvBalance.setText("¥ " + wal);
                                    mTvDaihai.setText("当前余额（元）");
                                    mIcon_use.setImageResource(R.drawable.icon_ketixian_blue);
                                    mTvHaikuan.setText("提现");
                                    // makeString gets the full text, the amount part and two color
                                    // resources, so the amount can be styled apart from the 可用余额
                                    // prefix.
                                    String canWalletText = map.get("canWallet") + "元";
                                    String temp = "可用余额:" + canWalletText;
                                    mTvUse.setText(StringUtil.makeString(context, temp, canWalletText,
                                            R.color.text_title, R.color.text_red));
                                }
                            } else {
                                myToast(response.get("message").toString());
                            }
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(
                            String rawJsonData, boolean isFailure) throws Throwable {
                        return converter.convertStringToMap(rawJsonData);

                    }

                });
    }


    @Override
    protected String getClassName() {
        // Reports the runtime class name through the method BaseActivity declares.
        return this.getClass().getName();
    }

    /**
     * Renders one shared row list grouped by day. The activity fills the same list object the
     * adapter reads, so new loads show after notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {
        private int transType = 1;
        private ArrayList<Map<String, Object>> list;

        public MyAdapter(ArrayList<Map<String, Object>> list, Context context) {
            super();
            this.list = list;
        }

        @Override
        public int getCount() {
            // Besides counting rows, it hides the no-record label whenever rows exist, so every
            // layout pass keeps that label in step with the list.
            if (null != list && list.size() != 0) {
                noRecord.setVisibility(View.GONE);
                return list.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void removeItem(Map<String, Object> data) {
            list.remove(data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are reused through a view holder. A recycled row keeps its earlier contents,
            // which is why each field below is set on every branch.
            if (convertView == null) {
                convertView = LayoutInflater.from(QianbaoActivity.this.context).inflate(R.layout.item_qianbao_record_list, null);
                viewHolder = new ViewHolder();
                viewHolder.tvData = (TextView) convertView.findViewById(R.id.tv_data);
                viewHolder.iconType = (ImageView) convertView
                        .findViewById(R.id.icon_qianbao);
                viewHolder.tvqianbao1 = (TextView) convertView.findViewById(R.id.tv_qianbao1);
                viewHolder.tvqianbao2 = (TextView) convertView.findViewById(R.id.tv_qianbao2);
                viewHolder.tvqianbao3 = (TextView) convertView.findViewById(R.id.tv_qianbao3);
                viewHolder.tvqianbao4 = (TextView) convertView.findViewById(R.id.tv_qianbao4);
                viewHolder.lldata = (LinearLayout) convertView.findViewById(R.id.ll_data);
                viewHolder.view_bottom = convertView.findViewById(R.id.view_bottom);
                viewHolder.tv_wallet_record_item_time = (TextView) convertView.findViewById(R.id.tv_wallet_record_item_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // operateTime is split at spaces into a day part and a time part; a value without a
            // space leaves a single element, and dateTime[1] then throws.
            String[] dateTime = String.valueOf(list.get(position).get("operateTime")).split(" ");
            viewHolder.tvData.setText(dateTime[1]);//显示订单时间分和秒


            // A day header is shown on the first row and on any row whose day part differs from
            // the row above, so adjacent rows of one day share a header; rows of one day that are
            // not adjacent each get their own.
            if (position == 0) {
                viewHolder.lldata.setVisibility(View.VISIBLE);
                viewHolder.tv_wallet_record_item_time.setText(dateTime[0]);//显示年月日
            } else {
                String[] prevDateTime = String.valueOf(list.get(position - 1).get("operateTime")).split(" ");
                if (!dateTime[0].equals(prevDateTime[0])) {
                    viewHolder.lldata.setVisibility(View.VISIBLE);
                    viewHolder.tv_wallet_record_item_time.setText(dateTime[0]);//显示年月日
                } else {
                    viewHolder.lldata.setVisibility(View.GONE);
                }
            }


            // operateStatus "0" is shown as income with a plus sign and the green color; any other
            // value is shown as an outflow with a minus sign.
            if ((String.valueOf(list.get(position).get("operateStatus")).toString().equals("0"))) {
                viewHolder.tvqianbao1.setText("+" + list.get(position).get("amount") + "元");
                viewHolder.tvqianbao1.setTextColor(getResources().getColor(R.color.block_green));
            } else {
                viewHolder.tvqianbao1.setText("-" + list.get(position).get("amount") + "元");
                viewHolder.tvqianbao1.setTextColor(getResources().getColor(R.color.block_red));
            }

            // The placeholder "--" is shown spaced out at size 18. Any other balance must parse as
            // a number, and non-negative and negative balances get different fixed colors.
            if (String.valueOf(list.get(position).get("balance")).equals("--")) {
                viewHolder.tvqianbao2.setText("- -");
                viewHolder.tvqianbao2.setTextSize(18);
            } else {
                if (Float.parseFloat(String.valueOf(list.get(position).get("balance"))) >= 0) {
                    viewHolder.tvqianbao2.setTextColor(Color.parseColor("#E73736"));
                } else {
                    viewHolder.tvqianbao2.setTextColor(Color.parseColor("#2DC952"));
                }
                viewHolder.tvqianbao2.setText(String.valueOf(list.get(position).get("balance")));
            }

            // A missing or empty comment clears the field, so a recycled row does not keep an old
            // comment.
            if (null != list.get(position).get("comments")&&!list.get(position).get("comments").equals("")) {
                viewHolder.tvqianbao3.setText(String.valueOf(list.get(position).get("comments")));
            } else {
                viewHolder.tvqianbao3.setText("");
            }

            viewHolder.tvqianbao4.setText(String.valueOf(list.get(position).get("accountTypeStr")));

            // Maps the account type code to an icon; several codes share one icon, and a code not
            // listed keeps whatever icon the recycled row last showed.
            String str = String.valueOf(list.get(position).get("accountType"));
            switch (str) {
                case "1":
                    viewHolder.iconType.setImageResource(R.drawable.icon_qianbao1);
                    break;
                case "2":
                    viewHolder.iconType.setImageResource(R.drawable.icon_qianbao1);
                    break;
                case "3":
                    viewHolder.iconType.setImageResource(R.drawable.icon_balance_2);
                    break;
                case "4":
                    viewHolder.iconType.setImageResource(R.drawable.icon_balance_2);
                    break;
                case "5":
                    viewHolder.iconType.setImageResource(R.drawable.icon_balance_7);
                    break;
                case "6":
                    viewHolder.iconType.setImageResource(R.drawable.icon_balance_6);
                    break;
                case "7":
                    viewHolder.iconType.setImageResource(R.drawable.icon_qianbao2);
                    break;
                case "8":
                    viewHolder.iconType.setImageResource(R.drawable.icon_qianbao4);
                    break;
                case "4001":
                    viewHolder.iconType.setImageResource(R.drawable.icon_qianbao5);
                    break;
                case "10":
                    viewHolder.iconType.setImageResource(R.drawable.icon_qianbao4);
                    break;
                case "9":
                    viewHolder.iconType.setImageResource(R.drawable.icon_qianbao3);
                    break;
            }

            // The divider under the last row is hidden but still takes up its space, since
            // INVISIBLE, unlike GONE, keeps the layout size.
            if (position == list.size() - 1) {
                viewHolder.view_bottom.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.view_bottom.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tvData;
            private ImageView iconType;
            public TextView tvqianbao1, tvqianbao2, tvqianbao3, tvqianbao4;
            public LinearLayout lldata;
            public View view_bottom;
            public TextView tv_wallet_record_item_time;
        }

    }

    /**
     * 提现 / 佣金还款按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        if (v == mTvHaikuan) {
            // When BtnClickUtils reports a fast double click, only a short toast is shown and
            // nothing is opened.
            if (!BtnClickUtils.isFastDoubleClick()) {
                // The button text, last set by initData or getAccountInfo, picks the action. 佣金还款
                // opens the repayment dialog with the usable amount, the signed wallet value and
                // the payment methods. Any other text opens the withdrawal screen with canBalance.
                if (mTvHaikuan.getText().toString().equals("佣金还款")) {
                    YongjinHuanKanView dialog = new YongjinHuanKanView(QianbaoActivity.this, data, wal, list);
                    dialog.setFinishListener(new YongjinHuanKanView.FinishListener() {
                        @Override
                        public void haveFinish() {
                            // Reruns the loading steps onCreate performs after initViews, so the
                            // title, list, card and both dialog inputs are fetched again once the
                            // dialog reports it has finished.
                            initData();
                            requestUserAccount();
                            requestMethod();
                        }
                    });
                    dialog.show();
                } else {
                    QianbaoTixianActivity.action_main(context, canBalance);
                }
            } else {
                Toast.makeText(this, "点击过快", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
