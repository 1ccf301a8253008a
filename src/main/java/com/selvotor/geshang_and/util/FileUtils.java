package com.selvotor.geshang_and.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片文件：压缩、拍照临时文件
 */
public class FileUtils {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 把图片缩到长边不超过1280像素，存成JPEG到 destPath
     */
    public static void compressImage(String srcPath, String destPath) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return;
        }
        try (OutputStream os = new FileOutputStream(destPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照用的临时文件（相机写入 EXTRA_OUTPUT）
     */
    public static File createTmpFile(Context context) {
        File dir = new FileCache(context).getCacheFileDir();
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        return new File(dir, name);
    }

    /**
     * 相机是否会自己把照片加进相册：照片写到 EXTRA_OUTPUT 指定的文件时相册不知道它，要自己扫描
     */
    public static boolean camAutoRefresh(Context context) {
        return false;
    }

    /**
     * 大于1.7M的图片压缩到 /CarShare_img/ 下，返回新路径；否则原样返回
     */
    public static String getSmallerSizePath(String path) {
        File file = new File(path);
        if (file.length() > 1.7 * 1024 * 1024) {
            File dir = new File(Environment.getExternalStorageDirectory(), "CarShare_img");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File out = new File(dir, System.currentTimeMillis() + ".jpg");
            compressImage(path, out.getAbsolutePath());
            return out.length() > 0 ? out.getAbsolutePath() : path;
        }
        return path;
    }
}
