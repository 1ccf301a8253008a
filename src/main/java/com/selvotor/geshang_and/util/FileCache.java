package com.selvotor.geshang_and.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片缓存目录：有外部存储时在外部存储的应用缓存目录，否则在应用缓存目录
 */
public class FileCache {

    private final File cacheDir;

    public FileCache(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        cacheDir = dir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File getCacheFileDir() {
        return cacheDir;
    }
}
