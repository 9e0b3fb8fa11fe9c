/*
 * Stand-in for the umeng share SDK's ShareAction (com.umeng.socialize), which no registry serves.
 * open() shows the share board as a list dialog and hands the tapped platform to the board listener.
 * share() sends the link to the platform's app with ACTION_SEND and reports through the registered
 * UMShareListener: onStart, then onResult once the app took it, or onError when no app takes it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

	private final Activity mActivity;
	private SHARE_MEDIA[] mDisplayList;
	private ShareBoardlistener mBoardListener;
	private SHARE_MEDIA mPlatform;
	private UMShareListener mListener;
	private UMWeb mWeb;

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		mDisplayList = list;
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		mBoardListener = listener;
		return this;
	}

	public void open() {
		open(new ShareBoardConfig());
	}

	public void open(ShareBoardConfig config) {
		String[] labels = new String[mDisplayList.length];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = mDisplayList[i].label;
		}
		AlertDialog.Builder board = new AlertDialog.Builder(mActivity).setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mBoardListener.onclick(new SnsPlatform(), mDisplayList[which]);
			}
		});
		if (config.cancelButtonVisible) {
			board.setNegativeButton("取消", null);
		}
		board.show();
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		mPlatform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mListener = listener;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		mWeb = web;
		return this;
	}

	public void share() {
		mListener.onStart(mPlatform);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setPackage(mPlatform.appPackage);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, mWeb.title);
		send.putExtra(Intent.EXTRA_TEXT, mWeb.description + "\n" + mWeb.url);
		if (mWeb.thumb != null) {
			send.putExtra(Intent.EXTRA_STREAM, mWeb.thumb.uri);
		}
		try {
			mActivity.startActivity(send);
			mListener.onResult(mPlatform);
		} catch (ActivityNotFoundException e) {
			mListener.onError(mPlatform, e);
		}
	}
}
