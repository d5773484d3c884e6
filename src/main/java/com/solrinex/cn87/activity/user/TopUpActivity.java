/*
 * Runs the shop top-up screen, for a typed amount or, in order mode, for the part of an order
 * total the balance does not cover. The static action_ entry points store order mode, listener and
 * request code in static fields that onCreate and findViews read. getData posts to
 * /recharge/shopchannel and applies the reply: channel names, promo texts, row order, visibility
 * and balance. The confirm button starts a payment through a web request, a singleton request
 * object or a QR dialog; on return, flags make onResume start a 25-second countdown with getData
 * repolling every 2 seconds until the balance rises.
 */
package com.solrinex.cn87.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.MyWebView;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.bean.DataEBaoCharge;
import com.solrinex.cn87.business.bean.DataShouQianBa;
import com.solrinex.cn87.business.bo.EBaoAlipayCharge;
import com.solrinex.cn87.business.bo.EBaoCharge;
import com.solrinex.cn87.business.bo.ShouQianBa;
import com.solrinex.cn87.utils.AlipayUtil;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DeviceInfo;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.PopupDialog;
import com.solrinex.cn87.view.PopupWeixinDialog;
import com.solrinex.cn87.view.ProgressDialogNew;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the preset amount buttons, the confirm button and
 * every channel row share one onClick, which tells them apart by comparing view identity. It is
 * also the listener for the singleton request objects, whose replies arrive in complete.
 */
public class TopUpActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "TopUpActivity";

    /**
     * 易宝充值成功
     */
    public static final int CHARGE_EBAO_SUCCEED = 3;

    /**
     * 充值成功
     */
    public static final int CHARGE_SUCCEED = 1;

    /**
     * 易宝支付宝
     */
    public static final int CHARGE_EBAO_ALIPAY = 4;

    /**
     * 充值失败
     */
    public static final int CHARGE_FAILED = 0;

    /**
     * 京东充值成功
     */
    public static final int CHARGE_JINGDONG_SUCCEED = 5;

    /**
     * 微信充值成功
     */
    public static final int CHARGE_WEIXIN_SUCCEED = 6;

    /**
     * QQ钱包
     */
    public static final int CHARGE_QQ = 7;

    /**
     * 联动支付宝充值成功
     */
    public static final int CHARGE_UM_ALIPAY_SUCCEED = 8;

    /**
     * 联动微信充值成功
     */
    public static final int CHARGE_UM_WEIXIN_SUCCEED = 9;

    /**
     * Only REQUEST_CODE_BANK is compared in onActivityResult. The CHARGE_* constants above are the
     * result codes a payment screen returns under that request code, and each one chooses which
     * checking flag is raised, so a new result code needs both a constant and a branch there.
     */
    public static final int REQUEST_CODE_BANK = 0;
    public static final int REQUEST_CODE_WX = 1;

    //从 Fragment 启动时的请求码
    private static int requestCode = -1;

    /**
     * 充值金额按钮
     */
    private Button btnTopup100, btnTopup200, btnTopup500, btnTopup1000, btnTopupSure;

    /**
     * 车站充值金额
     */
    private EditText input;

    /**
     * 余额
     */
    private TextView remain;

    private HeaderView header;

    private WebView webView;

    //是不是从订单支付过来的
    private static boolean mIsOrderPay = false;
    //订单支付金额
    private String mOrderMoney;
    //订单支付所需要支付的余额。
    private TextView mOrderNeedPay;

    //充值成功监听，主要用于订单支付
    private static ActionListener mChargeSuccessListener = null;

    /**
     * Every channel row is cast to LinearLayout, and its child at index 2 is the selection mark
     * that onClick and the confirm routing read and toggle. Each row layout must therefore keep at
     * least three children with the mark third. mChargeOrder and mChargeNormal are the two
     * alternative amount sections, and mChargeClose is the overlay shown when recharging is
     * disallowed.
     */
    private View mChargeOrder, mChargeNormal, mChargeAlipay, mChargeWeixin, mChargeYibao, mChargeAlipayYibao, mChargeClose,
            mChargeJingdong, mChargeWeixinNew, mChargeQq, mChargeAlipayNew2, mChargeWeixinNew2;
    /**
     * The plain labels receive channel names from getData on every successful reply. The labels
     * ending in Act receive promotional text and are hidden when the server sends none or an empty
     * value.
     */
    private TextView mTvAlipay, mTvEbao, mTvEbaoAlipay, mTvJingdong, mTvWeiXin, mTvWeixinNew, mTvAlipayNew2,
            mTvAlipayAct, mTvEbaoAct, mTvEbaoAlipayAct, mTvJingdongAct, mTvWeiXinAct, mTvWeixinActNew, mTvQq, mTvQqAct,mTvWeixinNew2;
    /**
     * These icons sit beside the promotional texts. getData only ever sets them VISIBLE, and only
     * when the matching text is non-empty. Some of them, such as mTvQqActIcon, are never touched
     * after binding.
     */
    private ImageView mTvAlipayActIcon, mTvEbaoActIcon, mTvEbaoAlipayActIcon, mTvJingdongActIcon, mTvWeiXinActIcon,
            mTvWeixinActIconNew, mTvQqActIcon, mTvAlipayActIconNew2, mTvWeixinActIconNew2;

    //充值方式，2：易宝，3：支付宝，4：微信，5：易宝支付宝，6：京东，7：易宝微信/QQ钱包，8：联动支付宝，9：联动微信
    private static int mChargeType = 2;

    /**
     * Container whose children getData removes and then re-adds in the server's chargeSort order
     * through setChargeView. After removeAllViews, only rows named by a chargeSort digit return to
     * it.
     */
    private LinearLayout chargesLL;
    /**
     * Holds the digits parsed from chargeSort. It is filled only once, because mChargeBuJu is
     * cleared after the first layout pass, so later polls neither parse again nor append
     * duplicates.
     */
    private List<Integer> chargeSortData = new ArrayList<>();

    //返回界面时是否需要检测充值结果
    private boolean mIsChecking = false;
    //易宝支付返回是否需要检测
    private boolean mEbaoChecking = false;
    //京东支付返回是否需要检测
    private boolean mJingdongChecking = false;
    //微信支付返回是否需要检测
    private boolean mWeixinChecking = false;
    //联动微信
    private boolean mUmWeixinChecking = false;
    //联动支付宝
    private boolean mUmAlipayChecking = false;

    /**
     * Entry for a plain top-up. It clears the order flag and listener, because those static fields
     * outlive any instance and could still hold an earlier order payment's values. requestCode
     * keeps whatever an earlier call stored.
     */
    public static void action_main(Context context) {
        mIsOrderPay = false;
        mChargeSuccessListener = null;

        Intent intent = new Intent(context, TopUpActivity.class);
        context.startActivity(intent);
    }

    /**
     * Launches through the fragment so that the fragment's onActivityResult receives the result.
     * The code is kept in the static requestCode, and checkingDone calls setResult(RESULT_OK) only
     * when it equals 2, so a caller must pass 2 to learn of a successful top-up.
     */
    public static void action_main(Activity context, BaseFragment fragment, int code) {
        mIsOrderPay = false;
        mChargeSuccessListener = null;
        requestCode = code;
        Intent intent = new Intent(context, TopUpActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the plain entry, but it also stores reserved2 in the static mReserved2 field before
     * launching.
     */
    public static void action_main(Context context, String reserved2) {
        mIsOrderPay = false;
        mChargeSuccessListener = null;
        mReserved2 = reserved2;

        Intent intent = new Intent(context, TopUpActivity.class);
        context.startActivity(intent);
    }

    /**
     * Entry for order payment. It sets the static order flag and success listener and passes the
     * order total as the PAY_MONEY extra. onCreate reads that extra, and getData later turns it
     * into the amount still to pay after the balance.
     */
    public static void action_order(Context context, String money, ActionListener listener) {
        mIsOrderPay = true;
        mChargeSuccessListener = listener;

        Intent intent = new Intent(context, TopUpActivity.class);
        intent.putExtra("PAY_MONEY", money);
        context.startActivity(intent);
    }

    /**
     * Kept in a field so that the notice dialog's confirm handler can read the checkbox state of
     * the same dialog instance it belongs to.
     */
    private PopupDialog mPopupDialog;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_top_up);
        MobclickAgent.onEvent(context, "mine_rechargeView_show");
        // A non-empty PAY_MONEY extra switches order mode on whatever the static flag currently
        // holds, so a launch carrying the extra is always treated as an order payment.
        mOrderMoney = getIntent().getStringExtra("PAY_MONEY");
        if (mOrderMoney != null && mOrderMoney.length() > 0) {
            mIsOrderPay = true;
        }
        // findViews reads mIsOrderPay to pick the header title and the visible amount section, so
        // the flag must be settled before this call.
        findViews();
        // The dialog shown here is hidden by getData, which runs from onResume right after
        // creation unless a check is pending.
        showProgressDialog();
        // The checking dialog and the handler must exist before onResume runs. startChecking shows
        // this dialog, and getData posts its follow-up polls on mHandler.
        mCheckingDialog = new ProgressDialogNew(context);
        mHandler = new Handler();

        //重置各充值方式的检测状态
        mIsChecking = false;
        mEbaoChecking = false;
        mJingdongChecking = false;
        mUmWeixinChecking = false;
        mUmAlipayChecking = false;
        mWeixinChecking = false;

        // Allows the first successful getData reply to rebuild the row order from chargeSort. The
        // flag is cleared after that one pass.
        mChargeBuJu = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // In order mode the screen is drawn as an inset card. The root gets side margins of a
        // twentieth of the screen width and top and bottom margins of a tenth of the height, so
        // 1080x1920 pixels gives 54 and 192. The cast assumes id_root sits in a FrameLayout, and
        // the same margins are reapplied on every focus change.
        if (mIsOrderPay == true) {
            int width = DeviceInfo.getScreenWidthPixel(context) / 20;
            int height = DeviceInfo.getScreenHeightPixel(context) / 10;
            View v = findViewById(R.id.id_root);
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) v.getLayoutParams();
            fl.setMargins(width, height, width, height);
            v.requestLayout();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mIsChecking set at this point means a payment started without a channel-specific return
        // flag. The QR dialog, the AlipayUtil callbacks, two result codes and a restored state all
        // set it this way. The user is asked first: the confirm listener starts polling and the
        // cancel listener drops the check.
        if (mIsChecking) {
            String message = "您是否已完成充值流程？";
            new PopupDialog(context).setTitle(R.string.tips)
                .setMessage(message)
                .setCancelButtonEnabled()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startChecking();
                    }
                })
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining drops the pending check without refreshing, so the displayed
                        // balance stays as it was until the screen resumes again.
                        mIsChecking = false;
                    }
                })
                .setButtonText("否", "是")
                .show();
            // Returning here skips the refresh below. getData then runs only if the user confirms,
            // through startChecking.
            return;
        }
        // These channel flags skip the question. Each one is cleared so it fires a single time,
        // mIsChecking is raised so getData keeps polling, and the countdown starts at once. When
        // several flags are set, only the first in this order is handled.
        if (mEbaoChecking) {
            mEbaoChecking = false;
            mIsChecking = true;
            startChecking();
        } else if (mJingdongChecking) {
            mJingdongChecking = false;
            mIsChecking = true;
            startChecking();
        } else if (mWeixinChecking) {
            mWeixinChecking = false;
            mIsChecking = true;
            startChecking();
        } else if (mUmAlipayChecking) {
            mUmAlipayChecking = false;
            mIsChecking = true;
            startChecking();
        } else if(mUmWeixinChecking) {
            mUmWeixinChecking = false;
            mIsChecking = true;
            startChecking();
        } else {
            // With no pending check, resuming only refreshes the channels and the balance.
            getData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the checking flag and the balance baseline lets a recreated activity bring back
        // the confirmation question and compare against the balance from before payment. The
        // channel-specific flags, such as mEbaoChecking, are not saved.
        outState.putBoolean("CHECKING", mIsChecking);
        outState.putDouble("ORIGINAL_REMAIN", mOriginalRemainMoney);
        MyLog.d(TAG, "onSaveInstanceState mIsChecking:" + mIsChecking + " mOriginalRemainMomey:" + mOriginalRemainMoney);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restoration happens before onResume, so a restored true flag makes that onResume ask
        // whether the payment was completed.
        mIsChecking = savedInstanceState.getBoolean("CHECKING", false);
        mOriginalRemainMoney = savedInstanceState.getDouble("ORIGINAL_REMAIN", 0);
        MyLog.d(TAG, "onRestoreInstanceState mIsChecking:" + mIsChecking + " mOriginalRemainMomey:" + mOriginalRemainMoney);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the timer and dialog keeps ticks from touching a destroyed activity. It also
        // clears mIsChecking, so a getData already posted on mHandler schedules no further poll.
        // The static order state is then reset so the next entry does not inherit it.
        checkingCanceled();

        mChargeSuccessListener = null;
        mIsOrderPay = false;
    }

    @Override
    public void finish() {
        super.finish();
        // The zoom transition applies to every finish path, including those started from dialogs
        // and from the close overlay.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * Countdown text for the checking dialog; the %s slot takes the number of seconds left.
     */
    private static final String CHARGE_CHECKING = "充值结果查询中(%s)．．．";

    private ProgressDialogNew mCheckingDialog;
    private Timer mTimer;
    /**
     * Number of one-second ticks in a checking round before it gives up.
     */
    private static final int COUNT = 25;
    private int mCounter = 0;
    private Handler mHandler;
    /**
     * Set when the user chooses to check again, so the next timeout only offers closing the screen
     * instead of a further retry.
     */
    private boolean mTryAgain = false;
    //是否为首次请求
    private boolean mFirstRequest = true;

    /**
     * Runs one checking round. A Timer fires every second, switches to the UI thread and counts
     * mCounter down from COUNT while updating the dialog. getData at the end starts the chain of
     * polls that repeats every 2 seconds while mIsChecking holds. A balance rise seen by getData
     * ends the round through checkingDone; otherwise reaching 0 cancels it and shows a timeout
     * dialog.
     */
    private void startChecking() {
        // The first message is formatted before mCounter is reset, so it shows the previous value,
        // which is 0 on first use or after a timeout. The tick scheduled with zero delay replaces
        // it with 25 straight away.
        String message = String.format(CHARGE_CHECKING, mCounter);
        mCounter = COUNT;
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so dialog and view work is posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Worked count: the ticks at 0 to 24 seconds show 25 down to 1 and
                        // decrement each time. The tick at 25 seconds finds 0 and takes the
                        // timeout branch.
                        if (mCounter > 0) {
                            if (mCheckingDialog != null) {
                                String message = String.format(CHARGE_CHECKING, mCounter);
                                mCheckingDialog.setMessage(message);
                            }
                            mCounter--;
                        } else {
                            // Cancelling first stops further ticks and clears mIsChecking, which
                            // also ends the getData polling chain before the timeout dialog
                            // appears.
                            checkingCanceled();
                            // A second timeout in a row gets only an acknowledgement, and that
                            // closes the screen.
                            if (mTryAgain) {
                                mTryAgain = false;
                                String message = "抱歉，暂未获取到充值结果，请稍候再查询";
                                new PopupDialog(context).setTitle(R.string.tips).setMessage(message).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }).show();
                            } else {
                                String message = "抱歉，暂未获取到充值结果，您可以稍候再查询或者再查一次";
                                new PopupDialog(context).setTitle(R.string.tips)
                                    .setMessage(message)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Checking again marks the next timeout as final and
                                            // reopens checking with a fresh 25-second round and an
                                            // immediate poll.
                                            mTryAgain = true;
                                            mIsChecking = true;
                                            startChecking();
                                        }
                                    })
                                    .setOnCancelClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    })
                                    .setButtonText("取消", "再查一次")
                                    .show();
                            }
                        }
                    }
                });
            }
        };

        mCheckingDialog.setMessage(message);
        mCheckingDialog.show();

        // Any earlier Timer is cancelled so that two rounds never decrement mCounter at the same
        // time.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(tt, 0, 1000);

        // Polls right away instead of waiting for the first 2-second delay, and starts the
        // self-scheduling chain in getData.
        getData();
    }

    /**
     * Ends a successful round. getData calls it when the balance rose while mIsChecking was set.
     * In order mode it notifies the listener with action 0 and closes at once; otherwise it shows
     * a success dialog and closes only when that dialog is acknowledged.
     */
    private void checkingDone() {
        if (mCheckingDialog != null) {
            mCheckingDialog.dismiss();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (mIsOrderPay) {
            Notice.show("支付成功");
            if (mChargeSuccessListener != null) {
                mChargeSuccessListener.onAction(null, 0);
            }
            finish();
        } else {
            String message = "充值成功！";
            MobclickAgent.onEvent(context, "mine_recharge_success");
            MyLog.d("TopUpActivity", "充值成功");
            new PopupDialog(context).setTitle(R.string.tips).setMessage(message).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLog.d("TopUpActivity", "requestCode：" +requestCode);
                    // Only requestCode 2, stored by the fragment entry, returns RESULT_OK with the
                    // launching intent. Other codes finish with the default result.
                    if (requestCode == 2) {
                        MyLog.d("TopUpActivity", "requestCode 执行");
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
            }).show();
        }

        // The flag is cleared as soon as the success dialog is shown, not when it is dismissed,
        // which stops the getData chain immediately.
        mIsChecking = false;
    }

    /**
     * Tears down a checking round without reporting anything. onDestroy uses it too, so it
     * tolerates a null timer or dialog.
     */
    private void checkingCanceled() {
        if (mCheckingDialog != null) {
            mCheckingDialog.dismiss();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        mIsChecking = false;
    }

    /**
     * Binds views and listeners, and must run after mIsOrderPay is settled because it chooses the
     * header title and the amount section from it. The amount field starts at 100 with its preset
     * button highlighted.
     */
    private void findViews() {
        header = (HeaderView) findViewById(R.id.id_header);
        header.setTitle(mIsOrderPay ? R.string.pay_order : R.string.pay_station);

        input = (EditText) findViewById(R.id.id_input);
        String text = "100";
        // The text is set before the watcher is attached, so no callback fires for it and the
        // matching button is highlighted by hand just below.
        input.setText(text);
        remain = (TextView) findViewById(R.id.id_remain);

        btnTopup100 = (Button) findViewById(R.id.btn_topup_100);
        btnTopup200 = (Button) findViewById(R.id.btn_topup_200);
        btnTopup500 = (Button) findViewById(R.id.btn_topup_500);
        btnTopup1000 = (Button) findViewById(R.id.btn_topup_1000);
        btnTopupSure = (Button) findViewById(R.id.btn_topup_sure);

        btnTopup100.setOnClickListener(this);
        btnTopup200.setOnClickListener(this);
        btnTopup500.setOnClickListener(this);
        btnTopup1000.setOnClickListener(this);
        btnTopupSure.setOnClickListener(this);
        updateButtonStatus(btnTopup100);
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the preset buttons in step with the typed text. An exact match of 100,
                // 200, 500 or 1000 highlights that button, while anything else, such as 100.0, 150
                // or an empty field, clears every highlight.
                if (!TextUtils.isEmpty(editable)) {
                    switch (editable.toString()) {
                    case "100":
                        updateButtonStatus(btnTopup100);
                        break;
                    case "200":
                        updateButtonStatus(btnTopup200);
                        break;
                    case "500":
                        updateButtonStatus(btnTopup500);
                        break;
                    case "1000":
                        updateButtonStatus(btnTopup1000);
                        break;
                    default:
                        updateButtonStatus(null);
                        break;
                    }
                } else {
                    updateButtonStatus(null);
                }
            }
        });

        mChargeOrder = findViewById(R.id.id_charge_order);
        mChargeNormal = findViewById(R.id.id_charge_normal);
        // Order mode swaps the editable amount for the order summary. mOrderNeedPay stays empty
        // until getData computes it from the balance, and from then on it is the amount every
        // channel charges.
        if (mIsOrderPay) {
            mChargeOrder.setVisibility(View.VISIBLE);
            mChargeNormal.setVisibility(View.GONE);

            TextView tv = (TextView) findViewById(R.id.id_order_money);
            tv.setText(mOrderMoney);

            mOrderNeedPay = (TextView) findViewById(R.id.id_need_pay);

            btnTopupSure.setText("确认支付");
        } else {
            mChargeOrder.setVisibility(View.GONE);
            mChargeNormal.setVisibility(View.VISIBLE);
        }

        chargesLL = (LinearLayout) findViewById(R.id.charges_ll);

        mChargeAlipay = findViewById(R.id.id_charge_alipay);
        mChargeWeixin = findViewById(R.id.id_charge_weixin);
        mChargeYibao = findViewById(R.id.id_charge_yibao);
        mChargeAlipayYibao = findViewById(R.id.id_charge_alipay_yibao);

        mTvAlipay = (TextView) findViewById(R.id.id_tv_charge_alipay);
        mTvEbao = (TextView) findViewById(R.id.id_tv_ebao);
        mTvEbaoAlipay = (TextView) findViewById(R.id.id_tv_charge_ebaoalipay);
        mTvWeiXin = (TextView) findViewById(R.id.id_tv_charge_weiixn);

        mTvAlipayAct = (TextView) findViewById(R.id.id_tv_charge_alipay_act);
        mTvEbaoAct = (TextView) findViewById(R.id.id_tv_ebao_act);
        mTvEbaoAlipayAct = (TextView) findViewById(R.id.id_tv_charge_ebaoalipay_act);
        mTvWeiXinAct = (TextView) findViewById(R.id.id_tv_charge_weiixn_act);
        mTvAlipayActIcon = (ImageView) findViewById(R.id.id_tv_charge_alipay_icon);
        mTvEbaoActIcon = (ImageView) findViewById(R.id.id_tv_ebao_icon);
        mTvEbaoAlipayActIcon = (ImageView) findViewById(R.id.id_tv_charge_ebaoalipay_icon);
        mTvWeiXinActIcon = (ImageView) findViewById(R.id.id_tv_charge_weixin_icon);

        //京东支付
        mChargeJingdong = findViewById(R.id.id_charge_jingdong);
        mTvJingdong = (TextView) findViewById(R.id.id_tv_charge_jingdong);
        mTvJingdongAct = (TextView) findViewById(R.id.id_tv_charge_jingdong_act);
        mTvJingdongActIcon = (ImageView) findViewById(R.id.id_tv_charge_jingdong_icon);

        //QQ 钱包
        mChargeQq = findViewById(R.id.id_charge_qq);
        mTvQq = (TextView) findViewById(R.id.id_tv_charge_qq);
        mTvQqAct = (TextView) findViewById(R.id.id_tv_charge_qq_act);
        mTvQqActIcon = (ImageView) findViewById(R.id.id_tv_charge_qq_icon);

        //易宝微信支付
        mChargeWeixinNew = findViewById(R.id.id_charge_weixin_new);
        mTvWeixinNew = (TextView) findViewById(R.id.id_tv_charge_weiixn_new);
        mTvWeixinActNew = (TextView) findViewById(R.id.id_tv_charge_weiixn_act_new);
        mTvWeixinActIconNew = (ImageView) findViewById(R.id.id_tv_charge_weixin_icon_new);

        //联动微信
        mChargeWeixinNew2 = findViewById(R.id.id_charge_weixin_new2);
        mTvWeixinNew2 = (TextView) findViewById(R.id.id_tv_charge_weiixn_new2);
        mTvWeixinActIconNew2 = (ImageView) findViewById(R.id.id_tv_charge_weixin_icon_new2);

        //联动支付宝
        mChargeAlipayNew2 = findViewById(R.id.id_charge_alipay_new2);
        mTvAlipayNew2 = (TextView) findViewById(R.id.id_tv_charge_alipay_new2);
        mTvAlipayActIconNew2 = (ImageView) findViewById(R.id.id_tv_charge_alipay_icon_new2);

        // Every channel row uses the activity as click listener; onClick turns a tap into the
        // selection mark and mChargeType.
        mChargeAlipay.setOnClickListener(this);
        mChargeWeixin.setOnClickListener(this);
        mChargeYibao.setOnClickListener(this);
        mChargeAlipayYibao.setOnClickListener(this);
        mChargeJingdong.setOnClickListener(this);
        mChargeWeixinNew.setOnClickListener(this);
        mChargeQq.setOnClickListener(this);
        mChargeWeixinNew2.setOnClickListener(this);
        mChargeAlipayNew2.setOnClickListener(this);
        // The close overlay gets its listener only when getData finds recharging disallowed.
        mChargeClose = findViewById(R.id.id_charge_close);
    }

    /**
     * Resets all four preset buttons to a gray border with black text, then marks v with a red
     * border and red text. v must be one of those Buttons or null, because it is cast to Button.
     */
    private void updateButtonStatus(View v) {
        btnTopup100.setBackgroundResource(R.drawable.button_borde_gray);
        btnTopup200.setBackgroundResource(R.drawable.button_borde_gray);
        btnTopup500.setBackgroundResource(R.drawable.button_borde_gray);
        btnTopup1000.setBackgroundResource(R.drawable.button_borde_gray);
        btnTopup100.setTextColor(getResources().getColor(R.color.black));
        btnTopup200.setTextColor(getResources().getColor(R.color.black));
        btnTopup500.setTextColor(getResources().getColor(R.color.black));
        btnTopup1000.setTextColor(getResources().getColor(R.color.black));
        if (v != null) {
            v.setBackgroundResource(R.drawable.button_borde_red);
            ((Button) v).setTextColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Handles the channel types served by singleton request objects: 2 by EBaoCharge, 5 by
     * EBaoAlipayCharge, and 3, 4 and 7 by ShouQianBa with the second parameter 1, 3 or 6. The
     * reply arrives in complete, which reads that parameter back to choose how to present the
     * payment. Types 6, 8 and 9 do nothing here.
     */
    private void doCharge() {
        Double money;
        try {
            // Order mode charges mOrderNeedPay, the order total minus the balance. Blank or
            // non-numeric text fails to parse, shows a notice and sends nothing.
            if (mIsOrderPay) {
                money = Double.parseDouble(mOrderNeedPay.getText().toString());
            } else {
                money = Double.parseDouble(input.getText().toString());
            }
        } catch (Exception e) {
            Notice.show("支付金额异常");
            return;
        }

        if (mChargeType == 2) {
            // The listener is set before each request because the instance is shared; complete
            // then recognises the reply by comparing the owner with this same instance.
            EBaoCharge.getInstance().setListener(this);
            EBaoCharge.getInstance().setParams(money,"1").request();
            MobclickAgent.onEvent(context, "mine_rechargeType_click", "易宝支付");
            // The progress dialog stays up until complete hides it, which it does on every call.
            showProgressDialog();
        } else if (mChargeType == 3) {
            ShouQianBa.getInstance().setParams(money + "","1").setListener(this);
            ShouQianBa.getInstance().request();
            MobclickAgent.onEvent(context, "mine_rechargeType_click", "支付宝支付");
            showProgressDialog();
        }else if (mChargeType == 4) {
            ShouQianBa.getInstance().setParams(money + "","3").setListener(this);
            ShouQianBa.getInstance().request();
            MobclickAgent.onEvent(context, "mine_rechargeType_click", "微信支付");
            showProgressDialog();
        }else if (mChargeType == 7) {
            ShouQianBa.getInstance().setParams(money + "","6").setListener(this);
            ShouQianBa.getInstance().request();
            MobclickAgent.onEvent(context, "mine_rechargeType_click", "QQ钱包支付");
            showProgressDialog();
        } else if (mChargeType == 5) {
            EBaoAlipayCharge.getInstance().setListener(this);
            EBaoAlipayCharge.getInstance().setParams(money).request();
            MobclickAgent.onEvent(context, "mine_rechargeType_click", "易宝支付宝支付");
            showProgressDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnTopup100) {
            input.setText("100");
            updateButtonStatus(btnTopup100);
        } else if (v == btnTopup200) {
            input.setText("200");
            updateButtonStatus(btnTopup200);
        } else if (v == btnTopup500) {
            input.setText("500");
            updateButtonStatus(btnTopup500);
        } else if (v == btnTopup1000) {
            input.setText("1000");
            updateButtonStatus(btnTopup1000);
        } else if (v == btnTopupSure) {
            float f;
            // The amount is order mode's remainder or the typed text. Empty or non-numeric text
            // fails to parse and returns with a notice. Zero or a negative value, such as 0.00 or
            // -5, is rejected with the amount appended to the message.
            String amount = mIsOrderPay ? mOrderNeedPay.getText().toString() : input.getText().toString();
            try {
                f = Float.parseFloat(amount);
            } catch (Exception e) {
                Notice.show("输入的金额无效");
                return;
            }
            if (amount.length() == 0) {
                Notice.show(R.string.input_value);
            } else if (f <= 0) {
                Notice.show(getString(R.string.invalid_value) + amount);
            } else {
                // The notice dialog appears while Config allows it, and ticking its checkbox
                // before confirming turns it off for later payments. Once it is off, the branch
                // below routes the payment directly without a dialog.
                if (Config.getChargeNotice()) {
                    mPopupDialog = new PopupDialog(context).setCheckBox("不再展示本提示", true)
                        .setTitle(getString(R.string.topup_notice_title))
                        .setMessage(R.string.topup_notice_message)
                        .setCancelButtonEnabled()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                boolean status = mPopupDialog.getCheckStatus();
                                if (status) {
                                    Config.setChargeNotice(false);
                                }
                                // Routing reads the visible selection marks, not mChargeType. The
                                // rows mChargeJingdong, mChargeWeixinNew, mChargeWeixinNew2 and
                                // mChargeAlipayNew2 each have their own request method, checked in
                                // that order, and any other selection falls through to doCharge,
                                // which switches on mChargeType.
                                if (((LinearLayout) mChargeJingdong).getChildAt(2).getVisibility() == View.VISIBLE) {
                                    MobclickAgent.onEvent(context, "mine_rechargeType_click", "京东支付");
                                    getDatas();
                                } else
                                    if (((LinearLayout) mChargeWeixinNew).getChildAt(2).getVisibility() == View.VISIBLE) {
                                        MobclickAgent.onEvent(context, "mine_rechargeType_click", "易宝微信支付");
                                        getWeixin();
                                    } else
                                        if (((LinearLayout) mChargeWeixinNew2).getChildAt(2).getVisibility() == View.VISIBLE) {
                                            MobclickAgent.onEvent(context, "mine_rechargeType_click", "联动微信支付");
                                            getUmWeixin();
                                        } else
                                            if (((LinearLayout) mChargeAlipayNew2).getChildAt(2).getVisibility() == View.VISIBLE) {
                                                MobclickAgent.onEvent(context, "mine_rechargeType_click", "联动支付宝支付");
                                                getUmAlipay();
                                            } else {
                                                doCharge();
                                            }

                            }
                        })
                        .show();
                } else {
                    // Same routing as inside the notice dialog, used once that notice has been
                    // turned off.
                    if (((LinearLayout) mChargeJingdong).getChildAt(2).getVisibility() == View.VISIBLE) {
                        MobclickAgent.onEvent(context, "mine_rechargeType_click", "京东支付");
                        getDatas();
                    } else
                        if (((LinearLayout) mChargeWeixinNew).getChildAt(2).getVisibility() == View.VISIBLE) {
                            MobclickAgent.onEvent(context, "mine_rechargeType_click", "易宝微信支付");
                            getWeixin();
                        } else
                            if (((LinearLayout) mChargeWeixinNew2).getChildAt(2).getVisibility() == View.VISIBLE) {
                                MobclickAgent.onEvent(context, "mine_rechargeType_click", "联动微信支付");
                                getUmWeixin();
                            } else
                                if (((LinearLayout) mChargeAlipayNew2).getChildAt(2).getVisibility() == View.VISIBLE) {
                                    MobclickAgent.onEvent(context, "mine_rechargeType_click", "联动支付宝支付");
                                    getUmAlipay();
                                } else {
                                    doCharge();
                                }
                }
            }
        } else if (v == mChargeAlipay) {
            // Each channel row sets mChargeType and shows only its own mark at child index 2,
            // hiding the other eight. Adding a row means extending every one of these branches,
            // plus the routing and getData.
            mChargeType = 3;
            ((LinearLayout) mChargeAlipay).getChildAt(2).setVisibility(View.VISIBLE);
            ((LinearLayout) mChargeWeixin).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeYibao).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeAlipayYibao).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeJingdong).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixinNew).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeQq).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeAlipayNew2).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixinNew2).getChildAt(2).setVisibility(View.GONE);
        } else if (v == mChargeWeixin) {
            mChargeType = 4;
            ((LinearLayout) mChargeAlipay).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixin).getChildAt(2).setVisibility(View.VISIBLE);
            ((LinearLayout) mChargeYibao).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeAlipayYibao).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeJingdong).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixinNew).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeQq).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeAlipayNew2).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixinNew2).getChildAt(2).setVisibility(View.GONE);
        } else if (v == mChargeYibao) {
            mChargeType = 2;
            ((LinearLayout) mChargeAlipay).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixin).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeYibao).getChildAt(2).setVisibility(View.VISIBLE);
            ((LinearLayout) mChargeAlipayYibao).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeJingdong).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixinNew).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeQq).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeAlipayNew2).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixinNew2).getChildAt(2).setVisibility(View.GONE);
        } else if (v == mChargeAlipayYibao) {
            mChargeType = 5;
            ((LinearLayout) mChargeAlipay).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixin).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeYibao).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeAlipayYibao).getChildAt(2).setVisibility(View.VISIBLE);
            ((LinearLayout) mChargeJingdong).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixinNew).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeQq).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeAlipayNew2).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixinNew2).getChildAt(2).setVisibility(View.GONE);
        } else if (v == mChargeJingdong) {
            // Type 6 is never read by doCharge; the confirm handler sends this row to getDatas
            // because its mark is checked first.
            mChargeType = 6;
            ((LinearLayout) mChargeAlipay).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixin).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeYibao).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeAlipayYibao).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeJingdong).getChildAt(2).setVisibility(View.VISIBLE);
            ((LinearLayout) mChargeWeixinNew).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeQq).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeAlipayNew2).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixinNew2).getChildAt(2).setVisibility(View.GONE);
        } else if (v == mChargeWeixinNew) {
            // This row stores 7, the same value as mChargeQq. The confirm handler still sends it
            // to getWeixin, because its mark is checked before doCharge is reached.
            mChargeType = 7;
            ((LinearLayout) mChargeAlipay).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixin).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeYibao).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeAlipayYibao).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeJingdong).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixinNew).getChildAt(2).setVisibility(View.VISIBLE);
            ((LinearLayout) mChargeQq).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeAlipayNew2).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixinNew2).getChildAt(2).setVisibility(View.GONE);
        } else if (v == mChargeQq) {
            // Type 7 from this row reaches doCharge, which sends it through ShouQianBa with
            // parameter 6.
            mChargeType = 7;
            ((LinearLayout) mChargeAlipay).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixin).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeYibao).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeAlipayYibao).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeJingdong).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixinNew).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeQq).getChildAt(2).setVisibility(View.VISIBLE);
            ((LinearLayout) mChargeAlipayNew2).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixinNew2).getChildAt(2).setVisibility(View.GONE);
        } else if (v == mChargeWeixinNew2) {
            // Types 9 and 8 are not handled in doCharge. These two rows are routed by their marks
            // to getUmWeixin and getUmAlipay.
            mChargeType = 9;
            ((LinearLayout) mChargeAlipay).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixin).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeYibao).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeAlipayYibao).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeJingdong).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixinNew).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeQq).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeAlipayNew2).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixinNew2).getChildAt(2).setVisibility(View.VISIBLE);
        } else if (v == mChargeAlipayNew2) {
            mChargeType = 8;
            ((LinearLayout) mChargeAlipay).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixin).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeYibao).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeAlipayYibao).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeJingdong).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeWeixinNew).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeQq).getChildAt(2).setVisibility(View.GONE);
            ((LinearLayout) mChargeAlipayNew2).getChildAt(2).setVisibility(View.VISIBLE);
            ((LinearLayout) mChargeWeixinNew2).getChildAt(2).setVisibility(View.GONE);
        }
    }

    //外部传入的参数
    private static String mReserved2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Turns the result code of a payment screen launched with request code 0 into a pending
        // check, which the onResume that follows acts on. CHARGE_EBAO_SUCCEED,
        // CHARGE_JINGDONG_SUCCEED and CHARGE_WEIXIN_SUCCEED raise flags that start polling without
        // asking the user.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BANK && resultCode == CHARGE_EBAO_SUCCEED) {
            mEbaoChecking = true;
        }
        if (requestCode == REQUEST_CODE_BANK && resultCode == CHARGE_JINGDONG_SUCCEED) {
            mJingdongChecking = true;
        }
        if (requestCode == REQUEST_CODE_BANK && resultCode == CHARGE_WEIXIN_SUCCEED) {
            mWeixinChecking = true;
        }
        if (requestCode == REQUEST_CODE_BANK && resultCode == CHARGE_EBAO_ALIPAY) {
            // CHARGE_EBAO_ALIPAY, and likewise CHARGE_QQ below, set mIsChecking directly, so
            // onResume asks the user first. The displayed balance is recorded as the baseline, or
            // 0 when it does not parse, such as while still empty.
            mIsChecking = true;
            try {
                mOriginalRemainMoney = Double.parseDouble(remain.getText().toString());
            } catch (Exception e) {
                mOriginalRemainMoney = 0;
            }
        }

        //联动支付宝、微信返回结果
        if (requestCode == REQUEST_CODE_BANK && resultCode == CHARGE_UM_ALIPAY_SUCCEED) {
            // The two flags for results 8 and 9 poll without a question, but unlike the first
            // three results they also record the displayed balance as the baseline.
            mUmAlipayChecking = true;
            try {
                mOriginalRemainMoney = Double.parseDouble(remain.getText().toString());
            } catch (Exception e) {
                mOriginalRemainMoney = 0;
            }
        }
        if (requestCode == REQUEST_CODE_BANK && resultCode == CHARGE_UM_WEIXIN_SUCCEED) {
            mUmWeixinChecking = true;
            try {
                mOriginalRemainMoney = Double.parseDouble(remain.getText().toString());
            } catch (Exception e) {
                mOriginalRemainMoney = 0;
            }
        }

        if (requestCode == REQUEST_CODE_BANK && resultCode == CHARGE_QQ) {
            mIsChecking = true;
            try {
                mOriginalRemainMoney = Double.parseDouble(remain.getText().toString());
            } catch (Exception e) {
                mOriginalRemainMoney = 0;
            }
        }

    }

    /**
     * Balance before a payment, the baseline for spotting a successful top-up. getData reloads it
     * from the displayed balance right before each comparison, so a stored value survives only
     * while that text is empty.
     */
    private double mOriginalRemainMoney = 0;

    //是否需要按排序重新布局充值方式
    private boolean mChargeBuJu = true;

    /**
     * Fetches the shop's channel setup and balance from /recharge/shopchannel with type 4 and
     * applies the reply to the screen. It also serves as the single poll of the checking flow:
     * while mIsChecking is set it schedules itself again 2 seconds after sending, and a reply
     * balance above the displayed one counts as a finished top-up.
     */
    public void getData() {
        hideProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            // put with a non-null key and a string value does not throw; the catch only satisfies
            // the checked JSONException.
            jsonObject.put("type","4");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.postNew(context,
            "/recharge/shopchannel",
            jsonObject,
            new BaseJsonHttpResponseHandler<Map<String, Object>>() {
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                    myToast(R.string.connect_failure);
                }

                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                    if (response != null) {
                        // Status "0" means success, and any other status shows the server's
                        // message. Every reply is expected to carry status, and successful ones
                        // data, because both are dereferenced directly.
                        if (response.get("status").toString().equals("0")) {
                            String data = response.get("data").toString();
                            Map<String, Object> map = converter.convertStringToMap(data);
                            // String.valueOf turns absent keys into the text "null". A missing
                            // channel flag therefore reads as off below, since only "1" shows a
                            // row.
                            String remainMoney = String.valueOf(map.get("reserved1"));
                            String allowRecharge = String.valueOf(map.get("allowRecharge"));
                            String chargeAlipay = String.valueOf(map.get("chargeAlipay"));
                            String chargeWeixin = String.valueOf(map.get("chargeWeixin"));
                            String chargeEbao = String.valueOf(map.get("chargeEbao"));
                            String chargeEbAlipay = String.valueOf(map.get("chargeEbAlipay"));
                            String chargeAlipayName = String.valueOf(map.get("chargeAlipayName"));
                            String chargeWeixinName = String.valueOf(map.get("chargeWeixinName"));
                            String chargeSort = String.valueOf(map.get("chargeSort"));//排序
                            String chargeEbaoName = String.valueOf(map.get("chargeEbaoName"));
                            String chargeEbAlipayName = String.valueOf(map.get("chargeEbAlipayName"));

                            // Promotional texts stay Objects so that null and empty can both be
                            // tested; either one hides the label.
                            Object chargeAlipayActivity = map.get("chargeAlipayActivity");
                            Object chargeWeixinActivity = map.get("chargeWeixinActivity");
                            Object chargeEbaoActivity = map.get("chargeEbaoActivity");
                            Object chargeEbAlipayActivity = map.get("chargeEbAlipayActivity");
                            String chargeJingDong = String.valueOf(map.get("chargeJD"));//京东
                            String chargeJingdongName = String.valueOf(map.get("chargeJDName"));
                            Object chargeJingdongActivity = map.get("chargeJDActivity");
                            String chargeWeixinNew = String.valueOf(map.get("chargeEbWeixin"));//易宝微信
                            String chargeWeixinNameNew = String.valueOf(map.get("chargeEbWeixinName"));//易宝微信名称
                            Object chargeWeixinActivityNew = map.get("chargeEbActivity");//易宝微信活动
                            String chargeQQ = String.valueOf(map.get("chargeQQ"));//QQ钱包
                            String chargeQQName = String.valueOf(map.get("chargeQQName"));//QQ钱包名称
                            String chargeUmAlipay=String.valueOf(map.get("chargeUmAlipay"));//联动支付宝
                            String chargeUmAlipayName=String.valueOf(map.get("chargeUmAlipayName"));//联动支付宝名称
                            String chargeUmWeixin=String.valueOf(map.get("chargeUmWeixin"));//联动微信
                            String chargeUmWeixinName=String.valueOf(map.get("chargeUmWeixinName"));//联动微信名称
                            mTvEbao.setText(chargeEbaoName);
                            mTvWeiXin.setText(chargeWeixinName);
                            mTvAlipay.setText(chargeAlipayName);
                            mTvEbaoAlipay.setText(chargeEbAlipayName);

                            mTvJingdong.setText(chargeJingdongName);
                            mTvWeixinNew.setText(chargeWeixinNameNew);
                            mTvQq.setText(chargeQQName);
                            mTvWeixinNew2.setText(chargeUmWeixinName);
                            mTvAlipayNew2.setText(chargeUmAlipayName);

                            // A non-empty promo shows its text and its icon. Otherwise only the
                            // text label is hidden, and the icon keeps its current visibility.
                            if (chargeJingdongActivity != null && chargeJingdongActivity.toString().length() > 0) {
                                mTvJingdongAct.setText(chargeJingdongActivity.toString());
                                mTvJingdongActIcon.setVisibility(View.VISIBLE);
                            } else {
                                mTvJingdongAct.setVisibility(View.GONE);
                            }

                            if (chargeWeixinActivityNew != null && chargeWeixinActivityNew.toString().length() > 0) {
                                mTvWeixinActNew.setText(chargeWeixinActivityNew.toString());
                                mTvWeixinActIconNew.setVisibility(View.VISIBLE);
                            } else {
                                mTvWeixinActNew.setVisibility(View.GONE);
                            }
                            // The mTvQqAct label is always hidden, because no promo key is read
                            // for it.
                            mTvQqAct.setVisibility(View.GONE);

                            if (chargeAlipayActivity != null && chargeAlipayActivity.toString().length() > 0) {
                                mTvAlipayAct.setText(chargeAlipayActivity.toString());
                                mTvAlipayActIcon.setVisibility(View.VISIBLE);
                            } else {
                                mTvAlipayAct.setVisibility(View.GONE);
                            }
                            if (chargeWeixinActivity != null && chargeWeixinActivity.toString().length() > 0) {
                                mTvWeiXinAct.setText(chargeWeixinActivity.toString());
                                mTvWeiXinActIcon.setVisibility(View.VISIBLE);
                            } else {
                                mTvWeiXinAct.setVisibility(View.GONE);
                            }
                            if (chargeEbaoActivity != null && chargeEbaoActivity.toString().length() > 0) {
                                mTvEbaoAct.setText(chargeEbaoActivity.toString());
                                mTvEbaoActIcon.setVisibility(View.VISIBLE);
                            } else {
                                mTvEbaoAct.setVisibility(View.GONE);
                            }
                            if (chargeEbAlipayActivity != null && chargeEbAlipayActivity.toString().length() > 0) {
                                mTvEbaoAlipayAct.setText(chargeEbAlipayActivity.toString());
                                mTvEbaoAlipayActIcon.setVisibility(View.VISIBLE);
                            } else {
                                mTvEbaoAlipayAct.setVisibility(View.GONE);
                            }

                            // chargeSort is read one character at a time, each a digit naming a
                            // row for setChargeView, so "312" lays out mChargeYibao,
                            // mChargeAlipay, then mChargeWeixin. A non-digit character throws
                            // NumberFormatException out of this handler, and each digit should
                            // appear at most once because a row view cannot be added to a parent
                            // twice.
                            if (mChargeBuJu) {
                                for (int i = 0; i < chargeSort.length(); i++) {
                                    chargeSortData.add(Integer.valueOf(chargeSort.substring(i, i + 1)));
                                }
                                if (chargesLL != null) {
                                    chargesLL.removeAllViews();
                                }
                                for (int i = 0; i < chargeSortData.size(); i++) {
                                    setChargeView(chargeSortData.get(i));
                                }
                                mChargeBuJu = false;
                            }

                            // Visibility comes from the server flags on every reply, so a channel
                            // switched off between polls disappears on the next getData while its
                            // mark and mChargeType may stay as they were.
                            if (chargeAlipay != null && chargeAlipay.equals("1")) {
                                mChargeAlipay.setVisibility(View.VISIBLE);
                            } else {
                                mChargeAlipay.setVisibility(View.GONE);
                            }

                            if (chargeWeixin != null && chargeWeixin.equals("1")) {
                                mChargeWeixin.setVisibility(View.VISIBLE);
                            } else {
                                mChargeWeixin.setVisibility(View.GONE);
                            }

                            if (chargeEbao != null && chargeEbao.equals("1")) {
                                mChargeYibao.setVisibility(View.VISIBLE);
                            } else {
                                mChargeYibao.setVisibility(View.GONE);
                            }

                            if (chargeEbAlipay != null && chargeEbAlipay.equals("1")) {
                                mChargeAlipayYibao.setVisibility(View.VISIBLE);
                            } else {
                                mChargeAlipayYibao.setVisibility(View.GONE);
                            }

                            if (chargeJingDong != null && chargeJingDong.equals("1")) {
                                mChargeJingdong.setVisibility(View.VISIBLE);
                            } else {
                                mChargeJingdong.setVisibility(View.GONE);
                            }

                            if (chargeWeixinNew != null && chargeWeixinNew.equals("1")) {
                                mChargeWeixinNew.setVisibility(View.VISIBLE);
                            } else {
                                mChargeWeixinNew.setVisibility(View.GONE);
                            }

                            if (chargeQQ != null && chargeQQ.equals("1")) {
                                mChargeQq.setVisibility(View.VISIBLE);
                            } else {
                                mChargeQq.setVisibility(View.GONE);
                            }

                            if (chargeUmAlipay != null && chargeUmAlipay.equals("1")) {
                                mChargeAlipayNew2.setVisibility(View.VISIBLE);
                            } else {
                                mChargeAlipayNew2.setVisibility(View.GONE);
                            }

                            if (chargeUmWeixin != null && chargeUmWeixin.equals("1")) {
                                mChargeWeixinNew2.setVisibility(View.VISIBLE);
                            } else {
                                mChargeWeixinNew2.setVisibility(View.GONE);
                            }

                            //不开通任何充值方式
                            if (mChargeAlipay.getVisibility() == View.GONE
                                && mChargeWeixin.getVisibility() == View.GONE
                                && mChargeYibao.getVisibility() == View.GONE
                                && mChargeAlipayYibao.getVisibility() == View.GONE
                                && mChargeJingdong.getVisibility() == View.GONE
                                && mChargeWeixinNew.getVisibility() == View.GONE
                                && mChargeQq.getVisibility() == View.GONE
                                    && mChargeAlipayNew2.getVisibility() == View.GONE
                                    && mChargeWeixinNew2.getVisibility() == View.GONE) {
                                // With every row hidden, the confirm button is disabled and
                                // relabeled. As soon as any row is visible again it is re-enabled
                                // with the order or top-up label.
                                btnTopupSure.setBackgroundResource(R.drawable.btn_cancel_bg);
                                btnTopupSure.setText("店铺暂时无法充值");
                                btnTopupSure.setEnabled(false);
                            } else {
                                btnTopupSure.setBackgroundResource(R.drawable.btn_affirm_bg);
                                btnTopupSure.setText(mIsOrderPay ? "确认支付" : "确认充值");
                                btnTopupSure.setEnabled(true);
                            }

                            //第一次请求时，按顺序选中第一个开通的支付方式
                            if (mFirstRequest) {
                                // Preselection follows the fixed field order mChargeAlipay,
                                // mChargeWeixin, mChargeYibao and onward, not the chargeSort
                                // layout order, so the preselected row need not be the top one
                                // shown. It only shows that row's mark, and later replies leave
                                // the user's choice alone.
                                mFirstRequest = false;
                                if (mChargeAlipay.getVisibility() == View.VISIBLE) {
                                    mChargeType = 3;
                                    ((LinearLayout) mChargeAlipay).getChildAt(2).setVisibility(View.VISIBLE);
                                } else if (mChargeWeixin.getVisibility() == View.VISIBLE) {
                                    mChargeType = 4;
                                    ((LinearLayout) mChargeWeixin).getChildAt(2).setVisibility(View.VISIBLE);
                                } else if (mChargeYibao.getVisibility() == View.VISIBLE) {
                                    mChargeType = 2;
                                    ((LinearLayout) mChargeYibao).getChildAt(2).setVisibility(View.VISIBLE);
                                } else if (mChargeAlipayYibao.getVisibility() == View.VISIBLE) {
                                    mChargeType = 5;
                                    ((LinearLayout) mChargeAlipayYibao).getChildAt(2).setVisibility(View.VISIBLE);
                                } else if (mChargeJingdong.getVisibility() == View.VISIBLE) {
                                    mChargeType = 6;
                                    ((LinearLayout) mChargeJingdong).getChildAt(2).setVisibility(View.VISIBLE);
                                } else if (mChargeWeixinNew.getVisibility() == View.VISIBLE) {
                                    mChargeType = 7;
                                    ((LinearLayout) mChargeWeixinNew).getChildAt(2).setVisibility(View.VISIBLE);
                                } else if (mChargeQq.getVisibility() == View.VISIBLE) {
                                    mChargeType = 7;
                                    ((LinearLayout) mChargeQq).getChildAt(2).setVisibility(View.VISIBLE);
                                } else if (mChargeAlipayNew2.getVisibility() == View.VISIBLE) {
                                    mChargeType = 8;
                                    ((LinearLayout) mChargeAlipayNew2).getChildAt(2).setVisibility(View.VISIBLE);
                                } else if (mChargeWeixinNew2.getVisibility() == View.VISIBLE) {
                                    mChargeType = 9;
                                    ((LinearLayout) mChargeWeixinNew2).getChildAt(2).setVisibility(View.VISIBLE);
                                }
                            }

                            // allowRecharge "0" covers the screen with the close overlay, whose
                            // only action is finishing. Any other value, including a missing key,
                            // hides it.
                            if (allowRecharge != null && allowRecharge.equals("0")) {
                                mChargeClose.setVisibility(View.VISIBLE);
                                mChargeClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            } else {
                                mChargeClose.setVisibility(View.GONE);
                            }

                            // The baseline is reloaded from the displayed balance, which is what
                            // the previous reply wrote, so a rise between two replies counts as a
                            // top-up. Displayed 50.00 with a reply of 150.00 triggers success; an
                            // equal or lower value does nothing. Non-numeric displayed text leaves
                            // the baseline at 0, and empty text skips the comparison.
                            if (remain.getText().toString() != null && remain.getText().toString().length() > 0) {
                                mOriginalRemainMoney = 0;
                                try {
                                    mOriginalRemainMoney = Double.parseDouble(remain.getText().toString());
                                } catch (Exception e) {
                                }
                                if (remainMoney != null && remainMoney.length() > 0) {
                                    try {
                                        double newRemain = Double.parseDouble(remainMoney);
                                        if (newRemain > mOriginalRemainMoney) {
                                            // During a checking round, the rise ends the round
                                            // through checkingDone. Outside a round, success is
                                            // reported here directly: order mode notifies the
                                            // listener and closes, and plain mode shows a dialog
                                            // that closes the screen when acknowledged.
                                            if (mIsChecking) {
                                                checkingDone();
                                            } else {
                                                if (mIsOrderPay) {
                                                    Notice.show("支付成功");
                                                    if (mChargeSuccessListener != null) {
                                                        mChargeSuccessListener.onAction(null, 0);
                                                    }
                                                    finish();
                                                } else {
                                                    MobclickAgent.onEvent(context, "mine_recharge_success");
                                                    new PopupDialog(context).setTitle(R.string.tips).setMessage("充值成功").setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            ((Activity) context).finish();
                                                        }
                                                    }).show();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            // The displayed balance is updated only after the comparison, so it
                            // becomes the baseline for the next reply.
                            if (remainMoney != null && remainMoney.length() > 0) {
                                remain.setText(remainMoney);
                                // mOrderNeedPay is computed once, while still empty, as order
                                // total minus balance rounded to cents. 88.5 and 30.26 give
                                // round(5823.99...) / 100.0 = 58.24. A balance above the total
                                // yields a negative amount, which the confirm handler rejects.
                                if (mIsOrderPay && mOrderNeedPay.getText().length() == 0) {
                                    try {
                                        Double orderDouble = Double.parseDouble(mOrderMoney);
                                        Double remainDouble = Double.parseDouble(remainMoney);
                                        Double needPay = Math.round((orderDouble - remainDouble) * 100) / 100.0;
                                        mOrderNeedPay.setText(needPay + "");
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        } else {
                            myToast(response.get("message").toString());
                        }
                    }
                }

                protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    // Both success and failure bodies are turned into a map by converter, and that
                    // map is what onSuccess and onFailure receive as the response.
                    return converter.convertStringToMap(rawJsonData);
                }
            });
        hideProgressDialog();
        // The next poll is scheduled here, right after sending rather than on the reply, so polls
        // keep a 2-second spacing whatever the reply time. The chain stops at the first call that
        // finds mIsChecking false.
        if (mIsChecking) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 2000);
        }
    }

    /**
     * Posts the amount to /jd/precreate, using the order remainder or the typed text as a raw
     * string, and opens the returned url and body in MyWebView. mJingdongChecking is raised before
     * opening, so the next onResume polls without asking. onActivityResult can raise the same flag
     * from CHARGE_JINGDONG_SUCCEED.
     */
    public void getDatas() {
        hideProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            if (mIsOrderPay) {
                jsonObject.put("money", mOrderNeedPay.getText().toString());
            } else {
                jsonObject.put("money", input.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.postNew(context,
            "/jd/precreate",
            jsonObject,
            new BaseJsonHttpResponseHandler<Map<String, Object>>() {

                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                    myToast(R.string.connect_failure);
                }

                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                    if (response != null) {
                        if (response.get("status").toString().equals("0")) {
                            String data = response.get("data").toString();
                            Map<String, Object> map = converter.convertStringToMap(data);
                            String url = String.valueOf(map.get("url"));
                            String body = String.valueOf(map.get("body"));

                            mJingdongChecking = true;
                            MyWebView.action_chargeJdong(TopUpActivity.this, url, "京东支付", 0,"1",body);
                        } else {
                            myToast(response.get("message").toString());
                        }
                    }
                }

                protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    return converter.convertStringToMap(rawJsonData);
                }
            });
        hideProgressDialog();
        if (mIsChecking) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 2000);
        }
    }

    /**
     * Posts the amount to /umpay/weixin and opens the returned url in MyWebView. mUmWeixinChecking
     * is raised before opening, so the return polls without a question. onActivityResult can also
     * set it from result code 9, in which case it records the baseline too.
     */
    public void getUmWeixin() {
        hideProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            if (mIsOrderPay) {
                jsonObject.put("money", mOrderNeedPay.getText().toString());
            } else {
                jsonObject.put("money", input.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.postNew(context,
                "/umpay/weixin",
                jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {

                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                        myToast(R.string.connect_failure);
                    }

                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                        if (response != null) {
                            if (response.get("status").toString().equals("0")) {
                                String data = response.get("data").toString();
                                Map<String, Object> map = converter.convertStringToMap(data);
                                String id  =String.valueOf(map.get("id"));
                                String url = String.valueOf(map.get("url"));
                                mUmWeixinChecking = true;
                                MyWebView.action_charge(TopUpActivity.this, url, "联动微信充值", 0);
                            } else {
                                myToast(response.get("message").toString());
                            }
                        }
                    }

                    protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        return converter.convertStringToMap(rawJsonData);
                    }
                });
        hideProgressDialog();
        if (mIsChecking) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 2000);
        }
    }

    /**
     * Same flow as getUmWeixin against /umpay/alipay, raising mUmAlipayChecking. onActivityResult
     * can also set that flag from result code 8.
     */
    public void getUmAlipay() {
        hideProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            if (mIsOrderPay) {
                jsonObject.put("money", mOrderNeedPay.getText().toString());
            } else {
                jsonObject.put("money", input.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.postNew(context,
                "/umpay/alipay",
                jsonObject,
                new BaseJsonHttpResponseHandler<Map<String, Object>>() {

                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                        myToast(R.string.connect_failure);
                    }

                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                        if (response != null) {
                            if (response.get("status").toString().equals("0")) {
                                String data = response.get("data").toString();
                                Map<String, Object> map = converter.convertStringToMap(data);
                                String id  =String.valueOf(map.get("id"));
                                String url = String.valueOf(map.get("url"));
                                mUmAlipayChecking = true;
                                MyWebView.action_charge(TopUpActivity.this, url, "联动支付宝充值", 0);
                            } else {
                                myToast(response.get("message").toString());
                            }
                        }
                    }

                    protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        return converter.convertStringToMap(rawJsonData);
                    }
                });
        hideProgressDialog();
        if (mIsChecking) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 2000);
        }
    }

    /**
     * Posts through HttpUtil.post, where the other requests in this screen use postNew. It calls
     * /yeepay/weixin, raises mWeixinChecking and opens the returned url in MyWebView.
     */
    public void getWeixin() {
        hideProgressDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            if (mIsOrderPay) {
                jsonObject.put("money", mOrderNeedPay.getText().toString());
            } else {
                jsonObject.put("money", input.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.post(context,
            "/yeepay/weixin",
            jsonObject,
            new BaseJsonHttpResponseHandler<Map<String, Object>>() {
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Map<String, Object> errorResponse) {
                    myToast(R.string.connect_failure);
                }

                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Map<String, Object> response) {
                    if (response != null) {
                        if (response.get("status").toString().equals("0")) {
                            String data = response.get("data").toString();
                            Map<String, Object> map = converter.convertStringToMap(data);
                            String id  =String.valueOf(map.get("id"));
                            String url = String.valueOf(map.get("url"));

                            mWeixinChecking = true;
                            MyWebView.action_charge(TopUpActivity.this, url, "微信充值", 0);
                        } else {
                            myToast(response.get("message").toString());
                        }
                    }
                }

                protected Map<String, Object> parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    return converter.convertStringToMap(rawJsonData);
                }
            });
        hideProgressDialog();
        if (mIsChecking) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 2000);
        }
    }

    /**
     * Handles the singleton request callbacks. Only code 0 acts, and the owner's identity
     * chooses the channel handling. The progress dialog is hidden on every path.
     */
    @Override
    public void complete(Object owner, Object data, int code) {
        super.complete(owner, data, code);
        if (code == NET_SUCCESS) {
            if (owner == EBaoCharge.getInstance()) {
                // Replies to EBaoCharge and EBaoAlipayCharge share the response type
                // com.solrinex.cn87.business.response.EBaoCharge, and both open the returned url
                // in MyWebView. No checking flag is set here, so polling depends on the result
                // code that onActivityResult later receives.
                DataEBaoCharge chargeData = ((com.solrinex.cn87.business.response.EBaoCharge) data).getData();
                String url = chargeData.getUrl();

                MyWebView.action_charge(this, url, "易宝充值", 0);
            }
            else if (owner == EBaoAlipayCharge.getInstance()) {
                DataEBaoCharge chargeData = ((com.solrinex.cn87.business.response.EBaoCharge) data).getData();
                String url = chargeData.getUrl();
                MyWebView.action_charge(this, url, "易宝支付宝充值", 0);
            } else if (owner == ShouQianBa.getInstance()) {
                DataShouQianBa shouqianbaData = ((com.solrinex.cn87.business.response.ShouQianBa) data).getData();
                // A missing reply or an empty qrCodeUrl skips every presentation below, leaving
                // only the dialog hiding at the end.
                if (shouqianbaData != null && shouqianbaData.getQrCodeUrl() != null && shouqianbaData.getQrCodeUrl().length() > 0) {
                    // getType returns the parameter doCharge passed, so "1", "3" and "6" map back
                    // to channel types 3, 4 and 7.
                    if (((ShouQianBa) owner).getType().equals("1")) {

                        String url = shouqianbaData.getQrCodeUrl();
                         // AlipayUtil is given the url with mode "1". Its action 0 callback arms a
                         // check with the displayed balance as baseline, and the next onResume
                         // turns that into the confirmation question.
                         mAlipayUtil = new AlipayUtil(context,"1",url,new ActionListener() {
                            @Override
                            public void onAction(Object owner, int action) {
                                if (action == 0) {
                                    mIsChecking = true;
                                    try {
                                        mOriginalRemainMoney = Double.parseDouble(remain.getText().toString());
                                    } catch (Exception e) {
                                        mOriginalRemainMoney = 0;
                                    }
                                }
                            }
                        });
                        mAlipayUtil.loadUrl();

                    } else if (((ShouQianBa) owner).getType().equals("3")) {

                        String url = shouqianbaData.getQrCodeUrl();
                        String orderId = shouqianbaData.getOrderId();
                        String jiaoxue = shouqianbaData.getWxTeach();

                        if (url != null && url.length() > 0) {
                            String money;
                            // The dialog shows the same amount that doCharge sent: the order
                            // remainder in order mode, the typed text otherwise.
                            if (mIsOrderPay) {
                                money = mOrderNeedPay.getText().toString();
                            } else {
                                money = input.getText().toString();
                            }
                            // Type 3 renders the url as a QR bitmap in a dialog that cannot be
                            // cancelled, together with the order id and the teaching text.
                            // Clicking the dialog's button arms the check with the current balance
                            // as baseline. createQRImage returns null if encoding fails.
                            new PopupWeixinDialog(context).setData(orderId,
                                    money, createQRImage(url), jiaoxue)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mIsChecking = true;
                                            try {
                                                mOriginalRemainMoney = Double.parseDouble(remain.getText().toString());
                                            } catch (Exception e) {
                                                mOriginalRemainMoney = 0;
                                            }

                                        }
                                    }).setCancelable(false).show();
                        }

                    } else if (((ShouQianBa) owner).getType().equals("6")) {
                        String url = shouqianbaData.getQrCodeUrl();
                        // Same flow as type "1", but AlipayUtil is given mode "2".
                        mAlipayUtil = new AlipayUtil(context,"2",url,new ActionListener() {
                            @Override
                            public void onAction(Object owner, int action) {
                                if (action == 0) {
                                    mIsChecking = true;
                                    try {
                                        mOriginalRemainMoney = Double.parseDouble(remain.getText().toString());
                                    } catch (Exception e) {
                                        mOriginalRemainMoney = 0;
                                    }
                                }
                            }
                        });
                        mAlipayUtil.loadUrl();

                    }
                }
            }
        }

        // Hiding runs for every code and owner, so the dialog shown by doCharge is cleared even
        // when nothing was handled.
        hideProgressDialog();
    }
    private AlipayUtil mAlipayUtil;

    /**
     * Encodes url as a 300x300 QR code with UTF-8 text and paints each module into an ARGB_8888
     * bitmap. Any exception during encoding or drawing is printed and null is returned.
     */
    public Bitmap createQRImage(String url) {
        Bitmap bitmap = null;
        try {
            int QR_WIDTH = 300, QR_HEIGHT = 300;

            // 把输入的文本转为二维码
            HashMap<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");

            BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);

            // Width and height are read back from the matrix instead of reusing 300, so the bitmap
            // follows whatever size the writer produced.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Row-major pixel array: module (x, y) goes to index y * width + x, so x 5 and y 2 in
            // a 300-wide matrix land at 605.
            int[] pixels = new int[width * height];
            // 二维矩阵转为一维像素数组,也就是一直横着排了

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {

                    if (matrix.get(x, y)) {
                        // Set modules become opaque black and the others opaque white, so the
                        // bitmap has no transparent pixels.
                        pixels[y * width + x] = 0xff000000;

                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // Stride equals width because the array holds rows back to back with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return bitmap;
    }

    /**
     * Appends the row named by one chargeSort digit to chargesLL: 1 mChargeAlipay, 2
     * mChargeWeixin, 3 mChargeYibao, 4 mChargeAlipayYibao, 5 mChargeJingdong, 6 mChargeWeixinNew,
     * 7 mChargeQq, 8 mChargeAlipayNew2, 9 mChargeWeixinNew2. Other values add nothing. These
     * digits differ from mChargeType values: digit 3 is mChargeYibao, while mChargeType 3 means
     * mChargeAlipay.
     */
    public void setChargeView(int code) {
        switch (code) {
        case 1:
            chargesLL.addView(mChargeAlipay);
            break;
        case 2:
            chargesLL.addView(mChargeWeixin);
            break;
        case 3:
            chargesLL.addView(mChargeYibao);
            break;
        case 4:
            chargesLL.addView(mChargeAlipayYibao);
            break;
        case 5:
            chargesLL.addView(mChargeJingdong);
            break;
        case 6:
            chargesLL.addView(mChargeWeixinNew);
            break;
        case 7:
            chargesLL.addView(mChargeQq);
            break;
        case 8:
            chargesLL.addView(mChargeAlipayNew2);
            break;
        case 9:
            chargesLL.addView(mChargeWeixinNew2);
            break;
        default:
            break;
        }
    }

    @Override
    protected String getClassName() {
        // Supplies the runtime class name to the hook that BaseActivity declares.
        return this.getClass().getName();
    }

}
