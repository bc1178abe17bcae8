/*
 * Collects request parameters in insertion order. A repeated key replaces its value but keeps its
 * first place, and buider returns the live map.
 */
package com.dorroro.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：MapBuilder.create().put(k, v).buider()
 */
public class MapBuilder {
    private final Map<String, Object> map = new LinkedHashMap<String, Object>();

    public static MapBuilder create() {
        return new MapBuilder();
    }

    public MapBuilder put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public Map<String, Object> buider() {
        return map;
    }
}
