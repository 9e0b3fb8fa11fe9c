/*
 * Formats millisecond times and Dates with SimpleDateFormat patterns in the default locale, parses
 * such text back to milliseconds, and extracts the numbers from a month string.
 */
package com.solrinex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与解析。
 */
public class TimeUtils {

	/** 当前时间按格式输出 */
	public static String getFormatDate(String pattern) {
		return getFormatDate(System.currentTimeMillis(), pattern);
	}

	/** 毫秒时间按格式输出 */
	public static String getFormatDate(long time, String pattern) {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	/** 日期按格式输出 */
	public static String getTime(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** 按格式解析时间字符串，返回毫秒；解析不了时为 0 */
	public static long getTime(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 取出年月里的数字，以空格分开："2018年3月"、"2018-3" 都得 "2018 3" */
	public static String getMonthNum(String month) {
		// Each run of non-digits becomes one space and trim removes the ends, so "2018年3月" gives
		// "2018 3 " and then "2018 3".
		return month.replaceAll("\\D+", " ").trim();
	}
}
