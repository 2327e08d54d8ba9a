/*
 * Keeps a list of crash entries in private shared preferences as one string joined by @, and
 * rebuilds the list when it is read.
 */
package com.jalrovik.crash.breakpad.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Preference {

    private SharedPreferences preferences;

    public Preference(Context context) {
        preferences = context.getSharedPreferences("crash_preference", Context.MODE_PRIVATE);
    }

    public List<String> getCrashContent(){
        String value = preferences.getString("crash_content", "");
        if(TextUtils.isEmpty(value)){
            return new ArrayList<>();
        }
        // Entries must not contain @, or they split into several on read. An empty stored value
        // gives an empty list rather than a list with one empty entry, and split drops trailing
        // empty entries.
        return new ArrayList<>(Arrays.asList(value.split("@")));
    }

    public void setCrashContent(List<String> crashContent){
        // commit writes synchronously, so the value is stored when this returns.
        preferences.edit().putString("crash_content", TextUtils.join("@", crashContent)).commit();
    }

    public void clear(){
        preferences.edit().clear().commit();
    }
}
