/*
 * Keeps one shared instance over a preference store named "SharePreferencesUtils", holding a
 * Java-serialized SocketFiveModel as a Base64 string plus plain boolean flags. The store is opened
 * once, from the first non-null context available when the instance is built, or later given to
 * initlize or getInstance(Context).
 */
package com.velverex;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.info.SocketFiveModel;
import com.jalrovik.base.xyapp.preference.SharedPreferencesExt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Description:存储设置
 */
public class SharedPreferenceUtils {

    /**
     * Static and set when a non-null context is available; if the first instance is built without
     * a context, this stays null until initlize or getInstance(Context) supplies one, and later
     * getInstance calls return that same instance.
     */
    private static SharedPreferences preferences;
    private static SharedPreferenceUtils instance;
    private static Context context;

    private SharedPreferenceUtils(Context context) {
        if (context != null) {
            preferences = SharedPreferencesExt.getInstance(context, "SharePreferencesUtils");
        }
    }

    public static void initlize(Context context) {
        SharedPreferenceUtils.context = context;
    }

    public static SharedPreferenceUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceUtils(context);
        } else if (preferences == null && context != null) {
            preferences = SharedPreferencesExt.getInstance(context, "SharePreferencesUtils");
        }
        return instance;
    }

    public static SharedPreferenceUtils getInstance(Context context) {
        // Replaces the saved context even when the instance already exists, and opens the store
        // if it was not opened yet.
        SharedPreferenceUtils.context = context;
        if (instance == null) {
            instance = new SharedPreferenceUtils(context);
        } else if (preferences == null && context != null) {
            preferences = SharedPreferencesExt.getInstance(context, "SharePreferencesUtils");
        }
        return instance;
    }

  public void setSocketFiveModel(SocketFiveModel socketFiveModel) {

        SharedPreferences.Editor editor = preferences.edit();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(socketFiveModel);
            // The serialized bytes are stored as Base64 text because preferences have no
            // byte-array type; on an IOException nothing is written.
            String modelBase64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            editor.putString("socket_five_model", modelBase64);
            editor.apply();
            oos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public SocketFiveModel getSocketFiveModel() {
        if (preferences == null) {
            return null;
        }

        SocketFiveModel socketFiveModel;
        String modelBase64 = preferences.getString("socket_five_model", "");
        // An absent or empty entry yields null, as does any failure while reading the object, such
        // as a class mismatch.
        if (modelBase64 == null || modelBase64.equals("")) {
            return null;
        }

        byte[] codes = Base64.decode(modelBase64, Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(codes);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bis);
            socketFiveModel = (SocketFiveModel) ois.readObject();
            return socketFiveModel;
        } catch ( Exception e) {
            e.printStackTrace();
        }
        return null;
    }
  
    public void putBoolean(String key, boolean value) {
        Log.d("debug", "putBoolean, key : " + key + ", value : " + value);
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // Keys never written read as false.
        return preferences.getBoolean(key, false);
    }

}
