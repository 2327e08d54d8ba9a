/*
 * Carries a paged list of guide video entries plus an int version, in a form that can travel
 * between Android components as a Parcel. GuideVideoBean writes its PageBean as a nested
 * Parcelable; PageBean writes five paging ints and then its DataBean list; each DataBean writes
 * five strings. Every constructor that takes a Parcel reads the fields in exactly the order its
 * writeToParcel wrote them, and Android rebuilds each type through its static CREATOR field.
 */
package io.jalrovik.rtc.model.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频教程相关数据
 */
public class GuideVideoBean implements Serializable, Parcelable {

    /**
     * May be null; writeParcelable and readParcelable carry a null page across a Parcel as null.
     */
    private PageBean page;
    private int version;

    public PageBean getPage() {
        return page;
    }

    public int getVersion() {
        return version;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public static class PageBean implements Serializable, Parcelable {

        private int pageIndex;
        private int totalPages;
        private int pageSize;
        private int totalRows;
        private int startIndex;
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public int getTotalRows() {
            return totalRows;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public void setTotalRows(int totalRows) {
            this.totalRows = totalRows;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here is the wire format, and PageBean(Parcel) reads the same five
            // ints in the same order. Reordering one side alone shifts every value; for example,
            // pageIndex would come back holding totalPages.
            dest.writeInt(this.pageIndex);
            dest.writeInt(this.totalPages);
            dest.writeInt(this.pageSize);
            dest.writeInt(this.totalRows);
            dest.writeInt(this.startIndex);
            // writeList records each element together with its class name, so DataBean must stay
            // Parcelable to be written this way.
            dest.writeList(this.data);
        }

        public PageBean() {
        }

        public PageBean(Parcel in) {
            this.pageIndex = in.readInt();
            this.totalPages = in.readInt();
            this.pageSize = in.readInt();
            this.totalRows = in.readInt();
            this.startIndex = in.readInt();
            // readList appends into an existing list, so the list is created first. A null data
            // written by writeList comes back as this empty list rather than as null.
            this.data = new ArrayList<DataBean>();
            // The DataBean class loader lets the Parcel resolve the class name stored with each
            // element.
            in.readList(this.data, DataBean.class.getClassLoader());
        }

        /**
         * Android looks this field up by the exact name CREATOR to rebuild a PageBean, including
         * when the outer readParcelable call reaches one.
         */
        public static final Parcelable.Creator<PageBean> CREATOR = new Parcelable.Creator<PageBean>() {
            @Override
            public PageBean createFromParcel(Parcel source) {
                return new PageBean(source);
            }

            @Override
            public PageBean[] newArray(int size) {
                return new PageBean[size];
            }
        };

        public static class DataBean implements Serializable, Parcelable {

            private String dataName;
            private String dataUrl;
            private String previewUrl;
            private String day;
            private String duration;

            public String getDataName() {
                return dataName;
            }

            public String getDataUrl() {
                return dataUrl;
            }

            public String getDay() {
                return day;
            }

            public String getDuration() {
                return duration;
            }

            public String getPreviewUrl() {
                return previewUrl;
            }

            public void setDataName(String dataName) {
                this.dataName = dataName;
            }

            public void setDataUrl(String dataUrl) {
                this.dataUrl = dataUrl;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setPreviewUrl(String previewUrl) {
                this.previewUrl = previewUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The same rule as the outer types applies: DataBean(Parcel) reads these five
                // strings in this order, and writeString keeps nulls as null.
                dest.writeString(this.dataName);
                dest.writeString(this.dataUrl);
                dest.writeString(this.previewUrl);
                dest.writeString(this.day);
                dest.writeString(this.duration);
            }

            public DataBean() {
            }

            public DataBean(Parcel in) {
                this.dataName = in.readString();
                this.dataUrl = in.readString();
                this.previewUrl = in.readString();
                this.day = in.readString();
                this.duration = in.readString();
            }

            public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel source) {
                    return new DataBean(source);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written before version, so the Parcel constructor below must read page first; flags are
        // passed on unchanged to the nested write.
        dest.writeParcelable(this.page, flags);
        dest.writeInt(this.version);
    }

    public GuideVideoBean() {
    }

    public GuideVideoBean(Parcel in) {
        // Passing PageBean's class loader lets readParcelable resolve the class name that
        // writeParcelable stored.
        this.page = in.readParcelable(PageBean.class.getClassLoader());
        this.version = in.readInt();
    }

    /**
     * Android requires the name CREATOR to rebuild a GuideVideoBean from a Parcel; newArray only
     * allocates an empty typed array.
     */
    public static final Parcelable.Creator<GuideVideoBean> CREATOR = new Parcelable.Creator<GuideVideoBean>() {
        @Override
        public GuideVideoBean createFromParcel(Parcel source) {
            return new GuideVideoBean(source);
        }

        @Override
        public GuideVideoBean[] newArray(int size) {
            return new GuideVideoBean[size];
        }
    };
}
