/*
 * Shows one user's centre page. The user id comes from the launching intent, a header view shows
 * profile data, a middle view shows statistics and tab choices, and a pager holds two list tabs.
 * One combined request fills the tab at currentTab, the middle view and the header. Choosing a tab
 * in the middle view moves the pager, whose page listener relabels the title, records currentTab
 * and makes that tab load its 7- or 30-day list. Pull-to-refresh hands over to the middle view,
 * and the spinner stops when the middle view reports its request done or the combined request
 * returns.
 */
package com.solrinex.cn87.usercenter.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.gendanhemaifragment.LazyViewPager;
import com.solrinex.cn87.gendanhemaifragment.NoScrollViewPager;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.usercenter.user.adapter.UserCenterChildAdapter;
import com.solrinex.cn87.usercenter.user.bean.UserCenterBeans;
import com.solrinex.cn87.usercenter.user.model.UserCenterAllModel;
import com.solrinex.cn87.usercenter.user.pager.UserCenterTabBaseView;
import com.solrinex.cn87.usercenter.user.pager.UserCenterTabView;
import com.solrinex.cn87.usercenter.user.view.UserCenterHeaderView;
import com.solrinex.cn87.usercenter.user.view.UserCenterMiddleView;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.widget.CusSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 用户中心主页
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView tv_type;// 近7日/近30日
    private long mUserId;// 用户id
    /**
     * Index matches pager position (0 is the 7-day tab, 1 the 30-day tab), and the casts in
     * initDatas and initPositionData rely on every entry being a UserCenterTabView.
     */
    private ArrayList<UserCenterTabBaseView> listTabs;
    private NoScrollViewPager childViewPager;
    private UserCenterHeaderView userHeaderView;
    private UserCenterMiddleView userCenterMiddleView;
    private CusSwipeRefreshLayout id_srl;
    /**
     * Starts at 0, so the first combined response fills the 7-day tab and a refresh before any tab
     * change sends "7".
     */
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(
                R.layout.activity_user_center);
        MobclickAgent.onEvent(context, "UserCenterActivity");
        // Falls back to 0 when the extra is missing; action_main always sets it.
        mUserId = getIntent().getLongExtra("USERID", 0);
        MyLog.d("UserCenterActivity", "===" + mUserId);
        initView();


    }

    private void initView() {
        tv_type = (TextView) findViewById(R.id.tv_type);

        id_srl = (CusSwipeRefreshLayout) findViewById(R.id.id_srl);
        id_srl.setOnRefreshListener(this);

        childViewPager = (NoScrollViewPager) findViewById(R.id.childViewPager);
        // Must run before setAdapter, which receives listTabs and would otherwise get null.
        initTabs();

        childViewPager.setAdapter(new UserCenterChildAdapter(listTabs));
        // Only this listener changes currentTab and triggers per-tab loading; page 0's first data
        // comes from initDatas instead.
        childViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                tv_type.setText(pos == 0 ? "近7日方案" : "近30日方案");
                currentTab = pos;
                initPositionData(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        userHeaderView = (UserCenterHeaderView) findViewById(R.id.userHeaderView);
        // Header is first set from the id alone and again from the full ReUserInfor when initDatas
        // succeeds.
        userHeaderView.initData(mUserId);
        userCenterMiddleView = (UserCenterMiddleView) findViewById(R.id.useCenterMiddleView);

        // The pager change fires onPageSelected, so a tab chosen here also reloads that tab's
        // list.
        userCenterMiddleView.setTabChangeListener(new UserCenterMiddleView.TabChangeListener() {
            @Override
            public void changeTab(int tab) {
                childViewPager.setCurrentItem(tab);
            }
        });
        // Ends a pull-to-refresh started in onRefresh, which only goes through the middle view.
        userCenterMiddleView.setRequestFinishListener(new UserCenterMiddleView.RequestFinishListener() {
            @Override
            public void requestFinish() {
                stopRefresh();
            }
        });
        // Runs last because its callback uses listTabs, userCenterMiddleView and userHeaderView,
        // which must already be assigned.
        initDatas();
    }

    private void initDatas() {
        UserCenterAllModel model = new UserCenterAllModel();
        model.setCallBackListener(new BaseModel.CallBackListener<UserCenterBeans>() {
            @Override
            public void success(UserCenterBeans bean) {
                // Fills whichever tab is current when the response arrives, normally tab 0.
                UserCenterTabView tabView = (UserCenterTabView) listTabs.get(currentTab);
                tabView.initFirstData(bean.list);

                userCenterMiddleView.initData(mUserId + "", bean.recommendedUserstatisticsBean);

                userHeaderView.initData(bean.reUserInfor);
                stopRefresh();
            }

            @Override
            public void failed(String message) {
                stopRefresh();
            }
        });
        model.requestAll(this, "1", mUserId + "");
    }

    private void initTabs() {
        listTabs = new ArrayList<>();

        // Exactly two tabs, matching the two cases in initPositionData and the two labels in
        // onPageSelected.
        for (int i = 0; i < 2; i++) {
            listTabs.add(new UserCenterTabView(this));
        }
    }

    /**
     * Maps position to day window, 0 to 7 and 1 to 30; any other position passes the switch
     * without a request.
     */
    private void initPositionData(int pos) {
        MyLog.d("UserCenterActivity", "==initPositionData=" + mUserId);
        UserCenterTabView view = (UserCenterTabView) listTabs.get(pos);
        switch (pos) {
            case 0:
                view.requestData(mUserId, 7);
                break;
            case 1:
                view.requestData(mUserId, 30);
                break;
        }
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

    /**
     * 从别的页面进入用户中心
     *
     * @param context
     */
    public static void action_main(Context context, long userId) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("USERID", userId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Does not reload the tab list itself; it asks the middle view to reload with "7" or "30" from
     * currentTab, and its requestFinish callback stops the spinner.
     */
    @Override
    public void onRefresh() {
        userCenterMiddleView.tabChange(currentTab == 0 ? "7" : "30");
        MyLog.d("UserCenterActivity", "onRefresh");
    }

    /**
     * Called from both the middle view's finish listener and the combined request's callbacks.
     */
    public void stopRefresh() {
        MyLog.d("UserCenterActivity", "stopRefresh");
        id_srl.setRefreshing(false);
    }
}
