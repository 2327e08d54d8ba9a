/*
 * Clear a page (type 2): limit 1 own strokes, 2 others' strokes, 0 all.
 */
package io.jalrovik.rtc.model.whiteboard;

public class ClearInfo extends BaseWhiteBoardInfo {
    private int pageId;
    private int limit;

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
