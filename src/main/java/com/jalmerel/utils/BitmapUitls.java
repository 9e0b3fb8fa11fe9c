/*
 * Decodes images from a path or a byte array with a power-of-two sample size chosen from the
 * requested width and height, and saves a bitmap as JPEG at falling quality until it fits a size
 * limit. Each decode makes two passes: the first reads only the bounds, the second decodes pixels.
 */
package com.jalmerel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读取、采样和保存
 */
public class BitmapUitls {

    public BitmapUitls(Context context) {
    }

    /**
     * 读取SD卡上的图片，宽高都大于0时按该尺寸采样，否则按原图读取
     */
    public Bitmap getBitmapFromSD(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes this call fill outWidth and outHeight without allocating
        // pixels, which sampleSize needs.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmapFrombyte(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * 最大的2的幂，使采样后宽高仍不小于要求的宽高
     */
    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int size = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles size while halving once more still meets both limits: a 4000 by 3000 image
            // with a 1000 by 1000 request gives 2, since 4 would leave only 750 rows.
            while (options.outWidth / (size * 2) >= reqWidth && options.outHeight / (size * 2) >= reqHeight) {
                size *= 2;
            }
        }
        return size;
    }

    /**
     * 把图片存为jpg，质量从100起每次降10，直到文件不超过 maxSize KB（最低质量10）
     */
    public static void wrightBitmapToFile(Bitmap bitmap, String path, int maxSize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer division rounds down, so with maxSize 200 a result of 200 KB plus 1023 bytes
        // already passes; otherwise quality falls 100, 90, 80 and so on, stopping at 10 even if
        // still too large.
        while (out.size() / 1024 > maxSize && quality > 10) {
            // reset drops the previous attempt, so out holds only the latest JPEG.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            out.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
