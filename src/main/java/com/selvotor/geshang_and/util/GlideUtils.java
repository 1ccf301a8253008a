package com.selvotor.geshang_and.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载：服务器给的车辆图片是相对路径，拼上图片服务器地址
 */
public class GlideUtils {

    private static final String IMAGE_HOST = "https://assets.example/";

    public static void load(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        if (!url.startsWith("http")) {
            url = IMAGE_HOST + url;
        }
        Glide.with(context.getApplicationContext()).load(url).into(imageView);
    }
}
