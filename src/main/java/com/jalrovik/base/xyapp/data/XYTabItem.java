/*
 * One tab of a pager, known by its id.
 */
package com.jalrovik.base.xyapp.data;

public class XYTabItem {
    public final int id;

    public XYTabItem(int id) {
        this.id = id;
    }
}
