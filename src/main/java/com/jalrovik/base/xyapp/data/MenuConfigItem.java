/*
 * Holds three int values for one menu entry, all starting at zero.
 */
package com.jalrovik.base.xyapp.data;

public class MenuConfigItem {
    public int itemId;
    public int itemText;
    public int itemIcon;
}
