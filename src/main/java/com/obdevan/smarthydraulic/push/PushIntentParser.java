/*
 * Turns an incoming Intent, or an intent URI string, into an Entry that says whether the launch
 * came from a push and carries its pageType and params. Each value comes from the first non-empty
 * of several sources: the app's own extra, then plain and "S."-prefixed extras, then the same
 * names as query parameters of the Intent data URI. An Intent counts as a push when it is marked
 * entry_type=push, carries any push data, or targets the push deep link.
 */
package com.obdevan.smarthydraulic.push;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.net.URISyntaxException;

/**
 * 推送 Intent 解析器。
 *
 * <p>从 extras 或 DeepLink 查询参数中取出推送数据，统一成 pageType/params。</p>
 */
public final class PushIntentParser {

    public static final String EXTRA_ENTRY_TYPE = "entry_type";
    public static final String ENTRY_PUSH = "push";
    public static final String EXTRA_PUSH_PAGE_TYPE = "push_page_type";
    public static final String EXTRA_PUSH_PARAMS = "push_params";

    private static final String TAG = "ahzhsl-push";

    private PushIntentParser() {
    }

    public static Entry fromIntent(Intent intent) {
        if (intent == null) {
            return Entry.none();
        }

        String entryType = intent.getStringExtra(EXTRA_ENTRY_TYPE);
        String pageType = firstNonEmpty(
                intent.getStringExtra(EXTRA_PUSH_PAGE_TYPE),
                intent.getStringExtra("pageType"),
                intent.getStringExtra("S.pageType"),
                queryParam(intent.getData(), "pageType"),
                queryParam(intent.getData(), "S.pageType"));
        String params = firstNonEmpty(
                intent.getStringExtra(EXTRA_PUSH_PARAMS),
                intent.getStringExtra("params"),
                intent.getStringExtra("S.params"),
                queryParam(intent.getData(), "params"),
                queryParam(intent.getData(), "S.params"));

        if (ENTRY_PUSH.equals(entryType) || hasPushData(pageType, params) || isPushDeepLink(intent.getData())) {
            return new Entry(true, pageType, params);
        }
        return Entry.none();
    }

    /**
     * Anything handed here is treated as a push. An empty or unparsable URI yields a push Entry
     * with null data, and a parsed Intent that matched none of fromIntent's checks is forced to
     * isPush through asPush.
     */
    public static Entry fromIntentUri(String intentUri) {
        if (TextUtils.isEmpty(intentUri)) {
            return new Entry(true, null, null);
        }
        try {
            return fromIntent(Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME)).asPush();
        } catch (URISyntaxException e) {
            Log.e(TAG, "parse push intentUri fail: " + e.getMessage());
            return new Entry(true, null, null);
        }
    }

    private static boolean hasPushData(String pageType, String params) {
        return !TextUtils.isEmpty(pageType) || !TextUtils.isEmpty(params);
    }

    private static boolean isPushDeepLink(Uri uri) {
        return uri != null
                && "gtpushscheme".equals(uri.getScheme())
                && "com.obdevan.smarthydraulic".equals(uri.getHost())
                && "/detail".equals(uri.getPath());
    }

    private static String queryParam(Uri uri, String key) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.getQueryParameter(key);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns null, not an empty string, when every value is null or empty.
     */
    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    public static final class Entry {
        public final boolean isPush;
        public final String pageType;
        public final String params;

        private Entry(boolean isPush, String pageType, String params) {
            this.isPush = isPush;
            this.pageType = pageType;
            this.params = params;
        }

        private static Entry none() {
            return new Entry(false, null, null);
        }

        private Entry asPush() {
            // Returns the same instance when it is already a push, otherwise a copy with the flag
            // set.
            return isPush ? this : new Entry(true, pageType, params);
        }
    }
}
