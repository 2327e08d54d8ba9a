/*
 * Holds one enterprise group record (numeric id, enterprise id, conference number, display name
 * and two pinyin forms of it) so it can be passed in a Bundle or Intent. Parceling goes through
 * Java serialization: writeToParcel writes the whole object with writeSerializable, and CREATOR
 * reads it back with readSerializable. Because of this, every field, including any added later,
 * must stay Serializable.
 */
package com.jalrovik.common.contact.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EnterpriseGroup implements Serializable,Parcelable {

    private long id;
    private String enterpriseId;
    private String confNumber;
    private String displayName;
    private String displayNamePinYin;
    private String displayNamePinYinFL;

    public static final Parcelable.Creator<EnterpriseGroup> CREATOR = new Creator<EnterpriseGroup>() {
        @Override
        public EnterpriseGroup createFromParcel(Parcel source) {
            // Must mirror writeToParcel, because the parcel holds exactly one serialized object;
            // changing either side alone breaks unparceling.
            return (EnterpriseGroup) source.readSerializable();
        }

        @Override
        public EnterpriseGroup[] newArray(int size) {
            return new EnterpriseGroup[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the object as a whole instead of writing it field by field; the flags are
        // ignored.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getConfNumber() {
        return confNumber;
    }

    public void setConfNumber(String confNumber) {
        this.confNumber = confNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayNamePinYin() {
        return displayNamePinYin;
    }

    public void setDisplayNamePinYin(String displayNamePinYin) {
        this.displayNamePinYin = displayNamePinYin;
    }

    public String getDisplayNamePinYinFL() {
        return displayNamePinYinFL;
    }

    public void setDisplayNamePinYinFL(String displayNamePinYinFL) {
        this.displayNamePinYinFL = displayNamePinYinFL;
    }

    @Override
    public String toString() {
        // Lists every field and quotes the strings, so a null field prints as 'null' inside its
        // quotes.
        return "EnterpriseGroup{" +
                "id=" + id +
                ", enterpriseId='" + enterpriseId + '\'' +
                ", confNumber='" + confNumber + '\'' +
                ", displayName='" + displayName + '\'' +
                ", displayNamePinYin='" + displayNamePinYin + '\'' +
                ", displayNamePinYinFL='" + displayNamePinYinFL + '\'' +
                '}';
    }

}
