/*
 * Three public certificate strings, read and written directly without accessors.
 */
package io.jalrovik.rtc.model.http;

public class CertInfo {
    /** certificate type */
    public String certType;
    /** certificate download path */
    public String certPath;
    /** certificate name */
    public String certName;
}
