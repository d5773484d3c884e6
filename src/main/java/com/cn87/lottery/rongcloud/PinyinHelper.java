package com.cn87.lottery.rongcloud;

import java.io.UnsupportedEncodingException;

/**
 * Pinyin initials of a name, for contact search and ordering. A Chinese character of the first
 * GB2312 level (the common characters, which GB2312 orders by pinyin) becomes the upper-case
 * initial found from the table of the first code of each initial; ASCII letters are upper-cased;
 * anything else is kept as it is.
 */
public class PinyinHelper {

	/** GB2312 section-position code of the first character of each initial, then the end of level 1. */
	private static final int[] BOUNDARIES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
			3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
	private static final char[] INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

	private static PinyinHelper mInstance = null;

	public static synchronized PinyinHelper getInstance() {
		if (mInstance == null) {
			mInstance = new PinyinHelper();
		}
		return mInstance;
	}

	public String getFirstPinyins(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			sb.append(getInitial(text.charAt(i)));
		}
		return sb.toString();
	}

	private char getInitial(char c) {
		if (c < 128) {
			return Character.toUpperCase(c);
		}
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return c;
		}
		if (bytes.length != 2) {
			return c;
		}
		int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
		for (int i = 0; i < INITIALS.length; i++) {
			if (code >= BOUNDARIES[i] && code < BOUNDARIES[i + 1]) {
				return INITIALS[i];
			}
		}
		return c;
	}
}
