/*
 * Describes the layout requested for one screen: the target screen id, a layout mode name, paging
 * by page index and items per page, an optional forced uid and UI template, content-sharing flags,
 * a shared count and a face-detection request flag. It is a plain Serializable holder with no
 * logic besides its two -99 defaults. SDKLayoutConfig.SDKScreenInfo keeps one of these for each
 * screen, and toString gives a one-line dump of every field.
 */
package io.jalrovik.rtc.model.unity;

import java.io.Serializable;

public class SDKUnityLayout implements Serializable {
    private String screenId;
    private String layoutMode;
    /**
     * -99 marks a page index that was never set, so it cannot be mistaken for page 0. A reader
     * must treat -99 as unset.
     */
    private int pageIndex = -99;
    private int maxPerPage;
    /**
     * Uses the same -99 unset marker as pageIndex, so an untouched instance is not read as view 0.
     */
    private int viewId = -99;
    private String forceUid;
    private String uiTemplate;
    private boolean showContentLocal;
    private boolean showContentOnly;
    private int multipleSharedCount;
    private boolean reqFaceDetect;

    public String getForceUid() {
        return forceUid;
    }

    public String getLayoutMode() {
        return layoutMode;
    }

    public int getMaxPerPage() {
        return maxPerPage;
    }

    public int getMultipleSharedCount() {
        return multipleSharedCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getScreenId() {
        return screenId;
    }

    public String getUiTemplate() {
        return uiTemplate;
    }

    public int getViewId() {
        return viewId;
    }

    public boolean isReqFaceDetect() {
        return reqFaceDetect;
    }

    public boolean isShowContentLocal() {
        return showContentLocal;
    }

    public boolean isShowContentOnly() {
        return showContentOnly;
    }

    public void setForceUid(String forceUid) {
        this.forceUid = forceUid;
    }

    public void setLayoutMode(String layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setMaxPerPage(int maxPerPage) {
        this.maxPerPage = maxPerPage;
    }

    public void setMultipleSharedCount(int multipleSharedCount) {
        this.multipleSharedCount = multipleSharedCount;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setReqFaceDetect(boolean reqFaceDetect) {
        this.reqFaceDetect = reqFaceDetect;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public void setShowContentLocal(boolean showContentLocal) {
        this.showContentLocal = showContentLocal;
    }

    public void setShowContentOnly(boolean showContentOnly) {
        this.showContentOnly = showContentOnly;
    }

    public void setUiTemplate(String uiTemplate) {
        this.uiTemplate = uiTemplate;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes even when null, which gives forceUid='null'.
        // Numbers and flags appear bare, so a fresh instance shows pageIndex=-99, maxPerPage=0 and
        // viewId=-99.
        return "SDKUnityLayout{screenId='" + screenId + '\'' + ", layoutMode='" + layoutMode + '\'' + ", pageIndex=" + pageIndex + ", maxPerPage=" + maxPerPage + ", viewId=" + viewId + ", forceUid='" + forceUid + '\'' + ", uiTemplate='" + uiTemplate + '\'' + ", showContentLocal=" + showContentLocal + ", showContentOnly=" + showContentOnly + ", multipleSharedCount=" + multipleSharedCount + ", reqFaceDetect=" + reqFaceDetect + '}';
    }
}
