package com.allatec.gojek.driver.common.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

/**
 * One shared Gson for turning models into JSON strings (preferences, requests) and back.
 */
public final class GsonFactory {
    private static final Gson GSON = new Gson();

    public static String convertToJson(Object object) {
        return GSON.toJson(object);
    }

    /** Null when the JSON is malformed (callers drop what they can't read). */
    public static <T> T convertToObject(Class<T> clazz, String json) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T convertToObject(Class<T> clazz, JsonElement json) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
