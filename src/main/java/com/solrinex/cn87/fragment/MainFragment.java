/*
 * Drives a lottery home screen made of a banner carousel, eight fixed sports-lottery tiles, a grid
 * of number-lottery items, and optional floating-button, guess and game entries. initViews looks
 * up the views, builds the item lists from the stored category string through updateCategory, and
 * posts the first-run guides and floating-button setup. Each click opens a game screen or shows a
 * not-on-sale notice, depending on the item's STATUS flag. Network replies from onResume,
 * pull-to-refresh and tab selection arrive through complete or inline handlers. They refresh the
 * sale flags, header title, icons, banner and activity entries, while a four-state machine slides
 * the floating button in and out.
 */
package com.solrinex.cn87.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.BasketballActivity;
import com.solrinex.cn87.activity.CTZCActivity;
import com.solrinex.cn87.activity.DaLeTouActivity;
import com.solrinex.cn87.activity.FiveOutOfElevenActivity;
import com.solrinex.cn87.activity.FootballActivity;
import com.solrinex.cn87.activity.HemaiDatingActivity;
import com.solrinex.cn87.activity.LottoResultsActivity;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.activity.PaiLieSanActivity;
import com.solrinex.cn87.activity.PaiLieWuActivity;
import com.solrinex.cn87.activity.QiXingCaiActivity;
import com.solrinex.cn87.activity.user.AccountMsgActivity;
import com.solrinex.cn87.activity.user.LoginActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.adapter.ImageAdapter;
import com.solrinex.cn87.adapter.ImagePagerAdapter;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bo.ActivitiesBo;
import com.solrinex.cn87.business.bo.HomeIcons;
import com.solrinex.cn87.business.bo.LotteryCategory;
import com.solrinex.cn87.business.bo.User;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.utils.BaseLoginUtil;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DeviceInfo;
import com.solrinex.cn87.utils.HomeIconUtil;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.Utility;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.MyGridView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;
import com.solrinex.cn87.view.ScrollViewExtend;
import com.solrinex.cn87.view.WinningView;
import com.solrinex.cn87.widget.GuideView;
import com.solrinex.cn87.widget.bannerview.CircleFlowIndicator;
import com.solrinex.cn87.widget.bannerview.ViewFlow;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 首页
 */

public class MainFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, Pipe, ActionListener {

    /**
     * Shown by Notice.show whenever a tapped tile or grid item has STATUS false.
     */
    private static final String CAI_DISABLED = "该彩种暂未开售";

    /**
     * States of the floating button. The numbering matters because onAnimationEnd finishes a
     * transition by incrementing the state, so SHOWING (0) becomes SHOW (1) and HIDING (2) becomes
     * HIDE (3). Reordering these values would break that step.
     */
    private static int FLOAT_BUTTON_SHOWING = 0;
    private static int FLOAT_BUTTON_SHOW = 1;
    private static int FLOAT_BUTTON_HIDING = 2;
    private static int FLOAT_BUTTON_HIDE = 3;

    private View mFootball;
    private View mFootballDanguan;
    private View mFootballRqspf;
    private View mBasketball;
    private View mBasketballDanguan;
    private View mFootballSpf;
    private View mShengfucai;
    private View mRenxuanjiu;
    private View mGame;

    private View mOpenResult;
    private View mZhibo;
    private View mTouzhu;
    private View mHemai;

    private View mllGuess;

    private TextView mFootballDescription;
    private TextView mBasketballDescription;
    private TextView mFootballSpfDescription;
    private TextView mFootballDanguanDescription;
    private TextView mBasketballDanguanDescription;
    private TextView mFootballRqspfDescription;
    private TextView mShengfucaiDescription;
    private TextView mRenxuanjiuDescription;
    private SwipeRefreshLayout mPullRefresh;
    private WinningView mWinningView;

    private ImageView mZhiboIcon;
    private ImageView mHemaiIcon;
    private ImageView mCaidianIcon;
    private ImageView mFootballIcon;
    private ImageView mBasketballIcon;
    private ImageView mCupIcon;
    private ImageView mFootballSpfIcon;
    private ImageView mFootballDanguanIcon;
    private ImageView mFootballRqspfIcon;
    private ImageView mBasketballDanguanIcon;
    private ImageView mShengfucaiIcon;
    private ImageView mRenxuanjiuIcon;

    private ImageView mGuessIcon;
    private ImageView mGameIcon;

    private CheckBox tempCheck;
    private EditText tempEdit;

    /**
     * Item maps built by updateCategory, each holding ItemImage, ItemText, ID and STATUS. ID is
     * the index into the parallel arrays below. The first list backs the fixed tiles by position
     * 0–7, which onClick reads directly. The second list backs the grid adapter and is read by
     * position in the grid's click handler.
     */
    private ArrayList<Map<String, Object>> mJingcaiItem = new ArrayList<Map<String,Object>>();
    private ArrayList<Map<String, Object>> mShuzicaiItem = new ArrayList<Map<String,Object>>();
    /**
     * Description labels of the eight fixed tiles, in the same order as the first eight entries of
     * mNames and mDescriptions. This lets updateCategory pair label i with description i.
     */
    private ArrayList<TextView> mJingcaiDescription = new ArrayList<TextView>();
    /**
     * Icons refreshed by updateIcons. Every entry but the last is paired by position with
     * mHomeIconids; the last always gets id 13.
     */
    private ArrayList<ImageView> mStableIcon = new ArrayList<ImageView>();

    private HomeIconUtil mIconUtil;

    private ImageAdapter mGridAdapter;

    private PopupDialog mPopupDialog;

    HeaderView mHeader;

    private ViewFlow mViewFlow;
    private CircleFlowIndicator mFlowIndicator;

    /**
     * Filled by getAdList in lockstep, so index i in each of the four lists describes the same
     * banner slide. initBanner hands all four to the pager adapter together.
     */
    private ArrayList<String> imageUrlList = new ArrayList<String>();
    private ArrayList<String> linkUrlArray = new ArrayList<String>();
    private ArrayList<String> titleList = new ArrayList<String>();
    private ArrayList<String> idList = new ArrayList<String>();

    /**
     * Set once a banner reply succeeds, so onResume stops refetching on later visits.
     * Pull-to-refresh still refetches regardless of this flag.
     */
    private boolean mIsBannerLoaded = false;

    /**
     * Snapshot of the category string taken in onResume just before the sale-status request.
     * complete compares it with the stored value and rebuilds the items only when the string
     * changed.
     */
    private String mPreviousCategory = "";

    /**
     * Parallel arrays of 24 entries indexed by item ID: drawable, label, sale-category id, and in
     * mTempIds an analytics label. Indices 0–7 are the fixed tiles, and 8–11 are grid items that
     * are always listed. Indices 12–23 are grid items added only when their id appears in the
     * stored category string. Adding an item means extending every array at the same index.
     */
    public Integer[] mImageIds = { R.drawable.icon_football, R.drawable.icon_basketball, R.drawable.icon_football_spf, R.drawable.icon_football_danguan,
            R.drawable.icon_basketball_danguan, R.drawable.icon_football_rqspf, R.drawable.icon_shengfucai, R.drawable.icon_renxuanjiu,
            R.drawable.icon_daletou, R.drawable.icon_qixingcai, R.drawable.icon_pailiesan, R.drawable.icon_pailiewu,
            R.drawable.icon_five_eleven_sh, R.drawable.icon_five_eleven_sd, R.drawable.icon_five_eleven_sx, R.drawable.icon_five_eleven_ah, R.drawable.icon_five_eleven_fj,
            R.drawable.icon_five_eleven_jx, R.drawable.icon_five_eleven_hlj, R.drawable.icon_five_eleven_gd, R.drawable.icon_five_eleven_zj, R.drawable.icon_five_eleven_sd,
            R.drawable.icon_five_eleven_sd, R.drawable.icon_five_eleven_sd};

    /**静彩文字描述*/
    public String[] mNames = {"竞彩足球", "竞彩篮球", "胜平负", "竞足单关", "竞篮单关", "让球胜平负", "胜负彩", "任选9场", "大乐透", "七星彩",
                              "排列三", "排列五", "11选5", "11运夺金", "11选5", "11选5", "11选5", "11选5", "11选5", "11选5", "11选5", "11选5", "11选5", "11选5", };
    /**静彩分类描述*/
    public String[] mDescriptions = {"2串1收益好", "竞猜NBA", "返奖高", "猜一场 就中奖", "单关高中",
                                    "中奖易", "赢大奖", "十四选九"};
    /**静彩分类ID*/
    public String[] mIds = {"227", "228", "227", "227", "228", "227", "172", "172", "188", "165", "163", "164",
                            "210", "211", "212", "213", "214", "215", "216", "217", "218", "2100", "2101", "2102"};

    /**临时静彩分类ID*/
    public String[] mTempIds = {"227", "228", "227", "227", "228", "227", "172", "172", "188", "165", "163", "164",
                                "上海", "山东", "陕西", "安徽", "福建", "江西", "黑龙江", "广东", "浙江", "贵州",
                                "新疆", "云南"};

    /**十一选五分类ID*/
    public String m11x5Id = "";

    /**
     * updateIcons pairs position i of mStableIcon with position i here. For example, the cup icon
     * gets 1, the football-spf icon (position 5) gets 14, and the rèn-xuǎn-jiǔ icon (position 10)
     * gets 7.
     */
    private Integer[] mHomeIconids = {1, 2, 17, 3, 4, 14, 5, 16, 15, 6, 7, 8, 9, 10, 11, 12, 13};

    /**
     * Assigned only in initFloatButton, so it is null until then. animateFloatButton checks for
     * that before touching it.
     */
    private ImageView mFloatButton;
    /**
     * Created together with the image loader on the first initFloatButton call. The same bundled
     * drawable covers loading, an empty URI and failure, so the button never shows blank.
     */
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;

    private MyGridView mGridView;
    private ScrollViewExtend mScrollView;
    private View mBannerContainer;
    /**
     * Long-pressing this view opens the app info screen through onLongClick.
     */
    private View trick;

    /**
     * Entries of the activity-config reply. Position 0 decides whether the floating button is
     * shown and position 1 whether the guess entry is shown.
     */
    private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

    EditText serverEdit = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view has to be in place before initListener runs, because initListener reads
        // mViewFlow at once. The banner flag is reset so the first onResume fetches the banner.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);
        mIsBannerLoaded = false;

        // The listener is registered before the request so the reply reaches complete, which loads
        // a new icon set when a fresh issue arrives.
        HomeIcons.getInstance().setListener(this);
        HomeIcons.getInstance().request();

        initListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private int height;
    /**
     * The global-layout listener is never removed, so it runs on every layout pass. Each time it
     * records the banner height and reattaches the same scroll listener that addListener also
     * sets.
     */
    private void initListener() {
        ViewTreeObserver vto = mViewFlow.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                height = mViewFlow.getHeight();
                mScrollView.setOnScrollListener(onScrollListener);
            }
        });
    }

    private int tzHeight;
    private int tzWidth;
    private int tzScrollY;
    /**
     * Posted from initViews so sizes and window positions are measured. It computes how far the
     * bottom of the bet entry lies below the bottom of the scroll view. For example, an entry at y
     * 1500 with height 200 ends at 1700, and a scroll view at y 200 with height 1400 ends at 1600.
     * That gives 100, plus 12 dp (36 px at 3x density) for a tzScrollY of 136. A value of zero
     * means the entry is already fully visible and no scrolling is needed.
     */
    private Runnable rPreGuideView = new Runnable() {

        @Override
        public void run() {
            tzHeight = mTouzhu.getMeasuredHeight();
            tzWidth = mTouzhu.getMeasuredWidth();
            int[] location = new int[2];
            mTouzhu.getLocationInWindow(location);
            int temp = location[1] + tzHeight;
            mScrollView.getLocationInWindow(location);
            temp = temp - (location[1] + mScrollView.getMeasuredHeight());
            // Only a positive overflow leads to scrolling; the added padding keeps the highlighted
            // entry clear of the bottom edge.
            tzScrollY = temp > 0 ? temp + Utility.dpToPx(12, getResources()) : 0;
            startGuideView();
        }
    };

    private GuideView guideTouzhu;
    private GuideView guideHemai;

    /**
     * Builds each guide only once. The group-buy guide is shown right away, while the bet guide is
     * shown only after the group-buy guide is tapped, so the two appear in sequence. The bet
     * guide's picture is sized from tzHeight and tzWidth, so rPreGuideView must measure them
     * first.
     */
    private void startGuideView() {
        int padding = Utility.dpToPx(12, getResources());
        if (guideTouzhu == null) {
            ImageView iv = new ImageView(getActivityContext());
            iv.setImageResource(R.drawable.guide_touzhu);
            // Caps the picture at the entry's width and at its height plus padding on both sides,
            // with aspect ratio kept by adjustViewBounds.
            iv.setMaxHeight(tzHeight + padding * 2);
            iv.setMaxWidth(tzWidth);
            iv.setAdjustViewBounds(true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);
            guideTouzhu = GuideView.Builder.newInstance(getActivityContext()).setTargetView(mTouzhu).setCustomGuideView(iv)
                    .setGuideId("touzhu").setOffset(0, -padding).setDirection(GuideView.Direction.BOTTOM)
                    .setShape(GuideView.MyShape.CIRCULAR).setBgColor(getResources().getColor(R.color.shadow))
                    .setOnclickListener(new GuideView.OnClickCallback() {

                        @Override
                        public void onClickedGuideView() {
                            // Scrolls back up by the amount the group-buy guide's tap scrolled
                            // down, restoring the original position before hiding.
                            if (tzScrollY > 0) {
                                mScrollView.scrollBy(0, -tzScrollY);
                            }
                            guideTouzhu.hide();
                        }
                    }).build();
        }
        if (guideHemai == null) {
            ImageView iv = new ImageView(getActivityContext());
            iv.setImageResource(R.drawable.guide_hemai_dating);
            iv.setAdjustViewBounds(true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(params);
            guideHemai = GuideView.Builder.newInstance(getActivityContext()).setTargetView(mHemai).setGuideId("hemai_dating")
                    .setCustomGuideView(iv).setOffset(padding, 0).setDirection(GuideView.Direction.BOTTOM)
                    .setShape(GuideView.MyShape.CIRCULAR).setBgColor(getResources().getColor(R.color.shadow))
                    .setOnclickListener(new GuideView.OnClickCallback() {

                        @Override
                        public void onClickedGuideView() {
                            guideHemai.hide();
                            // Posted so the scroll and the second guide run after this click has
                            // finished and the first guide is hidden. Scrolling down by tzScrollY
                            // first puts the bet entry on screen when its guide appears.
                            mScrollView.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (tzScrollY > 0) {
                                        mScrollView.scrollBy(0, tzScrollY);
                                    }
                                    guideTouzhu.show();
                                }
                            });
                        }
                    }).build();
            guideHemai.show();
        }
    }

    /**
     * Only logs the vertical offset; scroll-state changes are ignored.
     */
    private ScrollViewExtend.OnScrollListener onScrollListener = new ScrollViewExtend.OnScrollListener() {
        @Override
        public void onScrollStateChanged(ScrollView view, int scrollState) {

        }

        @Override
        public void onScrollChanged(ScrollViewExtend scrollView, int x, int y, int oldx, int oldy) {
            Log.d("scrolltrace", "滑动 y:" + y);
        }
    };

    /**
     * Rebuilds both item lists from the comma-separated category string in Config and attaches a
     * new grid adapter. An empty string enables all twelve standard items and leaves out indices
     * 12–23. Otherwise an item is enabled only when its mIds entry is in the list. For example,
     * "227,188,210" enables tiles 0, 2, 3 and 5, grid item 8, and appends item 12. Tiles 1, 4, 6
     * and 7 and grid items 9–11 are disabled.
     */
    private void updateCategory(){
        mJingcaiItem.clear();
        mShuzicaiItem.clear();
        String category = Config.getCategory();
        int shuziStart = 8;
        int shuziEnd = 12;
        if (category.length() == 0) {
            for (int i = 0; i < shuziStart; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ItemImage", this.mImageIds[i]);
                map.put("ItemText", this.mNames[i]);
                map.put("ID", i);
                map.put("STATUS", true);
                mJingcaiItem.add(map);
            }
            for (int i = shuziStart; i < shuziEnd; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ItemImage", this.mImageIds[i]);
                map.put("ItemText", this.mNames[i]);
                map.put("ID", i);
                map.put("STATUS", true);
                mShuzicaiItem.add(map);
            }
            
        }else{
            List<String> categoryList = new ArrayList<String>();
            // If the split throws, categoryList stays empty, so every standard item is marked
            // disabled and no extra items are added.
            try {
                categoryList = Arrays.asList(category.split(","));
            } catch (Exception e) {}
            
            for (int i = 0; i < shuziStart; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ItemImage", this.mImageIds[i]);
                map.put("ItemText", this.mNames[i]);
                map.put("ID", i);
                if(categoryList.contains(this.mIds[i])){
                    map.put("STATUS", true);
                }else{
                    map.put("STATUS", false);
                }
                
                mJingcaiItem.add(map);
            }
            for (int i = shuziStart; i < shuziEnd; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("ItemImage", this.mImageIds[i]);
                map.put("ItemText", this.mNames[i]);
                map.put("ID", i);
                if(categoryList.contains(this.mIds[i])){
                    map.put("STATUS", true);
                }else{
                    map.put("STATUS", false);
                }
                mShuzicaiItem.add(map);
            }
            
            // Items 12–23 are appended only when listed, so a present one is always enabled.
            // Unlisted ones are left out of the grid entirely rather than shown as disabled.
            for (int i = shuziEnd; i < this.mIds.length; i++) {
                if(categoryList.contains(this.mIds[i])){
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("ItemImage", this.mImageIds[i]);
                    map.put("ItemText", this.mNames[i]);
                    map.put("ID", i);
                    if(categoryList.contains(this.mIds[i])){
                        map.put("STATUS", true);
                    }else{
                        map.put("STATUS", false);
                    }
                    mShuzicaiItem.add(map);
                }
            }
        }
        
        // A new adapter is built on every call so the grid reflects the rebuilt list, and the page
        // scrolls back to the top.
        mGridAdapter = new ImageAdapter(getActivityContext(), mShuzicaiItem, mIconUtil);
        mGridView.setAdapter(mGridAdapter);
        mScrollView.smoothScrollTo(0, 0);
        
        // Gives tile i either mDescriptions[i] or the paused label. This depends on
        // initJingcaiViews having filled mJingcaiDescription with eight labels in the same order
        // first.
        for (int i = 0; i < mJingcaiItem.size(); i++) {
            if((Boolean) mJingcaiItem.get(i).get("STATUS")){
                mJingcaiDescription.get(i).setText(mDescriptions[i]);
            }else{
                mJingcaiDescription.get(i).setText("暂停");
            }
        }
    }

    /**
     * Looks up the fixed tiles with their icons and description labels, then lists the labels in
     * the order updateCategory indexes them. Clearing first keeps a repeated call from growing the
     * list past eight.
     */
    private void initJingcaiViews() {
        mFootball = findViewById(R.id.id_football);
        mBasketball = findViewById(R.id.id_basketball);
        mFootballSpf = findViewById(R.id.id_football_spf);
        mFootballDanguan = findViewById(R.id.id_football_danguan);
        mBasketballDanguan = findViewById(R.id.id_basketball_danguan);
        mFootballRqspf = findViewById(R.id.id_football_rqspf);
        mShengfucai = findViewById(R.id.id_shengfucai);
        mRenxuanjiu = findViewById(R.id.id_renxuanjiu);
        mCupIcon = (ImageView) findViewById(R.id.id_cup_icon);
        mZhiboIcon = (ImageView) findViewById(R.id.id_zhibo_icon);
        mHemaiIcon = (ImageView) findViewById(R.id.id_hemai_icon);
        mCaidianIcon = (ImageView) findViewById(R.id.id_caidian_icon);
        mFootballDescription = (TextView) findViewById(R.id.id_football_description);
        mFootballIcon = (ImageView) findViewById(R.id.id_football_icon);
        mBasketballDescription = (TextView) findViewById(R.id.id_basketball_description);
        mBasketballIcon = (ImageView) findViewById(R.id.id_basketball_icon);
        mFootballSpfDescription = (TextView) findViewById(R.id.id_football_spf_description);
        mFootballSpfIcon = (ImageView) findViewById(R.id.id_football_spf_icon);
        mFootballDanguanDescription = (TextView) findViewById(R.id.id_football_danguan_description);
        mFootballDanguanIcon = (ImageView) findViewById(R.id.id_football_danguan_icon);
        mBasketballDanguanDescription = (TextView) findViewById(R.id.id_basketball_danguan_description);
        mBasketballDanguanIcon = (ImageView) findViewById(R.id.id_basketball_danguan_icon);
        mFootballRqspfDescription = (TextView) findViewById(R.id.id_football_rqspf_description);
        mFootballRqspfIcon = (ImageView) findViewById(R.id.id_football_rqspf_icon);
        mShengfucaiDescription = (TextView) findViewById(R.id.id_shengfucai_description);
        mShengfucaiIcon = (ImageView) findViewById(R.id.id_shengfucai_icon);
        mRenxuanjiuDescription = (TextView) findViewById(R.id.id_renxuanjiu_description);
        mRenxuanjiuIcon = (ImageView) findViewById(R.id.id_renxuanjiu_icon);

        mJingcaiDescription.clear();
        mJingcaiDescription.add(this.mFootballDescription);
        mJingcaiDescription.add(this.mBasketballDescription);
        mJingcaiDescription.add(this.mFootballSpfDescription);
        mJingcaiDescription.add(this.mFootballDanguanDescription);
        mJingcaiDescription.add(this.mBasketballDanguanDescription);
        mJingcaiDescription.add(this.mFootballRqspfDescription);
        mJingcaiDescription.add(this.mShengfucaiDescription);
        mJingcaiDescription.add(this.mRenxuanjiuDescription);
    }

    @Override
    public void initViews() {
        mHeader = (HeaderView) findViewById(R.id.id_header);
        mHeader.hideLeft();
        
        mHeader.showRightIcon(R.drawable.mainfragment_private, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivityContext(), AccountMsgActivity.class);
                startActivity(intent);
            }
        });
        mPullRefresh = (SwipeRefreshLayout) findViewById(R.id.id_swipeLayout);
        mPullRefresh.setColorSchemeResources(R.color.skyblue , R.color.grassgreen , R.color.orange, R.color.red);
        mPullRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        // Refreshing reloads the banner and the activity config. The spinner is stopped only by
        // the banner request's success and failure handlers.
        mPullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getAdList();
                        getData();
                    }
                });
        
        mIconUtil = new HomeIconUtil();

        mBannerContainer = findViewById(R.id.framelayout);
        
        mBannerContainer.setFocusable(true);
        mBannerContainer.setFocusableInTouchMode(true);
        mBannerContainer.requestFocus();
        
        ViewGroup.LayoutParams lp = mBannerContainer.getLayoutParams();
        // The banner height is 31/64 of the screen width using integer division. For example, a
        // width of 1080 px gives 33480 / 64 = 523 px.
        lp.height = DeviceInfo.getScreenWidthPixel(getActivityContext()) * 31 / 64;
        mBannerContainer.setLayoutParams(lp);
        
        mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
        mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);

        mOpenResult = findViewById(R.id.id_open_result);
        mZhibo = findViewById(R.id.id_zhibo);
        mHemai = findViewById(R.id.id_hemai);
        mTouzhu = findViewById(R.id.id_touzhu);

        initJingcaiViews();

        initGame();

        mGridView = (MyGridView) findViewById(R.id.gridview_main);
        mScrollView = (ScrollViewExtend) findViewById(R.id.id_scrollview);

        trick = findViewById(R.id.id_info);
        trick.setOnLongClickListener(this);
        
        updateCategory();

        // Order matters: updateIcons pairs these by position with mHomeIconids and treats the last
        // entry, the caidian icon, separately.
        mStableIcon.clear();
        mStableIcon.add(this.mCupIcon);
        mStableIcon.add(this.mZhiboIcon);
        mStableIcon.add(this.mHemaiIcon);
        mStableIcon.add(this.mFootballIcon);
        mStableIcon.add(this.mBasketballIcon);
        mStableIcon.add(this.mFootballSpfIcon);
        mStableIcon.add(this.mFootballDanguanIcon);
        mStableIcon.add(this.mBasketballDanguanIcon);
        mStableIcon.add(this.mFootballRqspfIcon);
        mStableIcon.add(this.mShengfucaiIcon);
        mStableIcon.add(this.mRenxuanjiuIcon);
        mStableIcon.add(mCaidianIcon);

        // Both runnables are posted so they run after layout, when measured sizes and window
        // positions are available.
        mScrollView.post(rPreGuideView);
        mOpenResult.post(rInitFloatButton);
    }

    /**
     * The game entry starts hidden; onResume shows it and wires its click only when Config reports
     * the game as enabled.
     */
    private void initGame() {
        mGameIcon = (ImageView) findViewById(R.id.id_game_icon);
        mGame = findViewById(R.id.id_game);
        mGame.setVisibility(View.GONE);
    }

    /**
     * Scans every installed package for an exact name match. A null package list counts as not
     * installed.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation first. Only the confirm button sets up the non-cancelable horizontal
     * 0–100 progress dialog, reads the download URL from Config and starts DownloadAPK. The dialog
     * then stays up until the task dismisses it in onPostExecute.
     */
    private void showDownloadProgressDialog(Context context) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        mPopupDialog = new PopupDialog(getActivityContext())
            .setTitle("提示")
            .setMessage("是否要下载胜吧游戏？")
            .setCancelButtonEnabled()
            .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    progressDialog.setTitle("提示");
                    progressDialog.setMessage("正在下载...");
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMax(100);
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.show();
                    String downloadUrl = Config.getGameurl();

                    new DownloadAPK(progressDialog).execute(downloadUrl);
                }

            })
            .setButtonText("取消", "确定")
            .show();
    }

    /**
     * Downloads the game package to a fixed file on external storage in the background and reports
     * percent progress to the dialog. It then opens the file with the package installer and
     * dismisses the dialog. The file field doubles as the result: it is set to null on an I/O
     * error, so onPostExecute opens nothing.
     */
    private class DownloadAPK extends AsyncTask<String, Integer, String> {
        File file;
        ProgressDialog progressDialog;

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }

        public DownloadAPK(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread after doInBackground. A null file skips opening, but the
            // dialog is still dismissed.
            openFile(file);
            progressDialog.dismiss();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            BufferedInputStream input = null;
            FileOutputStream output = null;

            try {
                URL url = new URL(sUrl[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);

                // getContentLength returns -1 when the server sends no length. In that case no
                // progress is published and the bar stays at 0 for the whole download.
                int fileLength = connection.getContentLength();
                input = new BufferedInputStream(connection.getInputStream());
                String fileName = Environment.getExternalStorageDirectory().getPath() + "/magkare/action.apk";

                file = new File(fileName);
                if (!file.exists()) {
                    if (!file.getParentFile().exists())
                        file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // FileOutputStream truncates an existing file, so each download fully replaces the
                // previous copy at the same path.
                output = new FileOutputStream(file);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Progress uses long arithmetic so large files do not overflow. For example,
                // 2,000,000 of 4,000,000 bytes gives 200,000,000 / 4,000,000 = 50 percent.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                    output.flush();
                }

                output.flush();

            } catch (IOException e) {
                // Any I/O failure, including a failed connection or file creation, clears file so
                // no partial download is opened.
                e.printStackTrace();
                file = null;
            } finally {
                // Each stream is closed in its own try, so a failure closing the output still lets
                // the input close.
                try {
                    if (output != null)
                        output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (input != null)
                        input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The returned string is unused; the outcome travels through the file field instead.
            return null;
        }

        /**
         * Hands the file to the system with the package-archive MIME type, which opens the
         * installer screen; a null file does nothing.
         */
        private void openFile(File file) {
            if (file != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        }
    }

    /**
     * Posts an empty JSON object to the activity-config endpoint. When the reply's status is "0",
     * it replaces mData with the reply's data list. It shows the floating button when entry 0 has
     * status "0" and the guess entry when entry 1 does, so the list must hold at least two
     * entries.
     */
    private void getData() {

        JSONObject jsonObject = new JSONObject();

        HttpUtil.post(getActivityContext(), "/activity/config1",jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>> () {
                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        // the server returns the list as an escaped string; unwrap it into plain JSON
                        return converter.convertReply(rawJsonData);
                    }
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                        // A null parse result ends silently, with no toast and no change to the
                        // entries.
                        if (response == null) {
                            return;
                        }
                        if (response.get("status").toString().equals("0")) {
                            if (mData != null)
                                mData.clear();
                            mData.addAll((ArrayList<Map<String, Object>>) response.get("data"));

                            if(mData.get(0).get("status").toString().equals("0")) {

                                // initFloatButton runs before the visibility call so mFloatButton
                                // is looked up and non-null.
                                initFloatButton();
                                mFloatButton.setVisibility(View.VISIBLE);
                            }
                            if(mData.get(1).get("status").toString().equals("0")) {
                                initGuess();
                                mllGuess.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                        myToast(R.string.connect_failure);
                    }
                }
        );
    }

    /**
     * Finds the floating button, sets up image options once, and makes the button visible with a
     * slide-in animation. After layout it records the hide offset as the right margin plus half
     * the width. For example, 16 + 120 / 2 = 76 px, so a hidden button has half its width past the
     * parent's right edge.
     */
    private void initFloatButton() {
        mFloatButton = (ImageView) findViewById(R.id.float_button);
        mFloatButton.setVisibility(View.GONE);
        if (mImageLoader == null || options == null) {
            mImageLoader = ImageLoader.getInstance();
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.icon_float)
                    .showImageForEmptyUri(R.drawable.icon_float)
                    .showImageOnFail(R.drawable.icon_float)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
        }
        int[] location = new int[2];
        mOpenResult.getLocationInWindow(location);

        mFloatButton.setVisibility(View.VISIBLE);

        Animation ani = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_right);
        mFloatButton.setAnimation(ani);

        mFloatButton.post(new Runnable() {
            @Override
            public void run() {
                int width = mFloatButton.getMeasuredWidth();
                int rightMargin = ((FrameLayout.LayoutParams) mFloatButton.getLayoutParams()).rightMargin;
                mFloatButtonHideX = rightMargin + width / 2f;
            }
        });

        mFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users get share type "1" and the activity web page; other users are
                // sent to login first.
                if(Config.getIsLogin()) {
                    cn87App.instance().setmShareType("1");
                    MyWebView.action_actIndexPage(getActivityContext(), "2");
                } else {
                    LoginActivity.action_act(getActivityContext(), "actLogin");
                }
            }
        });

        // The remote image replaces the bundled drawable only when the app has a URL for activity
        // slot 0. onLoadingComplete keeps the button visible once the image arrives.
        String imgUrl = cn87App.instance().getFloatUrl(0);
        if (!TextUtils.isEmpty(imgUrl)) {
            mImageLoader.displayImage(imgUrl, mFloatButton, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mFloatButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }

            });
        }
    }

    /**
     * Loads the slot-1 image into the guess icon, with the bundled drawable as both placeholder
     * and error image, then shows the entry. Taps check login the same way the floating button
     * does, but with share type "2" and a different page.
     */
    private void initGuess() {

        mGuessIcon = (ImageView) findViewById(R.id.id_guess_icon);
        mllGuess = findViewById(R.id.id_ll_guess);
        String guessUrl = cn87App.instance().getFloatUrl(1);
        Glide.with(this).load(guessUrl).placeholder(R.drawable.icon_guess1).error(R.drawable.icon_guess1).into(mGuessIcon);

        mllGuess.setVisibility(View.VISIBLE);

        mGuessIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (BaseLoginUtil.checkLogin(getActivity())) {
                    cn87App.instance().setmShareType("2");
                    MyWebView.action_actIndexPageDG(getActivityContext(), "3");
                } else {
                    LoginNewActivity.action_act(getActivityContext(), "actLogin");
                }
            }
        });
    }

    /**
     * Translation in px used when hiding. It stays 0 until the post in initFloatButton measures
     * the button.
     */
    private float mFloatButtonHideX = 0;

    /**
     * The button starts in the fully shown state, so the first hideFloatButton call can animate it
     * out.
     */
    private int mFloatButtonState = FLOAT_BUTTON_SHOW;
    private Handler mFloatHandler = new Handler();
    /**
     * Posted from initViews. It sets up each entry only when the app flags that activity slot as
     * enabled, regardless of the later config reply handled in getData.
     */
    private Runnable rInitFloatButton = new Runnable() {

        @Override
        public void run() {
            if (cn87App.instance().getisActEnabled(0)) {
                initFloatButton();
            }
            if (cn87App.instance().getisActEnabled(1)) {
                initGuess();
            }
        }
    };
    /**
     * Starts the slide back to translation 0 unless the button is already shown or on its way.
     */
    private Runnable mRShowFloatButton = new Runnable() {

        @Override
        public void run() {
            if (mFloatButtonState != FLOAT_BUTTON_SHOW && mFloatButtonState != FLOAT_BUTTON_SHOWING) {
                mFloatButtonState = FLOAT_BUTTON_SHOWING;
                animateFloatButton(0);
            }
        }
    };

    /**
     * Delays reappearance by 1000 ms. A hide within that second removes the pending runnable, so
     * quick hide-show pairs do not make the button bounce.
     */
    private void showFloatButton() {
        if (mFloatButtonState == FLOAT_BUTTON_HIDE || mFloatButtonState == FLOAT_BUTTON_HIDING) {
            mFloatHandler.postDelayed(mRShowFloatButton, 1000);
        }
    }

    /**
     * Cancels any pending show, then slides out only from the fully shown state. A button that is
     * still showing finishes its show.
     */
    private void hideFloatButton() {
        mFloatHandler.removeCallbacks(mRShowFloatButton);
        if (mFloatButtonState == FLOAT_BUTTON_SHOW) {
            mFloatButtonState = FLOAT_BUTTON_HIDING;
            animateFloatButton(mFloatButtonHideX);
        }
    }

    /**
     * Animates translationX from its current value to toX over 100 ms, after cancelling any
     * running property animation. It returns early when the button already sits at the target.
     */
    private void animateFloatButton(float toX) {
        if (mFloatButton != null) {
            float translationX = ViewHelper.getTranslationX(mFloatButton);
            ViewPropertyAnimator.animate(mFloatButton).cancel();
            if (translationX == toX) {
                return;
            }
            ValueAnimator animator = ValueAnimator.ofFloat(ViewHelper.getTranslationX(mFloatButton), toX).setDuration(100);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float animatedX = (Float) animation.getAnimatedValue();
                    ViewHelper.setTranslationX(mFloatButton, animatedX);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // A hiding button is dimmed to 30% alpha; full opacity returns only when a
                    // show animation ends in SHOW.
                    if (mFloatButtonState == FLOAT_BUTTON_HIDING) {
                        mFloatButton.setAlpha(0.3f);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // advance from SHOWING to SHOW or from HIDING to HIDE
                    mFloatButtonState++;
                    if (mFloatButtonState == FLOAT_BUTTON_SHOW) {
                        mFloatButton.setAlpha(1.0f);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animator.start();
        }
    }

    /**
     * Applies the current icon issue to the fixed icons. Positions 0–10 use mHomeIconids[0–10],
     * and the last icon uses 13. The grid adapter is then told to redraw so grid items pick up the
     * same issue.
     */
    private void updateIcons() {
        String issue = Config.getHomeIconIssue();
        for (int i = 0; i < mStableIcon.size()-1; i++) {
            mIconUtil.setIcon(mStableIcon.get(i), issue, mHomeIconids[i]);
        }
        mIconUtil.setIcon(mStableIcon.get(mStableIcon.size()-1), issue, 13);
        mGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // All work here runs only while this page is the current tab, per isCurrent(0).
        if (isCurrent(0)) {
            // The banner is fetched only until the first successful reply.
            if(!mIsBannerLoaded){
                getAdList();
            }
            // Sale status is requested only for a stored user id. The current category is saved
            // first so complete can detect a change.
            if(Config.readUserid()!=null && Config.readUserid().length()>0){
                mPreviousCategory = Config.getCategory();
                LotteryCategory.getInstance().setListener(this);
                LotteryCategory.getInstance().request();  // 更新彩种的开售状态
            }
            updateIcons();
            // A known station gives a two-part title. Otherwise a placeholder title is shown and
            // the user is requested, and complete fills in the station once it is known.
            if(!TextUtils.isEmpty(Config.getStation())){
                mHeader.setTitleDouble(Config.getStation(), Config.getStationUrl());
            }else{
                mHeader.setTitle("", R.drawable.icon_qilin);
                User.getInstance().setListener(this);
                User.getInstance().request();
            }
            // The same request is issued for each enabled activity slot, with this fragment as
            // listener.
            if(cn87App.instance().getisActEnabled(0)) {
                ActivitiesBo.getInstance().setListener(this);
                ActivitiesBo.getInstance().request();
            }
            if(cn87App.instance().getisActEnabled(1)) {
                ActivitiesBo.getInstance().setListener(this);
                ActivitiesBo.getInstance().request();
            }
            if(Config.getGameState()){
                mGame.setVisibility(View.VISIBLE);

                mGame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(Config.getIsLogin()) {
                            // Launches the game when its package is installed; otherwise offers to
                            // download it. Users who are not logged in go to login first.
                            if (isInstallApp(view.getContext(), "com.samebar.game")) {
                                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.samebar.game");
                                startActivity(intent);
                            } else {
                                showDownloadProgressDialog(getActivity());
                            }
                        } else {
                            LoginNewActivity.action_act(getActivityContext(), "actLogin");
                        }
                    }
                });

            }else{
                mGame.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onTabSelected(Context context) {
        if(mHeader != null){
            if(!TextUtils.isEmpty(Config.getStation())){
                mHeader.setTitleDouble(Config.getStation(), Config.getStationUrl());
            }else{
                mHeader.setTitle("", R.drawable.icon_qilin);
                User.getInstance().setListener(this);
                User.getInstance().request();
            }
        }
    }

    @Override
    public void addListener() {
        mOpenResult.setOnClickListener(this);
        mZhibo.setOnClickListener(this);
        mHemai.setOnClickListener(this);
        mFootball.setOnClickListener(this);
        mFootballDanguan.setOnClickListener(this);
        mBasketball.setOnClickListener(this);
        mBasketballDanguan.setOnClickListener(this);
        mFootballSpf.setOnClickListener(this);
        mFootballRqspf.setOnClickListener(this);
        mShengfucai.setOnClickListener(this);
        mRenxuanjiu.setOnClickListener(this);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A disabled item shows the not-on-sale notice and opens nothing.
                if(!(Boolean) mShuzicaiItem.get(position).get("STATUS")){
                    Notice.show(CAI_DISABLED);
                }else{
                    // The cases match the ID values 8–23 stored by updateCategory. Items 12–23 all
                    // open the same screen and differ only in the category id taken from mIds.
                    switch ((int)id) {
                        case 8:
                            MobclickAgent.onEvent(getActivityContext(), "大乐透");
                            Intent intent1 = new Intent(getActivityContext(), DaLeTouActivity.class);
                            startActivity(intent1);
                            break;
                        case 9:
                            MobclickAgent.onEvent(getActivityContext(), "七星彩");
                            Intent intent2 = new Intent(getActivityContext(), QiXingCaiActivity.class);
                            startActivity(intent2);
                            break;
                        case 10:
                            MobclickAgent.onEvent(getActivityContext(), "排列三");
                            Intent intent3 = new Intent(getActivityContext(), PaiLieSanActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("index", 0);
                            intent3.putExtras(bundle);
                            startActivity(intent3);
                            break;
                        case 11:
                            MobclickAgent.onEvent(getActivityContext(), "排列五");
                            Intent intent4 = new Intent(getActivityContext(), PaiLieWuActivity.class);
                            startActivity(intent4);
                            break;
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                            // For example, ID 13 logs the label with the 山东 suffix and passes
                            // "211" as the id extra.
                            MobclickAgent.onEvent(getActivityContext(), "11选5 " + mTempIds[(int)id]);
                            Intent intent7 = new Intent(getActivityContext(), FiveOutOfElevenActivity.class);
                            intent7.putExtra("id", mIds[(int)id]);
                            startActivity(intent7);
                            break;

                    }
                }
            }
        });
        mScrollView.setOnScrollListener(onScrollListener);
    }

    @Override
    public void onClick(View v) {
        if (v == mFootball) {
            if((Boolean) mJingcaiItem.get(0).get("STATUS")){
                MobclickAgent.onEvent(getActivityContext(), "竞彩足球");
                FootballActivity.action_main(getActivityContext(), 6);
            }else{
                Notice.show(CAI_DISABLED);
            }
        } else if(v == mFootballDanguan){
            if((Boolean) mJingcaiItem.get(2).get("STATUS")){
                MobclickAgent.onEvent(getActivityContext(), "竞彩足球单关");
                FootballActivity.action_main(getActivityContext(), 7);
            }else{
                Notice.show(CAI_DISABLED);
            }
        } else if(v == mFootballSpf){
            if((Boolean) mJingcaiItem.get(2).get("STATUS")){
                MobclickAgent.onEvent(getActivityContext(), "竞彩足球胜平负");
                FootballActivity.action_main(getActivityContext(), 0);
            }else{
                Notice.show(CAI_DISABLED);
            }
        } else if(v == mFootballRqspf){
            if((Boolean) mJingcaiItem.get(2).get("STATUS")){
                MobclickAgent.onEvent(getActivityContext(), "竞彩足球让球胜平负");
                FootballActivity.action_main(getActivityContext(), 1);
            }else{
                Notice.show(CAI_DISABLED);
            }
        } else if(v == mBasketball){
            if((Boolean) mJingcaiItem.get(1).get("STATUS")){
                MobclickAgent.onEvent(getActivityContext(), "竞彩篮球");
                BasketballActivity.action_main(getActivityContext(), 4);
            }else{
                Notice.show(CAI_DISABLED);
            }
        } else if(v == mBasketballDanguan){
            if((Boolean) mJingcaiItem.get(1).get("STATUS")){
                MobclickAgent.onEvent(getActivityContext(), "竞彩篮球单关");
                BasketballActivity.action_main(getActivityContext(), 5);
            }else{
                Notice.show(CAI_DISABLED);
            }
        } else if(v == mShengfucai){
            if((Boolean) mJingcaiItem.get(6).get("STATUS")){
                MobclickAgent.onEvent(getActivityContext(), "胜负彩");
                CTZCActivity.action_main(getActivityContext(), CTZCActivity.MODE_SFC);
            }else{
                Notice.show(CAI_DISABLED);
            }
        } else if(v == mRenxuanjiu){
            if((Boolean) mJingcaiItem.get(7).get("STATUS")){
                MobclickAgent.onEvent(getActivityContext(), "任选九");
                CTZCActivity.action_main(getActivityContext(), CTZCActivity.MODE_R9);
            }else{
                Notice.show(CAI_DISABLED);
            }
        } else if(v == mOpenResult){
            MobclickAgent.onEvent(getActivityContext(), "开奖结果");
            Intent intent = new Intent(getActivityContext(), LottoResultsActivity.class);
            startActivity(intent);
        } else if (v == mZhibo) {
            MobclickAgent.onEvent(getActivityContext(), "比分直播");
            // Constant.THE_CURRENT_STATE picks the live-score pages. States 0 and 1 use built-in
            // football and basketball URL pairs, and any other state uses Constant.URL_BFZB.
            if (Constant.THE_CURRENT_STATE == 0) {
                String[] bfzb = {"http://m.test.example/scoreLive/football.jhtml",
                        "http://m.test.example/scoreLive/basketball.jhtml"};
                MyWebView.action_bfzb(getActivityContext(), bfzb);
            } else if (Constant.THE_CURRENT_STATE == 1) {
                String[] bfzb = {"https://m.fox008.com/football/live/?&cooph5=YOUR_COOP_ID",
                        "https://m.fox008.com/basketball/live/?&cooph5=YOUR_COOP_ID"};
                MyWebView.action_bfzb(getActivityContext(), bfzb);
            } else {
                MyWebView.action_bfzb(getActivityContext(), Constant.URL_BFZB);
            }
        } else if (v == mHemai) {
            MobclickAgent.onEvent(getActivityContext(), "合买大厅");
            if (Config.getIsLogin()) {
                HemaiDatingActivity.action_main(getActivityContext());
            } else {
                LoginNewActivity.action_main(getActivityContext());
            }
        }
    }

    /**
     * Requests banner type "1". A reply with status "0" refills the four banner lists, rebuilds
     * the carousel, marks the banner loaded and stores the service phone from kefuphone.
     */
    private void getAdList(){
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.post(getActivityContext(), "/index/banners", jObject, new BaseJsonHttpResponseHandler<Map<String, Object>>(){

            @Override
            protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return converter.convertStringToMap(rawJsonData);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                // The refresh spinner is stopped before any check, so it also stops when the reply
                // is null or its status is not "0".
                mPullRefresh.setRefreshing(false);
                if(response == null){
                    return;
                }
                if(response.get("status").toString().equals("0")){
                    ArrayList<Map<String, Object>> imgs = (ArrayList<Map<String, Object>>) response.get("imgs");
                    // All four lists are cleared together so their indices stay aligned.
                    imageUrlList.clear();
                    linkUrlArray.clear();
                    titleList.clear();
                    idList.clear();
                    for (int i = 0; i < imgs.size(); i++) {
                        Map<String, Object> map = imgs.get(i);
                        imageUrlList.add(map.get("url").toString());
                        linkUrlArray.add(map.get("imgLink").toString());
                        titleList.add(map.get("title").toString());
                        idList.add(map.get("id").toString());
                    }
                    initBanner();
                    mIsBannerLoaded = true;
                    Config.setKefu(response.get("kefuphone").toString());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                myToast(R.string.connect_failure);
                mPullRefresh.setRefreshing(false);
            }

        });
    }

    /**
     * Returns early if any list is empty, leaving the previous carousel in place.
     */
    private void initBanner(){
        if(titleList.size() == 0 || imageUrlList.size() == 0 || linkUrlArray.size() == 0){
            return;
        }

        mViewFlow.setAdapter(new ImagePagerAdapter(getActivityContext(), imageUrlList, linkUrlArray, titleList, idList).setInfiniteLoop(true));
        // The side buffer equals the slide count. Slides auto-advance every 3000 ms starting from
        // the first, and the pager adapter loops infinitely.
        mViewFlow.setmSideBuffer(imageUrlList.size());
        mViewFlow.setFlowIndicator(mFlowIndicator);
        mViewFlow.setTimeSpan(3000);
        mViewFlow.setSelection(0);
        mViewFlow.startAutoFlowTimer();
    }

    @Override
    public boolean onLongClick(View v) {
        if (v == trick) {
            Utility.showAppInfo(getActivityContext());
        }
        return false;
    }

    @Override
    public void complete(Object owner, Object data, int success) {
        MyLog.d("owner", "请求彩种开售状态数据:" + data);
        if (owner == LotteryCategory.getInstance()) {
            if(success == NET_SUCCESS && !mPreviousCategory.equals(Config.getCategory())){
                updateCategory();
            }
        } else if (owner == HomeIcons.getInstance()) {
            if (success == NET_SUCCESS && data != null) {
                String issue = Config.getHomeIconIssue();
                // An issue of "" or "0" means there is no icon set to load. Otherwise the images
                // are loaded and updateIcons runs when loading reports back.
                if(issue.length() > 0 && !issue.equals("0")){// 有新一期的图标要加载
                    mIconUtil.loadImages(issue, ((com.solrinex.cn87.business.response.HomeIcons) data).getImgs(), new Pipe() {

                        @Override
                        public void complete(Object owner, Object data, int success) {
                            updateIcons();
                        }
                    });
                }
            }
        }else if(owner == User.getInstance()){
            // A user reply only updates the title once a station is known; otherwise the
            // placeholder title stays.
            if(!TextUtils.isEmpty(Config.getStation())){
                mHeader.setTitleDouble(Config.getStation(), Config.getStationUrl());
            }
        }
    }

    @Override
    public void onAction(Object owner, int action) {
        if (owner == mWinningView && action == 6) {
        }
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
