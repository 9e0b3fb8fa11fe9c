/*
 * Keeps one lazily created MessageManager per process, built with double-checked locking on a
 * volatile field, and binds it to an ACache for the Context it was built with.
 */
package com.jalmerel.MessageModule;

import android.content.Context;

import com.jalmerel.utils.ACache;

/**
 * 消息管理
 */

public class MessageManager {
    //利用volatile关键字，用来确保将变量的更新操作通知到其他线程
    private volatile static MessageManager mInstance;

    private Context mContext;
    private ACache mCache;

    private MessageManager(Context c) {
        mContext = c;
        mCache = ACache.get(mContext);
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static MessageManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (MessageManager.class) {
                if (mInstance == null) {
                    mInstance = new MessageManager(context);
                }
            }
        }
        return mInstance;
    }
}
