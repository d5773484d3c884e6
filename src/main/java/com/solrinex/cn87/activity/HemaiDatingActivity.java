/*
 * Hosts two HemaiFragment pages in a ViewPager, one for each ordering (TYPE 1 and TYPE 2), and a
 * two-button BtnListView that stays in step with swipes. The header title also works as a
 * drop-down: the header's expand and retract actions show or hide a ModeSelectView listing
 * HEMAI_MODES. Picking an entry maps its index to a game code, passes that code to both fragments
 * and changes the header title. setGame passes true only to the page currently shown.
 */
package com.solrinex.cn87.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.adapter.PagerAdapter;
import com.solrinex.cn87.base.BaseFragmentActivity;
import com.solrinex.cn87.fragment.HemaiFragment;
import com.solrinex.cn87.view.BtnListView;
import com.solrinex.cn87.view.MatchHeaderView;
import com.solrinex.cn87.view.ModeSelectView;

public class HemaiDatingActivity extends BaseFragmentActivity implements BtnListView.OnButtonActed,ActionListener {


    /**
     * Static, so action_main can set the start tab for the instance it launches; initViews applies
     * it to the button row.
     */
    private static int mInitialTab = 0;
    private ViewPager mViewPager;
    private BtnListView btnView;
    PagerAdapter mPagerAdapter;
    private MatchHeaderView mHeader;
    private ModeSelectView mModeView;
    /**
     * Index into HEMAI_MODES used for the title. It is reset to 0 on each create to match the mode
     * view's initial selection.
     */
    private int myAction = 0;

    /**
     * The order must match the action indexes handled in onAction and the entries passed to
     * ModeSelectView.
     */
    private final static String[] HEMAI_MODES = {"全部合买", "竞彩足球", "竞彩篮球", "胜负彩/任九", "大乐透", "排列三", "排列五", "七星彩"};

    public static void action_main(Context context) {
        context.startActivity(new Intent(context, HemaiDatingActivity.class));
        mInitialTab = 0;
    }

    public static void action_main(Context context, int initialTab) {
        context.startActivity(new Intent(context, HemaiDatingActivity.class));
        mInitialTab = initialTab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hemai_dating);
        myAction = 0;
        initViews();
        addListener();
    }

    public void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.pager_myslidingtab);
        mHeader = (MatchHeaderView)findViewById(R.id.id_header);
        mHeader.setTitle(HEMAI_MODES[myAction]);
        mHeader.showRightIcon(R.drawable.icon_info, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MyWebView.action_main_banner(context, "http://help.example/hemai/explain.html", true, "合买说明", false);
            }
        });
        mHeader.setActionListener(this);
        mModeView = new ModeSelectView(context);
        mModeView.setItems(HEMAI_MODES, 0);
        mModeView.setActionListener(this);

        btnView = (BtnListView) findViewById(R.id.btnview_myslidingtab);
        btnView.setOnBtnActed(this);

        // Tabs are built only while the pager has no adapter: two fragments with TYPE 1 and 2 and
        // an empty GAME filter.
        if (mViewPager.getAdapter() == null) {
            mPagerAdapter = new PagerAdapter(this, getSupportFragmentManager());
            final String btnString[] = {"金额排序", "最新合买"};
            btnView.setBtnString(btnString);

            Bundle arguments1 = new Bundle();
            arguments1.putInt("TYPE", 1);
            arguments1.putString("GAME", "");
            mPagerAdapter.addTab(HemaiFragment.class, arguments1);

            Bundle arguments2 = new Bundle();
            arguments2.putInt("TYPE", 2);
            arguments2.putString("GAME", "");
            mPagerAdapter.addTab(HemaiFragment.class, arguments2);

            mViewPager.setAdapter(mPagerAdapter);

        }
        // Applies the start tab given to action_main to the button row.
        btnView.setPosition(mInitialTab);
    }

    public void addListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the button row in step with swipes; onClickItemBtn does the same in the
                // other direction.
                btnView.setPosition(position);
            }
        });

    }

    @Override
    public void onClickItemBtn(int position) {
        mViewPager.setCurrentItem(position);
    }
    
    /**
     * Both fragments get the same game, and the flag is true only for the current page. For
     * example, when page 1 is shown, the first call gets false and the second gets true.
     */
    public void setGame(String game){
       int index = mViewPager.getCurrentItem();
       ((HemaiFragment)mPagerAdapter.getItem(0)).setGame(game,index==0);
       ((HemaiFragment)mPagerAdapter.getItem(1)).setGame(game,index==1);
    }

    @Override
    public void onAction(Object owner, int action) {
        if (owner == mHeader) {
            if (action == MatchHeaderView.ACTION_EXPAND) {
                mModeView.show();
            } else if (action == MatchHeaderView.ACTION_RETRACT) {
                mModeView.dismiss();
            } else if (action == MatchHeaderView.ACTION_BACK) {
                finish();
            }
        } else if (owner == mModeView) {
            // ACTION_DISMISS only toggles the header and leaves the game and title unchanged.
            if (action == ModeSelectView.ACTION_DISMISS) {//展开更多方式
                mHeader.expandOrRetract();
            } else {

                // Each index sends the game code for the matching HEMAI_MODES entry. Index 0 sends
                // an empty code, the same as the fragments' initial GAME.
                if (action == 0) {
                	setGame("");
                    //全部合买

                } else if (action == 1) {
                	setGame("227");
                    //竞彩足球

                } else if (action == 2) {
                	setGame("228");
                    //竞彩篮球
                } else if (action == 3) {
                	setGame("172");
                    //胜负彩/任九

                } else if (action == 4) {
                	setGame("188");
                    //大乐透
                } else if (action == 5) {
                	setGame("163");
                    //排列三
                } else if (action == 6) {
                	setGame("164");
                    //排列五
                } else if (action == 7) {
                	setGame("165");
                    //七星彩
                }


                // The title follows the chosen index once both fragments have been updated.
                myAction = action;
                mHeader.setTitle(HEMAI_MODES[myAction]);
            }
        }

    }

    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }

}
