/*
 * The Gson-mapped reply to a pre-upload request. It carries a success flag, a numeric code and
 * message, and a list of UploadData entries, each with an upload URL, form fields in UploadMeta, a
 * file id and a path. getErrorMessage turns code into a string resource id to show the user.
 * UploadData and UploadMeta are Parcelable, so FileInfo can carry its uploadData inside its own
 * Parcel form.
 */
package com.chat.enity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalrovik.meetingkit.distribution.R;

import java.io.Serializable;
import java.util.List;

public class PreFileUploadResponse {
  /**
   * These codes get their own messages in getErrorMessage, and any other code falls back to a
   * generic send error.
   */
  public static final int GET_FILE_SIGNATURE_ERROR_CODE = 100000;
  public static final int SENSITIVE_WORDS_ERROR_CODE = 100001;
  public static final int MEETING_STATUS_FINISH_ERROR_CODE = 100002;

  public static final int PARAM_ERROR_CODE = 400;

  public static final int UNKNOWN_ERROR_CODE = 0;

  public boolean success;
  public int code;
  public String message;
  public List<UploadData> data;

  /**
   * Returns a string resource id, not text. For example, code 400 maps to the parameter error, and
   * an unlisted code such as 500 maps to xy_str_file_photo_send_error. When the JSON has no code,
   * the field stays at 0 and selects the unknown error.
   */
  public int getErrorMessage() {
    switch (code) {
      case GET_FILE_SIGNATURE_ERROR_CODE:
        return R.string.xy_str_file_signature_error;
      case SENSITIVE_WORDS_ERROR_CODE:
        return R.string.xy_str_file_upload_sensitive_words_error;
      case MEETING_STATUS_FINISH_ERROR_CODE:
        return R.string.xy_str_file_upload_meeting_status_finish_error;
      case PARAM_ERROR_CODE:
        return R.string.xy_str_file_upload_param_error;
      case UNKNOWN_ERROR_CODE:
        return R.string.xy_str_file_upload_unknown_error;
      default:
        return R.string.xy_str_file_photo_send_error;
    }
  }

  /**
   * Nested inside FileInfo.uploadData and parcelled as part of it. Each entry pairs a target
   * uploadUrl with the form fields that go along with the upload.
   */
  public static class UploadData implements Serializable, Parcelable {
    public String uploadUrl;

    public UploadMeta uploadMeta;
    public int fileId;
    public String filePath;

    @Override public int describeContents() {
      return 0;
    }

    public static class UploadMeta implements Serializable, Parcelable {
      public String key;
      public String policy;
      /**
       * These annotations map the JSON key names, which differ from the Java field names. Renaming
       * a field needs no change here, but changing the key breaks parsing.
       */
      @SerializedName("ossaccessKeyId")
      public String ossAccessKeyId;
      @SerializedName("success_action_status")
      public String successActionStatus;
      public String signature;
      public String callback;

      /**
       * The six strings are written in a fixed order that the Parcel constructor must read back
       * identically.
       */
      @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.policy);
        dest.writeString(this.ossAccessKeyId);
        dest.writeString(this.successActionStatus);
        dest.writeString(this.signature);
        dest.writeString(this.callback);
      }

      protected UploadMeta(Parcel in) {
        this.key = in.readString();
        this.policy = in.readString();
        this.ossAccessKeyId = in.readString();
        this.successActionStatus = in.readString();
        this.signature = in.readString();
        this.callback = in.readString();
      }

      public static final Parcelable.Creator<UploadMeta> CREATOR = new Parcelable.Creator<UploadMeta>() {
        @Override public UploadMeta createFromParcel(Parcel source) {
          return new UploadMeta(source);
        }

        @Override public UploadMeta[] newArray(int size) {
          return new UploadMeta[size];
        }
      };

      @Override
      public int describeContents() {
        return 0;
      }
    }


    /**
     * The nested UploadMeta is written through writeParcelable and read back with its own class
     * loader. A null uploadMeta survives the round trip as null.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.uploadUrl);
      dest.writeParcelable(this.uploadMeta, flags);
      dest.writeInt(this.fileId);
      dest.writeString(this.filePath);
    }

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    protected UploadData(Parcel in) {
      this.uploadUrl = in.readString();
      this.uploadMeta = in.readParcelable(UploadMeta.class.getClassLoader());
      this.fileId = in.readInt();
      this.filePath = in.readString();
    }

    public static final Parcelable.Creator<UploadData> CREATOR = new Parcelable.Creator<UploadData>() {
      @Override public UploadData createFromParcel(Parcel source) {
        return new UploadData(source);
      }

      @Override public UploadData[] newArray(int size) {
        return new UploadData[size];
      }
    };
  }
}
