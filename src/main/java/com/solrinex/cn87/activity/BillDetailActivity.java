/*
 * Shows one posted bill and the people who followed it. onCreate reads the bill id from the
 * launching Intent, builds the views, and sends two POST requests: getCode fills the poster
 * header, amounts, status and the match list, and getNumber fills the follower list. Two tab
 * labels switch between the detail panel and the follower panel, and pull-to-refresh reloads
 * whichever panel is visible. Match rows are drawn by MyListAdapter, which reads the bet type
 * label that getCode set to choose the grid layout. The share icon appears only when the bill's
 * shareStatus is "1"; its actions go from ShareView through onAction to ShareUtil, which also
 * receives onActivityResult.
 */
package com.solrinex.cn87.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.adapter.BillAdapter;
import com.solrinex.cn87.adapter.PagerAdapter;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.usercenter.user.UserCenterActivity;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.GlideCircleTransform;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.ShareUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.BtnListView;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.MyGridView;
import com.solrinex.cn87.view.MyListView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.ShareView;
import com.solrinex.cn87.widget.pull.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one posted bill: the poster, the amounts, the matches picked, and a second tab listing its
 * followers. The bill id comes from the Intent that started this screen.
 */
public class BillDetailActivity extends BaseActivity implements ActionListener {

    /**
     * The last bill id passed to action_main is kept in a static field, and the one-argument
     * action_main reuses it. Each instance reads its own id from its Intent into billId.
     */
    private static String betId;
    /**
     * Per-instance bill id, set in onCreate before initViews, because initViews immediately calls
     * getCode and getNumber, which both send it as "recommended".
     */
    private String billId;

    /**
     * Reuses the static betId from the last two-argument call. If none was ever made, the extra is
     * null, so billId is null and org.json's put drops the "recommended" key from both request
     * bodies.
     */
    public static void action_main(Context context) {
        Intent i = new Intent(context, BillDetailActivity.class);
        i.putExtra("betId", betId);
        context.startActivity(i);
    }

    public static void action_main(Context context, String mBetId) {
        Intent i = new Intent(context, BillDetailActivity.class);
        // The id is stored for later one-argument calls and passed in the Intent, which onCreate
        // reads.
        betId = mBetId;
        i.putExtra("betId", mBetId);
        context.startActivity(i);
    }

    private TextView mZhanji;
    private ImageView mAvatar;
    private HeaderView header;
    private TextView mName;
    private TextView mXuanyan;
    private TextView mTotalMoney;
    private TextView mShop;
    private TextView mWinMoney;
    private Button reviceName;
    private Button mBillAgain;
    private TextView mTvTime;
    private LinearLayout llDetail;
    private TextView tvTitleDetail;
    private TextView tvTitleNumber;
    private LinearLayout viewLeft;
    private LinearLayout viewRight;
    private TextView mType;
    private TextView mMoney;
    private TextView mKaijiang;
    private TextView mStopTime;
    private BtnListView mBtnView;
    private LinearLayout llNumber;
    private LinearLayout llLeft;
    private LinearLayout llRight;
    private TextView mNamesNumber;
    private TextView mMoneyNumber;
    private TextView mBonusNumber;
    private TextView mCommissionNumber;
    private TextView mStatusNumber;

    private SwipeRefreshLayout mSrl;
    private PullToRefreshListView mPullListView;
    private MyListView mListView;
    private MyListView mListNumber;
    private MyListAdapter mAdapter;
    private MyListNumberAdapter mAdapterNumber;

    private ScrollView mSv_bill_detail;
    private ShareView mShareView;
    /**
     * Follower count as text. It starts at "0" and is replaced by followNumber when the detail
     * response arrives.
     */
    private String gendanShu = "0";
    private Bundle bundle;
    /**
     * Poster's user id. It stays null until getCode succeeds, which is why the record link checks
     * it before opening the user center.
     */
    private String ruId;
    private String gendanShuTitle;
    private int currentIndex = 0;
    private FragmentTransaction transaction;
    private FragmentManager manager;
    private String license;
    private String type;
    int currentPosition = 0;
    private ViewPager mViewPager;
    private ShareUtil mShareUtil;
    private String yongjin;
    private String bonus;
    private String zigou;
    private String numMoney;
    /**
     * Match rows for the detail panel. MyListAdapter holds this same list object, so getCode
     * clears and refills it in place rather than assigning a new list.
     */
    private ArrayList<Map<String, Object>> mapMatchesFoot = new ArrayList<>();

    /**
     * Follower rows, shared by reference with mAdapterNumber in the same way as mapMatchesFoot.
     */
    private ArrayList<Map<String, Object>> mDataNumber = new ArrayList<>();
    private int pagNo = 1;
    /**
     * Sent with pageNo 1 on every getNumber call, so only the first 200 followers are loaded, and
     * each response replaces the whole list.
     */
    private int pagSize = 200;
    private boolean mCanFetchMore = false;
    private boolean mIsFetching = false;

    PagerAdapter mPagerAdapter;
    private int mPageIndex;
    /**
     * Raw shareStatus from the detail response. Only "1" makes getCode add the share icon.
     */
    private String mShareStatus = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initViews, because Glide, the adapters and the LayoutInflater calls all
        // use context.
        context = this;
        billId = getIntent().getStringExtra("betId");
        // The layout must be inflated before initViews looks up views by id.
        setContentView(R.layout.activity_bill_detail);
        initViews();
        addListener();
        // The ShareView reports the user's choice back through onAction on this activity.
        mShareView = new ShareView(this);
        mShareView.setActionListener(this);

    }

    private void initViews() {
        // 初始化
        header = (HeaderView) findViewById(R.id.id_header);
        mAvatar = (ImageView) findViewById(R.id.id_avatar);
        // Shows the current user's stored avatar until getCode loads the poster's image URL into
        // the same view.
        Glide.with(context).load(Config.getAvatar())
                .placeholder(R.drawable.icon_avatar_default)
                .transform(new GlideCircleTransform(context))
                .into(mAvatar);
        mZhanji = (TextView) findViewById(R.id.look_zhanji);
        mName = (TextView) findViewById(R.id.id_name);
        mXuanyan = (TextView) findViewById(R.id.id_description);
        reviceName = (Button) findViewById(R.id.btn_revice_name);
        mSv_bill_detail = (ScrollView) findViewById(R.id.sv_bill_detail);
        mTotalMoney = (TextView) findViewById(R.id.id_totalmoney);
        mWinMoney = (TextView) findViewById(R.id.id_winmoney);
        mShop = (TextView) findViewById(R.id.id_shop);
        llDetail = (LinearLayout) findViewById(R.id.ll_detail);
        tvTitleDetail = (TextView) findViewById(R.id.tv_bill_detail);
        tvTitleNumber = (TextView) findViewById(R.id.tv_bill_number);
        viewLeft = (LinearLayout) findViewById(R.id.view1);
        viewRight = (LinearLayout) findViewById(R.id.view2);
        mType = (TextView) findViewById(R.id.tv_type);
        mMoney = (TextView) findViewById(R.id.tv_money);
        mKaijiang = (TextView) findViewById(R.id.tv_kaijiang);
        mListView = (MyListView) findViewById(R.id.id_list);
        mListView.setAdapter(mAdapter);
        // The adapter wraps mapMatchesFoot itself, so later in-place changes plus
        // notifyDataSetChanged are enough to redraw.
        mAdapter = new MyListAdapter(mapMatchesFoot);
        mListView.setAdapter(mAdapter);
        mStopTime = (TextView) findViewById(R.id.tv_stop_time);
        llNumber = (LinearLayout) findViewById(R.id.ll_number);
        // The follower panel starts hidden, so the detail tab is the first one shown.
        llNumber.setVisibility(View.GONE);
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        mNamesNumber = (TextView) findViewById(R.id.tv_name);
        mMoneyNumber = (TextView) findViewById(R.id.tv_money_number);
        mBonusNumber = (TextView) findViewById(R.id.tv_bonus);
        mCommissionNumber = (TextView) findViewById(R.id.tv_commission);
        mStatusNumber = (TextView) findViewById(R.id.tv_status);
        mListNumber = (MyListView) findViewById(R.id.id_list_number);
        mAdapterNumber = new MyListNumberAdapter(mDataNumber);
        mListNumber.setAdapter(mAdapterNumber);

        // Posting with zero delay runs the scroll after the current main-thread work finishes, so
        // the ScrollView starts at the top once the content has been laid out.
        new Handler().postDelayed(runnable, 0);

        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSrl = (SwipeRefreshLayout) findViewById(R.id.id_srl);

        // 设置刷新缩放动画的进度条的颜色
        mSrl.setColorSchemeResources(R.color.skyblue, R.color.grassgreen,
                R.color.orange, R.color.red);
        // 设置刷新缩放动画的进度条的尺寸大小
        mSrl.setSize(SwipeRefreshLayout.DEFAULT);
        // The refresh target follows the visible panel: the detail request while llDetail is
        // shown, otherwise the follower request. Both failure and success callbacks stop the
        // spinner.
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (llDetail.getVisibility() == View.VISIBLE) {
                    getCode();
                } else {
                    getNumber();
                }
            }
        });
        mZhanji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ruId is only known after the detail response, so an early tap shows a "loading"
                // notice instead of opening the user center.
                if (!TextUtils.isEmpty(ruId)) {
                    UserCenterActivity.action_main(context, Long.parseLong(ruId));
                } else {
                    Notice.show("数据加载中");
                }
            }
        });
        header.setTitle("发单详情");
        // On back, this handler finishes the screen and then opens OrderListActivity with an
        // "index" extra of 3.
        header.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(context, OrderListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("index", 3);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Both requests start at setup, so the follower list is already filled before its tab is
        // first opened.
        getCode();
        getNumber();
    }

    private void addListener() {
        // 查看详情底部点击
        tvTitleDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail tab only swaps visibility and colours. Its data is refreshed only by
                // pull-to-refresh.
                llDetail.setVisibility(View.VISIBLE);
                llNumber.setVisibility(View.GONE);
                viewLeft.setBackgroundColor(getResources().getColor(R.color.red));
                viewRight.setBackgroundColor(getResources().getColor(R.color.light_grey));
                llLeft.setBackgroundColor(getResources().getColor(R.color.white));
                llRight.setBackgroundColor(getResources().getColor(R.color.light_grey));
            }
        });
        // Unlike the detail tab, opening the follower tab also calls getNumber, so every switch
        // reloads the follower list.
        tvTitleNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llDetail.setVisibility(View.GONE);
                llNumber.setVisibility(View.VISIBLE);
                viewLeft.setBackgroundColor(getResources().getColor(R.color.light_grey));
                viewRight.setBackgroundColor(getResources().getColor(R.color.red));
                llLeft.setBackgroundColor(getResources().getColor(R.color.light_grey));
                llRight.setBackgroundColor(getResources().getColor(R.color.white));
                getNumber();
            }
        });
    }

    // 获取单条详情接口
    public void getCode() {
        // Request body: an empty token plus the bill id from the Intent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", "");
            jsonObject.put("recommended", billId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 发起请求
        HttpUtil.postNew(this, "/recommended/launchOrderDetail", jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String rawJsonData, Map<String, Object> errorResponse) {
                        myToast(R.string.connect_failure);
                        mSrl.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          Map<String, Object> response) {
                        mSrl.setRefreshing(false);
                        if (response != null) {
                            // A status of "0" means the data is usable; any other status shows the
                            // server's message instead.
                            if (response.get("status").toString().equals("0")) {
                                String data = response.get("data").toString();
                                // The data value is turned back into a string and parsed again, so
                                // nested fields such as matches arrive as map and list values.
                                Map<String, Object> map = converter.convertStringToMap(data);
                                String imageUrl = String.valueOf(map.get("imageUrl"));
                                Glide.with(context).load(imageUrl)
                                        .placeholder(R.drawable.icon_avatar_default)
                                        .transform(new GlideCircleTransform(context))
                                        .into(mAvatar);
                                mName.setText(String.valueOf(map.get("recommendedUser")));
                                // The declaration is applied only when it is present and
                                // non-empty, so otherwise the text from the layout stays.
                                if (map.get("declaration") != null
                                        && !String.valueOf(map.get("declaration")).equals("")) {
                                    mXuanyan.setText(String.valueOf(map.get("declaration")));
                                }
                                ruId = String.valueOf(map.get("ruId"));
                                gendanShu = String.valueOf(map.get("followNumber"));
                                // For example, a followNumber of 5 makes the follower tab read
                                // "跟单人数(5)".
                                tvTitleNumber.setText("跟单人数" + "(" + gendanShu + ")");
                                bonus = String.valueOf(map.get("payAmount"));
                                mTotalMoney.setText(String.valueOf(map.get("amount")));
                                mWinMoney.setText(String.valueOf(map.get("commission")));
                                mShop.setText(String.valueOf(map.get("betPirce")));
                                mShareStatus = String.valueOf(map.get("shareStatus"));
                                // The icon is added only when shareStatus is "1". When shareStatus
                                // is anything else, showRightIcon is not called.
                                if (mShareStatus.equals("1")) {
                                    header.showRightIcon(R.drawable.icon_share, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MobclickAgent.onEvent(context, "lottery_bill_detail_share_click");
                                            mShareView.show();
                                        }
                                    });
                                }
                                // 跟单金额
                                String money = String.valueOf(map.get("singleAmount"));
                                // For example, a singleAmount of 10 gives "起跟10元". The whole text
                                // and the amount alone are passed to makeString with two colour
                                // resources.
                                String priceText = "起跟" + money + "元";

                                mMoney.setText(StringUtil.makeString(context, priceText, money,
                                        R.color.text_title, R.color.text_red));
                                // 开奖结果
                                if (map.get("orderStatus").toString().equals("0")) {
                                    mKaijiang.setText("待出票");
                                } else if (map.get("orderStatus").toString().equals("1")) {
                                    mKaijiang.setText("待开奖");
                                } else if (map.get("orderStatus").toString().equals("2")) {
                                    mKaijiang.setText("未中奖");
                                } else if (map.get("orderStatus").toString().equals("3")) {
                                    mKaijiang.setText("已中奖");
                                    mKaijiang.setTextColor(getResources().getColor(R.color.text_title));
                                }
                                mStopTime.setText(String.valueOf(map.get("stopTime")));
                                license = String.valueOf(map.get("license"));
                                type = String.valueOf(map.get("betMode"));
                                // For example, license "227" with betMode "1串1" shows "竞足单关", and
                                // with "2串1" shows "竞足2串1". License "228" does the same with "竞篮",
                                // and any other license leaves mType unchanged.
                                if (license.equals("227")) {
                                    if (type.equals("1串1")) {
                                        mType.setText("竞足单关");
                                    } else {
                                        mType.setText("竞足" + type);
                                    }
                                } else if (license.equals("228")) {
                                    if (type.equals("1串1")) {
                                        mType.setText("竞篮单关");
                                    } else {
                                        mType.setText("竞篮" + type);
                                    }
                                }
                                // mType is set above before the adapter is notified, so every row
                                // drawn after this refresh sees the current bet type.
                                mapMatchesFoot.clear();
                                mapMatchesFoot.addAll((ArrayList<Map<String, Object>>) map
                                        .get("matches"));
                                // Redraws the match list now that the shared list holds the new
                                // rows.
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                myToast(response.get("message").toString());
                            }
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure)
                            throws Throwable {
                        // Logs the raw body before parsing, then hands the parsed map to onSuccess
                        // or onFailure.
                        MyLog.d("BillDetailActivity", "rawJsonData:" + rawJsonData);
                        return converter.convertStringToMap(rawJsonData);
                    }
                });
    }

    // 跟单人数接口
    public void getNumber() {
        // Unlike getCode, this body has no token field; it sends the bill id with the fixed page
        // number and page size.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("recommended", billId);
            jsonObject.put("pageSize", pagSize);
            jsonObject.put("pageNo", pagNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 发起请求
        HttpUtil.postNew(context, "/recommended/launchOrderPeople", jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String rawJsonData, Map<String, Object> errorResponse) {
                        myToast(R.string.connect_failure);
                        mSrl.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          Map<String, Object> response) {
                        mSrl.setRefreshing(false);
                        if (response != null) {
                            if (response.get("status").toString().equals("0")) {
                                String data = response.get("data").toString();
                                Map<String, Object> map = converter.convertStringToMap(data);
                                // The list is replaced rather than appended, so repeated refreshes
                                // or tab switches never duplicate followers.
                                mDataNumber.clear();
                                mDataNumber.addAll((ArrayList<Map<String, Object>>) map
                                        .get("list"));
                                mAdapterNumber.notifyDataSetChanged();
                            } else {
                                myToast(response.get("message").toString());
                            }
                        }
                    }

                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure)
                            throws Throwable {
                        // Parses the raw body with the same converter as getCode, without logging
                        // it.
                        return converter.convertStringToMap(rawJsonData);
                    }
                });
    }

    /**
     * Scrolls the detail ScrollView back to its top. It is posted once from initViews.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mSv_bill_detail.scrollTo(0, 0);
        }
    };

    //跟单人数adapter
    class MyListNumberAdapter extends BaseAdapter {
        /**
         * The same list object as mDataNumber, so getNumber's clear-and-add is what this adapter
         * shows.
         */
        private final ArrayList<Map<String, Object>> data;

        public MyListNumberAdapter(ArrayList<Map<String, Object>> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and item ids are positions. Rows are read straight from data in
            // getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder;
            // A new row view is inflated only when none is recycled; otherwise the holder stored
            // in its tag is reused.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_gendan_shu, null);
                viewHolder = new ViewHolder();
                viewHolder.name = ((TextView) view.findViewById(R.id.tv_name_gendan));
                viewHolder.money = ((TextView) view.findViewById(R.id.tv_money_gendan));
                viewHolder.bonus = (TextView) view.findViewById(R.id.tv_bonus_gendan);
                viewHolder.comm = (TextView) view.findViewById(R.id.tv_commison_gendan);
                viewHolder.status = (TextView) view.findViewById(R.id.tv_status);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.name.setText(String.valueOf(data.get(position).get("usernick")));
            viewHolder.money.setText(String.valueOf(data.get(position).get("betPrice")));
            viewHolder.bonus.setText(String.valueOf(data.get(position).get("payAmount")));
            viewHolder.comm.setText(String.valueOf(data.get(position).get("reserved2")));
            // reserved1 "0", "1" and "3" each map to a label. Anything else, including "2" or a
            // missing value (which becomes "null"), sets an empty string, so a recycled row never
            // keeps an old label.
            String status = String.valueOf(data.get(position).get("reserved1"));
            if (status.equals("0")) {
                viewHolder.status.setText("未结算");
            } else if (status.equals("1")) {
                viewHolder.status.setText("已结算");
            } else if (status.equals("3")) {
                viewHolder.status.setText("未兑奖");
            } else {
                viewHolder.status.setText("");
            }
            return view;
        }

        /**
         * Caches the five text views of a follower row so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView name;
            TextView money;
            TextView bonus;
            TextView comm;
            TextView status;
        }
    }

    // mapMatchesFoot列表的adapter
    private class MyListAdapter extends BaseAdapter {
        /**
         * The same list object as mapMatchesFoot, filled by getCode.
         */
        private final ArrayList<Map<String, Object>> mapMatchesFoots;

        public MyListAdapter(ArrayList<Map<String, Object>> mapMatchesFoot) {
            this.mapMatchesFoots = mapMatchesFoot;
        }

        @Override
        public int getCount() {
            return mapMatchesFoots == null ? 0 : mapMatchesFoots.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            // Rows are inflated only when nothing is recycled; recycled views keep their holder in
            // the view tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(BillDetailActivity.this).inflate(
                        R.layout.list_item_account_bill, null);
                holder.mZhu = (TextView) view.findViewById(R.id.tv_zhu);
                holder.mDataOrder = (TextView) view.findViewById(R.id.tv_dataOrder);
                holder.mKe = (TextView) view.findViewById(R.id.tv_ke);
                holder.mDan = (TextView) view.findViewById(R.id.id_dan);
                holder.mRang = (TextView) view.findViewById(R.id.tv_rang);
                holder.mTvTimeGame = (TextView) view.findViewById(R.id.tv_time_game);
                holder.mgv_bill_other = (MyGridView) view.findViewById(R.id.mgv_bill_other);
                holder.id_type_qita = (TextView) view.findViewById(R.id.id_type_qita);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.mKe.setText(String.valueOf(mapMatchesFoots.get(position).get("guestName")));
            holder.mZhu.setText(String.valueOf(mapMatchesFoots.get(position).get("hostName")));
            holder.mDataOrder.setText(String.valueOf(mapMatchesFoots.get(position).get("issue")));
            // Only an isDan of exactly "0" gets the plain style. Any other value, including a
            // missing one that becomes "null", gets the red style.
            if (String.valueOf(mapMatchesFoots.get(position).get("isDan")).equals("0")) {
                holder.mDan.setBackgroundResource(R.drawable.block_list_baioge);
                holder.mDan.setTextColor(getResources().getColor(R.color.black));
            } else {
                holder.mDan.setBackgroundResource(R.drawable.block_list_tuidan_red);
                holder.mDan.setTextColor(getResources().getColor(R.color.block_normal));
            }
            holder.mRang.setText(String.valueOf(mapMatchesFoots.get(position).get("rang")));
            String vsData = String.valueOf(mapMatchesFoots.get(position).get("vsData"));
            // A vsData of "--" shows the match stop time in its place; any other value is shown as
            // it is.
            if (vsData.equals("--")) {
                holder.mTvTimeGame.setText(String.valueOf(mapMatchesFoots.get(position).get("matchStopTime")));
            } else {
                holder.mTvTimeGame.setText(vsData);
            }
            //GridView
            try {
                String voteItem = String
                        .valueOf(mapMatchesFoots.get(position).get("voteItem"));
                // voteItem and voteItemOther must both be JSON array strings. If either fails to
                // parse, the exception is caught and this row's grid and "other" label are
                // cleared, leaving the fields set above.
                JSONArray voteItemJsonArray = new JSONArray(voteItem);
                String voteItemOther = String.valueOf(mapMatchesFoots.get(position)
                        .get("voteItemOther"));
                JSONArray voteItemOtherJsonArray = new JSONArray(voteItemOther);
                if (voteItemOtherJsonArray.length() > 0) {
                    holder.id_type_qita.setVisibility(View.VISIBLE);
                } else {
                    holder.id_type_qita.setVisibility(View.GONE);
                }
                String rang = String.valueOf(mapMatchesFoots.get(position).get("rang"));
                BillAdapter billAdapter;
                // The bet type is read from mType's text, which getCode set. Labels containing
                // "竞篮" use two grid columns, mode 1, and replace the rang text set above with "让".
                // Other labels use three columns, mode 2, and keep the rang value.
                if (mType.getText().toString().contains("竞篮")) {
                    holder.mgv_bill_other.setNumColumns(2);
                    holder.mRang.setText("让");
                    billAdapter = new BillAdapter(
                            BillDetailActivity.this,
                            rang, 1,
                            voteItemJsonArray, voteItemOtherJsonArray);
                } else {
                    holder.mgv_bill_other.setNumColumns(3);
                    holder.mRang.setText(rang);
                    billAdapter = new BillAdapter(
                            BillDetailActivity.this,
                            rang, 2,
                            voteItemJsonArray, voteItemOtherJsonArray);
                }
                // A new BillAdapter is built on every getView call, so a recycled row always shows
                // the vote items of its current position.
                holder.mgv_bill_other.setAdapter(billAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
                // Clearing the grid adapter and hiding the "other" label keeps a recycled row from
                // showing the previous match's picks.
                holder.mgv_bill_other.setAdapter(null);
                holder.id_type_qita.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Holds the match row's views, including the pick grid and the "other" label that getView
         * shows or hides per row.
         */
        class ViewHolder {
            TextView mZhu;
            public TextView mDataOrder;
            TextView mKe;
            TextView mDan;
            TextView mRang;
            TextView mTvTimeGame;
            MyGridView mgv_bill_other;
            TextView id_type_qita;
        }
    }

    /**
     * Only actions from this screen's ShareView are handled; actions from other owners are
     * ignored. ShareUtil is created on the first share and reused, and each request sends the bill
     * id, the fixed type "9" and the chosen action.
     */
    @Override
    public void onAction(Object owner, int action) {
        if (owner == mShareView) {
            if (mShareUtil == null) {
                mShareUtil = new ShareUtil(context);
            }
            mShareUtil.request(billId, "9", action);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach ShareUtil only after a share has created it; before that they are dropped.
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected String getClassName() {
        // Returns the runtime class's full name, here
        // "com.solrinex.cn87.activity.BillDetailActivity".
        return getClass().getName();
    }
}
