/*
 * Progress of a log upload: onStartUpload first, then onUploadSuccess or onUploadFail.
 */
package android.log.upload;

public interface UploadCallback {
    void onStartUpload();

    void onUploadSuccess();

    void onUploadFail();
}
