/*
 * Builds a Retrofit instance over an OkHttpClient, plus an optional loading dialog, and hands out
 * service proxies. Builder.build resolves the base URL from preferences and calls the private
 * constructor. createService shows the dialog when showLoading is set, and BaseCallback later
 * calls dismissLoading. One manager owns one dialog, so several services created from it share it.
 */
package com.nf.android.eoa.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.nf.android.eoa.protocol.request.URLConstant;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.PrefsUtil;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Interceptor;

public class RequestManager {
    private Retrofit retrofit;
    private OkHttpClient httpClient;
    private Context context;
    private Builder config;
    private Dialog loadingDialog;
    /**
     * Each call shows the dialog again; Retrofit only builds the proxy here, and no request is
     * sent yet.
     */
    public <S> S createService(Class<S> serviceClass) {
        if(config.showLoading) {
            loadingDialog.show();
        }
        return retrofit.create(serviceClass);
    }

    private RequestManager(Context context, Builder config) {
        this.context = context;
        this.config = config;
        if(config.showLoading) {
            loadingDialog = DialogUtils.showLoadingDialog(context, "努力加载中...");
            loadingDialog.setCancelable(true);
        }
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new RequestInterceptor());
        // RequestInterceptor is added first, then the extra interceptors in list order, so they
        // run after it on each request.
        if (config.interceptors != null && config.interceptors.size() > 0) {
            for (Interceptor interceptor : config.interceptors) {
                clientBuilder.addInterceptor(interceptor);
            }
        }
        // A non-zero timeout sets only the connect timeout, leaving read and write at OkHttp's
        // defaults; zero sets all three to 120 s.
        if (config.timeoutSeconds != 0) {
            clientBuilder.connectTimeout(config.timeoutSeconds, TimeUnit.SECONDS);
        } else {//默认超时时间
            clientBuilder.connectTimeout(120, TimeUnit.SECONDS);
            clientBuilder.readTimeout(120, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(120, TimeUnit.SECONDS);
        }
        httpClient = clientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(config.baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(httpClient);
        if (config.callAdapterFactories != null && config.callAdapterFactories.size() > 0) {
            for (CallAdapter.Factory factory : config.callAdapterFactories) {
                builder.addCallAdapterFactory(factory);
            }
        }
        retrofit = builder.build();
    }

    public void dismissLoading() {
        // The dialog is closed only for a live Activity context; for any other context it stays
        // open.
        if(context instanceof Activity && !((Activity)context).isDestroyed()) {
            if(loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        }
    }

    public static class Builder {
        String baseUrl;
        List<Interceptor> interceptors = new ArrayList<>();
        List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        long timeoutSeconds;
        boolean showLoading;
        public Builder() {
        }

        public RequestManager build(Context context) {
            // Config type 1 uses the saved custom address, falling back to BASE_URL when none is
            // stored; any other value, including the default 0, uses BASE_URL.
            if (PrefsUtil.getInt("server_address_config_type", 0) == 1) {
                baseUrl = PrefsUtil.getString("user_custom_ip", URLConstant.BASE_URL);
            } else {
                baseUrl = URLConstant.BASE_URL;
            }
            return new RequestManager(context, this);
        }
        public Builder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }
    }

}
