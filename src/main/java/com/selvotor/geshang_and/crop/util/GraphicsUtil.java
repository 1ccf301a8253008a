/*
 * Bitmap helper that makes a round avatar from the centered square of any image.
 */
package com.selvotor.geshang_and.crop.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片处理
 */
public class GraphicsUtil {

    /**
     * 圆形头像：取图片中间的正方形，裁成圆
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The output starts fully transparent, so everything outside the oval stays clear.
        canvas.drawARGB(0, 0, 0, 0);
        // The oval is the destination mask; with SRC_IN, the next draw shows only inside it.
        canvas.drawOval(new RectF(0, 0, size, size), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        // The source rect picks the centered square. For a 300x400 bitmap, size is 300, left is 0
        // and top is 50.
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
