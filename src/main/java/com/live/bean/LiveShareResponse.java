/*
 * What the live page hands over as JSON when the viewer shares the live.
 */
package com.live.bean;

public class LiveShareResponse {
    private String shareUrl;
    private String shareTitle;
    private String shareDescription;
    private String shareThumbnail;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getShareThumbnail() {
        return shareThumbnail;
    }
}
