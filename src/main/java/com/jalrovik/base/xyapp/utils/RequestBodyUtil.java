/*
 * Builds OkHttp request bodies. getJSONBody sends a String unchanged when StringUtils.isJSON
 * accepts it, and otherwise serializes the object with JsonUtil.toJson; both cases use
 * MediaTypeUtil.json(). getEmptyBody sends an empty string under MediaTypeUtil.all().
 */
package com.jalrovik.base.xyapp.utils;

import com.jalrovik.base.uikit.utils.StringUtils;

import io.jalrovik.rtc.utils.JsonUtil;

import okhttp3.RequestBody;

public class RequestBodyUtil {

    public static RequestBody getJSONBody(Object object) {
        if(object instanceof String) {
            String jsonString = (String) object;
            if(StringUtils.isJSON(jsonString)) {
                return RequestBody.create(MediaTypeUtil.json(), jsonString);
            }
        }

        String json = JsonUtil.toJson(object);
        return RequestBody.create(MediaTypeUtil.json(), json);
    }

    public static RequestBody getEmptyBody() {
        return RequestBody.create(MediaTypeUtil.all(), "");
    }
}
