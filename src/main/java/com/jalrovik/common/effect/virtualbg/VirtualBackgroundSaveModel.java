/*
 * Virtual background as handed to the media engine and saved: mode (0 none, 1 blur, 2 image), the
 * image path and the image's size.
 */
package com.jalrovik.common.effect.virtualbg;

public class VirtualBackgroundSaveModel {
    public int mode;
    public String imgPath;
    public int imgWidth;
    public int imgHeight;

    public VirtualBackgroundSaveModel(int mode, String imgPath, int imgWidth, int imgHeight) {
        this.mode = mode;
        this.imgPath = imgPath;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
    }
}
