/*
 * Holds a response payload that pairs a support flag, a business name and content text with a
 * nested block of copy-writing entries, mapped from JSON through Gson's @SerializedName keys. The
 * nested CopyWritingsDTODTO keeps the raw entries in copyWritings and a separate lookup in
 * contentMap. That map stays empty until setContentMap is called, so the order is: deserialize,
 * call setContentMap, then look entries up by the string form of each entry's indexNo.
 */
package io.jalrovik.rtc.model.http;

import android.util.ArrayMap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataCallBack {

    /**
     * Public and annotated, unlike the private fields below, which Gson matches by their own field
     * names, for example the JSON key isSupport.
     */
    @SerializedName("copyWritingsDTO")
    public CopyWritingsDTODTO copyWritingsDTO;
    /**
     * Read through isSupport() and written through setSupport(), so the accessor names do not
     * match the field name one-to-one.
     */
    private boolean isSupport;
    private String businessName;
    private String content;

    public String getBusinessName() {
        return businessName;
    }

    public String getContent() {
        return content;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    @Override
    public String toString() {
        return "DataCallBack{" +
                "copyWritingsDTO=" + copyWritingsDTO +
                ", isSupport=" + isSupport +
                ", businessName='" + businessName + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public static class CopyWritingsDTODTO {
        @SerializedName("businessType")
        public String businessType;
        @SerializedName("name")
        public String name;
        @SerializedName("remark")
        public String remark;
        @SerializedName("startVersion")
        public String startVersion;
        @SerializedName("createTime")
        public Long createTime;
        @SerializedName("updateTime")
        public Long updateTime;
        @SerializedName("copyWritings")
        public List<CopyWritingsDTO> copyWritings;

        /**
         * Created empty with each instance and never cleared. setContentMap only adds or
         * overwrites keys, so entries from an earlier list stay after copyWritings is replaced.
         */
        public ArrayMap<String, String> contentMap = new ArrayMap<>();

        /**
         * Returns the live map, not a copy, so changes a caller makes show up here too.
         */
        public ArrayMap<String, String> getContentMap() {
            return contentMap;
        }

        // Indexes each copy writing's content by its indexNo.
        public void setContentMap() {
            // Needs copyWritings to be non-null; a response without that key leaves it null, and
            // the loop then throws NullPointerException.
            for (CopyWritingsDTO copyWritingsDTO : copyWritings) {
                // The key is built by string concatenation: indexNo 3 gives "3" and a missing
                // indexNo gives "null". When two entries share an indexNo, only the later one's
                // content is kept.
                contentMap.put(copyWritingsDTO.indexNo + "", copyWritingsDTO.content);
            }
        }

        @Override
        public String toString() {
            return "CopyWritingsDTODTO{" +
                    "businessType='" + businessType + '\'' +
                    ", name='" + name + '\'' +
                    ", remark='" + remark + '\'' +
                    ", startVersion='" + startVersion + '\'' +
                    ", createTime=" + createTime +
                    ", updateTime=" + updateTime +
                    ", copyWritings=" + copyWritings +
                    '}';
        }

        public static class CopyWritingsDTO {
            @SerializedName("businessType")
            public String businessType;
            @SerializedName("copyWritingCode")
            public String copyWritingCode;
            @SerializedName("remark")
            public String remark;
            @SerializedName("content")
            public String content;
            /**
             * Declared as Object, so Gson fills it with whatever shape the JSON holds, such as a
             * String, a number as Double, a nested map, or null.
             */
            @SerializedName("contentEn")
            public Object contentEn;
            @SerializedName("contentTw")
            public Object contentTw;
            @SerializedName("contentHk")
            public Object contentHk;
            @SerializedName("picUrl")
            public String picUrl;
            @SerializedName("startVersion")
            public String startVersion;
            @SerializedName("createTime")
            public Long createTime;
            @SerializedName("updateTime")
            public Long updateTime;
            @SerializedName("indexNo")
            public Integer indexNo;
            @SerializedName("enterpriseId")
            public Object enterpriseId;
            @SerializedName("custom")
            public Boolean custom;

            /**
             * The printed labels copyWritingType and contentX stand for the fields copyWritingCode
             * and content, so log searches must use those labels.
             */
            @Override
            public String toString() {
                return "CopyWritingsDTO{" +
                        "businessType='" + businessType + '\'' +
                        ", copyWritingType='" + copyWritingCode + '\'' +
                        ", remark='" + remark + '\'' +
                        ", contentX='" + content + '\'' +
                        ", contentEn=" + contentEn +
                        ", contentTw=" + contentTw +
                        ", contentHk=" + contentHk +
                        ", picUrl='" + picUrl + '\'' +
                        ", startVersion='" + startVersion + '\'' +
                        ", createTime=" + createTime +
                        ", updateTime=" + updateTime +
                        ", indexNo=" + indexNo +
                        ", enterpriseId=" + enterpriseId +
                        ", custom=" + custom +
                        '}';
            }
        }
    }
}
