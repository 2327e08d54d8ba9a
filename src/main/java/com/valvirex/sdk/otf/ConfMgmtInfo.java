/*
 * Carries the chairman and venue URIs that LayoutPolicy stores as its fine-tuning input, with a
 * toString for logs.
 */
package com.valvirex.sdk.otf;

/**
 * 会议管理信息模型
 */
public class ConfMgmtInfo {
    /**
     * 主会场uri
     **/
    public String chairManUri;

    /**
     * 会场uri
     **/
    public String venueUri;

    @Override
    public String toString() {
        return "ConfMgmtInfo{" +
            "chairManUri='" + chairManUri + '\'' +
            ", venueUri='" + venueUri + '\'' +
            '}';
    }
}
