/*
 * Stand-in for the Baidu location SDK's Poi (com.baidu.location): a named place at a fix.
 */
package com.baidu.location;

public class Poi {

	private final String mName;

	Poi(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
