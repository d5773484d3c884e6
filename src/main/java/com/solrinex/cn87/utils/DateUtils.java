package com.solrinex.cn87.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date texts of the order, record and match lists.
 */
public class DateUtils {

	private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	/**
	 * "yyyy-MM-dd HH:mm" of a time in ms; callers take split(" ")[0] as the date.
	 */
	public static String format(long millis) {
		return SimpleDateFormatUtil.timeToString(millis, "yyyy-MM-dd HH:mm");
	}

	/**
	 * The same for a time in ms given as text. Text that is not a number comes back unchanged.
	 */
	public static String format(String millis) {
		if (StringUtil.isBlank(millis)) {
			return "";
		}
		try {
			return format(Long.parseLong(millis.trim()));
		} catch (NumberFormatException e) {
			return millis;
		}
	}

	public static String dateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * "yyyy-MM-dd" → "yyyy-MM-dd 周X". Text that does not parse comes back unchanged.
	 */
	public static String getYMDWFromYMD(String ymd) {
		if (ymd == null) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(ymd);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			return ymd + " " + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (ParseException e) {
			return ymd;
		}
	}
}
