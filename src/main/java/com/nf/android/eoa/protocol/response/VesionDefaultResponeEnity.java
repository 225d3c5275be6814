/*
 * Holds the status and paging fields of a JSON response. The constructor only stores the raw text,
 * and jsonToBean must be called afterwards to fill the fields. Any key absent from the JSON leaves
 * its field at the default (null or 0).
 */
package com.nf.android.eoa.protocol.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br/>描述：默认头部分类
 */
public class VesionDefaultResponeEnity {
    public String common_return;
    public int totalpage;
    public int currentpage;
    public int maxresult;
    public int totalrecord;

    public String jsonDate;
    public String common_msg;
    public String return_info;

    public VesionDefaultResponeEnity(String jsonDate) {
        this.jsonDate = jsonDate;
    }


    /**
     * All keys are read inside one try block. A JSONException, for example from getInt on a
     * non-numeric value, is printed and stops every key after it from being read, while the fields
     * set before it keep their values.
     */
    public void jsonToBean() {
        try {
            JSONObject json_obj = new JSONObject(jsonDate);
            if (json_obj.has("common_return")) {
                this.common_return = json_obj.getString("common_return");
            }
            if (json_obj.has("totalpage")) {
                this.totalpage = json_obj.getInt("totalpage");
            }
            if (json_obj.has("currentpage")) {
                this.currentpage = json_obj.getInt("currentpage");
            }

            if (json_obj.has("maxresult")) {
                this.maxresult = json_obj.getInt("maxresult");
            }

            if (json_obj.has("totalrecord")) {
                this.totalrecord = json_obj.getInt("totalrecord");
            }

            if (json_obj.has("return_info")) {
                // A JSON null becomes an empty string rather than the text "null". Any other
                // value, including an object, is stored as its string form.
                this.return_info = json_obj.isNull("return_info") ? "" : json_obj.get("return_info").toString();
            }

            if (json_obj.has("common_msg")) {
                this.common_msg = json_obj.isNull("common_msg") ? "" : json_obj.get("common_msg").toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "VesionDefaultResponeEnity{" +
                "common_return='" + common_return + '\'' +
                ", totalpage=" + totalpage +
                ", currentpage=" + currentpage +
                ", maxresult=" + maxresult +
                ", totalrecord=" + totalrecord +
                ", return_info='" + return_info + '\'' +
                ", originalJson='" + jsonDate + '\'' +
                '}';
    }
}
