/*
 * Decodes, scales, JPEG-compresses and writes images using Android's Bitmap APIs. One path is
 * ratio, which decodes with a sample size taken from the longer side against a target box,
 * followed by storeImage at quality 100 (ratioAndGenThumb). The other path is compressImage and
 * compressAndGenImage, which lower JPEG quality in steps of 10 until the bytes fit a KB limit and
 * then write them to a file. compressImage recycles the bitmap it is given, so callers must not
 * use that bitmap afterwards.
 */
package com.jalmerel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageFactory {

    //通过一个文件路径得到一个位图
    public Bitmap getBitmap(String filePath) {
        Bitmap bitmap = null;
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = false;
        op.inPurgeable = true;
        op.inInputShareable = true;
        op.inSampleSize = 1;//缩放
        // RGB_565 stores 2 bytes per pixel and drops alpha, so a 4000x3000 image takes 24,000,000
        // bytes instead of twice that in ARGB_8888.
        op.inPreferredConfig = Bitmap.Config.RGB_565;
        // decodeFile returns null when the file is missing or not an image;
        // compressAndGenImage(String, ...) turns that null into FileNotFoundException.
        bitmap = BitmapFactory.decodeFile(filePath, op);
        return bitmap;
    }

    /**
     * 压缩到500kb以内
     *
     * @param bitMap 要压缩的位图，压缩后会被回收
     * @return 保存压缩结果的文件
     */
    public static File compressImage(Bitmap bitMap) {

        // Quality starts at 100 and drops by 10 until the JPEG is at most 500 KB. Integer division
        // means 512,999 bytes still counts as 500 and ends the loop. If quality 0 is still too
        // large, the quality 0 result is kept.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitMap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 500 && options > 0) {
            // Reset so each attempt replaces the earlier bytes instead of appending to them.
            baos.reset();
            options -= 10;
            bitMap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        //根据系统时间生成临时文件
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is the current time to the second, with a counter added when that name is
        // already taken.
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));

        // Written to the root of external storage; if name.jpg exists, the loop tries name_1.jpg,
        // name_2.jpg and so on until a name is free.
        File file = new File(Environment.getExternalStorageDirectory(), date + ".jpg");
        for (int i = 1; file.exists(); i++) {
            file = new File(Environment.getExternalStorageDirectory(), date + "_" + i + ".jpg");
        }

        FileOutputStream fos;
        // When the stream cannot be opened, the error is only printed and the returned File has
        // nothing written to it.
        try {
            fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Recycling runs on both the success and the failure paths, after the bytes are written.
        recycleBitmap(bitMap);
        return file;
    }

    /**
     * 回收Bitmap
     *
     * @param bitmaps 要回收的位图
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        // A null array returns at once, and null or already recycled elements are skipped, so
        // recycling the same bitmap twice does nothing more.
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    //把一个位图保存到一个文件
    public void storeImage(Bitmap bitmap, String fileName) throws FileNotFoundException {
        //首先新建一个文件
        FileOutputStream fs = new FileOutputStream(fileName);
        //最后通过compress方法把一个位图按照一定格式输出到一个文件流中
        try {
            // Any exception from compress still reaches the finally block, so the stream is
            // closed; a failure to close is only printed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fs);//quality的范围是0-100
        } finally {
            try {
                fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //所以一般0保存的效果比100要模糊得多。所以如果要无损输出的话，应该选用PNG格式，因为该格式是无损的。
    }


    /**
     * 按比例缩放
     *
     * @param oldFilePath   原图片地址
     * @param destFilePath  要保存的地址
     * @param setWidth      设置的宽度
     * @param setHeight     设置的高度
     * @param isDeleteCache 是否删除原图片
     * @throws FileNotFoundException
     */
    public void ratioAndGenThumb(String oldFilePath, String destFilePath, float setWidth,
                                 float setHeight, boolean isDeleteCache) throws FileNotFoundException {
        // ratio returns null when the source cannot be decoded, and that becomes
        // FileNotFoundException before anything is written.
        Bitmap thumbImage = ratio(oldFilePath, setWidth, setHeight);
        if (thumbImage == null) {
            throw new FileNotFoundException(oldFilePath);
        }
        storeImage(thumbImage, destFilePath);
        if (isDeleteCache) {
            File oldFile = new File(oldFilePath);
            if (oldFile.exists()) {
                // The result of delete is ignored, so a failed delete is silent.
                oldFile.delete();//删除原图片
            }
        }
    }

    //根据图片的长和宽进行压缩 

    public Bitmap ratio(String imgPath, float pixWidth, float pixHeight) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and returns no bitmap.
        op.inJustDecodeBounds = true;
        op.inPreferredConfig = Bitmap.Config.RGB_565;

        BitmapFactory.decodeFile(imgPath, op);

        int be = 1;
        // Must be false before the second decode, or it would again return only the bounds.
        op.inJustDecodeBounds = false;

        float w = op.outWidth;
        float h = op.outHeight;

        // Only the longer side is compared, and a square image is compared by its width.
        // Example: 4000x3000 with pixWidth 800 gives be = 5, which the decoder
        // rounds down to the power of two 4.
        if (w >= h && w > pixWidth) {
            be = (int) (op.outWidth / pixWidth);

        } else if (w < h && h > pixHeight) {

            be = (int) (op.outHeight / pixHeight);

        }
        // Guards against a zero or negative factor, which a negative target size would produce.
        if (be <= 0) be = 1;
        op.inSampleSize = be;

        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(imgPath, op);

    }

    //根据图片的长和宽进行压缩 

    public Bitmap ratio(Bitmap image, float pixWidth, float pixHeight) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The bitmap is re-encoded as JPEG so it can be decoded again with a sample size; above
        // 1024 KB it is re-encoded once at quality 50, with no further steps.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }

        // This stream is used up by the bounds pass, so the final decode builds a new stream from
        // the same bytes.
        ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());

        BitmapFactory.Options op = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了  

        op.inJustDecodeBounds = true;

        op.inPreferredConfig = Bitmap.Config.RGB_565;

        //此时返回bm为空  
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, op);

        op.inJustDecodeBounds = false;

        float w = op.outWidth;
        float h = op.outHeight;

        int be = 1;//be=1表示不缩放  

        // Same longer-side rule as the file version: for 3000x4000 with pixHeight 1000, be = 4.
        if (w >= h && w > pixWidth) {//如果宽度大的话根据宽度固定大小缩放  
            be = (int) (op.outWidth / pixWidth);
        } else if (w < h && h > pixHeight) {//如果高度高的话根据高度固定大小缩放  
            be = (int) (op.outHeight / pixHeight);
        }
        if (be <= 0) be = 1;

        op.inSampleSize = be;//设置缩放比例  

        //开始压缩图片，注意此时已经把options。inJustDecodeBounds 设回false了  

        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, op);

        return bitmap;

    }

    //压缩并新生成图片  
    public void compressAndGenImage(Bitmap image, String nowPath, int maxSize) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int options = 100;

        // Tries at most 11 qualities, 100 down to 0; a maxSize of 0 or less always ends at quality
        // 0.
        while (baos.toByteArray().length / 1024 > maxSize && options > 0) {

            baos.reset();

            options -= 10;

            image.compress(Bitmap.CompressFormat.JPEG, options, baos);

        }



        File file = new File(nowPath);

        if (file.exists()) {
            file.delete();
        }

        // Throws FileNotFoundException, which is an IOException, if the path cannot be opened; by
        // then any old file there has already been deleted.
        FileOutputStream fos = new FileOutputStream(nowPath);

        try {
            fos.write(baos.toByteArray());

            fos.flush();
        } finally {
            // Unlike storeImage, a failure to close propagates to the caller.
            fos.close();
        }
    }

    /**
     * 缩放并压缩生成图片
     *
     * @param oldFilePath 原文件路径
     * @param destImgPath 目标文件路径
     * @param maxSize     目标文件最大容量，单位：K
     * @param isDeleteOld 是否删除原图片
     * @throws IOException
     */
    public void compressAndGenImage(String oldFilePath, String destImgPath, int maxSize, boolean isDeleteOld)
            throws IOException {

        // Decodes at full size; a null result stops the method before any file is touched.
        Bitmap bitmap = getBitmap(oldFilePath);
        if (bitmap == null) {
            throw new FileNotFoundException(oldFilePath);
        }
        compressAndGenImage(bitmap, destImgPath, maxSize);

        // The check keeps the file just written when source and destination are the same string,
        // e.g. "/a.jpg" for both; paths are compared only as text.
        if (isDeleteOld && !oldFilePath.equals(destImgPath)) {
            File oldFile = new File(oldFilePath);
            if (oldFile.exists()) {
                oldFile.delete();
            }
        }
    }

    public void ratioAndGenThumb(Bitmap bitmap, String destFilePath, float setWidth,
                                 float setHeight) throws FileNotFoundException {
        // Neither ratio nor storeImage recycles the input bitmap, so the caller still owns it.
        Bitmap thumbImage = ratio(bitmap, setWidth, setHeight);
        storeImage(thumbImage, destFilePath);
    }
}
