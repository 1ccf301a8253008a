/*
 * Holds the values for one map marker. MyItem shows icon_text_2 as the marker's label, while type
 * and icon_text_1 are only stored and returned here.
 */
package com.selvotor.geshang_and.bean;

public class MarkerData {
    private int type;
    private String icon_text_1;
    /**
     * Kept as an int; MyItem turns it into text before placing it in a TextView.
     */
    private int icon_text_2;

    public MarkerData(int type, String icon_text_1, int icon_text_2) {
        this.type = type;
        this.icon_text_1 = icon_text_1;
        this.icon_text_2 = icon_text_2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon_text_1() {
        return icon_text_1;
    }

    public void setIcon_text_1(String icon_text_1) {
        this.icon_text_1 = icon_text_1;
    }

    public int getIcon_text_2() {
        return icon_text_2;
    }

    public void setIcon_text_2(int icon_text_2) {
        this.icon_text_2 = icon_text_2;
    }
}
