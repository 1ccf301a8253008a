// Stand-in for the Alibaba Cloud API client AliApp (OCR of ID cards and driving licences): the OCR service is not
// rebuilt, so nothing can read a photo here and every call answers null, which the app takes as an unreadable photo
// ("照片无法识别…"). Only a test's own call makes the service read: set AliApp.reading to the fields it reads
// (fastjson JSONObject, the keys the app asks for: name, sex, num, birth, start_date, end_date, vehicle_type,
// issue_date); each call then answers a copy of it. lastImagePath/lastSide keep what the last call was asked.
package com.alibaba.cloudapi.client;

import com.alibaba.fastjson.JSONObject;

public class AliApp {

    /** Set by a test only: what the service reads on the photos; null = unreadable. */
    public static volatile JSONObject reading;
    public static volatile String lastImagePath;
    public static volatile String lastSide;

    /** ID card, side "face" or "back". */
    public static JSONObject getIdCardState(String imagePath, String side) {
        return read(imagePath, side);
    }

    /** Driving licence, side "face" or "back". */
    public static JSONObject getDriverIdCardState(String imagePath, String side) {
        return read(imagePath, side);
    }

    private static JSONObject read(String imagePath, String side) {
        lastImagePath = imagePath;
        lastSide = side;
        JSONObject fields = reading;
        // Without a reading set by a test this answers null, while the real client asks the OCR
        // service.
        return fields == null ? null : new JSONObject(fields);
    }
}
