/*
 * Null-tolerant helpers for reading org.json values. Each returns null, or a fixed fallback
 * number, instead of throwing when the object is null, the key is missing or the value has the
 * wrong type. JSON errors are printed and swallowed.
 */
package com.welritor.haituncun.chat.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description.. json工具类
 */
public class JsonUtils {

    public static JSONObject parseObject(String jsonString) {
        JSONObject jsonObject = null;
        try {
            // Malformed text prints a stack trace, and the method returns null.
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static boolean hasKey(JSONObject jsonObject, String key) {
        return null != jsonObject && jsonObject.has(key);
    }

    public static String getString(JSONObject jsonObject, String key) {
        if (null == jsonObject) {
            return null;
        }
        if (jsonObject.has(key)) {
            try {
                // org.json coerces non-string values to text here, so a number 5 comes back as
                // "5".
                return jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static JSONObject getJsonObject(JSONObject jsonObject, String key) {
        if (null == jsonObject) {
            return null;
        }
        if (jsonObject.has(key)) {
            try {
                // A key holding something other than an object ends in the catch and yields null.
                return jsonObject.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
        if (null == jsonObject) {
            return null;
        }
        if (jsonObject.has(key)) {
            try {
                return jsonObject.getJSONArray(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Integer getInt(JSONObject jsonObject, String key) {
        if (jsonObject != null && jsonObject.has(key)) {
            try {
                // Reading as a string and then parsing accepts both 42 and "42". Values such as
                // "4.5" or "abc", a missing key and a null object all give -100, which callers
                // cannot tell apart from a stored -100.
                return Integer.parseInt(jsonObject.getString(key));
            } catch (NumberFormatException e) {
                return -100;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -100;
    }

    public static Long getLong(JSONObject jsonObject, String key) {
        if (jsonObject != null && jsonObject.has(key)) {
            try {
                // Same rule for longs with 0 as the fallback, so a missing or unparsable value
                // looks the same as a real 0.
                return Long.parseLong(jsonObject.getString(key));
            } catch (NumberFormatException e) {
                return 0L;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0L;
    }
}
