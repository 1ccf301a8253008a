// Stand-in for an internal of the Baidu trace (Yingyan) SDK: the device's id (the system's ANDROID_ID) that the kept
// class c.g reports.
package com.baidu.trace.c;

import android.content.Context;
import android.provider.Settings;

final class l {

    static String a(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
