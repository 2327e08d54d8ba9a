/*
 * Pairs a view id with a view handler value as a Serializable bean; toString reports only
 * viewHandler, so logs do not show viewId.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class LayoutResource implements Serializable {

    private int viewId;

    private int viewHandler;

    public int getViewHandler() {
        return viewHandler;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewHandler(int viewHandler) {
        this.viewHandler = viewHandler;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    @Override public String toString() {
        return "LayoutResource{" +
            "viewHandler=" + viewHandler +
                '}';
    }
}
