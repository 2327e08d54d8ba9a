/*
 * Holds a line width (as the string the toolbar lists, "1" to "5") and its selection flag.
 */
package com.jalrovik.whiteboard.linewidth;

public class LineWidthItem {
    private final String lineWidth;
    private boolean isSelect;

    public LineWidthItem(String lineWidth) {
        this.lineWidth = lineWidth;
    }

    public String getLineWidth() {
        return lineWidth;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
