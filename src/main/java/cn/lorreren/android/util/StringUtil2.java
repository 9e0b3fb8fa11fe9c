/*
 * Small static string helpers, mainly for building report fields.
 */
package cn.lorreren.android.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具。
 */
public final class StringUtil2 {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean contains(String str, String[] array) {
		// List.contains uses equals, so a null str matches a null element, and a null array gives
		// false.
		return array != null && Arrays.asList(array).contains(str);
	}

	/** 上报字段用：null 记为空串，并去掉字段分隔符 "^^" */
	public static String sanitize(String str) {
		// Example: "a^^b" becomes "ab", and a lone "^" stays.
		return str == null ? "" : str.replace("^^", "");
	}

	/** 按分隔符（原样，不作正则）切分 */
	public static List<String> split(String str, String separator) {
		// str must not be null. Pattern.quote makes "." or "|" literal, and String.split drops
		// trailing empty pieces, so "a,,b,," gives [a, "", b]. The ArrayList copy makes the result
		// resizable.
		return new ArrayList<String>(Arrays.asList(str.split(Pattern.quote(separator))));
	}
}
