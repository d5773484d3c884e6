/*
 * Shows live football and basketball scores in a WebView, under a header that switches between two
 * start pages, shows a back control and the page title, and draws a thin progress bar. onCreate
 * picks the two start URLs through initData, wires the header, the WebView settings and clients,
 * then loads the football page. Every navigation goes through shouldOverrideUrlLoading:
 * parserActUrl turns links to a "localhost" host with a type parameter into native screens,
 * parseSchemeUrl hands payment and chat schemes to other apps, and anything else loads in place.
 * Load errors go to checkNetwork's retry counter, and complete reloads the page after a successful
 * share request.
 */
package com.solrinex.cn87.bifenfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.solrinex.cn87.activity.FootballActivity;
import com.solrinex.cn87.activity.HemaiDetailActivity;
import com.solrinex.cn87.activity.OrderGendanActivity;
import com.solrinex.cn87.activity.OrderJingcaiActivity;
import com.solrinex.cn87.activity.OrderShuzicaiActivity;
import com.solrinex.cn87.activity.user.LoginNewActivity;
import com.solrinex.cn87.activity.user.MoneyBuyActivity;
import com.solrinex.cn87.activity.user.TopUpActivity;
import com.solrinex.cn87.base.BaseFragment;
import com.solrinex.cn87.business.bo.ShareResponse;
import com.solrinex.cn87.cn87App;
import com.solrinex.cn87.comm.Constant;
import com.solrinex.cn87.utils.Config;
import com.solrinex.cn87.utils.DeviceInfo;
import com.solrinex.cn87.utils.FileUtil;
import com.solrinex.cn87.utils.HttpUtil;
import com.solrinex.cn87.utils.MyLog;
import com.solrinex.cn87.utils.ShareUtil;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.ShareView;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.umeng.analytics.MobclickAgent;

public class BiFenFragment extends BaseFragment {
    private static final String TAG = "MyWebView";
    private WebView webview;

    private boolean mTitleFix = false;

    /**
     * Start URLs filled by initData: index 0 is the football page and index 1 the basketball page.
     * The header buttons and onPageStarted read only these two indexes, so the array needs at
     * least two entries.
     */
    private String[] bfzb;
    private BiFenFragmentHeadView mHeader;
    private View mProgressBar;
    private TextView mEmptyView;
    private ShareView mShareView;
    /**
     * Reloads made since the last time the retry limit was reached; checkNetwork raises it and
     * resets it.
     */
    private int mRetryCount = 0;
    private WebChromeClientExt mWebchromeclient;

    /**
     * Picks the start URLs from Constant.THE_CURRENT_STATE: 0 and 1 select a built-in pair and any
     * other value uses Constant.URL_BFZB. It must run before anything reads bfzb, so onCreate
     * calls it through init before the header listeners or the first loadUrl can fire.
     */
    public void initData(){
        if (Constant.THE_CURRENT_STATE== 0){
            bfzb = new String[]{"http://m.test.scores.example/scoreLive/football.jhtml",
                    "http://m.test.scores.example/scoreLive/basketball.jhtml"};
        }else if (Constant.THE_CURRENT_STATE == 1){
            bfzb = new String[]{"https://m.fox008.com/football/live/?&cooph5=YOUR_PARTNER_ID",
                    "https://m.fox008.com/basketball/live/?&cooph5=YOUR_PARTNER_ID"};
        }else {
            bfzb = Constant.URL_BFZB;
        }
    }

    /**
     * Runs after a load error. When there is no network it shows the notice and the empty view and
     * leaves the counter alone. Otherwise it reloads up to three times: errors one to three reload
     * with the counter going 0→1→2→3, and the fourth error sets it back to 0 and shows the empty
     * view, so a later error cycle again gets three reloads.
     */
    private void checkNetwork() {
        if (!DeviceInfo.isNetworkReady(getActivity())) {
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
     * Hides the bar and sets its width to 4 pixels. WebChromeClientExt widens it again as the next
     * page reports progress.
     */
    private void stopLoading() {
        mProgressBar.setVisibility(View.GONE);

        ViewGroup.LayoutParams lp = mProgressBar.getLayoutParams();
        lp.width = 4;
        mProgressBar.setLayoutParams(lp);
    }
    private void init(){
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.fragment_bifen);
		MobclickAgent.onEvent(getContext(),"liveScores_display");

        init();

        mHeader = (BiFenFragmentHeadView) findViewById(R.id.id_header);
        mHeader.hideBack();
        // Back moves only through the WebView's own history and does nothing when there is none.
        mHeader.setBackListener(new BiFenFragmentHeadView.BackListener() {
            @Override
            public void back(){
                if(webview.canGoBack()){
                    webview.goBack();
                }
            }
        });
        // Each sport button clears the history before loading its start page, so back navigation
        // starts again from the chosen page.
        mHeader.setBFZB(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview.clearHistory();
                webview.loadUrl(bfzb[0]);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webview.clearHistory();
                webview.loadUrl(bfzb[1]);
            }
        });

        mProgressBar = findViewById(R.id.id_progress_bar);

        mEmptyView =(TextView) findViewById(R.id.id_empty_view);
        // Tapping the empty view retries the current page. The next onPageStarted shows the
        // progress bar again.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webview.reload();
            }
        });

        webview = (WebView) findViewById(R.id.id_webview);

        // JavaScript must be on for the score pages and for the JSInterface bridge added at the
        // end of onCreate. LOAD_NO_CACHE makes each load fetch from the network instead of showing
        // stored scores.
        WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = FileUtil.getMediaCachePath(getActivity() );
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
        // setMediaPlaybackRequiresUserGesture exists from API 17 and setMixedContentMode from API
        // 21, so each call is gated on its level.
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Returning true for every URL means the WebView never follows a link by itself. The
        // client decides each time whether the URL becomes a native action, an external app or a
        // load in place. A null URL is consumed and nothing loads.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url!=null){
                    if(!parserActUrl(url) && !parseSchemeUrl(url))
                        view.loadUrl(url);
                }
                return true;
            }

            @Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
                startLoading();

                String title = view.getTitle();
                // The header mode depends on an exact string match with a start URL: a match shows
                // the sport switch and hides back and title, and every other URL shows title and
                // back. A start URL with extra query text therefore counts as an inner page.
                if(url.equals(bfzb[0]) || url.equals(bfzb[1])){
                    mHeader.hideBack();
                    mHeader.showBFZB();
                    mHeader.hideTitle();
                }else if(title != null && title.contains("比分")){
                    mHeader.hideBFZB();
                    mHeader.showTitle();
                    mHeader.showBack();
                }else{
                    mHeader.hideBFZB();
                    mHeader.showTitle();
                    mHeader.showBack();
                }

                MyLog.d("onPageStarted","====="+url.equals(bfzb[0]));
                MyLog.d("onPageStarted","====="+url.equals(bfzb[1]));

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                view.getUrl();
                // The title is also set here from the finished document, in addition to
                // onReceivedTitle, but only when it is not empty, so a blank title never clears
                // the header.
                stopLoading();
                String title = view.getTitle();
                MyLog.d("onPageFinished","title:"+title);
                if (!TextUtils.isEmpty(title))
                    mHeader.setTitle(title);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // The bar is stopped before checkNetwork, which may start a reload that shows it
                // again.
                stopLoading();
                checkNetwork();
                MyLog.e(TAG, "errorCode:" + errorCode);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Refuse pages whose certificate cannot be verified
                handler.cancel();
            }
		});

        // This client sets the progress bar width from the header width and copies page titles
        // into the header.
        mWebchromeclient = new WebChromeClientExt();
        webview.setWebChromeClient(mWebchromeclient);

		webview.setDownloadListener(new MyDownloadListener());
		// The first load comes after the clients are attached, so the start page passes through
		// the header logic in onPageStarted.
		webview.loadUrl(bfzb[0]);

        // Lets page scripts call login() and recharge()
        JavaScriptInterface JSInterface = new JavaScriptInterface(getActivity());
        webview.addJavascriptInterface(JSInterface, "JSInterface");

    }
    public boolean parseSchemeUrl(String url) {
        boolean isDealWith = false;
        if(url.startsWith("weixin://") || url.startsWith("intent://") || url.startsWith("alipayqr://") || url.startsWith("alipays://")||url.startsWith("alipay://")||url.startsWith("alipayshare://")){
            try {
                if(url.startsWith("alipay")){
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                }
                if(url.startsWith("weixin")){
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                }
                if(url.startsWith("intent")){
                    String schemePath = url.substring(6,url.indexOf("#"));
                    String weixinUrl = "weixin"+schemePath;
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(weixinUrl));
                    startActivity(intent);
                }
            }catch (Exception ee){

            }
            isDealWith = true;
        }
        return isDealWith;
    }

    @Override
    public void onDestroyView() {
        // The WebView is detached from its parent and destroyed, then the field is set to null.
        // complete checks for null because a share response can arrive after this.
        super.onDestroyView();
        //置空处理，避免内存溢出
        ((ViewGroup)webview.getParent()).removeAllViews();
        webview.loadUrl("about:blank");
        webview.stopLoading();
        webview.setWebChromeClient(null);
        webview.setWebViewClient(null);
        webview.destroy();
        webview = null;
    }

    /**
     * Downloads are not saved here. The download URL is handed to whichever app handles a VIEW
     * intent for it.
     */
    class MyDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public class WebChromeClientExt extends WebChromeClient {
        /**
         * The bar width is the header width scaled by percent progress, for example 1080 * 45 /
         * 100 = 486 pixels. Progress 0 is skipped, so the 4-pixel width set by stopLoading stays
         * until the first real report.
         */
        public void onProgressChanged(WebView view, int newProgress) {
            NBSWebChromeClient.initJSMonitor(view, newProgress);
            if(newProgress > 0) {
                int totalWidth = mHeader.getWidth();
                ViewGroup.LayoutParams lp = mProgressBar.getLayoutParams();
                lp.width = totalWidth * newProgress / 100;
                mProgressBar.setLayoutParams(lp);
                mProgressBar.forceLayout();
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Titles reach the header only while mTitleFix is false.
         */
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (!mTitleFix) {
                mHeader.setTitle(title);
            }
        }
    }

    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        //js中调用此方法
        @JavascriptInterface
        public void login() {
            LoginNewActivity.action_main(getActivity());//调用登录
        }

        @JavascriptInterface
        public void recharge() {
            //调用充值
            TopUpActivity.action_main(getActivity());
        }
    }

    private boolean parserActUrl(String url){
        boolean isDealwith = false;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if(host == null || !host.contains("localhost"))
            return isDealwith;
        String type = uri.getQueryParameter("type");
        if(type==null)
            return isDealwith;
        isDealwith = true;
        if("2".equals(type)) {
            //分享
            if(mShareView == null){
                // The share view is built once and reused. On each share action, a request is sent
                // for every active campaign slot: code "3" when slot 0 has type 1 and code "5"
                // when slot 1 has type 2, so both can fire. Responses come back to this fragment's
                // complete.
                mShareView = new ShareView(getActivity()).setActionListener(new ActionListener() {
                    @Override
                    public void onAction(Object who, int what) {
                        ShareUtil share = ShareUtil.newInstance(getActivity());
                        if (cn87App.instance().getAtype(0) == 1)
                            share.setResponse(cn87App.instance().getActId(0), BiFenFragment.this).request("" + Config.readUserid(), "3", what);
                        if (cn87App.instance().getAtype(1) == 2)
                            share.setResponse(cn87App.instance().getActId(1), BiFenFragment.this).request("" + Config.readUserid(), "5", what);
                    }
                });
            }
            mShareView.show();
        }else if("1".equals(type)){//普通分享

        } else if("3".equals(type)){//调用登录
            LoginNewActivity.action_main(getActivity(),new ActionListener(){
                @Override
                public void onAction(Object owner,int tag){
                    if(tag!=0)
                        return;
                    String currentURL = webview.getUrl();
                    if(currentURL.contains("?")){
                        currentURL = currentURL.substring(0, currentURL.indexOf('?'));
                    }
                    if(cn87App.instance().getAtype(0)==1){
                        currentURL = currentURL + HttpUtil.generateActParameter("2");
                    }else if(cn87App.instance().getAtype(1)==2){
                        currentURL = currentURL + HttpUtil.generateActParameter("3");
                    }
                    webview.loadUrl(currentURL);
                }
            });
        }else if("4".equals(type)){//调用充值
            TopUpActivity.action_main(getActivity());
        }else if("7".equals(type)){//余额支付
            MoneyBuyActivity.action_main(getActivity());
        }else if("6".equals(type)){//去购彩
            FootballActivity.action_main(getActivity(),6);
        }else if ("5".equals(type)){//跳转到投注详情
            String id = uri.getQueryParameter("mid");
            String orderType = uri.getQueryParameter("orderType");
            if( orderType == null || id == null)
                return isDealwith;
            if(orderType.equals("0")){
                OrderJingcaiActivity.action_main(getActivity(),id,0);
            }else if(orderType.equals("1")){
                OrderShuzicaiActivity.action_main(getActivity(), id);
            }else if(orderType.equals("2")){
                HemaiDetailActivity.action_main(getActivity(), id);
            }else if(orderType.equals("3")){
                OrderGendanActivity.action_main(getActivity(), id);
            }else if(orderType.equals("4")){
                OrderShuzicaiActivity.action_main(getActivity(), id);
            }
        }

        return isDealwith;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page-view timing starts here and is closed in onPause under the same page name.
        MobclickAgent.onPageStart("比分直播");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("比分直播");
    }

    @Override
    public void complete(Object owner, Object response, int result) {
        super.complete(owner, response, result);

        // The page reloads only for a successful share response and only while the WebView still
        // exists.
        if (result == NET_SUCCESS && owner == ShareResponse.getInstance() && webview != null) {//提交完成后刷新
            webview.reload();
        }
    }
    public WebView getWebView(){
    	return webview;
    }

    @Override
    protected String getClassName() {
        return getClass().getName();
    }
}
