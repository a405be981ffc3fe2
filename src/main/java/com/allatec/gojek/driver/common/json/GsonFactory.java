package com.allatec.gojek.driver.common.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * One shared Gson for turning models into JSON strings (preferences, requests) and back.
 */
public final class GsonFactory {
    private static final Gson GSON = new Gson();

    public static String convertToJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T convertToObject(Class<T> clazz, String json) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T convertToObject(Class<T> clazz, JsonElement json) {
        return GSON.fromJson(json, clazz);
    }
}
