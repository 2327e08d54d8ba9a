/*
 * A page of videos recorded by a terminal device.
 */
package io.jalrovik.rtc.model.http;

import java.util.List;

/**
 * Same two-level shape as the share-center page: getData().getData() yields the item list, and
 * either level may be null.
 */
public class XyTerminalBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without an outer XyTerminalBean instance.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One recorded video. Here id is a long, unlike the String id of share-center items, so
         * code handling both kinds cannot share one id type.
         */
        public static class DataBean {
            private long id;
            private String thumbnailUrl;
            private String displayName;
            private long duration;
            /**
             * favoriteId, operator and device are long numeric ids with no setters; they stay 0
             * unless filled.
             */
            private long favoriteId;
            /**
             * startTime, duration and timestamp are separate longs, and nothing in this class
             * relates them or gives their units.
             */
            private long startTime;
            private long operator;
            private String publicID;
            /**
             * publicID and cryptoKey are kept as opaque strings and handed out unchanged.
             */
            private String cryptoKey;
            private long device;
            private long timestamp;

            public long getId() {
                return id;
            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }

            public String getDisplayName() {
                return displayName;
            }

            public long getDuration() {
                return duration;
            }

            public long getFavoriteId() {
                return favoriteId;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getOperator() {
                return operator;
            }

            public String getPublicID() {
                return publicID;
            }

            public String getCryptoKey() {
                return cryptoKey;
            }

            public long getDevice() {
                return device;
            }

            public long getTimestamp() {
                return timestamp;
            }
        }
    }
}
