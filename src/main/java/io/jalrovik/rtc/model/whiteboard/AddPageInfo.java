/*
 * Request to add a page: its url, page id, size (prop) and background colour.
 */
package io.jalrovik.rtc.model.whiteboard;

public class AddPageInfo extends BaseWhiteBoardInfo {
    private String url;
    private int pageId;
    private String prop;
    private String color;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
