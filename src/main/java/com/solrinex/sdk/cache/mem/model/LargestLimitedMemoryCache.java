/*
 * Memory cache whose removeNext picks, and stops tracking, the value with the largest recorded
 * size. put, remove and clear keep valueSizes in step with the superclass, and values are held
 * through the weak references that createReference makes.
 */
package com.solrinex.sdk.cache.mem.model;

import com.solrinex.sdk.cache.mem.LimitedMemoryCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 类似于 UsingFreqLimitedMemoryCache 保留 没有使用次数的 对象。
 * 这里只是保存Key ,没有实际存储数据，value 是原来的对象大小*/
public abstract class LargestLimitedMemoryCache<K, V> extends LimitedMemoryCache<K, V> {
	//保存了值的大小.
	private final Map<V, Integer> valueSizes = Collections.synchronizedMap(new HashMap<V, Integer>());
    
    /** @param maxSize Maximum sum of the sizes of the Bitmaps in bytes */
    public LargestLimitedMemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public boolean put(K key, V value) {
        if (super.put(key, value)) {
            valueSizes.put(value, getSize(value));
            return true;
        }
			
        return false;
    }
    
    public void remove(K key) {
    	// Looked up before super.remove, because after removal the key no longer leads to the
    	// value.
    	V value = super.get(key);
    	if(value != null) {
    		valueSizes.remove(value);
    	}
    	super.remove(key);
    }

    public void clear() {
    	valueSizes.clear();
    	super.clear();
    }
    
    protected V removeNext() {
        V returnValue = null;
        Set<Map.Entry<V,Integer>> entries = valueSizes.entrySet();
        Integer freq = null;
        
        // Iterating the entry set of a synchronized map needs manual locking on the map, or
        // concurrent puts can break the loop.
        synchronized (valueSizes) { //加上同步,保证安全.
			for (Map.Entry<V,Integer> _entry : entries) { //找到最大的那个返回,但还是留着弱引用的.
				if(returnValue == null) {
					returnValue = _entry.getKey();
					freq = _entry.getValue();
				} else {
					Integer tmp = _entry.getValue();
					// Strict > keeps the first of equal sizes; for example, sizes a=10, b=30, c=30
					// in iteration order return b.
					if(tmp > freq) {
						freq = tmp;
						returnValue = _entry.getKey();
					}
				}
			}
		}
        // On an empty map returnValue stays null, so remove(null) changes nothing and null is
        // returned.
        valueSizes.remove(returnValue);
        return returnValue;
    }

    protected Reference<V> createReference(V value) {
        return new WeakReference<V>(value);
    }
}
