/*
 * Builds a home screen that loads banner ads, notices, campaign entries and a lottery icon grid,
 * then shows or hides each section. initViews binds the views, wires pull-to-refresh and the
 * placeholder tap, and calls startRequestData, which starts getAdList, initMessage, getCampaign
 * and getData. Each success callback fills its own section, and the banner and icon failure paths
 * fall back to a string read from the external cache directory. cacheTimeMap records the last
 * request time per key to throttle repeats. The banner pager reports scroll progress back here to
 * slide a red indicator over dots built by initTab, and the icon view's finish callback shows the
 * betting guide and starts an icon update.
 */
package com.solrinex.cn87.mainFragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cn87.lottery.R;
import com.solrinex.cn87.MainActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bean.DataAct;
import com.solrinex.cn87.business.bean.DataIcon;
import com.solrinex.cn87.business.response.HomeIcons;
import com.solrinex.cn87.converter.JsonMessageConverter;
import com.solrinex.cn87.converter.MessageConverter;
import com.solrinex.cn87.mainFragment.adapter.MainFragmentADPagerAdapter;
import com.solrinex.cn87.mainFragment.bean.MainIconBean;
import com.solrinex.cn87.mainFragment.bean.ModuleControl;
import com.solrinex.cn87.mainFragment.bean.NoticeBean;
import com.solrinex.cn87.mainFragment.model.ADModel;
import com.solrinex.cn87.mainFragment.model.ActivityConfigModel;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.mainFragment.model.IconModel;
import com.solrinex.cn87.mainFragment.model.MessageModel;
import com.solrinex.cn87.mainFragment.model.StackMessageModel;
import com.solrinex.cn87.mainFragment.utils.LotteryIdMap;
import com.solrinex.cn87.mainFragment.utils.StringtoObjectUtils;
import com.solrinex.cn87.mainFragment.utils.UpdateIconUtils;
import com.solrinex.cn87.mainFragment.view.GreatGodPushView;
import com.solrinex.cn87.mainFragment.view.HotMatchView;
import com.solrinex.cn87.mainFragment.view.MainFragmentADViewPager;
import com.solrinex.cn87.mainFragment.view.MainFragmentIconView;
import com.solrinex.cn87.mainFragment.view.MainFragmentNewUserView;
import com.solrinex.cn87.mainFragment.view.MainFragmentNoticeView;
import com.solrinex.cn87.mainFragment.view.MainFragmentOldHeaderView;
import com.solrinex.cn87.mainFragment.view.NoNetPlaceHolderView;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DensityUtils;
import com.solrinex.cn87.utils.FileUtils;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.NewWorkUtils;
import com.solrinex.cn87.view.ConnectionView;
import com.solrinex.cn87.view.ScrollViewExtend;
import com.solrinex.cn87.widget.GuideView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragmentNew extends BaseFragment implements ViewPager.OnPageChangeListener, MainFragmentIconView.IConFinishListener, GreatGodPushView.MoreMatchListener {

    private final String TAG = "MainFragmentNew";

    /**
     * Shared with ADModel.requestAD and reused to parse the cached banner string, so live and
     * cached banner data pass through the same JSON-to-map conversion.
     */
    public final MessageConverter converter = new JsonMessageConverter();

    private MainFragmentADViewPager viewflow;

    private LinearLayout ll_indicator;

    private MainFragmentOldHeaderView id_header;

    private MainFragmentNewUserView iv_newUser;

    private MainFragmentNoticeView ll_notice;

    private GreatGodPushView rl_godPush; //牛人推单

    private HotMatchView rl_hotmatch; //热门赛事

    private MainFragmentIconView mainFragmentIconView; //彩种图标

    /**
     * The four banner lists are parallel: index i in each holds the image URL, link, title and id
     * of the same slide, and showBanner always clears and refills them together.
     */
    private ArrayList<String> imageUrlList = new ArrayList<String>();

    private ArrayList<String> linkUrlArray = new ArrayList<String>();

    private ArrayList<String> titleList = new ArrayList<String>();

    private ArrayList<String> idList = new ArrayList<String>();

    private SwipeRefreshLayout mPullRefresh;

    /**
     * Stays true until a pull-to-refresh runs with network. While it is true, a failed icon
     * request with no cache switches to the no-network placeholder, and showViewData seeds
     * LotteryIdMap and tells the icon view this is a first load.
     */
    private boolean isFirst = true;

    private ImageView iv_banner_holder;

    private ScrollViewExtend scrollViewExtend;

    private int height;

    private NoNetPlaceHolderView iv_noNetPlaceHolder; //错误占位图

    private ConnectionView connection_view;

    private View view_newUser;

    private View view_hotmatch;

    private View view_godpush;

    private GuideView guideTouzhu;

    private FrameLayout framelayout;

    /**
     * The moving indicator over the dot row; onPageScrolled repositions it by replacing its
     * FrameLayout params with a new left margin.
     */
    private View tv_red;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_new);
    }

    /**
     * Pixel distance between the left edges of two neighbouring dots, measured after layout in
     * initTab and read by onPageScrolled; it stays 0 until that first measurement, so the
     * indicator sits at the left edge until then.
     */
    private int pointWidth;


    /**
     * 添加小圆点
     *
     * @param count 小圆点的数量
     */
    private void initTab(int count) {

        // Clearing old dots first keeps the dot count equal to the current slide count when
        // showBanner runs again on refresh.
        if (ll_indicator.getChildCount() != 0) {
            ll_indicator.removeAllViews();
        }
        for (int i = 0; i < count; i++) {
            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.indicator_unselrcted_bg);
            // Each dot is 13 dp wide and 2 dp tall, and every dot after the first gets a 13 dp
            // left margin, so dot i starts about i × 26 dp from the left.
            int dp2px = DensityUtils.dp2px(getContext(), 13);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px, DensityUtils.dp2px(getContext(), 2));
            if (i != 0) {
                layoutParams.leftMargin = dp2px;
            }
            view.setLayoutParams(layoutParams);
            ll_indicator.addView(view);

        }

        // Child positions are only known after layout, so the spacing is measured in a one-shot
        // global layout listener that unregisters itself on its first call.
        ll_indicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_indicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (ll_indicator.getChildCount() > 1) {
                    // Example: dots whose left edges are at 0 px and 52 px give pointWidth 52;
                    // with one dot there is no neighbour, so the fixed 13 dp value is used
                    // instead.
                    pointWidth = ll_indicator.getChildAt(1).getLeft() - ll_indicator.getChildAt(0).getLeft();
                } else {
                    pointWidth = DensityUtils.dp2px(getContext(), 13);
                }
            }
        });

    }

    public MainFragmentOldHeaderView getId_header() {

        return id_header;
    }

    /**
     * Maps a slot number to the last request time in milliseconds, 0 meaning never. Slot 3
     * throttles the banner, notice and campaign group, slot 6 the icon model, and slot 5 the icon
     * update.
     */
    private HashMap<Integer, Long> cacheTimeMap = new HashMap<>();

    @Override
    public void initViews() {
        super.initViews();
        // run() is called directly, so the seven zero entries are in place on the calling thread
        // before any lookup. The throttled branch unboxes get(3), get(6) and get(5) into long,
        // which needs these entries to exist.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheTimeMap.put(0, 0L);
                cacheTimeMap.put(1, 0L);
                cacheTimeMap.put(2, 0L);
                cacheTimeMap.put(3, 0L);
                cacheTimeMap.put(4, 0L);
                cacheTimeMap.put(5, 0L);
                cacheTimeMap.put(6, 0L);
            }
        }).run();
        id_header = (MainFragmentOldHeaderView) findViewById(R.id.id_header);

        iv_newUser = (MainFragmentNewUserView) findViewById(R.id.iv_newUser);

        ll_indicator = (LinearLayout) findViewById(R.id.ll_indicator);

        tv_red = findViewById(R.id.tv_red);

        ll_notice = (MainFragmentNoticeView) findViewById(R.id.ll_notice);

        rl_godPush = (GreatGodPushView) findViewById(R.id.rl_godPush);

        rl_godPush.setMoreListener(this);

        view_newUser = findViewById(R.id.view_newUser);

        view_hotmatch = findViewById(R.id.view_hotmatch);

        view_godpush = findViewById(R.id.view_godpush);

        rl_hotmatch = (HotMatchView) findViewById(R.id.rl_hotmatch);

        mainFragmentIconView = (MainFragmentIconView) findViewById(R.id.rl_iconview);

        mainFragmentIconView.setIconFinishListener(this);

        framelayout = (FrameLayout) findViewById(R.id.framelayout);

        iv_noNetPlaceHolder = (NoNetPlaceHolderView) findViewById(R.id.iv_noNetPlaceHolder);
        // Tapping the placeholder repeats every request without throttling.
        iv_noNetPlaceHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRequestData(false);
            }
        });
        initHeader();
        viewflow = (MainFragmentADViewPager) findViewById(R.id.viewflow);

        iv_banner_holder = (ImageView) findViewById(R.id.iv_banner_holder);

        scrollViewExtend = (ScrollViewExtend) findViewById(R.id.id_scrollview);

        connection_view = (ConnectionView) findViewById(R.id.connection_view);

        //下拉刷新
        mPullRefresh = (SwipeRefreshLayout) findViewById(R.id.id_swipeLayout);
        mPullRefresh.setColorSchemeResources(R.color.skyblue, R.color.grassgreen, R.color.orange, R.color.red);
        mPullRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mPullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // With network, the placeholder is hidden, isFirst is cleared and a throttled
                // reload starts; without network, only a toast is shown.
                if (NewWorkUtils.isConnected(getActivity())) {
                    iv_noNetPlaceHolder.setVisibility(View.GONE);
                    isFirst = false;
                    startRequestData(true);

                } else {
                    Toast.makeText(getActivity(), "当前网络不好", Toast.LENGTH_SHORT).show();
                }
                // The spinner is stopped as soon as the reload is started, whatever the network
                // state.
                mPullRefresh.setRefreshing(false);
            }
        });
        startRequestData(false);
    }

    /**
     * With throttled set, the banner/notice/campaign group and the icon request each run only if
     * more than 30 000 ms have passed since their last stamp in slots 3 and 6. Example: a request
     * at t=0 followed by a refresh at t=10 000 skips both; a refresh at t=31 000 runs both.
     * Without throttling, every request runs and only slot 3 is stamped; slot 6 keeps its previous
     * value.
     */
    private void startRequestData(boolean throttled) {

        if (throttled) {
            long preTimeBanner = cacheTimeMap.get(3);

            if (System.currentTimeMillis() - preTimeBanner > 30000L) {
                cacheTimeMap.put(3, System.currentTimeMillis());
                getAdList();
                MyLog.d("ADModel", "AD===");
                initMessage();
                getCampaign();
            } else {
                MyLog.d("ADModel", "AD==111=");
                // Nothing is reloaded in this case, so the spinner has to be stopped here.
                mPullRefresh.setRefreshing(false);
            }

            long preTimeModel = cacheTimeMap.get(6);
            if (System.currentTimeMillis() - preTimeModel > 30000L) {
                cacheTimeMap.put(6, System.currentTimeMillis());
                getData();
            }
        } else {
            cacheTimeMap.put(3, System.currentTimeMillis());
            getAdList();
            initMessage();
            getCampaign();
            getData();
        }

    }


    Handler mHandler = new Handler();

    public void restartLoop() {
    }


    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Posts mRunnable after delayMs milliseconds on the fragment's handler.
     */
    public void startLoop(int delayMs) {
        mHandler.postDelayed(mRunnable, delayMs);
    }


    /**
     * 获取未读站内信息
     */
    private void requestStackMessage() {
        // Passes the unread message count to the header badge; a failure leaves the badge as it
        // was.
        StackMessageModel model = new StackMessageModel();
        model.setCallBackListener(new BaseModel.CallBackListener<Integer>() {
            @Override
            public void success(Integer message) {
                id_header.setMessageNumber(message);
            }

            @Override
            public void failed(String message) {
            }
        });
        model.requestMessage(getActivity());
    }

    /**
     * 请求活动列表
     */
    private void getCampaign() {
        ActivityConfigModel model = new ActivityConfigModel();
        model.setCallBackListener(new BaseModel.CallBackListener<ArrayList<DataAct>>() {
            @Override
            public void success(ArrayList<DataAct> list) {
                // A null or empty list keeps whatever the campaign view already shows; whether
                // that view is visible is decided by showViewData, not here.
                if (list != null && list.size() > 0) {
                    iv_newUser.setData(list);
                }
            }

            @Override
            public void failed(String message) {
            }
        });
        model.requestActivity(getActivity());
    }

    private void initHeader() {
        id_header.hideRightIcon();
    }

    private void initMessage() {
        final MessageModel model = new MessageModel();

        model.requestMessage(getActivity());
        model.setCallBackListener(new BaseModel.CallBackListener<NoticeBean>() {
            @Override
            public void success(NoticeBean response) {
                // Only a "0" status updates the notice list; any other status leaves the current
                // notices in place.
                if (response.status.equals("0")) { //接口请求成功
                    ll_notice.setData(response.messageList);
                }
            }

            @Override
            public void failed(String message) {
                MyLog.d("MainFragmentNew", "检测666666");
            }
        });
    }

    /**
     * On success the bean goes straight to showViewData. On failure, the JSON cached under
     * "initmodel" is parsed by StringtoObjectUtils and shown instead. Only a first load with no
     * cache collapses the page to the no-network placeholder; a later failure with no cache keeps
     * the views as they are.
     */
    private void getData() {
        final IconModel model = new IconModel();
        model.requestIcon(getActivity());
        model.setCallBackListener(new BaseModel.CallBackListener<MainIconBean>() {
            @Override
            public void success(MainIconBean iconBean) {

                showViewData(iconBean);
            }

            @Override
            public void failed(String message) {

                String path = getActivity().getExternalCacheDir() + "initmodel";
                String cacheString = FileUtils.readStringFromFile(path);
                MyLog.d("cashString", "cashString:" + cacheString);
                if (isFirst && TextUtils.isEmpty(cacheString)) {

                    // All content sections, the banner container and the bottom view are hidden,
                    // so only the placeholder remains, and tapping it retries.
                    ll_notice.setVisibility(View.GONE);
                    iv_newUser.setVisibility(View.GONE);
                    rl_hotmatch.setVisibility(View.GONE);
                    rl_godPush.setVisibility(View.GONE);
                    mainFragmentIconView.setVisibility(View.GONE);
                    framelayout.setVisibility(View.GONE);
                    connection_view.setVisibility(View.GONE);
                    iv_noNetPlaceHolder.setVisibility(View.VISIBLE);

                } else if (!TextUtils.isEmpty(cacheString)) {

                    MainIconBean iconBean = StringtoObjectUtils.getIconBean(cacheString);
                    showViewData(iconBean);

                }
            }
        });

    }

    /**
     * Each section is shown only when its moduleControl flag equals "0". The notice, hot match and
     * expert push sections also need a non-empty list, and the lottery grid needs allLotteryCount
     * above 0. isShowBottom becomes true if any section is shown and then chooses between
     * connection_view and the placeholder. A null moduleControl hides every section and shows the
     * placeholder.
     */
    private void showViewData(MainIconBean iconBean) {

        boolean isShowBottom = false;
        //控制模块开关
        ModuleControl control = iconBean.moduleControl;
        //公告板块
        if (control != null && "0".equals(control.module_notice) && iconBean.listNotice != null && iconBean.listNotice.size() > 0) {
            ll_notice.setVisibility(View.VISIBLE);
            ll_notice.setData(iconBean.listNotice);
            isShowBottom = true;
        } else {
            ll_notice.setVisibility(View.GONE);
        }

        //开启活动
        if (control != null && "0".equals(control.module_activty)) {
            iv_newUser.setVisibility(View.VISIBLE);
            view_newUser.setVisibility(View.VISIBLE);
            isShowBottom = true;
        } else {
            iv_newUser.setVisibility(View.GONE);
            view_newUser.setVisibility(View.GONE);
        }

        //热门赛事
        if (control != null && "0".equals(control.module_hotmatch) && iconBean.hotMatchBeens != null && iconBean.hotMatchBeens.size() > 0) {
            rl_hotmatch.setVisibility(View.VISIBLE);
            rl_hotmatch.setData(iconBean.hotMatchBeens);
            view_hotmatch.setVisibility(View.VISIBLE);
            isShowBottom = true;
        } else {
            rl_hotmatch.setVisibility(View.GONE);
            view_hotmatch.setVisibility(View.GONE);
        }

        //牛人推单
        if (control != null && "0".equals(control.module_launch) && iconBean.godPushBeans != null && iconBean.godPushBeans.size() > 0) {
            rl_godPush.setVisibility(View.VISIBLE);
            rl_godPush.setData(iconBean.godPushBeans);
            view_godpush.setVisibility(View.VISIBLE);
            isShowBottom = true;
        } else {
            rl_godPush.setVisibility(View.GONE);
            view_godpush.setVisibility(View.GONE);
        }

        //彩种列表
        if (control != null && "0".equals(control.module_lottery) && iconBean.allLotteryCount > 0) {
            isShowBottom = true;
            if (isFirst) {
                //第一次打开APP存入图标数据
                LotteryIdMap.initMessage();
            }
            mainFragmentIconView.setVisibility(View.VISIBLE);
            // isFirst is passed on so the icon view can tell a first load from a refresh.
            mainFragmentIconView.setData(iconBean.allLotteryCount, iconBean.moreLotteryList, iconBean.deftLottery, isFirst);
        } else {

            mainFragmentIconView.setVisibility(View.GONE);
        }


        //开启轮播图
        if (control != null && "0".equals(control.module_banner)) {
            isShowBottom = true;
            framelayout.setVisibility(View.VISIBLE);
        } else {
            framelayout.setVisibility(View.GONE);
        }


        if (isShowBottom) {
            connection_view.setVisibility(View.VISIBLE);
            iv_noNetPlaceHolder.setVisibility(View.GONE);
        } else {
            connection_view.setVisibility(View.GONE);
            iv_noNetPlaceHolder.setVisibility(View.VISIBLE);
        }

        // Here the title depends only on the station name, while onResume also requires a
        // non-empty station URL.
        if (!TextUtils.isEmpty(Config.getStation())) {
            id_header.setTitleText(Config.getStation(), Config.getStationUrl());
        } else {
            id_header.setTitleTextDefault();
        }

    }


    /**
     * On success the spinner stops and the map goes to showBanner. On failure, the JSON cached
     * under "admodel" is converted with the shared converter and shown; if there is no cache, the
     * spinner stops, the pager is hidden and the static holder image is shown.
     */
    private void getAdList() {
        final ADModel model = new ADModel();
        model.setCallBackListener(new BaseModel.CallBackListener<Map<String, Object>>() {
            @Override
            public void success(Map<String, Object> response) {
                mPullRefresh.setRefreshing(false);

                showBanner(response);

            }

            @Override
            public void failed(String message) {
                String path = getActivity().getExternalCacheDir() + "admodel";
                MyLog.d("getAdList", "===path===:" + path);
                String cacheString = FileUtils.readStringFromFile(path);

                if (!TextUtils.isEmpty(cacheString)) {

                    Map<String, Object> response = converter.convertStringToMap(cacheString);
                    showBanner(response);
                } else {
                    mPullRefresh.setRefreshing(false);
                    viewflow.setVisibility(View.GONE);
                    iv_banner_holder.setVisibility(View.VISIBLE);
                }
            }
        });

        model.requestAD(getActivity(), converter);

    }

    private void showBanner(Map<String, Object> response) {
        // Expects status "0" and an "imgs" list whose entries each carry url, imgLink, title and
        // id. Any other status shows the holder image. Example: three entries produce three slides
        // and three dots.
        if (response != null && response.get("status").toString().equals("0")) {
            ArrayList<Map<String, Object>> mData = (ArrayList<Map<String, Object>>) response.get("imgs");//获取轮播数据
            imageUrlList.clear();
            linkUrlArray.clear();
            titleList.clear();
            idList.clear();
            for (int i = 0; i < mData.size(); i++) {
                imageUrlList.add(mData.get(i).get("url").toString());
                linkUrlArray.add(mData.get(i).get("imgLink").toString());
                titleList.add(mData.get(i).get("title").toString());
                idList.add(mData.get(i).get("id").toString());
            }
            initBanner();
            initTab(imageUrlList.size());

        } else {
            viewflow.setVisibility(View.GONE);
            iv_banner_holder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化轮播图
     */
    private void initBanner() {

        // The lists are filled together, so an empty "imgs" array ends here with the holder image
        // in place of the pager.
        if (titleList.size() == 0 || imageUrlList.size() == 0 || linkUrlArray.size() == 0) {
            viewflow.setVisibility(View.GONE);
            iv_banner_holder.setVisibility(View.VISIBLE);
            return;
        }
        iv_banner_holder.setVisibility(View.GONE);
        viewflow.setVisibility(View.VISIBLE);
        viewflow.setAdapter(new MainFragmentADPagerAdapter(getActivity(), imageUrlList, linkUrlArray, titleList, idList));
        viewflow.addOnPageChangeListener(this);
        //开始轮播
        viewflow.startLoop(titleList.size(), 5000L);
    }

    private void initListener() {
        ViewTreeObserver vto = viewflow.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                height = viewflow.getHeight();
                scrollViewExtend.setOnScrollListener(onScrollListener);
            }
        });

    }

    //scrollView的滚动监听
    private ScrollViewExtend.OnScrollListener onScrollListener = new ScrollViewExtend.OnScrollListener() {

        @Override
        public void onScrollChanged(ScrollViewExtend scrollView, int x, int y, int oldx, int oldy) {

        }

        @Override
        public void onScrollStateChanged(ScrollView view, int scrollState) {

        }

    };

    @Override
    public void onResume() {
        super.onResume();

        String station = Config.getStation();
        String url = Config.getStationUrl();

        MyLog.d("sssss", "station==" + station);
        MyLog.d("sssss", "url==" + url);

        // The custom title is used only when both the station name and its URL are set; otherwise
        // the header falls back to its default title.
        if (!TextUtils.isEmpty(station) && !TextUtils.isEmpty(url)) {
            id_header.setTitleText(station, url);
        } else {
            id_header.setTitleTextDefault();
        }

        // Paired with onPageEnd in onPause so that analytics counts the time the home page is
        // visible.
        MobclickAgent.onPageStart("首页"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页"); // 保证 onPageEnd 在onPause
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The left margin is pointWidth × (position + offset). Example: pointWidth 52, position 1,
        // offset 0.5 gives 26 + 52 = 78 px, halfway between dots 1 and 2. The indicator is always
        // 13 dp × 4 dp.
        int leftMargin = (int) (pointWidth * positionOffset) + position * pointWidth;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 13), DensityUtils.dp2px(getContext(), 4));
        layoutParams.leftMargin = leftMargin;
        tv_red.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void iconFinished() { //图标加载完成
        // Posting delays the guide until the current callback has returned, so it is built after
        // this call stack unwinds.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                initMengCeng();
            }
        });

        long preTimeIcon = cacheTimeMap.get(5);

        // The icon update runs at most once per 10 000 ms, using slot 5. Example: a finish at t=5
        // 000 after an update at t=0 is skipped and only stops the spinner; a finish at t=12 000
        // runs the update.
        if (System.currentTimeMillis() - preTimeIcon > 10000L) {
            cacheTimeMap.put(5, System.currentTimeMillis());
            updateIcon();
        } else {
            mPullRefresh.setRefreshing(false);
        }
    }

    /**
     * Sets the listener on the shared HomeIcons instance before calling request, so the response
     * reaches this listener. A non-empty image list is first stored through UpdateIconUtils, and
     * then the icon view redraws. The int success flag is ignored; only a non-null result matters.
     */
    private void updateIcon() {

        //更新首页列表
        com.solrinex.cn87.business.bo.HomeIcons.getInstance().setListener(
                new Pipe() {
                    @Override
                    public void complete(Object owner, Object data, int success) {

                        if (data != null) {
                            List<DataIcon> list = ((HomeIcons) data).getImgs();
                            if (list != null && list.size() > 0) {
                                UpdateIconUtils.updateIcon(list);
                                mainFragmentIconView.updateIcon();
                            }
                        }
                    }
                }
        );
        com.solrinex.cn87.business.bo.HomeIcons.getInstance().request();

    }

    @Override
    public void moreMatch() { //更多赛事按钮

        // Logged-in users go to the main activity's 跟单·合买 tab; everyone else is sent to login first.
        if (Config.getIsLogin()) {
            ((MainActivity) getActivity()).setTabSelectionById(2);
        } else {
            LoginNewActivity.action_main(getActivity());
        }
    }

    /**
     * Does nothing until initMengCeng has built the guide.
     */
    public void showTouzhu() {
        if (guideTouzhu != null) {
            guideTouzhu.show();
        }
    }

    /**
     * Builds a full-screen guide image that highlights the icon grid with a circular cutout under
     * guide id "touzhu". Tapping it hides the guide and asks MainActivity for the next guide step.
     */
    private void initMengCeng() { //投注新手引导

        String s = "touzhu" + Math.round(100.0F);

        ImageView iv = new ImageView(getActivity());

        iv.setImageResource(R.drawable.mengcengmain);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);

        // The guide is built once and reused, so later icon-finish callbacks only show it again.
        if (guideTouzhu == null) {
            guideTouzhu = GuideView.Builder.newInstance(getActivity())
                    .setTargetView(mainFragmentIconView)
                    .setCustomGuideView(iv)
                    .setGuideId("touzhu")
                    .setOffset(0, 0)
                    .setDirection(GuideView.Direction.BOTTOM)
                    .setShape(GuideView.MyShape.CIRCULAR)   // 设置圆形显示方式
                    .setBgColor(getResources().getColor(R.color.shadow))
                    .setOnclickListener(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView() {
                            guideTouzhu.hide();
                            ((MainActivity) getActivity()).guideNext();
                        }
                    })
                    .build();
        }
        guideTouzhu.show();
    }

    @Override
    protected String getClassName() {
        // Returns the runtime class name, so a subclass reports its own name.
        return this.getClass().getName();
    }

    /**
     * 彩种图标返回并刷新彩种页面
     */
    public void refreshKaishouStatus() {
        // Reloads the icon model right away, with no throttling, and leaves slot 6 unchanged.
        getData();
    }
}
