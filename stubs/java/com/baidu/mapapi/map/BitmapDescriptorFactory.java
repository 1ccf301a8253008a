// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: a view is measured, laid out and drawn into a bitmap at
// the time of the call (the app reuses one view for many icons), and its texts are kept as the icon's description.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        // No bitmap is decoded here, unlike the SDK, which loads the resource image.
        return new BitmapDescriptor(null, "resource:" + resId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, "bitmap");
    }

    public static BitmapDescriptor fromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        StringBuilder text = new StringBuilder();
        texts(view, text);
        return new BitmapDescriptor(bitmap, text.toString());
    }

    private static void texts(View view, StringBuilder into) {
        if (view instanceof TextView) {
            if (into.length() > 0) {
                into.append(' ');
            }
            into.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
    }
}
