package com.selvotor.geshang_and.util;

import android.view.View;

import java.lang.reflect.Field;

/**
 * 绑定控件：target 里每个 View 类型的字段按字段名取同名 id 的控件
 */
public class ViewBindUtil {

    public static void bindViews(Object target, View root) {
        String packageName = root.getContext().getPackageName();
        for (Field field : target.getClass().getDeclaredFields()) {
            if (!View.class.isAssignableFrom(field.getType())) {
                continue;
            }
            int id = root.getResources().getIdentifier(field.getName(), "id", packageName);
            if (id == 0) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(target, root.findViewById(id));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
