/*
 * Asks the update endpoint for the latest release and reports the result through UpdateCallback.
 * check sends fixed sourceType, versionType and app_source parameters through AsyncHttpClientUtil
 * and passes a successful response to parseResponse. parseResponse then calls either onUpdateFound
 * or onNoUpdate. The callback and toast flag are stored on the instance for each call, so each
 * check should use its own instance, as UpdateDialogController does. A request reported as
 * unsuccessful calls neither callback method.
 */
package com.nf.android.eoa.update;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.utils.AsyncHttpClientUtil;
import com.nf.android.eoa.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 升级逻辑封装
 */
public class UpdateChecker {

    /**
     * When true, each no-update outcome also shows a "already the latest version" toast; a parse
     * exception does not.
     */
    private boolean showLatestToast;

    public interface UpdateCallback {
        void onNoUpdate();

        void onUpdateFound(String version, String desc,
                           String url, boolean mustUpdate);
    }

    private UpdateCallback callback;

    /**
     * Any exception while building or sending the request results in onNoUpdate, and no toast is
     * shown.
     */
    public void check(Context context, UpdateCallback callback, boolean showLatestToast, boolean showLoading) {
        this.showLatestToast = showLatestToast;
        this.callback = callback;

        try {
            AsyncHttpClientUtil asyncHttpClientUtil = new AsyncHttpClientUtil(context, showLoading);
            RequestParams params = new RequestParams();
            params.put("sourceType", "android");
            params.put("versionType", "yft");
            params.put("app_source", "yft");
            asyncHttpClientUtil.request(URLConstant.UPDATE_URL, params);
            asyncHttpClientUtil.setCallback(new AsyncHttpClientUtil.ResultCallback() {
                @Override
                public void onResult(boolean success, Object response) {
                    if (success) {
                        parseResponse(response.toString());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onNoUpdate();
        }
    }

    /**
     * Reads the "return_info" object. An empty latest_version, update_url or update_dec counts as
     * no update. Otherwise the integer "version" is compared with EOAApplication.versionCode: for
     * example, server 120 against local 115 reports an update, while 115 against 115 does not. A
     * missing key throws, and the catch reports no update.
     */
    private void parseResponse(String jsonString) {
        String msg = "update json version result :" + jsonString;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject jsonObject1 = jsonObject
                        .getJSONObject("return_info");
                String lastedVersion = jsonObject1
                        .getString("latest_version");
                String url = jsonObject1.getString("update_url");
                String desc = jsonObject1.getString("update_dec");
                if (TextUtils.isEmpty(lastedVersion) || TextUtils.isEmpty(url) || TextUtils.isEmpty(desc)) {
                    callback.onNoUpdate();
                    if (showLatestToast) {
                        ToastUtils.showShortToast("当前已是最新版本");
                    }
                } else {
                    int versionCode = jsonObject1
                            .getInt("version");

                    if (EOAApplication.versionCode < versionCode) {
                        // These re-read the same keys as lastedVersion and url, so they carry the
                        // same values already checked as non-empty.
                        String version = jsonObject1
                                .getString("latest_version");
                        String detailsUrl = jsonObject1
                                .getString("update_url");
                        int forceType = jsonObject1
                                .getInt("forceType");
                        // Any non-zero forceType marks the update as mandatory; 0 makes it
                        // optional.
                        callback.onUpdateFound(version, desc, detailsUrl, forceType != 0);
                    } else {
                        callback.onNoUpdate();
                        if (showLatestToast) {
                            ToastUtils.showShortToast("当前已是最新版本");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onNoUpdate();
            }
        } else {
            callback.onNoUpdate();
            if (showLatestToast) {
                ToastUtils.showShortToast("当前已是最新版本");
            }

        }
    }
}
