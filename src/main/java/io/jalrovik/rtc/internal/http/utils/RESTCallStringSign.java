/*
 * Builds request signatures from a path or URI plus at most the first 100 bytes of a body.
 * contentSign hashes the path, key and body prefix with SHA-256 itself, while sign passes the path
 * bytes and the body prefix to Signature.sign. signUri feeds sign a path-plus-query string and
 * appends the Base64 result as a trailing sign parameter.
 */
package io.jalrovik.rtc.internal.http.utils;

import android.util.Base64;
import android.utils.Signature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RESTCallStringSign {
    public static Charset DEFAULT_CHARSET = Charset.forName("UTF-8");// 默认UTF-8
    private static String  alg = "SHA-256";

    /**
     * The digest input is the path bytes, then the ukey bytes, then the body prefix, all joined in
     * that order. A 250-byte body adds bytes 0..99, a 40-byte body adds all 40, and a null body
     * adds nothing.
     */
    public static byte[] contentSign(String path, byte[] body, String ukey) {
        byte[] pathBytes = path.getBytes(DEFAULT_CHARSET);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out.write(pathBytes);
            out.write(ukey.getBytes(DEFAULT_CHARSET));
            if (body != null) {
                if (body.length >= 100) {
                    out.write(body, 0, 100);
                } else {
                    out.write(body);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] signRawBytes = out.toByteArray();
        // Sign the Encoded Message with Algorithm
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(alg);
            digest.update(signRawBytes);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            // Returns null instead of throwing when the platform has no SHA-256, so callers must
            // check the result.
            return null;
        }
    }

    private static String replaceQueryPhoneURLCode(String oringinQueryString){
        // Only the exact text "phone=+" is rewritten, so a leading plus in a phone value is signed
        // as %2B rather than as a literal plus.
        oringinQueryString = oringinQueryString.replace("phone=+","phone=%2B");
        return oringinQueryString;
    }

    public static byte[] sign(String uri, byte[] body) {
        byte[] pathBytes = uri.getBytes(DEFAULT_CHARSET);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Body bytes past index 99 never reach the signature. A null body signs the path alone.
        if (body != null) {
            try {
                if (body.length >= 100) {
                    out.write(body, 0, 100);
                } else {
                    out.write(body);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Signature.sign(pathBytes, out.toByteArray());
    }

    public static String signUri(String uri, byte[] body) {
        URI uriInfo = URI.create(uri);
        boolean hasQuery = uriInfo.getQuery() != null;
        // sign
        byte[] signBytes = sign(replaceQueryPhoneURLCode(uriInfo.getPath() + (hasQuery ? "?" + uriInfo.getRawQuery() : "")), body);
        // append sign info at the end of uri
        String signStr = "sign=" + Base64.encodeToString(signBytes, Base64.NO_WRAP);
        // The sign parameter is appended to the caller's original uri, not to the rewritten text.
        // A "phone=+" value is therefore sent unchanged, while its %2B form is what was signed.
        if (hasQuery)
            uri = uri + "&" + signStr;
        else
            uri = uri + "?" + signStr;
        return uri;
    }
}
