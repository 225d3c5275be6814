/*
 * Parses reader lists from JSON text with Gson. Each parsed reader is stamped with the read flag
 * the caller passes, because the list text itself is not trusted to carry that flag.
 */
package com.nf.android.eoa.protocol.response;

import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A reader of an event or notice: who, when, and whether it was read.
 */
public class ReadBean {

    public String user_name;
    public String read_date;
    /** 1 read, 0 not yet read */
    public int read;

    /** The readers in a JSON array text, each marked read or not; none for text that is no array. */
    public static List<ReadBean> parseReadBeans(String json, int read) {
        List<ReadBean> beans = new ArrayList<ReadBean>();
        JSONArray array;
        // Any exception while building the array, whatever the input, ends with the empty list
        // instead of being thrown.
        try {
            array = new JSONArray(json);
        } catch (Exception e) {
            return beans;
        }
        for (int i = 0; i < array.length(); i++) {
            // optString gives each element's JSON text, which Gson maps onto user_name and
            // read_date. A new Gson is built for every element.
            ReadBean bean = new Gson().fromJson(array.optString(i), ReadBean.class);
            // Overwrites any read value taken from the JSON with the caller's flag, for example 0
            // for every entry of an unread list.
            bean.read = read;
            beans.add(bean);
        }
        return beans;
    }
}
