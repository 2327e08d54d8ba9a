/*
 * Carries one vote's display state between the conference and the vote view: its type, web page
 * URL, bar and view visibility, title and process type. It implements Parcelable, so it can be
 * written to and rebuilt from a Parcel, and it is also Serializable. The parcel form is
 * positional. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and CREATOR ties the two together for the framework.
 */
package com.melnetro.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VoteEntity implements Parcelable, Serializable {

    private int voteType;
    private String webViewUrl;
    private boolean isBarVisible;
    private boolean isViewVisible;

    private String title;
    private String processType;

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    public boolean isBarVisible() {
        return isBarVisible;
    }

    public void setBarVisible(boolean barVisible) {
        isBarVisible = barVisible;
    }

    public boolean isViewVisible() {
        return isViewVisible;
    }

    public void setViewVisible(boolean viewVisible) {
        isViewVisible = viewVisible;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public VoteEntity() {
    }

    /**
     * The reads must mirror writeToParcel field by field. A new field has to be added at the same
     * position in both, or every later value is read from the wrong offset.
     */
    protected VoteEntity(Parcel in) {
        voteType = in.readInt();
        webViewUrl = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isBarVisible = in.readByte() != 0;
        isViewVisible = in.readByte() != 0;
        title = in.readString();
        processType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(voteType);
        dest.writeString(webViewUrl);
        dest.writeByte((byte) (isBarVisible ? 1 : 0));
        dest.writeByte((byte) (isViewVisible ? 1 : 0));
        dest.writeString(title);
        dest.writeString(processType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors or other special objects are written.
        return 0;
    }

    /**
     * Parcel looks this public static field up by name to rebuild instances, and newArray only
     * allocates an array of nulls.
     */
    public static final Creator<VoteEntity> CREATOR = new Creator<VoteEntity>() {
        @Override
        public VoteEntity createFromParcel(Parcel in) {
            return new VoteEntity(in);
        }

        @Override
        public VoteEntity[] newArray(int size) {
            return new VoteEntity[size];
        }
    };
}
