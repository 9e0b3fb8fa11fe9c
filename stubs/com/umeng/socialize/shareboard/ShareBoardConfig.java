/*
 * Stand-in for the umeng share SDK's ShareBoardConfig (com.umeng.socialize.shareboard): how the share
 * board looks. The stand-in board is one list, so it has no page indicator to show.
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

	public boolean cancelButtonVisible;

	public void setCancelButtonVisibility(boolean visible) {
		cancelButtonVisible = visible;
	}

	public void setIndicatorVisibility(boolean visible) {
	}
}
