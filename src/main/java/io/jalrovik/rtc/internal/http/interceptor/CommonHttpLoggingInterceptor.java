/*
 * Logs each HTTP exchange line by line to a listener: the request and response lines, with
 * HEADERS their headers, and with BODY their bodies. At most bodyLogLimit bytes of a body are
 * logged, and each line is cut to lineLogLimit characters.
 */
package io.jalrovik.rtc.internal.http.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Sits in an OkHttp chain. With level NONE it passes the request straight on. Otherwise it logs
 * the request, forwards it, times it, logs the response and returns the response unchanged. All
 * output goes through log, which applies the line cap before handing text to the listener. level
 * is volatile, while the two limits are plain fields set by their setters.
 */
public class CommonHttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    public interface LogListener {
        void log(String message);
    }

    private final LogListener listener;
    private volatile Level level = Level.NONE;
    /**
     * Long.MAX_VALUE means no cap. readLimited and peekBody both read this value.
     */
    private long bodyLogLimit = Long.MAX_VALUE;
    private long lineLogLimit = Long.MAX_VALUE;

    public CommonHttpLoggingInterceptor(LogListener listener) {
        this.listener = listener;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setBodyLogLimit(long bodyLogLimit) {
        this.bodyLogLimit = bodyLogLimit;
    }

    public void setLineLogLimit(long lineLogLimit) {
        this.lineLogLimit = lineLogLimit;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        RequestBody requestBody = request.body();
        log("--> " + request.method() + " " + request.url()
                + (requestBody != null ? " (" + requestBody.contentLength() + "-byte body)" : ""));
        if (logHeaders) {
            logHeaders(request.headers());
        }
        if (logBody && requestBody != null) {
            Buffer buffer = new Buffer();
            // Writes the body into a local buffer for logging only. The request passed on is not
            // altered.
            requestBody.writeTo(buffer);
            log(readLimited(buffer, charsetOf(requestBody.contentType())));
        }
        log("--> END " + request.method());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // Logs the failure, then rethrows, so the caller still sees the IOException.
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        // Integer division truncates: for example, 2,700,000 ns logs as 2ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        // Uses response.request() rather than request, so the URL shown is the one this response
        // answers, which can differ if later links in the chain rewrite the request.
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
        }
        ResponseBody responseBody = response.body();
        if (logBody && responseBody != null) {
            // peekBody copies at most bodyLogLimit bytes and leaves the real body unread for the
            // caller.
            ResponseBody peeked = response.peekBody(bodyLogLimit);
            log(peeked.string());
        }
        log("<-- END HTTP");
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private String readLimited(Buffer buffer, Charset charset) throws IOException {
        // readString throws if asked for more bytes than the buffer holds, so the count is capped.
        // For example, a 300-byte body with a limit of 100 reads 100 bytes.
        long count = Math.min(buffer.size(), bodyLogLimit);
        return buffer.readString(count, charset);
    }

    private static Charset charsetOf(MediaType contentType) {
        // charset(default) yields UTF-8 when the content type has no charset parameter. A null
        // content type falls through to UTF-8 on the next line.
        Charset charset = contentType != null ? contentType.charset(StandardCharsets.UTF_8) : null;
        return charset != null ? charset : StandardCharsets.UTF_8;
    }

    private void log(String line) {
        // For example, a limit of 10 on a 25-character line keeps the first 10 characters. With
        // the Long.MAX_VALUE default the test never passes, so the int cast only runs for limits
        // below a line's length.
        if (line.length() > lineLogLimit) {
            line = line.substring(0, (int) lineLogLimit);
        }
        listener.log(line);
    }
}
