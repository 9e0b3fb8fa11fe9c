/*
 * Stand-in for the umeng share SDK's ShareBoardlistener (com.umeng.socialize.utils): a tap on the share
 * board.
 */
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

	void onclick(SnsPlatform platform, SHARE_MEDIA media);
}
