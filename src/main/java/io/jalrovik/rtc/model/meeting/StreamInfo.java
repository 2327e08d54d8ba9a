/*
 * Reports whether a meeting has content streams and lists them as VideoInfo entries. The fields
 * are public and set directly. toString prints only the list.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;
import java.util.List;

public class StreamInfo implements Serializable {
    /**
     * 会议是否存在辅流 true or false
     */
    public boolean hasContent;
    /**
     * 辅流列表
     */
    public List<VideoInfo> videoInfos;

    @Override
    public String toString() {
        return new StringBuilder()
                .append("StreamInfo{")
                .append("videoInfos=").append(videoInfos)
                .append('}').toString();
    }
}
