/*
 * Sends all JSON conversion through one `Gson` built once with default settings in the static
 * initializer and shared by every call. The overloads read from a `JsonElement`, String,
 * `InputStream` or `ByteBuffer`, and one helper pulls a single top-level key out with org.json.
 */
package io.jalrovik.rtc.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;

import org.json.JSONObject;

import app.reflect.ByteBufferInputStream;

/**
 * json和string互相转换
 *
 */
public class JsonUtil {

	private static final Gson gson;

	static {
		final GsonBuilder builder = new GsonBuilder();
		gson = builder.create();
	}

	/**
	 * Returns the raw value of a top-level key. For example, {"a":1} with key "a" gives 1.
	 * Malformed JSON or a missing key both return "", which cannot be told apart from a real empty
	 * string.
	 */
	public static Object extractValueFromSingleJson(String json, String key) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			return jsonObject.get(key);
		} catch (Exception e) {
			return "";
		}
	}

	public static String toJson(Object o) {
		return gson.toJson(o);
	}

	public static <T> T toObject(JsonElement e, Class<T> t) {
		return gson.fromJson(e, t);
	}

	public static <T> T toObject(String json, Class<T> t) {
		return gson.fromJson(json, t);
	}

	public static <T> T toObject(String json, Type t) {
		return gson.fromJson(json, t);
	}

	/**
	 * The reader is closed after parsing, and that also closes the given stream. A failure while
	 * closing is ignored. The reader decodes with the platform default charset.
	 */
	public static <T> T toObject(InputStream is, Class<T> t) {
		InputStreamReader reader = new InputStreamReader(is);
		try {
			return gson.fromJson(reader, t);
		} finally {
			try {
				reader.close();
			} catch (IOException ignore) {
			}
		}
	}

	/**
	 * Works like the stream overload, but reads the buffer's bytes through
	 * `ByteBufferInputStream`.
	 */
	public static <T> T toObject(ByteBuffer buf, Class<T> t) {
		InputStreamReader reader = new InputStreamReader(new ByteBufferInputStream(buf));
		T obj = gson.fromJson(reader, t);
		try {
			reader.close();
		} catch (IOException ignore) {
		}
		return obj;
	}

	/**
	 * Takes a `Type` for generic targets, in the same way as the String overload that accepts a
	 * `Type`.
	 */
	public static <T> T toObject(ByteBuffer buf, Type t) {
		InputStreamReader reader = new InputStreamReader(new ByteBufferInputStream(buf));
		T obj = gson.fromJson(reader, t);
		try {
			reader.close();
		} catch (IOException ignore) {
		}
		return obj;
	}
}
