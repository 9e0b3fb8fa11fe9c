/*
 * Library LruMemoryCache typed as AbstractMemoryCache so it can be passed to
 * ImageLoaderConfiguration.Builder.memoryCache.
 */
package com.solrinex.sdk.image.loader.assist;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.solrinex.sdk.cache.mem.AbstractMemoryCache;

/**
 * 位图的 LRU 内存缓存（强引用，按字节数限制）。
 */
public class LRUMemoryCacheBitmapCache extends LruMemoryCache implements AbstractMemoryCache {

	public LRUMemoryCacheBitmapCache(int maxSize) {
		super(maxSize);
	}
}
