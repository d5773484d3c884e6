package com.solrinex.cn87.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.solrinex.cn87.comm.MatchConstant;

/**
 * Text checks, coloured/sized spans and the small HTML snippets the lists feed to Html.fromHtml.
 */
public class StringUtil {

	private static final String RED = "#e04241";

	/**
	 * True for null, blank text and the text "null" (what String.valueOf gives for a missing map
	 * value).
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0 || str.trim().equals("null");
	}

	/**
	 * "" for a blank text (see isBlank), the text itself otherwise.
	 */
	public static String doEmpty(String str) {
		return isBlank(str) ? "" : str;
	}

	/**
	 * Only Chinese characters, letters and digits.
	 */
	public static boolean checkTextField(String str) {
		return str != null && str.matches("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$");
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1 and a digit 3-9.
	 */
	public static boolean isMobileNum(String str) {
		return str != null && str.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * "2:5:1" → {2, 5, 1}.
	 */
	public static int[] parseDataByColon(String data) {
		String[] parts = data.split(":");
		int[] result = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = Integer.parseInt(parts[i].trim());
		}
		return result;
	}

	/**
	 * Match number "1001" → "周一001" (weekday digit then sequence). Other text comes back
	 * unchanged.
	 */
	public static String lidTransfer(String no) {
		if (no == null || no.length() < 2) {
			return no;
		}
		char d = no.charAt(0);
		if (d < '1' || d > '7') {
			return no;
		}
		return "周" + MatchConstant.XINGQI[d - '1'] + no.substring(1);
	}

	/** Odds cell text not picked. */
	public static void setSp(TextView tv) {
		tv.setTextColor(Color.parseColor("#333333"));
	}

	/** Odds cell text on the red background of a pick. */
	public static void setSpW(TextView tv) {
		tv.setTextColor(Color.WHITE);
	}

	/**
	 * "S[" and "]E" around the odds become a red font tag around "[odds]".
	 */
	public static String changeBracketColor(String str) {
		if (str == null) {
			return "";
		}
		return str.replace("S[", "<font color=\"" + RED + "\">[").replace("]E", "]</font>");
	}

	/**
	 * HTML with every number in the text (digits, maybe with a decimal part) in the colour.
	 */
	public static String changeNumColor(String str, String color) {
		if (str == null) {
			return "";
		}
		return str.replaceAll("(\\d+(\\.\\d+)?)", "<font color=\"" + color + "\">$1</font>");
	}

	/**
	 * HTML with the keyword in red wherever it stands in the text.
	 */
	public static String keywordMadeRed(String str, String keyword) {
		if (str == null) {
			return "";
		}
		if (keyword == null || keyword.length() == 0) {
			return str;
		}
		return str.replace(keyword, addHtmlRedFlag(keyword));
	}

	/**
	 * The text in a red font tag.
	 */
	public static String addHtmlRedFlag(String str) {
		return "<font color=\"" + RED + "\">" + str + "</font>";
	}

	/**
	 * The text in colorRes with the first occurrence of part in partColorRes.
	 */
	public static SpannableString makeString(Context context, String str, String part, int colorRes, int partColorRes) {
		return makeStringOfColorAndSize(context, str, part, colorRes, partColorRes, 0, 0);
	}

	/**
	 * The text at size dp with the first occurrence of part at partSize dp.
	 */
	public static SpannableString makeStringOfSize(Context context, String str, String part, int size, int partSize) {
		return makeStringOfColorAndSize(context, str, part, 0, 0, size, partSize);
	}

	/**
	 * The text in colorRes at size dp, with the first occurrence of part in partColorRes at
	 * partSize dp. A colour resource or size of 0 leaves that style unset.
	 */
	public static SpannableString makeStringOfColorAndSize(Context context, String str, String part, int colorRes,
			int partColorRes, int size, int partSize) {
		if (str == null) {
			str = "";
		}
		SpannableString span = new SpannableString(str);
		int len = str.length();
		if (colorRes != 0) {
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), 0, len,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (size > 0) {
			span.setSpan(new AbsoluteSizeSpan(size, true), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		int start = (part == null || part.length() == 0) ? -1 : str.indexOf(part);
		if (start >= 0) {
			int end = start + part.length();
			if (partColorRes != 0) {
				span.setSpan(new ForegroundColorSpan(context.getResources().getColor(partColorRes)), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (partSize > 0) {
				span.setSpan(new AbsoluteSizeSpan(partSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}
}
