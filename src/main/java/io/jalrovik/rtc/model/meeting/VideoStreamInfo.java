/*
 * Carries the facts about one received video stream: the int stream identifiers ssrc and csrc, the
 * owning participant, and a current and an original width and height. All seven values come in
 * through the constructor, and each can be replaced later by its setter; nothing is checked or
 * computed. Unlike VideoInfo, this class is not Serializable.
 */
package io.jalrovik.rtc.model.meeting;

public class VideoStreamInfo {

    private int ssrc;
    private int csrc;
    private long participantId;
    private int width;
    private int height;
    private int originalWidth;
    private int originalHeight;

    /**
     * The four size arguments are adjacent ints, so passing height for width, or current sizes
     * where original ones belong, compiles silently; keep the order width, height, originalWidth,
     * originalHeight.
     */
    public VideoStreamInfo(int ssrc, int csrc, long participantId, int width, int height, int originalWidth, int originalHeight) {
        this.ssrc = ssrc;
        this.csrc = csrc;
        this.participantId = participantId;
        this.width = width;
        this.height = height;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
    }

    public int getCsrc() {
        return csrc;
    }

    public int getHeight() {
        return height;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public long getParticipantId() {
        return participantId;
    }

    public int getSsrc() {
        return ssrc;
    }

    public int getWidth() {
        return width;
    }

    public void setCsrc(int csrc) {
        this.csrc = csrc;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setSsrc(int ssrc) {
        this.ssrc = ssrc;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "VideoStreamInfo{" +
                "ssrc=" + ssrc +
                ", csrc=" + csrc +
                ", participantId=" + participantId +
                ", width=" + width +
                ", height=" + height +
                ", originalWidth=" + originalWidth +
                ", originalHeight=" + originalHeight +
                '}';
    }
}
