/*
 * The live information that the live page hands over as JSON: {"data": {...}}.
 * status is one of WAIT, LIVING, PAUSE and END; timeStart is in milliseconds.
 */
package com.live.bean;

/**
 * Has no setters and no constructor logic, so the fields keep Java defaults (null, 0, false)
 * unless they are filled from outside.
 */
public class LiveInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String liveId;
        private String conferenceNo;
        private String status;
        private long timeStart;
        private long viewerCount;
        private boolean showViewerCount;
        private String poster;

        public String getLiveId() {
            return liveId;
        }

        public String getConferenceNo() {
            return conferenceNo;
        }

        public String getStatus() {
            return status;
        }

        public long getTimeStart() {
            return timeStart;
        }

        public long getViewerCount() {
            return viewerCount;
        }

        public boolean isShowViewerCount() {
            return showViewerCount;
        }

        public String getPoster() {
            return poster;
        }

        @Override
        public String toString() {
            // Leaves out showViewerCount and poster.
            return "DataBean{liveId=" + liveId + ", conferenceNo=" + conferenceNo + ", status=" + status
                    + ", timeStart=" + timeStart + ", viewerCount=" + viewerCount + "}";
        }
    }
}
