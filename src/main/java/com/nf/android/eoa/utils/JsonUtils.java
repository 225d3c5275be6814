/*
 * Parses and writes JSON with one shared Gson. fromJson and parseList read a whole text.
 * parseListField and parseResponse first go through child, which opens the text as an object and
 * picks one field. parseStringArray is parseList for strings. No method throws on bad input:
 * errors are printed and turned into null or an empty result.
 */
package com.nf.android.eoa.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson helpers for the server's JSON texts (the "entry" of new-style replies, the "return_info"
 * of old-style ones). Unparseable or empty text gives null objects and empty lists.
 */
public class JsonUtils {

    /**
     * Gson is thread-safe, so one instance serves every call.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /** The object of the given type, or null for empty or unparseable text. */
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The Type decides the result, so a TypeToken type can ask for generic results such as
            // lists of beans.
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A JSON array of objects of itemClass; empty when the text is empty or not such an array. */
    public static <T> List<T> parseList(String json, Class<?> itemClass) {
        List<T> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // TypeToken.getParameterized builds List of itemClass at run time, so Gson makes
                // itemClass objects instead of maps.
                list = gson.fromJson(json, TypeToken.getParameterized(List.class, itemClass).getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Gson returns null for the text "null", so this check covers that as well as a failed
        // parse.
        return list == null ? new ArrayList<T>() : list;
    }

    /** The array held in field of a JSON object, as parseList. */
    public static <T> List<T> parseListField(String json, String field, Class<?> itemClass) {
        JsonElement element = child(json, field);
        // The field's value is written back to text and parsed again; a missing field or a JSON
        // null leads to an empty list.
        return parseList(element == null ? null : element.toString(), itemClass);
    }

    /** The "return_info" object of an old-style reply, or null. */
    public static <T> T parseResponse(String json, Class<T> type) {
        // A missing or null return_info, or text that is not an object, returns null here.
        JsonElement element = child(json, "return_info");
        if (element == null) {
            return null;
        }
        try {
            return gson.fromJson(element, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A JSON array of strings; empty when the text is empty or not such an array. */
    public static String[] parseStringArray(String json) {
        List<String> list = parseList(json, String.class);
        // An empty list gives an empty array, never null.
        return list.toArray(new String[list.size()]);
    }

    private static JsonElement child(String json, String field) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement root = new JsonParser().parse(json);
            // A top-level array or bare value has no fields, so it yields null.
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject object = root.getAsJsonObject();
            JsonElement element = object.get(field);
            // A field holding JSON null is treated like a missing one.
            return (element == null || element.isJsonNull()) ? null : element;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
