/*
 * Holds one drawn stroke as screen points plus a width, an ARGB color int and a cid, and can
 * serialize itself to JSON or duplicate itself.
 */
package com.annotation.model;

import android.graphics.Point;

import com.jalrovik.base.uikit.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: a line is comunicate unit for annotatoin, it include some drawing points.
 */

public class XyLine {
    public String cid;

    public List<Point> points;//junction point list

    public int width;

    public int color;

    public long drewTime;

    public boolean isComplete = false; //this line is completely receive at client

    public XyLine(int width, int color, String cid) {
        this.width = width;
        this.color = color;
        this.cid = cid;
        points = new ArrayList<>();
    }

    public void addPoint(Point p) {
        points.add(p);
    }

    public String toJSON() {
        return JsonUtil.toJson(this);
    }

    /**
     * The copy gets a new list but holds the same Point objects, and drewTime and isComplete are
     * not carried over, so they revert to 0 and false.
     */
    public XyLine copy() {
        XyLine xyLine = new XyLine(width, color, cid);
        xyLine.points.addAll(points);

        return xyLine;
    }
}
