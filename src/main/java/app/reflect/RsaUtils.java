/*
 * Encrypts text with an RSA public key given as Base64 X.509 bytes and returns Base64 ciphertext;
 * any failure yields null instead of an exception.
 */
package app.reflect;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    public final static Charset charset = StandardCharsets.UTF_8;

    public static PublicKey parsePublicKey(String publicKeyStr) {
        try {
            byte[] buffer = Base64.decode(publicKeyStr, Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            // Invalid Base64 or key bytes land in the catch and return null.
            return keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            return null;
        }
    }

    public static String rsaEncrypt(String content, String publicKey) {
        try {
            byte[] data = content.getBytes(charset);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            PublicKey pubKey = parsePublicKey(publicKey);
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // PKCS#1 v1.5 padding takes at least 11 bytes of each block, so 117 plaintext bytes
            // fill one block of a 1024-bit (128-byte) key.
            final int MAX_ENCRYPT_BLOCK = 117;
            int inputLength = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int step = 0;
            // Each chunk is encrypted separately and the ciphertext blocks are concatenated: 300
            // UTF-8 bytes become chunks of 117, 117 and 66, giving three blocks.
            while (inputLength - step * MAX_ENCRYPT_BLOCK > 0) {
                byte[] buf;
                if (inputLength - step * MAX_ENCRYPT_BLOCK > MAX_ENCRYPT_BLOCK) {
                    buf = cipher.doFinal(data, step * MAX_ENCRYPT_BLOCK, MAX_ENCRYPT_BLOCK);
                } else {
                    buf = cipher.doFinal(data, step * MAX_ENCRYPT_BLOCK, inputLength - step * MAX_ENCRYPT_BLOCK);
                }
                out.write(buf, 0, buf.length);
                step++;
            }
            byte[] encryptedByteArray = out.toByteArray();
            out.close();
            // NO_WRAP keeps the Base64 result on a single line.
            return Base64.encodeToString(encryptedByteArray, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
