/*
 * Holds fixed image attributes (size, path, orientation, type). It passes them through a Parcel by
 * writing the whole object with writeSerializable, which compiles only because Resource makes this
 * class Serializable. createFromParcel reads that object back and casts it.
 */
package com.jalrovik.base.xyapp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageParams implements Resource,Parcelable{

    public final int h;

    public final int w;

    public final String path;

    public final int orientation;

    public final String type;

    /**
     * Takes width before height, the reverse of the field declaration order, so swapped arguments
     * silently give swapped dimensions.
     */
    public ImageParams(int w, int h, String path, int orientation, String type) {
        this.w = w;
        this.h = h;
        this.path = path;
        this.orientation = orientation;
        this.type = type;
    }

    @Override
    public long getId() {
        // Always 0, so instances cannot be told apart by id.
        return 0;
    }

    @Override
    public String toString() {
        return "ImageParams{" +
                "w=" + w +
                ", h=" + h +
                ", path='" + path + '\'' +
                ", orientation=" + orientation +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(this);
    }

    public static final Parcelable.Creator<ImageParams> CREATOR = new Parcelable.Creator<ImageParams>() {
        @Override
        public ImageParams createFromParcel(Parcel in) {
            return (ImageParams) in.readSerializable();
        }

        @Override
        public ImageParams[] newArray(int size) {
            return new ImageParams[size];
        }
    };
}
