package com.jalmerel.utils;

/**
 * 编码工具
 */
public class EncodeUtils {

    /**
     * 把每个字符转成 \\uXXXX 形式，由服务器还原
     */
    public static String encodeUnicode(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            sb.append(String.format("\\u%04x", (int) str.charAt(i)));
        }
        return sb.toString();
    }
}
