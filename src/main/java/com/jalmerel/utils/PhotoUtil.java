/*
 * Fixed directory under external storage for captured and compressed photos, computed once when
 * the class loads.
 */
package com.jalmerel.utils;

import android.os.Environment;

/**
 * 拍照、压缩图片的保存目录
 */
public class PhotoUtil {

    public static final String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/camera/";
}
