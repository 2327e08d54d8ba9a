/*
 * Writes a request object as a JSON body with the given Gson adapter.
 */
package com.jalrovik.base.xyapp.rx.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.jalrovik.base.xyapp.utils.MediaTypeUtil;

import java.io.IOException;
import java.io.StringWriter;

import okhttp3.RequestBody;
import retrofit2.Converter;

/**
 * gson.newJsonWriter applies this Gson instance's writer settings (null serialization, HTML
 * escaping, leniency, indent), and the adapter then does the encoding for every value passed to
 * convert.
 */
public class JalrovikRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    JalrovikRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        StringWriter out = new StringWriter();
        JsonWriter jsonWriter = gson.newJsonWriter(out);
        adapter.write(jsonWriter, value);
        // Closing before reading the buffer finishes the document; a writer left inside an
        // unclosed object or array throws IOException here.
        jsonWriter.close();
        // The media type carries charset utf-8, so the JSON string is encoded as UTF-8 bytes in
        // the body.
        return RequestBody.create(MediaTypeUtil.json(), out.toString());
    }
}
