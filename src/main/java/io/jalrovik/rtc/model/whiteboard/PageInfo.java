/*
 * A request about one page (lines of a page, delete a page).
 */
package io.jalrovik.rtc.model.whiteboard;

public class PageInfo extends BaseWhiteBoardInfo {
    private int pageId;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }
}
