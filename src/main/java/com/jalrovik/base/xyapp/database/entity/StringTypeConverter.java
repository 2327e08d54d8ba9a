/*
 * Converts a list of strings to a JSON string and back through JsonUtil; a null stored value reads
 * back as an empty, unmodifiable list rather than null.
 */
package com.jalrovik.base.xyapp.database.entity;

import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.uikit.utils.JsonUtil;

import java.util.Collections;
import java.util.List;

public class StringTypeConverter {

    public List<String> stringConvertObject(String databaseValue) {
        if (databaseValue == null) {
            return Collections.emptyList();
        }
        return JsonUtil.toObject(databaseValue, new TypeToken<List<String>>() {}.getType());
    }

    public String objectConvertString(List<String> stringList) {
        String jsonString = JsonUtil.toJson(stringList);
        return jsonString;
    }
}
