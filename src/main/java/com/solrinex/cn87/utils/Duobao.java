/*
 * Builds a signed link once, at construction. The URL-encoded nick and a millisecond timestamp go
 * into a query string, and the uppercase MD5 of that string with a private key appended becomes
 * the sign parameter.
 */
package com.solrinex.cn87.utils;

import java.net.URLEncoder;

public class Duobao {
	private String mUrl;
	private String mAid = "AID_PLACEHOLDER";
	private static final String PRIVATE_KEY = "PRIVATE_KEY_PLACEHOLDER";

	public Duobao(String storeId, String caseId, String nick) {
		String n = URLEncoder.encode(nick);
		String s = "aid="+mAid+"&storeid="+storeId+"&caseid="+caseId+"&nick="+n+"&t="+System.currentTimeMillis();
		String sign = DigestUtils.MD5(s+PRIVATE_KEY);
		mUrl = "http://duobao.example/uapp/?" + s + "&sign=" + sign;
	}

	public String getUrl() {
		return mUrl;
	}
}
