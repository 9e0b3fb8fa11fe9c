/*
 * Orders keys by String.compareTo, which is UTF-16 code-unit order, so uppercase letters sort
 * before lowercase; a null key throws.
 */
package com.jalmerel.utils;

import java.util.Comparator;

/**
 * 按key的字符串顺序排序
 */
public class MapKeyComparator implements Comparator<String> {

    @Override
    public int compare(String str1, String str2) {
        return str1.compareTo(str2);
    }
}
