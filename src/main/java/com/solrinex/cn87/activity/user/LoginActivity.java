/*
 * Opens the login screen, or a gesture-password dialog in its place, and hosts the phone and
 * account login pages. The static action_* methods show GestureDialog only when gesture login is
 * on and both a user name and an encoded password are stored; otherwise they start this activity
 * with extra "index" set to 0. A success listener passed to action_main is parked in a static
 * field until onCreate hands it to the two fragments, and onDestroy clears it. The tab bar and the
 * ViewPager stay in step: a page swipe moves the tab bar, and a tab click moves the pager.
 */
package com.solrinex.cn87.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.adapter.LoginPagerAdapter;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.base.BaseFragmentActivity;
import com.solrinex.cn87.fragment.LoginFragment;
import com.solrinex.cn87.fragment.PhoneFragment;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.view.BtnListView;
import com.solrinex.cn87.view.GestureDialog;
import com.solrinex.cn87.view.HeaderView;

/**
 * 登录页面
 */
public class LoginActivity extends BaseFragmentActivity implements
        BtnListView.OnButtonActed {

    /**
     * Set only by the three-argument action_main on the direct-launch path, and reset to null in
     * onDestroy.
     */
    private static  String mShopId = null;

    /**
     * HeaderView
     */
    private HeaderView header;

    /**
     * 选项卡
     */
    private BtnListView btnView;

    /**
     * ViewPager
     */
    private ViewPager mViewPager;

    /**
     * 传递过来的index
     */
    private int index = 1;

    private String str1, str2;

    private static ActionListener mActionListener;

    private Bundle bundle;

    /**
     * 活动入口的 Intent 参数 key
     */
    private static final String ACT_KEY = "actKey";

    /**
     *  跳转登录
     * @param context
     */
    public static void action_main(final Context context) {

        // Gesture login is used only when all three hold: it is switched on, a user name is saved
        // and an encoded password is saved. If any of them fails, the activity opens.
        if (!Config.getGestureOn()
                || Config.readUserName().length() <= 0
                || Config.getPwdEncoded().length() <= 0) {

            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("index", 0);
            context.startActivity(intent);
        } else {

            GestureDialog dialog = new GestureDialog(context, GestureDialog.MODE_LOGIN,null);
            dialog.show();
        }
    }

    /**
     *  跳转登录, 不使用手势密码
     * @param context
     */
    public static void action_original(final Context context) {

            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("index", 0);
            context.startActivity(intent);

    }

    /**
     * 跳转登录并传递登录成功的监听
     *
     * @param context
     * @param listener
     */
    public static void action_main(final Context context,
                                   ActionListener listener) {

        /**
         * 判断是否存有用户名和密码并且开启手势密码
         */
        if (!Config.getGestureOn() || Config.readUserName().length() <= 0
                || Config.getPwdEncoded().length() <= 0) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("index", 0);
            context.startActivity(intent);

            // The listener is stored after startActivity. That still works because the new
            // activity's onCreate runs later on the main thread, so initViews reads the listener
            // after it is set. On the gesture path the listener goes to the dialog instead and is
            // not stored here.
            mActionListener = listener;

        } else {
            GestureDialog dialog = new GestureDialog(context, GestureDialog.MODE_LOGIN,listener);
            dialog.show();
        }
    }

    /**
     * 跳转登录并传递登录成功的监听和店铺id
     *
     * @param context
     * @param listener
     */
    public static void action_main(final Context context,
                                   ActionListener listener,String shopid) {

        /**
         * 判断是否存有用户名和密码并且开启手势密码
         */
        if (!Config.getGestureOn() || Config.readUserName().length() <= 0
                || Config.getPwdEncoded().length() <= 0) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("index", 0);
            context.startActivity(intent);

            mActionListener = listener;
            // Stored together with the listener, so both are cleared together in onDestroy.
            mShopId = shopid;

        } else {
            GestureDialog dialog = new GestureDialog(context, GestureDialog.MODE_LOGIN,listener);
            dialog.show();
        }
    }

    /**
     * 活动跳转到登录
     *
     * @param context
     */
    public static void action_act(final Context context, String actKey) {

        /**
         * 判断是否存有用户名和密码并且开启手势密码
         */
        if (!Config.getGestureOn() || Config.readUserName().length() <= 0
                || Config.getPwdEncoded().length() <= 0) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("index", 0);
            // The key is read back by initForAct, which only acts when the value is "actLogin".
            intent.putExtra(ACT_KEY, actKey);
            context.startActivity(intent);
        } else {
            GestureDialog dialog = new GestureDialog(context, GestureDialog.MODE_LOGIN,null);
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_login);

        bundle = getIntent().getExtras();

        // getInt returns 0 when "index" is absent but other extras exist.
        if (bundle != null) {
            index = bundle.getInt("index");
        }
        initViews();
        addListener();
    }

    private void addListener() {
        // Keeps the tab bar matching the page the user swiped to.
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

    /**
     * 初始化控件
     */
    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.pager_myslidingtab);
        header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle("登录");
        btnView = (BtnListView) findViewById(R.id.btnview_myslidingtab);
        btnView.setOnBtnActed(this);

        header.showRightText("注册", new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, LoginNewActivity.class);
                startActivity(intent);

            }
        });

        // The adapter is installed only once. Fragments are added only when extras exist, so a
        // launch with no extras gets an empty pager.
        if (mViewPager.getAdapter() == null) {
            LoginPagerAdapter mPagerAdapter = new LoginPagerAdapter(this,
                    getSupportFragmentManager());

            // PageAdapter 添加login页面的fragment

                if (bundle != null) {
                    final String[] strArr = new String[]{"手机号快捷登录", "账号登录"};
                    btnView.setBtnString(strArr);
                    btnView.setLogin();

                    // Tab order matters: the casts below and the titles in strArr assume position
                    // 0 is PhoneFragment and position 1 is LoginFragment.
                    mPagerAdapter.addTab(PhoneFragment.class);
                    mPagerAdapter.addTab(LoginFragment.class);

                    // Both fragments get the same listener, so a success on either page reaches
                    // the caller.
                    if (mActionListener != null) {
                        ((PhoneFragment) mPagerAdapter.getItem(0)).setActionListener(mActionListener);
                        ((LoginFragment) mPagerAdapter.getItem(1)).setActionListener(mActionListener);
                    }
                }

            // Setting level ViewPager.
            mViewPager.setAdapter(mPagerAdapter);

        }

        btnView.setPosition(index);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the statics stops a later launch that passes no listener from reusing this
        // screen's listener or shop id.
        mActionListener = null;
        mShopId = null;
    }

    /**
     * 活动点击登录入口, 登录成功之后结束此界面
     *
     * @param fragment
     */
    private void initForAct(LoginFragment fragment) {
        String key = getIntent().getStringExtra(ACT_KEY);
        if (!TextUtils.isEmpty(key)
                && "actLogin".equals(key) && fragment != null) {
            // Replaces any listener the fragment already has, so a successful login from an
            // activity entry just closes this screen.
            fragment.setActionListener(new ActionListener() {
                @Override
                public void onAction(Object owner, int action) {
                    // 结束登陆activity
                    finish();
                }
            });
        }
    }

    @Override
    public void onClickItemBtn(int position) {
        // Moves the pager first, then tells the fragment at that position it was selected. The
        // cast assumes the adapter set in initViews.
        mViewPager.setCurrentItem(position);

        ((BaseFragment) ((LoginPagerAdapter) mViewPager.getAdapter()).getItem(
                position)).onTabSelected(this);

        if(position == 0) {
            header.setRightText("注册");
        } else {
            header.setRightText("注册");
        }
    }

    @Override
    protected String getClassName() {
        return this.getClass().getName();
    }

}
