// Stand-in for the Baidu map SDK's BitmapDescriptor: the bitmap of a marker icon. toString() tells what it shows:
// the texts of the view it was drawn from (fromView), or the resource it came from.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final String description;

    BitmapDescriptor(Bitmap bitmap, String description) {
        this.bitmap = bitmap;
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
