/*
 * Hosts a web page in a WebView activity and connects the page to native screens. Static launch
 * methods pack a Bundle with the URL, title and header flags, and onCreate reads it into fields
 * before it sets up the header and the WebView. The WebViewClient intercepts navigation. Localhost
 * URLs with a type parameter open native screens or the share panel, and payment-app schemes are
 * handed to external apps. In charge mode, callback URLs end the activity with a result code.
 * Flows that may change account state set mNeedRefresh, which onResume consumes with a reload; a
 * successful share response also reloads through complete.
 */
package com.solrinex.cn87.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cn87.lottery.R;
import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.MoneyBuyActivity;
import com.solrinex.cn87.activity.user.RegisterNewActivity;
import com.solrinex.cn87.activity.user.TopUpActivity;
import com.solrinex.cn87.activity.user.YouHuiJuanActivity;
import com.solrinex.cn87.base.BaseActivity;
import com.solrinex.cn87.business.bo.ShareResponse;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DeviceInfo;
import com.solrinex.cn87.utils.FileUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.ShareUtil;
import com.solrinex.cn87.view.HeaderView;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.ShareView;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity that renders one web flow at a time. Its look and its exit behaviour are driven
 * entirely by the extras that the static action_ methods put into the launching Intent.
 */
public class MyWebView extends BaseActivity {

    private HeaderView mHeader;

    private TextView mEmptyView;
    private View mProgressBar;

    private String mTitle;
    private String mCoupon;
    private static String type = "0";
    /**
     * Makes the header visible only when true. Return, close and share buttons are still
     * configured on the header when it stays hidden.
     */
    private boolean mShowHeader = false;
    /**
     * When true, the launch title stays fixed and page titles from onPageFinished or
     * onReceivedTitle are ignored.
     */
    private boolean mTitleFix = false;

    /**
     * Charge mode: payment callback URLs and the app's own hosts finish the activity with a result
     * code instead of loading.
     */
    private boolean mIsCharge = false;

    private WebChromeClientExt mWebchromeclient;

    /**
     * Counts consecutive reloads after load errors. checkNetwork resets it to 0 once three retries
     * have been spent.
     */
    private int mRetryCount = 0;

    private WebView webview;

    private static int mChargeType = 2;

    private ShareUtil mShareUtil;
    /**
     * Launch extras kept for the whole lifetime, because the score-tab click handlers and
     * onPageFinished read FOOTBALL and BASKETBALL from it later.
     */
    private Bundle bundle;

    /**
     * Created lazily on first share and reused; every caller replaces its action listener before
     * show().
     */
    private ShareView mShareView;

    private static final String TAG = "MyWebView";

    /**
     * Score-board mode with two tabs: header tabs switch between the FOOTBALL and BASKETBALL URLs.
     */
    private boolean mBFZB = false;

    /**
     * Set when a native screen is opened that can change account state. onResume reloads the page
     * once and clears it.
     */
    private boolean mNeedRefresh = false;
    private boolean showReturn = false;

    private AlertDialog dialog;

    private WebView view;

    /**
     * Starts a payment page for a result. The context must be an Activity because of the cast to
     * call startActivityForResult. The header shows only for a non-empty title, so "" or null
     * gives no header.
     */
    public static void action_charge(Context context, String url, String title, int requestCode) {
        Intent intent = new Intent(context, MyWebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("TYPE", "2");
        bundle.putString("TITLE", title);
        bundle.putBoolean("SHOW_HEADER", title != null && title.length() > 0);
        bundle.putBoolean("TITLE_FIX", false);
        bundle.putBoolean("SHOW_CLOSE", true);
        bundle.putBoolean("CHARGE", true);
        bundle.putBoolean("SHOW_SHARE", false);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Like action_charge but passes the caller's TYPE and a BODY. It is the only launcher whose
     * TYPE can differ from "2", so it is the only way to reach the POST branch in onCreate (TYPE
     * "1" posts BODY to URL).
     */
    public static void action_chargeJdong(Context context, String url, String title, int requestCode, String type, String body) {
        Intent intent = new Intent(context, MyWebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("TYPE", type);
        bundle.putString("BODY", body);
        bundle.putString("TITLE", title);
        bundle.putBoolean("SHOW_HEADER", title != null && title.length() > 0);
        bundle.putBoolean("TITLE_FIX", false);
        bundle.putBoolean("SHOW_CLOSE", true);
        bundle.putBoolean("CHARGE", true);
        bundle.putBoolean("SHOW_SHARE", false);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the activity page at slot 0 of the app's activity config. The share icon appears only
     * when slot 0's share flag is 1, and an analytics event named after the activity is sent after
     * launch.
     */
    public static void action_actIndexPage(Context context, String index) {
        Intent intent = new Intent(context, MyWebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", cn87App.instance().getActUrl(index, 0));
        bundle.putBoolean("SHOW_HEADER", true);
        bundle.putBoolean("SHOW_CLOSE", true);
        bundle.putBoolean("SHOW_RETURN", true);
        bundle.putBoolean("SHOW_SHARE", cn87App.instance().getActShare(0) == 1);
        bundle.putBoolean("SHOW_TYPE", cn87App.instance().getAtype(0) == 1);
        bundle.putString("TYPE", "2");
        intent.putExtras(bundle);
        context.startActivity(intent);
        MobclickAgent.onEvent(context, cn87App.instance().getActName(0) + "_打开");
    }

    /**
     * Slot-1 variant of action_actIndexPage. SHOW_TYPE here compares the slot's type against 2
     * rather than 1.
     */
    public static void action_actIndexPageDG(Context context, String index) {
        Intent intent = new Intent(context, MyWebView.class);
        Bundle bundle = new Bundle();
        cn87App.instance().getActUrl(index, 1);
        bundle.putString("URL", cn87App.instance().getActUrl(index, 1));
        bundle.putBoolean("SHOW_HEADER", true);
        bundle.putBoolean("SHOW_CLOSE", true);
        bundle.putBoolean("SHOW_RETURN", true);
        bundle.putBoolean("SHOW_SHARE", cn87App.instance().getActShare(1) == 1);
        bundle.putBoolean("SHOW_TYPE", cn87App.instance().getAtype(1) == 2);
        bundle.putString("TYPE", "2");
        bundle.putString("COUPON", "1");
        intent.putExtras(bundle);
        context.startActivity(intent);
        MobclickAgent.onEvent(context, cn87App.instance().getActName(1) + "_打开");
    }

    /**
     * Opens a sub-page with the header shown, titled with slot 0's activity name. A non-empty name
     * fixes the title.
     */
    public static void action_actSubPage(Context context, String url) {
        action_main(context, url, true, cn87App.instance().getActName(0), false);
    }

    /**
     * SHOW_SHARE is not set here, and onCreate defaults it to true, so pages opened this way show
     * the share icon. TITLE_FIX follows the title: a non-empty title pins it, and an empty or null
     * one lets page titles replace it.
     */
    public static void action_main(Context context, String url, boolean showHeader, String title, boolean isReturn) {
        Intent intent = new Intent(context, MyWebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("TITLE", title);
        bundle.putBoolean("SHOW_HEADER", showHeader);
        bundle.putBoolean("TITLE_FIX", title != null && title.length() > 0);
        bundle.putBoolean("SHOW_CLOSE", true);
        bundle.putBoolean("SHOW_RETURN", isReturn);
        bundle.putString("TYPE", "2");
        bundle.putString("COUPON", "2");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as action_main except that the share icon is explicitly turned off.
     */
    public static void action_main_coupon(Context context, String url, boolean showHeader, String title, boolean isReturn) {
        Intent intent = new Intent(context, MyWebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("TITLE", title);
        bundle.putBoolean("SHOW_HEADER", showHeader);
        bundle.putBoolean("TITLE_FIX", title != null && title.length() > 0);
        bundle.putBoolean("SHOW_CLOSE", true);
        bundle.putBoolean("SHOW_RETURN", isReturn);
        bundle.putBoolean("SHOW_SHARE", false);
        bundle.putString("TYPE", "2");
        bundle.putString("COUPON", "2");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as action_main_coupon but without a COUPON extra, so mCoupon ends up as the empty
     * default.
     */
    public static void action_main_banner(Context context, String url, boolean showHeader, String title, boolean isReturn) {
        Intent intent = new Intent(context, MyWebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("TITLE", title);
        bundle.putBoolean("SHOW_HEADER", showHeader);
        bundle.putBoolean("TITLE_FIX", title != null && title.length() > 0);
        bundle.putBoolean("SHOW_CLOSE", true);
        bundle.putBoolean("SHOW_RETURN", isReturn);
        bundle.putBoolean("SHOW_SHARE", false);
        bundle.putString("TYPE", "2");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The array needs at least two entries: index 0 is the football page and is also loaded first,
     * and index 1 is the basketball page. A shorter array throws before launch.
     */
    public static void action_bfzb(Context context, String[] url) {
        Intent intent = new Intent(context, MyWebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", url[0]);
        bundle.putString("FOOTBALL", url[0]);
        bundle.putString("BASKETBALL", url[1]);
        bundle.putString("TITLE", "");
        bundle.putBoolean("SHOW_HEADER", true);
        bundle.putBoolean("TITLE_FIX", false);
        bundle.putBoolean("SHOW_CLOSE", true);
        bundle.putBoolean("SHOW_RETURN", true);
        bundle.putBoolean("BFZB", true);
        bundle.putBoolean("SHOW_SHARE", false);
        bundle.putString("TYPE", "2");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens a page with a fixed title, no close or return button, and the default share icon
     * because SHOW_SHARE is absent.
     */
    public static void action_duobao(Context context, String url, String title) {
        Intent intent = new Intent(context, MyWebView.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("TITLE", title);
        bundle.putBoolean("SHOW_HEADER", true);
        bundle.putBoolean("TITLE_FIX", true);
        bundle.putBoolean("DUOBAO", true);
        bundle.putString("TYPE", "2");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Called after each load error. With no network it shows the empty view at once. Otherwise it
     * reloads up to three times: errors 1 to 3 reload while the count goes 0 to 3, and error 4
     * shows the empty view and resets the count to 0.
     */
    private void checkNetwork() {
        if (!DeviceInfo.isNetworkReady(this)) {
            Notice.show(R.string.network_failed);
            mProgressBar.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else if (mRetryCount < 3) {
            webview.reload();
            mRetryCount++;
        } else {
            mRetryCount = 0;
            mProgressBar.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void startLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The bar is collapsed back to 4 px so the next page's progress starts from a sliver instead
     * of the last page's full width.
     */
    private void stopLoading() {
        mProgressBar.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp = mProgressBar.getLayoutParams();
        lp.width = 4;
        mProgressBar.setLayoutParams(lp);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywebview);

        // Every flag keeps its default when the activity is started without extras; the load step
        // below is then skipped and the WebView stays blank.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            mTitle = bundle.getString("TITLE", "");
            mCoupon = bundle.getString("COUPON", "");
            mShowHeader = bundle.getBoolean("SHOW_HEADER", false);
            mTitleFix = bundle.getBoolean("TITLE_FIX", false);
            mIsCharge = bundle.getBoolean("CHARGE", false);
            showReturn = bundle.getBoolean("SHOW_RETURN", false);
            mBFZB = bundle.getBoolean("BFZB", false);

        }

        mHeader = (HeaderView) findViewById(R.id.id_header);

        // Tab clicks clear history first, so back navigation cannot return into the other sport's
        // pages.
        if (mBFZB) {
            mHeader.setBFZB(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    webview.clearHistory();
                    webview.loadUrl(bundle.getString("FOOTBALL"));
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    webview.clearHistory();
                    webview.loadUrl(bundle.getString("BASKETBALL"));
                }
            });
            mHeader.hideTitle();
        }
        // The return button steps back in web history and only finishes the activity when no
        // history is left.
        if (showReturn) {
            mHeader.showReturnClose(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }
        if (mShowHeader) {
            mHeader.setVisibility(View.VISIBLE);
            if (mTitleFix)
                mHeader.setTitle(mTitle);
        }
        if (bundle != null && bundle.getBoolean("SHOW_CLOSE", false)) {
            mHeader.showClose();
        }
        // Defaults to true, so launchers that omit SHOW_SHARE get the icon. The listener reads
        // mShareUtil at click time, so it uses the instance created by the latest onResume.
        if (bundle != null && bundle.getBoolean("SHOW_SHARE", true)) {
            mHeader.showRightIcon(R.drawable.icon_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareView == null) {
                        mShareView = new ShareView(MyWebView.this);
                    }
                    mShareView.setActionListener(new ActionListener() {
                        @Override
                        public void onAction(Object who, int what) {
                            // Share type "1" reports against slot 0's activity id with channel
                            // "3", and "2" against slot 1 with channel "5". Any other value sends
                            // nothing.
                            if (cn87App.instance().getmShareType().equals("1")) {
                                mShareUtil.setResponse(cn87App.instance().getActId(0), MyWebView.this)
                                        .request("" + Config.readUserid(), "3", what);
                            } else if (cn87App.instance().getmShareType().equals("2")) {
                                mShareUtil.setResponse(cn87App.instance().getActId(1), MyWebView.this)
                                        .request("" + Config.readUserid(), "5", what);
                            }
                        }
                    });
                    mShareView.show();
                    // Both slots get an analytics share event whichever slot was actually shared.
                    MobclickAgent.onEvent(MyWebView.this.context, cn87App.instance().getActName(0) + "_分享");
                    MobclickAgent.onEvent(MyWebView.this.context, cn87App.instance().getActName(1) + "_分享");
                }
            });
        }

        mProgressBar = findViewById(R.id.id_progress_bar);
        mEmptyView = (TextView) findViewById(R.id.id_empty_view);
        // Tapping the empty view retries the current page manually, independent of the retry
        // counter.
        mEmptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webview.reload();
            }
        });

        webview = (WebView) findViewById(R.id.id_webview);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // DOM
        webSettings.setDomStorageEnabled(true);
        // Page content is always fetched from the network; the app-cache settings below only
        // configure the cache store, sized at 8 MB (8,388,608 bytes) under the media cache path.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 缓存
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = FileUtil.getMediaCachePath(context);
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                NBSWebChromeClient.initJSMonitor(view, newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        // Lets page media start without a tap on API 17 and above.
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // On API 21 and above, mixed-content compatibility mode lets an HTTPS page load some HTTP
        // resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Order matters: localhost action URLs are checked first, then external app
                // schemes, then charge-mode exits. Returning true stops the WebView from loading
                // the URL itself; only the final else lets it load normally.
                if (url != null) {
                    MyLog.debug(url);
                    if (!parserActUrl(url)) {
                        if (!parseSchemeUrl(url)) {
                            // In charge mode, reaching the payment callback or this app's own host
                            // ends the flow. The yeepay callback returns result 3, the JD callback
                            // 5; the own host returns RESULT_OK.
                            if (mIsCharge && (url.contains("/yeepay/yeepay_callback") || url.contains("jd/orderCallback")
                                    || url.startsWith(Constant.getDomainHost()) || url.startsWith(Constant.getServerHost()))) {
                                if (url.contains("/yeepay/yeepay_callback")) {
                                    setResult(3);
                                } else if (url.contains("jd/orderCallback")) {
                                    setResult(5);
                                } else {
                                    setResult(RESULT_OK);
                                }
                                finish();
                            } else {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("WebTrace", "url===" + url);
                // Shows the progress bar; WebChromeClientExt then widens it as progress reports
                // arrive.
                startLoading();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.getUrl();
                stopLoading();
                // An empty or null title leaves the header unchanged; a fixed title is never
                // overwritten.
                final String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    if (!mTitleFix) {
                        mHeader.setTitle(title);
                    }
                }

                // On the two root score URLs the tabs always show in place of the title. On other
                // pages the tabs show only if the page title contains the score keyword; otherwise
                // the page's own title is shown.
                if (mBFZB) {
                    if (!url.equals(bundle.getString("FOOTBALL", "")) &&
                            !url.equals(bundle.getString("BASKETBALL", ""))) {
                        if (title != null && title.contains("比分")) {
                            mHeader.showBFZB();
                            mHeader.hideTitle();
                        } else {
                            mHeader.hideBFZB();
                            mHeader.showTitle();
                        }
                    } else {
                        mHeader.showBFZB();
                        mHeader.hideTitle();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String
                    failingUrl) {
                // The progress bar is hidden before checkNetwork decides between a silent reload
                // and the empty view.
                super.onReceivedError(view, errorCode, description, failingUrl);
                stopLoading();
                checkNetwork();
                MyLog.e(TAG, "errorCode:" + errorCode);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages whose certificate cannot be verified
                handler.cancel();
            }
        });

        // This client is the one in effect from here on: it drives the progress-bar width and the
        // non-fixed title.
        mWebchromeclient = new WebChromeClientExt();
        webview.setWebChromeClient(mWebchromeclient);
        // Downloads are not fetched in-app; the URL is handed to whatever app handles ACTION_VIEW.
        webview.setDownloadListener(new MyDownloadListener());

        if (bundle != null) {
            // TYPE "1" posts BODY (encoded with the platform default charset) to URL; every other
            // TYPE is a plain GET.
            if (bundle.getString("TYPE").equals("1") == true) {
                String url = bundle.getString("URL");
                String body = bundle.getString("BODY");
                webview.postUrl(url, body.getBytes());
            } else {
                webview.loadUrl(bundle.getString("URL"));
            }
        }

        // Page scripts can call close, login and recharge through the global object named
        // JSInterface.
        JavaScriptInterface JSInterface = new JavaScriptInterface(this);
        webview.addJavascriptInterface(JSInterface, "JSInterface");
    }

    /**
     * Returns true for the listed app schemes even when launching fails, so the WebView never
     * tries to load them itself. A launch failure finishes the activity with a toast naming the
     * target app.
     */
    public boolean parseSchemeUrl(String url) {
        boolean handled = false;
        if (url.startsWith("weixin://") || url.startsWith("intent://") || url.startsWith
                ("alipayqr://") || url.startsWith("alipays://") || url.startsWith("alipay://") ||
                url.startsWith("alipayshare://")) {
            boolean isAlipay = false;
            boolean isWeixin = false;
            try {
                if (url.startsWith("alipay")) {
                    isAlipay = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(intent);
                }

                if (url.startsWith("weixin")) {
                    isWeixin = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(intent);
                }

                if (url.startsWith("intent")) {
                    isWeixin = true;
                    String str = url.substring(6, url.indexOf("#"));
                    String weixinurl = "weixin" + str;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(weixinurl));
                    startActivity(intent);
                }

                // In charge mode, result 4 marks that the payment was handed to the external app;
                // the activity stays open.
                if (isAlipay && mIsCharge) {
                    setResult(4);
                }
            } catch (Exception e) {
                // Only a failed alipay launch overrides the result with RESULT_CANCELED before
                // finishing.
                if (isAlipay) {
                    setResult(RESULT_CANCELED);
                    Notice.show("无法启动支付宝" + "\n" + e.getMessage());
                } else if (isWeixin) {
                    Notice.show("未法启动微信" + "\n" + e.getMessage());
                } else {
                    Notice.show("未法启动应用" + "\n" + e.getMessage());
                }
                finish();
            }

            handled = true;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new share helper is created on every resume, and share listeners read the field when
        // tapped, so they always use the current one.
        mShareUtil = null;
        mShareUtil = ShareUtil.newInstance(this);

        if (null != webview) {
            // The reload is skipped while no page has loaded yet, and mNeedRefresh then stays set
            // until a later resume.
            if (null != webview.getUrl()) {
                if (mNeedRefresh) {
                    webview.reload();
                    mNeedRefresh = false;
                }
            }
        }
    }

    // 监听设备的返回键，告诉webview监听返回动作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves through web history, except on the domain's /index.jhtml page, where it
            // closes the activity even if history remains.
            if (webview.canGoBack() && !webview.getUrl().equals(Constant.getDomainHost() + "/index.jhtml")) {
                webview.goBack();
            } else {
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        ViewGroup webViewParent;
        // Teardown order: the WebView is detached from its parent, pointed at about:blank,
        // stopped, stripped of its clients and destroyed. After this the field is null, so later
        // callbacks must not touch it.
        super.onDestroy();
        webViewParent = (ViewGroup) webview.getParent();
        webViewParent.removeAllViews();
        webview.loadUrl("about:blank");
        webview.stopLoading();
        webview.setWebChromeClient(null);
        webview.setWebViewClient(null);
        webview.destroy();
        webview = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the share helper, which may be null before the first onResume.
        if (null != mShareUtil) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean parserActUrl(String url) {
        boolean handled = true;
        Uri uri = Uri.parse(url);

        String host = uri.getHost();
        if (host != null && host.contains("localhost")) {
            String t = uri.getQueryParameter("type");
            if (t != null) {
                if ("2".equals(t)) {

                    // The share view is built once and kept. Each branch sets its own listener
                    // before showing it.
                    if (null == mShareView) {
                        mShareView = new ShareView(MyWebView.this);
                    }
                    mShareView.setActionListener(new ActionListener() {
                        @Override
                        public void onAction(Object who, int what) {
                            // Unlike the header's share button, this branch picks slots by
                            // activity type: type 1 in slot 0 and type 2 in slot 1 each send a
                            // request, so both can fire for one share.
                            if (cn87App.instance().getAtype(0) == 1) {
                                mShareUtil.setResponse(cn87App.instance().getActId(0), MyWebView.this)
                                        .request("" + Config.readUserid(), "3", what);
                            }
                            if (cn87App.instance().getAtype(1) == 2) {
                                mShareUtil.setResponse(cn87App.instance().getActId(1), MyWebView.this)
                                        .request("" + Config.readUserid(), "5", what);
                            }
                        }
                    });
                    mShareView.show();
                    MobclickAgent.onEvent(MyWebView.this.context, cn87App.instance().getActName(0) + "_分享");
                    MobclickAgent.onEvent(MyWebView.this.context, cn87App.instance().getActName(1) + "_分享");
                } else if ("1".equals(t)) {
                    // Type 1 closes the activity without setting a result.
                    finish();
                } else if ("3".equals(t)) {
                    // Login does not set mNeedRefresh, so the page is not reloaded on return; the
                    // JS login() bridge does set it.
                    LoginNewActivity.action_main(context);

                } else if ("4".equals(t)) {
                    TopUpActivity.action_main(context);
                    mNeedRefresh = true;
                } else if ("8".equals(t)) {
                    RegisterNewActivity.action_main(context);
                } else if ("7".equals(t)) {
                    MoneyBuyActivity.action_main(context);
                    mNeedRefresh = true;
                } else if ("9".equals(t)) {
                    YouHuiJuanActivity.action_main(context, "11", "");
                    mNeedRefresh = true;
                } else if ("11".equals(t)) {
                    // Types 11 and 10 share the current user id under their own code as both the
                    // response key and the channel, and reload the page on the next resume.
                    if (null == mShareView) {
                        mShareView = new ShareView(MyWebView.this);
                    }
                    mShareView.setActionListener(new ActionListener() {
                        @Override
                        public void onAction(Object who, int what) {
                            MobclickAgent.onEvent(MyWebView.this.context, "invite_friend_share_click");
                            mShareUtil.setResponse("11", MyWebView.this).request("" + Config.readUserid(),
                                    "11", what);
                        }
                    });
                    mShareView.show();
                    mNeedRefresh = true;
                } else if ("10".equals(t)) {
                    if (null == mShareView) {
                        mShareView = new ShareView(MyWebView.this);
                    }
                    mShareView.setActionListener(new ActionListener() {
                        @Override
                        public void onAction(Object who, int what) {
                            MobclickAgent.onEvent(MyWebView.this.context, "invite_friend_share_click");
                            mShareUtil.setResponse("10", MyWebView.this).request("" + Config.readUserid(),
                                    "10", what);
                        }
                    });
                    mShareView.show();
                    mNeedRefresh = true;
                } else if ("6".equals(t)) {
                    FootballActivity.action_main(context, 6);
                } else if ("5".equals(t)) {
                    // Type 5 opens an order detail only when both mid and orderType are present.
                    // orderType 0 to 4 choose the screen, and 1 and 4 open the same one. Any other
                    // value does nothing.
                    String id = uri.getQueryParameter("mid");
                    String type = uri.getQueryParameter("orderType");

                    if (type != null && id != null) {
                        if ((type.equals("0"))) {
                            OrderJingcaiActivity.action_main(context, id, 0);
                        } else if ((type.equals("1"))) {
                            OrderShuzicaiActivity.action_main(context, id);
                        } else if ((type.equals("2"))) {
                            HemaiDetailActivity.action_main(context, id);
                        } else if ((type.equals("3"))) {
                            OrderGendanActivity.action_main(context, id);
                        } else if ((type.equals("4"))) {
                            OrderShuzicaiActivity.action_main(context, id);
                        }
                    }
                }
            } else {
                handled = false;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Resizes the progress bar in proportion to the header's width and mirrors page titles into
     * the header unless the title is fixed.
     */
    public class WebChromeClientExt extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Width is header width × progress / 100; for example 1080 px at 45 % gives 486 px.
            // Progress 0 leaves the bar at stopLoading's 4 px.
            if (newProgress > 0) {
                int width = mHeader.getWidth();
                ViewGroup.LayoutParams lp = mProgressBar.getLayoutParams();
                lp.width = width * newProgress / 100;
                mProgressBar.setLayoutParams(lp);
                mProgressBar.forceLayout();
            }
            NBSWebChromeClient.initJSMonitor(view, newProgress);
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!mTitleFix) {
                mHeader.setTitle(title);
            }
        }

    }

    /**
     * Hands every download URL to an external viewer; the other arguments are ignored.
     */
    class MyDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @Override
    public void complete(Object who, Object data, int status) {
        super.complete(who, data, status);
        // A share request that completes with NET_SUCCESS reloads the page.
        if (status == NET_SUCCESS && who == ShareResponse.getInstance()) {
            webview.reload();
        }

    }

    @Override
    protected String getClassName() {
        // Returns the runtime class name, so a subclass reports its own name.
        return this.getClass().getName();
    }

    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Finishes through the activity's context field rather than mContext.
         */
        @JavascriptInterface
        public void close() {
            ((Activity) context).finish();

        }

        /**
         * Opens login and asks for a reload when this activity resumes, so the page reflects the
         * new session.
         */
        @JavascriptInterface
        public void login() {
            LoginNewActivity.action_main(context);
            mNeedRefresh = true;

        }

        /**
         * Opens top-up and marks the page for reload on resume, matching the type=4 URL command.
         */
        @JavascriptInterface
        public void recharge() {
            TopUpActivity.action_main(context);
            mNeedRefresh = true;

        }
    }


}
