package com.solrinex.cn87;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
}
