package io.jalrovik.rtc.callback;

/**
 * One-shot result of an engine request (site paths, face info): the parsed result on success, or
 * the server's error code and message on failure.
 */
public interface ApiResultCallback<T> {

    void onApiSuccess(T result);

    void onApiFail(String code, String message);
}
