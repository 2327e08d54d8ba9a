/*
 * Wraps a fixed byte payload as an OkHttp request body and carries an extra typed info value
 * beside it. Because the length is known up front, contentLength reports it exactly and writeTo
 * can emit the whole payload any number of times.
 */
package io.jalrovik.rtc.internal.http.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.ByteString;

public class RestRequestBody<T> extends RequestBody {

	private final MediaType contentType;
	public final ByteString content;
	public final T info;

	private RestRequestBody(MediaType contentType, ByteString content, T info) {
		this.contentType = contentType;
		this.content = content;
		this.info = info;
	}

	public static <T>
	RestRequestBody<T> create(MediaType contentType, ByteString content, T info) {
		return new RestRequestBody<>(contentType, content, info);
	}

	@Override
	public long contentLength() {
		return content.size();
	}

	@Override
	public MediaType contentType() {
		return contentType;
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		sink.write(content.toByteArray(), 0, content.size());
	}
}
