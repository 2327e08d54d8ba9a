/*
 * Holds the jump target that PushNavigator maps from the push params JSON with Gson. String
 * getters return an empty string instead of null, so callers can pass values on without null
 * checks; only data itself may be null.
 */
package com.obdevan.smarthydraulic.push;

/**
 * 推送 params 解析出来的跳转数据。
 */
public class PushIntentBean {

    private String url;
    private String nativename;
    /**
     * Stays null when the JSON has no data object, so callers check getData() before using it.
     */
    private DataBean data;

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getNativename() {
        return nativename == null ? "" : nativename;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String roomnum;
        private String roompwd;
        private String name;
        private String userId;
        private String icon;
        private String url;
        private String tokenkey;
        private String tokenName;
        private Boolean flag;

        public String getRoomnum() {
            return roomnum == null ? "" : roomnum;
        }

        public String getRoompwd() {
            return roompwd == null ? "" : roompwd;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getUserId() {
            return userId == null ? "" : userId;
        }

        public String getIcon() {
            return icon == null ? "" : icon;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }

        public String getTokenkey() {
            return tokenkey == null ? "" : tokenkey;
        }

        /**
         * Falls back to tokenkey when tokenName is null or empty. For example, tokenName "" with
         * tokenkey "tk" yields "tk".
         */
        public String getTokenName() {
            return tokenName == null || tokenName.isEmpty() ? getTokenkey() : tokenName;
        }

        /**
         * A null flag, meaning the field is absent from the JSON, counts as false.
         */
        public boolean shouldAppendToken() {
            return flag != null && flag;
        }
    }
}
