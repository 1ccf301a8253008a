// Stand-in for Umeng Share's UMImage: an image given as a drawable resource of the app (the share thumbnail).
// It only keeps the context and resource id; nothing is decoded, as no share is ever sent from here.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final Context context;
    private final int resId;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }
}
