package com.solrinex.cn87.utils;

/**
 * Base64 text of bytes, one line without breaks (hands on to android.util.Base64).
 */
public class Base64 {

	public static String base64Encode(byte[] data) {
		if (data == null) {
			return "";
		}
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
