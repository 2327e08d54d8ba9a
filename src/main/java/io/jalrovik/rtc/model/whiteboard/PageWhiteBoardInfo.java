/*
 * The page list of a whiteboard or annotation (type 7): the pages and the index of the current one,
 * plus builders for the page requests.
 */
package io.jalrovik.rtc.model.whiteboard;

import java.util.List;

public class PageWhiteBoardInfo extends BaseWhiteBoardInfo {
    private int c;
    private List<PBean> p;

    public int getC() {
        return c;
    }

    public List<PBean> getP() {
        return p;
    }

    public static BaseWhiteBoardInfo getPagesMessage(int type, String id) {
        BaseWhiteBoardInfo message = new BaseWhiteBoardInfo();
        message.setType(type);
        message.setId(id);
        return message;
    }

    public static PageInfo getLineInPagesMessage(int type, int pageId, String id) {
        PageInfo message = new PageInfo();
        message.setType(type);
        message.setPageId(pageId);
        message.setId(id);
        return message;
    }

    public static PageInfo deletePageMessage(int type, int pageId, String id) {
        return getLineInPagesMessage(type, pageId, id);
    }

    public static AddPageInfo addPageMessage(int type, String url, int pageId, String prop, String color, String id) {
        AddPageInfo message = new AddPageInfo();
        message.setType(type);
        message.setUrl(url);
        message.setPageId(pageId);
        message.setProp(prop);
        message.setColor(color);
        message.setId(id);
        return message;
    }

    /**
     * One page: who owns it (id or url), its page id, size, background colour and sequence.
     */
    public static class PBean {
        private String id;
        private String url;
        private int pageId;
        private String prop;
        private String color;
        private int seq;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public int getPageId() {
            return pageId;
        }

        public String getProp() {
            return prop;
        }

        public String getColor() {
            return color;
        }

        public int getSeq() {
            return seq;
        }
    }
}
