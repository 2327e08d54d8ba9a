/*
 * Reply of the login public-key request; pubkey is the RSA key the password is encrypted with.
 */
package io.jalrovik.rtc.internal.http.model;

public class LoginPubkey {
    public String pubkey;
}
