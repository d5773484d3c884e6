package com.solrinex.cn87.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.activity.OrderListActivity;
import com.solrinex.cn87.activity.WiningListActivity;
import com.solrinex.cn87.activity.user.AccountBindPhoneActivity;
import com.solrinex.cn87.activity.user.AccountCertificationActivity;
import com.solrinex.cn87.activity.user.AccountMsgActivity;
import com.solrinex.cn87.activity.user.AccountStationInfoActivity;
import com.solrinex.cn87.activity.user.BalanceActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.MoneyActivity;
import com.solrinex.cn87.activity.user.QianbaoActivity;
import com.solrinex.cn87.activity.user.SettingActivity;
import com.solrinex.cn87.activity.user.TopUpActivity;
import com.solrinex.cn87.activity.user.WithdrawalsActivity;
import com.solrinex.cn87.activity.user.YouHuiJuanActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.bean.DataPersonalInfo;
import com.solrinex.cn87.business.bo.PersonalInfo;
import com.solrinex.cn87.business.dao.DBUtils;
import com.solrinex.cn87.business.dao.FileDB;
import com.solrinex.cn87.mainFragment.model.BaseModel;
import com.solrinex.cn87.mainFragment.model.StackMessageModel;
import com.solrinex.cn87.mainFragment.view.MainFragmentOldHeaderView;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DeviceInfo;
import com.solrinex.cn87.utils.FileUtil;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.Image;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.NewDuobao;
import com.solrinex.cn87.utils.StringUtil;
import com.solrinex.cn87.utils.Utility;
import com.solrinex.cn87.view.GestureDialog;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupListDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [我]页面
 */
public class MyAccountFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Permission request code, kept apart from the activity request codes, so sharing the value 1
     * with AVATAR_SELECT_PHOTO does not clash.
     */
    private final static int REQUEST_CAMERA = 1;
    private static String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    private String TAG;
    /**
     * 打开摄像头
     */
    private static final int AVATAR_OPEN_CAMERA = 0;
    private HeaderView header;
    private View mQianbao;
    private View mBaqibi;
    private View mYouhuijuan;
    private View mDingdan;
    private TextView textviewAccountName;
    private View mCaidianxinxi;
    private TextView mYue;
    private View mDetail;
    private ImageView mAvatar;
    private TextView mName;
    private View mShiming;

    /**
     * 打开相册
     */
    private static final int AVATAR_SELECT_PHOTO = 1;
    //保存照片的路径
    private String mPhotoFilePath;

    //目的路径;
    private String mDstPhotoPath;
    private View buttonAccount04;

    private View buttonAccount05;

    private View buttonAccount10;

    private View buttonAccount11;

    private View buttonAccount12;

    private Button buttonAccountTopup;

    private Button buttonAccountDrawmoney;

    private TextView textviewAccountBalance;
    private TextView mNick;
    private EditText mNickEdit;
    private LinearLayout mLL;
    private TextView mNickEditText;
    private TextView mLLL;
    private LinearLayout mLLphone;
    private TextView mPhoneNumber;
    private LinearLayout ll_nick;
    private TextView id_nickname;
    private MainFragmentOldHeaderView id_header;
    private ImageView mXinxi;
    private RelativeLayout ll_setting;

    private RelativeLayout rl_setting;

    private int balance;
    /**
     * 充值
     */
    private static final int CHONG_ZHI = 2;
    private Map<String, Object> map;
    /**
     * 提现
     */
    private static final int TI_XIAN = 3;
    private String reserved1 = "";
    private String reserved2 = "";
    private String reserved3 = "";
    private String reserved4 = "";
    private String reserved5 = "";
    private String reserved6 = "";
    private String number;
    private String money;
    private String coupon;
    private boolean authstate = false;
    private boolean phoneState = false;

    /**
     * 设置
     */
    private static final int SETTING = 5;

    /**
     * 实名
     */
    private static final int SHIMING = 4;

    /**
     * 零钱数
     */
    private String walletNum;

    private SwipeRefreshLayout mPullRefresh;
    private boolean mIsLoginRequested = false;

    private TextView tv_yhq_number;

    private String youhuijuan = "";
    private String youhuijuanMoney = "";

    private View buttonAccount06;

    private View buttonAccount07;

    private View buttonAccount08;

    private View buttonAccount09;

    private TextView tv_fdsy;

    private ImageView iv_fdsy;

    private String wallet;

    private String num;

    /**
     * Asks for the camera permission only when it is not granted yet. The request is asynchronous,
     * so callers go on without waiting for the answer.
     */
    private void checkPermissions() {
        int permission = ActivityCompat.checkSelfPermission(getActivityContext(), Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivityContext(), PERMISSIONS_CAMERA, REQUEST_CAMERA);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, which looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mine);
        MobclickAgent.onEvent(getContext(), "mine_display");
        initViews();
        addListener();
        // mHandler serves the resize notices; startLoop posts on mHandler2.
        mHandler = new Handler();
        // First message-count run about 1 ms after creation; later runs are rescheduled by
        // mRunnable itself.
        startLoop(1);
    }

    @Override
    public void initViews() {
        mPullRefresh = (SwipeRefreshLayout) findViewById(R.id.id_swipeLayout);

        mPullRefresh.setColorSchemeResources(R.color.skyblue, R.color.grassgreen,
                R.color.orange, R.color.red);
        mPullRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        // getData clears the spinner on every response path, so a pull always ends the refresh.
        mPullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });


        mAvatar = (ImageView) findViewById(R.id.id_avatar);
        mAvatar.setOnClickListener(this);
        mQianbao = findViewById(R.id.button_account_qianbao);
        mBaqibi = findViewById(R.id.button_account_baqibi);
        mYouhuijuan = findViewById(R.id.button_account_youhuijuan);
        mDingdan = findViewById(R.id.button_account_dingdan);
        mCaidianxinxi = findViewById(R.id.button_account_caidianxinxi);
        mShiming = findViewById(R.id.button_account_shiming);
        buttonAccount04 = findViewById(R.id.button_account_04);
        buttonAccount05 = findViewById(R.id.button_account_05);
        buttonAccount11 = findViewById(R.id.button_account_11);
        buttonAccount12 = findViewById(R.id.button_account_12);
        id_header = (MainFragmentOldHeaderView) findViewById(R.id.id_header);
        id_header.showRightIcon(R.drawable.mainfragment_private, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "mine_allButton_click", "站内信");
                Intent intent = new Intent(getActivityContext(), AccountMsgActivity.class);
                startActivity(intent);
            }
        });

        mName = (TextView) findViewById(R.id.id_name);

        mPhoneNumber = (TextView) findViewById(R.id.tv_phonenumber);
        mYue = (TextView) findViewById(R.id.tv_yue);

        mDetail = findViewById(R.id.id_detail_shezhi);
        mLLphone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_setting = (RelativeLayout) findViewById(R.id.ll_setting);
        id_nickname = (TextView) findViewById(R.id.id_nickname);
        ll_nick = (LinearLayout) findViewById(R.id.ll_nick);
        ll_nick.setOnClickListener(this);
        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(this);
        tv_yhq_number = (TextView) findViewById(R.id.tv_yhq_number);
        // This entry is hidden from the start but still gets a click listener in addListener.
        buttonAccount12.setVisibility(View.GONE);

        buttonAccountTopup = (Button) findViewById(R.id.button_account_topup);
        buttonAccountDrawmoney = (Button) findViewById(R.id.button_account_drawmoney);

        // The gesture entry shows only when the config enables it; its icon then mirrors the
        // current on/off state.
        if (Config.getIsShowGesture()) {
            buttonAccount11.setVisibility(View.VISIBLE);
        } else {
            buttonAccount11.setVisibility(View.GONE);
        }

        if (Config.getGestureOn()) {
            ImageView iv = (ImageView) buttonAccount11.findViewById(R.id.id_switch_icon);
            iv.setImageResource(R.drawable.icon_checkbox_on);
        } else {
            ImageView iv = (ImageView) buttonAccount11.findViewById(R.id.id_switch_icon);
            iv.setImageResource(R.drawable.icon_checkbox_off);
        }

        //显示登录用户名称
        mName.setText(Config.getNickname());
        iv_fdsy = (ImageView) findViewById(R.id.iv_fdsy);
        tv_fdsy = (TextView) findViewById(R.id.tv_fdsy);

        //长按版本号显示应用信息
        TextView version = (TextView) findViewById(R.id.id_version);
        String ver = DeviceInfo.getPackageVersionName(getActivityContext());
        version.setText("示例彩店 版本:" + ver);
        version.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utility.showAppInfo(getActivityContext());
                return true;
            }
        });

        // Runs once on creation even when logged out; onResume repeats it only for a logged-in
        // user.
        getData();
    }

    @Override
    public void addListener() {
        mQianbao.setOnClickListener(this);
        mBaqibi.setOnClickListener(this);
        mYouhuijuan.setOnClickListener(this);
        mDingdan.setOnClickListener(this);
        buttonAccount04.setOnClickListener(this);
        buttonAccount05.setOnClickListener(this);
        mCaidianxinxi.setOnClickListener(this);

        buttonAccount11.setOnClickListener(this);
        buttonAccount12.setOnClickListener(this);
        mShiming.setOnClickListener(this);
        buttonAccountTopup.setOnClickListener(this);
        buttonAccountDrawmoney.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        restartLoop();

        // The station title is used only when both the name and the URL are set; otherwise the
        // default title shows.
        if (!TextUtils.isEmpty(Config.getStation()) && !TextUtils.isEmpty(Config.getStationUrl())) {
            id_header.setTitleText(Config.getStation(), Config.getStationUrl());
        } else {
            id_header.setTitleTextDefault();
        }
        MyLog.d("MyAccount", "Config.getIsLogin():" + Config.getIsLogin());
        if (Config.getIsLogin()) {
            getData();
        }
        //友盟统计
        MobclickAgent.onPageStart("我的");
        if (!isCurrent(3)) {
            return;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler2.removeCallbacks(mRunnable);
        MobclickAgent.onPageEnd("我的");
    }

    @Override
    public void onTabSelected(Context context) {
    }

    @Override
    public void onClick(View v) {
        //判断是否登录
        if (!Config.getIsLogin()) {
            // Any click while logged out opens login instead of the clicked entry.
            LoginNewActivity.action_main(getActivity());
        } else {
            if (v == buttonAccountTopup) {
                // Top-up is gated in order: bound phone first, then real-name auth, and only then
                // the top-up screen.
                if (!phoneState) {
                    myToast(R.string.bind_phone_first);
                    Intent intent = new Intent(getActivityContext(), AccountBindPhoneActivity.class);
                    startActivity(intent);
                } else if (!authstate) {
                    myToast(R.string.auth_first);
                    smrzJump();
                } else {
                    MobclickAgent.onEvent(getContext(), "mine_allButton_click", "店内余额充值");
                    TopUpActivity.action_main(getActivityContext(), this, CHONG_ZHI);
                }
            } else if (v == buttonAccountDrawmoney) {
                if (!phoneState) {
                    myToast(R.string.bind_phone_first);
                    Intent intent = new Intent(getActivityContext(), AccountBindPhoneActivity.class);
                    startActivity(intent);
                } else if (!authstate) {
                    myToast(R.string.auth_first);
                    smrzJump();
                } else {
                    MobclickAgent.onEvent(getContext(), "mine_allButton_click", "提款");
                    Intent intent = new Intent(getActivityContext(), WithdrawalsActivity.class);
                    startActivityForResult(intent, TI_XIAN);
                }

            }
            // 对当前项进行处理
            if (v == mDingdan) {// 我的订单
                MobclickAgent.onEvent(getContext(), "mine_allButton_click", "我的订单");
                Intent intent = new Intent(getActivityContext(), OrderListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (v == mQianbao) {// 发单收益
                // Keeps the value passed to QianbaoActivity non-null and non-empty; "0" stands for
                // no wallet data yet.
                if (walletNum == null) {
                    walletNum = String.valueOf("0");
                }
                if (!phoneState) {
                    myToast(R.string.bind_phone_first);
                    Intent intent = new Intent(getActivityContext(), AccountBindPhoneActivity.class);
                    startActivity(intent);
                } else if (!authstate) {
                    myToast(R.string.auth_first);
                    smrzJump();
                } else {
                    if (TextUtils.isEmpty(walletNum)) {
                        walletNum = "0";
                    }
                    MobclickAgent.onEvent(getContext(), "mine_allButton_click", "发单收益");
                    QianbaoActivity.action_main(getActivityContext(), walletNum);
                }

            } else if (v == mBaqibi) {// 金币
                if (!phoneState) {
                    myToast(R.string.bind_phone_first);
                    Intent intent = new Intent(getActivityContext(), AccountBindPhoneActivity.class);
                    startActivity(intent);
                } else if (!authstate) {
                    myToast(R.string.auth_first);
                    smrzJump();
                } else {
                    MobclickAgent.onEvent(getContext(), "mine_allButton_click", "金币");
                    Intent intent = new Intent(getActivityContext(), MoneyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("money", money);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            } else if (v == mYouhuijuan) {

                // Coupons are opened without the phone and auth gates.
                MobclickAgent.onEvent(getContext(), "mine_allButton_click", "优惠券");
                YouHuiJuanActivity.action_main(getContext(), youhuijuan, youhuijuanMoney);

            } else if (v == buttonAccount04) {

                if (!phoneState) {
                    myToast(R.string.bind_phone_first);
                    Intent intent = new Intent(getActivityContext(), AccountBindPhoneActivity.class);
                    startActivity(intent);
                } else if (!authstate) {
                    myToast(R.string.auth_first);
                    smrzJump();
                } else {
                    MobclickAgent.onEvent(getContext(), "mine_allButton_click", "账户明细");
                    Intent intent = new Intent(getActivityContext(), BalanceActivity.class);
                    startActivity(intent);
                }

            } else if (v == buttonAccount05) {
                MobclickAgent.onEvent(getContext(), "mine_allButton_click", "中奖纪录");
                Intent intent = new Intent(getActivityContext(), WiningListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                intent.putExtras(bundle);
                startActivity(intent);

            } else if (v == mCaidianxinxi) {
                MobclickAgent.onEvent(getContext(), "mine_allButton_click", "彩店信息");
                Intent intent = new Intent(getActivityContext(), AccountStationInfoActivity.class);
                startActivity(intent);

            } else if (v == buttonAccount11) {
                // Switching off is immediate. Switching on needs a stored gesture verified first,
                // or a login when none is stored.
                if (Config.getGestureOn()) {
                    Config.setGestureOn(false);
                    ImageView iv = (ImageView) buttonAccount11.findViewById(R.id.id_switch_icon);
                    iv.setImageResource(R.drawable.icon_checkbox_off);
                    Notice.show("手势密码已关闭");
                } else if (Config.getGesture().length() > 0) {
                    Notice.show("请先验证手势密码");
                    new GestureDialog(getActivityContext(), GestureDialog.MODE_CHECK, new ActionListener() {
                        @Override
                        public void onAction(Object owner, int action) {
                            Config.setGestureOn(true);
                            ImageView iv = (ImageView) buttonAccount11.findViewById(R.id.id_switch_icon);
                            iv.setImageResource(R.drawable.icon_checkbox_on);
                        }
                    }).show();
                } else {
                    // With no stored gesture, the user logs in and then a GestureDialog in
                    // MODE_SETUP runs; only its result updates the icon.
                    Notice.show("请先登录您的帐号以验证身份");
                    LoginNewActivity.action_main(getActivityContext(), new ActionListener() {
                        @Override
                        public void onAction(Object owner, int action) {
                            new GestureDialog(getActivityContext(), GestureDialog.MODE_SETUP, new ActionListener() {
                                @Override
                                public void onAction(Object owner, int action) {
                                    ImageView iv = (ImageView) buttonAccount11.findViewById(R.id.id_switch_icon);
                                    iv.setImageResource(R.drawable.icon_checkbox_on);
                                }
                            }).show();
                        }
                    });
                }
            } else if (v == buttonAccount12) {
                String stationId = Config.getStationId();
                String userId = Config.readUserid();
                String userName = Config.readUserName();
                // The web entry needs a station id, a user id and a user name; if any is empty,
                // login opens instead.
                if (stationId.length() <= 0 || userId.length() <= 0 || userName.length() <= 0) {
                    LoginNewActivity.action_main(getActivityContext());
                } else {
                    NewDuobao newDuobao = new NewDuobao(stationId, userId, userName);
                    String url = newDuobao.getUrl();
                    //友盟统计
                    MobclickAgent.onEvent(getActivityContext(), "猫购");
                    MyWebView.action_duobao(getActivityContext(), url, "猫购");
                }

            } else if (v == mAvatar) {//修改头像

                MobclickAgent.onEvent(getContext(), "mine_display", "更换头像");

                // The permission prompt and the dialog below appear together; the dialog does not
                // wait for the answer.
                checkPermissions();
                ArrayList<String> items = new ArrayList<String>();
                items.add("拍照");
                items.add("从相册选择");
                new PopupListDialog(getActivityContext()).setTitle("更改头像").setData(items).show()
                        .setActionListener(new ActionListener() {
                            @Override
                            public void onAction(Object owner, int action) {
                                // Action indexes follow the list order: 0 is "拍照" and opens the
                                // camera, any other index opens the album.
                                if (action == 0) {
                                    openCamera();
                                } else {
                                    pickPhoto();
                                }
                            }
                        });

            } else if (v == ll_nick) {// 昵称

                MobclickAgent.onEvent(getContext(), "mine_allButton_click", "修改昵称");

            } else if (v == mShiming) {
                //实名认证

                MobclickAgent.onEvent(getContext(), "mine_allButton_click", "实名认证");

                // SHIMING is passed as the request code so the result can refresh the account
                // data.
                AccountCertificationActivity.action_main(getContext(), SHIMING, number);

            } else if (v == ll_setting || v == rl_setting) {
                MobclickAgent.onEvent(getContext(), "mine_allButton_click", "设置");

                // The current phone and auth state go to settings; SETTING is the code whose
                // result triggers a refresh.
                SettingActivity.action_main(getActivity(), "", number, Config.readUserName(), phoneState, authstate, SETTING);
            }
        }
    }

    public void getData() {

        JSONObject jsonObject = new JSONObject();

        try {
            // The account request sends type "1" to /user/information.
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.post(getActivityContext(), "/user/information", jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {
                    @Override
                    protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        MyLog.d("MyAccountFragment", "MyAccountFragment  1111111111:" + rawJsonData);
                        return converter.convertStringToMap(rawJsonData);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                        myToast(R.string.connect_failure);
                        mPullRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String rawJsonResponse, Map<String, Object> response) {
                        mPullRefresh.setRefreshing(false);
                        if (null != response) {
                            // Status "0" is success; the data field holds a JSON string that is
                            // parsed a second time into map.
                            if (response.get("status").toString().equals("0")) {

                                String data = response.get("data").toString();

                                map = converter.convertStringToMap(data);
                                // The avatar URL is the host prefix plus the relative headicon
                                // path from the response. The "1" flags set below become true only
                                // on an exact "1"; a missing key gives false.
                                String iconurl = Constant.getUrl() + map.get("headicon");
                                MyLog.d("我的页面", "====data=" + iconurl);
                                FileDB.getInstance().setAvatar(mAvatar, iconurl, Config.getRcId(), true);
                                mYue.setText("¥ " + map.get("reserved1"));
                                mName.setText("昵称:" + Config.getNickname());

                                //彩店电话
                                Config.setDianzhuPhone(String.valueOf(map.get("shopMobile")));

                                //判断彩店是否跟单程序,1 是，0 不是
                                Config.setGendandating(String.valueOf(map.get("recommendState")).equals("1"));

                                //判断彩店游戏页面
                                Config.setGameState(String.valueOf(map.get("gameState")).equals("1"));
                                //判断彩店跟单记录
                                Config.setGendanrecord(String.valueOf(map.get("recoListOpen")).equals("1"));

                                // String.valueOf on a missing key yields the text "null", not
                                // null. The same applies to number, money, walletNum and coupon
                                // below.
                                reserved1 = String.valueOf(map.get("reserved1"));
                                reserved2 = String.valueOf(map.get("reserved2"));
                                reserved3 = String.valueOf(map.get("reserved3"));
                                reserved4 = String.valueOf(map.get("reserved4"));

                                //真实姓名
                                if (!StringUtil.isBlank(String.valueOf(map.get("numberName")))) {
                                    Config.setTrueName(String.valueOf(map.get("numberName")));
                                }
                                MyLog.d("傻逼代码", "昵称:" + Config.getNickname());
                                id_nickname.setText("ID:" + map.get("numberUsernaeme"));
                                // The extra name line shows only when numberUsernaeme exists and
                                // differs from the nickname.
                                if (null != map.get("numberUsernaeme") && !map.get("numberUsernaeme").toString().equals(Config.getNickname())) {
                                    mName.setVisibility(View.VISIBLE);
                                } else {
                                    mName.setVisibility(View.INVISIBLE);
                                }

                                //实名认证
                                if (StringUtil.isBlank(String.valueOf(map.get("authFlag")))) {
                                    // With no authFlag, auth counts as done only when both
                                    // numberName and numberCard are non-blank.
                                    if (StringUtil.isBlank(String.valueOf(map.get("numberName")))
                                            || StringUtil.isBlank(String.valueOf(map.get("numberCard")))) {
                                        authstate = false;
                                    } else {
                                        authstate = true;
                                    }
                                } else {
                                    // authFlag must be an integer string; 0 means authenticated
                                    // and any other value means not.
                                    int authFlag = Integer.parseInt(String.valueOf(map.get("authFlag")));
                                    if (authFlag == 0) {
                                        authstate = true;
                                    } else {
                                        authstate = false;
                                    }
                                }
                                //绑定手机号
                                number = String.valueOf(map.get("mobile"));
                                // This checks the raw map value because number already holds the
                                // text "null" when mobile is missing.
                                if (map.get("mobile") == null) {
                                    mPhoneNumber.setText(Config.readUserPhoneName());
                                } else{
                                    mPhoneNumber.setText(number);
                                }
                                // The phone counts as bound when either mobile or phone is
                                // non-blank.
                                if (StringUtil.isBlank(String.valueOf(map.get("mobile")))
                                        && StringUtil.isBlank(String.valueOf(map.get("phone")))) {
                                    phoneState = false;
                                } else {
                                    phoneState = true;
                                }

                                // A successful load resets the flag that the session-expired
                                // branch sets.
                                mIsLoginRequested = false;

                                //获取金币
                                money = String.valueOf(map.get("virtualCoin"));
                                MyLog.d("devlog", "money:" + money);

                                //获取钱包金额
                                walletNum = String.valueOf(map.get("wallet"));
                                MyLog.d("devlog", "walletNum:" + walletNum);
                                coupon = String.valueOf(map.get("coupon"));
                                MyLog.d("devlog", "coupon:" + coupon);

                                //截取 判断钱数正负
                                if (!StringUtil.isBlank(walletNum)) {
                                    if (walletNum.contains("-")) {
                                        // Drops only the first character. For example, "-12.5"
                                        // gives wallet "12.5". wallet keeps its old value when
                                        // there is no minus.
                                        wallet = walletNum.substring(1, walletNum.length());
                                    }
                                }
                                // String.replace is literal, so it removes only a backslash
                                // followed by a hyphen. A plain minus stays, so num keeps its
                                // sign; a non-numeric wallet counts as 0.
                                float num_float = 0;
                                //去掉 \- 的所有钱数
                                num = walletNum.replace("\\-", "");

                                //收益与还款区别 负数为还款
                                try {
                                    num_float = Float.parseFloat(num);
                                } catch (NumberFormatException e) {
                                    num_float = 0;
                                }
                                // Sign picks the label. "-12.5" parses to -12.5 and shows 跟单还款;
                                // "0" or more shows 发单收益.
                                if (num_float >= 0) {

                                    iv_fdsy.setImageResource(R.drawable.icon_account_bill_winmoney);
                                    tv_fdsy.setText("发单收益");
                                } else {
                                    iv_fdsy.setImageResource(R.drawable.gendanhuankuan);
                                    tv_fdsy.setText("跟单还款");
                                }

                            } else if (response.get("status").toString().equals("200")) {

                                // Status "200" is handled as an ended session: the token is
                                // deleted and login opens.
                                myToast(response.get("message").toString());
                                mPullRefresh.setRefreshing(false);
                                Config.delToken();
                                if (!mIsLoginRequested) {
                                    LoginNewActivity.action_main(getActivityContext());
                                    mIsLoginRequested = true;
                                } else {
                                    LoginNewActivity.action_main(getActivityContext());
                                }
                            } else {
                                mPullRefresh.setRefreshing(false);
                                myToast(response.get("message").toString());
                            }
                        } else {
                            mPullRefresh.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void complete(Object owner, Object data, int open_code) {
        super.complete(owner, data, open_code);
        MyLog.d("MyAccountFragmnet", "修改个人信息===");
        // open_code NET_SUCCESS is success; any other value restores the plain nickname text.
        if (open_code == NET_SUCCESS) {//成功
            // Only results from the PersonalInfo singleton are handled here.
            if (owner == PersonalInfo.getInstance()) {
                Notice.show("个人信息修改成功");

                MyLog.d("MyAccountFragmnet", "修改个人信息==成功=");

                // The response class shares its simple name with the request bo, hence the full
                // name.
                com.solrinex.cn87.business.response.PersonalInfo info = (com.solrinex.cn87.business.response.PersonalInfo) data;
                DataPersonalInfo pi = info.getData();
                Config.setNickname(pi.getNiname());
                Config.setAvatar(pi.getHeadicon());

                DataContact dc = new DataContact();
                dc.setName(pi.getNiname());
                dc.setPortraitUri(pi.getHeadicon());
                String url = pi.getHeadicon();
                dc.setUserId(Config.getRcId());
                dc.setUtype(Config.getRcType());
                try {
                    // Order matters: the contact row is updated, the cached avatar is cleared and
                    // downloaded again, and then the chat cache is refreshed with the new name and
                    // URL. Config is set above, so these reads return the new values.
                    DBUtils.updateContact(dc);
                    FileDB.getInstance().clearSingle(Config.getRcId());

                    FileDB.getInstance().downloadSingle(Config.getRcId(), Config.getAvatar());

                    UserInfo self = new UserInfo(Config.getRcId(), Config.getNickname(), Uri.parse(Config.getAvatar()));
                    mName.setText("昵称:" + Config.getNickname());
                    // Refreshes the RongIM cache so chat screens show the new nickname and avatar.
                    RongIM.getInstance().refreshUserInfoCache(self);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            MyLog.d("MyAccountFragmnet", "修改个人信息==失败=");
            mName.setText(Config.getNickname());
        }
    }


    /**
     * 调用系统相机
     */
    public void openCamera() {
        //调用Camera
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //准备照片存储空间，根据时间命名，防止重复
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // File names are timestamps to the second, e.g. 20240101120000.jpg, so two shots in the
        // same second share one path.
        String date = dateFormat.format(new Date());
        String photoFileName = date + ".jpg";
        mPhotoFilePath = FileUtil.getMediaCachePath(getActivityContext()) +
                File.separator + photoFileName;
        File out = new File(mPhotoFilePath);
        // For camera shots the resized image overwrites the captured file, since source and
        // destination are the same.
        mDstPhotoPath = mPhotoFilePath;
        Uri uri;

        if (Build.VERSION.SDK_INT >= 24) {
            //"com.cn87.lottery.fileprovider"即是在清单文件中配置的authorities
            uri = FileProvider.getUriForFile(getActivity(), "com.cn87.lottery.fileprovider", out);
            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(out);
        }

        // The camera writes the full-size photo to this Uri instead of returning a thumbnail.
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

        try {
            // Starting the intent fails when no app handles it; only a notice is shown then.
            startActivityForResult(imageCaptureIntent, AVATAR_OPEN_CAMERA);
        } catch (Exception e) {

            Notice.show("no app");
        }
    }

    /**
     * 调用系统相册
     */
    public void pickPhoto() {
        Intent intent = new Intent();
        //去调用系统相册。
        intent.setAction(Intent.ACTION_PICK);

        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = dateFormat.format(new Date());

        // Gallery picks are resized into a new cache file, so the source image is never
        // overwritten.
        mDstPhotoPath = FileUtil.getMediaCachePath(getActivityContext()) +
                File.separator + date+".jpg";

        try {
            startActivityForResult(intent, AVATAR_SELECT_PHOTO);
        } catch (Exception e) {

            Notice.show("no app");
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {

        MyLog.d("TopUpActivity", "MyAccountFragment 里面走了：" + requestCode + ":" + resultCode);
        // Only results 0 (canceled), -1 (OK) and 5 are processed; any other result code is
        // ignored.
        if (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_OK || resultCode == 5) {
            switch (requestCode) {
                case AVATAR_OPEN_CAMERA://摄像头
                    // A canceled capture leaves no file or an empty one, so nothing is resized
                    // then.
                    if (FileUtil.isExistsFile(mDstPhotoPath) && 0 != FileUtil.getFileSize(mDstPhotoPath)) {
                        new Thread(resizePic).start();
                    }

                    break;
                case AVATAR_SELECT_PHOTO://相册
                    // 取消选择时没有返回数据
                    if (data == null || data.getData() == null) {
                        // A canceled pick returns no data.
                        break;
                    }

                    //获取路径
                    Uri uri = data.getData();
                    //得到系统的相册
                    ContentResolver cr = getActivityContext().getContentResolver();
                    String[] selectColumn = {MediaStore.Images.Media.DATA};
                    String tempFilePath = "";
                    // The Uri path is tried as a file first; the media DATA column is the
                    // fallback.
                    String filePath = uri.getPath();
                    Cursor cursor = cr.query(uri, selectColumn, null, null, null);

                    if (FileUtil.isExistsFile(filePath) && 0 < FileUtil.getFileSize(filePath)) {
                        if (filePath.endsWith("jpg") || filePath.endsWith("jpeg") || filePath.endsWith("png")
                                || filePath.endsWith("gif") || filePath.endsWith("bmp")) {
                            // Only paths ending in jpg, jpeg, png, gif or bmp are resized. The
                            // cursor path below is matched lowercased, so its match ignores case.
                            mPhotoFilePath = filePath;
                            new Thread(resizePic).start();
                        }

                    } else {
                        // A null cursor means the Uri could not be resolved, and the user is told
                        // the photo was not found.
                        if (cursor != null) {
                            if (0 != cursor.getCount()) {
                                cursor.moveToFirst();
                                tempFilePath = cursor.getString(0);
                                if (cursor != null && !cursor.isClosed()) {
                                    cursor.close();
                                    cursor = null;
                                }

                                if (FileUtil.isExistsFile(tempFilePath) && 0 != FileUtil.getFileSize(tempFilePath)) {
                                    String lowerPath = tempFilePath.toLowerCase();
                                    if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png")
                                            || lowerPath.endsWith("gif") || lowerPath.endsWith("bmp")) {
                                        mPhotoFilePath = tempFilePath;
                                        new Thread(resizePic).start();
                                    }
                                }
                            }

                        } else {
                            Notice.show("照片未找到");
                        }
                    }
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    break;
                case CHONG_ZHI:
                case TI_XIAN:
                case SHIMING:
                case SETTING:
                    // After top-up, withdrawal, auth or settings, the account data is reloaded if
                    // still logged in.
                    if (Config.getIsLogin()) {
                        getData();
                    }
                    MyLog.d("MyAccountFragment", "执行了  MyAccountFragment  刷新 账户余额 requestCode" + requestCode);
                    break;
            }


        }


    }

    /**
     * Runs on a worker thread. UI notices go through mHandler and the avatar update through
     * runOnUiThread.
     */
    private Runnable resizePic = new Runnable() {
        @Override
        public void run() {
            //缩放图片的尺寸
            byte[] data = Image.resizeImg(mPhotoFilePath, 500);
            if (data != null) {
                // The limit is 10 * 1024 * 3 = 30720 bytes, i.e. 30 KB. A larger first result is
                // resized again with that limit.
                int maxSize = 10 * 1024 * 3;
                if (data.length > maxSize) {
                    mHandler.post(resizePicTip);
                    data = Image.resizeImg(mPhotoFilePath, maxSize, 1);
                    if (data == null)
                        mHandler.post(resizePicFailed);
                }

                try {
                    // On a write failure the avatar is neither shown nor uploaded.
                    FileUtil.write(mDstPhotoPath, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                getActivityContext().runOnUiThread(updateAvatar);
            }
        }
    };

    private Runnable resizePicTip = new Runnable() {
        @Override
        public void run() {
            Notice.show("图片压缩中，请稍候");
        }
    };
    private Runnable resizePicFailed = new Runnable() {
        @Override
        public void run() {
            Notice.show("图片压缩失败");
        }
    };
    /**
     * 显示新头像并提交修改
     */
    private Runnable updateAvatar = new Runnable() {
        @Override
        public void run() {
            // Shows the resized file, then uploads it; the result comes back through complete.
            mAvatar.setImageBitmap(BitmapFactory.decodeFile(mDstPhotoPath));
            PersonalInfo.getInstance().setListener(MyAccountFragment.this);
            PersonalInfo.getInstance().setParams(null, mDstPhotoPath).request();
        }
    };


    /**
     * Resets the visible account fields to empty, and the balance to "0".
     */
    private void clearData() {
        id_header.setMessageNumber(0);
        id_nickname.setText("");
        mName.setText("");
        mPhoneNumber.setText("");
        mYue.setText("0");
    }


    /**
     * 实名跳转
     */
    private void smrzJump() {
        Intent intent = new Intent(getActivity(), AccountCertificationActivity.class);
        // SHIMING is sent as an extra and also used as the request code, so the result triggers a
        // refresh.
        intent.putExtra("requestCode", SHIMING);
        startActivityForResult(intent, SHIMING);
    }

    Handler mHandler2 = new Handler();
    /**
     * Re-posts itself every 3000 * 100 ms = 300000 ms (5 minutes) on mHandler2 before each
     * message-count request.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler2.postDelayed(this, 3000 * 100L);
            requestStackMessage();
        }
    };
    private Handler mHandler;

    /**
     * Removes the repeat pending on mHandler2, then schedules a run 1 ms later. onResume thus
     * refreshes the count at once.
     */
    public void restartLoop() {
        MyLog.d("MyAccountFragment", "=======restartLoop");
        mHandler2.removeCallbacks(mRunnable);
        startLoop(1);
    }

    public void startLoop(int time) {
        // time is a delay in milliseconds.
        mHandler2.postDelayed(mRunnable, time);
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }

    /**
     * 发送请求站内信数量
     */
    private void requestStackMessage() {
        StackMessageModel model = new StackMessageModel();
        model.setCallBackListener(new BaseModel.CallBackListener<Integer>() {
            @Override
            public void success(Integer number) {
                MyLog.d("requestStackMessage", "StackMessageModel:" + number);
                id_header.setMessageNumber(number);
            }

            @Override
            public void failed(String message) {
                // On failure the badge is reset to 0 rather than keeping a stale count.
                id_header.setMessageNumber(0);
            }
        });
        model.requestMessage(getActivity());
    }


}
