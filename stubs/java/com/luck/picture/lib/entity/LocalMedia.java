// Stand-in for PictureSelector's LocalMedia: one picked picture, its file path and the path of its compressed copy.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    /** The picked file. */
    public String getPath() {
        return path;
    }

    /** The compressed copy ("" when compression was off or the file is no picture). */
    public String getCompressPath() {
        return compressPath;
    }
}
