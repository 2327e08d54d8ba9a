/*
 * Plugs a Gson converter pair into Retrofit. Request bodies are serialized with an adapter for the
 * declared parameter type. Every response body goes to JalrovikResponseBodyConverter with an
 * adapter for plain Object, whatever return type the service method declares. One Gson instance,
 * fixed at creation, is shared by both converters.
 */
package com.jalrovik.base.xyapp.rx.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 在这里完成数据转换的桥接
 * */
public final class JalrovikConverterFactory extends Converter.Factory {
    public static JalrovikConverterFactory create() {
        return create(new Gson());
    }

    public static JalrovikConverterFactory create(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        return new JalrovikConverterFactory(gson);
    }

    private final Gson gson;

    private JalrovikConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, Object> responseBodyConverter(Type type,
                                                                           Annotation[] annotations, Retrofit retrofit) {
        // The requested type is ignored here, so a response is never bound to a model class.
        // Callers get generic maps, lists, strings, numbers or booleans and must cast them.
        TypeAdapter<Object> adapter = gson.getAdapter(TypeToken.get(Object.class));
        return new JalrovikResponseBodyConverter(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                             Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Unlike the response side, this uses the real parameter type, so a request object's
        // fields are written as Gson maps that class.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JalrovikRequestBodyConverter<>(gson, adapter);
    }
}
