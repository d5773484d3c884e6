/*
 * Lists the user's betting records in a tab pager whose set of tabs depends on a server flag
 * fetched at startup. initViews sets up the header and button row and asks RecordFadanControlModel
 * for the flag. Both success and failure post the returned text to MyHandler, which calls initData
 * on the main thread to build three or four record tabs. Button taps switch pages and reset the
 * header's edit button, and that button toggles selection mode on the fragment currently shown.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cn87.lottery.R;
import com.solrinex.cn87.adapter.PagerAdapter;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.base.BaseFragmentActivity;
import com.solrinex.cn87.base.BaseRecordListFragment;
import com.solrinex.cn87.fragment.BillRecordFragment;
import com.solrinex.cn87.fragment.BuyRecordFragment;
import com.solrinex.cn87.fragment.GendanRecordFragment;
import com.solrinex.cn87.fragment.HemaiRecordFragment;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.minefragment.model.RecordFadanControlModel;
import com.solrinex.cn87.view.BtnListView;
import com.solrinex.cn87.view.HeaderView;

import java.lang.ref.WeakReference;

/**
 * 展示投注记录信息
 */
public class OrderListActivity extends BaseFragmentActivity implements
        BtnListView.OnButtonActed {

    private ViewPager mViewPager;// 显示内容的ViewPager

    private BtnListView btnView;// 顶端的按钮标签

    /**
     * Starting tab from the launch extras; 0 when none were given.
     */
    private int index = 0;
    private Bundle bundle;
    private HeaderView header;

    /**
     * Response "0" gives four button labels with the 发单 tab (BillRecordFragment); any other text
     * gives three.
     */
    private void initData(String message) {
        // The adapter is built only once; a second reply would keep the existing tabs and just
        // reposition the buttons.
        if (mViewPager.getAdapter() == null) {
            PagerAdapter mPagerAdapter = new PagerAdapter(this, getSupportFragmentManager());
            if (!message.equals("0")) {
                String[] ss = {"购彩", "合买", "跟单"};
                btnView.setBtnString(ss);
            } else {
                String[] ss = {"购彩", "合买", "跟单", "发单"};
                btnView.setBtnString(ss);
            }
            // The first two tabs receive one shared Bundle with GENDAN false, while the third tab
            // receives the launch extras.
            Bundle temp = new Bundle();
            temp.putBoolean("GENDAN", false);//投注类型：true--跟单，false--投注
            mPagerAdapter.addTab(BuyRecordFragment.class,temp);
            mPagerAdapter.addTab(HemaiRecordFragment.class, temp);
            temp.putBoolean("GENDAN", true);//投注类型：true--跟单，false--投注
            mPagerAdapter.addTab(GendanRecordFragment.class, bundle);
            if (message.equals("0")){
                temp.putBoolean("GENDAN", false);//投注类型：true--跟单，false--投注
                mPagerAdapter.addTab(BillRecordFragment.class, temp);
            }
            mViewPager.setAdapter(mPagerAdapter);

        }
        // Index 3 matches a tab only when the four-tab set was chosen.
        btnView.setPosition(index);
    }

    public static void action_main(Context activity) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        // Explicit index 0 opens the 购彩 purchase tab.
        intent.putExtra("index",0);
        activity.startActivity(intent);
    }

    public static void action_main(Context activity,int index) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        intent.putExtra("index",index);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myslidingtab);

        // index is read here so that initData, which runs later from the handler, can apply it.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            index = bundle.getInt("index");
        }
        // The handler must exist before initViews, because the model callbacks post to it.
        handler = new MyHandler(this);

        initViews();
        addListener();

    }

    public HeaderView getHeader() {
        return header;
    }

    /**
     * 初始化顶部HeadView以及内容显示ViewPager
     */
    public void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.pager_myslidingtab);
        header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle("订单记录");
        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One listener instance serves both the 编辑 and 完成 labels, since it reads the fragment's
        // selection state on each click.
        mHeaderClickListener = new HeaderClickListener();
        btnView = (BtnListView) findViewById(R.id.btnview_myslidingtab);
        btnView.setOnBtnActed(this);
        RecordFadanControlModel model = new RecordFadanControlModel();
        model.setCallBackListener(new BaseModel.CallBackListener<String>() {
            @Override
            public void success(String s) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = s;
                handler.sendMessage(msg);
            }

            @Override
            public void failed(String s) {
                // Failure text travels the same what=0 path as success, so any failure message
                // other than "0" yields the three-tab layout.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = s;
                handler.sendMessage(msg);
            }
        });
        // The result arrives later through the callback; until then the pager has no adapter.
        model.requestFaDanControl(this);

    }

    /**
     * 为ViewPager添加监听器
     */
    public void addListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                btnView.setPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 点击顶部按钮的操作
    @Override
    public void onClickItemBtn(int position) {
        mViewPager.setCurrentItem(position);
        // The cast requires every tab fragment to extend BaseFragment; the chosen fragment is told
        // it was selected, with this activity passed in.
        BaseFragment current_fragment = (BaseFragment) ((PagerAdapter) mViewPager.getAdapter()).getItem(position);
        current_fragment.onTabSelected(this);
        // Each tab switch resets the header action to 编辑, whatever state the previous tab was left
        // in.
        header.showRightText("编辑", mHeaderClickListener);
        String[] ss = {"购买", "合买", "跟单", "发单"};

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing pending messages keeps initData from running after the activity is destroyed.
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    // 顶部编辑
    public class HeaderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Works on the page the pager actually shows, so the cast requires each tab to be a
            // BaseRecordListFragment.
            BaseRecordListFragment current_fragment = (BaseRecordListFragment) ((PagerAdapter) mViewPager.getAdapter()).getItem(mViewPager
                    .getCurrentItem());
            boolean selected = current_fragment.getSelectionStatus();
            // An active selection is cleared and the label returns to 编辑; otherwise selection
            // starts and the label becomes 完成.
            if (selected) {
                current_fragment.clearSelection();
                header.showRightText("编辑", mHeaderClickListener);
            } else {
                current_fragment.startSelection();
                header.showRightText("完成", mHeaderClickListener);
            }

        }
    }

    private View.OnClickListener mHeaderClickListener;

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

    private MyHandler handler;

    private class MyHandler extends Handler {
        /**
         * Messages are skipped once this reference has been cleared.
         */
        private WeakReference<OrderListActivity> activityRef;

        private MyHandler(OrderListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                switch (msg.what) {
                    // what 0 is the only message handled; its obj is the flag text from either
                    // callback, and initData runs on the main thread where the handler was created
                    // in onCreate.
                    case 0:
                        String responseString = (String) msg.obj;
                        initData(responseString);
                        break;

                }
            }
        }
    }
}
