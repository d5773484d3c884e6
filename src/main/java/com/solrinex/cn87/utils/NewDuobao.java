/*
 * Builds a fixed web address whose query carries the lower-cased MD5 of caseId as openid and the
 * URL-encoded nick as username. The one-argument encode uses the platform default charset.
 */
package com.solrinex.cn87.utils;

import java.net.URLEncoder;

public class NewDuobao {
	private static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
	private String mUrl;

	public NewDuobao(String storeId, String caseId, String nick) {
		nick = URLEncoder.encode(nick);
		caseId = DigestUtils.MD5(caseId).toLowerCase();
		String temp = "bizid=YOUR_BIZ_ID&bizkey=YOUR_BIZ_KEY&openid=" + caseId + "&username=" + nick;
		mUrl = "http://duobao.example/?" + temp;
	}

	public String getUrl() {
		return mUrl;
	}
}
