/*
 * Geometry of the full-screen video cell that face name cards are placed on: the video size,
 * the cell size and the cell's left/top position.
 */
package com.evvemex.bean;

/**
 * This is a plain mutable holder with no checks; values are stored exactly as given. The video
 * size and the cell size are separate, so both must be set when either changes.
 */
public class FullCellParams {
    private int videoWidth;
    private int videoHeight;
    private int width;
    private int height;
    /**
     * Unlike the int sizes, the position is a float, so it can hold a fractional offset.
     */
    private float x;
    private float y;

    /**
     * The arguments follow the field order: video size, then cell size, then position.
     */
    public FullCellParams(int videoWidth, int videoHeight, int width, int height, float x, float y) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
