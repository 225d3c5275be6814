/*
 * Copies a raw JSON response string's top-level keys into public fields when jsonToBean runs.
 */
package com.nf.android.eoa.protocol.response;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Vesion2ResponeEnity {
	// 消息体
	public String common_return;
	// 消息体Code
	public int code;
	// version
	public String version;
	public boolean success;
	// 消息体
	public String message;
	// 响应结体
	public String entry;
	// 实体
	public String return_info;

	private String jsonDate = "";

	public Vesion2ResponeEnity(String jsonDate) {
		super();
		this.jsonDate = jsonDate;
	}

	/**
	 * Keys are read only when present; absent ones leave fields as before (null, 0, false). On
	 * JSONException reading stops, the trace is printed, and true is still returned.
	 */
	public boolean jsonToBean() {
		JSONObject common;
		try {
			common = new JSONObject(jsonDate);
			if (common.has("common_return")) {
				common_return = common.getString("common_return");
			}
			if (common.has("return_info")) {
				// A JSON null becomes "", anything else its toString, so objects and arrays come
				// back as JSON text; entry below works the same way.
				if (common.isNull("return_info")) {
					return_info = "";
				} else {
					return_info = common.get("return_info").toString();
				}
			}
			if (common.has("code")) {
				code = common.getInt("code");
			}
			if (common.has("version")) {
				version = common.getString("version");
			}
			if (common.has("success")) {
				success = common.getBoolean("success");
			}
			if (common.has("message")) {
				message = common.getString("message");
			}
			if (common.has("entry")) {
				if (common.isNull("entry")) {
					entry = "";
				} else {
					entry = common.get("entry").toString();
				}
			}
			// Falls back to common_return when message is null or empty.
			if (TextUtils.isEmpty(message) && !TextUtils.isEmpty(common_return)) {
				message = common_return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
}
