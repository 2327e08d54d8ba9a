/*
 * An annotation stroke on the socket: who drew it, its ids and page, and its points.
 */
package io.jalrovik.rtc.model.annotation;

import java.util.ArrayList;
import java.util.List;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;
import io.jalrovik.rtc.utils.JsonUtil;

/**
 * Carries one annotation stroke as a message: convertToLine fills it from a received
 * WhiteBoardInfo, and toJson passes the whole object to JsonUtil for sending. seq has a getter but
 * no setter, so outside this class it is filled only through convertToLine, and pageId has a
 * setter but no getter. The point list is created with the object and no method here replaces it,
 * so callers of getP add to the same list the message serialises.
 */
public class LineMessage {
    private String id;
    private String cid;
    private long seq;
    private int type;
    private int pageId;
    private List<PointInfo> p = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public long getSeq() {
        return seq;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public List<PointInfo> getP() {
        return p;
    }

    public String toJson() {
        return JsonUtil.toJson(this);
    }

    /** A received stroke as an annotation line. */
    public static LineMessage convertToLine(WhiteBoardInfo whiteBoardInfo) {
        // Assigns the private fields directly, since seq has no setter; the scalar values are
        // copied unchanged.
        LineMessage lineMessage = new LineMessage();
        lineMessage.id = whiteBoardInfo.getId();
        lineMessage.cid = whiteBoardInfo.getCid();
        lineMessage.seq = whiteBoardInfo.getSeq();
        lineMessage.type = whiteBoardInfo.getType();
        lineMessage.pageId = whiteBoardInfo.getPageId();
        // A missing point list leaves p empty rather than failing. Otherwise each PBean becomes
        // one PointInfo in the same order, so three incoming points give three points here with x,
        // y, w and c unchanged.
        if (whiteBoardInfo.getP() != null) {
            for (WhiteBoardInfo.PBean bean : whiteBoardInfo.getP()) {
                PointInfo point = new PointInfo();
                point.setX(bean.getX());
                point.setY(bean.getY());
                point.setW(bean.getW());
                point.setC(bean.getC());
                lineMessage.p.add(point);
            }
        }
        return lineMessage;
    }

    /**
     * One point on a 0..1000 grid; the first carries colour c and width w, the last w 0.
     */
    public static class PointInfo {
        private int x;
        private int y;
        private int w;
        private String c;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = c;
        }
    }
}
