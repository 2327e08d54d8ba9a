/*
 * How the full-screen video is zoomed and moved, so annotation strokes line up with it.
 */
package com.jalrovik.base.xyapp.data;

public class VideoZoom {
    public float scaleFactor = 1f;
    public float translateX;
    public float translateY;
}
