package com.selvotor.geshang_and.bean;

/**
 * 图库中选中的图片
 */
public class Image {
}
