/*
 * OkHttp interceptor that rebuilds each outgoing request with a fixed set of headers and passes it
 * on down the chain. It keeps no state and reads the token and device values on every call, so a
 * login or logout applies from the next request on.
 */
package com.nf.android.eoa.network;

import android.text.TextUtils;

import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.LoadingUtil;
import com.nf.android.eoa.utils.PrefsUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds to every Retrofit request the headers the server reads, the same ones
 * AsyncHttpClientUtil sets on its loopj client: device, OS and app version, and the login token.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any existing value of the same name, so a header set by the caller is
        // overwritten. Null values become empty strings because OkHttp's builder rejects null
        // header values.
        String tokenId = UserInfoBean.getInstance().getToken_id();
        Request request = chain.request().newBuilder()
                .header("PHONEMODEL", valueOf(LoadingUtil.getPhoneModel()))
                .header("UUID", PrefsUtil.getString("device_imei", ""))
                .header("OS", "ANDROID")
                .header("OS_VERSION", valueOf(LoadingUtil.getOsVersion()))
                .header("APP_VERSION", "android_yft_" + EOAApplication.versionName)
                .header("T_VERSION", "7")
                .header("TOKENID", !TextUtils.isEmpty(tokenId) ? tokenId : "")
                .build();
        return chain.proceed(request);
    }

    /**
     * Null becomes an empty string; any other value passes through unchanged.
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
