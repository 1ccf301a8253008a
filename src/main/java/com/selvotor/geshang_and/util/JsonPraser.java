package com.selvotor.geshang_and.util;

import android.graphics.Rect;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPraser {

    /**
     * 解析人脸检测结果中的一个人脸框 {x, y, width, height}
     *
     * @return 人脸框，无效（宽或高不大于0）时返回null
     */
    public static Rect praseFaceInfo(JSONObject faceObj) throws JSONException {
        int x = faceObj.getInt("x");
        int y = faceObj.getInt("y");
        int width = faceObj.getInt("width");
        int height = faceObj.getInt("height");
        if (width <= 0 || height <= 0) {
            return null;
        }
        return new Rect(x, y, x + width, y + height);
    }
}
