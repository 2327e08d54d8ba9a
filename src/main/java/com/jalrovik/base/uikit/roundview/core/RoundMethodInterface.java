/*
 * The corner-radius and stroke setters shared by the rounded views.
 */
package com.jalrovik.base.uikit.roundview.core;

public interface RoundMethodInterface {

    void setRadius(float radius);

    /**
     * Parameters run top-left, top-right, bottom-left, bottom-right, which is not clockwise, so
     * implementations must map them to their corners.
     */
    void setRadius(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius);

    /**
     * Each side setter changes the two corners on that side and leaves the other two as they were.
     */
    void setRadiusLeft(float radius);

    void setRadiusRight(float radius);

    void setRadiusTop(float radius);

    void setRadiusBottom(float radius);

    void setRadiusTopLeft(float topLeftRadius);

    void setRadiusTopRight(float topRightRadius);

    void setRadiusBottomLeft(float bottomLeftRadius);

    void setRadiusBottomRight(float bottomRightRadius);

    void setStrokeWidth(float strokeWidth);

    void setStrokeColor(int strokeColor);

    /**
     * Sets width and colour together, with a single redraw in RoundHelperImpl.
     */
    void setStrokeWidthColor(float strokeWidth, int strokeColor);
}
