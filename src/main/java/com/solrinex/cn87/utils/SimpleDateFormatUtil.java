/*
 * Converts between date-time strings and epoch milliseconds, using a pattern given on each call
 * and the default time zone and locale.
 */
package com.solrinex.cn87.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SimpleDateFormatUtil {

	public static long timeToLong(String time, String formatType) {
		SimpleDateFormat sdf = new SimpleDateFormat(formatType);
		Date parse;
		long timeLong = 0;
		try {
			parse = sdf.parse(time);
			timeLong = parse.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A parse failure returns 0, the same value a string naming the epoch itself would give.
		return timeLong;
	}

	public static String timeToString(long time, String formatType) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(formatType);
		String timeStr = sdf.format(date);
		return timeStr;
	}

}
