/*
 * Stand-in for the umeng share SDK's SnsPlatform (com.umeng.socialize.shareboard): the board entry
 * that was tapped; the app reads nothing of it beyond the SHARE_MEDIA passed beside it.
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
