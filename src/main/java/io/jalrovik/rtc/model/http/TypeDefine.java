/*
 * Gson TypeTokens for the generic lists the API replies parse into.
 */
package io.jalrovik.rtc.model.http;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TypeDefine {
    public final static TypeToken<List<BannerData>> TYPE_BANNER_LIST = new TypeToken<List<BannerData>>() {
    };

    public final static TypeToken<List<ScheduledMeetingsInfo>> TYPE_SCHEDULE_LIST = new TypeToken<List<ScheduledMeetingsInfo>>() {
    };
}
