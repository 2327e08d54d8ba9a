/*
 * Describes a layout request: a mode string, a list of LayoutElement entries, a sequence id and
 * two flags. It can travel by Java serialization or through an Android Parcel. The string
 * constants give the accepted mode, priority and video quality values. Parcel transfer depends on
 * writeToParcel and the Parcel constructor handling the fields in the same order: immediate,
 * forceUpdate, layoutMode, layoutInfos, sequenceId. CREATOR is the entry point Android uses to
 * rebuild an instance.
 */
package io.jalrovik.rtc.internal.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.jalrovik.rtc.model.meeting.LayoutElement;

import java.io.Serializable;
import java.util.List;

public class CustomLayout implements Serializable, Parcelable {

    /**
     * Of the mode constants, only this one is not marked deprecated.
     */
    public static final String MODE_1_N = "1+N";

    /**
     * 本端全屏
     */
    @Deprecated
    public static final String MODE_LOCAL_ONLY = "LocalOnly";

    /**
     * 对端全屏
     */
    @Deprecated
    public static final String MODE_REMOTE_ONLY = "RemoteOnly";

    /**
     * 自定义行列数
     */
    @Deprecated
    public static final String MODE_NxM = "NxM";

    /**
     * Priorities and qualities are plain strings, so comparisons must use equals rather than ==.
     */
    public static final String PRIORITY_HIGH   = "kLayoutPriorityHigh";
    public static final String PRIORITY_NORMAL = "kLayoutPriorityNormal";
    public static final String PRIORITY_LOW    = "kLayoutPriorityLow";
    public static final String PRIORITY_UNKNOWN= "kLayoutPriorityUnknown";

    public static final String QUALITY_HIGH    = "kVideoQualityHigh";
    public static final String QUALITY_NORMAL  = "kVideoQualityNormal";
    public static final String QUALITY_BASE    = "kVideoQualityBase";
    public static final String QUALITY_UNKNOWN = "kVideoQualityUnknown";

    private String layoutMode;

    /**
     * May be null. writeTypedList then writes a null marker, and createTypedArrayList returns null
     * on the reading side.
     */
    private List<LayoutElement> layoutInfos;

    private int    sequenceId;

    private boolean forceUpdate;

    private boolean immediate;

    public CustomLayout() {}

    /**
     * Reads in exactly the order writeToParcel writes. Any nonzero byte becomes true for the two
     * flags.
     */
    public CustomLayout(Parcel in) {
        this.immediate      = in.readByte() != 0;
        this.forceUpdate    = in.readByte() != 0;
        this.layoutMode     = in.readString();
        this.layoutInfos    = in.createTypedArrayList(LayoutElement.CREATOR);
        this.sequenceId     = in.readInt();
    }

    public List<LayoutElement> getLayoutInfos() {
        return this.layoutInfos;
    }

    public String getLayoutMode() {
        return this.layoutMode;
    }

    public int getSequenceId() {
        return this.sequenceId;
    }

    public boolean isForceUpdate() {
        return this.forceUpdate;
    }

    public boolean isImmediate() {
        return this.immediate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getLayoutInfos
     * and get written to any later parcel.
     */
    public void setLayoutInfos(List<LayoutElement> layoutInfo) {
        this.layoutInfos = layoutInfo;
    }

    public void setLayoutMode(String layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    @Override
    public String toString() {
        // Leaves out layoutInfos, and puts quotes around sequenceId even though it is an int.
        return "CustomLayout{" +
                "immediate=" + this.immediate +
                ", forceUpdate=" + this.forceUpdate +
                ", layoutMode=\'" + this.layoutMode + '\'' +
                ", sequenceId=\'" + this.sequenceId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as the Parcel constructor reads
        dest.writeByte((byte) (this.immediate ? 1 : 0));
        dest.writeByte((byte) (this.forceUpdate ? 1 : 0));
        dest.writeString(this.layoutMode);
        dest.writeTypedList(this.layoutInfos);
        dest.writeInt(this.sequenceId);
    }

    /**
     * Android finds this field by name when unparcelling. createFromParcel goes through the Parcel
     * constructor, and newArray returns an array of null slots.
     */
    public static final Creator<CustomLayout> CREATOR = new Creator<CustomLayout>() {
        @Override
        public CustomLayout createFromParcel(Parcel in) {
            return new CustomLayout(in);
        }

        @Override
        public CustomLayout[] newArray(int size) {
            return new CustomLayout[size];
        }
    };
}
