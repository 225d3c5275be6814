/*
 * Writes values into a named private SharedPreferences file. saveMap stores string pairs, saveList
 * stores a list as one JSON array string built by toJson, and removeKey deletes a single entry.
 * Each write finishes with a synchronous commit.
 */
package com.nf.android.eoa.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.nf.android.eoa.ui.business.elsewheretrans.PersonInfoDataBean;

import java.util.List;
import java.util.Map;

public class PreferenceUtils {
    public static void saveMap(Context context, String name, Map<String, String> map) {
        // A null or empty map returns before the file is opened, so nothing is written or cleared.
        // Keys not in the map keep their old values.
        if (map == null || map.size() == 0) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    public static void saveList(Context context, String name, String key, List<? extends PersonInfoDataBean> list) {
        // A null or empty list returns early and leaves any array already stored under key in
        // place. It does not clear it.
        if (list == null || list.size() <= 0) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String gson = toJson(list);
        editor.putString(key, gson);
        editor.commit();
    }

    @NonNull
    public static String toJson(List<? extends PersonInfoDataBean> list) {
        String gson;
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            // Each element's getParent() is serialized and parsed back into a JsonObject. A parent
            // that does not serialize to a JSON object makes getAsJsonObject throw.
            String s = JsonUtils.toJson(list.get(i).getParent());
            jsonArray.add(new JsonParser().parse(s).getAsJsonObject());
        }
        gson = jsonArray.toString();
        return gson;
    }

    public static void removeKey(Context context, String name, String key) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // commit returns whether the write succeeded, and that result is ignored here.
        editor.commit();
    }
}
