package com.selvotor.geshang_and.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 打开相册选图片（压缩），结果在 onActivityResult 里用 PictureSelector.obtainMultipleResult 取
 */
public class PictureSelectorUtils {

    /**
     * @param maxSelectNum  最多选几张
     * @param selectionMode 1 单选，2 多选（PictureConfig）
     * @param requestCode   onActivityResult 的请求码
     * @param selectList    已选的图片（系统相册不能预选，不用）
     */
    public static void select(Activity activity, int maxSelectNum, int selectionMode, int requestCode, List<LocalMedia> selectList) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .selectionMode(selectionMode)
                .compress(true)
                .forResult(requestCode);
    }
}
