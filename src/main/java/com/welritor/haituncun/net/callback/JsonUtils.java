package com.welritor.haituncun.net.callback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Gson helpers. The fromJson and getInt forms give null / 0 for text they cannot read.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Object fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** The int under key in a JSON object text; 0 when missing or unreadable. */
    public static int getInt(String json, String key) {
        try {
            JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
            return value == null || value.isJsonNull() ? 0 : value.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The filter sent for one attribute option: a JSON object {"field":"id"}. */
    public static String buildFilterKey(String field, Object id) {
        JsonObject filter = new JsonObject();
        filter.addProperty(field, String.valueOf(id));
        return filter.toString();
    }
}
