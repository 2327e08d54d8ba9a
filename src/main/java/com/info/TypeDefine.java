/*
 * Gson type tokens of the settings screens.
 */
package com.info;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class TypeDefine {

    public final static TypeToken<Map<String, String>> TYPE_STRING_STRING_MAP = new TypeToken<Map<String, String>>() {};
}
