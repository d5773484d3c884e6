/*
 * A WebView subclass that, when built from XML or from a context alone, installs its own chrome
 * client and a fixed set of settings, then forwards page events to two optional listeners. The
 * chrome client calls OnLoadCompleted when progress reaches 100 and passes each received title to
 * CallBack. The three-argument and four-argument constructors only call the superclass, so views
 * created through them get neither the chrome client nor these settings. onScrollChanged is
 * overridden with an empty body, so the superclass handling for scroll changes does not run.
 */
package com.solrinex.cn87.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ProgressWebView extends WebView{
    private boolean showProgress=false;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The chrome client is the only route by which progress and title events reach the two
        // listeners below.
        setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);

        webSettings.setLoadWithOverviewMode(true); // setLoadWithOverviewMode：加载页面的模式，
        // 参数为true表示显示整个页面。
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true); // 设置是否开启 DOM 存储 API 权限。WebView 默认未开启 DOM
        // Pages are always fetched from the network rather than from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
    }

    public ProgressWebView(Context context) {
        // Passing null attrs routes this constructor through the two-argument one, so it gets the
        // same client and settings.
        this(context, null);
    }


    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private CallBack mCallBack;
    private OnLoadCompleted onLoadCompleted;

    private class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (showProgress) {

            }

            super.onProgressChanged(view, newProgress);

            // The listener field is read when each event fires, so a listener set after loading
            // has started still receives the call.
            if (newProgress == 100 && onLoadCompleted != null) {
                onLoadCompleted.onLoadCompleted();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles are dropped while no CallBack is set; they are not queued for a listener set
            // later.
            if (mCallBack != null) {
                mCallBack.onReceivedTitle(view, title);

            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface CallBack {
        public void onReceivedTitle(WebView webView, String title);

    }

    public void setOnLoadCompleted(OnLoadCompleted onLoadCompleted) {
        this.onLoadCompleted = onLoadCompleted;
    }

    public interface OnLoadCompleted {
        public void onLoadCompleted();
    }
}
