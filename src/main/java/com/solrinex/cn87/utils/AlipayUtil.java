/*
 * Opens a payment page in a WebView that is never put on screen, and sends payment-app links to
 * outside apps through VIEW intents. The constructor sets up the WebView and installs a client
 * whose shouldOverrideUrlLoading uses the type string to decide which navigations become intents.
 * loadUrl starts the flow: it either launches the URL directly, or shows the progress dialog and
 * loads the URL. Each launch attempt dismisses the dialog and reports to the ActionListener, with
 * 0 on success or -1 when startActivity throws.
 */
package com.solrinex.cn87.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrinex.cn87.ActionListener;
import com.solrinex.cn87.view.Notice;
import com.solrinex.cn87.view.ProgressDialog;

/**
 * 支付宝、QQ支付跳转的工具类
 *
 */
public class AlipayUtil {

	/**
	 * Created in the constructor and never added to a layout here, so it only follows the page's
	 * redirects until one becomes an intent.
	 */
	private WebView webview;

	private Context mContext;
	private ProgressDialog mProgressDialog;
	private String mUrl;
	private ActionListener mActionListener;
	/**
	 * Compared with 1 and 2 on every navigation; it must not be null, or the equals call throws
	 * inside the client.
	 */
	private String type;

	public AlipayUtil(Context context, String type, String url, ActionListener l) {
		mUrl = url;
		this.type = type;
		mContext = context;
		mActionListener = l;

		mProgressDialog = new ProgressDialog(mContext) ;
		webview = new WebView(context);


		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		//启用DOM存储API
		webSettings.setDomStorageEnabled(true);

		//不使用缓存,直接从网络加载
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 1024*1024*8 = 8,388,608 bytes, an 8 MB cap for the application cache at the path set
		// below.
		webSettings.setAppCacheMaxSize(1024*1024*8);
		//设置缓存路径
		String appCachePath = FileUtil.getMediaCachePath(context);
		webSettings.setAppCachePath(appCachePath);
		//设置可以访问文件
		webSettings.setAllowFileAccess(true);
		//启用appcache
		webSettings.setAppCacheEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				MyLog.debug(url);

				//支付宝
				if(AlipayUtil.this.type.equals("1")){
					// Type 1: only these four schemes leave the WebView; any other URL is loaded
					// in place so the page's chain of redirects can go on.
					if (url.startsWith("alipayqr://") || url.startsWith("alipays://") || url.startsWith("alipay://") || url.startsWith("alipayshare://")) {
						try {
							Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
							mContext.startActivity(intent);
							if (mProgressDialog != null) {
								mProgressDialog.dismiss();
							}
							if (mActionListener != null) {
								mActionListener.onAction(AlipayUtil.this, 0);
							}
						} catch (Exception e) {
							// startActivity throws when no installed app handles the scheme, so
							// the dialog is closed, the listener gets -1 and a notice is shown.
							if (mProgressDialog != null) {
								mProgressDialog.dismiss();
							}
							if (mActionListener != null) {
								mActionListener.onAction(AlipayUtil.this, -1);
							}
							Notice.show("未安装支付宝");
						}
					}else{
						view.loadUrl(url);
					}
				}
				//QQ
				if(AlipayUtil.this.type.equals("2")){

					// Type 2: every URL, whatever its scheme, goes to an outside intent and
					// nothing is loaded in the WebView.
					try {
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
						mContext.startActivity(intent);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						if (mActionListener != null) {
							mActionListener.onAction(AlipayUtil.this, 0);
						}
					} catch (Exception e) {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						if (mActionListener != null) {
							mActionListener.onAction(AlipayUtil.this, -1);
						}
						Notice.show("未安装QQ");
					}

				}
				// Returning true tells the WebView the navigation is handled, so for a type other
				// than 1 or 2 the URL is neither loaded nor launched.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Shows the notice only while mProgressDialog is set; an empty or null description
				// gives the message without detail.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					if (description != null && description.length() > 0) {
						Notice.show("支付宝启动失败 ："+description);
					}else{
						Notice.show("支付宝启动失败");
					}
				}
			}
		});
	}

	public void loadUrl() {
		// alipayqr links skip both the WebView and the progress dialog; every other URL, including
		// the other Alipay schemes, goes through the WebView and its client.
		if (mUrl.startsWith("alipayqr://")) {
			try {
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mUrl));
				mContext.startActivity(intent);
				if (mActionListener != null) {
					mActionListener.onAction(AlipayUtil.this, 0);
				}
			} catch (Exception e) {
				if (mActionListener != null) {
					mActionListener.onAction(AlipayUtil.this, -1);
				}
			}
		} else {
			// Shown before loading starts; the client dismisses it when an intent is launched or
			// fails, or when the load reports an error.
			mProgressDialog.show();
			webview.loadUrl(mUrl);
		}
	}

}
