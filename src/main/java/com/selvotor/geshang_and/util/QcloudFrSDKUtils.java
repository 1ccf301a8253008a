package com.selvotor.geshang_and.util;

import com.qcloud.qcloudfr_android_sdk.QcloudFrSDK;

/**
 * 腾讯云人脸识别 SDK 的单例，第一次用时按应用 id 和签名创建
 */
public class QcloudFrSDKUtils {

    private static final String APP_ID = "YOUR_QCLOUD_APP_ID";
    private static final String SIGN = "YOUR_QCLOUD_SIGN";

    private static QcloudFrSDKUtils instance;

    private QcloudFrSDK sdk;

    private QcloudFrSDKUtils() {
    }

    public static synchronized QcloudFrSDKUtils getInstance() {
        if (instance == null) {
            instance = new QcloudFrSDKUtils();
        }
        return instance;
    }

    public synchronized QcloudFrSDK getSDK() {
        if (sdk == null) {
            sdk = new QcloudFrSDK(APP_ID, SIGN);
        }
        return sdk;
    }
}
