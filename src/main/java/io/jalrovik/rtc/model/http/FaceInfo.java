/*
 * A recognised face shown on a video cell: id, name and title.
 */
package io.jalrovik.rtc.model.http;

public class FaceInfo {
    private int faceId;
    private String name;
    private String position;

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
