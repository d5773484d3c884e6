/*
 * Shows the detail of one recommended bet, identified by the betId and user id passed in the
 * launching Intent. onCreate reads the extras, initView finds the views, sets up pull-to-refresh
 * and the bottom bar's visibility, then starts the first request. requestData is used both for the
 * first load and for every refresh. On success it fills the header, middle and bottom views and
 * rebuilds the pager tabs from the response. On success or failure it stops the refresh spinner.
 */
package com.solrinex.cn87.usercenter.lookrececord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.gendanhemaifragment.NoScrollViewPager;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.usercenter.lookrececord.adapter.GenDanDetailChildAdapter;
import com.solrinex.cn87.usercenter.lookrececord.bean.GenDanDetailBeans;
import com.solrinex.cn87.usercenter.lookrececord.bean.MatchBean;
import com.solrinex.cn87.usercenter.lookrececord.bean.UserBean;
import com.solrinex.cn87.usercenter.lookrececord.model.RecommendedOrderDetailModle;
import com.solrinex.cn87.usercenter.lookrececord.pager.GenDanDetailTabBase;
import com.solrinex.cn87.usercenter.lookrececord.pager.GenDanDetailsBaskatballlView;
import com.solrinex.cn87.usercenter.lookrececord.pager.GenDanDetailsFootballView;
import com.solrinex.cn87.usercenter.lookrececord.view.GenDanBottomView;
import com.solrinex.cn87.usercenter.lookrececord.view.UserCenterHeaderView;
import com.solrinex.cn87.usercenter.lookrececord.view.UserCenterMiddleView;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.widget.CusSwipeRefreshLayout;

import java.util.ArrayList;

/**
 * 查看记录--跳转至推单详情页面
 */
public class LookRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read from the "USERID" extra, defaulting to 0; it is only used to give the header a first
     * user id before any response arrives.
     */
    private long mUserId;

    /**
     * Read from the "betId" extra, defaulting to 0; it is sent as the request key and handed to
     * the header after each successful load.
     */
    private long betId;

    /**
     * Set from the response before initPages runs, so the type label built there includes the
     * current bet mode.
     */
    private String betMode;

    private UserCenterHeaderView userCenterHeaderView;

    private UserCenterMiddleView userCenterMiddleView;
    //盘口玩法
    private TextView tv_type;

    private NoScrollViewPager childViewPager;
    private ArrayList<GenDanDetailTabBase> listTabs;

    private GenDanBottomView userBottomView;
    private CusSwipeRefreshLayout id_srl;
    /**
     * Defaults to true, and a launch with the short action_main overload leaves it true because
     * that overload never puts the extra.
     */
    private boolean isShowBottom = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookrecord);

        mUserId = getIntent().getLongExtra("USERID", 0);
        betId = getIntent().getLongExtra("betId", 0);
        initView();
    }

    /**
     * 根据licenseId添加tab
     *
     * @param userBean
     */
    private void initPages(String licenseId, UserBean userBean, ArrayList<MatchBean> matchBeanArrayList) {
        // A new list and a new adapter are created on every successful load, so a refresh replaces
        // the tabs instead of adding to them.
        listTabs = new ArrayList<>();
        // licenseId must not be null. "227" adds a GenDanDetailsFootballView and "228" adds a
        // GenDanDetailsBaskatballlView, each with its own label prefix. Any other value leaves the
        // list empty and the pager gets an adapter with no tabs.
        if (licenseId.equals("227")) {
            MyLog.d("LookRecordActivity", "initPages 227");
            listTabs.add(new GenDanDetailsFootballView(this, userBean, matchBeanArrayList));
            tv_type.setText("竞足 " + betMode);
        } else if (licenseId.equals("228")) {
            MyLog.d("LookRecordActivity", "initPages 228");
            tv_type.setText("竞篮 " + betMode);
            listTabs.add(new GenDanDetailsBaskatballlView(this, userBean, matchBeanArrayList));
        }
        childViewPager.setAdapter(new GenDanDetailChildAdapter(listTabs));
    }

    private void initView() {

        userCenterHeaderView = (UserCenterHeaderView) findViewById(R.id.userHeaderView);
        userCenterHeaderView.isDingdanDetail(true);
        // This is an early fill using only the user id from the Intent; the success callback fills
        // the header again with the response's user data.
        userCenterHeaderView.initData(mUserId);
        userCenterMiddleView = (UserCenterMiddleView) findViewById(R.id.useCenterMiddleView);

        childViewPager = (NoScrollViewPager) findViewById(R.id.childViewPager);

        userBottomView = (GenDanBottomView) findViewById(R.id.userBottomView);
        tv_type = (TextView) findViewById(R.id.tv_type);

        id_srl = (CusSwipeRefreshLayout) findViewById(R.id.id_srl);
        id_srl.setOnRefreshListener(this);

        // Visibility is decided once at start-up; a refresh does not change it.
        isShowBottom = getIntent().getBooleanExtra("isShowBottom", true);
        if (isShowBottom) {
            userBottomView.setVisibility(View.VISIBLE);
        } else {
            userBottomView.setVisibility(View.GONE);
        }

        // Starts the first load, which goes through the same path as a pull-to-refresh.
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // 请求数据
        RecommendedOrderDetailModle recommendedOrderDetailModle = new RecommendedOrderDetailModle();
        recommendedOrderDetailModle.setCallBackListener(new BaseModel.CallBackListener<GenDanDetailBeans>() {
            @Override
            public void success(GenDanDetailBeans beans) {
                // Must happen before initPages below, which reads betMode when building the label.
                betMode = beans.userBean.betMode;
                UserBean userBean = beans.userBean;
                // 中间板块
                userCenterMiddleView.initData(Long.parseLong(userBean.recommendedUserId),
                        beans.recommendedUserstatisticsBean);
                // header
                userCenterHeaderView.initData(Long.parseLong(beans.userBean.recommendedUserId),userBean);
                // The header gets the id from the Intent, not userBean.betId from the response.
                userCenterHeaderView.setBetId(betId);
                // 初始化子模块数据
                initPages(userBean.licenseId, userBean, beans.matchBeanArrayList);
                // 底部板块
                userBottomView.initData(userBean.singleAmount, userBean.betId, userBean.userAmount);

                stopRefresh();
            }

            @Override
            public void failed(String message) {
                // A failure only stops the spinner, so any views filled by an earlier success stay
                // as they were.
                stopRefresh();
            }
        });
        // The id is sent as its decimal text, for example 1024 becomes "1024".
        recommendedOrderDetailModle.request(this, "" + betId);
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

    /**
     * Leaves out the isShowBottom extra, so the opened screen shows the bottom bar.
     */
    public static void action_main(Context context, long betId, long toUserId) {
        Intent intent = new Intent(context, LookRecordActivity.class);
        intent.putExtra("USERID", toUserId);
        intent.putExtra("betId", betId);// 推单Id
        MyLog.d("RecommendedOrderDetailModle", "betId:" + betId);
        context.startActivity(intent);
    }

    /**
     * Lets the caller hide the bottom bar by passing false.
     */
    public static void action_main(Context context, long betId, long toUserId, boolean isShow) {
        Intent intent = new Intent(context, LookRecordActivity.class);
        intent.putExtra("USERID", toUserId);
        intent.putExtra("betId", betId);// 推单Id
        intent.putExtra("isShowBottom", isShow);
        MyLog.d("RecommendedOrderDetailModle", "betId:" + betId);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    /**
     * Called from both request outcomes, so the spinner stops whether or not the data arrived.
     */
    public void stopRefresh() {
        MyLog.d("LookRecordActivit", "stopRefresh()");
        id_srl.setRefreshing(false);
    }
}
