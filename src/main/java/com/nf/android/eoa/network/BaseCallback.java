/*
 * Retrofit callback that closes the request's loading dialog and tells the user about failures.
 * Both callbacks do nothing once the holding Activity is finishing or destroyed; otherwise they
 * call RequestManager.dismissLoading before any toast. onFailure picks a toast by whether any
 * network is available. onResponse hands BaseRespone bodies to printFailureRe, which shows the
 * server message or, for either of two session codes, broadcasts the login-expired action or logs
 * in again from stored credentials. Toasts and the session handling are skipped when needToast is
 * false.
 */
package com.nf.android.eoa.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nf.android.common.utils.AppBroadcastActions;
import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.protocol.request.LoginAPI;
import com.nf.android.eoa.protocol.request.LoginMessage;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.utils.imageutil.NetType;
import com.nf.android.eoa.utils.imageutil.NetworkUtils;
import com.nf.android.eoa.utils.PrefsUtil;
import com.nf.android.eoa.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseCallback<T> implements Callback<T> {
    private final String TAG = "BaseCallBack";
    /**
     * May be a plain Context rather than an Activity; the finishing checks apply only to an
     * Activity, and the broadcast branch depends on whether this is null.
     */
    Context activity;
    RequestManager manager;
    boolean needToast;

    public BaseCallback(Context activity, RequestManager manager) {
        this(activity, manager, true);
    }

    public BaseCallback(Context activity, RequestManager manager, boolean needToast) {
        this.activity = activity;
        this.manager = manager;
        this.needToast = needToast;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (activity instanceof Activity) {
            if (((Activity) activity).isFinishing() || ((Activity) activity).isDestroyed()) {
                return;
            }
        }
        String errorInfo = call.toString() + "-->" + t.getMessage();

        manager.dismissLoading();

        if (needToast) {
            // With no network, a connectivity hint is shown, and only for a live Activity; any
            // other failure gets a generic message.
            if (NetworkUtils.getNetType(activity) == NetType.NONE) {
                if (activity instanceof Activity && !((Activity) activity).isDestroyed())
                    ToastUtils.showShortToast("请检查当前网络是否可用！");
            } else {
                ToastUtils.showShortToast("请求失败！");
            }
        }

    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (activity instanceof Activity) {
            if (((Activity) activity).isFinishing() || ((Activity) activity).isDestroyed()) {
                return;
            }
        }
        manager.dismissLoading();
        if (needToast) {
            try {
                // The cast is unchecked, so a body of another type surfaces as ClassCastException
                // inside printFailureRe and is caught here.
                printFailureRe((Response<? extends BaseRespone>) response);
            } catch (ClassCastException e) {
                // 返回体不是 BaseRespone
            }
            // An empty body, as Retrofit gives for a non-2xx status, still gets a generic toast
            // after printFailureRe has run.
            if (response.body() == null) {
                ToastUtils.showShortToast("服务器未知异常，请重试");
            }
        }
    }


    //提示服务器返回的错误信息，登录失效时重新登录或发送广播
    public void printFailureRe(Response<? extends BaseRespone> response) {
        BaseRespone body = response.body();
        String bodyInfo = "respon body==>" + body;
        if (body != null) {
            // A non-empty message is toasted first. If it is empty, common_return is examined.
            // Only when both are empty is code checked.
            if (!body.success) {
                if (!TextUtils.isEmpty(body.message)) {
                    ToastUtils.showShortToast(body.message);
                } else if (!TextUtils.isEmpty(body.common_return)) {
                    if ("1002".equals(body.common_return) || "9999".equals(body.common_return)) {
                        String desc;
                        // The wording follows body.code, not common_return, so a common_return
                        // match with a different code gets the second message.
                        if ("1002".equals(body.code)) {
                            desc = "登录信息已过期，请重新登录";
                        } else {
                            desc = "登录信息失效，请重新登录";
                        }
                        // With a context, the login-expired broadcast carries desc. With a null
                        // context in the main process, nothing happens. Only a null context
                        // outside the main process starts a fresh login with the saved company,
                        // mobile and password.
                        if (activity != null || EOAApplication.getInstance().isMainProcess()) {
                            if (activity != null) {
                                Intent intent = new Intent(AppBroadcastActions.getInstance().getLoginExpiredAction());
                                intent.putExtra("desc", desc);
                                activity.sendBroadcast(intent);
                            }

                        } else {
                            LoginMessage loginMessage = new LoginMessage();
                            loginMessage.setUser_company(PrefsUtil.getString("login_company_id", ""));
                            loginMessage.setUser_mobile(PrefsUtil.getString("user_mobile", ""));
                            loginMessage.setUser_pwd(PrefsUtil.getString("password", ""));
                            LoginAPI.getRsaPublicKey(EOAApplication.getInstance(), loginMessage, true, false);
                        }
                    } else {
                        ToastUtils.showShortToast(body.common_return);
                    }
                } else if ("1002".equals(body.code) || "9999".equals(body.code)) {
                    String desc;
                    if ("1002".equals(body.code)) {
                        desc = "登录信息已过期，请重新登录";
                    } else {
                        desc = "登录信息失效，请重新登录";
                    }
                    if (activity == null && !EOAApplication.getInstance().isMainProcess()) {
                        LoginMessage loginMessage = new LoginMessage();
                        loginMessage.setUser_company(PrefsUtil.getString("login_company_id", ""));
                        loginMessage.setUser_mobile(PrefsUtil.getString("user_mobile", ""));
                        loginMessage.setUser_pwd(PrefsUtil.getString("password", ""));
                        LoginAPI.getRsaPublicKey(EOAApplication.getInstance(), loginMessage, true, false);
                    } else if (activity != null) {
                        Intent intent = new Intent(AppBroadcastActions.getInstance().getLoginExpiredAction());
                        intent.putExtra("desc", desc);
                        activity.sendBroadcast(intent);
                    }
                }
            }

        }
    }

}
