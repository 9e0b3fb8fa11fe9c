package com.solrinex.sdk.cache.mem;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

/**
 * 图片内存缓存（地址 -> 位图），即 universal-image-loader 的 MemoryCache。
 */
public interface AbstractMemoryCache extends MemoryCache {
}
