/*
 * Stores string values on disk, one file per URL-encoded key, in an ACache folder under the app's
 * cache directory. Each get call makes a new instance, and instances on the same context share
 * that folder. put overwrites any existing file, and getAsString returns null when there is none.
 * I/O failures are printed, not thrown.
 */
package com.jalmerel.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * 磁盘缓存：每个key的值存为缓存目录 ACache 下的一个文件
 */
public class ACache {

    private File mDir;

    private ACache(File dir) {
        mDir = dir;
        // mkdirs just returns false when the folder already exists, so repeated get calls do not
        // fail.
        mDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) throws IOException {
        // URL-encoding keeps characters such as "/" out of the file name: the key "a/b" becomes
        // the file "a%2Fb".
        return new File(mDir, URLEncoder.encode(key, "UTF-8"));
    }

    public void put(String key, String value) {
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有该key时返回 null
     */
    public String getAsString(String key) {
        try {
            File file = file(key);
            if (!file.exists()) {
                return null;
            }
            // The buffer is sized to the file, and the loop keeps reading until it is full or the
            // stream ends, because one read may return fewer bytes; only the bytes read are
            // decoded.
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void remove(String key) {
        try {
            file(key).delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
