/*
 * Turns a raw response body into either the body text itself or a Gson tree of generic values. The
 * choice depends on whether StringUtils.isJSON accepts the text.
 */
package com.jalrovik.base.xyapp.rx.converter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.jalrovik.base.uikit.utils.StringUtils;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class JalrovikResponseBodyConverter implements Converter<ResponseBody, Object> {
    private final Gson gson;
    private final TypeAdapter<Object> adapter;

    JalrovikResponseBodyConverter(Gson gson, TypeAdapter<Object> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public Object convert(ResponseBody value) throws IOException {

        // Reads the whole body into memory at once, so the text can be checked before any parsing.
        String content = value.string();
        // Text that is not JSON is returned as a String, so callers may receive a String or a
        // parsed tree from the same converter.
        if (!StringUtils.isJSON(content)) {
            return content;
        }

        JsonReader jsonReader = gson.newJsonReader(new StringReader(content));
        try {
            Object result = adapter.read(jsonReader);
            // Rejects trailing content after the first value, such as {"a":1} followed by extra
            // text, instead of silently ignoring it.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // Runs whether or not parsing throws, so the body is released on both success and
            // failure.
            value.close();
        }
    }
}
