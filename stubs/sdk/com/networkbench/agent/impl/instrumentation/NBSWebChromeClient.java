// Stand-in for the Tingyun (networkbench) monitoring agent: a plain WebChromeClient that monitors nothing.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class NBSWebChromeClient extends WebChromeClient {

	// 页面脚本监控，这里不做任何事
	public static void initJSMonitor(WebView view, int newProgress) {
	}
}
