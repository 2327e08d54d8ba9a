/*
 * One entry of the shape grid; shapeType is a WhiteboardView.ShapeType name.
 */
package com.jalrovik.whiteboard.shape;

public class ShapeItem {
    private final String shapeType;

    public ShapeItem(String shapeType) {
        this.shapeType = shapeType;
    }

    public String getShapeType() {
        return shapeType;
    }
}
