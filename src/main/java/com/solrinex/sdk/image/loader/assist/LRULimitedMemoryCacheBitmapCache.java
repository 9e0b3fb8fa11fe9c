/*
 * Library LRU limited memory cache made usable where this package's AbstractMemoryCache is
 * required; maxSize passes straight to the library.
 */
package com.solrinex.sdk.image.loader.assist;

import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.solrinex.sdk.cache.mem.AbstractMemoryCache;

/**
 * 位图的 LRU 内存缓存（超出限制的部分只留弱引用）。
 */
public class LRULimitedMemoryCacheBitmapCache extends LRULimitedMemoryCache implements AbstractMemoryCache {

	public LRULimitedMemoryCacheBitmapCache(int maxSize) {
		super(maxSize);
	}
}
