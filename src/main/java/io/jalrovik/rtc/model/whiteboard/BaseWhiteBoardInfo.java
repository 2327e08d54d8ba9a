/*
 * Common head of every whiteboard and annotation socket message: its type and the sender id.
 * Types: 1 line, 2 clear, 4 undo, 5 redo, 6 page-list request, 7 page list, 8 lines-of-page
 * request, 12 receipt, 13 shape, 15 erase, 17 chunked lines, 18 add page, 19 delete page.
 */
package io.jalrovik.rtc.model.whiteboard;

public class BaseWhiteBoardInfo {
    private int type;
    private String id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
