/*
 * Holds app-wide string constants for storage paths and a debug switch.
 */
package com.jalmerel.utils;

import android.os.Environment;

import java.io.File;

public class Constants {

    public static final String EMPTY_STR = "";

    //下载目录名
    public static final String DOWNLOAD_CACHE_PATH = Environment.DIRECTORY_DOWNLOADS;

    /**
     * DEFAULT_SETTING names the folder under which both cache paths sit: CACHE_PATH as an absolute
     * path on external storage, and the image path as a relative one.
     */
    public static final String DEFAULT_SETTING = "lottery";

    //本地缓存路径
    public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + DEFAULT_SETTING+ "/cache";
    //图片缓存地址
    public static final String IAMGE_CACHE_SDCARD_PATH =  DEFAULT_SETTING+ "/cache";

    // 是否是开发环境
    public static final boolean IS_DEBUG = true;

    public static boolean isDebug() {
        return IS_DEBUG;
    }

}
