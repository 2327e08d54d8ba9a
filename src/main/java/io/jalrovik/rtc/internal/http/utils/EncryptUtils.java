/*
 * Digest helpers for request signing: MD5 and SHA-256 as lower-case hex, and HMAC-SHA256 of a text
 * under a key as lower-case hex. Text is taken as UTF-8.
 */
package io.jalrovik.rtc.internal.http.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every method is static and builds a fresh MessageDigest or Mac per call, so calls from different
 * threads share no digest state.
 */
public final class EncryptUtils {

    public static String md5Hex(String text) {
        return md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5Hex(byte[] data) {
        return hex(digest("MD5", data));
    }

    public static String sha256Hex(String text) {
        return hex(digest("SHA-256", text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String sha256HMAC(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any failure of getInstance, init or doFinal is rethrown unchecked under this
            // message, so callers need no try block.
            throw new IllegalStateException("HmacSHA256 unavailable", e);
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(algorithm + " unavailable", e);
        }
    }

    private static String hex(byte[] bytes) {
        // The capacity is exact at two characters per byte, for example 64 for the 32 bytes of a
        // SHA-256 digest.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble comes first, and masking with 0xf drops sign extension, so byte 0xA5
            // (-91) shifts to -6, masks to 10 and gives "a", then gives "5".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
