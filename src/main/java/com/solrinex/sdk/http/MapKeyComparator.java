/*
 * Orders strings by natural String.compareTo, lexicographic by UTF-16 units.
 */
package com.solrinex.sdk.http;

import java.util.Comparator;

class MapKeyComparator implements Comparator<String> {

	public int compare(String str1, String str2) {
		return str1.compareTo(str2);
	}
}
