/*
 * Disk cache that, after each save through either save method, sums the sizes of the entries
 * directly in the cache directory and deletes the least recently modified ones until the total is
 * within the limit. Trimming runs under the instance lock, so concurrent saves trim one at a time.
 */
package com.solrinex.sdk.cache.disk.impl;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.solrinex.sdk.cache.disk.naming.FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 限制总大小的磁盘缓存：每次保存后，若目录内文件总大小超过上限，就从最早写入的文件删起。
 */
public class TotalSizeLimitedDiscCache extends BaseDiskCache {
	private final long mMaxCacheSize;

	/** @param maxCacheSize 缓存目录的最大字节数 */
	public TotalSizeLimitedDiscCache(File cacheDir, FileNameGenerator fileNameGenerator, int maxCacheSize) {
		super(cacheDir, null, fileNameGenerator);
		mMaxCacheSize = maxCacheSize;
	}

	@Override
	public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
		boolean saved = super.save(imageUri, imageStream, listener);
		trimToSize();
		return saved;
	}

	@Override
	public boolean save(String imageUri, Bitmap bitmap) throws IOException {
		boolean saved = super.save(imageUri, bitmap);
		trimToSize();
		return saved;
	}

	private synchronized void trimToSize() {
		File[] files = cacheDir.listFiles();
		if (files == null) {
			return;
		}
		long totalSize = 0;
		for (File file : files) {
			totalSize += file.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
			}
		});
		// With a limit of 100 and files of 40, 40 and 40 bytes, the oldest is deleted and the
		// total falls to 80; a file that fails to delete leaves the total unchanged and the loop
		// moves on to the next.
		for (int i = 0; totalSize > mMaxCacheSize && i < files.length; i++) {
			long length = files[i].length();
			if (files[i].delete()) {
				totalSize -= length;
			}
		}
	}
}
