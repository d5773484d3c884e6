package com.solrinex.cn87;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import shopserver.State;

/** A JSON post to the server replacement, for setting up state a test starts from. */
final class HttpPost {
	private HttpPost() {
	}

	static String post(String url, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream o = c.getOutputStream()) {
			o.write(json.getBytes("UTF-8"));
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; )
				b.write(buf, 0, n);
		}
		return b.toString("UTF-8");
	}

	/** Posts as the given user (another user's doings a test starts from): the JSON with the user's token and id added. */
	static String postAs(State st, State.User u, String url, String json) throws Exception {
		JSONObject b = JSON.parseObject(json);
		if (u != null) {
			b.put("token", st.login(u));
			b.put("sid", String.valueOf(u.id));
		}
		return post(url, b.toJSONString());
	}
}
