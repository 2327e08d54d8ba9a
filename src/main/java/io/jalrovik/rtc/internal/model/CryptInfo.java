/*
 * Public-field holder pairing a type with a token and encrypted content.
 */
package io.jalrovik.rtc.internal.model;

public class CryptInfo {
    public String type;
    // encrypt token
    public String token;
    //encrypted content
    public String content;
}
