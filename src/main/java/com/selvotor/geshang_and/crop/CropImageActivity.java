/*
 * Crops an image without showing any UI. It decodes the source Uri, cuts the centered square,
 * optionally masks it to a circle, writes it to the output Uri and finishes with RESULT_OK. Any
 * read, decode or write failure ends with Crop.RESULT_ERROR and the exception as an extra.
 */
package com.selvotor.geshang_and.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪页：取图片中间的正方形（圆形裁剪时圆外透明）写到输出 Uri，返回 RESULT_OK；读写失败返回 Crop.RESULT_ERROR
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        boolean circle = intent.getBooleanExtra(Crop.EXTRA_CIRCLE, false);
        try {
            Bitmap source;
            // The input stream is closed before any processing starts.
            try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
                source = BitmapFactory.decodeStream(in);
            }
            // decodeStream returns null for data that is not an image, so that is turned into an
            // error.
            if (source == null) {
                throw new IOException("无法读取图片");
            }
            // The side is the shorter edge. For a 400x300 image, size is 300 and the offsets are
            // (50, 0).
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
            if (circle) {
                Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(round);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // The opaque circle is drawn first; SRC_IN then keeps bitmap pixels only inside
                // it, so the corners stay transparent.
                canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(cropped, 0, 0, paint);
                cropped = round;
            }
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                // PNG keeps the transparent corners of the circle, which JPEG cannot store; square
                // crops use JPEG at quality 90.
                cropped.compress(circle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (IOException | RuntimeException e) {
            setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, e));
        }
        // Called on both paths, so the activity closes at once.
        finish();
    }
}
