/*
 * Carries a picture record and its list of items between Android components through Parcelable.
 * writeToParcel emits the nine fields in a fixed order, the Parcel constructor reads them back in
 * that same order, and CREATOR routes unparcelling to that constructor. The nested ItemsBean
 * repeats the pattern for each item's seven strings. The outer bean writes its list with
 * writeTypedList, so createTypedArrayList can rebuild it through ItemsBean.CREATOR. Getters and
 * setters do no checks, so null strings or a null list pass through unchanged.
 */
package io.jalrovik.rtc.model.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class XyPictureBean implements Parcelable {

    private String recordid;
    private int count;
    private String channel;
    private long operator;
    private long timestamp;
    private int state;
    private int fromType;
    private long uploadFileId;
    /**
     * A null list is written by writeTypedList as a length marker of -1, and createTypedArrayList
     * reads that back as null, so a missing list stays null rather than becoming empty.
     */
    private List<ItemsBean> items;

    /**
     * Leaves every field at its default (null strings and list, zero numbers) until setters fill
     * it in.
     */
    public XyPictureBean() {
    }

    public String getChannel() {
        return channel;
    }

    public int getCount() {
        return count;
    }

    public int getFromType() {
        return fromType;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public long getOperator() {
        return operator;
    }

    public String getRecordid() {
        return recordid;
    }

    public int getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getUploadFileId() {
        return uploadFileId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUploadFileId(long uploadFileId) {
        this.uploadFileId = uploadFileId;
    }

    /**
     * The class itself never converts between the int fromType and these constants.
     */
    public enum BeanFrom {
        HTTP,
        UPLOADFILE,
    }

    /**
     * The field order here is the wire format. The Parcel constructor must read the same types in
     * the same sequence, so adding or reordering a field means changing both methods together;
     * otherwise every later value is read from the wrong position. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recordid);
        dest.writeInt(this.count);
        dest.writeString(this.channel);
        dest.writeLong(this.operator);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.state);
        dest.writeInt(this.fromType);
        dest.writeLong(this.uploadFileId);
        dest.writeTypedList(this.items);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. items is rebuilt element by element through
     * ItemsBean.CREATOR, so ItemsBean's own write and read order must match as well.
     */
    public XyPictureBean(Parcel in) {
        this.recordid = in.readString();
        this.count = in.readInt();
        this.channel = in.readString();
        this.operator = in.readLong();
        this.timestamp = in.readLong();
        this.state = in.readInt();
        this.fromType = in.readInt();
        this.uploadFileId = in.readLong();
        this.items = in.createTypedArrayList(ItemsBean.CREATOR);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel reads use this to build instances; newArray only allocates an array of the requested
     * size filled with nulls.
     */
    public static final Creator<XyPictureBean> CREATOR = new Creator<XyPictureBean>() {
        @Override
        public XyPictureBean createFromParcel(Parcel source) {
            return new XyPictureBean(source);
        }

        @Override
        public XyPictureBean[] newArray(int size) {
            return new XyPictureBean[size];
        }
    };

    /**
     * One entry of the record: seven nullable strings, parcelled in declaration order.
     */
    public static class ItemsBean implements Parcelable {

        private String thumbnail;
        private String displayName;
        private String decryptKey;
        private String decryptAlgorithm;
        private String id;
        private String type;
        private String url;

        public ItemsBean() {
        }

        public String getDecryptAlgorithm() {
            return decryptAlgorithm;
        }

        public String getDecryptKey() {
            return decryptKey;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getId() {
            return id;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setDecryptAlgorithm(String decryptAlgorithm) {
            this.decryptAlgorithm = decryptAlgorithm;
        }

        public void setDecryptKey(String decryptKey) {
            this.decryptKey = decryptKey;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Parcel constructor below reads these strings in the same order. Because every value
         * is a String, swapping two lines in either method would silently exchange values such as
         * id and url instead of failing.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.thumbnail);
            dest.writeString(this.displayName);
            dest.writeString(this.decryptKey);
            dest.writeString(this.decryptAlgorithm);
            dest.writeString(this.id);
            dest.writeString(this.type);
            dest.writeString(this.url);
        }

        public ItemsBean(Parcel in) {
            this.thumbnail = in.readString();
            this.displayName = in.readString();
            this.decryptKey = in.readString();
            this.decryptAlgorithm = in.readString();
            this.id = in.readString();
            this.type = in.readString();
            this.url = in.readString();
        }

        /**
         * The outer bean's createTypedArrayList calls this once per element to rebuild the items
         * list.
         */
        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel source) {
                return new ItemsBean(source);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };
    }
}
