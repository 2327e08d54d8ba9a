/*
 * A mutable holder for one drawing setting set and one input event: color string, line width,
 * shape, color item, eraser and clear types, operate and draw types, and a click flag. It has no
 * logic beyond getters and setters. Every field keeps the Java default (null, 0 or false) until it
 * is set.
 */
package com.jalrovik.whiteboard;

import android.view.MotionEvent;

import com.jalrovik.whiteboard.color.ColorItem;

public class WhiteboardProperty {
    /**
     * The color string and mColorItem are separate fields; setting one never changes the other.
     */
    private String paintColor;
    private float lineWidth;
    private WhiteboardView.ShapeType mShapeItem;
    /**
     * setEvent stores the reference it is given, so this holds the same MotionEvent object the
     * caller passed in.
     */
    private MotionEvent mEvent;
    /**
     * operateType and drawType are raw ints with no range check; any value is stored as given.
     */
    private int operateType;
    private ColorItem mColorItem;
    private WhiteboardView.EraserType eraserType;
    private WhiteboardView.ClearType clearType;
    private int drawType;
    private boolean clickAction;


    public String getPaintColor() {
        return paintColor;
    }

    public void setPaintColor(String paintColor) {
        this.paintColor = paintColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public WhiteboardView.ShapeType getShapeItem() {
        return mShapeItem;
    }

    public void setShapeItem(WhiteboardView.ShapeType shapeItem) {
        this.mShapeItem = shapeItem;
    }

    public MotionEvent getEvent() {
        return mEvent;
    }

    public void setEvent(MotionEvent event) {
        this.mEvent = event;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }


    public ColorItem getColorItem() {
        return mColorItem;
    }

    public void setColorItem(ColorItem colorItem) {
        mColorItem = colorItem;
    }

    public WhiteboardView.EraserType getEraserType() {
        return eraserType;
    }

    public void setEraserType(WhiteboardView.EraserType eraserType) {
        this.eraserType = eraserType;
    }

    public WhiteboardView.ClearType getClearType() {
        return clearType;
    }

    public void setClearType(WhiteboardView.ClearType clearType) {
        this.clearType = clearType;
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public boolean isClickAction() {
        return clickAction;
    }

    public void setClickAction(boolean clickAction) {
        this.clickAction = clickAction;
    }
}
