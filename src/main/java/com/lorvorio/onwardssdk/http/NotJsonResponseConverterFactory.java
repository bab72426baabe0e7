package com.lorvorio.onwardssdk.http;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads a response declared as String as the raw body text, which need not be JSON. Other types
 * are left to the next factory.
 */
public final class NotJsonResponseConverterFactory extends Converter.Factory {

    public static NotJsonResponseConverterFactory create() {
        return new NotJsonResponseConverterFactory();
    }

    private NotJsonResponseConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                try {
                    return value.string();
                } finally {
                    value.close();
                }
            }
        };
    }
}
