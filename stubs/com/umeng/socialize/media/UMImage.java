/*
 * Stand-in for the umeng share SDK's UMImage (com.umeng.socialize.media): an image from the app's
 * resources, handed to the platform app as an android.resource:// uri.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

public class UMImage {

	public final Uri uri;

	public UMImage(Context context, int resId) {
		uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
	}
}
