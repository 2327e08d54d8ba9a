/*
 * Serializes and deserializes JSON through a single default Gson instance that is built once in
 * the static initializer and shared by all calls; Gson instances are thread-safe. toObject takes a
 * Class for plain types or a Type for generic ones such as List<Foo>. The stream and buffer
 * variants wrap their source in a Reader, parse from it, and then close it, ignoring errors on
 * close.
 */
package com.jalrovik.base.uikit.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;

public class JsonUtil {

  private static final Gson gson;
  static {
    gson = new GsonBuilder().create();
  }

  public static String toJson(Object obj) {
    return gson.toJson(obj);
  }
  
  public static <T> T toObject(String json, Class<T> clz) {
    return gson.fromJson(json, clz);
  }
  
  public static <T> T toObject(String json, Type type) {
    return gson.fromJson(json, type);
  }
  
  public static <T> T toObject(InputStream is, Class<T> clz) {
    // InputStreamReader uses the platform default charset, and closing the reader also closes the
    // caller's stream.
    Reader reader = new InputStreamReader(is);
    T obj = gson.fromJson(reader, clz);
    try {
      reader.close();
    } catch (IOException e) {
      //Ignored
    }
    return obj;
  }
  
  public static <T> T toObject(ByteBuffer buffer, Class<T> clz) {
    // The ByteBuffer is read through BufferInputStream, which is then wrapped in a Reader and
    // parsed in the same way as the InputStream variant.
    InputStream is = new BufferInputStream(buffer);
    Reader reader = new InputStreamReader(is);
    T obj = gson.fromJson(reader, clz);
    try {
      reader.close();
    } catch (IOException e) {
      //Ignored
    }
    return obj;
  }
  
  public static <T> T toObject(ByteBuffer buffer, Type type) {
    InputStream is = new BufferInputStream(buffer);
    Reader reader = new InputStreamReader(is);
    T obj = gson.fromJson(reader, type);
    try {
      reader.close();
    } catch (IOException e) {
      //Ignored
    }
    return obj;
  }
}
