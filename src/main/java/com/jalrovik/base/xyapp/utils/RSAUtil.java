/*
 * Generates RSA key pairs and encrypts or decrypts text with them, passing every key and every
 * ciphertext as Base64 text. generateKey returns both halves in a map under RSA_PUBLIC_KEY and
 * RSA_PRIVATE_KEY. The public half is X.509-encoded and the private half PKCS#8-encoded, which are
 * the forms getPublicKey and getPrivateKey parse back. encrypt and encryptByPublicKey use the
 * public key and decrypt uses the private key, all with RSA/ECB/PKCS1Padding. encrypt and decrypt
 * each handle one cipher block, while encryptByPublicKey splits longer input into blocks. The
 * three string methods return null instead of throwing.
 */
package com.jalrovik.base.xyapp.utils;

import com.jalrovik.base.uikit.utils.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.crypto.Cipher;

/**
 * rsa加解密工具类
 */
public class RSAUtil {
    private static final String LOGGER_NAME = "RSAUtil";
    private static final Logger LOGGER = Logger.getLogger(LOGGER_NAME);

    // 非对称密钥算法
    private static final String KEY_ALGORITHM = "RSA";
    public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";
    /**
     * 117 is 128 − 11: a 1024-bit key gives 128-byte blocks, and PKCS#1 v1.5 padding takes at
     * least 11 bytes of each. encryptByPublicKey uses this chunk size whatever the key size is.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;// RSA最大加密明文大小
    /**
     * Map keys under which generateKey stores the two Base64 key strings.
     */
    public static final String RSA_PUBLIC_KEY = "RSAPublicKey";
    public static final String RSA_PRIVATE_KEY = "RSAPrivateKey";


    /**
     * 生成公钥和私钥
     *
     * @throws NoSuchAlgorithmException
     */
    public static Map<String, String> generateKey(int keylading) throws NoSuchAlgorithmException {

        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        // keylading is the modulus size in bits, for example 1024 or 2048; a size the provider
        // does not support throws InvalidParameterException.
        keyPairGen.initialize(keylading);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        PublicKey publicKey = keyPair.getPublic();
        PrivateKey privateKey = keyPair.getPrivate();

        // 将公钥和私钥保存到Map
        String publicKeyStr = Base64Utils.encode(publicKey.getEncoded());
        String privateKeyStr = Base64Utils.encode(privateKey.getEncoded());
        Map<String, String> keyMap = new HashMap<>();
        keyMap.put(RSA_PUBLIC_KEY, publicKeyStr);
        keyMap.put(RSA_PRIVATE_KEY, privateKeyStr);

        return keyMap;
    }

    /**
     * RSA公钥加密
     *
     * @param content   加密字符串
     * @param publicKey 公钥
     * @return 密文，失败时为null
     */
    public static String encrypt(String content, String publicKey) {
        String outStr = null;
        try {
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);

            // The whole UTF-8 plaintext goes into one doFinal, so it must fit in one block: at
            // most the key's byte length minus 11, e.g. 117 bytes for a 1024-bit key. Longer input
            // throws, and the catch turns that into a null result.
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
            //完成加密或解密工作
            byte[] outbytes = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));

            //转换非明文
            outStr = Base64Utils.encode(outbytes);

        } catch (Exception e) {
            // Any failure lands here and the method returns null: bad Base64, a wrong key format
            // or oversized input.
            LOGGER.info("RSA encrypt failed. content={}");
        }
        return outStr;
    }

    /**
     * RSA私钥解密
     *
     * @param encryptedStr 加密字符串
     * @param privateKey   私钥
     * @return 明文，失败时为null
     */
    public static String decrypt(String encryptedStr, String privateKey) {
        String decryptedStr = null;
        try {
            // The ciphertext is decrypted with a single doFinal, so it must be exactly one
            // key-size block, such as the output of encrypt.
            byte[] encryptedBytes = Base64Utils.decode(encryptedStr);

            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, getPrivateKey(privateKey));
            byte[] outbytes = cipher.doFinal(encryptedBytes);

            decryptedStr = new String(outbytes, StandardCharsets.UTF_8);

        } catch (Exception e) {
            // Failures from decoding, key parsing or padding checks end here and yield null.
            LOGGER.info("RSA decrypt failed. encryptedStr={}");
        }
        return decryptedStr;
    }

    /**
     * 得到公钥
     *
     * @return 公钥
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    private static PublicKey getPublicKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes;
        // The Base64 text must hold an X.509 SubjectPublicKeyInfo encoding, as generateKey
        // produces; parse errors propagate to the caller's catch.
        keyBytes = Base64Utils.decode(key);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * 得到私钥
     *
     * @return 密钥
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    private static PrivateKey getPrivateKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes;
        // Expects a PKCS#8 encoding, as generateKey produces; exceptions propagate to the caller's
        // catch.
        keyBytes = Base64Utils.decode(key);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        return keyFactory.generatePrivate(keySpec);
    }

    /**
     * 公钥加密过程
     *
     * @param str       待加密字符串
     * @param publicKey 公钥
     * @return 密文，失败时为null
     */
    public static String encryptByPublicKey(String str, String publicKey) {
        try {
            byte[] data = str.getBytes(StandardCharsets.UTF_8);
            //RSA加密
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));

            // Example: 300 bytes of UTF-8 give chunks at offsets 0, 117 and 234, of 117, 117 and
            // 66 bytes. With a 1024-bit key each chunk becomes a 128-byte ciphertext block, so 384
            // bytes are Base64-encoded.
            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    // doFinal resets the cipher after each chunk, so the same initialized instance
                    // encrypts the next one.
                    cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the chunk count, giving 0, 117, 234 and so on.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            return Base64Utils.encode(encryptedData);
        } catch (Exception e) {
            // Any failure returns null, with nothing logged.
            return null;
        }
    }

}
