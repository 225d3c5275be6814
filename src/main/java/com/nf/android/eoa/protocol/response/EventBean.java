/*
 * Turns an event-detail answer into a flat bean of public string fields using Gson. The JSON
 * object that holds the event is read in either of the two accepted layouts.
 */
package com.nf.android.eoa.protocol.response;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * One event in full (report, share, notice or punch), as the event detail answer gives it.
 */
public class EventBean {

    public String event_type;
    public String user_name;
    public String user_image;
    public String date;
    public String content;
    public String cus_name;
    public String loc_str;
    public String reading_num;
    public String comments_num;
    /** punch events: description, kind, time and on/off duty */
    public String kq_desc;
    public String kq_type;
    public String worktime;
    public String worktype;

    /** The event in the answer's return_info, or the answer itself; null for no answer. */
    public static EventBean parseEventBean(JSONObject answer) {
        if (answer == null) {
            return null;
        }
        // optJSONObject gives null when return_info is missing or is not an object, so an answer
        // that carries the fields at top level still parses.
        JSONObject record = answer.optJSONObject("return_info");
        // Gson fills only fields whose names match JSON keys, and missing keys leave those fields
        // null. A new Gson is built on every call.
        return new Gson().fromJson((record == null ? answer : record).toString(), EventBean.class);
    }
}
