/*
 * Bounds (left, top, right, bottom) of the small video cell where the user last dragged it, kept
 * so that the next layout pass puts it back there.
 */
package com.dalralia.layout.model;

public class CachedLayoutPosition {
    private int l;
    private int t;
    private int r;
    private int b;

    public CachedLayoutPosition(int l, int t, int r, int b) {
        setVals(l, t, r, b);
    }

    public void setVals(int l, int t, int r, int b) {
        this.l = l;
        this.t = t;
        this.r = r;
        this.b = b;
    }

    public int getL() {
        return l;
    }

    public void setL(int l) {
        this.l = l;
    }

    public int getT() {
        return t;
    }
}
