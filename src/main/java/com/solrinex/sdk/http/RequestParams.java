/*
 * Builds a text form of all parameters: plain pairs keep their values, while stream and file
 * entries contribute only their names with the markers STREAM and FILE, so file contents never
 * enter the string.
 */
package com.solrinex.sdk.http;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 请求参数，即 loopj 的 RequestParams。toString 按参数名排序（MapKeyComparator）输出
 * "名=值&名=值"，文件记为 FILE、流记为 STREAM，签名（sign）就是它的 MD5。
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	@Override
	public String toString() {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>(getParamsList());
		for (String key : streamParams.keySet()) {
			pairs.add(new BasicNameValuePair(key, "STREAM"));
		}
		for (String key : fileParams.keySet()) {
			pairs.add(new BasicNameValuePair(key, "FILE"));
		}
		final MapKeyComparator comparator = new MapKeyComparator();
		// Sorting by name through MapKeyComparator makes the output independent of insertion
		// order; a file parameter named img appears as img=FILE.
		Collections.sort(pairs, new Comparator<BasicNameValuePair>() {
			public int compare(BasicNameValuePair a, BasicNameValuePair b) {
				return comparator.compare(a.getName(), b.getName());
			}
		});
		StringBuilder result = new StringBuilder();
		for (BasicNameValuePair pair : pairs) {
			if (result.length() > 0) {
				result.append("&");
			}
			result.append(pair.getName()).append("=").append(pair.getValue());
		}
		return result.toString();
	}
}
