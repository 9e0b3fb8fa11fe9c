/*
 * Blank means null or only whitespace after trim; a mobile number needs a leading 1 followed by
 * ten digits.
 */
package com.jalmerel.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 11位、1开头的手机号
     */
    public static boolean isMobileNum(String mobile) {
        return mobile != null && mobile.matches("^1\\d{10}$");
    }
}
