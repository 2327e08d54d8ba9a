/*
 * Erase the strokes with these cids (type 15).
 */
package io.jalrovik.rtc.model.whiteboard;

import java.util.List;

public class EraserInfo extends BaseWhiteBoardInfo {
    private int pageId;
    private List<String> cids;

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setCids(List<String> cids) {
        this.cids = cids;
    }
}
