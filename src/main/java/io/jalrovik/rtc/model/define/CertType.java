/*
 * StringDef tags saying whether a certificate is supplied as a sha256 digest, a public key or a
 * full cert.
 */
package io.jalrovik.rtc.model.define;

import androidx.annotation.StringDef;

@StringDef({CertType.SHA256,CertType.PublicKey,CertType.Cert})
public @interface CertType {
    String SHA256 = "sha256";
    String PublicKey = "publicKey";
    String Cert = "cert";
}
