/*
 * Opens MMKV stores through the SharedPreferences interface, each encrypted with a key derived
 * from an MD5 hash. On first access it moves any entries from a legacy SharedPreferences file with
 * the same name into MMKV and clears that file.
 */
package com.jalrovik.base.xyapp.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesExt {
    public static final String DEFAULT_CRYPT_KEY = "mmkv_jalrovik_crypt_key";

    /**
     * Caches derived keys by input string so each one is hashed once.
     */
    private static Map<String, String> cryptKeys = new HashMap<>(64);

    public static SharedPreferences getInstance(Context context, String fileName) {
        // By default the key source is the default constant, "_" and the file name, so each file
        // gets its own key.
        return getInstance(context, fileName, DEFAULT_CRYPT_KEY.concat("_").concat(fileName));
    }

    public static SharedPreferences getInstance(Context context, String fileName, String cryptKey) {
        MMKV mmkv = MMKV.mmkvWithID(fileName, MMKV.SINGLE_PROCESS_MODE, getCryptKey(cryptKey));

        SharedPreferences old = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Migration runs only while the legacy file still holds entries; clearing it afterwards
        // makes later calls skip the import.
        if (!old.getAll().isEmpty()) {
            mmkv.importFromSharedPreferences(old);
            old.edit().clear().apply();
        }
        // MMKV implements SharedPreferences, so callers use the usual get and edit API.
        return mmkv;
    }

    private static String getCryptKey(String key) {
        // A null or empty key falls back to the default constant.
        if (TextUtils.isEmpty(key)) {
            key = DEFAULT_CRYPT_KEY;
        }
        if (cryptKeys.containsKey(key)) {
            return cryptKeys.get(key);
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(result.length * 2);
            for (byte b : result) {
                // Writing high and low nibbles separately keeps leading zeros, for example byte
                // 0x0A gives "0a", so the hex string is always 32 characters long.
                sb.append(Integer.toHexString((b & 0xF0) >>> 4));
                sb.append(Integer.toHexString((b & 0x0F)));
            }
            //取 MD5 十六进制串的中间 16 位作为密钥
            String ret = sb.toString().substring(8, 24).toUpperCase();
            cryptKeys.put(key, ret);
            return ret;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return DEFAULT_CRYPT_KEY;
        }
    }

}
