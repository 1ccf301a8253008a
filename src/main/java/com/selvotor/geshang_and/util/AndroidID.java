/*
 * Derives a device id that stays the same by turning the ANDROID_ID setting into a name-based
 * UUID.
 */
package com.selvotor.geshang_and.util;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

public class AndroidID {

    /**
     * 设备唯一标识：由 ANDROID_ID 生成的UUID，同一设备不变
     */
    public static String getUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a null ANDROID_ID into the text "null", so every such device gets
        // the same UUID and no exception is thrown.
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(Charset.forName("UTF-8"))).toString();
    }
}
