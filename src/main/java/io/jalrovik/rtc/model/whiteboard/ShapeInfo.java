/*
 * An outgoing shape (type 13) or erase stroke, with its shape code.
 */
package io.jalrovik.rtc.model.whiteboard;

import io.jalrovik.rtc.utils.JsonUtil;

public class ShapeInfo extends LineInfo {
    private int shape;

    public void setShape(int shape) {
        this.shape = shape;
    }

    public String toShapeJson(ShapeInfo shapeInfo) {
        return JsonUtil.toJson(shapeInfo);
    }
}
