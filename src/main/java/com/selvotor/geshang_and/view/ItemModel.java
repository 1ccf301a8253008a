/*
 * Pairs an int view type with an untyped payload; readers cast data according to type.
 */
package com.selvotor.geshang_and.view;

/**
 * 多类型列表的一项：type 区分条目样式，data 为该项数据
 */
public class ItemModel {

    public int type;
    public Object data;

    public ItemModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
