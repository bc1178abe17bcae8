/*
 * Wraps fastjson: parses a JSON array into a List or a JSON object into a given class, logging and
 * returning null on a JSONException, and serialises any object to a JSON string.
 */
package com.dorroro.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.List;

public class JsonUtil {

    public static <T> List<T> jsonList(String jsonString, Class<T> clz) {
        List<T> list = null;
        try {
            list = JSON.parseArray(jsonString, clz);
        } catch (JSONException e) {
            L.e("JsonUtil", e.getMessage());
        }

        return list;
    }

    public static <T> T jsonObject(String jsonString, Class<T> clz) {
        T t = null;
        try {
            t = JSON.parseObject(jsonString, clz);
        } catch (JSONException e) {
            L.e("JsonUtil", e.getMessage());
        }
        return t;
    }

    public static String toJsonString(Object object){
        return JSON.toJSONString(object);
    }
    
}
