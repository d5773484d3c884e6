/*
 * Shows one order's detail screen, fetched by the id passed in the launch intent. onCreate sends a
 * request through the HemaiDetail singleton, and the reply returns through complete(), which also
 * handles the HemaiJoin and HemaiCancel replies by checking which singleton owns the result. The
 * loaded record is kept in mData, and updateView fills every field from it. The scheme area is
 * filled by one of three renderers chosen by license id. Once winning numbers exist, the
 * digit-game and fourteen-position renderers color each bet character that matches them.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.TopUpActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bean.DataHemaiDetail;
import com.solrinex.cn87.business.bean.DataOrderMatch;
import com.solrinex.cn87.business.bo.HemaiCancel;
import com.solrinex.cn87.business.bo.HemaiDetail;
import com.solrinex.cn87.business.bo.HemaiJoin;
import com.solrinex.cn87.business.response.Base;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.Constants;
import com.solrinex.cn87.utils.ShareUtil;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PlusMinusView;
import com.solrinex.cn87.view.PopupDialog;
import com.solrinex.cn87.view.RoundProgressBar;
import com.solrinex.cn87.view.ShareView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Acts as the listener for the three request singletons through complete(), for the share view and
 * the share-count stepper through onAction, and for its own clickable views through onClick. Each
 * callback tells its source apart by comparing object identity.
 */
public class HemaiDetailActivity extends BaseActivity implements OnClickListener, ActionListener {

    private final static String WX_ID = "YOUR_WX_APP_ID";

    /**
     * Read from the launch intent in onCreate. It is reused for the detail request, the share
     * request and the payment result screen.
     */
    private String mId;
    private static int mTotalMoney;

    // view
    private HeaderView header;
    private TextView mStatus;
    private TextView mTotal;
    private TextView mProfit;
    private RoundProgressBar mProgress;
    private TextView mCreator;
    private TextView mRecent;
    private TextView mDescTitle;
    private TextView mDescContent;
    private TextView mConsumed;
    private TextView mOrderStatus;
    private TextView mTotalBonus;
    private TextView mMyBonus;
    private TextView mMyShare;
    /**
     * Hidden by default. updateView shows it and attaches the click listener only for the creator
     * of an order that is still in state 0.
     */
    private View mCancel;
    /**
     * Holds the purchase controls. It is visible only while reserved4 parses to a positive share
     * count and hemaistate is 0.
     */
    private View mBottomBar;
    private TextView mInfo;
    private TextView mSubmit;
    private TextView mPeopleCount;
    private View mPeopleList;
    private TextView mGame;
    private TextView mOrderId;
    private TextView mEndTime;
    private TextView mBaodi;
    private View mJingcaiDetail;
    private View mShuzicaiDetail;
    private TextView mSchemeDesc;
    /**
     * Stepper holding the number of shares to buy. It multiplies the per-share price for the
     * summary line, the join request and the top-up amount.
     */
    private PlusMinusView mRengou;
    private TextView mRemainFen;
    private LinearLayout mllBaodi;
    private LinearLayout mSchemeParent;

    // module
    private DataHemaiDetail mData;
    private ShareView mShareView;
    /**
     * Created lazily on the first share action. It stays null until then, which is why
     * onActivityResult checks it before forwarding.
     */
    private ShareUtil mShareUtil;

    /**
     * The id travels in the launch intent and onCreate reads it from there, so each instance
     * keeps its own id, also when the screen is restored.
     */
    public static void action_main(Context context, String id) {
        Intent intent = new Intent(new Intent(context, HemaiDetailActivity.class));
        // The key "id" must match the key read in onCreate, or mId arrives as null.
        intent.putExtra("id", id);
        context.startActivity(intent);

        mTotalMoney = 120;
    }

    /**
     * Must run after setContentView, because every lookup searches the inflated
     * activity_hemai_detail layout. The submit, people-list and cancel click listeners all route
     * to onClick here.
     */
    private void initView() {
        header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle("合买详情");
        mProgress = (RoundProgressBar) findViewById(R.id.id_progress);
        mGame = (TextView) findViewById(R.id.id_game);
        mOrderId = (TextView) findViewById(R.id.id_order_id);
        mTotal = (TextView) findViewById(R.id.id_total);
        mProfit = (TextView) findViewById(R.id.id_profit);
        mStatus = (TextView) findViewById(R.id.id_status);
        mCreator = (TextView) findViewById(R.id.id_creator);
        mBaodi = (TextView) findViewById(R.id.id_baodi);
        mRecent = (TextView) findViewById(R.id.id_recent);
        mDescTitle = (TextView) findViewById(R.id.id_desc_title);
        mDescContent = (TextView) findViewById(R.id.id_desc_content);
        mConsumed = (TextView) findViewById(R.id.id_consumed);
        mCancel = findViewById(R.id.id_cancel);
        mOrderStatus = (TextView) findViewById(R.id.id_order_status);
        mPeopleCount = (TextView) findViewById(R.id.id_people_joined);
        mPeopleList = findViewById(R.id.id_people_list);
        mPeopleList.setOnClickListener(this);
        mEndTime = (TextView) findViewById(R.id.id_end_time);
        // Both bonus rows start hidden here. updateView makes them visible only when dostate is 2.
        mTotalBonus = (TextView) findViewById(R.id.id_total_bonus);
        ((View) mTotalBonus.getParent()).setVisibility(View.GONE);
        mMyBonus = (TextView) findViewById(R.id.id_my_bonus);
        ((View) mMyBonus.getParent()).setVisibility(View.GONE);
        mMyShare = (TextView) findViewById(R.id.id_my_share);
        mJingcaiDetail = findViewById(R.id.id_jingcai_detail);
        mShuzicaiDetail = findViewById(R.id.id_shuzicai_detail);
        mSchemeDesc = (TextView) findViewById(R.id.id_scheme_desc);
        mSchemeParent = (LinearLayout) findViewById(R.id.id_container_scheme);
        mRengou = (PlusMinusView) findViewById(R.id.id_goumai);
        mRemainFen = (TextView) findViewById(R.id.id_remain_fen);
        mllBaodi = (LinearLayout) findViewById(R.id.ll_baodi);
        mInfo = (TextView) findViewById(R.id.id_info);
        mSubmit = (TextView) findViewById(R.id.id_sure);
        mSubmit.setOnClickListener(this);
        mBottomBar = findViewById(R.id.id_bottom_bar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hemai_detail);
        // The id has to be read before the detail request below is built from it.
        mId = getIntent().getStringExtra("id");
        MobclickAgent.onEvent(context, "hemai_detail_main");
        initView();
        mShareView = new ShareView(this);
        mShareView.setActionListener(this);
        // request
        HemaiDetail.getInstance().setListener(this);
        HemaiDetail.getInstance().setParams(mId).request();
        // complete() hides this dialog first thing, whatever the outcome, so it always closes once
        // a reply arrives.
        showProgressDialog();
    }

    /**
     * Outcomes fall into three groups. On NET_SUCCESS the owner decides whether to render, close
     * after cancel, or open the payment result. On NET_FAIL a network notice is shown. For any
     * other code, the server status in Base chooses between top-up, login and showing the server
     * message. When data is null and the code is neither success nor fail, nothing is shown.
     */
    @Override
    public void complete(Object owner, Object data, int errorCode) {
        hideProgressDialog();

        if (errorCode == NET_SUCCESS) {
            if (owner == HemaiDetail.getInstance()) {
                // The response class is fully qualified because the request class with the same
                // simple name is imported.
                mData = ((com.solrinex.cn87.business.response.HemaiDetail) data).getData();
                updateView();
            } else if (owner == HemaiCancel.getInstance()) {
                Notice.show("撤单成功");
                finish();
            } else if (owner == HemaiJoin.getInstance()) {
                // The amount string is shares times per-share price concatenated as a double. For
                // example, 3 shares at 2.0 give "6.0".
                OrderPayResultActivity.action_main_hemai(context, ""
                        + (mRengou.getValue() * mData.getPerprice()), mId, 0);
                finish();
            }
        } else if (errorCode == NET_FAIL) {
            Notice.show(R.string.network_failed);
        } else if (data != null) {
            // Status 2 on a join reply opens top-up with the same shares-times-price amount. Its
            // listener does nothing.
            if (owner == HemaiJoin.getInstance() && ((Base) data).getStatus() == 2) {
                // 账户余额不足
                TopUpActivity.action_order(context, ""
                        + (mRengou.getValue() * mData.getPerprice()), new ActionListener() {
                    @Override
                    public void onAction(Object obj, int index) {
                    }
                });
            } else if (((Base) data).getStatus() == 200) {
                // 重新登录
                LoginNewActivity.action_main(context);
            } else {
                // Any other status, including an unrecognised one on a join reply, shows the
                // server's message.
                Notice.show(((Base) data).getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a share started through onAction creates mShareUtil, so a result that arrives
        // before any share is ignored.
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing until mData is set by a successful detail reply. It writes header figures,
     * status, cancel visibility, order state, bonus rows, the scheme area and the purchase bar in
     * that order, so it can run again on new data.
     */
    private void updateView() {
        if (mData != null) {
            mProgress.setProgress(mData.getSubscribedschedule());
            mProgress.setProgressSub(mData.getBaodischedule());
            mGame.setText(mData.getTitle());
            mOrderId.setText("编号：" + mData.getCodeid());
            mTotal.setText(mData.getAllmoney() + "元");
            // The fraction is turned into a whole percent by truncation: 0.05 gives 5, and 0.079
            // gives 7 because the cast drops 7.9's fraction.
            int yongjin = (int) (mData.getBrokerage() * 100.0);
            mProfit.setText(yongjin + "%");
            // A zero value hides the whole row. Otherwise the raw value is shown with a percent
            // sign.
            if (mData.getBaodischedule() == 0) {
                mllBaodi.setVisibility(View.GONE);
            } else {
                mBaodi.setText(mData.getBaodischedule() + "%");
            }
            // 合买分享开关0打开1关闭
            if (mData.getHemaiShareSwitch().equals("0")) {
                // The share icon is added only when the switch string is "0". The click handler
                // re-checks mData before opening the share view.
                header.showRightIcon(R.drawable.icon_share, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mData != null) {
                            MobclickAgent.onEvent(context,
                                    "lottery_hemai_detail_share_click");
                            mShareView.show();
                        } else {
                            Notice.show("合买详情获取中，请稍后再试");
                        }
                    }
                });
            }
            // 合买状态
            mStatus.setText(mData.getHemaistate() == 0 ? "可参与" : mData
                    .getHemaistate() == 1 ? "已满员" : "已撤单");
            mCreator.setText(mData.getMembername());
            // Empty unless at least one win is recorded. For example, total 10 and win 3 read
            // "近10单中3".
            mRecent.setText(mData.getHemaiWin() > 0 ? "近" + mData.getHemaiTotal()
                    + "单中" + mData.getHemaiWin() : "");
            mDescTitle.setText(mData.getHemaititle());
            mDescContent.setText(mData.getHemaidesc());
            mConsumed.setText(mData.getSubscribednumber() + "份");

            // 控制撤单按钮
            if (("" + mData.getMemberid()).equals(Config.readUserid())
                    && mData.getHemaistate() == 0
                    && mData.getDostate() == 0) {
                // The member id is compared as a string with the stored user id. Both hemaistate
                // and dostate must be 0, and the listener is attached only in this branch.
                mCancel.setVisibility(View.VISIBLE);
                mCancel.setOnClickListener(this);
            } else {
                mCancel.setVisibility(View.GONE);
            }

            // 订单状态
            String orderStatus = "";
            // States 0 and 1 share one label. Any value outside 0 to 4 leaves the label empty.
            switch (mData.getDostate()) {
                case 0:
                    orderStatus = "未出票";
                    break;
                case 1:
                    orderStatus = "未出票";
                    break;
                case 2:
                    orderStatus = "已中奖";
                    break;
                case 3:
                    orderStatus = "未中奖";
                    break;
                case 4:
                    orderStatus = "已出票";
                    break;
            }
            mOrderStatus.setText(orderStatus);
            // 订单状态是中奖，则查看总奖金和我的奖
            if (mData.getDostate() == 2) {
                // Rounds to two decimals: 12.345 becomes 1234.5, rounds to 1235 and divides back
                // to 12.35.
                double totalBonus = Math.round(mData.getTotalMoney() * 100.0) / 100.0;
                ((View) mTotalBonus.getParent()).setVisibility(View.VISIBLE);
                // makeString receives the full text and the number part separately, along with two
                // color resource ids.
                mTotalBonus.setText(StringUtil.makeString(context, totalBonus + "元",
                        totalBonus + "", R.color.text_title, R.color.text_red));
                ((View) mMyBonus.getParent()).setVisibility(View.VISIBLE);
                // 我的奖
                String reserved2 = mData.getReserved2();
                // Left unset when reserved2 is null, so the row shows whatever text it already
                // had.
                if (reserved2 != null) {
                    mMyBonus.setText(StringUtil.makeString(context, mData.getReserved2()
                            + "元", mData.getReserved2(), R.color.text_title, R.color.text_red));
                }
                // 佣金
                double yongjinValue = Math.round(mData.getBrokerageMoney() * 100.0) / 100.0;
                // Shown only when the rounded value is positive. For example, 0.004 rounds to 0.0
                // and the line is skipped.
                if (yongjinValue > 0) {
                    String yongJinStr = " (佣金" + yongjinValue
                            + "元)";
                    mMyShare.setText(StringUtil.makeString(context, yongJinStr, ""
                                    + yongjinValue,
                            R.color.text_title, R.color.text_red));
                }
                mOrderStatus.setTextColor(getResources().getColor(R.color.text_red));
            }
            // Same two-decimal rounding as the bonus, applied to the subscribed amount.
            double value = Math.round(mData.getSubscribedAmount() * 100.0) / 100.00;

            mPeopleCount.setText(mData.getBuyPeople() + "人，共" + value + "元");
            mPeopleList = findViewById(R.id.id_people_list);

            mEndTime.setText(mData.getJoinEndTime());

            // Ids 227 and 228 use the match-table renderer, and 171, 172 and 174 use the
            // fourteen-position renderer. Every other id uses the digit-game renderer.
            if (mData.getLicenseId() == 227 || mData.getLicenseId() == 228) {
                updateJingcaiDetail();
            } else if (mData.getLicenseId() == 171 || mData.getLicenseId() == 172
                    || mData.getLicenseId() == 174) {
                updateCtzcDetail();
            } else {
                updateShuzucaiDetail();
            }

            // A null or non-numeric reserved4 leaves remain at 0, which hides the purchase bar.
            int remain = 0;
            try {
                remain = Integer.parseInt(mData.getReserved4());
            } catch (Exception e) {
            }
            // The stepper listener is attached only when the bar is shown, so onAction only
            // receives stepper changes for buyable orders.
            if (remain > 0 && mData.getHemaistate() == 0) {
                mBottomBar.setVisibility(View.VISIBLE);
                mRemainFen.setText("（剩余" + mData.getReserved4() + "份）");
                mRengou.setActionListener(this);
            } else {
                mBottomBar.setVisibility(View.GONE);
            }

            // Runs last so the summary reflects the stepper's current value after the bar's
            // visibility is decided.
            updateBottomInfo();
        }
    }

    /**
     * Builds "count份xprice元=total元". For example, count 3 at 2.0 gives "3份x2.0元=6.0元". The total
     * is a raw double product, so it is not rounded.
     */
    private void updateBottomInfo() {
        if (mData != null) {
            int count = mRengou.getValue();
            double price = mData.getPerprice();
            String value = count + "份x" + price + "元=" + (count * price)
                    + "元";
            mInfo.setText(value);
        }

    }

    /**
     * Handles two sources, the share-count stepper and the share view, each matched by identity.
     */
    @Override
    public void onAction(Object obj, int index) {
        if (obj == mRengou) {
            int remain = 0;
            try {
                remain = Integer.parseInt(mData.getReserved4());
            } catch (Exception e) {
            }
            // When the stepper exceeds the parsed remaining count, a notice is shown. After 100 ms
            // the stepper is set back to reserved4 and the summary is refreshed. The Handler uses
            // the calling thread's looper, and runOnUiThread keeps the view update on the UI
            // thread.
            if (mRengou.getValue() > remain) {
                Notice.show("认购份数不可大于剩余分数");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mRengou.setValue(mData.getReserved4());
                                updateBottomInfo();
                            }
                        });
                    }

                }, 100);
            } else {
                updateBottomInfo();
            }

        }
        // The index chosen in the share view is passed through together with mId and the fixed
        // type "2".
        if (obj == mShareView) {
            // 分享
            if (mShareUtil == null) {
                mShareUtil = new ShareUtil(context);
            }
            mShareUtil.request(mId, "2", index);
        }
    }

    /**
     * The parent is cleared first so that the i-th inflated ball is child i. inflate with a parent
     * attaches the view and returns the parent, which is why the child is read back with
     * getChildAt. The first redCount balls get the red background and the rest blue. For example,
     * 7 numbers with redCount 5 give 5 red and 2 blue.
     */
    private void resultSet(String results[], LinearLayout parent, int redCount) {
        parent.removeAllViews();
        for (int i = 0; i < results.length; i++) {
            getLayoutInflater().inflate(R.layout.ball_textview, parent);
            TextView child = (TextView) parent.getChildAt(i);
            if (i < redCount) {
                child.setBackgroundResource(R.drawable.icon_ball_red);
            } else {
                child.setBackgroundResource(R.drawable.icon_ball_blue);
            }
            child.setText(results[i]);
            child.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders only when exactly 14 results are given. Any other length leaves the cleared
     * container empty.
     */
    private void resultSetCtzc(String results[], LinearLayout parent) {
        parent.removeAllViews();
        if (results.length == 14) {
            for (int i = 0; i < 14; i++) {
                getLayoutInflater().inflate(R.layout.block_textview, parent);
                TextView child = (TextView) parent.getChildAt(i);
                child.setText(results[i]);
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The description reads bets, multiple, and the append label when isAppend is 1, as in "5注 2倍
     * 追加". The content is built only when the list is non-null and show is not 1. Otherwise, a
     * placeholder chosen by isshow is used.
     */
    private void updateShuzucaiDetail() {
        mShuzicaiDetail.setVisibility(View.VISIBLE);
        TextView desc = (TextView) mShuzicaiDetail.findViewById(R.id.id_scheme_desc_szc);
        desc.setText(mData.getBuynumber() + "注 " + mData.getHemaimult() + "倍 "
                + (mData.getIsAppend() == 1 ? "追加" : ""));

        TextView content = (TextView) mShuzicaiDetail.findViewById(R.id.id_bet_content);
        List<String> mDataContent = mData.getHemaiDetail();

        if (mDataContent != null && mData.getShow() != 1) {
            String contentStr = "";
            for (String item : mDataContent) {
                contentStr += (item + "\n");
            }
            // Drops the trailing newline left by the join loop.
            if (contentStr.length() > 0) {
                contentStr = contentStr.substring(0, contentStr.length() - 1);
            }
            // With no winning numbers, the content shows as plain text and the result container
            // gets a single left-aligned placeholder line.
            if (mData.getWinningnumbers() == null
                    || mData.getWinningnumbers().length() == 0) {
                // 未开奖
                content.setText(contentStr);
                LinearLayout mResultParent = (LinearLayout) mShuzicaiDetail
                        .findViewById(R.id.id_container_result);
                getLayoutInflater().inflate(R.layout.idle_textview, mResultParent);
                TextView tv = (TextView) mResultParent.getChildAt(0);
                tv.setText("暂未开奖");
                tv.setTextColor(getResources().getColor(R.color.text_sub_title));
                tv.setGravity(Gravity.LEFT);
            } else {
                LinearLayout mResultParent = (LinearLayout) mShuzicaiDetail
                        .findViewById(R.id.id_container_result);
                // 已开奖
                String balls = mData.getWinningnumbers();
                // handleShuZiCai sets the colored content only for the license ids it recognises.
                handleShuZiCai((int) (mData.getLicenseId()), contentStr, balls);
                // "|" is turned into "-" so both separators split. For example,
                // "01-02-03-04-05|06-07" becomes 7 numbers.
                String[] numbers = balls.replace("|", "-").split("-");
                // License 188 colors 5 balls red and the rest blue. Other ids use 8, so results of
                // up to 8 numbers are all red.
                if (mData.getLicenseId() == 188) {
                    // 大乐透最后两位蓝色
                    resultSet(numbers, mResultParent, 5);
                } else {
                    resultSet(numbers, mResultParent, 8);
                }
            }
        } else {
            // A placeholder line is inflated into the scheme container, while the visibility text
            // goes to the bet-content view.
            getLayoutInflater().inflate(R.layout.idle_textview, mSchemeParent);
            if (mData.getIsshow() == 1) {
                content.setText("参与可见");
            } else if (mData.getIsshow() == 2) {
                content.setText("开奖后可见");
            }
        }
    }

    /**
     * Follows the digit-game renderer, but shows at most 100 bet lines, adds a "see all" link when
     * there are more, and colors through parseCTZC.
     */
    private void updateCtzcDetail() {
        mShuzicaiDetail.setVisibility(View.VISIBLE);
        TextView desc = (TextView) mShuzicaiDetail.findViewById(R.id.id_scheme_desc_szc);
        desc.setText(mData.getBuynumber() + "注 " + mData.getHemaimult() + "倍");
        TextView content = (TextView) mShuzicaiDetail.findViewById(R.id.id_bet_content);
        List<String> mDataContent = mData.getHemaiDetail();
        if (mDataContent != null && mData.getShow() != 1) {
            String contentStr = "";

            // Lists over 100 lines show the "see all" link. Its click hands mData over through the
            // app's match-param cache instead of the intent.
            if (mDataContent.size() > 100) {
                View more = mShuzicaiDetail.findViewById(R.id.id_bet_more);
                more.setVisibility(View.VISIBLE);
                ((TextView) more).setText("查看全部 共" + mDataContent.size() + "条");
                more.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cn87App.instance().getMatchParamCache().setHemaiDetailData(mData);
                        HemaiDetailMoreActivity.action_main(context);
                    }
                });
            }

            // Only the first 100 lines are joined.
            int max = Math.min(100, mDataContent.size());
            for (int i = 0; i < max; i++) {
                contentStr += (mDataContent.get(i) + "\n");
            }

            if (contentStr.length() > 0) {
                contentStr = contentStr.substring(0, contentStr.length() - 1);
            }
            if (mData.getWinningnumbers() == null
                    || mData.getWinningnumbers().length() == 0) {
                // 未开奖
                content.setText(parseCTZC(contentStr, null));
                // Before the draw, parseCTZC gets null, so every character keeps the sub-title
                // color.
                LinearLayout mResultParent = (LinearLayout) mShuzicaiDetail
                        .findViewById(R.id.id_container_result);
                getLayoutInflater().inflate(R.layout.idle_textview, mResultParent);
                TextView tv = (TextView) mResultParent.getChildAt(0);
                tv.setText("暂未开奖");
                tv.setTextColor(getResources().getColor(R.color.text_sub_title));
                tv.setGravity(Gravity.LEFT);
            } else {
                LinearLayout mResultParent = (LinearLayout) mShuzicaiDetail
                        .findViewById(R.id.id_container_result);
                // 已开奖
                String[] numbers = mData.getWinningnumbers().split("-");
                // Content is colored and results are drawn only for exactly 14 numbers, matching
                // the length parseCTZC and resultSetCtzc expect.
                if (numbers.length == 14) {

                    SpannableString betCode = parseCTZC(contentStr, numbers);
                    TextView content1 = (TextView) mShuzicaiDetail
                            .findViewById(R.id.id_bet_content);
                    content1.setText(betCode);
                    resultSetCtzc(numbers, mResultParent);
                }
            }
        } else {
            getLayoutInflater().inflate(R.layout.idle_textview, mSchemeParent);
            if (mData.getIsshow() == 1) {
                content.setText("参与可见");
            } else if (mData.getIsshow() == 2) {
                content.setText("截止后可见");
            }
        }
    }

    /**
     * Clears the scheme container and, unless the list is hidden, inflates a header row at index 0
     * followed by one row per match. Each match row has five text columns: time and league, the
     * pairing, picks, result and the dan marker.
     */
    private void updateJingcaiDetail() {
        mJingcaiDetail.setVisibility(View.VISIBLE);
        mSchemeDesc.setText(mData.getHemaiMatchNumber() + "场 "
                + mData.getReserved1());
        mSchemeParent.removeAllViews();
        List<DataOrderMatch> mDataMatch = mData.getHemaiEventDetails();

        if (mDataMatch != null && mData.getShow() != 1) {

            // An empty match list leaves the container empty after the clear above.
            if (mDataMatch.size() == 0) {
                return;
            }
            // 方案加的是对阵
            getLayoutInflater().inflate(R.layout.order_scheme_item, mSchemeParent);
            // Only license 227 is treated as football, which keeps home first. Everything else
            // relabels the header and puts the guest first.
            boolean isFootball;
            if (mData.getLicenseId() == 227) {// 足彩
                isFootball = true;
            } else {
                isFootball = false;
            }
            if (!isFootball) {
                ((TextView) ((LinearLayout) mSchemeParent.getChildAt(0)).getChildAt(1))
                        .setText("客队对主队");
            }
            for (int i = 0; i < mDataMatch.size(); i++) {
                DataOrderMatch dataMatch = mDataMatch.get(i);
                getLayoutInflater().inflate(R.layout.order_scheme_item, mSchemeParent);
                // Row i lives at child i+1 because the header occupies child 0.
                LinearLayout child = (LinearLayout) mSchemeParent.getChildAt(i + 1);
                // 时间和联赛
                String info = dataMatch.getRace() + "\n" + dataMatch.getDay() + "\n"
                        + dataMatch.getTime();
                ((TextView) child.getChildAt(0)).setText(StringUtil.makeString(context,
                        info, dataMatch.getRace(), R.color.text_sub_title,
                        R.color.text_title));
                // 对阵：足球主队在前，篮球客队在前
                String zhuAndKe = (isFootball ? dataMatch.getHostname() : dataMatch
                        .getGuestname())
                        + "\n"
                        + dataMatch.getVs()
                        + "\n"
                        + (isFootball ? dataMatch.getGuestname() : dataMatch
                        .getHostname());
                ((TextView) child.getChildAt(1)).setText(zhuAndKe);

                // 方案内容，要根据是否包含中奖项，用灰色和红色显示
                String matchCode = "";
                String matchBold = "";
                String matchGray = "";
                // Each code has the form "text[odds]|flag". The bracketed part is cut out, and a
                // flag of "1" records "start-length" of the remaining text. For example,
                // "3[1.85]|1" then "1[3.20]|0" give matchCode "3\n1" and matchBold "0-1,".
                for (int j = 0; j < dataMatch.getCodes().size(); j++) {
                    String source = dataMatch.getCodes().get(j);
                    String[] split = source.split("\\|");
                    String temp = split[0].substring(split[0].indexOf('['),
                            split[0].indexOf(']') + 1);
                    split[0] = split[0].replace(temp, "");
                    if (split[1].equals("1")) {
                        matchBold += (matchCode.length() + "-" + split[0].length()) + ",";
                    }
                    matchCode += split[0] + "\n";
                }
                // Removing the last character drops the trailing newline, so at least one code is
                // needed.
                matchCode = matchCode.substring(0, matchCode.length() - 1);
                setSpan((TextView) child.getChildAt(2), matchCode, matchBold, matchGray);

                // 赛果
                String result = "";
                matchBold = "";
                matchGray = "";

                // Results use "text|flag" without brackets and get the same highlighting. An empty
                // list, or a null first entry, shows the gray "未开出".
                if (dataMatch.getResult().size() > 0 && dataMatch.getResult().get(0) != null) {
                    for (int j = 0; j < dataMatch.getResult().size(); j++) {
                        String source = dataMatch.getResult().get(j);
                        String[] split = source.split("\\|");
                        if (split[1].equals("1")) {
                            matchBold += (result.length() + "-" + split[0].length()) + ",";
                        }
                        result += split[0] + "\n";
                    }
                    result = result.substring(0, result.length() - 1);
                    setSpan((TextView) child.getChildAt(3), result, matchBold, matchGray);
                } else {
                    result = "未开出";
                    ((TextView) child.getChildAt(3)).setText(result);
                    ((TextView) child.getChildAt(3)).setTextColor(getResources().getColor(
                            R.color.text_sub_title));
                }

                // 胆
                if (dataMatch.getDan().equals("0")) {
                    ((TextView) child.getChildAt(4)).setText("x");
                    ((TextView) child.getChildAt(4)).setTextColor(getResources().getColor(
                            R.color.text_sub_title));
                } else {
                    ((TextView) child.getChildAt(4)).setText("胆");
                }
            }
        } else {
            // The placeholder is a single child at index 0. isshow 1 or 2 picks its text, and any
            // other value leaves it unchanged.
            getLayoutInflater().inflate(R.layout.idle_textview, mSchemeParent);
            if (mData.getIsshow() == 1) {
                ((TextView) mSchemeParent.getChildAt(0)).setText("参与可见");
            } else if (mData.getIsshow() == 2) {
                ((TextView) mSchemeParent.getChildAt(0)).setText("开奖后可见");
            }
        }
    }

    /**
     * The whole text is first set to the title color. matchBold and matchGray are comma-separated
     * "start-length" pairs painted red and sub-title respectively, over the base. For example,
     * "0-1,4-2," colors [0,1) and [4,6); the trailing empty piece is dropped by split.
     */
    private void setSpan(TextView tv, String source, String matchBold, String matchGray) {

        SpannableString spannable = new SpannableString(source);
        spannable.setSpan(new ForegroundColorSpan(getResources()
                .getColor(R.color.text_title)), 0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (matchBold.length() > 0) {
            // 标红
            String[] red = matchBold.split(",");
            for (int i = 0; i < red.length; i++) {
                String[] sl = red[i].split("-");
                int start = Integer.parseInt(sl[0]);
                int length = Integer.parseInt(sl[1]);
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.text_red)), start, start + length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (matchGray.length() > 0) {
            // 置灰
            String[] gray = matchGray.split(",");
            for (int i = 0; i < gray.length; i++) {
                String[] sl = gray[i].split("-");
                int start = Integer.parseInt(sl[0]);
                int length = Integer.parseInt(sl[1]);
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.text_sub_title)), start, start + length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(spannable);
    }

    /**
     * Submit needs loaded data and a positive share count, and it sends the order's codeid with
     * that count. The people list opens the subscriber list. Cancel sends its request only from
     * the confirm dialog's button.
     */
    @Override
    public void onClick(View view) {
        if (view == mSubmit) {
            if (mData != null) {
                if (mRengou.getValue() > 0) {
                    HemaiJoin.getInstance().setListener(this);
                    HemaiJoin.getInstance().setParams("" + mData.getCodeid(), mRengou.getValue())
                            .request();
                    showProgressDialog();
                } else {
                    Notice.show("请输入购买份数");
                }
            }
        } else if (view == mPeopleList) {
            if (mData != null) {
                HemaiRengouListActivity.action_main(context, mData.getCodeid());
            }
        } else if (view == mCancel) {
            new PopupDialog(context).setTitle("提示").setMessage("确认撤单吗？")
                    .setCancelButtonEnabled().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // request
                    HemaiCancel.getInstance().setListener(HemaiDetailActivity.this);
                    HemaiCancel.getInstance().setParams(mData.getCodeid() + "").request();
                    showProgressDialog();
                }
            }).show();
        }
    }

    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }

    /**
     * Sets the two global flags each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Constants.isOrderResult = false;
        Constants.isHemaiDetail = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each bet line is a comma-separated list of positions, and character 3, 1 or 0 at position i
     * is compared with code[i]. Every position adds a leading comma and every line ends with "*".
     * A match records the result length right after the character. The leading comma and the final
     * "*" are then cut, and "*," becomes " \n" of equal length, so the character sits at recorded
     * value minus 2. For example, "3,10" with code "3","0" records 2 and 5, marking offsets 0 and
     * 3 of "3,10".
     */
    private SpannableString parseCTZC(String betCode, String[] code) {
        String color = "";
        String result = "";
        String[] multiple = betCode.split("\n");
        for (int x = 0; x < multiple.length; x++) {
            String[] single = multiple[x].split(",");
            for (int i = 0; i < single.length; i++) {
                // A position containing "#" becomes ",#" and is never colored.
                if (single[i].contains("#")) {
                    result += ",#";
                } else {
                    result += ",";
                    for (int j = 0; j < single[i].length(); j++) {
                        if (single[i].charAt(j) == '3') {
                            result += "3";
                            if (code != null && code[i].equals("3")) {
                                color += (result.length() + ",");
                            }
                        } else if (single[i].charAt(j) == '1') {
                            result += "1";
                            if (code != null && code[i].equals("1")) {
                                color += (result.length() + ",");
                            }
                        } else if (single[i].charAt(j) == '0') {
                            result += "0";
                            if (code != null && code[i].equals("0")) {
                                color += (result.length() + ",");
                            }
                        } else {
                            result += single[i].charAt(j);
                        }
                    }
                }
            }
            result += "*";
        }
        result = result.substring(1, result.length() - 1).replace("*,", " \n");

        // 方案内容，要根据是否包含中奖项，用灰色和红色显示
        SpannableString spannable = new SpannableString(result);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                R.color.text_sub_title)), 0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With code null, or with no matches, everything keeps the sub-title color.
        if (code != null && color.length() > 0) {
            // 染色
            String[] red = color.split(",");
            for (int i = 0; i < red.length; i++) {
                int start = Integer.parseInt(red[i]) - 2;
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.red)), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return spannable;
    }

    /**
     * Returns with no change when either string is null or empty. Only ids 188, 164, 163 and 165
     * have a handler, and any other id leaves the content untouched.
     */
    public void handleShuZiCai(int licenseId, String betCode, String result) {
        if (result == null || result.length() == 0 || betCode == null || betCode.length() == 0) {
            return;
        }
        // 大乐透
        if (licenseId == 188) {
            handleDaletou(result, betCode);
        }
        // 排列5
        else if (licenseId == 164) {
            handlePailiewu(result, betCode);
        }
        // 排列3
        else if (licenseId == 163) {
            handlePailiesan(result, betCode);
        }
        // 七星彩
        else if (licenseId == 165) {
            handleQixingcai(result, betCode);
        }
    }

    /**
     * The result must split into exactly 7 parts, or nothing is set. In the bet text "|" advances
     * the position and a newline resets it to 0. Each digit is compared with the result at its
     * position. For example, with result "1-2-3-4-5-6-7", bet "12|2" marks the '1' at offset 0 and
     * the '2' at offset 3. A seventh '|' ends the scan.
     */
    public void handleQixingcai(String result, String betCode) {
        String resultCode[] = result.split("-");
        String color = "";
        if (resultCode.length == 7) {
            int index = 0;
            for (int i = 0; i < betCode.length(); i++) {
                // 数字
                if (betCode.charAt(i) >= '0' && betCode.charAt(i) <= '9') {
                    String item = betCode.substring(i, i + 1);
                    if (item.equals(resultCode[index])) {
                        color += (i + ",");
                    }
                } else if (betCode.charAt(i) == '|') {
                    index++;
                    if (index >= 7) {
                        break;
                    }
                } else if (betCode.charAt(i) == '\n') {
                    index = 0;
                }
            }
            SpannableString spannable = new SpannableString(betCode);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                    R.color.text_sub_title)), 0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (color.length() > 0) {
                // 染色
                String[] red = color.split(",");
                for (int i = 0; i < red.length; i++) {
                    int start = Integer.parseInt(red[i]);
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                            R.color.red)), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            TextView content = (TextView) mShuzicaiDetail
                    .findViewById(R.id.id_bet_content);
            content.setText(spannable);
        }
    }

    public void handlePailiesan(String result, String betCode) {
        String resultCode[] = result.split("-");
        String color = "";
        if (resultCode.length == 3) {
            int index = 0;
            boolean isZhixuan = false;
            // A '|' after the first character switches to positional matching. Without one, any
            // digit equal to any of the three results is marked: bet "135" against "1-2-3" marks
            // '1' and '3'.
            if (betCode.indexOf('|') > 0) {
                isZhixuan = true;
            }
            for (int i = 0; i < betCode.length(); i++) {
                // 数字
                if (betCode.charAt(i) >= '0' && betCode.charAt(i) <= '9') {
                    String item = betCode.substring(i, i + 1);
                    if (!isZhixuan) {
                        for (int j = 0; j < resultCode.length; j++) {
                            if (item.equals(resultCode[j])) {
                                color += (i + ",");
                                break;
                            }
                        }
                    } else {
                        if (item.equals(resultCode[index])) {
                            color += (i + ",");
                        }
                    }
                } else if (betCode.charAt(i) == '|') {
                    index++;
                    if (index >= 3) {
                        break;
                    }
                } else if (betCode.charAt(i) == '\n') {
                    index = 0;
                }
            }
            SpannableString spannable = new SpannableString(betCode);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                    R.color.text_sub_title)), 0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (color.length() > 0) {
                // 染色
                String[] red = color.split(",");
                for (int i = 0; i < red.length; i++) {
                    int start = Integer.parseInt(red[i]);
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                            R.color.red)), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            TextView content = (TextView) mShuzicaiDetail
                    .findViewById(R.id.id_bet_content);
            content.setText(spannable);
        }
    }

    /**
     * Works like the seven-position handler but needs exactly 5 result parts, and stops at a fifth
     * '|'.
     */
    public void handlePailiewu(String result, String betCode) {
        String resultCode[] = result.split("-");
        String color = "";
        if (resultCode.length == 5) {
            int index = 0;
            for (int i = 0; i < betCode.length(); i++) {
                // 数字
                if (betCode.charAt(i) >= '0' && betCode.charAt(i) <= '9') {
                    String item = betCode.substring(i, i + 1);
                    if (item.equals(resultCode[index])) {
                        color += (i + ",");
                    }
                } else if (betCode.charAt(i) == '|') {
                    index++;
                    if (index >= 5) {
                        break;
                    }
                } else if (betCode.charAt(i) == '\n') {
                    index = 0;
                }
            }
            SpannableString spannable = new SpannableString(betCode);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                    R.color.text_sub_title)), 0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (color.length() > 0) {
                // 染色
                String[] red = color.split(",");
                for (int i = 0; i < red.length; i++) {
                    int start = Integer.parseInt(red[i]);
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                            R.color.red)), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            TextView content = (TextView) mShuzicaiDetail
                    .findViewById(R.id.id_bet_content);
            content.setText(spannable);
        }
    }

    /**
     * The result is cut at fixed offsets: characters 0 to 13 form the front part, and everything
     * after character 14 forms the back. For example, "01-02-03-04-05|06-07" gives 5 front and 2
     * back numbers. A result shorter than 15 characters throws in substring.
     */
    public void handleDaletou(String result, String betCode) {
        String resultHalf[] = new String[] {
                result.substring(0, 14), result.substring(15)
        };
        String colorLeft = "";
        String colorRight = "";
        if (resultHalf[0].length() > 0 && resultHalf[1].length() > 0) {
            String resultCodeLeft[] = resultHalf[0].split("-");
            String resultCodeRight[] = resultHalf[1].split("-");
            boolean isRight = false;
            if (resultCodeLeft.length == 5 && resultCodeRight.length == 2) {
                // Each adjacent digit pair is compared. Pairs after a '+' are checked against the
                // back numbers until the next newline, and the rest against the front numbers.
                // Front matches are painted red and back matches blue, two characters each.
                for (int i = 0; i + 1 < betCode.length(); i++) {
                    // 数字
                    if (betCode.charAt(i) >= '0' && betCode.charAt(i) <= '9'
                            && betCode.charAt(i + 1) >= '0' && betCode.charAt(i + 1) <= '9') {
                        String item = betCode.substring(i, i + 2);
                        if (isRight) {
                            // 蓝色是右边的
                            for (int j = 0; j < resultCodeRight.length; j++) {
                                if (item.equals(resultCodeRight[j])) {
                                    colorRight += i + ",";
                                }
                            }

                        } else {
                            for (int j = 0; j < resultCodeLeft.length; j++) {
                                if (item.equals(resultCodeLeft[j])) {
                                    colorLeft += (i + ",");
                                }
                            }
                        }

                    } else if (betCode.charAt(i) == '+') {
                        isRight = true;
                    } else if (betCode.charAt(i) == '\n') {
                        isRight = false;
                    }
                }
                SpannableString spannable = new SpannableString(betCode);
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                        R.color.text_sub_title)), 0, spannable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (colorLeft.length() > 0) {
                    // 染色
                    String[] red = colorLeft.split(",");
                    for (int i = 0; i < red.length; i++) {
                        int start = Integer.parseInt(red[i]);
                        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                                R.color.red)), start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                if (colorRight.length() > 0) {
                    String[] red = colorRight.split(",");
                    for (int i = 0; i < red.length; i++) {
                        int start = Integer.parseInt(red[i]);
                        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                                R.color.blue)), start, start + 2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                TextView content = (TextView) mShuzicaiDetail
                        .findViewById(R.id.id_bet_content);
                content.setText(spannable);
            }
        }
    }
}
