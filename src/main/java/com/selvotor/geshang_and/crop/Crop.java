/*
 * Builds the crop request around one Intent: the constructor sets the source as data, and output
 * and setCropType add extras. start then launches CropImageActivity for REQUEST_CROP. The static
 * helpers read the returned Intent or start the system image picker.
 */
package com.selvotor.geshang_and.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 裁剪图片：new Crop(源).output(目标).start(activity)，结果在 onActivityResult(REQUEST_CROP) 里用 getOutput 取
 */
public class Crop {

    public static final int REQUEST_CROP = 6709;
    public static final int REQUEST_PICK = 9162;
    public static final int RESULT_ERROR = 404;

    static final String EXTRA_CIRCLE = "circle";
    static final String EXTRA_ERROR = "error";

    /**
     * Every builder call adds to this one Intent, so output and setCropType must come before
     * start.
     */
    private final Intent cropIntent = new Intent();

    public Crop(Uri source) {
        cropIntent.setData(source);
    }

    public Crop output(Uri output) {
        // Without this, CropImageActivity gets a null output Uri, fails to open the stream and
        // returns RESULT_ERROR.
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    /**
     * @param circle true 裁成圆形（头像）
     */
    public Crop setCropType(boolean circle) {
        cropIntent.putExtra(EXTRA_CIRCLE, circle);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    /**
     * 打开系统相册选一张图片，结果在 onActivityResult(REQUEST_PICK) 的 data Uri 里
     */
    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public static Uri getOutput(Intent result) {
        // On success this is the same Uri given to output, because CropImageActivity sends it
        // back.
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        // Only present on RESULT_ERROR; on success this returns null.
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
