/*
 * Holds one caption entry: original and translated text with their language codes, timing, and the
 * meeting and participant it belongs to. It can travel either as Serializable or as Parcelable.
 * The Parcelable side does not write fields one by one. writeToParcel hands the whole object to
 * Java serialization, and CREATOR reads it back with readSerializable and a cast, so both
 * interfaces share one format. A new field is carried automatically as long as its type is
 * serializable.
 */
package io.jalrovik.rtc.model.meeting;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 字幕数据
 */
public class AICaptionInfo implements Serializable, Parcelable {

    private String url;

    private String src;//原始内容

    private String target;//达到的内容

    private long startTime;

    private long endTime;

    private long seTime; //耗时

    private String callNumber;

    private String dn;

    private String meetingId;

    private String srcLang;

    private String targetLang;

    private long pid;

    private boolean isActive;

    private boolean isEnd;


    public String getCallNumber() {
        return callNumber;
    }

    public String getDn() {
        return dn;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public long getPid() {
        return pid;
    }

    public long getSeTime() {
        return seTime;
    }

    public String getSrc() {
        return src;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTarget() {
        return target;
    }

    public String getTargetLang() {
        return targetLang;
    }

    public String getUrl() {
        return url;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setSeTime(long seTime) {
        this.seTime = seTime;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setSrcLang(String srcLang) {
        this.srcLang = srcLang;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTargetLang(String targetLang) {
        this.targetLang = targetLang;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serializing the whole object means there is no per-field order to keep in step with CREATOR.
     * The cost is Java serialization's larger and slower payload compared with field-by-field
     * writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
    /**
     * Reads back what writeToParcel wrote. The cast assumes the next value in the parcel is a
     * serialized AICaptionInfo; any other serialized type raises ClassCastException.
     */
    public static final Parcelable.Creator<AICaptionInfo> CREATOR = new Parcelable.Creator<AICaptionInfo>() {

        @Override
        public AICaptionInfo createFromParcel(Parcel in) {
            return (AICaptionInfo)in.readSerializable();
        }

        @Override
        public AICaptionInfo[] newArray(int size) {
            return new AICaptionInfo[size];
        }
    };

}
