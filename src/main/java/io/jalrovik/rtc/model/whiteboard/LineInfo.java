/*
 * An outgoing stroke (type 1) on a page, with the sender name and its points.
 */
package io.jalrovik.rtc.model.whiteboard;

import java.util.List;
import io.jalrovik.rtc.utils.JsonUtil;

public class LineInfo extends BaseWhiteBoardInfo {
    private int pageId;
    private String cid;
    private String name;
    private List<PBean> p;

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setP(List<PBean> p) {
        this.p = p;
    }

    public String toLineJson(LineInfo lineInfo) {
        return JsonUtil.toJson(lineInfo);
    }

    /**
     * One point on a 0..1000 grid; the first carries colour c and width w, the last w 0.
     */
    public static class PBean {
        private int x;
        private int y;
        private int w;
        private String c;

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setC(String c) {
            this.c = c;
        }
    }
}
