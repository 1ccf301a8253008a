package com.selvotor.geshang_and.util;

import com.google.gson.Gson;

public class JsonUtils {

    /**
     * json串转对象
     */
    public static <T> T fromJsonToO(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
