/*
 * Undo (type 4) or redo (type 5) on a page.
 */
package io.jalrovik.rtc.model.whiteboard;

public class UnRedoInfo extends BaseWhiteBoardInfo {
    private int pageId;

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }
}
