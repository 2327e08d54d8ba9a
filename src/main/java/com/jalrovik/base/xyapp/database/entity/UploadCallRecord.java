/*
 * Parses an upload response made of a success list and a fail list of UploadInfo entries, using
 * Gson. Each type offers a direct parse of a JSON string and a keyed parse that first reads the
 * string under a key of an outer JSON object. The keyed forms catch JSONException, print it and
 * return null for single objects or an empty ArrayList for lists.
 */
package com.jalrovik.base.xyapp.database.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCallRecord {

    /**
     * Either list is null when its key is absent from the JSON, since neither field has an
     * initializer and Gson leaves unset fields at their default.
     */
    @SerializedName("success")
    public List<UploadInfo> success;
    @SerializedName("fail")
    public List<UploadInfo> fail;

    public static UploadCallRecord objectFromData(String str) {

        return new Gson().fromJson(str, UploadCallRecord.class);
    }

    public static UploadCallRecord objectFromData(String str, String key) {

        // A malformed outer string or a missing key raises JSONException and ends in a null
        // return; a syntax error inside the keyed value is a Gson exception and is not caught
        // here.
        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), UploadCallRecord.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    public static List<UploadCallRecord> arrayUploadCallRecordFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList<UploadCallRecord> element type at
        // run time, so Gson builds UploadCallRecord objects rather than maps.
        Type listType = new TypeToken<ArrayList<UploadCallRecord>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<UploadCallRecord> arrayUploadCallRecordFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<UploadCallRecord>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();


    }

    @Override
    public String toString() {
        return "UploadCallRecord{" +
            "fail=" + fail +
            ", success=" + success +
            '}';
    }

    /**
     * One uploaded or rejected call entry; each field is bound to the JSON key named in its
     * annotation.
     */
    public static class UploadInfo {

        @SerializedName("callTime")
        public long callTime;
        @SerializedName("callType")
        public int callType;
        @SerializedName("desc")
        public String desc;
        @SerializedName("target")
        public String target;
        @SerializedName("userProfileId")
        public int userProfileId;
        @SerializedName("callUrl")
        public String callUrl;
        @SerializedName("top")
        public boolean top;
        @SerializedName("deviceType")
        public int deviceType;

        public static UploadInfo objectFromData(String str) {

            return new Gson().fromJson(str, UploadInfo.class);
        }

        public static UploadInfo objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), UploadInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;

        }

        public static List<UploadInfo> arrayFailInfoFromData(String str) {

            Type listType = new TypeToken<ArrayList<UploadInfo>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Same keyed parse as the outer class, returning an empty ArrayList instead of null when
         * the key is missing or the outer JSON is malformed.
         */
        public static List<UploadInfo> arrayFailInfoFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<UploadInfo>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();

        }
    }
}
