/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a fixed IV and the
 * UTF-8 bytes of a string key. Ciphertext travels as Base64 text through Base64Utils. Both public
 * methods return null on any failure rather than throwing. A static initializer sets the
 * crypto.policy security property to unlimited when the class loads, before any cipher is built.
 * getSecretKey separately produces random 128-bit key bytes.
 */
package com.jalrovik.base.xyapp.utils;

import com.jalrovik.base.uikit.utils.Base64Utils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 数据加密工具类
 */
public class AESUtil {

    private final static Logger LOGGER = Logger.getLogger("AESUtil");
    private static final String LOGGER_NAME = "AESUtil";

    /**
     * 密钥算法
     */
    private static final String KEY_ALGORITHM = "AES";
    /**
     * 加密/解密算法 / 工作模式 / 填充方式
     */
    private static final String ALGORITHMSTR = "AES/CBC/PKCS5Padding";

    /**
     * Both modes use this one 16-byte IV, so a string encrypted here can be decrypted only with
     * this same IV.
     */
    private static final byte[] IV = new byte[]{0x55, 0x06, 0x70, 0x16, 0x39, 0x20, 0x5a, 0x29, 0x66, 0x7d, 0x73, 0x07, 0x2c, 0x45, 0x35, 0x47};

    static {
        // 解除密钥长度限制
        Security.setProperty("crypto.policy", "unlimited");
    }

    /**
     * 对数据加密
     *
     * @param content 待加密数据
     * @param key     密钥
     * @return 加密后字符串，获取异常时返回null
     */
    public static String encrypt(String content, String key) {
        try {
            // 对数据加密
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key);
            // PKCS5 always adds padding: 5 bytes of content become one 16-byte block, and exactly
            // 16 bytes become two blocks.
            return Base64Utils.encode(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            LOGGER.info("AES encrypt failed. content:{}, key:{}");
            return null;
        }
    }

    /**
     * 对数据解密
     *
     * @param encryptedStr 待解密数据
     * @param key          密钥
     * @return 解密后字符串，获取异常时返回null
     */
    public static String decrypt(String encryptedStr, String key) {
        byte[] decrypted = null;
        try {
            // If the Base64 text is malformed, decoding fails inside the try, and the method
            // returns null.
            byte[] inputByte = Base64Utils.decode(encryptedStr);
            // 对数据解密
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key);
            // A wrong key or altered ciphertext usually fails the padding check here, which is
            // caught and turned into null.
            decrypted = cipher.doFinal(inputByte);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOGGER.info("AES decrypt failed. encryptedStr:{}, key:{}");
            return null;
        }
    }

    /**
     * 获取密钥对应对象
     *
     * @param opMode 加密模式，加密、解密
     * @return 加解密对象
     */
    private static Cipher getCipher(int opMode, String key)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException,
            InvalidKeyException {
        // The key length is counted in UTF-8 bytes and must be 16, 24 or 32 for AES. For example,
        // 16 ASCII characters give AES-128. Any other length throws InvalidKeyException, which the
        // callers turn into null.
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);

        // 根据密钥字节数组生成密钥
        // 设置密钥算法
        Key sks = new SecretKeySpec(keyBytes, KEY_ALGORITHM);

        // 获取cipher对象
        // 创建密码器
        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);

        IvParameterSpec ips = new IvParameterSpec(IV);
        cipher.init(opMode, sks, ips);

        return cipher;

    }

    /**
     * 生成AES密钥
     */

    public static byte[] getSecretKey() {

        KeyGenerator keyGen;
        try {

            keyGen = KeyGenerator.getInstance(KEY_ALGORITHM);

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
            // An empty array signals that AES is unavailable, so callers should check the length
            // before using the key.
            return new byte[0];

        }

        // 128 bits yields 16 raw bytes from getEncoded.
        final int defaultKeySize = 128;

        keyGen.init(defaultKeySize);

        SecretKey secretKey = keyGen.generateKey();

        return secretKey.getEncoded();

    }

}
