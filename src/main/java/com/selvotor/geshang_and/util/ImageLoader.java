package com.selvotor.geshang_and.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.selvotor.geshang_and.application.LocationApplication;

/**
 * 网络图片：经应用的请求队列下载（Volley 带磁盘缓存），下载好后显示到 ImageView
 */
public class ImageLoader {

    /**
     * @param context 调用的页面（请求走应用的队列，不用它）
     */
    public ImageLoader(Context context) {
    }

    public void displayImage(String url, final ImageView imageView) {
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ImageLoader", url + ": " + error);
            }
        });
        LocationApplication.getRequestQueue().add(request);
    }
}
