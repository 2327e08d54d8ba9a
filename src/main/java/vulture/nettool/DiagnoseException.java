/*
 * Holds a diagnosis exception report: a client string, a type, and a nested ExceptionContent with
 * an error code and a user id. Both types are Android Parcelables, so each pairs writeToParcel
 * with a Parcel constructor and a static CREATOR. The Parcel framework finds CREATOR by name to
 * rebuild instances.
 */
package vulture.nettool;

import android.os.Parcel;
import android.os.Parcelable;

public class DiagnoseException implements Parcelable {
    public String clientMagic;
    public String type;
    public ExceptionContent content;

    public DiagnoseException(String clientMagic, String type, ExceptionContent content) {
        this.clientMagic = clientMagic;
        this.type = type;
        this.content = content;
    }

    @Override
    public String toString() {
        // Appends content through its own toString; a null content prints as the text null.
        final StringBuilder sb = new StringBuilder("DiagnoseException{");
        sb.append("clientMagic='").append(clientMagic).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", content=").append(content);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes clientMagic, then type, then content; the Parcel constructor below must read them in
     * that same order, or the two strings come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clientMagic);
        dest.writeString(this.type);
        dest.writeParcelable(this.content, flags);
    }

    public DiagnoseException(Parcel in) {
        this.clientMagic = in.readString();
        this.type = in.readString();
        this.content = in.readParcelable(ExceptionContent.class.getClassLoader());
    }

    /**
     * newArray only allocates an empty array of the requested size; createFromParcel builds each
     * element from the Parcel.
     */
    public static final Parcelable.Creator<DiagnoseException> CREATOR = new Parcelable.Creator<DiagnoseException>() {
        @Override
        public DiagnoseException createFromParcel(Parcel source) {
            return new DiagnoseException(source);
        }

        @Override
        public DiagnoseException[] newArray(int size) {
            return new DiagnoseException[size];
        }
    };

    public static class ExceptionContent implements Parcelable {
        public String errCode;
        public long userId;

        public ExceptionContent(String errCode, long userId) {
            this.errCode = errCode;
            this.userId = userId;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("ExceptionContent{");
            sb.append("errCode='").append(errCode).append('\'');
            sb.append(", userId=").append(userId);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The layout is a string then a long; ExceptionContent(Parcel) must read in that order, or
         * userId would be taken from the string's bytes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.errCode);
            dest.writeLong(this.userId);
        }

        public ExceptionContent(Parcel in) {
            this.errCode = in.readString();
            this.userId = in.readLong();
        }

        /**
         * Same CREATOR contract as the outer class: it is looked up by name when an
         * ExceptionContent is rebuilt from a Parcel.
         */
        public static final Parcelable.Creator<ExceptionContent> CREATOR = new Parcelable.Creator<ExceptionContent>() {
            @Override
            public ExceptionContent createFromParcel(Parcel source) {
                return new ExceptionContent(source);
            }

            @Override
            public ExceptionContent[] newArray(int size) {
                return new ExceptionContent[size];
            }
        };
    }
}
