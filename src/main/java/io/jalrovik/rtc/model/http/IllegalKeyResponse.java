/*
 * Words that may not be shown in shared content or names.
 */
package io.jalrovik.rtc.model.http;

import java.util.List;

public class IllegalKeyResponse {
    private List<String> keys;

    public List<String> getKeys() {
        return keys;
    }
}
