/*
 * A received whiteboard or annotation message as the views draw it: a stroke or shape (points p,
 * colour, shape), an erase (cids), an undo or redo, a clear (limit), a page change (colour, page list)
 * or a chunked batch (whiteBoardInfoList). c is 1 when the message replays earlier content, f 1 on
 * the last chunk.
 */
package io.jalrovik.rtc.model.whiteboard;

import java.util.List;

public class WhiteBoardInfo extends BaseWhiteBoardInfo {
    private String cid;
    private List<String> cids;
    private String oldCid;
    private int seq;
    private int c;
    private int f;
    private int pageId;
    private int shape;
    private int limit;
    private String color;
    public String prop;
    private List<PBean> p;
    private PageWhiteBoardInfo pageWhiteBoard;
    private List<WhiteBoardInfo> whiteBoardInfoList;
    private boolean clearWhiteboard;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public List<String> getCids() {
        return cids;
    }

    public String getOldCid() {
        return oldCid;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public int getF() {
        return f;
    }

    public int getPageId() {
        return pageId;
    }

    public int getShape() {
        return shape;
    }

    public int getLimit() {
        return limit;
    }

    public String getColor() {
        return color;
    }

    public List<PBean> getP() {
        return p;
    }

    public PageWhiteBoardInfo getPageWhiteBoard() {
        return pageWhiteBoard;
    }

    public List<WhiteBoardInfo> getWhiteBoardInfoList() {
        return whiteBoardInfoList;
    }

    public void setWhiteBoardInfoList(List<WhiteBoardInfo> whiteBoardInfoList) {
        this.whiteBoardInfoList = whiteBoardInfoList;
    }

    public boolean isClearWhiteboard() {
        return clearWhiteboard;
    }

    public void setClearWhiteboard(boolean clearWhiteboard) {
        this.clearWhiteboard = clearWhiteboard;
    }

    /** A page change: the page's size and background colour. */
    public static WhiteBoardInfo pageMessageInfo(int type, String prop, String color) {
        WhiteBoardInfo info = new WhiteBoardInfo();
        info.setType(type);
        info.prop = prop;
        info.color = color;
        return info;
    }

    /** A page list, wrapped for the views. */
    public static WhiteBoardInfo pageWhiteBoardInfo(int type, PageWhiteBoardInfo pageWhiteBoardInfo) {
        WhiteBoardInfo info = new WhiteBoardInfo();
        info.setType(type);
        info.pageWhiteBoard = pageWhiteBoardInfo;
        return info;
    }

    /**
     * One point on a 0..1000 grid; the first carries colour c and width w, the last w 0.
     */
    public static class PBean {
        private int x;
        private int y;
        private int w;
        private String c;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getW() {
            return w;
        }

        public String getC() {
            return c;
        }
    }
}
