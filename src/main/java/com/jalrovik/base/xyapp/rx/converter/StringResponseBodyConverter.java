/*
 * Returns a response body as text, but yields null for any body that starts like a JSON object or
 * array.
 */
package com.jalrovik.base.xyapp.rx.converter;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class StringResponseBodyConverter implements Converter<ResponseBody, String> {

    @Override
    public String convert(ResponseBody value) throws IOException {
        String data = value.string();
        if (value.contentLength() <= 0 && TextUtils.isEmpty(data)) {
            data = "";
        }
        // The check is only on the first character, so text with leading whitespace before a brace
        // is returned as it is.
        if (isJsonString(data)) {
            //在这里过滤json格式,如果需要返回String则去除
            return null;
        }
        return data;
    }

    private boolean isJsonString(String data) {
        return data.startsWith("{") || data.startsWith("[");
    }
}
