/*
 * Hosts two record-list fragments, ChaseingNumberFragment and ChaseEndFragment, in a ViewPager
 * kept in step with a BtnListView button row. Tapping a button or swiping changes the page, and
 * the header's right text toggles a selection mode on the current page's fragment. Both fragments
 * receive a license id through the static mlicenseId, which the second action_main sets.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cn87.lottery.R;
import com.solrinex.cn87.adapter.ChaseNumberPagerAdapter;
import com.solrinex.cn87.adapter.PagerAdapter;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.base.BaseFragmentActivity;
import com.solrinex.cn87.base.BaseRecordListFragment;
import com.solrinex.cn87.fragment.ChaseEndFragment;
import com.solrinex.cn87.fragment.ChaseingNumberFragment;
import com.solrinex.cn87.view.BtnListView;
import com.solrinex.cn87.view.HeaderView;

public class ChaseNumberListActivity extends BaseFragmentActivity implements
        BtnListView.OnButtonActed
{
    private HeaderView header ;
    private BtnListView btnView;
    private int index = 0;
    private ViewPager mViewPager;
    private View.OnClickListener mHeaderClickListener;
    private Bundle bundle;
    /**
     * Static, so it keeps the last id passed to the second action_main across launches; the no-id
     * overload leaves it unchanged.
     */
    private static String mlicenseId;

    public static void action_main(Context context)
    {
        Intent intent = new Intent(context, ChaseNumberListActivity.class);

        intent.putExtra("index", 0);

        context.startActivity(intent);
    }

    public static void action_main(Context context, String licenseId)
    {
        Intent intent = new Intent(context, ChaseNumberListActivity.class);

        // Stored as a String under "index", which onCreate reads with getInt; Bundle then returns
        // 0, so this overload also opens the first page, and the id travels through mlicenseId
        // instead.
        intent.putExtra("index", licenseId);
        mlicenseId = licenseId;

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chasenumber_list);

        bundle = getIntent().getExtras();
        if (null != bundle) {
            index = bundle.getInt("index");
        }

        initViews();
        
        addListener();
    }
    
    public HeaderView getHeader(){
        return header;
    }

    public void initViews()
    {
        mViewPager = (ViewPager) findViewById(R.id.pager_myslidingtab);
         header = (HeaderView) findViewById(R.id.id_header);
         header.setTitle("我的追号");

        mHeaderClickListener = new HeaderClickListener();

        btnView = (BtnListView) findViewById(R.id.btnview_myslidingtab);
        btnView.setOnBtnActed(this);

        // The adapter is built only once per pager, and tabs are added only when the Intent
        // carried extras, which both action_main overloads supply.
        if (mViewPager.getAdapter() == null)
        {
            ChaseNumberPagerAdapter mPagerAdapter = new ChaseNumberPagerAdapter(
                    this, getSupportFragmentManager());
            
            if(null != bundle){
                String[] btnTexts = {"正在追号","追号结束"};
                btnView.setBtnString(btnTexts);
                
                Bundle temp = new Bundle();
                // Both fragments share this one Bundle, so LICENSEID is null for both when no
                // launch with an id has happened yet.
                temp.putString("LICENSEID", mlicenseId);
                mPagerAdapter.addTab(ChaseingNumberFragment.class,temp);
                mPagerAdapter.addTab(ChaseEndFragment.class, temp);
            }
            mViewPager.setAdapter(mPagerAdapter);

        }
        btnView.setPosition(index);
    }

    public void addListener()
    {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Swipes update the buttons here, and onClickItemBtn does the reverse, so either
                // control keeps the other in step.
                btnView.setPosition(position);
            }
        });
    }

    @Override
    public void onClickItemBtn(int position)
    {
        // After switching page, it tells the new fragment it was selected and resets the header's
        // right text to its edit label.
        mViewPager.setCurrentItem(position);
        ((BaseFragment) (((ChaseNumberPagerAdapter) mViewPager.getAdapter())
                .getItem(position))).onTabSelected(this);

        header.showRightText("编辑", mHeaderClickListener);
        String[] names = { "正在追号","追号结束"};

    }

    @Override
    protected String getClassName()
    {
        return getClass().getName();
    }

    public class HeaderClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // Assumes every page fragment is a BaseRecordListFragment; the header label is flipped
            // to match the fragment's new selection state.
            BaseRecordListFragment fragment = (BaseRecordListFragment) ((PagerAdapter) mViewPager
                    .getAdapter()).getItem(mViewPager.getCurrentItem());
            if (fragment.getSelectionStatus())
            {
                fragment.clearSelection();

                header.showRightText("编辑", mHeaderClickListener);
            }
            else
            {
                fragment.startSelection();

                header.showRightText("完成", mHeaderClickListener);
            }
        }
    }

}
