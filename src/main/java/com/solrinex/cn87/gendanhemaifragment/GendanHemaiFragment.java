/*
 * Hosts the header view above a ViewPager whose three pages, GenDanView, HemaiView and
 * KaiJiangView, are added in the header's tab order, so a tab index is also a page index. Header
 * tab taps reach click, which moves the pager. Both taps and swipes then pass through
 * onPageSelected, which restyles the header and loads data for pages 1 and 2. Page 1 needs a
 * logged-in user. onResume reloads page 1 when either Constants flag is set, clearing both flags
 * first.
 */
package com.solrinex.cn87.gendanhemaifragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.GuanzhuActivity;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.activity.SearchActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.gendanhemaifragment.view.GenDanHemaiAdapter;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.GenDanHemaiBaseView;
import com.solrinex.cn87.gendanhemaifragment.view.gendan.GenDanView;
import com.solrinex.cn87.gendanhemaifragment.view.hemai.HemaiView;
import com.solrinex.cn87.gendanhemaifragment.view.kaijiang.KaiJiangView;
import com.solrinex.cn87.utils.BaseLoginUtil;
import com.solrinex.cn87.utils.Constants;
import com.solrinex.cn87.view.PopupTopMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 跟单合买
 */
public class GendanHemaiFragment extends BaseFragment implements GenDanHeMaiFragmentHeaderView.OnTabClickListener, GenDanHeMaiFragmentHeaderView.SearchListener, GenDanHeMaiFragmentHeaderView.OnNoticeClickListener, ViewPager.OnPageChangeListener {
    private GenDanHeMaiFragmentHeaderView id_header;//头部View
    private ViewPager mViewPager;
    /**
     * Updated only by click, from header tab taps; onResume reads it to decide whether page 1 is
     * showing.
     */
    private int currentTab = 0;//当前选中的tab
    /**
     * Pages in tab order. initData clears the list first, so a second initViews does not add
     * duplicates.
     */
    private ArrayList<GenDanHemaiBaseView> list = new ArrayList<>();
    private GenDanView gendan;
    private HemaiView hemai;
    private KaiJiangView kaiJiangView;

    @Override
    public void onCreate( Bundle saveInstanceState )
    {
        super.onCreate( saveInstanceState );
        setContentView( R.layout.fragment_gendan_hemai );
    }

    public GenDanHeMaiFragmentHeaderView getGendan() {
        return id_header;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are cleared before the reload, so a later resume does not fetch again unless
        // a flag is set anew.
        if (currentTab == 1 && (Constants.isHemaiDetail || Constants.isOrderResult)) {
            Constants.isHemaiDetail = false;
            Constants.isOrderResult = false;
            hemai.requestData();
        }

    }

    @Override
    public void initViews() {
        super.initViews();
        id_header = (GenDanHeMaiFragmentHeaderView) findViewById(R.id.id_header);
        // This fragment acts as the header's tab, notice and search listener.
        id_header.setTabClickListener(this);
        id_header.setNoticeListener(this);
        id_header.setSearchListener(this);

        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mViewPager.addOnPageChangeListener(this);
        initData();
    }

    private void initData() {
        list.clear();
        gendan = new GenDanView(getActivity());
        list.add(gendan);
        hemai = new HemaiView(getActivity());
        list.add(hemai);
        kaiJiangView = new KaiJiangView(getActivity());
        list.add(kaiJiangView);
        // The adapter receives this list, so the order of the adds above fixes which page each
        // index shows.
        mViewPager.setAdapter(new GenDanHemaiAdapter(list));
    }

    @Override
    public void click(int i) {

        currentTab = i;
        // Moving to a different page triggers onPageSelected, which updates the header and loads
        // the page.
        mViewPager.setCurrentItem(i);

    }


    /**
     * Returns to page 0 unless the pager is not yet created or already there; onPageSelected then
     * restyles the header.
     */
    public void forceChangeTab() {
        if (mViewPager != null && mViewPager.getCurrentItem() != 0){
            mViewPager.setCurrentItem(0);
        }
    }

    @Override //viewPage状态变更监听器 1
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override //viewPage状态变更监听器 2
    public void onPageSelected(int position) {
        if (position == 1) {

            //判断是否登录过，登录直接进入，没有登录先进行登录
            if (!BaseLoginUtil.checkLogin(getActivity())) {
                // Without a login the event is logged and the login screen is opened, and the
                // header is not switched to tab 1.
                MobclickAgent.onEvent(getContext(), "lottery_click_hemai");
                LoginNewActivity.action_main(getActivity());
            } else {
                // With a login, page 1 reloads each time it is selected.
                hemai.requestData();
                id_header.changeTab(position);
            }
        } else if (position == 2) {
            MobclickAgent.onEvent(getContext(), "lottery_click_result");
            // Page 2 is reloaded through requestData(true) on every selection.
            kaiJiangView.requestData(true);
            id_header.changeTab(position);
        } else {
            // Page 0 only restyles the header; nothing is requested.
            id_header.changeTab(position);
        }

    }

    @Override //viewPage状态变更监听器 3
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void click() { // 弹出顶部菜单

        // Menu labels in order. The position the popup reports picks the matching case below, so
        // the array and the switch must stay in step.
        String my_wathch = "我的关注";
        String jiaocheng = "跟发教程";
        String hemaiexp = "合买帮助";

        String[] value = {my_wathch, jiaocheng, hemaiexp};
        List<String> data = Arrays.asList(value);

        new PopupTopMenu(getActivityContext(), -1).setData(data).
                setActionListener(new ActionListener() {

                    @Override
                    public void onAction(Object owner, int what) {
                        switch ( what )
                        {
                            case 0:
                                GuanzhuActivity.action_main(getActivityContext());
                                break;
                            case 1:
                                // Entries 1 and 2 open web pages; only entry 2 goes through
                                // action_main_banner.
                                String urlJiaoxue = "http://cms.example/?p=14032";
                                MyWebView.action_main(getActivity(), urlJiaoxue, true, "发单教程", false);
                                break;
                            case 2:
                                String urlHelp = "http://help.example/hemai/explain.html";
                                MyWebView.action_main_banner(getActivity(), urlHelp, true, "合买说明", false);
                                break;
                        }
                    }

                }).show();
    }

    @Override
    public void search() {
        // Opens SearchActivity; its button is shown only while tab 0 is selected.
        startActivity(new Intent(getActivityContext(), SearchActivity.class));
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
