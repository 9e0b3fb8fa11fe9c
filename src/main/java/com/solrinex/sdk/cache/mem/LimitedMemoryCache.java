/*
 * Memory cache that keeps every value through a reference from createReference and also holds
 * strong references in a list whose summed getSize stays within the limit, evicting values chosen
 * by removeNext to make room.
 */
package com.solrinex.sdk.cache.mem;

import java.lang.ref.Reference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 限制总大小的内存缓存：值按 getSize 计大小，强引用保存到上限为止，超出时由子类的 removeNext
 * 选出要放掉的值；每个键另以 createReference 给出的引用保存。
 */
public abstract class LimitedMemoryCache<K, V> {
	private final int mSizeLimit;
	private int mCacheSize = 0;
	private final List<V> mHardCache = Collections.synchronizedList(new LinkedList<V>());
	private final Map<K, Reference<V>> mSoftMap = Collections.synchronizedMap(new HashMap<K, Reference<V>>());

	/** @param sizeLimit 强引用保存的值的大小总和上限 */
	public LimitedMemoryCache(int sizeLimit) {
		mSizeLimit = sizeLimit;
	}

	public boolean put(K key, V value) {
		boolean putSuccessfully = false;
		int valueSize = getSize(value);
		// A value whose size is at or above the limit is never held strongly and put returns
		// false, but it is still stored by reference below.
		if (valueSize < mSizeLimit) {
			synchronized (this) {
				// With a limit of 100, held sizes 30 and 50 and a new value of 40, 120 exceeds
				// 100; if removeNext yields the 30, the new value brings the total to 90. A null
				// from removeNext stops eviction even while over the limit.
				while (mCacheSize + valueSize > mSizeLimit) {
					V removed = removeNext();
					if (removed == null) {
						break;
					}
					if (mHardCache.remove(removed)) {
						mCacheSize -= getSize(removed);
					}
				}
				mHardCache.add(value);
				mCacheSize += valueSize;
			}
			putSuccessfully = true;
		}
		mSoftMap.put(key, createReference(value));
		return putSuccessfully;
	}

	public V get(K key) {
		Reference<V> reference = mSoftMap.get(key);
		return reference == null ? null : reference.get();
	}

	public void remove(K key) {
		Reference<V> reference = mSoftMap.remove(key);
		V value = reference == null ? null : reference.get();
		if (value != null) {
			synchronized (this) {
				if (mHardCache.remove(value)) {
					mCacheSize -= getSize(value);
				}
			}
		}
	}

	public void clear() {
		synchronized (this) {
			mHardCache.clear();
			mCacheSize = 0;
		}
		mSoftMap.clear();
	}

	protected abstract int getSize(V value);

	protected abstract V removeNext();

	protected abstract Reference<V> createReference(V value);
}
