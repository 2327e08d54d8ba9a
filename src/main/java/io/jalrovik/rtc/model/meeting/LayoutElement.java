/*
 * Describes one requested video layout slot: the participant and session it shows, its pixel size,
 * priority and quality strings, and whether face detection is requested. setResolutionRatio copies
 * size, priority and quality from a ResolutionRatio in one call and leaves participantId,
 * sessionId and requestFaceDetect untouched. For Parcelable transport, writeToParcel serializes
 * the whole object and CREATOR reads it back with readSerializable.
 */
package io.jalrovik.rtc.model.meeting;

import android.os.Parcel;
import android.os.Parcelable;

import io.jalrovik.rtc.internal.http.model.ResolutionRatio;

import java.io.Serializable;

public class LayoutElement implements Serializable, Parcelable {

    public LayoutElement() {
    }

    private long participantId;

    private long sessionId = 0;

    private int width;

    private int height;

    private String layoutPriority; // high low

    private String videoQuality; //hd sd

    private boolean requestFaceDetect; // 请求人脸检测

    /**
     * 会议对应参会人id 必传
     */
    public long getParticipantId() {
        return participantId;
    }

    /**
     * 会议对应id
     */
    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * getPriority/setPriority and getQuality/setQuality map onto layoutPriority and videoQuality,
     * so the accessor names differ from the field names.
     */
    public String getPriority() {
        return layoutPriority;
    }

    public void setPriority(String priority) {
        this.layoutPriority = priority;
    }

    public String getQuality() {
        return videoQuality;
    }

    public void setQuality(String quality) {
        this.videoQuality = quality;
    }

    public boolean isRequestFaceDetect() {
        return requestFaceDetect;
    }

    public void setRequestFaceDetect(boolean requestFaceDetect) {
        this.requestFaceDetect = requestFaceDetect;
    }

    /**
     * reso is dereferenced directly and must be non-null. Its width and height overwrite the
     * current ones even when they are zero.
     */
    public void setResolutionRatio(ResolutionRatio reso) {
        this.width = reso.width;
        this.height = reso.height;
        this.layoutPriority = reso.layoutPriority;
        this.videoQuality = reso.videoQuality;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * sessionId and requestFaceDetect are left out, so two elements that differ only in those
     * fields log identically.
     */
    @Override
    public String toString() {
        return "LayoutElement{" +
                "participantId=" + participantId +
                ", width=" + width +
                ", height=" + height +
                ", layoutPriority='" + layoutPriority + '\'' +
                ", videoQuality='" + videoQuality + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serializes the whole object, so every non-transient field, including sessionId and
     * requestFaceDetect, travels without any read order to match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public LayoutElement(Parcel in) {
        participantId = in.readInt();
        width = in.readInt();
        height = in.readInt();
        layoutPriority = in.readString();
        videoQuality = in.readString();
        sessionId = in.readLong();
    }

    /**
     * The cast in createFromParcel requires the next parcel value to be a serialized
     * LayoutElement; anything else throws ClassCastException.
     */
    public static final Creator<LayoutElement> CREATOR = new Creator<LayoutElement>() {

        @Override
        public LayoutElement createFromParcel(Parcel in) {
            // writeToParcel stores the whole object as Serializable
            return (LayoutElement) in.readSerializable();
        }

        @Override
        public LayoutElement[] newArray(int size) {
            return new LayoutElement[size];
        }
    };
}
