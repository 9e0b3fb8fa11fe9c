/*
 * Turns a URL's query string into a map of names to decoded values, using Uri's parsing.
 */
package com.jalmerel.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析url中的参数
 */
public class UrlParseUtil {

    /**
     * 返回url问号后的参数，如 "http://a/?phone=1&way=transfer" 得到 {phone=1, way=transfer}
     */
    public static Map<String, String> urlRequest(String url) {
        Map<String, String> map = new HashMap<String, String>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            // A repeated name keeps only its first value; a URL without a query gives an empty
            // map.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
