/*
 * One shared Jackson mapper that turns JSON text into a class, or into a JavaType for generic
 * lists and maps.
 */
package com.dorroro.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Jackson 解析；未知的键略过，解析失败返回 null
 */
public class JsonHelper {
    /**
     * ACCEPT_SINGLE_VALUE_AS_ARRAY lets a lone object fill a list target as one element, so a
     * reply holding a single item instead of an array still parses.
     */
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

    public static <T> T toObject(String json, Class<T> clazz) {
        try {
            return mapper.readValue(json, clazz);
        } catch (IOException e) {
            L.e("JsonHelper", e.getMessage());
            return null;
        }
    }

    /**
     * Returns Object, so the caller casts to the type it built.
     */
    public static Object toObject(String json, JavaType type) {
        try {
            return mapper.readValue(json, type);
        } catch (IOException e) {
            L.e("JsonHelper", e.getMessage());
            return null;
        }
    }
}
