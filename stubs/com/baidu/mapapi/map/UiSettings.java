/*
 * Stand-in for the Baidu map SDK's UiSettings (com.baidu.mapapi.map). The stand-in map takes no
 * gestures, so turning them off leaves nothing to do.
 */
package com.baidu.mapapi.map;

public class UiSettings {

	public void setAllGesturesEnabled(boolean enabled) {
	}
}
