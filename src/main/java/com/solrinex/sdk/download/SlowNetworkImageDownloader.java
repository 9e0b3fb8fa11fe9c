/*
 * Decorates another downloader: the stream is fetched from the wrapped downloader for every
 * scheme, and only HTTP and HTTPS streams are wrapped before being returned; any other scheme gets
 * the wrapped downloader's stream unchanged.
 */
package com.solrinex.sdk.download;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 慢速网络下用的下载器：网络图片流包上 FlushedInputStream，解码时跳字节不会提前结束。
 */
public class SlowNetworkImageDownloader implements ImageDownloader {
	private final ImageDownloader mWrappedDownloader;

	public SlowNetworkImageDownloader(ImageDownloader wrappedDownloader) {
		mWrappedDownloader = wrappedDownloader;
	}

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		InputStream imageStream = mWrappedDownloader.getStream(imageUri, extra);
		switch (Scheme.ofUri(imageUri)) {
			case HTTP:
			case HTTPS:
				return new FlushedInputStream(imageStream);
			default:
				return imageStream;
		}
	}
}
