/*
 * What a log upload carries: the log files, or the media dump files.
 */
package android.log.upload;

public enum UploadType {
    UploadTypeLog,
    UploadTypeDump
}
