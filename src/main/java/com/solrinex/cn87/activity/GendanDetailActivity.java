/*
 * Shows one follow-bet order fetched by id and lets the user join it with a chosen number of
 * shares. onCreate reads the id, registers this activity as listener on the GendanDetail singleton
 * and starts the request. complete then stores the response in mData, and updateView fills the
 * screen from it. The submit button sends a GendanJoin request for the share count times the
 * single amount, and complete routes that result by status to the payment-result screen, top-up,
 * login or a message. The PlusMinusView and the ShareView call back through onAction, which either
 * refreshes the total or passes the chosen share action to ShareUtil.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.TopUpActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.DataGendanDetail;
import com.solrinex.cn87.business.bo.GendanDetail;
import com.solrinex.cn87.business.bo.GendanJoin;
import com.solrinex.cn87.business.response.Base;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.ShareUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.HongbaoView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PlusMinusView;
import com.solrinex.cn87.view.PopupDialog;
import com.solrinex.cn87.view.ShareView;
import com.umeng.analytics.MobclickAgent;

public class GendanDetailActivity extends BaseActivity implements View.OnClickListener, ActionListener, Pipe {
    private static final String WX_ID = "WX_APP_ID_PLACEHOLDER";
    private TextView mGame, mOrderId, mTotal, mSingle, mFollow, mBetmode, mCreator, mDescContent, mEndTime;
    private TextView mSubmit, mPay, mYongjin, mYouhua;
    private View mHongbaoButton;
    private HongbaoView mHongbao;
    private PlusMinusView mRengou;
    private View mBottomBar;
    /**
     * Detail from the last successful GendanDetail response, null until it arrives; the share
     * icon, the submit button and the bottom total all check it before use.
     */
    private DataGendanDetail mData;
    private String mId;
    private ShareView mShareView;

    private View mBottomSection;
    /**
     * Filled from the HONGBAO extra in onCreate before initView runs, because initView reads it to
     * decide whether to show the HongbaoView at once.
     */
    private boolean mOpenHongbao = false;
    /**
     * Created on the first share action; until then onActivityResult has nothing to forward to.
     */
    private ShareUtil mShareUtil;

    public static void action_main(Context context, String id) {
        Intent intent = new Intent(context, GendanDetailActivity.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    /**
     * Same as action_main but also sets HONGBAO to true, so the screen opens with its HongbaoView
     * already shown.
     */
    public static void action_hongbao(Context context, String id) {
        Intent intent = new Intent(context, GendanDetailActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("HONGBAO", true);
        context.startActivity(intent);
    }

    private void initView() {
        HeaderView header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle("跟单详情");
        header.showRightIcon(R.drawable.icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the loaded detail; before the response arrives, a tap only shows a
                // notice.
                if (mData != null) {
                    MobclickAgent.onEvent(context, "lottery_gendan_detail_share_click");
                    mShareView.show();
                } else {
                    Notice.show("跟单详情获取中，请稍后再试");
                }
            }
        });
        mGame = (TextView) findViewById(R.id.id_game);
        mOrderId = (TextView) findViewById(R.id.id_order_id);
        mTotal = (TextView) findViewById(R.id.id_total);
        mSingle = (TextView) findViewById(R.id.id_single);
        mFollow = (TextView) findViewById(R.id.id_follow);
        mBetmode = (TextView) findViewById(R.id.id_mode);
        mCreator = (TextView) findViewById(R.id.id_creator);
        mDescContent = (TextView) findViewById(R.id.id_desc_content);
        mEndTime = (TextView) findViewById(R.id.id_end_time);
        mSubmit = (TextView) findViewById(R.id.id_sure);
        mSubmit.setOnClickListener(this);
        mBottomBar = findViewById(R.id.id_bottom_bar);

        mRengou = (PlusMinusView) findViewById(R.id.id_multiple);
        mRengou.setTen();
        // Each change of the share count calls onAction with mRengou as owner, which recomputes
        // the amount in the bottom bar.
        mRengou.setActionListener(this);
        mPay = (TextView) findViewById(R.id.id_money);
        mYongjin = (TextView) findViewById(R.id.id_yongjin);
        mHongbao = (HongbaoView) findViewById(R.id.id_hongbao);
        mYouhua = (TextView) findViewById(R.id.id_xingqingJJyouhua);
        if (mOpenHongbao) {
            if (System.currentTimeMillis() % 2 == 0) {
                mHongbao.setData(100, "", "");
            } else {
                mHongbao.setData(100, "张小明", "100");
            }
            mHongbao.show();
        }
        mHongbaoButton = findViewById(R.id.id_hongbao_button);
        // The hongbao button is hidden here, and nothing else in this class makes it visible.
        mHongbaoButton.setVisibility(View.GONE);
        mBottomSection = findViewById(R.id.id_bottom_section);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gendan_detail);
        MobclickAgent.onEvent(context, "followCenter_detail_display");


        // Both extras are read before initView because initView already depends on mOpenHongbao.
        mId = getIntent().getStringExtra("ID");
        mOpenHongbao = getIntent().getBooleanExtra("HONGBAO", false);
        initView();
        mShareView = new ShareView(this);
        mShareView.setActionListener(this);
        // The listener is set before request() so the response reaches complete; the progress
        // dialog opened below is closed at the start of complete, whatever the outcome.
        GendanDetail.getInstance().setListener(this);
        Log.d("zhangsan", "mID:" + mId);
        GendanDetail.getInstance().setParams(mId).request();

        showProgressDialog();
    }

    @Override
    public void complete(Object owner, Object data, int success) {
        // Responses from both GendanDetail and GendanJoin arrive here, so the dialog is closed
        // first for every owner and result.
        hideProgressDialog();
        if (success == NET_SUCCESS) {
            if (owner == GendanDetail.getInstance()) {
                // The response class has the same simple name as the request singleton, so the
                // cast uses its full name.
                mData = ((com.solrinex.cn87.business.response.GendanDetail) data).getData();

                updateView();
            } else if (owner == GendanJoin.getInstance()) {
                String orderId = ((com.solrinex.cn87.business.response.GendanJoin) data).getData();

                // The amount passed on is the current share count times the single amount, e.g. 3
                // shares at 2 give the string "6".
                OrderPayResultActivity.action_main_gendan(context, "" + mRengou.getValue() * mData.getSingleAmount(), orderId);
            }
        } else if (success == NET_FAIL) {
            Notice.show(R.string.network_failed);
        } else {
            // Any other result code is a business failure, where data is a Base carrying a status
            // and a message; when data is null, nothing is shown.
            if (data != null) {
                if (owner == GendanJoin.getInstance()) {
                    // For a join, status 2 opens top-up with the same shares-times-single amount,
                    // 200 opens login, 404 shows the message in a dialog, and any other status
                    // shows it as a Notice.
                    if (((Base) data).getStatus() == 2) {
                        // 用户余额不足
                        TopUpActivity.action_order(context, "" + mRengou.getValue() * mData.getSingleAmount(), new ActionListener() {
                            @Override
                            public void onAction(Object owner, int action) {
                            }
                        });
                    } else if (((Base) data).getStatus() == 200) {
                        // 没有登录
                        LoginNewActivity.action_main(context);
                    } else if (((Base) data).getStatus() == 404) {
                        new PopupDialog(context)
                                .setTitle("提示")
                                .setMessage(((Base) data).getMessage())
                                .show();
                    } else {
                        Notice.show(((Base) data).getMessage());
                    }
                } else {
                    // A failed detail request handles 200 and 404 the same way as a join but has
                    // no top-up case.
                    if (((Base) data).getStatus() == 200) {
                        // 没有登录
                        LoginNewActivity.action_main(context);
                    } else if (((Base) data).getStatus() == 404) {
                        new PopupDialog(context)
                                .setTitle("提示")
                                .setMessage(((Base) data).getMessage())
                                .show();
                    } else {
                        Notice.show(((Base) data).getMessage());
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only share results are passed on, and only once mShareUtil exists.
        if (mShareUtil != null)
            mShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    private void updateView() {
        MyLog.d("zhangsan", "mData:" + mData);
        if (mData != null) {
            mGame.setText(mData.getTitle());
            mOrderId.setText("" + mData.getBetId());
            mTotal.setText(mData.getBetAmount() + "元");
            mFollow.setText(mData.getFollowNumber() + "人");
            mSingle.setText(mData.getSingleAmount() + "元");
            mBetmode.setText(mData.getBetMode());
            mCreator.setText(mData.getRecommendeduser());
            mDescContent.setText(mData.getDeclaration());
            mEndTime.setText(mData.getStopFollowDate());
            mYongjin.setText("佣金比例：" + mData.getCommissionRate() + "%");

            // Comparing on the getter's result keeps a null order type from throwing; mYouhua
            // shows only for exactly "1", and null or any other value hides it.
            if (mData.getOrderType() != null && mData.getOrderType().equals("1")) {
                mYouhua.setVisibility(View.VISIBLE);
            } else {
                mYouhua.setVisibility(View.GONE);
            }

            updateBottomInfo();
        }
    }

    private void updateBottomInfo() {
        // Called after each detail load and each share-count change; e.g. a single amount of 2
        // with 5 shares shows 金额：10元.
        if (mData != null)
            mPay.setText("金额：" + mData.getSingleAmount() * mRengou.getValue() + "元");
    }

    @Override
    public void onAction(Object owner, int action) {
        // The owner tells the source apart: mRengou only refreshes the total, while mShareView
        // hands the chosen action to ShareUtil together with this order id and the type string
        // "9".
        if (owner == mRengou)
            updateBottomInfo();
        if (owner == mShareView) {
            if (mShareUtil == null)
                mShareUtil = new ShareUtil(context);
            mShareUtil.request(mId, "9", action);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mSubmit) {
            // 发起请求
            if (mData != null) {
                // A share count of zero is rejected with a notice; when mData is still null, the
                // tap does nothing at all.
                if (mRengou.getValue() > 0) {
                    GendanJoin.getInstance().setListener(this);
                    // The listener is set just before the request so the join response also comes
                    // back to complete; the parameters are the bet id, the share count and their
                    // product with the single amount.
                    GendanJoin.getInstance().setParams("" + mData.getBetId(), mRengou.getValue(), mRengou.getValue() * mData.getSingleAmount()).request();
                    showProgressDialog();
                } else {
                    Notice.show("请输入购买份数");
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
