/*
 * Wraps an asynchronous HTTP client that posts form parameters to the app's server, interprets the
 * JSON replies and acts as its own response handler. A constructor builds the client with device,
 * version and token headers and may show a loading dialog. request or requestWithToken then posts
 * to the base URL plus a path, passing this object as handler, so the library later calls
 * onSuccess or onFailure and then onFinish. Results reach the caller through one ResultCallback,
 * either as a string or as a parsed Vesion2ResponeEnity for replies without common_return.
 */
package com.nf.android.eoa.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nf.android.common.utils.AppBroadcastActions;
import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.LoginAPI;
import com.nf.android.eoa.protocol.request.LoginMessage;
import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.protocol.response.Vesion2ResponeEnity;
import com.nf.android.eoa.protocol.response.VesionDefaultResponeEnity;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncHttpClientUtil extends TextHttpResponseHandler {

    private AsyncHttpClient httpClient;
    private Activity activity;
    /**
     * Raw type, so a callback declared for an entity type fails with ClassCastException when
     * handed a String; several paths catch that and retry with an entity.
     */
    private AsyncHttpClientUtil.ResultCallback callback;
    private boolean showDialog;
    private Toast toast;
    public Dialog progressDialog;
    private String url;
    private String message = null;
    /**
     * Set through setLoading; if still true at onFinish, the callback receives (false,
     * "on_finish"). onSuccess and onFailure clear it, so it stays set only on paths that skip
     * that, such as the code -2 early return.
     */
    private boolean loading;

    public AsyncHttpClientUtil() {
        // With no context there is no dialog, no toast and a null activity, so a callback set on
        // this instance is never invoked.
        this(null, false, -1);
    }

    private void showProgressDialog(int resId) {
        progressDialog = DialogUtils.showLoadingDialogById(activity, resId);
        progressDialog.show();
        progressDialog.setCancelable(true);
    }

    public AsyncHttpClientUtil(Context activity) {
        this(activity, true, R.string.loading);
    }

    public void setLoading(boolean loadingDialog) {
        this.loading = loadingDialog;
    }

    public AsyncHttpClientUtil(Context activity, boolean showDialog) {
        this(activity, showDialog, R.string.loading);
    }

    @SuppressLint("ShowToast")
    public AsyncHttpClientUtil(Context context, boolean showDialog, int resId) {
        this.showDialog = showDialog;
        // Only an Activity context is kept, and every callback call checks it, so other contexts
        // never get results.
        if (context != null && context instanceof Activity) {
            this.activity = (Activity) context;
        }
        // The toast is created only together with the dialog, so the handlers show toasts only
        // when showDialog was true.
        if (context != null && this.showDialog) {
            showProgressDialog(resId);
            toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }
        httpClient = new AsyncHttpClient();
        // A null factory leaves the client's default SSL setup in place.
        SSLSocketFactory sslFactory = createSslFactory();
        if (sslFactory != null) {
            httpClient.setSSLSocketFactory(sslFactory);
        }
        httpClient.addHeader("PHONEMODEL", LoadingUtil.getPhoneModel());
        httpClient.addHeader("UUID", PrefsUtil.getString("device_imei", ""));
        httpClient.addHeader("OS", "ANDROID");
        httpClient.addHeader("OS_VERSION", LoadingUtil.getOsVersion());
        EOAApplication.getInstance();
        httpClient.addHeader("APP_VERSION", "android_yft_" + EOAApplication.versionName);
        httpClient.addHeader("T_VERSION", "7");
        // The token is read once here, so a token changed later isn't seen in this instance's
        // header; an empty token sends an empty value.
        httpClient.addHeader("TOKENID", !TextUtils.isEmpty(UserInfoBean.getInstance().getToken_id()) ? UserInfoBean.getInstance().getToken_id() : "");
        // 60000 ms applies until setTimeout changes it.
        httpClient.setTimeout(60000);
    }

    private String getBaseUrl() {
        String masterHost = URLConstant.BASE_URL;
        // Type 1 selects the user's saved address, falling back to BASE_URL if none is stored; any
        // other value uses BASE_URL.
        int configType = PrefsUtil.getInt("server_address_config_type", 0);
        if (configType == 1) {
            masterHost = PrefsUtil.getString("user_custom_ip", URLConstant.BASE_URL);
        }
        return masterHost;
    }

    /**
     * 使用系统默认的信任库初始化TLS的SSLContext
     */
    private SSLSocketFactory createSslFactory() {
        SSLSocketFactory sslFactory = null;
        try {
            SSLContext context = null;
            context = SSLContext.getInstance("TLS");
            // Null arguments make the context use the platform's default key managers, trust store
            // and random source.
            context.init(null, null, null);
            // STRICT_HOSTNAME_VERIFIER rejects a certificate whose names don't match the requested
            // host.
            sslFactory = new SSLSocketFactory(context, SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslFactory;
    }

    /**
     * 失败后执行
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        LogUtils.log("HttpURLConnectionUtils", "onFailure: httpUrl->" + url + ", content -> " + content);

        loading = false;
        // toast is non-null only when a dialog was shown, so this also guards the dialog
        // dismissal.
        if (toast != null && showDialog && activity != null) {
            progressDialog.dismiss();
            toast.setText(activity.getString(R.string.network_error));
            toast.show();
        }
        if (callback != null && activity != null && !activity.isFinishing()) {
            try {
                // The error body goes first as a String; a callback typed for Vesion2ResponeEnity
                // throws ClassCastException and then receives a substitute entity with code -1 and
                // the body as its message.
                callback.onResult(false, content);
            } catch (ClassCastException e) {
                Vesion2ResponeEnity responeEnity2 = new Vesion2ResponeEnity("");
                responeEnity2.code = -1;
                responeEnity2.version = "unhnow";
                responeEnity2.message = content;
                responeEnity2.success = false;
                callback.onResult(false, responeEnity2);
            }

        }
    }

    public void setTimeout(int timeout) {
        httpClient.setTimeout(timeout);
    }

    /**
     * 请求结束后执行
     */
    @Override
    public void onFinish() {
        super.onFinish();
        LogUtils.log("HttpURLConnectionUtils", "onFinish = " + showDialog);
        if (showDialog && activity != null && !activity.isFinishing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // loading is cleared before the callback, so a later onFinish doesn't report again.
        if (loading) {
            if (callback != null && activity != null && !activity.isFinishing()) {
                loading = false;
                callback.onResult(false, "on_finish");
            }
        }
    }

    /**
     * 成功后执行
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        LogUtils.log("HttpURLConnectionUtils", "onSuccess:  httpUrl->" + url + ", json -> " + content);
        boolean success;
        boolean newInterface;
        // With an Activity, a null body is reported as a JSON error without parsing.
        if (content == null && activity != null) {
            message = activity.getString(R.string.json_error);
            success = false;
            newInterface = false;
        } else {
            try {
                JSONObject json = new JSONObject(content);
                // getString turns a numeric -2 into "-2", so both forms match. This branch toasts
                // the server text and returns before dismissing the dialog, calling the callback
                // or clearing loading.
                if (json.has("common_return") && json.has("code") && json.getString("code").equals("-2")) {
                    String commonReturn = json.getString("common_return");
                    if (!TextUtils.isEmpty(commonReturn)) {
                        Toast.makeText(activity, commonReturn, Toast.LENGTH_SHORT).show();
                    }
                    return;
                } else if (!json.has("common_return")) {
                    success = false;
                    newInterface = true;
                } else {
                    VesionDefaultResponeEnity responeEnity = new VesionDefaultResponeEnity(content);
                    responeEnity.jsonToBean();
                    // On failure, handleResponse also sets message, which becomes the callback's
                    // argument below.
                    success = handleResponse(responeEnity);
                    newInterface = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (activity != null) {
                    message = activity.getString(R.string.json_error);
                }
                success = false;
                newInterface = false;
            }
        }
        if (showDialog && activity != null && !activity.isFinishing() && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null && activity != null && !activity.isFinishing()) {
            if (!newInterface) {
                try {
                    // Success passes the raw JSON and failure passes message; any exception thrown
                    // by the callback itself is caught and shown as a JSON error toast.
                    callback.onResult(success, success ? content : message);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (toast != null) {
                        toast.setText(activity.getString(R.string.json_error));
                        toast.show();
                    }
                }

            } else {
                Vesion2ResponeEnity responeEnity2 = new Vesion2ResponeEnity(content);
                responeEnity2.jsonToBean();
                // For the newer format, success is the entity's own field and isn't derived from
                // common_return.
                success = (responeEnity2.success);
                callback.onResult(success, responeEnity2);
            }

        }
        // Cleared last so that onFinish doesn't also report "on_finish" after a handled reply.
        loading = false;
    }

    public void requestWithToken(String paramUrl, RequestParams params, String tokenId) {
        url = paramUrl;
        try {
            StringBuilder httpUrl = new StringBuilder(getBaseUrl());
            httpUrl.append(paramUrl);
            LogUtils.log("HttpURLConnectionUtils", "httpurl = " + httpUrl.toString());
            // The path must not already carry a query string, because "?" is appended. Here the
            // key is tokenId and its value is the argument.
            httpUrl.append("?tokenId=" + tokenId);
            LogUtils.log("HttpURLConnectionUtils", "params = " + params);
            // params become the POST form body and this object receives the response.
            httpClient.post(httpUrl.toString(), params, this);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null && activity != null && !activity.isFinishing()) {
                try {
                    callback.onResult(false, e.getMessage());
                } catch (ClassCastException e1) {
                    Vesion2ResponeEnity responeEnity2 = new Vesion2ResponeEnity("");
                    responeEnity2.code = -1;
                    responeEnity2.version = "unhnow";
                    responeEnity2.message = e.getMessage();
                    responeEnity2.success = false;
                    callback.onResult(false, responeEnity2);
                }

            }
        }
    }

    public void request(String paramUrl, RequestParams params) {
        url = paramUrl;
        try {
            StringBuilder httpUrl = new StringBuilder(getBaseUrl());
            httpUrl.append(paramUrl);
            LogUtils.log("HttpURLConnectionUtils", "httpurl = " + httpUrl.toString());
            httpUrl.append("?token_id=");
            // The token is read from UserInfoBean at call time under the key token_id; a null
            // token is appended as the text "null".
            httpUrl.append(UserInfoBean.getInstance().getToken_id());
            LogUtils.log("HttpURLConnectionUtils", "params = " + params);
            httpClient.post(httpUrl.toString(), params, this);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null && activity != null && !activity.isFinishing()) {
                try {
                    callback.onResult(false, e.getMessage());
                } catch (ClassCastException e1) {
                    Vesion2ResponeEnity responeEnity2 = new Vesion2ResponeEnity("");
                    responeEnity2.code = -1;
                    responeEnity2.version = "unhnow";
                    responeEnity2.message = e.getMessage();
                    responeEnity2.success = false;
                    callback.onResult(false, responeEnity2);
                }
            }
        }
    }

    private boolean handleResponse(VesionDefaultResponeEnity responseEnity) {
        String common_return = responseEnity.common_return;
        LogUtils.log("HttpURLConnectionUtils", common_return);
        boolean success = true;
        // "false" fails with the server's common_msg or a default text, "true" succeeds, "1002"
        // and "9999" mean an expired or invalid login, and any other value fails with the value
        // itself as the message.
        if ("false".equals(common_return)) {
            success = false;
            message = TextUtils.isEmpty(responseEnity.common_msg) ? "请求失败" : responseEnity.common_msg;
        } else if ("true".equals(common_return)) {
            success = true;
        } else if ("1002".equals(common_return) || "9999".equals(common_return)) {
            success = false;
            if ("1002".equals(common_return)) {
                message = "登录信息已过期，请重新登录";
            } else {
                message = "登录信息失效，请重新登录";
            }

            // A fresh login from saved preferences runs only without an Activity and outside the
            // main process. With an Activity, a login-expired broadcast carries the message under
            // "desc". Otherwise nothing happens beyond setting the message.
            if (activity == null && !EOAApplication.getInstance().isMainProcess()) {
                // 没有界面时用保存的账号信息重新登录
                LoginMessage mLoginMessage = new LoginMessage();
                mLoginMessage.setUser_company(PrefsUtil.getString("login_company_id", ""));
                mLoginMessage.setUser_mobile(PrefsUtil.getString("user_mobile", ""));
                mLoginMessage.setUser_pwd(PrefsUtil.getString("password", ""));
                LoginAPI.getRsaPublicKey(EOAApplication.getInstance(), mLoginMessage, true, false);
            } else {
                if (activity != null) {
                    Intent intent = new Intent(AppBroadcastActions.getInstance().getLoginExpiredAction());
                    intent.putExtra("desc", message);
                    activity.sendBroadcast(intent);
                }
            }
        } else {
            success = false;
            message = common_return;
        }
        // Failure messages are toasted here only when a dialog was shown.
        if (toast != null && !success) {
            toast.setText(message);
            toast.show();
        }
        return success;
    }

    public void setCallback(AsyncHttpClientUtil.ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * The handlers pass either a String or a Vesion2ResponeEnity as T, depending on the reply
     * format, so T must match what the server returns.
     */
    public interface ResultCallback<T> {
        void onResult(boolean isSuccess, T message);
    }


}
